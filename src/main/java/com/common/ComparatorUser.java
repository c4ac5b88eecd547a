/*
 * Orders Point objects by ascending distance, using the distance values' own compareTo.
 */
package com.common;

import com.entity.Point;

import java.util.Comparator;

/**
 * 这里根据距离排序
 */
public class ComparatorUser implements Comparator<Point> {  
	
	 @Override    
	 public int compare(Point p1, Point p2) {        
		 int flag = p1.getDistance().compareTo(p2.getDistance());       
		 return flag;   
	 } 
}
