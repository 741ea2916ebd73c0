// Stand-in for the maker's FileWriter: writes raw bytes or CSV rows to a stream.
package com.zoho.commons.io;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;

public interface FileWriter extends AutoCloseable {

	void write(byte[] b) throws Exception;

	void write(byte[] b, int off, int len) throws Exception;

	void writeHeaderRow(String... headers) throws Exception;

	void writeDataRow(Object... values) throws Exception;

	/** Types of the columns of the rows that follow (values are written as their text). */
	void setColumnDataTypes(ColumnDataType... types);
}
