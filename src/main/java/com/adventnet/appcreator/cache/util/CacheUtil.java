/*
 * Helpers that gather the dependency keys of a view or form and check whether a cached result is
 * still current. A form's key set is built from its metadata: application, form, scope, field,
 * lookup, subform and button ids. It is cached per space and form, and each call returns a copy
 * with the static build id added. isCacheValid gets the current timestamps for that set through
 * TableUpdateManager and compares them with the map saved next to the cached object. The result is
 * valid only when both maps hold the same number of keys and equal values. The remaining helpers
 * format uptimes, check long cache keys and log slow calls.
 */
package com.adventnet.appcreator.cache.util;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PerformanceFilter;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cache.util.CacheWrapper;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class CacheUtil {

    private static CacheUtil handle;
    private static Logger logger = Logger.getLogger(CacheUtil.class.getName());
	/**
	 * Keys longer than this are the only ones isCacheObjectValid checks against the key stored in
	 * the wrapper.
	 */
	private static final int CACHE_KEY_MAXLEN = 230;

    private CacheUtil() {
    }

    public static CacheUtil getInstance() {
        if (handle == null) {
            handle = new CacheUtil();
        }
        return handle;
    }

    public String[] getAssociatedTablesForView(HttpServletRequest hreq) {
        // Returns null when the request has no such attribute.
        return (String[]) hreq.getAttribute("TablesAssociated");
    }

    /**
     * Builds the view's key list in order: extra tables from the "TablesAssociatedForView" entry,
     * then the query's own tables, then the view id. For example, with a query over Orders and
     * rel_1 and view id 9, the result is ["Orders", "9"].
     */
    public String[] getTablesAssociatedForView(long viewId, SelectQuery viewQuery, Hashtable relationTableList) {
        if (viewQuery != null) {
            ArrayList tableNames = new ArrayList();

            if (relationTableList != null) {
                List TablesAssociatedForView = (List) relationTableList.get("TablesAssociatedForView");
                if (TablesAssociatedForView != null && TablesAssociatedForView.size() > 0) {
                    tableNames.addAll(TablesAssociatedForView);
                }
            }
            List tempTables = viewQuery.getTableList();
            Table tempTable = null;
            String tempTableName = null;

            if (tempTables != null) {
                for (int i = 0, j = tempTables.size(); i < j; i++) {
                    tempTable = (Table) tempTables.get(i);
                    tempTableName = tempTable.getTableName();
                    // Tables whose names start with "rel" are skipped, and so are names already
                    // collected, though entries copied from the relation list are not checked
                    // against each other.
                    if (!tempTableName.startsWith("rel") && !tableNames.contains(tempTableName)) {
                        tableNames.add(tempTableName);
                    }
                }
            }
            tableNames.add(String.valueOf(viewId));

            String retArr[] = new String[tableNames.size()];
            retArr = (String[]) tableNames.toArray(retArr);
            return retArr;
        }
        // A null query yields null even when a relation list is given.
        return null;
    }

    /**
     * A subform field counts only at the top level, so a subform nested inside a subform is
     * ignored. Under new-live, only lookups with display type 101 or 103 count. Otherwise every
     * lookup counts. All other fields never do.
     */
    private boolean isConsiderableRelatedField(boolean isNewLive,ZCFormField field, boolean isSubformField) {
        if (field.isSubForm()) {
            return !isSubformField;
		}
		
		if(isNewLive){
			// for New Live Form fewer relation tables are considered to improve the performance,
			// so only lookups of these display types add their relation tables to the related list

			if (field.isLookupField()) {
				return field.getDisplayType() == 101
						|| field.getDisplayType() == 103;
			}

		} else if (field.isLookupField()) {
            return true;
        }
        return false;
	}
	
	public Set<String> getAssociatedTableNamesForForm(Long formID) throws MissingMetaObjectException,Exception {
		return getAssociatedTableNamesForForm(formID,false);
	}
	
	public Set<String> getAssociatedTableNamesForForm(Long formID,boolean isNewLive) throws MissingMetaObjectException,Exception {
		// Example: space 5, form 7 with isNewLive gives the key
		// "5_AssociatedTablesForForm_7_NewLiveForm". The two modes are cached apart because they
		// collect different keys.
		String cacheKey = AppCreatorUtil.getZohoSpaceId() + "_AssociatedTablesForForm_" + formID + (isNewLive ? "_NewLiveForm" : "");
		Set<String> tableNames  = (Set<String>) CCDIUtil.getFromCGCache("CreatorData", cacheKey);
		// On a cache miss, the form metadata is walked once and the result is stored for later
		// calls.
		if (tableNames ==  null) {
			tableNames = new HashSet<>();
        	ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formID);
			tableNames.add(zcForm.getApplicationId().toString());
			tableNames.add(zcForm.getFormId().toString());
			tableNames.add("ScopeId_" + AppCreatorUtil.getZohoSpaceId());
			for(Iterator<ZCFormField> formFieldIter = zcForm.getFormFields() ; formFieldIter.hasNext();) {
				ZCFormField zcFormField = formFieldIter.next();
                // Every field's component id is added, whether or not it is a related field.
                tableNames.add(zcFormField.getFormComponentId().toString());
                if( isConsiderableRelatedField(isNewLive,zcFormField ,false/*isSubformField*/) ) {
                    String mappingTable = zcFormField.getMappingTableName();
                    if (zcFormField.isSubForm()) {
                        ZCForm subForm = zcFormField.getRefForm();
                        for (Iterator<ZCFormField> subFormFields = subForm.getFormFields(); subFormFields.hasNext(); ) {
							ZCFormField subFormField = subFormFields.next();
							tableNames.add(subFormField.getFormComponentId().toString());
							if(isConsiderableRelatedField(isNewLive,subFormField,true/*isSubformField*/)) {
								// A subform lookup adds its referenced table only when its mapping
								// table differs from the enclosing subform field's mapping table.
								if(!subFormField.getMappingTableName().equals(mappingTable)){
									tableNames.add(subFormField.getRefForm().getTableName());
								}
								tableNames.add(subFormField.getFormSelectOptionEntity().getOptionId().toString());
							}
                        }
                    } else {
                        tableNames.add(zcFormField.getRefFormTableName());
                    }
                    // Both the subform and lookup branches also add the top-level field's
                    // referenced form id and select-option id.
                    tableNames.add(zcFormField.getRefFormID().toString());
                    tableNames.add(zcFormField.getFormSelectOptionEntity().getOptionId().toString());
                }
			}
            Iterator<Form_Button> formButtonIterator = zcForm.getButtons();
            while (formButtonIterator.hasNext()) { // No I18N
                tableNames.add(formButtonIterator.next().getButtonId().toString());
            }

			tableNames.add("ZC_Feature_UsageMode");

			// The set already holds the application, form and scope keys here, so it is stored
			// whenever this branch runs.
			if(!tableNames.isEmpty()) {
				CCDIUtil.putToCGCache("CreatorData", cacheKey, tableNames);
			}
		}
		// The copy keeps the build-number key out of the cached set. The cached set does not
		// change when the build number changes, while each returned set does.
		Set<String> retTableNames = new HashSet<>(tableNames);
		// This is a static CW id, if the static resource is updated then this CW id will increment
		retTableNames.add("Static_Build_Id_" + PropertiesUtil.StaticResource.getBuildNumber());
		return retTableNames;
	}

    /**
     * Builds a form's key list from the request's "formDetailsDO" and "formLinkName" attributes.
     * It uses DataObject rows and finds the form row through the Page_Component row named by the
     * link name.
     */
    public String[] getAssociatedTablesForForm_OLD(HttpServletRequest hreq) throws MissingMetaObjectException,Exception {
        ArrayList<String> tableNames = new ArrayList<>();

        DataObject formDetailsDO = (DataObject) hreq.getAttribute("formDetailsDO");
        String formLinkName = (String) hreq.getAttribute("formLinkName");
        Row pageCompRow = formDetailsDO.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formLinkName, 0));
        Row formRow = formDetailsDO.getRow("Form", pageCompRow);
        tableNames.add(String.valueOf(formRow.get("FORM_ID")));
        Iterator formCompRowItr = formDetailsDO.getRows("Form_Component", formRow);
        while (formCompRowItr.hasNext()) {
            Row formCompRow = (Row) formCompRowItr.next();
            Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
            int formCompType = (int) formCompRow.get("COMPONENT_TYPE");
            tableNames.add(formCompID.toString());
            // Components of type 12 or 13 are followed through their Form_Select_Option row to the
            // referenced form.
            if ((formCompType == 12) || (formCompType == 13)) {
                Row formSelOptionRow = formDetailsDO.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompID, 0));
                Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                Row refFormCompRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0));
                Row refFormRow = formDetailsDO.getRow("Form", refFormCompRow);
                String relTableName = (String) formSelOptionRow.get("TABLE_NAME");
                Long refFormID = (Long) refFormRow.get("FORM_ID");
                // For a subform, the referenced form's details are loaded so that each of its
                // components, and its lookup targets, can be added.
                if (ViewUtil.isFormCompSubForm(formCompID)) {
                    DataObject refFormFCDO = AppCreatorUtil.getPersistence().constructDataObject();
                    try {
                        // If loading the referenced form fails, the failure is logged and
                        // rethrown, so that subform's component ids are never silently left out.
                        refFormFCDO = FormUtil.getFormDetails(refFormID, false,false,true,true,true,false,false);
                    } catch (Exception e) {
                        logger.log(Level.INFO, e.getMessage(), e);
                        throw e;
                    }
                    Iterator refFrmFCItr = refFormFCDO.getRows("Form_Component");
                    while (refFrmFCItr.hasNext()) {
                        Row refFrmFCRow = (Row) refFrmFCItr.next();
                        Long refFrmFCId = (Long) refFrmFCRow.get("FORM_COMPONENT_ID");
                        int refFrmFCType = (int) refFrmFCRow.get("COMPONENT_TYPE");
                        tableNames.add(refFrmFCId.toString());
                        if ((refFrmFCType == 12) || (refFrmFCType == 13)) {
                            Row refFrmFCFSO = refFormFCDO.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), refFrmFCId, 0));
                            Long refFrmFCRefFCId = (Long) refFrmFCFSO.get("REF_FORM_COMPONENT_ID");
                            Row refFrmRefFCRow = refFormFCDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFrmFCRefFCId, 0));
                            Row refFrmRefFCFormRow = refFormFCDO.getRow("Form", refFrmRefFCRow);
                            // As in the metadata-based method, the referenced table is added only
                            // when its TABLE_NAME differs from the outer component's.
                            if (!(refFrmFCFSO.get("TABLE_NAME")).equals(relTableName)) {
                                tableNames.add(refFrmRefFCFormRow.get("TABLE_NAME").toString());
                            }
                            tableNames.add(refFrmFCFSO.get("OPTION_ID").toString());
                        }
                    }                    
                } else {
                    tableNames.add(refFormRow.get("TABLE_NAME").toString());
                }
                tableNames.add(refFormID.toString());
                tableNames.add(formSelOptionRow.get("OPTION_ID").toString());
            }
        }
        Iterator formButtonRowItr = formDetailsDO.getRows("Form_Button");
        while (formButtonRowItr.hasNext()) {
            Row formButtonRow = (Row) formButtonRowItr.next();
            tableNames.add(formButtonRow.get("BUTTON_ID").toString());
        }

        tableNames.add(AppCreatorUtil.getZohoSpaceId() + "_Features");

        // The org id is added only when "isOrg" is true and an id is available.
        if (hreq.getAttribute("isOrg") != null && ((Boolean) hreq.getAttribute("isOrg"))) {
            if (CreatorIAMUtil.getZaaid()!=null) { 
                tableNames.add(CreatorIAMUtil.getZaaid());
            }
        }

        if (!tableNames.isEmpty()) {
            return (String[]) tableNames.toArray(new String[tableNames.size()]);
        } else {
            return null;
        }
    }

    /**
     * Each element is unboxed, so a null element throws a NullPointerException.
     */
    private long[] getLongArr(ArrayList<Long> arrayList) {
        int size = arrayList.size();
        long[] tempArr = new long[size];
        for (int i = 0; i < size; i++) {
            tempArr[i] = arrayList.get(i);
        }
        return tempArr;
    }

    /**
     * The input is treated as seconds and the parts are not zero-padded. For example, 90061 gives
     * "1:1:1:1" (1 day, 1 hour, 1 minute, 1 second).
     */
    public String getFormattedUpTime(long uptime) {
        long sec = uptime % 60;
        uptime = uptime / 60;
        long min = uptime % 60;
        uptime = uptime / 60;
        long hr = uptime % 24;
        uptime = uptime / 24;
        long days = uptime;

        StringBuffer buff = new StringBuffer().append(days).append(":").append(hr).append(":").append(min).append(":").append(sec);
        return buff.toString();
    }

	public boolean isCacheValid(Long formId, Object validityObject) throws CacheException
	{
		return isCacheValid(formId,validityObject,false);
	}

	public boolean isCacheObjectValid(String originalKey, CacheWrapper cacheObject) {
		String cacheObjectKey = cacheObject.getCacheKey();
		// Keys within the length limit pass without comparison. A longer key passes only if it
		// matches the key the wrapper carries.
		if(originalKey.length() > CACHE_KEY_MAXLEN && !cacheObjectKey.equals(originalKey)) {
			logger.log(Level.SEVERE, CreatorExceptionTag.HASHCODE_COLLISION_EXCEPTION + " Error with hashcode. Original Key {0} Cache Object Key {1}", new Object[] {originalKey, cacheObjectKey});
			return false;
		}
		return true;
	}

	public boolean  isCacheValid(Long formId, Object validityObject, boolean isNewLive) throws CacheException {
        // The cast happens before the try, so a validity object that is not a HashMap throws a
        // ClassCastException that is not wrapped.
        HashMap currentMap, mapInCh = (HashMap) validityObject;
        try {
            Set<String> tableNames = getInstance().getAssociatedTableNamesForForm(formId,isNewLive);

            // Any key missing from the validity pool comes back with the current time, which then
            // almost never matches the saved value.
            currentMap = TableUpdateManager.getInstance().getUpdatedTimeForTables(tableNames);

            try
			{
				// This block runs for a single space id and only logs the keys that differ. Its
				// exceptions are swallowed, so it never changes the result.
				if(AppCreatorUtil.getZohoSpaceId().equals(672975512L))
				{
					for (Object key : currentMap.keySet())
					{
						Object curValue = currentMap.get(key),
								cacheValue = mapInCh.get(key);
						if(curValue != cacheValue)
						{
							if (curValue != null)
							{
								if (curValue.equals(cacheValue))
								{
									continue;
								}
							}
							PerformanceFilter.LOGGER.log( Level.SEVERE, "Workingwise slowness debug ::::::: formId - {0} CACHE_VALIDITY_DEBUG Key : {1}, Cache Value : {2}, Actual Value : {3}", new Object[] {formId, key, mapInCh.get(key), currentMap.get(key)});
						}
					}
				}
			}
			catch (Exception e)
			{
				PerformanceFilter.LOGGER.log(Level.SEVERE, "Exception!!!", e);
			}
            // A saved map covering a different number of keys is rejected before any values are
            // compared.
            if (currentMap.keySet().size() != mapInCh.keySet().size()) {
                PerformanceFilter.LOGGER.log(Level.SEVERE, "CACHE_VALIDITY_DEBUG keysets are or different size :: current" + currentMap + " Cache" + mapInCh);
                return false;
            }
            for (Object key : currentMap.keySet()) {
                Object curValue = currentMap.get(key),
                        cacheValue = mapInCh.get(key);
                // The values are boxed Longs, so a reference check alone would reject equal times.
                // For example, two separate Long objects both holding 100 fail != but pass equals
                // and continue.
                if (curValue != cacheValue) {
                    if (curValue != null && curValue.equals(cacheValue)) {
                        // if the object value is different but they are 'equal' then we
                        // should continue the flow
                        continue;
                    }
                    // A key absent from the saved map reads as null and counts as a mismatch.
                    PerformanceFilter.LOGGER.log(Level.SEVERE, "CACHE_VALIDITY_DEBUG Key : {0}, Cache Value : {1}, Actual Value : {2}", new Object[] {key, mapInCh.get(key), currentMap.get(key)});
                    return false;
                }
            }
        } catch (Exception exp) {
            // Failures while collecting keys or reading timestamps surface as a CacheException
            // with CACHE_READ_ERROR.
            throw new CacheException(CacheException.ErrorCode.CACHE_READ_ERROR, exp);
        }
        return true;
    }

	/**
	 * A separate logger name, so timing messages can be routed or filtered on their own.
	 */
	private static final Logger CACHELOGGER = Logger.getLogger(CacheUtil.class.getName() + " CacheLogger");

	public static void logTime(Long startTime, Long endTime, String methodName, String message)
	{
		long totalTime = endTime - startTime;
		// Only durations above 10 are logged: start 1000 and end 1015 gives 15 and is logged,
		// while exactly 10 is not. Note that placeholder {1} is the time and {2} is the message.
		if(totalTime > 10)
		{
			CACHELOGGER.log(Level.SEVERE, "CACHE_TIME_DEBUG Method - {0} , message - {2}, Time - {1}ms", new Object[] {methodName, totalTime, message});
		}
	}
}
