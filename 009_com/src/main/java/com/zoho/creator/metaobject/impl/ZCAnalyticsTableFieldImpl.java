/*
 * Wraps the analytics-table column rows of one table as field objects and maps each column back to
 * the view field or form field it reads from. getInstances builds one instance for each entity
 * data set returned by fetchAllQueries, under the same Long key. Select columns resolve through
 * the view field fetched from MetaManagerBeanImpl. Criteria columns resolve through the form named
 * by the criteria column's table name. A column that is neither gives null or an empty array.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Criteria_Columns;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class ZCAnalyticsTableFieldImpl extends ZCAnalyticsTableField {

    /**
     * A new HashMap is built on every call, and it is empty when fetchAllQueries finds no rows for
     * the table.
     */
    public static Map<Long, ZCAnalyticsTableField> getInstances(Long tableId) throws Exception {
        Map<Long, ZCAnalyticsTableField> tableFieldMap = new HashMap<>();
        for (Map.Entry<Long, EntityDataSet> entry : fetchAllQueries(tableId).entrySet()) {
            tableFieldMap.put(entry.getKey(), new ZCAnalyticsTableFieldImpl(entry.getValue()));
        }
        return tableFieldMap;
    }

    private ZCAnalyticsTableFieldImpl(EntityDataSet eds) {
        super(eds);
    }

    @Override
    @Deprecated
    public Long getColumnId() {
        return getZRTableColumnEntity().getColumnId();
    }

    @Override
    @Deprecated
    public int getSequenceNumber() {
        // A null sequence number becomes -1, so callers that use the value as an array index must
        // check it first.
        return (getZRTableColumnEntity().getSequenceNumber() != null) ? getZRTableColumnEntity().getSequenceNumber().intValue() : -1;
    }

    @Override
    @Deprecated
    public String getColumnName() {
        return getZRTableColumnEntity().getColumnName();
    }

    @Override
    @Deprecated
    public ColumnType getColumnType() {
        return ColumnType.fromValue(getZRTableColumnEntity().getColumnType().intValue());
    }

    @Override
    @Deprecated
    public ZCViewField getViewField() throws DataAccessException, MissingMetaObjectException {
        if( isSelectField() ){
            return MetaManagerBeanImpl.getInstance().getViewField(getZRTableSelectColumnEntity().getViewComponentId());
        }
        return null;
    }

    @Override
    @Deprecated
    public ZCFormField getFormField() throws DataAccessException, MissingMetaObjectException {
        if( isSelectField() ){
            return getViewField().getFormField();
        }
        if( isCriteriaField() ){
            ZRTable_Criteria_Columns criteriaColumn = getZRTableCriteriaColumnEntity();
            // The form id comes from the criteria column's table name with "t_" removed, so
            // "t_123" gives form 123. A name whose remainder is not a number makes Long.valueOf
            // throw NumberFormatException.
            ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(criteriaColumn.getTableName().replace("t_", "")));
            if( form != null ){
                return form.resolveField(criteriaColumn.getColumnAlias());
            }
        }
        return null;
    }

    @Override
    @Deprecated
    public String[] getQualifiedColumnNames() throws Exception {
        if( isSelectField() ){
            return getViewField().getQualifiedColumnNames();
        }
        if( isCriteriaField() ){
            ZRTable_Criteria_Columns criteriaColumn = getZRTableCriteriaColumnEntity();
            // Builds one alias-qualified name, so table alias "a" and column alias "b" give "a.b".
            return new String[]{criteriaColumn.getTableAlias()+"."+criteriaColumn.getColumnAlias()};
        }
        return ArrayUtils.EMPTY_STRING_ARRAY;
    }
}
