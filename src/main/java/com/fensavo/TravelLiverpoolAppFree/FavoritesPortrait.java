package com.fensavo.TravelLiverpoolAppFree;

/**
 * Same screen as Favorites under a separate class name; all behaviour is inherited.
 */
public class FavoritesPortrait extends Favorites {
}
