/*
 * Wraps a ZCDataSet opened for a select query and returns column values adjusted for each field.
 * Values of encrypted form fields pass through EARInternalUtil.getActualValue, and conclusive time
 * fields are converted to the commons Time type. Column indexes are 1-based, and zcFields must
 * follow the order of the select columns.
 */
package com.zoho.creator.cpaimpl.access;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Time;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CPADataSet implements AutoCloseable {

    private static final Logger LOGGER = Logger.getLogger(CPADataSet.class.getName());

    private final ZCDataSet dataSet;
    private final List<ZCField> zcFields;

    /* Constructs CPADataSet Object */
    public CPADataSet(SelectQuery selQuery, List<ZCField> zcFields) throws Exception {
        // The data set is opened here, at construction, and stays open until close().
        this.dataSet = CPADataAccess.getZCDataSet(selQuery);
        this.zcFields = zcFields;
    }

    /* Returns value of field specified by columnIndex */
    public Object getValue(int columnIndex) throws Exception {
        Object val = dataSet.getValue(columnIndex);
        // Column indexes start at 1 while the list starts at 0, so index 1 maps to
        // zcFields.get(0).
        ZCField zcField = this.zcFields.get(columnIndex - 1);
        if (zcField instanceof ZCFormField) {
            ZCFormField formField = (ZCFormField) zcField;
            if (formField.isEncrypted()) {
                // Encrypted values are read as a String, and this runs before the time check, so a
                // field that is both is converted from this result.
                val = EARInternalUtil.getActualValue(formField, (String) val);
            }
            // Null values stay null, and only non-null values are cast to java.sql.Time and
            // converted.
            if (CPAImplUtil.isConclusiveTimeField(formField) && val != null) {
                val = com.zoho.commons.db.rdbms.datatype.Time.from((Time) val);
            }
        }
        return val;
    }

    /* Checks if there is next row */
    public boolean next() throws ZCLSQLException {
        return this.dataSet.next();
    }

    /* Returns ZCField Object specified by columnIndex */
    public ZCField getZCField(int columnIndex) {
        return this.zcFields.get(columnIndex - 1);
    }

    /* Closes CPADataSet Object */
    @Override
    public void close() throws ZCLSQLException {
        if (dataSet != null) {
            try {
                this.dataSet.close();
            } catch (Exception ex) {
                // A failure while closing is logged and then rethrown to the caller.
                LOGGER.log(Level.SEVERE, "Exception while closing ZCDataSet", ex);
                throw ex;
            }
        }
    }
}
