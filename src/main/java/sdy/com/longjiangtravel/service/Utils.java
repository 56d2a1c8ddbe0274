/*
 * Holds three coordinate-type name strings and a five-entry weight table rising from 0.1 to 0.8;
 * the table is static but not final.
 */
package sdy.com.longjiangtravel.service;

public class Utils {
    public static final String CoorType_GCJ02 = "gcj02";// 国测局加密经纬度坐标
    public static final String CoorType_BD09LL = "bd09ll";// 百度加密经纬度坐标
    public static final String CoorType_BD09MC = "bd09";  // 百度加密墨卡托坐标（米）

    public static float[] EARTH_WEIGHT = {0.1f,0.2f,0.4f,0.6f,0.8f};//地球（定位点）权重分布，轨迹点的权重，随着已记录的轨迹点数量的增多而增大
}
