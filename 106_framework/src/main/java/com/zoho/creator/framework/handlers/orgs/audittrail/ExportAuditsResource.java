/*
 * Serves a form's export-audit entries over REST, either one entry by key or a page of entries.
 * Each method looks up the form from the parent "audittrail" path segment, puts its inputs into a
 * string map, and passes the map to ExportAuditOperation. Each JSON record that comes back is
 * wrapped as a DefaultResourceObject. fetchAll and search share the paging inputs: a per-page
 * limit that defaults to 200 and a next_page_key read from the current request. search also takes
 * user and date criteria from a JSON search value. Any exception is logged and the method returns
 * null instead of throwing.
 */
package com.zoho.creator.framework.handlers.orgs.audittrail;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.audittrial.AuditOperation;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditOperation;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ExportAuditsResource extends ICRESTResourceHandler{
	
	 private static final Logger LOGGER = Logger.getLogger(ExportAuditsResource.class.getName());
	
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String resourceIdentifier) throws ICRESTException {
		
		try {
			// The "audittrail" segment must hold the form id as a decimal string; a non-numeric
			// value makes Long.valueOf throw, and the catch turns that into a null result.
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf((String) (restURI.getResourceIdentifer("audittrail"))));
			Map<String,String> params = new HashMap<String, String>();
			// The whole identifier is used as the record key, unlike RecordAuditsResource, which
			// splits it at an underscore.
			params.put("recKey", resourceIdentifier);
			AuditOperation auditOperation = new ExportAuditOperation(form,params);
			// Asks for at most one record in single-record mode and takes the first; an empty
			// result makes get(0) throw, which ends in the catch and a null return.
			org.json.JSONObject responseJson = (JSONObject) auditOperation.getAuditRecords(1, true).get(0);
			ResourceObject response = new DefaultResourceObject(responseJson);
			return response;
		} catch (Exception e) {
			// Logs at WARNING and falls through to return null, so no REST error reaches the
			// caller.
			LOGGER.log(Level.WARNING, "Error occured while fetching  the client", e);
		}
		return null;
	}

	
	public java.util.List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try
		{
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf((String) (restURI.getResourceIdentifer("audittrail"))));
			// A per-page value of 0 falls back to 200; for example per_page=50 gives a limit of
			// 50.
			Integer dataLimit = restURI.getPerPage()!=0?restURI.getPerPage():200;
			Map<String,String> params = new HashMap<String, String>();
			
			// The key is added only when the filter is present, so an absent filter leaves
			// "action" out of the map entirely.
			if(restURI.filter("filter_action")!=null){
		    	params.put("action", restURI.filter("filter_action"));
		    }
			
			// The page key comes from the raw request parameter, not from restURI, and is passed
			// on unchanged.
			String nextPageKey = SecurityUtil.getCurrentRequest().getParameter("next_page_key");			
			if(nextPageKey != null) 
			{
				params.put("nextPageKey", nextPageKey);
			}
			if(restURI.filter("filter_report_id")!=null){
		    	params.put("reportId", restURI.filter("filter_report_id"));
		    }
						
			AuditOperation auditOperation = new ExportAuditOperation(form,params);
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			// The false flag selects list mode; each returned JSON becomes one resource, in the
			// order returned.
			for(JSONObject recordJson : auditOperation.getAuditRecords(dataLimit, false))
			{
				resultObjList.add(new DefaultResourceObject(recordJson));
			}
			return resultObjList;
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
		}
		return null;
	}


	public java.util.List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException 
	{
		try
		{
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf((String) (restURI.getResourceIdentifer("audittrail"))));
			// Same default as fetchAll: 0 means 200 per page.
			Integer dataLimit = restURI.getPerPage()!=0?restURI.getPerPage():200;
			Map<String,String> params = new HashMap<String, String>();
			String searchValue = restURI.getSearchValue();
		   				
			if(searchValue!=null){
				// The search value must be JSON object text; malformed text throws JSONException,
				// which ends in the catch and a null return.
				JSONObject searchObj = new JSONObject(searchValue);
				if(searchObj.has("user_email")) {
					params.put("userEmail", searchObj.getString("user_email"));
				}
				
				// from_date wins over record_date; once from_date is present, to_date is required
				// because getString throws when it is missing. dateOpr marks a range, e.g.
				// {"from_date":a,"to_date":b}, or a single date for record_date.
				if(searchObj.has("from_date"))
				{
					params.put("fromDate", searchObj.getString("from_date"));
					params.put("toDate", searchObj.getString("to_date"));
					params.put("dateOpr", String.valueOf(RecordAuditEnums.SearchCriteria.CUSTOM_RANGE.getIntValue()));
				}
				else if(searchObj.has("record_date"))
				{
					params.put("recDate", searchObj.getString("record_date"));
					params.put("dateOpr", String.valueOf(RecordAuditEnums.SearchCriteria.CUSTOM_DATE.getIntValue()));
				}
			}
			
			// From here on the steps match fetchAll, so search is fetchAll plus the user and date
			// criteria.
			if(restURI.filter("filter_action")!=null){
		    	params.put("action", restURI.filter("filter_action"));
		    }
			
			String nextPageKey = SecurityUtil.getCurrentRequest().getParameter("next_page_key");			
			if(nextPageKey != null) 
			{
				params.put("nextPageKey", nextPageKey);
			}
			if(restURI.filter("filter_report_id")!=null){
		    	params.put("reportId", restURI.filter("filter_report_id"));
		    }
						
			AuditOperation auditOperation = new ExportAuditOperation(form,params);
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			for(JSONObject recordJson : auditOperation.getAuditRecords(dataLimit, false))
			{
				resultObjList.add(new DefaultResourceObject(recordJson));
			}
			return resultObjList;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
		}
		return null;
	}
}
