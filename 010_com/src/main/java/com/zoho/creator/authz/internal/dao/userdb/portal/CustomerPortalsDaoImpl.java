/*
 * Reads and updates portal rows in the Customer_Portals table, keyed by portal ID or IAM portal
 * ID. Each lookup builds a SelectQuery, reads it through a ZCDataSet in try-with-resources, and
 * rethrows ZCLSQLException as RuntimeException. Updates build an UpdateQuery keyed on PORTAL_ID.
 * Nothing is cached between calls, so each method hits the database on its own.
 * getPortalDomainInfo joins portals to their domain and application rows and returns them one page
 * at a time.
 */
package com.zoho.creator.authz.internal.dao.userdb.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.portal.CustomerPortalsDao;
import com.zoho.creator.authz.portal.bean.PortalSenderEmail;
import com.zoho.creator.authz.portal.info.PortalDomainInfo;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CustomerPortalsDaoImpl extends CustomerPortalsDao {
  private static final Logger LOGGER = Logger.getLogger(CustomerPortalsDaoImpl.class.getName());

  @Override
  public boolean checkForPortalUserDuplicateEntries(String iamZAID, String emailIdOrMobileNumber) throws DataAccessException {
    // Null checks run before the isEmpty checks so a null argument fails with NullPointerException
    // rather than inside isEmpty.
    Preconditions.checkNotNull(emailIdOrMobileNumber,"EmailId/Mobile Number is null");
    Preconditions.checkNotNull(iamZAID, "zaid/IAM_Portal_ID is null");
    Preconditions.checkArgument(!emailIdOrMobileNumber.isEmpty(),"EmailId/Mobile Number is empty");
    Preconditions.checkArgument(!iamZAID.isEmpty(),"zaid/IAM_Portal_ID is empty");
    // Zero marks "no portal row found" and leads to the false result below.
    long applicationId = 0;
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
    selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
    selectQuery.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "IAM_PORTAL_ID"), iamZAID, 0));

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      // Every matching row is read and each overwrites applicationId, so with several rows the
      // last one yielded decides the application.
      while (dataSet.next()) {
        applicationId = (long) dataSet.getValue("APPLICATION_ID");
      }
    } catch (ZCLSQLException e) {
      throw new RuntimeException(e);
    }
    if (applicationId != 0) {
      return (ClientPortalUtil.getPortalUserId(applicationId, emailIdOrMobileNumber) != null);
    }
    return false;
  }

  @Override
  public Long getApplicationIdFromPortalId(long portalId) {
    Preconditions.checkArgument(portalId > 0, "Portal Id cannot be null");

    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
    selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
    selectQuery.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "PORTAL_ID"), portalId, 0));
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (dataSet.next()) {
        return (Long) dataSet.getValue("APPLICATION_ID");
      }
    } catch (ZCLSQLException exception) {
      throw new RuntimeException(exception);
    }
    return null;
  }

  @Override
  public void updatePortalSenderEmail(PortalSenderEmail senderEmailDetails) throws DataAccessException {
    Preconditions.checkArgument(senderEmailDetails != null, "Invalid PortalSenderEmail bean passed");
    // When the bean is marked default, the literal "Default" is stored in FROM_EMAIL instead of an
    // address, and the bean's own email is ignored.
    String email = senderEmailDetails.isDefault() ? "Default" : senderEmailDetails.getEmail();
    UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
    updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "PORTAL_ID"), senderEmailDetails.getPortalId(), 0));
    updateQuery.setUpdateColumn("FROM_EMAIL", email);
    updateQuery.setUpdateColumn("REPLYTO_EMAIL", senderEmailDetails.getReplyToEmail());
    // Writes through AppCreatorUtil.getPersistence(), while updateAuthenticationModes writes
    // through ZohoCreatorUtil.getPersistenceLite().
    AppCreatorUtil.getPersistence().update(updateQuery);
  }

  @Override
  public Integer getAuthenticationDetails(long portalId) {
    Preconditions.checkArgument(portalId > 0, "Portal Id cannot be null");

    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
    selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
    selectQuery.addSelectColumn(new Column("Customer_Portals", "AUTHENTICATION_MODES"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "PORTAL_ID"), portalId, 0));
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (dataSet.next()) {
        return (Integer) dataSet.getValue("AUTHENTICATION_MODES");
      }
    } catch (ZCLSQLException exception) {
      throw new RuntimeException(exception);
    }
    return null;
  }

  @Override
  public void updateAuthenticationModes(long portalId, int authenticationBitValue) throws DataAccessException {
    Preconditions.checkArgument(portalId > 0, "Invalid Portal ID Passed");
    UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
    updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Customer_Portals", "PORTAL_ID"), portalId, 0));
    // The whole column is overwritten with this int, so callers must pass the full combined value,
    // not a single mode to add.
    updateQuery.setUpdateColumn("AUTHENTICATION_MODES", authenticationBitValue);
    ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
  }

  @Override
  public List<PortalDomainInfo> getPortalDomainInfo(int offset, int batchLimit) {
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
    selectQuery.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
    selectQuery.addSelectColumn(new Column("My_Domains", "MY_DOMAIN_ID"));
    selectQuery.addSelectColumn(new Column("My_Domains", "DOMAIN_NAME"));
    selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
    selectQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[] {"CUSTOM_DOMAIN"}, new String[] {"MY_DOMAIN_ID"}, 1));
    selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
    // A fixed order by PORTAL_ID keeps page boundaries consistent between calls, so consecutive
    // pages neither repeat nor skip rows.
    selectQuery.addSortColumn(new SortColumn(new Column("Customer_Portals", "PORTAL_ID"), true));
    selectQuery.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
    // offset is a 1-based page number turned into a 1-based row index: offset 3 with batchLimit
    // 100 gives (2 * 100) + 1 = 201, so rows 201 to 300 are read.
    int startIndex = ((offset - 1) * batchLimit) + 1;
    selectQuery.setRange(new Range(startIndex, batchLimit));
    List<PortalDomainInfo> portalDomains = new ArrayList<>();
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while (zcDataSet.next()) {
        portalDomains.add(new PortalDomainInfo((Long) zcDataSet.getValue("APPLICATION_ID"), (Long) zcDataSet.getValue("IAM_PORTAL_ID"), (Long) zcDataSet.getValue("MY_DOMAIN_ID"), (String) zcDataSet.getValue("DOMAIN_NAME"), (String) zcDataSet.getValue("LINK_NAME")));
      }
    } catch (ZCLSQLException exception) {
      throw new RuntimeException(exception);
    }
    return portalDomains;
  }
}
