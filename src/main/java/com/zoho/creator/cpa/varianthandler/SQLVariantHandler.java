/*
 * Exposes a single process-wide handler for SQL that differs by database engine: date and time
 * formats, case-insensitive text columns, latitude radian and average columns, group-by columns
 * for functional dependencies and custom sort columns. The subclass is chosen once, at class
 * initialization, from the configured database type, and callers then go through getInstance.
 */
package com.zoho.creator.cpa.varianthandler;

import com.adventnet.ds.query.Column;
import com.zoho.commons.util.ZCLProperties;
import com.zoho.creator.cpa.assist.FunctionalDependencyColumns;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.CPARuntimeException.InternalErrorCode;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SQLVariantHandler {
	
	private static final Logger LOGGER = Logger.getLogger(SQLVariantHandler.class.getName());
	/**
	 * Not final, but it is assigned only in the static block, where each switch branch either sets
	 * it or throws, so it is non-null whenever initialization succeeds.
	 */
	private static SQLVariantHandler INSTANCE;
	
	// Loads the implementation matching the configured database type by reflection
	static {
		try {
			switch(ZCLProperties.getDBType()) {
			case MSSQL:
				INSTANCE =  (SQLVariantHandler) Class.forName("com.zoho.creator.cpaimpl.varianthandler.MSSQLDBVariantHandler").getDeclaredConstructor().newInstance();
				break;
			case MYSQL:
				INSTANCE =  (SQLVariantHandler) Class.forName("com.zoho.creator.cpaimpl.varianthandler.MySQLDBVariantHandler").getDeclaredConstructor().newInstance();
				break;
			case POSTGRES:
				INSTANCE =  (SQLVariantHandler) Class.forName("com.zoho.creator.cpaimpl.varianthandler.PGSQLDBVariantHandler").getDeclaredConstructor().newInstance();
				break;
			default:
				// Any database type without a case here fails initialization with the
				// unsupported-value code, and the message names that type.
				throw new CPARuntimeException(InternalErrorCode.UNSUPPORTED_VALUE_GIVEN, ZCLProperties.getDBType().toString(), "SQLVariantHandler");
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
			// The default branch's own exception is rethrown unchanged so that it keeps its
			// unsupported-value code rather than being rewrapped as an instance-creation failure.
			if(e instanceof CPARuntimeException) {
				throw (CPARuntimeException) e;
			}
			throw new CPARuntimeException(e, InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, "SQLVariantHandler");
		}
	}
	
	public static SQLVariantHandler getInstance() {
		return INSTANCE;
	}

	public abstract String getDBDateFormat(String format);
	public abstract String getDBTimeFormat(String format);
	public abstract Column getCaseInSensitiveTextColumn(Column column);

	public abstract Column getLatLongRadiantColumn(Column latitudeColumn);
	public abstract Column getAverageColumn(Column column);

	public abstract Iterable<Column> getFunctionalDeterminantGroupByColumns(FunctionalDependencyColumns functionalDependencyColumns) throws Exception;

	public abstract Column getCustomSortColumn(Column column, Object[] defaultValues);
}
