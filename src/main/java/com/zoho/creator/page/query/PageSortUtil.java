/*
 * Turns a JSON array of sort settings into one sort string, resolving each form component id to
 * its field label through the meta manager.
 */
package com.zoho.creator.page.query;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageSortUtil{

	private static Logger logger = Logger.getLogger(PageSortUtil.class.getName());
	
	
	/**
	 * Each entry adds its label, a dot, and asc or desc, with no separator between entries. So
	 * labels Name (asc true) and Age (asc false) give "Name.ascAge.desc", and an empty array gives
	 * an empty string.
	 */
	public static String getSortString(JSONArray configs) throws Exception{

		StringBuffer configString = new StringBuffer();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		for(int i=0; i<configs.length(); i++){
			
			JSONObject config = configs.getJSONObject(i);
			Long fcid = Long.valueOf(""+config.get("formCompId"));
			ZCFormField field = (ZCFormField) mmb.getFormField(fcid);
			Boolean isAsc = config.getBoolean("asc");

			configString.append(field.getLabelName()+".");
			if(isAsc){
				configString.append("asc");
			}else{
				configString.append("desc");
			}
		}

		return configString.toString();
	}
}
