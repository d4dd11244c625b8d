package com.jallara.mhospital.system.enums;

public enum ApplyStatus {
    //去激活
    GO_ON_APPLY,
    //初始化
    INIT,
    //预约号源中
    APPOINTTING,
    //未通过
    UNPASS,
    //已通过
    PASS,
    //已取消，不同状态的订单都可以取消，统一定义取消状态
    CANCELLED,
    //已退号
    RETURNED,
    //已确认
    CONFIRMED,
    //已失效
    EXPIRED;
}
