/*
 * Holds descriptive text for the app (share and store links, title, description, footer, summary,
 * version and author) as a plain mutable bean with one setter per field. No method validates or
 * transforms a value, so each getter returns exactly what the matching setter last stored.
 */
package com.jalrevo.turbobattery.util;

public class AppInfo {

	/**
	 * Like every field here, this stays null until its setter is called, and callers must handle
	 * that case.
	 */
	private String shareUrl;

	private String title;
	private String description;

	private String storeUrl;
	private String footer;
	private String summary;
	private String version;
	private String author;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setStoreUrl(String storeUrl) {
		this.storeUrl = storeUrl;
	}

	public String getFooter() {
		return footer;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getAuthor() {
		return author;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
