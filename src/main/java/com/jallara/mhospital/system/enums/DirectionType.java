/*
 * Three direction constants with no data or behaviour of their own.
 */
package com.jallara.mhospital.system.enums;

public enum DirectionType {
    FRONT,BACK,AROUND;
}
