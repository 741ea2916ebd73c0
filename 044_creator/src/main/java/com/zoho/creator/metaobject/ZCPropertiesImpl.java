/*
 * Reads every row of the Creator_Properties table once, when the instance is built, into a map
 * keyed by the KEY column. Lookups are then answered from memory. Since getInstance builds a new
 * object on each call, each call runs the query again.
 */
package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;

import java.util.HashMap;
import java.util.Map;

public class ZCPropertiesImpl implements ZCProperties {
	
	/**
	 * Filled once in the constructor and never changed afterwards.
	 */
	private final Map<String, CreatorProperty> propertyMap;
	
	static ZCProperties getInstance() throws ZCLSQLException {
		return new ZCPropertiesImpl();
	}
	
	private ZCPropertiesImpl() throws ZCLSQLException {
		this.propertyMap = fetchAllQueries();
	}
	
	@Override
	public CreatorProperty getProperty(String key) {
		// Returns null for any key that had no row.
		return propertyMap.get(key);
	}
	
	private Map<String, CreatorProperty> fetchAllQueries() throws ZCLSQLException {
		Map<String, CreatorProperty> creatorPropertyMap = new HashMap<String, CreatorProperty>();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Properties"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "KEY"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "VALUE"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "IS_ENCODED"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "TYPE"));

		// try-with-resources closes the data set even when reading a row throws.
		try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (ds.next()) {
				String key = (String) ds.getValue("KEY");
				String value = (String) ds.getValue("VALUE");
				// The value is unboxed to a primitive boolean, so a row with a null IS_ENCODED
				// throws NullPointerException.
				boolean isEncoded = (Boolean) ds.getValue("IS_ENCODED");
				Integer type = (Integer) ds.getValue("TYPE");
				// If two rows share a key, HashMap.put keeps the later row.
				creatorPropertyMap.put(key, new CreatorProperty(key, value, isEncoded, type));
			}
		}
		
		return creatorPropertyMap;
	}
}
