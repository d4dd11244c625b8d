/*
 * One configurable module: its ModuleCode, display name and subtitle, an integer sort order and a
 * ModuleConfigStatus, all read-only. The sort order is a plain int, so ordering is left to whoever
 * sorts the modules.
 */
package com.jallara.mhospital.vo.config;

import com.jallara.mhospital.system.enums.ModuleCode;
import com.jallara.mhospital.system.enums.ModuleConfigStatus;

public class ModuleConfigVO {

	private ModuleCode moduleCode;
	private String moduleName;
	private String moduleSubtitle;
	private int sortOrder;
	private ModuleConfigStatus status;

	public ModuleCode getModuleCode() {
		return moduleCode;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getModuleSubtitle() {
		return moduleSubtitle;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public ModuleConfigStatus getStatus() {
		return status;
	}
}
