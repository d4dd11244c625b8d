/*
 * Wraps a list of DeptInfoVO entries with an int maxLevel. The list starts as an empty ArrayList
 * rather than null, but setChildList can replace it with any list, including null.
 */
package com.jallara.mhospital.vo.dept;

import java.util.ArrayList;
import java.util.List;

public class DeptInfoListVO {
	private List<DeptInfoVO> childList = new ArrayList<DeptInfoVO>();
	private int maxLevel;
	public List<DeptInfoVO> getChildList() {
		return childList;
	}
	public void setChildList(List<DeptInfoVO> childList) {
		this.childList = childList;
	}
	public int getMaxLevel() {
		return maxLevel;
	}
	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}
}
