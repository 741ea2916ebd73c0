/*
 * Answers portal questions for an application or for an IAM portal id, reading through the
 * persistence layer, a direct database data set, and application metadata. The instance holds no
 * state, and each method builds its own query. Status and domain read the application's
 * customer-portal entity and return null when the application has none. The domain check prefers a
 * custom domain row and otherwise joins the account's client subdomain with the default portal
 * domain suffix. The ZAID check resolves the given id to a target ZAID through IAM, then resolves
 * each associated portal's zaaid the same way until one matches.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.portal.CustomerPortalsDao;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.helper.PortalHelper;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;

import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The implementation of {@link PortalHelper}
 */
public class PortalHelperImpl implements PortalHelper {

  private static final Logger LOGGER = Logger.getLogger(PortalHelperImpl.class.getName());

  private static final PortalHelper INSTANCE = new PortalHelperImpl();

  public static final PortalHelper getInstance() {
    return INSTANCE;
  }

  @Override
  public DataObject getPortalUserDataObject(long applicationId) throws DataAccessException {

    // Each application-user row is joined to its user row on USER_ID, so the result pairs
    // MYAPPUSER_ID with the user's ZUID.
    SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
    selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
    selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
    selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
    selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
    selectQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));

    // Only rows of this application whose user ROLE equals the string "6" are kept, and the whole
    // DataObject is returned rather than single values.
    Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0)
        .and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
    selectQuery.addSortColumn(new SortColumn(new Column("MyAppUsers", "MYAPPUSER_ID"), true));

    selectQuery.setCriteria(cri);
    return AppCreatorUtil.getPersistence().get(selectQuery);
  }

  @Override
  public Long getRegistryIdFromZaaid(Long zaaid) throws ZCLSQLException {

    Table portalEntity = new Table("Customer_Portals");
    SelectQuery query = new SelectQueryImpl(portalEntity);
    query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
    query.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "IAM_PORTAL_ID"), zaaid, 0));

    // Try-with-resources closes the data set on both the early null return and the normal return.
    // Only the first matching row is read.
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
      if (!dataSet.next()) {
        return null;
      }

      // The cast expects PORTAL_ID to come back as a Long, and the result is null when no portal
      // carries this IAM portal id.
      return (Long) dataSet.getValue("PORTAL_ID");
    }
  }

  @Override
  public Long getApplicationIdFromZaaid(Long zaaid) throws ZCLSQLException {

    Table portalEntity = new Table("Customer_Portals");
    SelectQuery query = new SelectQueryImpl(portalEntity);
    query.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
    query.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "IAM_PORTAL_ID"), zaaid, 0));

    // Works the same way as the registry lookup above but reads APPLICATION_ID; a zaaid with no
    // portal gives null.
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
      if (!dataSet.next()) {
        return null;
      }

      return (Long) dataSet.getValue("APPLICATION_ID");
    }
  }

  @Override
  public boolean checkIfZAIDAssociatedPortalAlreadyExists(String zaid) throws ZCLSQLException, IAMException {
    // Long.valueOf throws NumberFormatException when zaid is not numeric, before any IAM call is
    // made.
    Long targetZaid = IAMIntegrator.getInstance().getIAMAppAccount(Long.valueOf(zaid)).getZaid();
    LOGGER.log(Level.SEVERE, "sent Id: {0} target ZAID: {1}", new Object[] { zaid, targetZaid });
    List<Long> portalZaaids = CustomerPortalsDao.getInstance().getZohoOneAssociatedPortalZaaids();
    // Each portal costs one IAM call, and the loop returns on the first match. An empty list gives
    // false.
    for (Long zaaid : portalZaaids) {
      Long associatedZaid = IAMIntegrator.getInstance().getIAMAppAccount(zaaid).getZaid();
      LOGGER.log(Level.SEVERE, "ZAAID: {0}, Associated ZAID: {1}", new Object[] { zaaid, associatedZaid });
      if (targetZaid.equals(associatedZaid)) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public PortalConstants.STATUS getPortalStatus(Long applicationId) throws MetaException, DataAccessException, PortalException {
    // A null applicationId throws IllegalArgumentException before the metadata lookup.
    Preconditions.checkArgument(Objects.nonNull(applicationId));
    
    Customer_Portals portal = 
        MetaManagerBeanImpl.getInstance().getApplication(applicationId).getCustomerPortalEntity();
    
    // An application without a portal entity gives null, not a PortalException.
    if(portal == null) {
      return null;
    }
    
    // The stored status value is mapped to its enum constant by fromValue.
    return PortalConstants.STATUS.fromValue(portal.getStatus());
  }

  @Override
  public String getPortalDomain(Long applicationId) throws MetaException, DataAccessException, PortalException {
    Preconditions.checkArgument(Objects.nonNull(applicationId));
    
    Customer_Portals portal = 
        MetaManagerBeanImpl.getInstance().getApplication(applicationId).getCustomerPortalEntity();
    
    if(portal == null) {
      return null;
    }
    
    String domain;
    // A custom domain id is looked up in My_Domains by MY_DOMAIN_ID, and its DOMAIN_NAME is used
    // as it stands.
    if (portal.getCustomDomain() != null) {
      Long domainId = portal.getCustomDomain();
      DataObject myDomainDobj = AppCreatorUtil.getPersistence().get("My_Domains",
          ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
      Row myDomainRow = myDomainDobj.getRow("My_Domains");
      domain = myDomainRow.getString("DOMAIN_NAME");
    } else {
      ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
      // With no custom domain, a client subdomain of "acme" gives "acme" followed by the
      // DEFAULT_PORTAL_DOMAIN suffix.
      domain = account.getClientSubDomain() + ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
    }
    return domain;
  }
}
