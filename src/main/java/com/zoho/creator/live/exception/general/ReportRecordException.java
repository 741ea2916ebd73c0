/*
 * Report error that also carries a record ID, which it adds as the recordId exception param before
 * the report params.
 */
package com.zoho.creator.live.exception.general;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRecordException extends ReportException {
	
	/**
	 * This stays 0 for the three-argument constructor; the four-argument one stores whatever it is
	 * given, null included.
	 */
	private Long recordID = 0l;
	
	protected ReportRecordException(String appLinkName, String reportLinkName, String sharedByUsername){
		super(appLinkName,reportLinkName,sharedByUsername);
	}
	
	protected ReportRecordException(String appLinkName, String reportLinkName, Long recordID,String sharedByUsername){
		super(appLinkName,reportLinkName,sharedByUsername);
		this.recordID=recordID;
		
	}
	
	public Long getRecordID(){
		return recordID;
	}
	
	@Override
	public JSONObject getExceptionParams() throws JSONException{
		setExceptionParam("recordId", recordID);
		return super.getExceptionParams();
	}
}
