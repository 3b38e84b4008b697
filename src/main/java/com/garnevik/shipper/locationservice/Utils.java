/*
 * Holds shared constants: a public, non-final float array and three string codes naming map
 * coordinate types.
 */
package com.garnevik.shipper.locationservice;

public class Utils {
    
    public static float[] EARTH_WEIGHT = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f };
    
    /** 百度米制地图坐标 */
    public static final String CoorType_BD09MC = "bd09";
    /** 百度地图坐标 */
    public static final String CoorType_BD09LL = "bd09ll";
    /** 国测局地图坐标，又叫火星坐标 */
    public static final String CoorType_GCJ02 = "gcj02";
    
}
