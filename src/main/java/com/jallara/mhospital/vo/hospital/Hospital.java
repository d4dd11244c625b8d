package com.jallara.mhospital.vo.hospital;

import com.jallara.mhospital.vo.BaseEntity;

/**
 * Server-side hospital entity, referred to by HospitalNote.
 */
public class Hospital extends BaseEntity {

	private static final long serialVersionUID = 1L;
}
