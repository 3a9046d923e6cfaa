package com.fensavo.TravelLiverpoolAppFree;

/**
 * Same screen as IndexScreen under a separate class name; all behaviour is inherited.
 */
public class IndexScreenPortrait extends IndexScreen {
}
