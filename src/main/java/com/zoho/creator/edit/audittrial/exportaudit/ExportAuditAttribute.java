/*
 * Reads export audit filter values from a servlet request or a parameter map through the inherited
 * getValue lookup. Each getter casts the value to String, with null as the default when it is
 * absent. A next-page key set in code overrides the one that came with the request.
 * getFilterParams copies every filter parameter into a new map, including those whose value is
 * null.
 */
package com.zoho.creator.edit.audittrial.exportaudit;

import com.zoho.creator.edit.audittrial.AuditAttribute;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ExportAuditAttribute extends AuditAttribute {
	
	private String nextPageKey;

	public ExportAuditAttribute(HttpServletRequest request) {
		super(request);
	}
	
	public ExportAuditAttribute(Map<String, String> params) {
		super(params);
	}

	/**
	 * Maps each filter to the parameter name it is read under; getFilterParams walks all of the
	 * constants, so adding one here also adds it to that map.
	 */
	private enum FilterParams {
		
		ACTION("action"),
		
		REPORT_ID("reportId"),
		
		USEREMAIL("userEmail"),
		
		NEXTPAGEKEY("nextPageKey"),
		
		DATEOPR("dateOpr"),
		
		FROMDATE("fromDate"),
		
		TODATE("toDate"),
		
		RECDATE("recDate"),
		
		RECKEY("recKey");
		
		String paramName;
		
		FilterParams(String paramName){
			this.paramName = paramName;
		}
		
	}
	
	public String getAction() {
		return (String) getValue(FilterParams.ACTION.paramName, null);
	}
	
	public String getReportId() {
		return (String) getValue(FilterParams.REPORT_ID.paramName, null);
	}
	
	public String getUserEmail() {
		return (String) getValue(FilterParams.USEREMAIL.paramName, null);
	}

	public void setNextPageKey(String nextPageKey) {
		this.nextPageKey = nextPageKey;
	}

	/**
	 * A key given through setNextPageKey wins; otherwise the request's nextPageKey is used, or
	 * null when neither exists.
	 */
	public String getNextPageKey() {
		return nextPageKey != null ? nextPageKey : (String) getValue(FilterParams.NEXTPAGEKEY.paramName, null);
	}

	public String getDateOpr() {
		return (String) getValue(FilterParams.DATEOPR.paramName, null);
	}

	public String getFromDate() {
		return (String) getValue(FilterParams.FROMDATE.paramName, null);
	}

	public String getToDate() {
		return (String) getValue(FilterParams.TODATE.paramName, null);
	}
	
	public String getRecDate() {
		return (String) getValue(FilterParams.RECDATE.paramName, null);
	}

	/**
	 * The record key is read from the recKey parameter, not from a parameter with this getter's
	 * name.
	 */
	public String getTimeUuid() {
		return (String) getValue(FilterParams.RECKEY.paramName, null);
	}
	
	public Map<String, Object> getFilterParams() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		for(FilterParams param : FilterParams.values()) {
			paramMap.put(param.paramName, getValue(param.paramName, null));
		}
		return paramMap;
	}

}
