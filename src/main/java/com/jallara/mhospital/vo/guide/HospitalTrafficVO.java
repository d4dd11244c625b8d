/*
 * A traffic type, a station name and that station's traffic text, all read-only strings.
 */
package com.jallara.mhospital.vo.guide;

public class HospitalTrafficVO {

	private String trafficType;
	private String stationName;
	private String stationTraffic;

	public String getTrafficType() {
		return trafficType;
	}

	public String getStationName() {
		return stationName;
	}

	public String getStationTraffic() {
		return stationTraffic;
	}
}
