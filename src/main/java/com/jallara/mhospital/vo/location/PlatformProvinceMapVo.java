/*
 * Names a platform by id and name, and maps string keys to ProvinceHospitalMapVo entries. The map
 * is not created here, so getPlatformMap returns null until setPlatformMap supplies one.
 */
package com.jallara.mhospital.vo.location;

import java.util.Map;

public class PlatformProvinceMapVo {
    private long id;
    private String name;
    private Map<String,ProvinceHospitalMapVo> platformMap;
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
  
    public Map<String, ProvinceHospitalMapVo> getPlatformMap() {
		return platformMap;
	}
	public void setPlatformMap(Map<String, ProvinceHospitalMapVo> platformMap) {
		this.platformMap = platformMap;
	}
	public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
}
