/*
 * Loads every row of the Creator_Properties table once, when the object is built, into an
 * in-memory map keyed by KEY. getProperty then answers from that map and does not query the
 * database again. Each call to getInstance builds a fresh snapshot by running the query again.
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
	 * Filled once by the constructor and not changed afterwards, so it holds the table as it was
	 * at construction.
	 */
	private final Map<String, CreatorProperty> propertyMap;
	
	static ZCProperties getInstance () throws ZCLSQLException {
		return new ZCPropertiesImpl();
	}
	
	private ZCPropertiesImpl () throws ZCLSQLException {
		propertyMap = fetchAllQueries();
	}
	
	@Override
	public CreatorProperty getProperty (String key) throws Exception {
		// Returns null for a key that had no row when the snapshot was taken.
		return propertyMap.get(key);
	}

	private Map<String, CreatorProperty> fetchAllQueries () throws ZCLSQLException {
		Map<String, CreatorProperty> creatorPropertyMap = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Properties")); //No I18N
		selectQuery.addSelectColumn(new Column("Creator_Properties","KEY")); //No I18N
		selectQuery.addSelectColumn(new Column("Creator_Properties","VALUE")); //No I18N
		selectQuery.addSelectColumn(new Column("Creator_Properties","IS_ENCODED")); //No I18N
		// Try-with-resources closes the dataset even if reading a row throws.
		try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);){
			while (ds.next()) {
				String key = (String) ds.getValue("KEY"); //No I18N
				String value = (String) ds.getValue("VALUE"); //No I18N
				boolean isEncoded = (Boolean) ds.getValue("IS_ENCODED"); //No I18N
				// If two rows share a KEY, the row read later replaces the earlier one in the map.
				creatorPropertyMap.put(key, new CreatorProperty(key, value, isEncoded));
			}
		}
		return creatorPropertyMap;
	}

}
