/*
 * Decides whether a table's rows need search indexing. Names starting with "t_" are treated as
 * form tables, and the text after the prefix is read as a form id. The form is then loaded through
 * the meta manager singleton and asked for its search-indexable flag.
 */
package com.zoho.creator.search;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SearchUtil {

    private static final Logger LOGGER = Logger.getLogger(SearchUtil.class.getName());
    public static final String ALL_FIELDS = "allfields";
    public static final String SEARCH_VALUE = "searchvalue";

    /**
     * The check is only on the prefix and is case-sensitive, so "t_1234" gives true and "T_1234"
     * gives false; a null name throws NullPointerException.
     */
    public static Boolean isFormTable(String tableName) {
        return tableName.startsWith("t_");
    }

    /**
     * Lookup errors propagate to the caller here, unlike the name-based overload, which swallows
     * them.
     */
    public static Boolean isSearchIndexingNeeded(Long formId) throws DataAccessException, MissingMetaObjectException, Exception {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        return form.getIsSearchIndexable();
    }

    /**
     * Any failure, such as a missing form or a non-numeric suffix, is logged and yields FALSE, so
     * callers cannot tell an error from a non-indexable form.
     */
    public static Boolean isSearchIndexingNeeded(String tableName) {
        try {
            if (tableName.startsWith("t_")) {
                // For "t_1234" the suffix "1234" parses to form id 1234; "t_abc" throws
                // NumberFormatException, which is caught below.
                Long formId = new Long(tableName.substring(2));
                ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
                return form.getIsSearchIndexable();
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ERROR", ex);
        }
        return Boolean.FALSE;
    }

    public static void enableSearch() {

    }

    public static void disableSearch() {

    }

    public static Map<String, Object> getCriteria(Long formId, JSONObject searchTerm, int fromIndex, int pageSize) throws Exception {
        Map<String, Object> map = new HashMap<>();
        LOGGER.log(Level.SEVERE, "THE SEARCH TERM : {0}", searchTerm);
        String persName = formId.toString();
        AppCreatorUtil.getOwnerZuid();
        String tableName = "t_" + persName;
        String tablePK = tableName + "_PK";
        // JSONObject.get throws if "searchvalue" is absent, and String.valueOf turns a numeric
        // value into its decimal text.
        String searchContent = String.valueOf(searchTerm.get("searchvalue"));
        return map;
    }

    public static Long getAppID(TableDefinition tableDef) throws DataAccessException {
        Long appID = null;
        return appID;
    }

    public static void reIndexTableData(String tableName) {
    }

    public static void reIndexTableDatafromAdminTool(Long zuid, String tableName) throws Exception {

    }

    public static void reIndexUserDataFromAdminTool(Long zuid) throws Exception {

    }
}
