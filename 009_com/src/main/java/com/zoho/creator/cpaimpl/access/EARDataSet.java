/*
 * Reads rows from a ZCDataSet built from a SelectQuery and post-processes each value using the
 * ZCField list supplied with it, which must list the fields in the same order as the query's
 * select columns. getValue maps the 1-based column index onto that list, so column 3 uses
 * zcFields.get(2).
 */
package com.zoho.creator.cpaimpl.access;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.SQLException;
import java.sql.Time;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EARDataSet implements AutoCloseable {
	
	private static final Logger LOGGER = Logger.getLogger(EARDataSet.class.getName());
	
	private ZCDataSet dataSet;
	private List<ZCField> zcFields;
	
	public EARDataSet(SelectQuery selQuery, List<ZCField> zcFields) throws Exception {
		dataSet = CPADataAccess.getZCDataSet(selQuery);
		this.zcFields = zcFields;
	}
	
	public Object getValue(int columnIndex) throws Exception {
		Object val = dataSet.getValue(columnIndex);
		ZCField zcField = zcFields.get(columnIndex - 1);
		if (zcField instanceof ZCFormField) {
			ZCFormField formField = (ZCFormField) zcField;
			// Encrypted values are cast to String and converted to their actual value first; the
			// time check below then sees that converted value, not the raw column value.
			if (formField.isEncrypted()) {
				val = EARInternalUtil.getActualValue(formField, (String) val);
			}
			if (CPAImplUtil.isConclusiveTimeField(formField) && val != null) {
				val = com.zoho.creator.cda.dbtype.Time.from((Time)val);
			}
		}
		
		return val;
	}
	
	public boolean next() throws SQLException {
		return dataSet.next();
	}
	
	public ZCField getZCField(int columnIndex) {
		return zcFields.get(columnIndex - 1);
	}

	@Override
	public void close() throws Exception {
		if (dataSet != null) {
			try {
				dataSet.close();
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while closing ZCDataSet", ex);
				// Rethrown after logging so try-with-resources callers still see the failure.
				throw ex;
			}
		}
	}
}
