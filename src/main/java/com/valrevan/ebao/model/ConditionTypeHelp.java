/*
 * Supplies two fixed lists of name/value options, one of districts and one of distances. Each list
 * is built once on first request and then handed out as the same list. Each getter uses
 * double-checked locking on the class object over a volatile field. An unlocked null check skips
 * the lock once the list exists, and a second check under the lock lets only one caller build it.
 * Entries are appended in a fixed order, so an item's position is the same on every call.
 */
package com.valrevan.ebao.model;

import java.util.ArrayList;
import java.util.List;

public final class ConditionTypeHelp {
	

	
	/**
	 * Stays null until the first getDistrcit call. After that it holds the same eleven-entry list
	 * for the life of the class.
	 */
	private  static volatile List<ConditionType> distrcit;
	
	private  static volatile List<ConditionType> distance;



	/**
	 * A private constructor with no other constructors, so the class is used only through its
	 * static getters.
	 */
	private ConditionTypeHelp(){}
	/**
	 * 区域
	 */
	public static List<ConditionType>  getDistrcit(){
		
		if (distrcit ==null){
			
			synchronized (ConditionTypeHelp.class){
				// Re-checked under the lock because another thread may have built the list while
				// this one waited at the synchronized block.
				if(distrcit==null){
					distrcit = new ArrayList<>();
					
					// Entry 0 is 全市. The remaining ten carry six-digit codes in the order added
					// below.
					ConditionType ct = new ConditionType();
					ct.setName("全市");
					ct.setValue("");
					
					distrcit.add(ct);
					
					ConditionType ct1 = new ConditionType();
					ct1.setName("上城区");
					ct1.setValue("330102");
					
					distrcit.add(ct1);
					
					ConditionType ct2 = new ConditionType();
					ct2.setName("下城区");
					ct2.setValue("330103");
					
					distrcit.add(ct2);
					
					ConditionType ct3 = new ConditionType();
					ct3.setName("江干区");
					ct3.setValue("330104");
					
					distrcit.add(ct3);
					
					ConditionType ct4 = new ConditionType();
					ct4.setName("拱墅区");
					ct4.setValue("330105");
					
					distrcit.add(ct4);
					
					ConditionType ct5 = new ConditionType();
					ct5.setName("西湖区");
					ct5.setValue("330106");
					
					distrcit.add(ct5);
					
					ConditionType ct6 = new ConditionType();
					ct6.setName("滨江区");
					ct6.setValue("330108");
					
					distrcit.add(ct6);
					
					ConditionType ct7 = new ConditionType();
					ct7.setName("西湖风景名胜区");
					ct7.setValue("330151");
					
					distrcit.add(ct7);
					
					ConditionType ct8 = new ConditionType();
					ct8.setName("下沙经济技术开发区");
					ct8.setValue("330152");
					
					distrcit.add(ct8);
					
					ConditionType ct9 = new ConditionType();
					ct9.setName("大江东产业集聚区");
					ct9.setValue("330153");
					
					distrcit.add(ct9);
					
					ConditionType ct10 = new ConditionType();
					ct10.setName("其他");
					ct10.setValue("330199");
					
					distrcit.add(ct10);
					
					
				}
				
				
			}
			
		}
		// Every caller receives the same mutable ArrayList instance, so a change made through one
		// reference is seen by all later callers.
		return distrcit;
	}
	
	
	/**
	 * Follows the same lazy, double-checked pattern as getDistrcit, but over the separate distance
	 * field.
	 */
	public static List<ConditionType>  getDistance(){
		
		if (distance ==null){
			
			synchronized (ConditionTypeHelp.class){
				if(distance==null){
					
					distance = new ArrayList<>();
					
					// For the first four entries the value is the metre count in the name divided
					// by 1000, so 3000米 gives "3". The last entry is not derived this way.
					ConditionType ct = new ConditionType();
					ct.setName("1000米");
					ct.setValue("1");
					
					distance.add(ct);
					
					ConditionType ct1 = new ConditionType();
					ct1.setName("3000米");
					ct1.setValue("3");
					
					distance.add(ct1);
					
					ConditionType ct2 = new ConditionType();
					ct2.setName("5000米");
					ct2.setValue("5");
					
					distance.add(ct2);
					
					ConditionType ct3 = new ConditionType();
					ct3.setName("10000米");
					ct3.setValue("10");
					
					distance.add(ct3);
					
					ConditionType ct4 = new ConditionType();
					ct4.setName("全城");
					ct4.setValue("999");
					
					distance.add(ct4);
					
				}
				
				
			}
			
		}
		
		return distance;
		
	}
	
	
	
	

}
