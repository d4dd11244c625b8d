/*
 * A news item with id, title, content, picture URL and its publish time as a Date, exposed
 * read-only through getters.
 */
package com.jallara.mhospital.vo.cms;

import java.util.Date;

public class NewsRemoteVO {

	private long newsId;
	private String title;
	private String content;
	private String picURL;
	private Date publishTime;

	public long getNewsId() {
		return newsId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPicURL() {
		return picURL;
	}

	public Date getPublishTime() {
		return publishTime;
	}
}
