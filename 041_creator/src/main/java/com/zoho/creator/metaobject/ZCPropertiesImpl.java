/*
 * Reads the current account's Creator_Properties rows once, at construction, into a map keyed by
 * KEY that getProperty serves. On-premise builds load only COMMON-service rows; otherwise both
 * COMMON rows and rows for the service named by the service.name system property are loaded. SQL
 * and data-access failures are rethrown wrapped in a RuntimeException from getInstance.
 */
package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;

import java.util.HashMap;
import java.util.Map;

public class ZCPropertiesImpl implements ZCProperties{

	/**
	 * Built once and never changed; getProperty returns null for a key with no row.
	 */
	private final Map<String, CreatorProperty> propertyMap;

	static ZCProperties getInstance() {
		return new ZCPropertiesImpl();
	}

	private ZCPropertiesImpl() {
		propertyMap = fetchAllQueries();
	}

	@Override
	public CreatorProperty getProperty(String key) {
		return propertyMap.get(key);
	}

	private Map<String, CreatorProperty> fetchAllQueries() {
		try {
			Map<String, CreatorProperty> propertyMap = new HashMap<>();
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Properties"));
			selectQuery.addSelectColumn(new Column("Creator_Properties", "SERVICE"));
			selectQuery.addSelectColumn(new Column("Creator_Properties", "KEY"));
			selectQuery.addSelectColumn(new Column("Creator_Properties", "VALUE"));
			selectQuery.addSelectColumn(new Column("Creator_Properties", "IS_ENCODED"));
			selectQuery.addSelectColumn(new Column("Creator_Properties", "TYPE"));
			// The account id comes from the PublicUserMetaManagerBeanImpl instance, so only the
			// current account's properties are loaded.
			Criteria criteria = ZCCriteria.get(new Column("Creator_Properties", "ZC_ACCOUNT_ID") , PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID() , 0);
			if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
				criteria = criteria.and(ZCCriteria.get(new Column("Creator_Properties", "SERVICE"), ZCProperties.Service.COMMON.getIntValue(), 0));
			}
			else {
				// The running service is resolved from the service.name system property, so that
				// property has to be set in non-on-premise deployments.
				Service currentService = Service.getService(System.getProperty("service.name"));
				criteria = criteria.and(ZCCriteria.get(new Column("Creator_Properties", "SERVICE") ,
						new Integer[] { ZCProperties.Service.COMMON.getIntValue(),currentService.getIntValue()} ,
						8));
			}
			selectQuery.setCriteria(criteria);

			try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (ds.next()) {
					Service service = Service.getService(((Integer) ds.getValue("SERVICE")).intValue());
					String key = (String) ds.getValue("KEY");
					String value = (String) ds.getValue("VALUE");
					// IS_ENCODED is unboxed to a primitive boolean, so a null in that column fails
					// with a NullPointerException.
					boolean isEncoded = (Boolean) ds.getValue("IS_ENCODED");
					Integer type = (Integer) ds.getValue("TYPE");
					// If a KEY exists for both COMMON and the current service, the later row
					// overwrites the earlier one, and the query sets no sort to fix that order.
					propertyMap.put(key, new CreatorProperty(service, key, value, isEncoded, type));
				}
			}
			return propertyMap;
		} catch (ZCLSQLException | DataAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
