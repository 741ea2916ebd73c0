/*
 * Answers application-ownership questions by querying the Application_Owner table through
 * CreatorDataAccess, sometimes joined to MyUsers or WebApplication to fetch the owner's ZUID,
 * email or application names. Each method builds its own SelectQuery and reads it through a
 * try-with-resources ZCDataSet, so the dataset is closed even on an early return. Rows become a
 * Long, String, boolean, set, list or map. No state is shared beyond the eager singleton, so calls
 * may come in any order. Every ZCLSQLException is rethrown wrapped in an unchecked
 * RuntimeException.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppOwnerProcessorImpl implements AppOwnerProcessor {
    
  /// SINGLETON INSTANCE RETRIEVAL
  /// =================================================      
    
  private static final AppOwnerProcessor INSTANCE = new AppOwnerProcessorImpl();

  private AppOwnerProcessorImpl() {}
  
  public static AppOwnerProcessor getInstance() { 
    return INSTANCE; 
  }
  
  /// PUBLIC INTERFACE
  /// =================================================      
  
  @Override
  public Map<Long,Set<Long>> getUserOwnerApps()
  {
     // Maps each owner's ZUID to the application IDs they own; an empty table yields an empty but
     // mutable HashMap.
     Map<Long,Set<Long>> userOwnedApps = new HashMap<>();
        
     SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
     
     selectQuery.addSelectColumn(new Column("MyUsers","ZUID"));
     selectQuery.addSelectColumn(new Column("Application_Owner","APPLICATION_ID"));
     // The join makes the MyUsers columns, here ZUID, available to the select alongside
     // Application_Owner.
     selectQuery.addJoin(Application_Owner.getReversedUserIdJoin(2));
       
     
     try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {       
         while (zcDataSet.next()) {
           // Positions 1 and 2 follow the order of the addSelectColumn calls above, so reordering
           // those calls would swap ZUID and application ID here.
           var ownerUserZuid = (Long)zcDataSet.getValue(1);      
           var applicationId = (Long)zcDataSet.getValue(2);
           
           // A set per owner collapses duplicate rows, e.g. rows (7,100), (7,100), (7,101) give 7
           // -> {100, 101}.
           Set<Long> ownedApps = userOwnedApps.computeIfAbsent(ownerUserZuid, k -> new HashSet<>());
           ownedApps.add(applicationId);
         }
     }
     catch (ZCLSQLException ex) 
     {
       throw new RuntimeException(ex);
     }
        
     return userOwnedApps;
  }
  
  /**
   *
   * @param applicationId
   * @return UserId of application owner
   */
  @Override
  public Long getAppOwner(Long applicationId) {

    SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
    selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
    Criteria applicationCriteria = ZCCriteria.get(
        new Column("Application_Owner", "APPLICATION_ID"),
        applicationId,
        0
    );
    selectQuery.setCriteria(applicationCriteria);
    Long appCreatorId;
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      // No matching row yields null rather than an exception; if several rows match, only the
      // first one returned is used.
      if (!zcDataSet.next()) {
        appCreatorId = null;
      } else {
        appCreatorId = (Long) zcDataSet.getValue(1);
      }
    } catch (ZCLSQLException ex) {
      throw new RuntimeException(ex);
    }

    return appCreatorId;
  }
  
  @Override
  public String getAppOwnerEmail(Long applicationId) {

    SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
    // Same lookup as getAppOwner, but the join to MyUsers lets it return the owner's EMAIL_ID
    // instead of the USER_ID.
    selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
    selectQuery.addJoin(Application_Owner.getReversedUserIdJoin(2));
    Criteria applicationCriteria = ZCCriteria.get(
        new Column("Application_Owner", "APPLICATION_ID"),
        applicationId,
        0
    );
    selectQuery.setCriteria(applicationCriteria);
    String appCreatorEmail;
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (!zcDataSet.next()) {
        appCreatorEmail = null;
      } else {
        appCreatorEmail = (String) zcDataSet.getValue(1);
      }
    } catch (ZCLSQLException ex) {
      throw new RuntimeException(ex);
    }

    return appCreatorEmail;
  }

  /**
   *
   * @param appIds
   * @return Map Appid and its Creator
   */
  @Override
  public Map<Long, Long> getAppOwners(Set<Long> appIds) {

    SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
    selectQuery.addSelectColumn(
        new Column(
            "Application_Owner",
            "APPLICATION_ID"
        )
    );
    selectQuery.addSelectColumn(
        new Column(
            "Application_Owner",
            "USER_ID"
        )
    );
    // The whole ID set goes into one criterion as an array, so a single query covers every
    // requested application.
    Criteria applicationCriteria = ZCCriteria.get(
        new Column("Application_Owner", "APPLICATION_ID"),
        appIds.toArray(),
        8
    );
    selectQuery.setCriteria(applicationCriteria);
    Map<Long, Long> appCreatorId;
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

      // With no rows an immutable empty map is returned, otherwise a new HashMap, so callers can't
      // count on being able to modify the result.
      if (!zcDataSet.next()) {
        return Collections.emptyMap();
      }

      appCreatorId = new HashMap<>();
      do {
        // Key is the application ID, value the owner's USER_ID; if an application had two rows,
        // the later row overwrites the earlier one.
        appCreatorId.put((Long) zcDataSet.getValue(1), (Long) zcDataSet.getValue(2));
      } while (zcDataSet.next());

    } catch (ZCLSQLException ex) {
      throw new RuntimeException(ex);
    }

    return appCreatorId;
  }

  /**
   *
   * @param userId
   * @return Whether the user is an App Owner
   */
  @Override
  public boolean isAppOwner(Long userId) {

    SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
    selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
    Criteria userIdEqualCriteria = ZCCriteria.get(
            new Column("Application_Owner", "USER_ID"),
            userId,
            0
    );
    selectQuery.setCriteria(userIdEqualCriteria);
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      // Only existence matters: one row is enough and the selected USER_ID value is never read.
      if (!zcDataSet.next()) {
        return false;
      }
    } catch (ZCLSQLException ex) {
      throw new RuntimeException(ex);
    }

    return true;
  }

  /**
   *
   * @param applicationId
   * @param userId
   * @return Whether the user is the owner of the application
   */
  @Override
  public boolean isAppOwner(long applicationId, long userId) {

    SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
    selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
    Criteria applicationCriteria = ZCCriteria.get(
        new Column("Application_Owner", "USER_ID"),
        userId,
        0
    );
    // Both conditions are joined with and, so a row must match user and application together; e.g.
    // user 5 owning only app 9 gives false when asked about app 10.
    applicationCriteria = applicationCriteria.and(
        ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"),
            applicationId,
            0
        )
    );
    selectQuery.setCriteria(applicationCriteria);
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (zcDataSet.next()) {
        // Boolean.TRUE and Boolean.FALSE are auto-unboxed to the primitive boolean return type.
        return Boolean.TRUE;
      }
    } catch (ZCLSQLException ex) {
      throw new RuntimeException(ex);
    }

    return Boolean.FALSE;
  }
  
  /**
   *
   * @param userId
   * @return Application Ids for which a user is an owner
   */
  @Override
  public Set<Long> getAppsAsOwner(Long userId) {

    SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
    selectQuery.addSelectColumn(
            new Column(
                    "Application_Owner",
                    "APPLICATION_ID"
            )
    );
    selectQuery.addJoin(Application_Owner.getReversedUserIdJoin(2));
    Criteria userIdEqualCriteria = ZCCriteria.get(
            new Column("Application_Owner", "USER_ID"),
            userId,
            0
    );
    selectQuery.setCriteria(userIdEqualCriteria);
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

      // No rows gives an immutable empty set, while a hit returns a new mutable HashSet.
      if (!zcDataSet.next()) {
        return Collections.emptySet();
      }

      Set<Long> ownedApps = new HashSet<>();
      do {
        // The HashSet drops any repeated application ID.
        ownedApps.add((Long) zcDataSet.getValue(1));
      } while (zcDataSet.next());

      return ownedApps;
    } catch (ZCLSQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   *
   * @param userId
   * @return Application name for which a user is an owner
   */
  @Override
  public List<String> getAppNamesOwnedByUser(Long userId) {
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
    // The application-ID join brings in WebApplication so its APPLICATION_NAME can be selected for
    // the user's owned rows.
    selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_NAME"));
    selectQuery.addJoin(Application_Owner.getReversedApplicationIdJoin(2));
    Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), userId, 0);
    selectQuery.setCriteria(criteria);
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (zcDataSet.next()) {
        List<String> appNames = new ArrayList<>();
        do {
          // Read by column name rather than position; unlike the sets above, this list keeps
          // duplicate names and follows the dataset's row order.
          appNames.add((String) zcDataSet.getValue("APPLICATION_NAME"));
        } while (zcDataSet.next());

        return appNames;
      }
    } catch (ZCLSQLException ex) {
      throw new RuntimeException(ex);
    }
    // Reached only when the query returned no rows, in which case the caller gets an immutable
    // empty list.
    return Collections.emptyList();
  }
}
