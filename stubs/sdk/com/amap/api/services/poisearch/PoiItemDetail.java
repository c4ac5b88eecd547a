// Stand-in for the AMap search SDK (com.amap.api.services.poisearch).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
