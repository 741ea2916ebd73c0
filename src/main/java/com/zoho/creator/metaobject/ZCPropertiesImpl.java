/*
 * Loads the current account's rows from the Creator_Properties table and serves them by key from
 * an in-memory map. The query keeps COMMON rows only on an on-premise install, and COMMON plus the
 * running service's rows otherwise. The map is filled once when an instance is built, and each
 * getInstance call builds a new instance and queries again.
 */
package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ZCPropertiesImpl implements ZCProperties {

  /**
   * Runs before the constructor body, so a query failure escapes from getInstance; the map is
   * never refreshed after construction.
   */
  private final Map<String, CreatorProperty> propertyMap = fetchAllQueries();

  static ZCProperties getInstance() {
    return new ZCPropertiesImpl();
  }

  private ZCPropertiesImpl() {
    // do nothing
  }

  @Override
  public CreatorProperty getProperty(String key) {
    // Returns null for a key that no loaded row has.
    return propertyMap.get(key);
  }

  private Map<String, CreatorProperty> fetchAllQueries() {
    try {
      Map<String, CreatorProperty> propertyMap = new HashMap<>();
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Properties"));
      selectQuery.addSelectColumn(new Column("Creator_Properties", "ZC_ACCOUNT_ID"));
      selectQuery.addSelectColumn(new Column("Creator_Properties", "SERVICE"));
      selectQuery.addSelectColumn(new Column("Creator_Properties", "KEY"));
      selectQuery.addSelectColumn(new Column("Creator_Properties", "VALUE"));
      selectQuery.addSelectColumn(new Column("Creator_Properties", "IS_ENCODED"));
      selectQuery.addSelectColumn(new Column("Creator_Properties", "TYPE"));
      // Restricts rows to the account ID reported by PublicUserMetaManagerBeanImpl; the SERVICE
      // filter is added to this with and.
      Criteria criteria = ZCCriteria.get(new Column("Creator_Properties", "ZC_ACCOUNT_ID"), PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID(), 0); //No I18N
      if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
        criteria = criteria.and(ZCCriteria.get(new Column("Creator_Properties", "SERVICE"), Service.COMMON.getIntValue(), 0));
      } else {
        Service currentService = Service.getService(System.getProperty("service.name")); //No I18N
        // The running service comes from the service.name system property.
        criteria = criteria.and(ZCCriteria.get(new Column("Creator_Properties", "SERVICE"), new Integer[]{Service.COMMON.getIntValue(), currentService.getIntValue()}, 8));
      }
      selectQuery.setCriteria(criteria);
      ReadOnlyPersistence publicPersistence = PublicUserMetaManagerBeanImpl.getPublicDBNoTransactionReadPersistence();
      DataObject dataObject = publicPersistence.get(selectQuery);
      Iterator rowsItr = dataObject.getRows("Creator_Properties");
      while (rowsItr.hasNext()) {
        Row propertyRow = (Row) rowsItr.next();
        Service service = Service.getService(((Integer) propertyRow.get("SERVICE")).intValue());
        String key = (String) propertyRow.get("KEY");
        String value = (String) propertyRow.get("VALUE");
        // A null IS_ENCODED would throw NullPointerException on unboxing, while TYPE stays boxed
        // and may be null.
        boolean isEncoded = (Boolean) propertyRow.get("IS_ENCODED");
        Integer type = (Integer) propertyRow.get("TYPE");
        // The map is keyed by KEY alone. If COMMON and the current service share a key, the
        // current service's row is kept.
        if (service != Service.COMMON || !propertyMap.containsKey(key)) {
          propertyMap.put(key, new CreatorProperty(service, key, value, isEncoded, type));
        }
      }
      return propertyMap;
    } catch (DataAccessException e) {
      // Wrapped unchecked so the field initializer can call this method.
      throw new RuntimeException(e);
    }
  }
}
