/*
 * Reads and writes the Application_Admins table, which links users to the applications they
 * administer. Inserts are persisted as DataObject rows and are gated by isValidAppAdminInsert,
 * which consults the account-users and user-permissions helpers held as fields. Deletes build
 * DeleteQuery criteria on application and user ids. Lookups run SelectQuery objects through
 * CreatorDataAccess and wrap ZCLSQLException in the checked UserException. One eagerly built
 * instance is shared through getInstance.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.processor.ApplicationAdminProcessor;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplicationAdminProcessorImpl implements ApplicationAdminProcessor {

  /**
   * Built during class initialization. The instance fields below are set when this constructor
   * runs, so the singleton carries both helpers.
   */
  private static final ApplicationAdminProcessor INSTANCE = new ApplicationAdminProcessorImpl();

  private ApplicationAdminProcessorImpl() {
  }

  /**
   * Supplies the super-admin check in isValidAppAdminInsert, and the next field supplies the
   * administrator check.
   */
  ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
  UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();

  public static ApplicationAdminProcessor getInstance() {
    return INSTANCE;
  }

  @Override
  public void insertApplicationAdmin(long applicationId, long userId, Long loginUserZuid) throws DataAccessException, ZCLSQLException {
    // A user refused by isValidAppAdminInsert is skipped silently: no row is written and no
    // exception is raised.
    if (isValidAppAdminInsert(userId)) {
      DataObject dataObject = DataAccess.constructDataObject();
      Row appAdminRow = new Row("Application_Admins");
      appAdminRow.set("APPLICATION_ID", applicationId);
      appAdminRow.set("USER_ID", userId);
      appAdminRow.set("CREATED_TIME", System.currentTimeMillis());
      // CREATED_BY_ZUID falls back to -1 when no login ZUID is given.
      appAdminRow.set("CREATED_BY_ZUID", loginUserZuid != null ? loginUserZuid : -1L);
      dataObject.addRow(appAdminRow);
      AppCreatorUtil.getPersistence().update(dataObject);
    }
  }

  @Override
  public void insertApplicationAdmin(List<Long> applicationIds, long userId, Long loginUserZuid) throws DataAccessException, ZCLSQLException {
    // A refused user or an empty id list ends the call without touching the database. The validity
    // check runs first, so it is queried even when the list is empty.
    if (isValidAppAdminInsert(userId) && !applicationIds.isEmpty()) {
      DataObject dataObject = DataAccess.constructDataObject();
      for (Long applicationId : applicationIds) {
        Row appAdminRow = new Row("Application_Admins");
        appAdminRow.set("APPLICATION_ID", applicationId);
        appAdminRow.set("USER_ID", userId);
        // The time is read for each row, so rows in one batch can carry slightly different
        // CREATED_TIME values.
        appAdminRow.set("CREATED_TIME", System.currentTimeMillis());
        appAdminRow.set("CREATED_BY_ZUID", loginUserZuid != null ? loginUserZuid : -1L);
        dataObject.addRow(appAdminRow);
      }
      // One update call persists every row built in the loop together.
      AppCreatorUtil.getPersistence().update(dataObject);
    }
  }

  @Override
  public void deleteApplicationAdmin(long applicationId, long userId) throws DataAccessException {
    DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Application_Admins"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), applicationId, 0);
    // The reassigned criteria limits the delete to rows that pair this application with this user.
    criteria = criteria.and(ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userId, 0));
    deleteQuery.setCriteria(criteria);
    AppCreatorUtil.getPersistence().delete(deleteQuery);
  }

  @Override
  public List<Long> getApplicationAdminAppIds(long userId) throws UserException {
    // Ids are returned as a List in data-set order, and an empty list means the user administers
    // no application.
    List<Long> applicationIds = new ArrayList<>();
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Admins"));
    selectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userId, 0);
    selectQuery.setCriteria(criteria);
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while (zcDataSet.next()) {
        applicationIds.add((Long) zcDataSet.getValue("APPLICATION_ID"));
      }
    } catch (ZCLSQLException ex) {
      // Unlike AppOwnerProcessorImpl, SQL failures here reach the caller as the checked
      // UserException.
      throw new UserException(ex);
    }
    return applicationIds;
  }

  @Override
  public boolean isApplicationAdmin(long applicationId, long userId) throws UserException, DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Admins"));
    selectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userId, 0);
    criteria = criteria.and(ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), applicationId, 0));
    selectQuery.setCriteria(criteria);
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (zcDataSet.next()) {
        // True as soon as a row matches, with the Boolean constants unboxed to the primitive
        // return.
        return Boolean.TRUE;
      }
    } catch (ZCLSQLException ex) {
      throw new UserException(ex);
    }
    return Boolean.FALSE;
  }

  @Override
  public boolean isApplicationAdminInAnyEnvApp(long userId) throws UserException {
    SelectQuery envAppAdminSelectQuery = new SelectQueryImpl(new Table("Application_Admins"));
    envAppAdminSelectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));
    envAppAdminSelectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
    // The join links each admin row's APPLICATION_ID to App_Environment.BASE_APPLICATION_ID. The
    // method returns true when this joined query yields any row for the user.
    envAppAdminSelectQuery.addJoin(
        new Join(
            new Table("Application_Admins"),
            new Table("App_Environment"),
            new String[]{"APPLICATION_ID"},
            new String[]{"BASE_APPLICATION_ID"},
            2
        )
    );
    envAppAdminSelectQuery.setCriteria(ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userId, 0));

    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(envAppAdminSelectQuery)) {
      if (zcDataSet.next()) {
        return Boolean.TRUE;
      }
    } catch (ZCLSQLException ex) {
      throw new UserException(ex);
    }
    return Boolean.FALSE;
  }

  @Override
  public boolean isApplicationAdminForAnyApp(long userId) throws UserException {
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Admins"));
    selectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userId, 0);
    // Only the existence of a row matters, so a range is set to limit how many rows are fetched.
    selectQuery.setRange(new Range(0, 1));
    selectQuery.setCriteria(criteria);
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (zcDataSet.next()) {
        return Boolean.TRUE;
      }
    } catch (ZCLSQLException ex) {
      throw new UserException(ex);
    }
    return Boolean.FALSE;
  }

  @Override
  public boolean isApplicationAdminInAny(long userId) throws UserException {
    // Asks the same question as isApplicationAdminForAnyApp but sets no range, so the query itself
    // is not limited.
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Admins"));
    selectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userId, 0);
    selectQuery.setCriteria(criteria);

    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (zcDataSet.next()) {
        return Boolean.TRUE;
      }
    } catch (ZCLSQLException ex) {
      throw new UserException(ex);
    }
    return Boolean.FALSE;
  }

  @Override
  public void deleteApplicationAdminInAllApps(long userId) throws DataAccessException {
    DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Application_Admins"));
    // Removes every admin assignment the user has, across all applications.
    Criteria criteria = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userId, 0);
    deleteQuery.setCriteria(criteria);
    AppCreatorUtil.getPersistence().delete(deleteQuery);
  }

  @Override
  public void deleteApplicationAdmin(long userId, List<Long> applicationIds) throws DataAccessException {
    // The user id comes first here, while the two-long overload of deleteApplicationAdmin takes
    // the application id first, so swapped arguments still compile.
    DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Application_Admins"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userId, 0);
    criteria = criteria.and(ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), applicationIds.toArray(), 8));
    deleteQuery.setCriteria(criteria);
    AppCreatorUtil.getPersistence().delete(deleteQuery);
  }

  @Override
  public void deleteApplicationAdminInApps(long applicationId, List<Long> userIds) throws DataAccessException {
    // Removes admin rows for the listed users within one application, whatever the method name
    // suggests.
    DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Application_Admins"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), applicationId, 0);
    criteria = criteria.and(ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userIds.toArray(), 8));
    deleteQuery.setCriteria(criteria);
    AppCreatorUtil.getPersistence().delete(deleteQuery);
  }

  @Override
  public Set<Long> getApplicationAdminSet(long applicationId) throws UserException {
    // Because this is a Set, a user listed twice for the application appears once, and it stays
    // empty when the application has no admins.
    Set<Long> userIds = new HashSet<>();
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Admins"));
    selectQuery.addSelectColumn(new Column("Application_Admins", "USER_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), applicationId, 0);
    selectQuery.setCriteria(criteria);
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while (zcDataSet.next()) {
        userIds.add((Long) zcDataSet.getValue("USER_ID"));
      }
    } catch (ZCLSQLException ex) {
      throw new UserException(ex);
    }
    return userIds;
  }

/**
 * Users who are super admins or administrators cannot be added as app admins.
 *    
 * @param userId
 * @return True if valid, else false
 * @throws DataAccessException
 * @throws ZCLSQLException
 */ 
  @Override
  public boolean isValidAppAdminInsert(long userId) throws DataAccessException, ZCLSQLException {
    // Because && short-circuits, the administrator check runs only for users who are not super
    // admins.
    return !zcAccountUsers.isSuperAdmin(userId) && !userPermissionsProcessor.isAdministrator(userId);
  }

}
