/*
 * Exposes the update and delete audit trail of one form's records through REST. It can fetch a
 * single entry, list entries, or search them by record ID and date. Each call loads the form named
 * by the audittrail path segment and fills a string parameter map from filters, search JSON and
 * the cursor request parameter. It then runs a record audit operation and wraps each JSON record
 * it returns. For list and search, the operation's old-model flag is taken from the request only
 * when a cursor is present, and it is echoed back as a custom property. Errors are logged and give
 * null.
 */
package com.zoho.creator.framework.handlers.orgs.audittrail;

import com.adventnet.appcreator.recordaudit.RecordAuditEnums;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.audittrial.AuditOperation;
import com.zoho.creator.edit.audittrial.recordaudit.RecordAuditOperation;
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
 * This class handles the operations related to the record audit trail API
 *
 */
public class RecordAuditsResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(RecordAuditsResource.class.getName());

    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
        try {
            ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf((String) restURI.getResourceIdentifer("audittrail")));
            // The identifier is split at its first underscore into record ID and record key. For
            // example, 123_abc_9 gives recId 123 and recKey abc_9. With no underscore,
            // substring(0, -1) throws and the method returns null.
            String recordId = identifier.substring(0,identifier.indexOf('_'));
            String recordKey = identifier.substring(identifier.indexOf('_')+1);
            Map<String, String> params = new HashMap<>();
            params.put("recId", recordId);
            params.put("recKey", recordKey);
            
            AuditOperation auditOperation = new RecordAuditOperation(form,params);
            // This requests a single record with the flag set to true and takes element 0. An
            // empty result throws, and the method then returns null.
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
            // A page size of 0 from the URI becomes 200. Any other value is used as it is.
            Integer dataLimit = (restURI.getPerPage() != 0) ? restURI.getPerPage() : 200;
            Map<String, String> params = new HashMap<>();

            if(restURI.filter("filter_operation") != null) {
                // Only the exact, case-sensitive value delete maps to delete. Anything else, for
                // example Delete or edit, is sent as update.
                String operation = restURI.filter("filter_operation").equals("delete") ? "delete" : "update";
                params.put("searchKey", operation);
            }
            
            String nextPageKey = SecurityUtil.getCurrentRequest().getParameter("next_page_key");
            if (nextPageKey != null) {
            	// Only the part after the first underscore is kept, so 5_xyz becomes xyz. A cursor
            	// with no underscore stays whole, because indexOf gives -1 and substring(0)
            	// returns the full string.
            	nextPageKey = nextPageKey.substring(nextPageKey.indexOf('_')+1);
                params.put("nextPageKey", nextPageKey);
            }
            
            RecordAuditOperation auditOperation = new RecordAuditOperation(form,params);
            // The flag is set only when paging with a cursor, and on a first page the operation's
            // own value is kept. It becomes true only when is_read_from_old_model equals true with
            // case ignored. Any other value, or a missing one, gives false.
            if (nextPageKey != null) {
                Boolean isReadFromOldModel = SecurityUtil.getCurrentRequest().getParameter("is_read_from_old_model") != null ? Boolean.parseBoolean(SecurityUtil.getCurrentRequest().getParameter("is_read_from_old_model").toString()) : false;
                auditOperation.getAuditAttr().setReadFromOldModel(isReadFromOldModel);
            }

            List<ResourceObject> resultObjList = new ArrayList<>();
            for (JSONObject recordJson : auditOperation.getAuditRecords(dataLimit,false)) {
                resultObjList.add(new DefaultResourceObject(recordJson));
            }
            // The flag is read after the records are fetched and returned under the same name that
            // the next request reads back together with its cursor.
            restURI.getRESTRepresentation().addCustomProperty("is_read_from_old_model", auditOperation.getAuditAttr().isReadFromOldModel());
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
                // The search value must be a JSON object, and malformed text makes the method
                // return null.
                JSONObject searchObj = new JSONObject(searchValue);
                // record_id narrows the search to one record and can be combined with the date
                // keys.
                if (searchObj.has("record_id")) {
                    params.put("recId", searchObj.getString("record_id"));
                }
                // from_date wins over record_date. to_date must then be present, or getString
                // throws and null is returned.
                if (searchObj.has("from_date")) {
                    params.put("fromDate", searchObj.getString("from_date"));
                    params.put("toDate", searchObj.getString("to_date"));
                    params.put("dateOpr", String.valueOf(RecordAuditEnums.SearchCriteria.CUSTOM_RANGE.getIntValue()));
                } else if (searchObj.has("record_date")) {
                    params.put("recDate", searchObj.getString("record_date"));
                    params.put("dateOpr", String.valueOf(RecordAuditEnums.SearchCriteria.CUSTOM_DATE.getIntValue()));
                }
            }
            // After the search keys, the operation filter, cursor trimming and old-model flag are
            // handled exactly as in fetchAll.
            if(restURI.filter("filter_operation") != null) {
                String operation = restURI.filter("filter_operation").equals("delete") ? "delete" : "update";
                params.put("searchKey", operation);
            }
            
            String nextPageKey = SecurityUtil.getCurrentRequest().getParameter("next_page_key");
            if (nextPageKey != null) {
            	nextPageKey = nextPageKey.substring(nextPageKey.indexOf('_')+1);
                params.put("nextPageKey", nextPageKey);
            }
            
            RecordAuditOperation auditOperation = new RecordAuditOperation(form,params);
            if (nextPageKey != null) {
                Boolean isReadFromOldModel = SecurityUtil.getCurrentRequest().getParameter("is_read_from_old_model") != null ? Boolean.parseBoolean(SecurityUtil.getCurrentRequest().getParameter("is_read_from_old_model").toString()) : false;
                auditOperation.getAuditAttr().setReadFromOldModel(isReadFromOldModel);
            }

            List<ResourceObject> resultObjList = new ArrayList<>();
            for (JSONObject recordJson : auditOperation.getAuditRecords(dataLimit,false)) {
                resultObjList.add(new DefaultResourceObject(recordJson));
            }
            // The old-model flag is reported back so the client can pass it with the next cursor.
            restURI.getRESTRepresentation().addCustomProperty("is_read_from_old_model", auditOperation.getAuditAttr().isReadFromOldModel());
            return resultObjList;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
            return null;
        }
    }
}
