/*
 * Reads the filter and paging inputs of a record-audit request, from either a servlet request or a
 * map of body parameters, through the inherited getValue lookup with a fallback for each
 * parameter. Values set on the object override the request for the next-page key and
 * readFromOldModel, while the export flag exists only on the object.
 */
package com.zoho.creator.edit.audittrial.recordaudit;

import com.zoho.creator.edit.audittrial.AuditAttribute;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class RecordAuditAttribute extends AuditAttribute {

	//Filter Parameters.
	private static enum FilterParams{
		//Operation
		SEARCHKEY("searchKey",new String[] {"delete, update, any"}),
		//Record id
		RECORDID("recId",null),
		//next_page_key
		NEXTPAGEKEY("nextPageKey",null),
		//Date option
		DATEOPR("dateOpr",null),
		//From date
		FROMDATE("fromDate",null),
		//To date
		TODATE("toDate",null),
		//Record date
		RECDATE("recDate",null),
		//Time uuid
		RECKEY("recKey",null),
		//exportType
		EXPORTTYPE("exportType",null);
		
		/**
		 * Name of the request parameter each constant reads.
		 */
		String paramName;
		String[] options;
		FilterParams (String paramName,String[] options) {
			this.paramName=paramName;
			this.options=options;
		}
	}
	
	private String nextPagekey;
	private boolean isExport = false;
	private Boolean readFromOldModel;
	public RecordAuditAttribute(HttpServletRequest request) {
		super(request);
	}
	
	public RecordAuditAttribute(Map<String, String> bodyParams) {
		super(bodyParams);
	}

	public String getSearchKey() {
		// Falls back to "any" when no search key is supplied.
		return (String) getValue(FilterParams.SEARCHKEY.paramName, "any");
	}
	public String getRecordId() {
		return(String)getValue(FilterParams.RECORDID.paramName, null);
	}
	public void setNextPageKey(String nextPagekey) {
		this.nextPagekey=nextPagekey;
	}
	public String getNextPageKey() {
		// A key set by setNextPageKey wins over the nextPageKey parameter.
		return nextPagekey!=null? nextPagekey :
			(String)getValue(FilterParams.NEXTPAGEKEY.paramName, null);
	}
	public String getTimeUuid() {
		return(String)getValue(FilterParams.RECKEY.paramName, null);
	}
	
	public String getDateOpr() {
		return (String)getValue(FilterParams.DATEOPR.paramName,null);
	}

	public String getFromDate() {
		return (String)getValue(FilterParams.FROMDATE.paramName,null);
	}

	public String getToDate() {
		return (String)getValue(FilterParams.TODATE.paramName,null);
	}

	public String getRecDate() {
		return (String)getValue(FilterParams.RECDATE.paramName,null);
	}
	public String getExportType() {
		return (String)getValue(FilterParams.EXPORTTYPE.paramName,null);
	}
	/**
	 * Every FilterParams constant gets an entry, looked up with null as the fallback.
	 */
	public Map<String,Object> getFilterParams(){
		Map<String,Object> paramMap=new HashMap<String, Object>();
		for(FilterParams param : FilterParams.values()) {
			paramMap.put(param.paramName, getValue(param.paramName, null));
		}
		return paramMap;
	}

	public boolean isExport() {
		return isExport;
	}

	public void setExport(boolean isExport) {
		this.isExport = isExport;
	}
	public void setReadFromOldModel(boolean readFromOldModel) {
		this.readFromOldModel = readFromOldModel;
	}
	/**
	 * A value from the setter wins. Otherwise a String parameter is parsed with Boolean.valueOf,
	 * so only "true" in any letter case gives true. A non-String value is cast to Boolean, with
	 * false as the fallback.
	 */
	public boolean isReadFromOldModel() {
		if(readFromOldModel != null){
			return readFromOldModel;
		}
		else if(getValue("readFromOldModel", false) instanceof String){
			return Boolean.valueOf((String) getValue("readFromOldModel", false));
		}else{
			return (Boolean) getValue("readFromOldModel", false);
		}
	}
}
