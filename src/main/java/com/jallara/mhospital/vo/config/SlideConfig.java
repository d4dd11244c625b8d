/*
 * A slide's picture name and title, both read-only strings.
 */
package com.jallara.mhospital.vo.config;

public class SlideConfig {

	private String picName;
	private String title;

	public String getPicName() {
		return picName;
	}

	public String getTitle() {
		return title;
	}
}
