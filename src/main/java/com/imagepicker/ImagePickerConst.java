/*
 * Request codes for the image picker, offset from a base of 1200, giving 1201 and 1202.
 */
package com.imagepicker;

public class ImagePickerConst {

	public static final int base = 1200;
	public static final int LABUM_BACK = base + 1;
	public static final int ABLUM = base+  2;
}
