/*
 * Defines one string identifier per purchasable item: ad removal, gallery, doubled points and five
 * point levels, so billing code can refer to each by a constant name.
 */
package com.torsaria.android.billing;

public class ProductID {
	public static final String LOVEDROP_ADFREE = "lovedrop_ad_free";
	public static final String LOVEDROP_GALLERY = "lovedrop_gallery";
	public static final String LOVEDROP_POINT_2X = "lovedrop_point_2x";
	public static final String LOVEDROP_POINT_LV1 = "lovedrop_point_vl1";
	public static final String LOVEDROP_POINT_LV2 = "lovedrop_point_vl2";
	public static final String LOVEDROP_POINT_LV3 = "lovedrop_point_vl3";
	public static final String LOVEDROP_POINT_LV4 = "lovedrop_point_vl4";
	public static final String LOVEDROP_POINT_LV5 = "lovedrop_point_vl5";
	

}
