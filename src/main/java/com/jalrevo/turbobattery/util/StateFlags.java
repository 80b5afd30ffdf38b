/*
 * Records a snapshot of device settings (Wi-Fi, airplane mode, Bluetooth, mobile data, ringer,
 * screen state, brightness and timeout) in mutable fields with plain accessors. Booleans start
 * false and levels start at 0 until set, and no method clamps a level or keeps the flags
 * consistent with each other.
 */
package com.jalrevo.turbobattery.util;

/**
 * All fields are package-private, so code in this package can read or write them directly without
 * the accessors.
 */
public class StateFlags {
	// settings
	boolean wifi;
	boolean airplane;
	boolean bluetooth;
	boolean mobileData;
	boolean ringer;

	/**
	 * Each level has a boolean on the same topic, but the two are stored independently, and
	 * neither setter updates the other.
	 */
	int brightnessLevel;
	int timeoutLevel;
	boolean timeout;
	boolean screenOn;
	boolean brightness;

	public int getBrightnessLevel() {
		return brightnessLevel;
	}

	public void setBrightnessLevel(int brightnessLevel) {
		this.brightnessLevel = brightnessLevel;
	}

	public boolean isScreenOn() {

		return screenOn;
	}

	public void setScreenOn(boolean screenOn) {

		this.screenOn = screenOn;
	}

	public boolean isWifi() {
		return wifi;
	}

	public void setTimeoutLevel(int timeoutLevel) {
		this.timeoutLevel = timeoutLevel;
	}

	public int getTimeoutLevel() {
		return timeoutLevel;
	}

	public void setWifi(boolean wifi) {
		this.wifi = wifi;
	}

	public boolean isBluetooth() {
		return bluetooth;
	}

	public void setBluetooth(boolean bluetooth) {
		this.bluetooth = bluetooth;
	}

	public boolean isAirplane() {
		return airplane;
	}

	public void setAirplane(boolean airplane) {
		this.airplane = airplane;
	}

	public boolean isMobileData() {
		return mobileData;
	}

	public void setMobileData(boolean mobileData) {
		this.mobileData = mobileData;
	}

	public boolean isRinger() {
		return ringer;
	}

	public void setRinger(boolean ringer) {
		this.ringer = ringer;
	}

	public void setBrightness(boolean brightness) {
		this.brightness = brightness;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	public boolean isTimeout() {
		return timeout;
	}
}
