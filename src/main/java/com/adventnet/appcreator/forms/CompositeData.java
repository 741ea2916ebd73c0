/*
 * Holds the sub-values of one composite field as a string-to-string map, with key constants for a
 * record id and a status and an enum of add/edit states. It can report whether any non-status
 * value is filled and can produce an independent copy.
 */
package com.adventnet.appcreator.forms;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class CompositeData {
	
	private HashMap singleValuedMap = new HashMap();
	
	public static final String RECORD_ID="recID";
	public static final String STATUS = "status";
	public static enum Status
	{
	  add,edit;
	}

	/**
	 * Skips the "status" entry and returns true when every other value is null or ""; e.g.
	 * {status=add, city=""} counts as empty, but {city="Oslo"} does not.
	 */
	public boolean isValEmpty() {
		Set set =  getRecordMap().entrySet();
		Iterator itr = set.iterator();
		while (itr.hasNext()) {
			Map.Entry<String, String> entrySet = (Entry<String, String>) itr.next();
			String key = entrySet.getKey();
			String value = entrySet.getValue();
			if (((key).equals("status")))
			{
				continue;
			}
			if(!StringUtils.isEmpty(value))
			{
				return false;
			}
		}
		return true;
	}

 		/**
 		 * Returns the live map, so changes made through it show up in getCD and cloneData.
 		 */
 		public HashMap<String,String> getRecordMap() {
			return singleValuedMap;
		}
	
		public String getCD(String key)
		{
			return singleValuedMap.get(key) != null ? (String) singleValuedMap.get(key) : null;
		}
		public void setCD(String key, String val) {
			this.singleValuedMap.put(key,val);
		}
	 
	 public String toString()
    	{
		  return singleValuedMap.toString();
    	}
	 
	 /**
	  * Copies each entry into a new instance's map, so later setCD calls on either object do not
	  * affect the other.
	  */
	 public CompositeData cloneData()
	 {
		 CompositeData clonedData = new CompositeData();
		 Set set =  getRecordMap().entrySet();
		 Iterator itr = set.iterator();
		 while (itr.hasNext()) {
			 Map.Entry<String, String> entrySet = (Entry<String, String>) itr.next();
			 String key = entrySet.getKey();
			 String value = entrySet.getValue();
			 clonedData.setCD(key, value);
		 }
		 return clonedData;
	 }
	 	
}
