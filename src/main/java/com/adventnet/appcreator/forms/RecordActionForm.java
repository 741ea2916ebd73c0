/*
 * Struts form holding a record's sub-form and composite-field data, each kept in a map keyed by
 * string. getSF and getCF create an empty entry the first time a key is read, so later reads of
 * that key return the same object. setSF and setCF replace entries. hasData reports whether getSF
 * has ever been called.
 */
package com.adventnet.appcreator.forms;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts.action.ActionForm;

/**
 * <code>RecordActionForm</code> model object to process intermediate data in add and edit operations of Records.
 * 
 * 
 */
public class RecordActionForm extends ActionForm
{
	/**
	 * Values are SubFormData objects, stored through getSF and setSF.
	 */
	private HashMap subFormDetails = new HashMap();
	private HashMap compositeFieldDetails = new HashMap();
	/**
	 * Set only by getSF, not by setSF, getCF or setCF.
	 */
	private boolean hasData = false;	
	
	/**
	 * Marks the form as having data on every call, including the one that first creates the entry.
	 */
	public SubFormData getSF(String key)
	{
		if(!hasData)
		{
			hasData = true;
		}
		if(subFormDetails.get(key) != null)
		{
			return (SubFormData) subFormDetails.get(key);
		}
		else
		{
			 subFormDetails.put(key, new SubFormData());
			 return (SubFormData)subFormDetails.get(key);
		}
	}
	
	
	public void setSF(String key, SubFormData subFormBean)
	{
		subFormDetails.put(key, subFormBean);
	}
	
	public boolean hasData()
	{
		return hasData;
	}
	
	public String toString()
	{
		return subFormDetails.toString() + compositeFieldDetails.toString();
	}
	
	/**
	 * Returns the live map, so changes made through it show up in this form.
	 */
	public Map<String, Object> getAllSubFormDetails(){
		return subFormDetails;
	}
	
	public Map<String, Object> getAllCompositeFieldDetails(){
		return compositeFieldDetails;
	}
	
	public void setCF(String key, CompositeData value) {
		compositeFieldDetails.put(key, value);
	}
	
	public CompositeData getCF(String key) {
		if(compositeFieldDetails.get(key) != null) {
			return (CompositeData) compositeFieldDetails.get(key);
		}
		else {
			compositeFieldDetails.put(key, new CompositeData());
			return (CompositeData)compositeFieldDetails.get(key);
		}
	}


}
