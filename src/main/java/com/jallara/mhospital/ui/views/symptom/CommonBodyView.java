/*
 * Shared base for the body-diagram views. It maps a tapped part code to a SyspPartVO and requests
 * that part's second-level parts, using the direction each subclass sets in its constructor. When
 * the GET_BODYPART_SECOND reply reaches handleMsg, it opens BodyPartSecondActivity with that
 * part's name as the title.
 */
package com.jallara.mhospital.ui.views.symptom;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.servicelobby.indagation.BodyPartSecondActivity;
import com.jallara.mhospital.ui.views.BaseView;
import com.jallara.mhospital.vo.cms.controller.SyspPartVO;

import java.util.List;

public abstract class CommonBodyView extends BaseView {
	protected String partName;
	/** 方向型，前面，后面,正面，反面 */
	protected String directionType;
	/** 当前的节点VO对象 */
	private SyspPartVO currentSyspPartVO;
	/** 节点VO列表 */
	protected List<SyspPartVO> syspPartVOs;

	public CommonBodyView(Context context, int layoutId) {
		super(context, layoutId);
		// findPartByCode searches this list, loaded once here from the data stored under the
		// GET_BODYPART_ONE request type.
		syspPartVOs = (List<SyspPartVO>) DataStorage.getData(context,
				RequestType.GET_BODYPART_ONE, SyspPartVO.class);

	}

	/**
	 * 通过节点code码，获取对应的SyspPartVO对象
	 * 
	 * @param partCode
	 * @return
	 */
	protected SyspPartVO findPartByCode(String partCode) {
		SyspPartVO syspPartVO = null;
		// Linear scan that keeps the first entry whose code equals partCode; with no match the
		// method returns null.
		for (SyspPartVO sysVO : syspPartVOs) {
			if (sysVO.getPartCode().equals(partCode)) {
				syspPartVO = sysVO;
				break;
			}
		}
		return syspPartVO;
	}

	/**
	 * 通过节点对应的code码，请求二级节点
	 * 
	 * @param partCode
	 */
	protected void requestByCode(String partCode) {
		Connection.setIsShowProgress(true);
		SyspPartVO syspPartVO = findPartByCode(partCode);
		// Kept so handleMsg, which runs only when the reply arrives later, can title the next
		// screen with this part's name.
		currentSyspPartVO = syspPartVO;
		NetClient.getBodyPartSecond(syspPartVO.getPartCode(),
				syspPartVO.getPartType(), directionType, handler);
	}

	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_BODYPART_SECOND:
			Bundle bundle = new Bundle();
			bundle.putString("title", currentSyspPartVO.getPartName());
			activity.startNextActivity(BodyPartSecondActivity.class, bundle);
			break;

		default:
			break;
		}
		// Reached for every request type, after the switch has handled GET_BODYPART_SECOND.
		super.handleMsg(requestType, msg);
	}

}
