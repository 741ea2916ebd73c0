/*
 * Serves a form's record-level audit entries over REST, following the same pattern as
 * ExportAuditsResource but through RecordAuditOperation. Single-entry identifiers and page keys
 * both carry an underscore-separated prefix that is removed before use. The list calls pass a
 * read-from-old-model flag in both directions. On follow-up pages the flag is read from the
 * request and set on the operation's audit attributes. After the fetch it is written back as a
 * custom property of the response, for the client to send with the next page key. Failures are
 * logged and yield null.
 */
package com.zoho.creator.framework.handlers.orgs.audittrail;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.audittrial.AuditOperation;
import com.zoho.creator.edit.audittrial.recordaudit.RecordAuditOperation;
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

public class RecordAuditsResource extends ICRESTResourceHandler {

	 private static final Logger LOGGER = Logger.getLogger(RecordAuditsResource.class.getName());
	@Override
	public ResourceObject fetch(ICRESTUri restUri, String resourceIdentifier) throws ICRESTException {
		
		try {
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf((String) (restUri.getResourceIdentifer("audittrail"))));
			// The identifier has the form recId_recKey and is split at the first underscore;
			// "123_abc_d" gives recId "123" and recKey "abc_d". With no underscore, indexOf
			// returns -1, substring(0,-1) throws, and the method returns null.
			String recordId = resourceIdentifier.substring(0, resourceIdentifier.indexOf('_'));			
			String recordKey = resourceIdentifier.substring(resourceIdentifier.indexOf('_')+1);
			Map<String,String> params = new HashMap<String, String>();
			params.put("recId", recordId);
			params.put("recKey", recordKey);
			AuditOperation auditOperation = new RecordAuditOperation(form,params);
			// Single-record mode with a limit of 1; an empty result throws at get(0) and ends in
			// null.
			org.json.JSONObject responseJson = (JSONObject) auditOperation.getAuditRecords(1, true).get(0);
			ResourceObject response = new DefaultResourceObject(responseJson);
			return response;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error occured while fetching  the client", e);
		}
		return null;
	}

	
	public java.util.List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try
		{
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf((String) (restURI.getResourceIdentifer("audittrail"))));
			// A per-page value of 0 falls back to 200.
			Integer dataLimit = restURI.getPerPage()!=0?restURI.getPerPage():200;
			Map<String,String> params = new HashMap<String, String>();
			
			if(restURI.filter("filter_operation")!=null){
				// Any value other than "delete" becomes "update"; for example "create" maps to
				// "update".
				String operation = restURI.filter("filter_operation").equals("delete")?"delete":"update";
		    	params.put("searchKey", operation);
		    }
			
			String nextPageKey = SecurityUtil.getCurrentRequest().getParameter("next_page_key");			
			if(nextPageKey != null) 
			{
				// Keeps the text after the first underscore: "5_xyz" becomes "xyz". A key with no
				// underscore gives indexOf -1, so +1 yields 0 and the whole key is kept.
				nextPageKey = nextPageKey.substring(nextPageKey.indexOf('_')+1);
				params.put("nextPageKey", nextPageKey);
			}
			// Typed as RecordAuditOperation, not AuditOperation, because getAuditAttr is needed
			// below.
			RecordAuditOperation auditOperation = new RecordAuditOperation(form,params);
			// The old-model flag is read only on follow-up pages; the first page leaves it as the
			// operation sets it.
			if(nextPageKey != null) 
			{
				// A missing parameter gives false, and so does any value other than a
				// case-insensitive "true", per Boolean.parseBoolean.
				Boolean isReadFromOldModel = SecurityUtil.getCurrentRequest().getParameter("is_read_from_old_model") != null ? Boolean.parseBoolean(SecurityUtil.getCurrentRequest().getParameter("is_read_from_old_model").toString()) : false;
				auditOperation.getAuditAttr().setReadFromOldModel(isReadFromOldModel);
			}
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			for(JSONObject recordJson : auditOperation.getAuditRecords(dataLimit, false))
			{
				resultObjList.add(new DefaultResourceObject(recordJson));
			}
			// The flag is read after getAuditRecords returns and is sent back, so the client can
			// pass it with next_page_key.
			restURI.getRESTRepresentation().addCustomProperty("is_read_from_old_model", auditOperation.getAuditAttr().isReadFromOldModel());
			return resultObjList;
		}catch(Exception ex){
			// Logs at SEVERE and falls through to return null.
			LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
		}
		return null;
	}

	
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		try
		{
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf((String) (restURI.getResourceIdentifer("audittrail"))));
			Integer dataLimit = restURI.getPerPage()!=0?restURI.getPerPage():200;
			Map<String, String> params = new HashMap<String, String>();
			String searchValue = restURI.getSearchValue();
					
			if(searchValue!=null){
				JSONObject searchObj = new JSONObject(searchValue);
				// record_id is optional; without it the search is not narrowed to one record.
				if(searchObj.has("record_id")) 
				{
					params.put("recId", searchObj.getString("record_id"));
				}
				
				// from_date wins over record_date, and to_date must then be present or getString
				// throws, ending in null.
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
			
			// The operation filter, page key and old-model flag are handled exactly as in
			// fetchAll.
			if(restURI.filter("filter_operation")!=null){
				String operation = restURI.filter("filter_operation").equals("delete")?"delete":"update";
		    	params.put("searchKey", operation);
		    }
			
			String nextPageKey = SecurityUtil.getCurrentRequest().getParameter("next_page_key");			
			if(nextPageKey != null) 
			{
				nextPageKey = nextPageKey.substring(nextPageKey.indexOf('_')+1);
				params.put("nextPageKey", nextPageKey);
			}
			RecordAuditOperation auditOperation = new RecordAuditOperation(form,params);
			if(nextPageKey != null) 
			{
				Boolean isReadFromOldModel = SecurityUtil.getCurrentRequest().getParameter("is_read_from_old_model") != null ? Boolean.parseBoolean(SecurityUtil.getCurrentRequest().getParameter("is_read_from_old_model").toString()) : false;
				auditOperation.getAuditAttr().setReadFromOldModel(isReadFromOldModel);
			}
			
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			for(JSONObject recordJson : auditOperation.getAuditRecords(dataLimit, false))
			{
				resultObjList.add(new DefaultResourceObject(recordJson));
			}
			// Echoes the flag after the fetch, as fetchAll does.
			restURI.getRESTRepresentation().addCustomProperty("is_read_from_old_model", auditOperation.getAuditAttr().isReadFromOldModel());
			return resultObjList;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
		}
		return null;
	}
}
