/*
 * Wraps one content string, exposed only through its getter.
 */
package com.jallara.mhospital.vo;

public class HtmlContentVO {

	private String content;

	public String getContent() {
		return content;
	}
}
