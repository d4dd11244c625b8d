package com.jallara.mhospital.vo;

/**
 * Reply of NetClient.getCommonQuestion. No member of it is read anywhere yet.
 */
public class CommonQuestionListVO {
}
