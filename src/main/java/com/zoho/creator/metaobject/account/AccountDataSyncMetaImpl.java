/*
 * Gives a delay for each SyncTask. Rows of Creator_Data_Sync_Config, read when an instance is
 * built, take priority over defaults that are loaded once per class load from data_sync.properties
 * in the creator conf directory. A lookup tries the database map by enum, then the default map by
 * the enum's name, and gives null if neither has the task.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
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
	 * Filled in the instance initializer of an anonymous HashMap, then wrapped read-only. A
	 * missing file leaves the map empty. A value that is not an integer throws
	 * NumberFormatException, which is wrapped here and makes class initialization fail.
	 */
	private static final Map<String, Integer> DEFAULT_TASK_DELAY_MAP = Collections.unmodifiableMap(new HashMap<String, Integer>() {
			{
				try {
	    			Properties properties = new Properties();
	    			File defaultSyncFile = new File(PropertiesUtil.getCreatorConfDir() + File.separator + "data_sync.properties");
	    			if(defaultSyncFile.exists()){
		    			try (FileInputStream fileInputStream = new FileInputStream(defaultSyncFile)) {
		    				properties.load(fileInputStream);
		    				for (Map.Entry<Object, Object> entry : properties.entrySet()) {
		    					// Keys must equal SyncTask names, because getDelayForTask looks
		    					// defaults up by syncTask.name(). A line KEY=300 maps KEY to 300.
		    					this.put((String) entry.getKey(), Integer.valueOf((String) entry.getValue()));
		    				}
		    			}
	    			}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	
	private EnumMap<SyncTask, Integer> dataSyncDelayMap = new EnumMap<>(SyncTask.class);
	
	AccountDataSyncMetaImpl() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Data_Sync_Config"));
		selectQuery.addSelectColumn(new Column("Creator_Data_Sync_Config", "TASK"));
		selectQuery.addSelectColumn(new Column("Creator_Data_Sync_Config", "DELAY_IN_SECONDS"));
		
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(dataSet != null) {
				while(dataSet.next()) {
					// Columns are read by position, 1 as TASK and 2 as DELAY_IN_SECONDS, which
					// matches the order of the addSelectColumn calls above. A repeated task keeps
					// its last row.
					this.dataSyncDelayMap.put(SyncTask.fromIntValue(((Integer) dataSet.getValue(1)).intValue()), (Integer) dataSet.getValue(2));
				}
			}
		} catch (ZCLSQLException exception) {
			// A query failure is rethrown unchecked, so the constructor fails instead of falling
			// back to defaults.
			throw new RuntimeException(exception);
		}
	}
	
	
	@Override
	public Integer getDelayForTask(SyncTask syncTask) {
		// containsKey is used instead of a null check on get, so a task stored with a null delay
		// returns null rather than the file default.
		if(this.dataSyncDelayMap.containsKey(syncTask)) {
			return this.dataSyncDelayMap.get(syncTask);
		}
		// Returns null when the task is in neither the table nor the properties file.
		return DEFAULT_TASK_DELAY_MAP.get(syncTask.name());
	}

}
