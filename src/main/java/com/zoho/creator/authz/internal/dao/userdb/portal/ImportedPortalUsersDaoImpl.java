/*
 * Stores and reads per-user rows of a portal user import in the Imported_Portal_Users table, each
 * row tied to an import request ID. addEntries writes a batch of users with their status codes.
 * The two readers look up one user's display name, or append rows with selected statuses to a
 * caller's list. ZCLSQLException is passed on to callers rather than wrapped.
 */
package com.zoho.creator.authz.internal.dao.userdb.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.portal.ImportedPortalUsersDao;
import com.zoho.creator.authz.portal.bean.NewPortalUser;
import com.zoho.creator.authz.portal.enums.NewPortalUserStatusCode;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.List;
import java.util.Locale;

public class ImportedPortalUsersDaoImpl extends ImportedPortalUsersDao {

  @Override
  public void update() {}

  @Override
  public void delete() {}

  @Override
  public void addEntries(List<NewPortalUser> portalUserList, long importRequestId) throws DataAccessException {
    Preconditions.checkNotNull(portalUserList, "Portal Users List is null");
    // An empty list is rejected with IllegalArgumentException even though the message says null.
    Preconditions.checkArgument(!portalUserList.isEmpty(), "Portal Users List is null");
    Preconditions.checkArgument(importRequestId > 0, "Invalid Import_Request_id");

    // All rows go into one WritableDataObject, so the whole batch is written with a single add
    // call.
    DataObject importedPortalUsersDo = new WritableDataObject();
    Row importedPortalUserRow;
    for (NewPortalUser user : portalUserList) {
      importedPortalUserRow = new Row("Imported_Portal_Users");
      importedPortalUserRow.set("IMPORT_REQUEST_ID", importRequestId);
      importedPortalUserRow.set("EMAIL_ID", user.getEmail());
      importedPortalUserRow.set("USERNAME", user.getName());
      // The user's status enum is stored as its numeric code, which addInvalidImportEmails later
      // maps back with getStatusCodeObject.
      importedPortalUserRow.set("STATUS", user.getStatus().getStatusCode());
      importedPortalUsersDo.addRow(importedPortalUserRow);
    }
    AppCreatorUtil.getPersistenceLite().add(importedPortalUsersDo);
  }

  @Override
  public String getImportedUserDisplayName(long importRequestId, String emailId) throws ZCLSQLException {
    Preconditions.checkArgument(importRequestId > 0, "Invalid Import_Request_ID");
    Preconditions.checkNotNull(emailId, "Email ID is null");
    Preconditions.checkArgument(!emailId.isEmpty(), "Email ID is empty");
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Imported_Portal_Users"));
    selectQuery.addSelectColumn(new Column("Imported_Portal_Users", "IMPORT_REQUEST_ID"));
    selectQuery.addSelectColumn(new Column("Imported_Portal_Users", "USERNAME"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Imported_Portal_Users", "IMPORT_REQUEST_ID"), importRequestId, 0).and(ZCCriteria.get(new Column("Imported_Portal_Users", "EMAIL_ID"), emailId, 0)));

    String displayName = null;
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (dataSet.next()) {
        displayName = (String) dataSet.getValue("USERNAME");
      }
    }

    return displayName;
  }

  @Override
  public List<NewPortalUser> addInvalidImportEmails(long importRequestId, List<NewPortalUser> portalUserList) throws ZCLSQLException {
    Preconditions.checkArgument(importRequestId > 0, "Invalid Import_Request_ID");
    Preconditions.checkNotNull(portalUserList, "Portal Users List is null");
    Preconditions.checkArgument(!portalUserList.isEmpty(), "Portal Users List is null");
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Imported_Portal_Users"));
    selectQuery.addSelectColumn(new Column("Imported_Portal_Users", "IMPORT_REQUEST_ID"));
    selectQuery.addSelectColumn(new Column("Imported_Portal_Users", "EMAIL_ID"));
    selectQuery.addSelectColumn(new Column("Imported_Portal_Users", "STATUS"));
    // Rows of this request are kept by comparing STATUS, with comparator 9, against the
    // in-progress and added status codes.
    selectQuery.setCriteria(ZCCriteria.get(new Column("Imported_Portal_Users", "IMPORT_REQUEST_ID"), importRequestId, 0).and(ZCCriteria.get(new Column("Imported_Portal_Users", "STATUS"), new Integer[] {
        NewPortalUserStatusCode.StatusCodes.PORTAL_USER_IAM_IN_PROGRESS.getStatusCode(), NewPortalUserStatusCode.StatusCodes.PORTAL_USER_ADDED.getStatusCode()
    }, 9)));
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while (dataSet.next()) {
        // Each appended user gets the email, the status decoded from its stored code, and an
        // English locale, whatever locale the user was imported with.
        portalUserList.add(new NewPortalUser((String) dataSet.getValue("EMAIL_ID"), NewPortalUserStatusCode.StatusCodes.getStatusCodeObject(((Integer) dataSet.getValue("STATUS")).intValue()), new Locale("en")));
      }
    }
    return portalUserList;
  }
}
