package com.jallara.mhospital.vo;

/**
 * Reply of NetClient.appUpdate. No member of it is read anywhere yet.
 */
public class AppUpdateVO {
}
