/*
 * Declares an adapter class that has no members.
 */
package com.adapter;

public class PointsDetailAdapter {

}
