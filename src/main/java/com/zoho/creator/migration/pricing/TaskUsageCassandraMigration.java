/*
 * Copies per-account task usage counters from an older Cassandra column family into newer CQL
 * tables. It covers each resetting task type and each of the last 200 days, then records a feature
 * flag so later runs stop early. migrateData drives the run: initData loads the account, scope,
 * time zone and feature-flag rows into instance fields. The loop then calls
 * cassandraReadAndPopulate for each day and task type, once per usage bucket. persistData finally
 * marks feature 535 as enabled in the same DataObject that initData read.
 */
package com.zoho.creator.migration.pricing;

import com.adventnet.appcreator.taskusage.TaskUsageUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.newcassandracluster.CassandraConnectionHandler;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.prettyprint.hector.api.beans.ColumnSlice;
import me.prettyprint.hector.api.beans.HColumn;
import me.prettyprint.hector.api.factory.HFactory;
import me.prettyprint.hector.api.query.QueryResult;
import me.prettyprint.hector.api.query.SliceQuery;

public class TaskUsageCassandraMigration {

  private static Logger logger = Logger.getLogger(TaskUsageCassandraMigration.class.getName());

  public static final String MIGRATION_FAILURE = "FAILURE";
  public static final String MIGRATION_SUCCESS = "SUCCESS";
  public static final String ALREADY_MIGRATED = "ALREADY_MIGRATED";

  private final static String MAX_LIMIT_SUFFIX = "ML";
  private final static String MAX_COUNT_OF_DAY_SUFFIX = "MCP";
  private final static String CURRENT_COUNT_SUFFIX = "CC";
  private final static String OVERFLOW_COUNT_SUFFIX = "OC";
  private final static String NOTIFICATION_STATUS_SUFFIX = "NS";
  /**
   * Maps each task type id written to the task_type column to the prefix used in the old column
   * names; a LinkedHashMap keeps the listed order, so task types are processed in that order each
   * day.
   */
  private static final Map<Integer, String> RESETTING_TASKS = new LinkedHashMap<Integer, String>();

  /**
   * Number of days migrated, counting back from today; day offsets run from 0 to 199.
   */
  private static final int DATA_AVAILABLE_DAYS = 200;

  private SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMdd");
  private SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyyMM");

  /**
   * scopeId, userTZone, accountId, the two flags and featureDobj are filled only by initData, so
   * cassandraReadAndPopulate needs initData to have run first; otherwise the old row key would
   * start with "null_".
   */
  private Long scopeId = null;
  private Long creatorUserId = null;
  private String userTZone = null;

  private boolean isC6PricingPropEnabled = false;
  private boolean isNewCassandraPropEnabled = false;

  private Long accountId = null;
  private DataObject featureDobj = null;

  static {
    RESETTING_TASKS.put(2103, "E_");
    RESETTING_TASKS.put(2106, "WH_");
    RESETTING_TASKS.put(2104, "Z_");
    RESETTING_TASKS.put(2107, "DA_");
    RESETTING_TASKS.put(2108, "FAAS_");
    RESETTING_TASKS.put(3001, "SA_");
    RESETTING_TASKS.put(2102, "SH_");
    RESETTING_TASKS.put(2105, "SMS_");
  }

  /**
   * Takes the creator space id from TaskUsageUtil; it becomes the creator_space_id value of every
   * new row.
   */
  public TaskUsageCassandraMigration() throws Exception {
    creatorUserId = TaskUsageUtil.getCreatorSpaceID();
  }

  public TaskUsageCassandraMigration(Long creatorUserId) {
    this.creatorUserId = creatorUserId;
  }

  /**
   * Loads the account context from the database, throwing if the role-1 user, the ZC_Account row
   * or its joined Account_Info row is missing, so a run never goes on with a partial context.
   */
  private void initData() throws Exception {
    
    SelectQuery myUserQuery = new SelectQueryImpl(new Table("MyUsers"));
    myUserQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
    myUserQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
    myUserQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
    Criteria criteria = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
    myUserQuery.setCriteria(criteria);
    
    DataObject myUserObj = DataAccess.get(myUserQuery);
    // Only the first matching user is used; its ZUID is what the IAM time zone lookup needs.
    Row userRow = myUserObj.getRow("MyUsers");
    if (userRow == null) {
      throw new Exception("Terminating the migration, because user with Super_Admin role cannot be null.");
    }
    Long zuId = (Long) userRow.get("ZUID");

    SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
    accountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Account_Info", "ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Account_Info", "SAS_LOGIN_ID"));
    accountQuery.addJoin(new Join("ZC_Account", "Account_Info", new String[] { "ZC_ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 1));
  
    DataObject zcAccountObj = DataAccess.get(accountQuery);

    Row zcAccountRow = zcAccountObj.getRow("ZC_Account");
    if (zcAccountRow == null) {
      throw new Exception("Terminating the migration, because ZC_ACCOUNT row cannot be null for an account.");
    }
    this.accountId = (Long) zcAccountRow.get("ZC_ACCOUNT_ID");

    Row zcAccountInfoRow = zcAccountObj.getRow("Account_Info", zcAccountRow);
    if (zcAccountInfoRow == null) {
      throw new Exception("Terminating the migration, because ACCOUNT_INFO row cannot be null for an account.");
    }
    // SAS_LOGIN_ID is the scope id that prefixes the old Cassandra row keys; the new rows use
    // creatorUserId instead.
    this.scopeId = (Long) zcAccountInfoRow.get("SAS_LOGIN_ID");

    this.userTZone = AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(zuId));
    
    SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
    featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_ID"));
    featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID"));
    featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "FEATURE_ID"));
    featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_MODE"));
    
    // Fetches the account's rows for both feature ids in one query and keeps the DataObject, so
    // persistData can later update or add the 535 row within it.
    Criteria featureCriteria = CDACriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), new Integer[] { 535, 939 }, 8);
    featureCriteria = featureCriteria.and(CDACriteria.get(new Column("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID"), this.accountId, 0));
    
    featureQuery.setCriteria(featureCriteria);
    
    featureDobj = DataAccess.get(featureQuery);
    
    // A missing 939 row leaves the flag false; any nonzero USAGE_MODE turns it on and adds the
    // pre-production bucket to the migration.
    Row c6PricingModelRow = featureDobj.getRow("ZC_Feature_UsageMode", CDACriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), Integer.valueOf(939), 0));
    if(c6PricingModelRow != null) {
      int usageMode = (Integer) c6PricingModelRow.get("USAGE_MODE");
      isC6PricingPropEnabled = usageMode != 0;
    }
    
    // The 535 row is the completion marker that persistData sets to 1.
    Row newCassandraPropRow = featureDobj.getRow("ZC_Feature_UsageMode", CDACriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), Integer.valueOf(535), 0));
    if(newCassandraPropRow != null) {
      int usageMode = (Integer) newCassandraPropRow.get("USAGE_MODE");
      isNewCassandraPropEnabled = usageMode != 0;
    }
  }

  /**
   * Returns ALREADY_MIGRATED without touching Cassandra when the 535 flag is already set. Returns
   * SUCCESS after all days and task types are copied and the flag is saved. Any exception
   * propagates before persistData, so the flag stays unset and a later run repeats the whole copy.
   */
  public String migrateData() throws Exception {
    initData();
    logger.log(Level.SEVERE, "Resetting tasks usage cassandra data migration started.");
    String migrationStatus = MIGRATION_FAILURE;
    if(isNewCassandraPropEnabled) {
      return ALREADY_MIGRATED;
    }
    
    for (int day = 0; day < DATA_AVAILABLE_DAYS; day++) {
      // Day offset 0 gives the start of today in the user's zone, offset 1 gives yesterday, and so
      // on, since the offset is negated.
      Timestamp userTime = WorkEngineUtil.getUserStartTimeInPST(this.userTZone, day * -1);
      // Clearing nanoseconds leaves only whole-second precision before the timestamp is formatted
      // into a key.
      userTime.setNanos(0);
      Iterator<Map.Entry<Integer, String>> taskTypesIt = RESETTING_TASKS.entrySet().iterator();

      while (taskTypesIt.hasNext()) {
        Map.Entry<Integer, String> taskType = taskTypesIt.next();
        Integer taskLimitKey = taskType.getKey();
        String taskPrefix = taskType.getValue();

        // SMS tasks are tracked per month, the others per day
        String rowKey = null;
        // Both the SH_ and SMS_ prefixes get a yyyyMM key, so every day of a month yields the same
        // key and that month's row is read and written again for each of those days.
        if ("SH_".equals(taskPrefix) || "SMS_".equals(taskPrefix)) {
          yearMonthFormat.setTimeZone(TimeZone.getTimeZone(this.userTZone));
          rowKey = yearMonthFormat.format(new Date(userTime.getTime()));
        }
        else {
          date_format.setTimeZone(TimeZone.getTimeZone(this.userTZone));
          rowKey = date_format.format(new Date(userTime.getTime()));
        }

        cassandraReadAndPopulate(FnBeanEnums.UsageBucket.PRODUCTION_APPS, taskPrefix, taskLimitKey, rowKey);

        // The production bucket is always migrated; the pre-production bucket only when the 939
        // feature flag was on.
        if(isC6PricingPropEnabled) {
          cassandraReadAndPopulate(FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS, taskPrefix, taskLimitKey, rowKey);
        }
      }
    }

    //After successful storage of data in new Cassandra
    
    persistData(); 
    
    migrationStatus = MIGRATION_SUCCESS;
    logger.log(Level.SEVERE, "Resetting tasks usage cassandra data migration completed.");
    return migrationStatus;
  }

  @SuppressWarnings("unchecked")
  public void cassandraReadAndPopulate(FnBeanEnums.UsageBucket usageBucket, String taskPrefix, Integer taskLimitKey, String rowKey) throws Exception {

    // For example, scope id 42 and key yyyyMMdd give the row key 42_yyyyMMdd.
    String dateWithScopeRowKey = this.scopeId + "_" + rowKey;

    String currentCountKeyStr = taskPrefix + CURRENT_COUNT_SUFFIX;
    String maxLimitKeyStr = taskPrefix + MAX_LIMIT_SUFFIX;
    String overCountKeyStr = taskPrefix + OVERFLOW_COUNT_SUFFIX;
    String notificationStatusKeyStr = taskPrefix + NOTIFICATION_STATUS_SUFFIX;
    String maxCountOfDayKeyStr = taskPrefix + MAX_COUNT_OF_DAY_SUFFIX;

    // Pre-production counters live under names with the bucket id in front: prefix E_ gives E_CC
    // in production but the bucket id followed by E_CC here.
    if(usageBucket == FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS) {
      String bucketIdStr = String.valueOf(usageBucket.getBucketId());
      currentCountKeyStr = bucketIdStr + currentCountKeyStr;
      maxLimitKeyStr = bucketIdStr + maxLimitKeyStr;
      overCountKeyStr = bucketIdStr + overCountKeyStr;
      notificationStatusKeyStr = bucketIdStr + notificationStatusKeyStr;
      maxCountOfDayKeyStr = bucketIdStr + maxCountOfDayKeyStr;
    }

    String[] columnFamily = { currentCountKeyStr, maxLimitKeyStr, overCountKeyStr, notificationStatusKeyStr, maxCountOfDayKeyStr };

    // Column names are read as strings and values as integers, at consistency level ONE.
    SliceQuery<String, String, Integer> sliceQuery = HFactory.createSliceQuery(CassandraConnectionHandler.getReadKeySpace(CassandraConnectionHandler.ONE_CONSISTENCY_LEVEL), CassandraConnectionHandler.SS, CassandraConnectionHandler.SS, CassandraConnectionHandler.IS);
    sliceQuery.setColumnFamily("Task_Exe_Limit").setKey(dateWithScopeRowKey);
    sliceQuery.setColumnNames(columnFamily);
    QueryResult<ColumnSlice<String, Integer>> result = sliceQuery.execute();

    if (result != null) {
      ColumnSlice<String, Integer> cSlice = result.get();
      List<HColumn<String, Integer>> lColumns = cSlice.getColumns();
      if (lColumns.size() > 0) {
        // Counters absent from the slice stay 0 in the new row.
        int currentCountValue = 0;
        int maxLimitValue = 0;
        int overflowCountValue = 0;
        int notifyStatusValue = 0;
        int maxLimitOfTheDayValue = 0;
        // Matches each returned column by exact name, since the slice may return fewer than the
        // five requested columns.
        for (int i = 0; i < lColumns.size(); i++) {
          HColumn<String, Integer> dataCol = lColumns.get(i);
          if (dataCol.getName().equals(currentCountKeyStr)) {
            currentCountValue = dataCol.getValue();
          } else if (dataCol.getName().equals(maxLimitKeyStr)) {
            maxLimitValue = dataCol.getValue();
          } else if (dataCol.getName().equals(overCountKeyStr)) {
            overflowCountValue = dataCol.getValue();
          } else if (dataCol.getName().equals(notificationStatusKeyStr)) {
            notifyStatusValue = dataCol.getValue();
          } else if (dataCol.getName().equals(maxCountOfDayKeyStr)) {
            maxLimitOfTheDayValue = dataCol.getValue();
          }
        }

        //cassandra
        String keyspace = "zcreator_r2";
        String tableName = "daily_task_usage";
        String[] cqlColumns = new String[] { "creator_space_id", "usage_bucket", "task_type", "yyyy_mm_dd", "max_limit", "usage_count", "overflow_count", "adhoc_max_limit", "notification_status" };
        // The monthly prefixes go to monthly_task_usage with a yyyy_mm column, matching the yyyyMM
        // key built in migrateData.
        if ("SH_".equals(taskPrefix) || "SMS_".equals(taskPrefix)) {
          keyspace = "zcreator_r2";
          tableName = "monthly_task_usage";
          cqlColumns = new String[] { "creator_space_id", "usage_bucket", "task_type", "yyyy_mm", "max_limit", "usage_count", "overflow_count", "adhoc_max_limit", "notification_status" };
        }

        InsertQuery cqlQuery = new InsertQuery(keyspace, tableName);

        // The digit key becomes a number here: yyyyMMdd for daily rows, yyyyMM for monthly ones.
        // The old names map as ML to max_limit, CC to usage_count, OC to overflow_count, MCP to
        // adhoc_max_limit and NS to notification_status.
        Object[] cqlValues = new Object[] { creatorUserId, usageBucket.getBucketId(), taskLimitKey, Long.parseLong(rowKey), maxLimitValue, currentCountValue, overflowCountValue, maxLimitOfTheDayValue, notifyStatusValue };
        cqlQuery.setNames(cqlColumns);
        cqlQuery.setValues(cqlValues);
        // 15552000 seconds is 180 days, after which the copied row expires.
        cqlQuery.setTtlInSec(15552000);
        cqlQuery.setConsistency(Consistency.LOCAL_ONE);

        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
        queryWrapper.execute(cqlQuery);
      }
    }
  }

  /**
   * Sets USAGE_MODE to 1 on the 535 row, adding the row for this account when initData found none.
   * It then saves featureDobj, so the next migrateData call returns ALREADY_MIGRATED.
   */
  private void persistData() throws Exception {

    Row cassandraNewRow = featureDobj.getRow("ZC_Feature_UsageMode", CDACriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), Integer.valueOf(535), 0));
    if(cassandraNewRow == null) {
      cassandraNewRow = new Row("ZC_Feature_UsageMode");
      cassandraNewRow.set("FEATURE_ID", Integer.valueOf(535));
      cassandraNewRow.set("ZC_ACCOUNT_ID", this.accountId);
      cassandraNewRow.set("USAGE_MODE", Integer.valueOf(1));
      featureDobj.addRow(cassandraNewRow);
    }
    else {
      cassandraNewRow.set("USAGE_MODE", Integer.valueOf(1));
      featureDobj.updateRow(cassandraNewRow);
    }
    AppCreatorUtil.getPersistence().update(featureDobj);
  }

}
