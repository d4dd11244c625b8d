/*
 * Carries three separate lists, one each of DeptInfoVO, DoctorVO and HospitalVO entries, as plain
 * properties with no logic between them.
 */
package com.jallara.mhospital.vo.account;

import com.jallara.mhospital.vo.dept.DeptInfoVO;
import com.jallara.mhospital.vo.dept.DoctorVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import java.util.List;

public class AttentionVO {
	
	
	/**
	 * None of the three lists is created here, so each getter returns null until its setter runs;
	 * each setter keeps the caller's list reference rather than a copy.
	 */
	private List<DeptInfoVO> attentionDept;
	private List<DoctorVO> attentionDoctor;
	private List<HospitalVO> attentionHospital;
	public List<HospitalVO> getAttentionHospital() {
		return attentionHospital;
	}
	public void setAttentionHospital(List<HospitalVO> attentionHospital) {
		this.attentionHospital = attentionHospital;
	}
	public List<DeptInfoVO> getAttentionDept() {
		return attentionDept;
	}
	public void setAttentionDept(List<DeptInfoVO> attentionDept) {
		this.attentionDept = attentionDept;
	}
	public List<DoctorVO> getAttentionDoctor() {
		return attentionDoctor;
	}
	public void setAttentionDoctor(List<DoctorVO> attentionDoctor) {
		this.attentionDoctor = attentionDoctor;
	}
	

}
