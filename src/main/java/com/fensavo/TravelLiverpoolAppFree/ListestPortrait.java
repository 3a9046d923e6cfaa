/*
 * Portrait-named subclass that inherits all table-of-contents behaviour from Listest unchanged.
 */
package com.fensavo.TravelLiverpoolAppFree;

public class ListestPortrait extends Listest {	
}
