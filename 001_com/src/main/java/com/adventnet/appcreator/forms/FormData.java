/*
 * Holds one form record as keyed values: single strings, string arrays, composite parts, sub-form
 * records and attachment streams. Callers fill it through the set methods and read each kind back
 * or through one merged field-value map. That merged map is built once on first read, so values
 * should be set before getFieldValue or the status checks run.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FormData {
	
	private HashMap singleValuedMap = new HashMap();
	private HashMap multiValuedMap = new HashMap();
	//sub form 
	private HashMap subFormDetails = new HashMap();
    private HashMap compositeDetails = new HashMap();
    /**
     * Stays null until getFieldValueMap first builds it, then it is cached.
     */
    private Map<String,Object> fieldValueMap=null;
    private Map<String,InputStream> attachmentMap = new HashMap();
    
		/**
		 * Creates and stores an empty sub-form on first request for a key, so it never returns
		 * null.
		 */
		public SubFormData getSubFormDetails(String key)
		{
			if(subFormDetails.get(key) != null)
			{
				return (SubFormData)subFormDetails.get(key);
			}
			subFormDetails.put(key, new SubFormData());
			return (SubFormData)subFormDetails.get(key);
		}
        
		public void setSubFormDetails(String key, SubFormData subFormBean) {
			this.subFormDetails.put(key, subFormBean);
		}	

		public HashMap getSingleValuedMap() 
		{
			// Copies the composite entries into the single-valued map on every call, so afterwards
			// they stay in it, and a composite key overwrites a single value of the same name.
			singleValuedMap.putAll(compositeDetails);
			return singleValuedMap;
		}
		
		public HashMap getMultiValuedMap() {
			return multiValuedMap;
		}
		
		public HashMap getCompositeMap() {
			return compositeDetails;
		}
		public Map<String,Object> getFieldValueMap()
		{
			if(fieldValueMap==null) {
				fieldValueMap=new HashMap<String,Object>();
				fieldValueMap.putAll(singleValuedMap);
				// Multi-valued entries go in last, so for a key in both maps the array wins.
				fieldValueMap.putAll(multiValuedMap);
			}
			return fieldValueMap;
		}
		
		public Object getFieldValue(String key)
		{
			return getFieldValueMap().get(key);
		}
		
		public String getSV(String key)
		{
			return (String) singleValuedMap.get(key);
		}
		public void setSV(String key, String val) {
			this.singleValuedMap.put(key,val);
		}
		
		public void setCF(String key, CompositeData val) {
			this.compositeDetails.put(key,val);
		}
		
		public CompositeData getCF(String key) {
			if(compositeDetails.get(key) != null)
			{
				return (CompositeData)compositeDetails.get(key);
			}
			compositeDetails.put(key, new CompositeData());
			return (CompositeData)compositeDetails.get(key);
		}
		
		public String[] getMV(String key)
		{
			return (String[]) multiValuedMap.get(key);
		}
		
		public void setMV(String key, String[] val) {
			this.multiValuedMap.put(key,val);
		}
		
	 public String toString()
	{
		  return singleValuedMap+"::"+multiValuedMap.toString();
	}

	public void setSingleValuedMap(HashMap singleValuedMap) {
		this.singleValuedMap = singleValuedMap;
	}

	public void setMultiValuedMap(HashMap multiValuedMap) {
		this.multiValuedMap = multiValuedMap;
	}
	 
	public Map<String, InputStream> getAttachmentMap() {
		return attachmentMap;
	}
	public void setAttachmentMap(Map<String, InputStream> attachmentMap) {
		this.attachmentMap = attachmentMap;
	}
	
	public String getRecordStatus()
	{
		// A missing status becomes the text "null", which matches none of the checks below.
		return String.valueOf(getFieldValue("record::status"));
	}
	
	public boolean isRecordDeleted()
	{
		return "deleted".equals(getRecordStatus());
	}
	
	public boolean isRecordAdded()
	{
		return "added".equals(getRecordStatus());
	}
	
	public boolean isRecordNoChange()
	{
		return "nochange".equals(getRecordStatus());
	}

	public void closeAttachmentInpStreams()
	{
		// Closes each stream but leaves the entries in the map.
		for(Map.Entry<String,InputStream> attachEntry : getAttachmentMap().entrySet())
		{
			AppCreatorUtil.closeResource(attachEntry.getValue());
		}
	}
	
}
