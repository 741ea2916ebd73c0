/*
 * Exposes a single process-wide handler for setup-dependent behaviour: trivial values, record link
 * ids, the cipher column type, the data source choice, column typing and sort columns. The
 * concrete subclass is loaded by reflection from a fixed class name, once, during class
 * initialization, and every caller then reaches it through getInstance.
 */
package com.zoho.creator.cpa.varianthandler;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.CPARuntimeException.InternalErrorCode;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SetupVariantHandler {
	
	private static final Logger LOGGER = Logger.getLogger(SetupVariantHandler.class.getName());
	/**
	 * Final and assigned only in the static block, so once the class has initialized, getInstance
	 * never returns null.
	 */
	private static final SetupVariantHandler INSTANCE;
	
	// Loads the setup-specific implementation by reflection
	static {
		try {
			INSTANCE = (SetupVariantHandler) Class.forName("com.zoho.creator.cpaimpl.variation.SetupVariantHandlerImpl").getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
			// Wrapping the failure in an unchecked exception makes class initialization fail, so
			// later uses of the class also fail instead of retrying the load.
			throw new CPARuntimeException(e, InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, "SetupVariantHandler");
		}
	}
	
	public static SetupVariantHandler getInstance() {
		return INSTANCE;
	}

	public abstract Set<String> getTrivialValues();
	public abstract Long generateRecordLinkId(Long appId, Long tableMeta) throws Exception;
	public abstract String getCipherColumnType();
	public abstract DataSource getDataSource(DataSource dataSource);
	public abstract void setColumnType(Column tableColumn, ColumnDataType columnType);

	public abstract SortColumn getSortColumn(Column meta, boolean asc);
}
