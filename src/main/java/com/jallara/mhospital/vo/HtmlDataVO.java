/*
 * Wraps a single error message string, read only through its getter.
 */
package com.jallara.mhospital.vo;

public class HtmlDataVO {

	private String errMsg;

	public String getErrMsg() {
		return errMsg;
	}
}
