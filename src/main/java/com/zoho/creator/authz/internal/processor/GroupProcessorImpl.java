/*
 * Maintains tables that map groups to GROUP_ID values. Zoho_Groups and Google_Groups rows map an
 * external group ID string to a GROUP_ID. ZC_Groups rows store a group ID with its name, type and
 * the current account. MyAppGroup rows give a group a profile within one application. The two
 * insert methods return an external-ID-to-GROUP_ID map read back from the rows they just added.
 * The two lookup methods go the other way, from external IDs to GROUP_ID values. Writes go through
 * AppCreatorUtil.getPersistence() in some methods and the static DataAccess in others.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.processor.GroupProcessor;
import com.zoho.creator.authz.user.Group;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GroupProcessorImpl implements GroupProcessor {

  private static final GroupProcessor INSTANCE = new GroupProcessorImpl();

  private GroupProcessorImpl() {
    // Prevent external instantiation
  }

  public static GroupProcessor getInstance() {
    return INSTANCE;
  }

  @Override
  public Map<String, Long> insertIamGroups(Set<String> iamGroupIds) throws DataAccessException {
    DataObject dataObject = new WritableDataObject();

    for (String iamGroupId : iamGroupIds) {
      Row row = new Row("Zoho_Groups");
      row.set("ZOHO_GROUP_ID", iamGroupId);
      dataObject.addRow(row);
    }

    // GROUP_ID is never set above, so reading it below relies on this add filling generated values
    // into the rows of dataObject.
    AppCreatorUtil.getPersistence().add(dataObject);
    Map<String, Long> iamGroupIdVsCreatorGroupIdMap = new HashMap<>();

    Iterator<Row> rowIterator = dataObject.getRows("Zoho_Groups");
    while (rowIterator.hasNext()) {
      Row row = rowIterator.next();
      iamGroupIdVsCreatorGroupIdMap.put(row.getString("ZOHO_GROUP_ID"),
          row.getLong("GROUP_ID"));
    }

    return iamGroupIdVsCreatorGroupIdMap;
  }

  @Override
  public Map<String, Long> insertGoogleGroups(Set<String> googleGroupIds)
      throws DataAccessException {
    DataObject dataObject = new WritableDataObject();

    for (String googleGroupId : googleGroupIds) {
      Row row = new Row("Google_Groups");
      row.set("GOOGLE_GROUP_ID", googleGroupId);
      dataObject.addRow(row);
    }
    DataAccess.add(dataObject);

    Map<String, Long> googleGroupIdVsCreatorGroupIdMap = new HashMap<>();
    Iterator<Row> rowIterator = dataObject.getRows("Google_Groups");
    while (rowIterator.hasNext()) {
      Row row = rowIterator.next();
      googleGroupIdVsCreatorGroupIdMap.put(row.getString("GOOGLE_GROUP_ID"),
          row.getLong("GROUP_ID"));
    }

    return googleGroupIdVsCreatorGroupIdMap;
  }

  @Override
  public void insertZCGroups(Group.Type type, Map<Long, String> creatorGroupIdsVsName)
      throws DataAccessException {
    DataObject dataObject = new WritableDataObject();
    Long zcAccountId =
        MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();

    for (final Map.Entry<Long, String> entry : creatorGroupIdsVsName.entrySet()) {
      Long creatorGroupId = entry.getKey();
      String groupName = entry.getValue();
      Row row = new Row("ZC_Groups");
      row.set("ZC_GROUP_ID", creatorGroupId);
      row.set("ZC_ACCOUNT_ID", zcAccountId);
      row.set("GROUP_NAME", groupName);
      row.set("TYPE", type.getValue());
      dataObject.addRow(row);
    }

    DataAccess.add(dataObject);
  }

  @Override
  public void insertMyAppGroup(Long applicationId, Set<Long> groupIds, Long profileId)
      throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppGroup"));
    selectQuery.addSelectColumn(new Column("MyAppGroup", "*"));
    Criteria criteria = ZCCriteria.get(new Column("MyAppGroup", "APPLICATION_ID"),
        applicationId, Criteria.EQUAL);

    criteria = criteria.and(ZCCriteria.get(new Column("MyAppGroup", "ZC_GROUP_ID"),
        groupIds.toArray(), Criteria.IN));

    selectQuery.setCriteria(criteria);
    DataObject dataObject = DataAccess.get(selectQuery);

    for (Long groupId : groupIds) {
      // This criteria filters rows already loaded into dataObject rather than querying again; the
      // same application was fixed by the query above.
      criteria = ZCCriteria.get(new Column("MyAppGroup", "ZC_GROUP_ID"), groupId, Criteria.EQUAL);
      Row myAppGroupRow = dataObject.getRow("MyAppGroup", criteria);

      if (myAppGroupRow == null) {
        myAppGroupRow = new Row("MyAppGroup");
        myAppGroupRow.set("APPLICATION_ID", applicationId);
        myAppGroupRow.set("ZC_GROUP_ID", groupId);
        myAppGroupRow.set("PROFILE_ID", profileId);
        dataObject.addRow(myAppGroupRow);
      } else {
        myAppGroupRow.set("PROFILE_ID", profileId);
        dataObject.updateRow(myAppGroupRow);
      }
    }

    AppCreatorUtil.getPersistence().update(dataObject);
  }

  @Override
  public Set<Long> getCreatorGroupIdsForIamGroups(Set<String> iamGroupIds) throws UserException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Zoho_Groups"));
    selectQuery.addSelectColumn(new Column("Zoho_Groups", "GROUP_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Zoho_Groups", "ZOHO_GROUP_ID"),
        iamGroupIds.toArray(), Criteria.IN);
    selectQuery.setCriteria(criteria);

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (!dataSet.next()) {
        return Collections.emptySet();
      }

      Set<Long> creatorGroupIds = new HashSet<>();
      do {
        creatorGroupIds.add((Long) dataSet.getValue("GROUP_ID"));
      } while (dataSet.next());

      return creatorGroupIds;
    } catch (ZCLSQLException zclsqlException) {
      throw new UserException(zclsqlException);
    }
  }

  @Override
  public Set<Long> getCreatorGroupIdsForGoogleGroups(Set<String> googleGroupIds)
      throws UserException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Google_Groups"));
    selectQuery.addSelectColumn(new Column("Google_Groups", "GROUP_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Google_Groups", "GOOGLE_GROUP_ID"),
        googleGroupIds.toArray(), Criteria.IN);
    selectQuery.setCriteria(criteria);

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (!dataSet.next()) {
        return Collections.emptySet();
      }

      Set<Long> creatorGroupIds = new HashSet<>();
      do {
        creatorGroupIds.add((Long) dataSet.getValue("GROUP_ID"));
      } while (dataSet.next());

      return creatorGroupIds;
    } catch (ZCLSQLException zclsqlException) {
      throw new UserException(zclsqlException);
    }
  }
}
