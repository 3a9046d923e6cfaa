package com.fensavo.TravelLiverpoolAppFree;

/**
 * Same screen as MapScreen under a separate class name; all behaviour is inherited.
 */
public class MapScreenPortrait extends MapScreen {
}
