package com.jallara.mhospital.vo.config;

/**
 * A card type a hospital accepts (HospitalConfigVO.cardTpyeList); not the enum system.enums.CardType.
 */
public class CardType {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
