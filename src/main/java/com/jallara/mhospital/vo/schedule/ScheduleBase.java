package com.jallara.mhospital.vo.schedule;

import com.jallara.mhospital.vo.BaseEntity;

/**
 * Server-side schedule base data, referred to by Schedule.
 */
public class ScheduleBase extends BaseEntity {

	private static final long serialVersionUID = 1L;
}
