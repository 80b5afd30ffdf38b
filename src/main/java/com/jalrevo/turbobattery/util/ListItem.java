/*
 * An empty class with no fields or methods.
 */
package com.jalrevo.turbobattery.util;

public class ListItem {
}
