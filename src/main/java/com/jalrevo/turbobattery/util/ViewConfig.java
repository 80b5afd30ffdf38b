/*
 * Mutable holder for one battery reading: health, temperature, voltage, technology, plug source,
 * status, level and scale. Its getters and setters store values as given, without checks or
 * conversion.
 */
package com.jalrevo.turbobattery.util;

public class ViewConfig {

	/**
	 * Numeric fields read 0 and technology reads null until their setters are called.
	 */
	private int health;
	private int temperature;
	private int voltage;
	private String technology;
	private int plugged;
	private int status;
	/**
	 * level is kept raw; any percentage has to be derived with scale by the caller.
	 */
	private int level;
	private int scale;

	
	public int getHealth()
	{
		return health;
	}

	public void setTechnology(String technology) {
		this.technology = technology;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getVoltage() {
		return voltage;
	}

	public void setVoltage(int voltage) {
		this.voltage = voltage;
	}

	public String getTechnology() {
		return technology;
	}

	public void setPlugged(int plugged) {
		this.plugged = plugged;
	}

	public int getPlugged() {
		return plugged;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getScale() {
		return scale;
	}
}
