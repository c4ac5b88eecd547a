// Stand-in for the AMap navigation SDK (com.amap.api.navi.view).
package com.amap.api.navi.view;

public class RouteOverLay {
}
