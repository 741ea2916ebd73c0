/*
 * Looks up the application ID of the platform service that links the current developer account to
 * a given client space. It builds one select over the Account table, joined through the
 * service-account joins to the Platform_Service table. It reads the first matching row, and no
 * match becomes an unchecked exception rather than a default value.
 */
package com.zoho.creator.solution.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.duk.annotations.DataSpace;
import com.zoho.duk.annotations.MangoBean;

import java.util.NoSuchElementException;

public class SolutionClientsUtil {
  /**
   * Method to get service app ID
   * 
   * @param developerSpaceId,
   *          the ZAID for the developer's space
   * @param clientSpaceId,
   *          the ZAID for the client space
   * @throws ZCLSQLException
   *           when SQL error occurs
   */
  @MangoBean(transactionType = TransactionType._SUPPORTS)
  public static long getServiceAppIdByClientSpaceId(@DataSpace String developerSpaceId, long clientSpaceId) throws ZCLSQLException {
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Account"));
    selectQuery.addSelectColumn(Column.getColumn("Platform_Service", "APPLICATION_ID"));
    selectQuery.addJoin(Service_Account.getAccountIdJoin(2));
    selectQuery.addJoin(Service_Account.getReversedServiceIdJoin(2));
    // The developer account comes from the current metadata context, not from the developerSpaceId
    // argument, so the caller's context must already point at the developer's account.
    long devAccountId = MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
    // Both conditions must hold: the account row must belong to the client space's SCOPE_ZAID and
    // to this developer's ZC_ACCOUNT_ID.
    selectQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), clientSpaceId, 0).and(new Column("Account", "ZC_ACCOUNT_ID"), devAccountId, 0));
    // Try-with-resources closes the data set on both the return path and the throw path.
    try (ZCDataSet zcDS = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (zcDS.next()) {
        // Only the first row is used; any further matches are ignored. The value at index 1 is the
        // single selected column, APPLICATION_ID, cast to Long.
        return (Long) zcDS.getValue(1);
      } else {
        // NoSuchElementException is unchecked, so callers that catch only ZCLSQLException will not
        // catch it.
        throw new NoSuchElementException("No service found for the given client space ID: " + clientSpaceId);
      }
    }
  }
}
