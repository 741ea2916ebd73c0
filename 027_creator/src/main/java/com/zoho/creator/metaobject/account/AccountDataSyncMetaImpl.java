/*
 * Looks up how many seconds to delay each sync task. Rows from Creator_Data_Sync_Config are read
 * once, when the object is built, and take precedence. A class-wide map loaded once from
 * data_sync.properties in the config directory is the fallback, keyed by the task's enum name.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AccountDataSyncMetaImpl implements AccountDataSyncMeta{

  /**
   * Built once, when the class is initialised. A missing file leaves the map empty. A value that
   * is not an integer makes Integer.valueOf throw, and that failure is wrapped so class
   * initialisation fails.
   */
  private static final Map<String, Integer> DEFAULT_TASK_DELAY_MAP = Collections.unmodifiableMap(new HashMap<String, Integer>() {{
    try {
      Properties properties = new Properties();
      File defaultSyncFile = new File(PropertiesUtil.getCreatorConfDir() + File.separator + "data_sync.properties");

      if (defaultSyncFile.exists()) {
        try (FileInputStream fileInputStream = new FileInputStream(defaultSyncFile)) {
          properties.load(fileInputStream);
          for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            put((String) entry.getKey(), Integer.valueOf((String) entry.getValue()));
          }
        }
      }
    }
    catch (Exception e) {
       throw new RuntimeException(e);
    }
  }});
  private EnumMap<SyncTask, Integer> dataSyncDelayMap;

  /**
   * Throws if the query fails. Callers such as a lazy getter then get no instance.
   */
  AccountDataSyncMetaImpl() throws Exception {
    dataSyncDelayMap = new EnumMap<>(SyncTask.class);
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Data_Sync_Config"));
    selectQuery.addSelectColumn( new Column("Creator_Data_Sync_Config", "TASK"));
    selectQuery.addSelectColumn( new Column("Creator_Data_Sync_Config", "DELAY_IN_SECONDS"));
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      // A null data set leaves the map empty, so every lookup falls through to the file defaults.
      if (dataSet != null) {
        while (dataSet.next()) {
          // Column 1 is the integer TASK code and column 2 the delay. Duplicate task rows
          // overwrite each other, so the last row read wins.
          dataSyncDelayMap.put(SyncTask.fromIntValue((Integer)dataSet.getValue(1)), (Integer)dataSet.getValue(2));
        }
      }
    }
  }

  @Override
  public Integer getDelayForTask(SyncTask syncTask) {
    // Uses containsKey rather than a null check, because EnumMap allows null values. A row with a
    // null delay therefore returns null instead of the file default. A task in neither source also
    // yields null.
    if (dataSyncDelayMap.containsKey(syncTask)) {
      return dataSyncDelayMap.get(syncTask);
    }
    return DEFAULT_TASK_DELAY_MAP.get(syncTask.name());
  }
}
