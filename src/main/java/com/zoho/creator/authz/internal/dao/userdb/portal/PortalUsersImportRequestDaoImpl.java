/*
 * Reads and deletes rows of the Portal_Users_Import_Request table, which ties an IAM job ID to an
 * import request, portal, profile and the user who added it. Lookups are keyed by IAM job ID or
 * portal ID, read only the first row the data set yields, and return null when nothing matches.
 * get also rejects a row without ADDED_BY. Non-positive IDs and null or empty job IDs fail fast
 * through Preconditions before any query runs.
 */
package com.zoho.creator.authz.internal.dao.userdb.portal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.portal.PortalUsersImportRequestDao;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.portal.bean.PortalUserImportRequestBean;
import com.zoho.creator.cda.CreatorDataAccess;

public class PortalUsersImportRequestDaoImpl extends PortalUsersImportRequestDao {

  @Override
  public void insert() throws DataAccessException {

  }

  @Override
  public void delete(long importRequestId) throws DataAccessException {
    Preconditions.checkArgument(importRequestId > 0, "Import_Request_Id is not valid");
    DeleteQuery delQuery = new DeleteQueryImpl("Portal_Users_Import_Request");
    delQuery.setCriteria(ZCCriteria.get(new Column("Portal_Users_Import_Request", "IMPORT_REQUEST_ID"), importRequestId, 0));
    DataAccess.delete(delQuery);
  }

  @Override
  public PortalUserImportRequestBean get(String iamJobId) throws ZCLSQLException, UserException {
    Preconditions.checkNotNull(iamJobId, "IAM_JOB_ID is null");
    Preconditions.checkArgument(!iamJobId.isEmpty(), "IAM_JOB_ID is empty");
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Portal_Users_Import_Request"));
    selectQuery.addSelectColumn(new Column("Portal_Users_Import_Request", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Portal_Users_Import_Request", "IAM_JOB_ID"), iamJobId, 0));
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (!dataSet.next()) {
        return null;
      }
      // The check runs before the bean is built, so a row missing ADDED_BY surfaces as
      // UserException instead of a bean without its adder.
      if (dataSet.getValue("ADDED_BY") == null) {
        throw new UserException("ADDED_BY value is null");
      }
      return new PortalUserImportRequestBean((Long) dataSet.getValue("IMPORT_REQUEST_ID"), (Long) dataSet.getValue("PORTAL_ID"), iamJobId, (Long) dataSet.getValue("PROFILE_ID"), (Long) dataSet.getValue("ADDED_BY"));
    }

  }

  @Override
  public Long getImportRequestIdFromIAMJobID(String iamJobId) throws ZCLSQLException {
    Preconditions.checkNotNull(iamJobId, "IAM_JOB_ID is null");
    Preconditions.checkArgument(!iamJobId.isEmpty(), "IAM_JOB_ID is empty");
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Portal_Users_Import_Request"));
    selectQuery.addSelectColumn(new Column("Portal_Users_Import_Request", "IMPORT_REQUEST_ID"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Portal_Users_Import_Request", "IAM_JOB_ID"), iamJobId, 0));
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (!dataSet.next()) {
        return null;
      }
      return (Long) dataSet.getValue("IMPORT_REQUEST_ID");
    }
  }

  @Override
  public Long getImportRequestIdFromPortalID(long portalID) throws ZCLSQLException {
    Preconditions.checkArgument(portalID > 0, "PortalID is not valid");
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Portal_Users_Import_Request"));
    selectQuery.addSelectColumn(new Column("Portal_Users_Import_Request", "IMPORT_REQUEST_ID"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Portal_Users_Import_Request", "PORTAL_ID"), portalID, 0));
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (!dataSet.next()) {
        return null;
      }
      return (Long) dataSet.getValue("IMPORT_REQUEST_ID");
    }
  }

  @Override
  public Long getProfileIdFromPortalID(long portalID) throws ZCLSQLException {
    Preconditions.checkArgument(portalID > 0, "PortalID is not valid");
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Portal_Users_Import_Request"));
    selectQuery.addSelectColumn(new Column("Portal_Users_Import_Request", "PROFILE_ID"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Portal_Users_Import_Request", "PORTAL_ID"), portalID, 0));
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (!dataSet.next()) {
        return null;
      }
      return (Long) dataSet.getValue("PROFILE_ID");
    }
  }

}
