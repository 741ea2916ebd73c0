/*
 * Static helpers for form tables, whose names are "t_" followed by the form ID. The helpers check
 * that prefix, look up whether the form is marked search-indexable, and rebuild the table name
 * from a form ID.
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

public class SearchUtil {
    private static final Logger LOGGER = Logger.getLogger(SearchUtil.class.getName());
    
    public static final String ALL_FIELDS = "allfields";
	public static final String SEARCH_VALUE = "searchvalue";
    
    public SearchUtil() {
		super();
	}
    
    public static Boolean isFormTable(String tableName) {
		// A null table name throws NullPointerException here.
		return tableName.startsWith("t_");
	}  

    /**
     * Exceptions from the form lookup reach the caller; compare the String overload, which logs
     * them and returns false.
     */
    public static Boolean isSearchIndexingNeeded(Long formId) throws DataAccessException, MissingMetaObjectException, Exception {
		return ((ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId)).getIsSearchIndexable();
	}

    public static Boolean isSearchIndexingNeeded(String tableName) {
		try {
			// For example, "t_123" looks up form 123. A non-numeric suffix or a failed lookup is
			// logged and gives false, as does any table without the prefix.
			if(tableName.startsWith("t_")) {
				Long formId = new Long ( tableName.substring(2) );
				return ((ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId)).getIsSearchIndexable();
			}
        		}
        		catch(Exception e) {
        			LOGGER.log(Level.SEVERE, "ERROR", e);
   		 	}
		return Boolean.FALSE;
	}
	
    public static void enableSearch() {
	}
	
    public static void disableSearch() {
	}
	
    public static Map<String,Object>  getCriteria(Long formId, JSONObject searchTerm, int fromIndex, int pageSize) throws Exception{
	Map<String, Object> map = new HashMap<String, Object>();
		LOGGER.log(Level.SEVERE, "THE SEARCH TERM : {0}", searchTerm);
		String persName = formId.toString();
		AppCreatorUtil.getOwnerZuid();
		// Rebuilds the form table name with the same "t_" convention that isFormTable checks.
		String tableName = "t_"+persName;
		String tablePK = tableName+"_PK";
		// Throws JSONException when the search term has no searchvalue key.
		String.valueOf(searchTerm.get(SEARCH_VALUE));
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
