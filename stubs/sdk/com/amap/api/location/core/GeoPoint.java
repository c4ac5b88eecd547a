// Stand-in for the AMap location SDK (com.amap.api.location.core).
package com.amap.api.location.core;

public class GeoPoint {
}
