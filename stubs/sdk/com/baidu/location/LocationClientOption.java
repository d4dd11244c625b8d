// Stand-in for the Baidu location SDK's LocationClientOption, because that SDK can't be had here.
// The stand-in client always answers with the city, so the options change nothing.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}
}
