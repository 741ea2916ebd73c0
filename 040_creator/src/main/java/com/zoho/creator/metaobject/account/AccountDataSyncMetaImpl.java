/*
 * Gives the delay for a sync task. The per-task value read from the Creator_Data_Sync_Config table
 * at construction is preferred, and the fallback is a set of defaults loaded once from
 * data_sync.properties in the Creator config directory. The database rows are keyed by integer
 * task id and mapped through SyncTask.fromIntValue. The file defaults are keyed by task name.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AccountDataSyncMetaImpl implements AccountDataSyncMeta {
	
	/**
	 * Built during static initialisation of the class. A missing file leaves the map empty, while
	 * a read error or a non-integer value throws and fails class initialisation. Keys must match
	 * SyncTask names; for example, COMMON_SYNC_TASK=30 gives that task a default of 30.
	 */
	private static final Map<String, Integer> DEFAULT_TASK_DELAY_MAP = Collections.unmodifiableMap(new HashMap<String, Integer>()
																	{{
																		try
																		{
																			Properties properties = new Properties();
																			File defaultSyncFile = new File(PropertiesUtil.getCreatorConfDir() + File.separator + "data_sync.properties");
																			if(defaultSyncFile.exists())
																			{
																				try (FileInputStream fileInputStream = new FileInputStream(defaultSyncFile))
																				{
																					properties.load(fileInputStream);
																					for (Map.Entry<Object, Object> entry : properties.entrySet())
																					{
																						put((String) entry.getKey(), Integer.valueOf((String) entry.getValue()));
																					}
																				}
																			}
																		}
																		catch(Exception e)
																		{
																			throw new RuntimeException(e);
																		}
																	}});
	
	/**
	 * Per-task delays from the database; a task absent here falls back to the file defaults.
	 */
	private EnumMap<SyncTask, Integer> dataSyncDelayMap = new EnumMap<>(SyncTask.class);
	
	AccountDataSyncMetaImpl() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Data_Sync_Config"));
		selectQuery.addSelectColumn(new Column("Creator_Data_Sync_Config", "TASK"));
		selectQuery.addSelectColumn(new Column("Creator_Data_Sync_Config", "DELAY_IN_SECONDS"));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery))
		{
			// A null data set leaves the map empty, so every task uses the defaults.
			if(dataSet != null)
			{
				while(dataSet.next())
				{
					// Column 1 is the task id and column 2 the delay. An id with no matching
					// SyncTask throws and aborts construction, and a repeated task keeps its last
					// row.
					dataSyncDelayMap.put(SyncTask.fromIntValue((int) dataSet.getValue(1)), (Integer) dataSet.getValue(2));
				}
			}
		}
	}

	@Override
	public Integer getDelayForTask(SyncTask syncTask) {
		// containsKey is used instead of a null check, so a null delay stored for a task is
		// returned as null rather than falling back.
		if(dataSyncDelayMap.containsKey(syncTask))
		{
			return dataSyncDelayMap.get(syncTask);
		}
		// Returns null when neither the table nor the file has the task.
		return DEFAULT_TASK_DELAY_MAP.get(syncTask.name());
	}
	
}
