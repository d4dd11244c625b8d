/*
 * A check result with its conclusion, both free-text strings exposed read-only.
 */
package com.jallara.mhospital.vo.report;

public class PacsDetailReportItemVO {

	private String checkResult;
	private String conclusion;

	public String getCheckResult() {
		return checkResult;
	}

	public String getConclusion() {
		return conclusion;
	}
}
