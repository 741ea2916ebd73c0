/*
 * Exposes the export audit trail of one form through REST. It can fetch one entry by record key,
 * list entries, or search them by user and date. Each call loads the form named by the audittrail
 * path segment and builds a string parameter map from filters, search JSON and the next_page_key
 * request parameter. It then hands the map to an export audit operation and wraps each JSON record
 * it returns. Any exception is logged and turned into a null result.
 */
package com.zoho.creator.framework.handlers.orgs.audittrail;

import com.adventnet.appcreator.recordaudit.RecordAuditEnums;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.audittrial.AuditOperation;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditOperation;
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

/**
 * 
 * This class handles the operations related to the export audit trail API
 *
 */
public class ExportAuditsResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(ExportAuditsResource.class.getName());

    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
        try {
            // The audittrail identifier is cast to String and parsed as the form ID. A non-numeric
            // value throws, and the method then returns null.
            ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf((String) restURI.getResourceIdentifer("audittrail")));
            Map<String, String> params = new HashMap<>();
            // The whole identifier is passed as the record key, with no splitting.
            params.put("recKey", identifier);
            
            AuditOperation auditOperation = new ExportAuditOperation(form,params);
            // This asks for one record with the flag set to true and takes element 0. An empty
            // result throws IndexOutOfBoundsException, which the catch turns into null.
            JSONObject responseJson = auditOperation.getAuditRecords(1,true).get(0);
            ResourceObject response = new DefaultResourceObject(responseJson);
            return response;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error occured while fetching  the client", e);
            return null;
        }
    }

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try {
            ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf((String) restURI.getResourceIdentifer("audittrail")));
            // When getPerPage() returns 0 the limit falls back to 200. Any other value, for
            // example 50, is passed through unchanged.
            Integer dataLimit = (restURI.getPerPage() != 0) ? restURI.getPerPage() : 200;
            Map<String, String> params = new HashMap<>();
            
            // Only filters that are present add a key to params. An absent filter leaves its key
            // out entirely.
            if (restURI.filter("filter_action") != null) {
                params.put("action", restURI.filter("filter_action"));
            }
            
            // The paging cursor comes from the raw request parameter, not from the URI, and is
            // passed on unchanged.
            String nextPageKey = SecurityUtil.getCurrentRequest().getParameter("next_page_key");
            if (nextPageKey != null) {
                params.put("nextPageKey", nextPageKey);
            }
            
            if (restURI.filter("filter_report_id") != null) {
                params.put("reportId", restURI.filter("filter_report_id"));
            }
            
            AuditOperation auditOperation = new ExportAuditOperation(form,params);
            List<ResourceObject> resultObjList = new ArrayList<>();
            // The flag is false here, unlike the single-record fetch, and each returned JSON
            // record becomes one resource object.
            for (JSONObject recordJson : auditOperation.getAuditRecords(dataLimit,false)) {
                resultObjList.add(new DefaultResourceObject(recordJson));
            }
            return resultObjList;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
            return null;
        }

    }

    @Override
    public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
        try {
            ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf((String) restURI.getResourceIdentifer("audittrail")));
            Integer dataLimit = (restURI.getPerPage() != 0) ? restURI.getPerPage() : 200;
            Map<String, String> params = new HashMap<>();
            String searchValue = restURI.getSearchValue();
            if (searchValue != null) {
                // The search value must parse as a JSON object. Malformed text throws and the
                // method returns null.
                JSONObject searchObj = new JSONObject(searchValue);
                if (searchObj.has("user_email")) {
                    params.put("userEmail", searchObj.getString("user_email"));
                }
                // from_date takes precedence, so when from_date and record_date are both present
                // only the custom range is used. A from_date without to_date makes getString
                // throw, and the request returns null.
                if (searchObj.has("from_date")) {
                    params.put("fromDate", searchObj.getString("from_date"));
                    params.put("toDate", searchObj.getString("to_date"));
                    // dateOpr records which date mode was chosen, stored as the integer value of
                    // the enum constant.
                    params.put("dateOpr", String.valueOf(RecordAuditEnums.SearchCriteria.CUSTOM_RANGE.getIntValue()));
                } else if (searchObj.has("record_date")) {
                    params.put("recDate", searchObj.getString("record_date"));
                    params.put("dateOpr", String.valueOf(RecordAuditEnums.SearchCriteria.CUSTOM_DATE.getIntValue()));
                }
            }
            
            // After the search keys, the same action, cursor and report filters as in fetchAll are
            // added.
            if (restURI.filter("filter_action") != null) {
                params.put("action", restURI.filter("filter_action"));
            }
            
            String nextPageKey = SecurityUtil.getCurrentRequest().getParameter("next_page_key");
            if (nextPageKey != null) {
                params.put("nextPageKey", nextPageKey);
            }
            
            if (restURI.filter("filter_report_id") != null) {
                params.put("reportId", restURI.filter("filter_report_id"));
            }
            
            AuditOperation auditOperation = new ExportAuditOperation(form,params);
            List<ResourceObject> resultObjList = new ArrayList<>();
            for (JSONObject recordJson : auditOperation.getAuditRecords(dataLimit,false)) {
                resultObjList.add(new DefaultResourceObject(recordJson));
            }
            return resultObjList;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
            return null;
        }
    }

}
