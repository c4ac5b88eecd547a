// Stand-in for the AMap navigation SDK (com.amap.api.navi.model).
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
