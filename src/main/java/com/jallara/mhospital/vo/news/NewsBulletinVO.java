/*
 * A bulletin with id, title and a release date held as a Date, all read-only.
 */
package com.jallara.mhospital.vo.news;

import java.util.Date;

public class NewsBulletinVO {

	private long id;
	private String title;
	private Date releaseDate;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Date getReleaseDate() {
		return releaseDate;
	}
}
