package com.jallara.mhospital.vo;

import java.io.Serializable;

/**
 * Superclass of the server-side entities (HospitalNote, Schedule, ScheduleNo, Hospital, ScheduleBase).
 */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
