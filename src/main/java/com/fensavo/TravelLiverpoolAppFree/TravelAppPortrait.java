package com.fensavo.TravelLiverpoolAppFree;

/**
 * Same screen as TravelApp under a separate class name; all behaviour is inherited.
 */
public class TravelAppPortrait extends TravelApp {
}
