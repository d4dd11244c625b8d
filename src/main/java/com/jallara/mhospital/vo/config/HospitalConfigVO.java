/*
 * Gathers one hospital's client settings in a single object. These are a list of module configs, a
 * list of slide configs, a card type list, coordinates, a grade number, a card-type string, a
 * picture update time and several boolean switches. Every field is a plain property with a getter
 * and setter and no cross-field checks. Keeping related switches consistent, such as hasGuahao
 * with deptGuahao and expertGuahao, is left to the code that fills the object.
 */
package com.jallara.mhospital.vo.config;

import java.util.Date;
import java.util.List;

public class HospitalConfigVO {
	private List<ModuleConfigVO> moduleConfigs;
	private boolean deptYuyue;//是否支持科室检索挂号
	private boolean expertYuyue;//是否支持专家挂号
	/**
	 * Like every boolean here, these two read false unless their setter is called, so a partly
	 * filled object reports those features as off.
	 */
	private boolean timePeriodScheduleDept;
	private boolean timePeriodScheduleDoct;
	// 3-->3甲，2-->2乙，1-->普通
	private int gradeDepartment;
	/**
	 * Both are primitive doubles, so an unset position reads as 0.0, 0.0 and cannot be told apart
	 * from a real coordinate there.
	 */
	private double latitude;// 纬度
	private double longitude;// 经度
	private boolean hasGuahao;//是否有挂号模块
	private boolean deptGuahao;// 是否挂号检索
	private boolean expertGuahao;// 是否专家检索
	/**
	 * The accessors use the name cardTpyeList as written, so a rename means changing
	 * getCardTpyeList and setCardTpyeList too; like the other lists here, it starts null.
	 */
	private List<CardType> cardTpyeList;// 就诊卡类型
	private boolean cardTypeSelect;// 是否支持就诊卡选择
	private boolean verify;//是否绑卡需要实名验证

	private String cardType;// APP声明表示卡号是门诊卡/住院卡/体检卡

	/**
	 * The setter stores the caller's mutable Date object, so later changes to that Date show
	 * through getUpdateTimeWithPic.
	 */
	private Date updateTimeWithPic;
	private List<SlideConfig> slideConfigs;
	
	public List<ModuleConfigVO> getModuleConfigs() {
		return moduleConfigs;
	}
	public void setModuleConfigs(List<ModuleConfigVO> moduleConfigs) {
		this.moduleConfigs = moduleConfigs;
	}
	public boolean isTimePeriodScheduleDept() {
		return timePeriodScheduleDept;
	}
	public void setTimePeriodScheduleDept(boolean timePeriodScheduleDept) {
		this.timePeriodScheduleDept = timePeriodScheduleDept;
	}
	public boolean isTimePeriodScheduleDoct() {
		return timePeriodScheduleDoct;
	}
	public void setTimePeriodScheduleDoct(boolean timePeriodScheduleDoct) {
		this.timePeriodScheduleDoct = timePeriodScheduleDoct;
	}
	public int getGradeDepartment() {
		return gradeDepartment;
	}
	public void setGradeDepartment(int gradeDepartment) {
		this.gradeDepartment = gradeDepartment;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public List<SlideConfig> getSlideConfigs() {
		return slideConfigs;
	}
	public void setSlideConfigs(List<SlideConfig> slideConfigs) {
		this.slideConfigs = slideConfigs;
	}
	public Date getUpdateTimeWithPic() {
		return updateTimeWithPic;
	}
	public void setUpdateTimeWithPic(Date updateTimeWithPic) {
		this.updateTimeWithPic = updateTimeWithPic;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public boolean isHasGuahao() {
		return hasGuahao;
	}
	public void setHasGuahao(boolean hasGuahao) {
		this.hasGuahao = hasGuahao;
	}
	public boolean isDeptGuahao() {
		return deptGuahao;
	}
	public void setDeptGuahao(boolean deptGuahao) {
		this.deptGuahao = deptGuahao;
	}
	public boolean isExpertGuahao() {
		return expertGuahao;
	}
	public void setExpertGuahao(boolean expertGuahao) {
		this.expertGuahao = expertGuahao;
	}
	public boolean isCardTypeSelect() {
		return cardTypeSelect;
	}
	public void setCardTypeSelect(boolean cardTypeSelect) {
		this.cardTypeSelect = cardTypeSelect;
	}
	public List<CardType> getCardTpyeList() {
		return cardTpyeList;
	}
	public void setCardTpyeList(List<CardType> cardTpyeList) {
		this.cardTpyeList = cardTpyeList;
	}
	public boolean isVerify() {
		return verify;
	}
	public void setVerify(boolean verify) {
		this.verify = verify;
	}
	public boolean isDeptYuyue() {
		return deptYuyue;
	}
	public void setDeptYuyue(boolean deptYuyue) {
		this.deptYuyue = deptYuyue;
	}
	public boolean isExpertYuyue() {
		return expertYuyue;
	}
	public void setExpertYuyue(boolean expertYuyue) {
		this.expertYuyue = expertYuyue;
	}
	

}
