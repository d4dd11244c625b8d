/*
 * Purposes a verification code serves: account registration, a forgotten password, or an account
 * reset.
 */
package com.jallara.mhospital.system.enums;

/**
 * 验证码类型
 *
 */
public enum VerifycodeType {
    ACCOUNT_REGISTER,ACCOUNT_FORGET_PASSWORD, ACCOUNT_RESET;
}
