/*
 * Wraps a ZCDataSet opened from a SelectQuery and returns column values with encrypted columns
 * decrypted and time columns converted, guided by a list of ZCField objects aligned with the
 * selected columns. Callers loop on next, read columns by 1-based index through getValue or
 * getZCField, and close it, for example through try-with-resources since it is AutoCloseable.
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

public class EARDataSet implements AutoCloseable {

  private static final Logger LOGGER = Logger.getLogger(EARDataSet.class.getName());

  private ZCDataSet dataSet;
  /**
   * Index i holds the field of result column i+1, so its order must match the query's select
   * columns.
   */
  private List<ZCField> zcFields;

  public EARDataSet(SelectQuery selQuery, List<ZCField> zcFields) throws Exception {
    this.dataSet = CPADataAccess.getZCDataSet(selQuery);
    this.zcFields = zcFields;
  }

  public Object getValue(int columnIndex) throws Exception {
    Object val = this.dataSet.getValue(columnIndex);
    // Column 1 maps to zcFields.get(0), which converts the data set's 1-based index.
    ZCField zcField = zcFields.get(columnIndex - 1);
    if (zcField instanceof ZCFormField) {
      ZCFormField formField = (ZCFormField) zcField;
      if (formField.isEncrypted()) {
        // An encrypted column is cast to String before decryption.
        val = EARInternalUtil.getActualValue(formField, (String) val);
      }
      // Runs on the value after decryption; a null value is returned unchanged.
      if (CPAImplUtil.isConclusiveTimeField(formField) && (val != null)) {
        val = com.zoho.commons.db.rdbms.datatype.Time.from((Time) val);
      }
    }
    return val;
  }

  public boolean next() throws ZCLSQLException {
    return this.dataSet.next();
  }

  public ZCField getZCField(int columnIndex) {
    return this.zcFields.get(columnIndex - 1);
  }

  @Override
  public void close() throws ZCLSQLException {
    if (dataSet != null) {
      try {
        this.dataSet.close();
      } catch (Exception ex) {
        LOGGER.log(Level.SEVERE, "Exception while closing ZCDataSet", ex);
        // Rethrows after logging so the caller still sees the close failure.
        throw ex;
      }
    }
  }
}
