/*
 * Gives lookup, external, integration and user-field record sources one JSON shape with data,
 * count and isSaturated. getRecord calls three abstract methods in that order. The static
 * factories build a SelectFieldOption of the matching kind and wrap it in an anonymous subclass
 * that delegates all three methods to it. Callers therefore pick a source only through a factory
 * and read its result through getRecord.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RelatedRecord {
	
	ZCFormField field;
	
	public RelatedRecord(ZCFormField field){
		this.field = field;
	}
	
	/**
	 * Every call rebuilds the JSON, and getData is invoked again each time rather than cached.
	 */
	public JSONObject getRecord() throws Exception{
		JSONObject recordsJSON= new JSONObject();
		
		recordsJSON.put("data", getData());
		recordsJSON.put("count", getCount());
		recordsJSON.put("isSaturated", isSaturated());
		
		return recordsJSON;
	}
	
	/**
	 * Each subclass returns the JSON array of record items for the "data" key.
	 */
	protected abstract JSONArray getData() throws Exception;
	
	/**
	 * Each subclass returns the record count reported under "count", independent of the array's
	 * length.
	 */
	protected abstract int getCount();
	
	/**
	 * Each subclass decides whether the returned records are the complete set.
	 */
	protected abstract boolean isSaturated();

	// Lookup and integration records are select-field options; this presents one as a RelatedRecord.
	private static RelatedRecord fromSelectFieldOption(ZCFormField field, final SelectFieldOption option) {
		return new RelatedRecord(field) {
			@Override
			protected JSONArray getData() throws Exception {
				return option.getData();
			}

			@Override
			protected int getCount() {
				return option.getCount();
			}

			@Override
			protected boolean isSaturated() {
				return option.isSaturated();
			}
		};
	}
	
		public static RelatedRecord getLookupRecord(ZCFormField field, String searchVal, int noOfRecords,Hashtable datatable) {
			return fromSelectFieldOption(field, new LookupRecord(field, searchVal, noOfRecords,datatable));
		}
		
		public static RelatedRecord getExternalRecord(ZCFormField field, int serType, int modType){
			return fromSelectFieldOption(field, new ExternalRecord(field, serType, modType));
		}
		
		/**
		 * Only the integration factory declares a checked exception.
		 */
		public static RelatedRecord getIntegrationRecord(ZCFormField field, JSONArray searchValues, int noOfRecsInCache) throws Exception
		{
				return fromSelectFieldOption(field, new IntegrationRecord(field, searchValues, noOfRecsInCache));
		}
		
		/**
		 * This overload adds a search term and a cache size to the external lookup; the shorter
		 * overload above takes only the service and module types.
		 */
		public static RelatedRecord getExternalRecord(ZCFormField field, int serType, int modType, String searchTerm, int noOfRecsInCache){
			
			return fromSelectFieldOption(field, new ExternalRecord(field, serType, modType, searchTerm, noOfRecsInCache));
		}
		
		public static RelatedRecord getUserFieldRecord(ZCFormField field, String searchTerm, int noOfRecords) {
			return fromSelectFieldOption(field, new UserFieldRecord(field, searchTerm, noOfRecords));
		}
	
}
