/*
 * Declares an empty class with no fields or methods.
 */
package com.meldator.global.twinpop1;

public class MainActivityFacebook {
}
