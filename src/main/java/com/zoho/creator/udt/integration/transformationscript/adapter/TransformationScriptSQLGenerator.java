/*
 * Builds SQL for transformation-script columns. They are stored as TEXT, and criteria values,
 * default values, grouping and ordering are all rejected.
 */
package com.zoho.creator.udt.integration.transformationscript.adapter;

import com.adventnet.db.adapter.Ansi92SQLGenerator;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.zoho.commons.udt.adapter.UDTSQLGenerator;

public class TransformationScriptSQLGenerator extends UDTSQLGenerator {

	private final static String DB_DATATYPE = "TEXT";
	
	@Override
	public String getDBDataType(ColumnDefinition columnDefinition) {
		// Every column gets the same type, whatever its definition says.
		return DB_DATATYPE;
	}

	@Override
	public String getValue(Object value, int operator, boolean isCaseSensitive) {
		// Throws for every value, so no criteria literal is ever rendered for this column type.
		throw new UnsupportedOperationException(
				"Unsupported value in criteria for TransformationScript column - only NULL is allowed");
	}

	@Override
	public String handleCaseSensitive(String value, boolean isCaseSensitive, boolean isEncrypted,
			Ansi92SQLGenerator.Clause clause) {
		// The base handling runs first. Then GROUP BY and ORDER BY throw, and every other clause
		// returns the base result.
		value = super.handleCaseSensitive(value, isCaseSensitive, isEncrypted, clause);
		if (clause == Ansi92SQLGenerator.Clause.GROUPBY || clause == Ansi92SQLGenerator.Clause.ORDERBY) {
			throw new UnsupportedOperationException(
					"Unsupported query operation on TransformationScript column");
		}
		return value;
		
	}

	@Override
	public String getDefaultValue(Object value) {
		throw new UnsupportedOperationException("Default value is not supported for TransformationScript.");
		}

}
