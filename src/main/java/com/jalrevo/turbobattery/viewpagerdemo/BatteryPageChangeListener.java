/*
 * Declares a battery page listener type that adds no members to the ViewPager nested interface it
 * extends.
 */
package com.jalrevo.turbobattery.viewpagerdemo;

import android.support.v4.view.ViewPager;

public interface BatteryPageChangeListener extends ViewPager.f {

}
