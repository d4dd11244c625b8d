package com.jallara.mhospital.vo;

/**
 * One item of NetClient.getCommonQuestion's reply, read by MoreActivity.
 */
public class CommonQuestionListVO {

	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
