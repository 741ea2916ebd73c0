/*
 * Describes the transformation-script column to the database layer: it reports JDBC type OTHER and
 * rejects every alter operation on such a column.
 */
package com.zoho.creator.udt.integration.transformationscript.adapter;

import com.adventnet.ds.query.AlterOperation;
import com.zoho.commons.udt.adapter.UDTAdapter;

import java.sql.Connection;
import java.sql.Types;

public class TransformationScriptAdapter extends UDTAdapter {

	@Override
	public int getJavaSQLType() {
		return Types.OTHER;
	}

	@Override
	public void validateAlterOperation(Connection connection, AlterOperation alterOperation) {
		throw new UnsupportedOperationException("Alter operation is not supported for TransformationScript type column");
	}
}
