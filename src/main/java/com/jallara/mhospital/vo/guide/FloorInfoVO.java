/*
 * A building and floor with the floor's picture; all three are read-only strings.
 */
package com.jallara.mhospital.vo.guide;

public class FloorInfoVO {

	private String building;
	private String floorPic;
	private String floor;

	public String getBuilding() {
		return building;
	}

	public String getFloorPic() {
		return floorPic;
	}

	public String getFloor() {
		return floor;
	}
}
