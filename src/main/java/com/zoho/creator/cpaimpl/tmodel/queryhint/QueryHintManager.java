/*
 * Static entry points for stored query index hints. The four read methods hand straight off to
 * IndexHintHandler. Insert and delete methods look up the bean registered as "QueryHintBean" and
 * call it. An insert is validated, then rewritten in place, and only then stored, so the bean
 * receives a hint whose source SQL is already hashed and abstracted. Deletes by field id or by key
 * name do nothing when no ids or names are passed.
 */
package com.zoho.creator.cpaimpl.tmodel.queryhint;

import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.persistence.QueryHintBean;
import com.zoho.creator.cpa.queryhint.FormQueryHint;
import com.zoho.creator.cpaimpl.tmodel.queryhint.indexhint.IndexHintHandler;

import java.util.List;
import java.util.Map;

public class QueryHintManager {
    /**
     * Returns the hints grouped by table for the given query; QueryHintUtil.updateQueryWithHints
     * adds each entry of this map to the query.
     */
    public static Map<Table, List<IndexHintClause>> getQueryIndexHintsForSelectQuery(Long formId, SelectQuery selectQuery, boolean isAggregate) throws Exception {
        return IndexHintHandler.getQueryIndexHintsForSelectQuery(formId, selectQuery, isAggregate);
    }
    
    public static List<FormQueryHint> getFormQueryHints(Long formId) throws Exception {
        return IndexHintHandler.getFormQueryHints(formId);
    }
    
    public static FormQueryHint getQueryIndexHints(Long queryHintId) throws Exception {
        return IndexHintHandler.getQueryIndexHints(queryHintId);
    }
    
    public static FormQueryHint getQueryIndexHints(Long formId, String sourceSqlHash) throws Exception {
        return IndexHintHandler.getQueryIndexHints(formId, sourceSqlHash);
    }
    
    public static void insertQueryHints(FormQueryHint formQueryHint) throws Exception {
        // Validation must come first because the transform parses the source SQL and runs regex
        // replacements on both SQL strings, which would fail on null or blank text.
        QueryHintValidator.validateFormQueryHint(formQueryHint);
        // Mutates the passed object, so the bean stores the hashed and masked form rather than the
        // SQL the caller supplied.
        QueryHintUtil.transformFormQueryHint(formQueryHint);
        QueryHintBean bean = (QueryHintBean) BeanUtil.lookup("QueryHintBean");
        bean.insertQueryHints(formQueryHint);
    }
    
    public static void deleteHintsForForm(Long formId) throws Exception {
        QueryHintBean bean = (QueryHintBean) BeanUtil.lookup("QueryHintBean");
        bean.deleteHintsForForm(formId);
    }
    
    public static void deleteHintsForQueryHint(Long queryHintId) throws Exception {
        QueryHintBean bean = (QueryHintBean) BeanUtil.lookup("QueryHintBean");
        bean.deleteHintsForQueryHint(queryHintId);
    }
    
    public static void deleteHintsForFormFields(Long formId, Long... formCompIds) throws Exception {
        if(formCompIds.length > 0) {
            QueryHintBean bean = (QueryHintBean) BeanUtil.lookup("QueryHintBean");
            bean.deleteHintsForFormFields(formId, formCompIds);
        }
    }
    
    public static void deleteHintsForKeyNames(Long formId, String... keyNames) throws Exception {
        if(keyNames.length > 0) {
            QueryHintBean bean = (QueryHintBean) BeanUtil.lookup("QueryHintBean");
            bean.deleteHintsForKeyNames(formId, keyNames);
        }
    }
}
