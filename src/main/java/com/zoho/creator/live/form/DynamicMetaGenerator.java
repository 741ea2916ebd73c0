/*
 * Runs each DynamicMeta in list order against one new JSON object and returns that object. A
 * duplicate key between contributors throws, so no JSON is returned.
 */
package com.zoho.creator.live.form;

import java.util.List;

import org.json.JSONObject;

public class DynamicMetaGenerator {
	
	public static DynamicMetaGenerator getInstance() {
		return new DynamicMetaGenerator();
	}
	
	public JSONObject getDynamicMetaJSON(List<DynamicMeta> dynamicMetaList) throws Exception {
		
		JSONObject dynamicMetaJSON=new JSONObject();
		
		generate(dynamicMetaList, dynamicMetaJSON);
		
		return dynamicMetaJSON;
	}
	
	private void generate(List<DynamicMeta> dynamicMetaList, JSONObject dynamicMetaJSON) throws Exception {
		
		for(DynamicMeta dynMeta : dynamicMetaList) {
			
			// All contributors share the same object, so later ones add to what earlier ones
			// wrote.
			dynMeta.setJSON(dynamicMetaJSON);
		
			dynMeta.fill();
			
			
		}
	}

}
