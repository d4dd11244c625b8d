/*
 * Integer codes for the photo capture, zoom and result steps, plus the image MIME wildcard.
 */
package com.jallara.mhospital.common;

public class Const {
	public static final int NONE = 0;
	public static final int PHOTO_GRAPH = 1;
	public static final int PHOTO_ZOOM = 2;
	public static final int PHOTO_RESOULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";

}
