// Stand-in for the Baidu location SDK's BDLocation, because that SDK can't be had here.
package com.baidu.location;

public class BDLocation {
	private final String city;

	BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
