package com.fensavo.TravelLiverpoolAppFree;

/**
 * A-Z index screen: shows the page named by the "url" extra as a guide page does.
 */
public class IndexScreen extends TravelApp {
}
