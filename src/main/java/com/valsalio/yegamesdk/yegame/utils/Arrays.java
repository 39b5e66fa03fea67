/*
 * Reports whether the array holds an element equal to the target, with null matching null.
 */
package com.valsalio.yegamesdk.yegame.utils;

public class Arrays {

	
	/**
	 * 是否包含
	 */
	public static boolean contain(Object[] all,Object target){
		if(all == null || all.length == 0){
			return false;
		}
		
		for(Object ele:all){
			// A null element matches only a null target; other elements are compared with equals.
			if(ele == null ? target == null : ele.equals(target)){
				return true;
			}
		}
		
		return false;
	}
	
	
}
