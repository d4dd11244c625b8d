package com.jallara.mhospital.vo.location;

/**
 * Value of PlatformProvinceMapVo.platformMap.
 */
public class ProvinceHospitalMapVo {
}
