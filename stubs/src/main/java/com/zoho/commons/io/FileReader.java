// Stand-in for the maker's FileReader: reads raw bytes or CSV rows from a stream.
package com.zoho.commons.io;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

public interface FileReader extends AutoCloseable {

	int read(byte[] b) throws IOException;

	int read(byte[] b, int off, int len) throws IOException;

	String[] readHeaderRow() throws IOException;

	/** Types of the columns; the data rows read after this give values of these types. */
	void setColumnDataTypes(ColumnDataType[] types);

	/** The next row, or null at the end. */
	Object[] readDataRow() throws IOException, ParseException;

	InputStream getInputStream() throws Exception;
}
