/*
 * Declares an empty model class with no fields or behavior.
 */
package com.lanlerio.aqsh.ui.fun.home.model;

public class LocationUI {
}
