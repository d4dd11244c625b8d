/*
 * A news catalog entry: a numeric id and a name, read-only.
 */
package com.jallara.mhospital.vo.news;

public class NewsCatalogVO {

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
