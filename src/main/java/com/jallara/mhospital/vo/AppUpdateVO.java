/*
 * Carries a version code, a version name and a description; nothing here sets them, so they keep
 * their defaults unless filled from outside.
 */
package com.jallara.mhospital.vo;

/**
 * Reply of NetClient.appUpdate, read by UpdateManager.
 */
public class AppUpdateVO {

	private int versionCode;
	private String versionName;
	private String description;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDescription() {
		return description;
	}
}
