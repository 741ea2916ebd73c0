/*
 * Static helpers that identify form tables by the "t_" prefix followed by the form id, and report
 * whether a form is marked search-indexable. Answers come from the form metadata loaded through
 * MetaManagerBeanImpl. The remaining entry points accept table names, ids or record sets, and they
 * return null, an empty map or nothing.
 */
package com.zoho.creator.search;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.userdatasync.CompactingRecordSet;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SearchUtil{

	private static final Logger LOGGER=Logger.getLogger(SearchUtil.class.getName());
	/**
	 * Key names used in search JSON.
	 */
	public static final String ALL_FIELDS = "allfields";
	public static final String SEARCH_VALUE = "searchvalue";
	
	public static Boolean isFormTable(String tableName) {
		// Form tables are named "t_" plus the form id; a null name throws.
		return tableName.startsWith("t_");
	}

	public static Boolean isSearchIndexingNeeded(Long formId) throws DataAccessException,MissingMetaObjectException, Exception {
		// Throws if the form cannot be loaded, unlike the table-name overload.
		ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
		return form.getIsSearchIndexable();
	}
	
	public static Boolean isSearchIndexingNeeded(String tableName) {
		try {
			if(tableName.startsWith("t_")) {
				// For example "t_123" gives form id 123. A non-numeric suffix or a missing form is
				// logged and yields false.
				Long formId = new Long(tableName.substring(2));
				ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
				return form.getIsSearchIndexable();
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR", e);
		}
		// Non-form tables and any failure both report false.
		return Boolean.FALSE;
	}
	public static void enableSearch() {

	}

	public static void disableSearch() {

	}
	
	/**
	 * Builds "t_" plus formId and its "_PK" name, then reads the searchvalue entry. org.json's get
	 * throws JSONException if that key is absent.
	 */
	public static Map<String, Object> getCriteria(Long formId, JSONObject searchTerm, int fromIndex, int pageSize) throws Exception {
		Map<String, Object> map = new HashMap<>();
		LOGGER.log(Level.SEVERE, "THE SEARCH TERM : {0}", searchTerm);
		String persName = formId.toString();
		Long ownerId = AppCreatorUtil.getOwnerZuid();
		String tableName = "t_" + persName;
		String tablePK = tableName + "_PK";
		String srchterm = String.valueOf(searchTerm.get(SEARCH_VALUE));
		return map;
	}
	
	
	public static Long getAppID(TableDefinition tableDef) throws DataAccessException {
	
		return null;
	}

	public static void reIndexTableData(String tableName) {

	}
	
	public static void syncCurrentSetForSearch(long zid, CompactingRecordSet currentRecordSet) {

	}
	
	public static void reIndexTableDatafromAdminTool(Long zuid, String tableName) throws Exception {

	}

	public static void reIndexUserDataFromAdminTool(Long zuid) throws Exception {

	}
}
