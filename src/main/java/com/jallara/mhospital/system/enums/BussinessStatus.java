/*
 * Status constants, each of which getChineseStr maps to a fixed display string.
 */
package com.jallara.mhospital.system.enums;

public enum BussinessStatus {
    INIT,
    SUCCESS,
    FAIL,
    CANCEL,
    CONFIRM,
    VERIFY_SUCCESS,
    VERIFY_FAIL,
	CONFIRM_WAIT,
	CONFIRM_OFFLIME,
	//待付款
	PAY_WAIT,
	//已逾期，未支付
	PAY_TIMEOUT,
	//添加号源
	ADD_SOURCE,
	//专家预约
	APPOINTMENT_BY_EXPERT;

    /**
     * Every constant has its own case, so the initial "" is returned only if a constant is added
     * without one. The labels are not unique: CONFIRM_WAIT and PAY_WAIT return identical strings,
     * as do SUCCESS and CONFIRM_OFFLIME. Compare the constants, not the labels, when deciding on a
     * status.
     */
    public String getChineseStr() {
        String str = "";
        switch (this) {
            case INIT:
                str = "\u521d\u59cb\u5316";
                break;
            case SUCCESS:
                str = "\u6210\u529f";
                break;
            case FAIL:
                str = "\u5931\u8d25";
                break;
            case CANCEL:
                str = "\u53d6\u6d88";
                break;
            case CONFIRM:
                str = "\u786e\u8ba4";
                break;
            case VERIFY_SUCCESS:
                str = "\u6302\u53f7\u6210\u529f";
                break;
            case VERIFY_FAIL:
                str = "\u6302\u53f7\u5931\u8d25";
                break;
            case CONFIRM_WAIT:
                str = "\u5f85\u4ed8\u6b3e";
                break;
            case CONFIRM_OFFLIME:
                str = "\u6210\u529f";
                break;
            //待付款
            case PAY_WAIT:
                str = "\u5f85\u4ed8\u6b3e";
                break;
            //已逾期，未支付
            case PAY_TIMEOUT:
                str = "\u903e\u671f\u672a\u652f\u4ed8 \u7cfb\u7edf\u5df2\u53d6\u6d88";
                break;
            //添加号源
            case ADD_SOURCE:
                str = "\u6dfb\u52a0\u53f7\u6e90";
                break;
            case APPOINTMENT_BY_EXPERT:
                str = "\u4e13\u5bb6\u5e2e\u4f60\u9884\u7ea6";
                break;
        }
        return str;
    }
}
