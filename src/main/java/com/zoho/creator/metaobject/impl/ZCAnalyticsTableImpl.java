/*
 * Reads one analytics table's ids from its table entity and derives its fields, column types and
 * header row. Fields come from MetaManagerBeanImpl keyed by the ZC table id. The based-on view is
 * looked up by the table's parent page component id, and the application id is reached from it
 * through the view's base form.
 */
package com.zoho.creator.metaobject.impl;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCAnalyticsTableImpl extends ZCAnalyticsTable {

    /**
     * The logger takes its name from the ZCAnalyticsTable base class, not from this class.
     */
    private static final Logger LOGGER = Logger.getLogger(ZCAnalyticsTable.class.getName());

    public static ZCAnalyticsTable getInstance(Long tableId) throws Exception {
        return new ZCAnalyticsTableImpl(tableId);
    }

    private ZCAnalyticsTableImpl(Long tableId) throws Exception {
        super(tableId);
    }

    @Override
    @Deprecated
    public Long getZCTableId() {
        return getTableEntity().getZcTableId();
    }

    @Override
    @Deprecated
    public Long getZRTableId() {
        return getTableEntity().getZrTableId();
    }

    @Override
    @Deprecated
    public Long getZCParentPageCompId() {
        return getTableEntity().getPageComponentId();
    }

    @Override
    @Deprecated
    public Collection<ZCAnalyticsTableField> getFields() throws Exception {
        return MetaManagerBeanImpl.getInstance().getAnalyticsTableFields(getZCTableId());
    }

    @Override
    @Deprecated
    public ZCView getBasedOnView() throws Exception {
        return MetaManagerBeanImpl.getInstance().getView(getZCParentPageCompId());
    }

    @Override
    @Deprecated
    public Long getApplicationId() throws Exception {
        return getBasedOnView().getBaseForm().getApplicationId();
    }

    @Override
    @Deprecated
    public Map<String, ZCAnalyticsTableField.ColumnType> getColumnTypeMap() throws Exception {
        Map<String, ZCAnalyticsTableField.ColumnType> columnTypeMap = new HashMap<>();
        for (ZCAnalyticsTableField reportField : getFields()) {
            // Keys are column names, so when two fields share a name only the last one's type
            // remains.
            columnTypeMap.put(reportField.getColumnName(), reportField.getColumnType());
        }
        return columnTypeMap;
    }

    @Override
    @Deprecated
    public String[] getHeaderArray() throws Exception {
        Collection<ZCAnalyticsTableField> fields = getFields();
        // Slot 0 is kept for the record link header, so sequence numbers must run from 1 to the
        // field count. Three fields numbered 1, 2 and 3 give a four-slot array with
        // "RECORD_LINK_ID" first. A sequence number of -1 or above the field count throws
        // ArrayIndexOutOfBoundsException.
        String[] headerArray = new String[fields.size() + 1];
        for (ZCAnalyticsTableField field : fields) {
            LOGGER.log(Level.INFO, " \n\n FIELD SEQUENCE NUMBER {0} \n\n COLUMN NAME ::::: {1} \n\n", new Object[]{
                field.getSequenceNumber(), field.getColumnName()});
            headerArray[field.getSequenceNumber()] = field.getColumnName();
        }
        // This is written after the loop, so it replaces any field whose sequence number is 0.
        headerArray[0] = "RECORD_LINK_ID";
        return headerArray;
    }
}
