package com.jallara.mhospital.vo.guide;

public class FloorInfoVO {

	private String building;
	private String floorPic;

	public String getBuilding() {
		return building;
	}

	public String getFloorPic() {
		return floorPic;
	}
}
