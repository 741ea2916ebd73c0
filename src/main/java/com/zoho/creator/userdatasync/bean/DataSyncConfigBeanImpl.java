/*
 * Stores and reads how long each data sync task waits, per account, in Creator_Data_Sync_Config,
 * keyed by the current account id and the task id. insertOrUpdateDataSyncDelay first looks for a
 * matching row and then calls the private update or insert helper, so callers do not need to know
 * whether a row already exists. viewDataSyncDelay reads the delays from the account's data sync
 * metadata rather than querying the table.
 */
package com.zoho.creator.userdatasync.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountDataSyncMeta;

import java.util.EnumMap;
import java.util.Map;

public class DataSyncConfigBeanImpl implements DataSyncConfigBean {

	@Override
	public void insertOrUpdateDataSyncDelay(AccountDataSyncMeta.SyncTask syncTask,Integer delayInSeconds) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Data_Sync_Config"));
		selectQuery.addSelectColumn(new Column("Creator_Data_Sync_Config", "DELAY_IN_SECONDS"));
		// Each method looks up the current account in the same way, so the select, the insert and
		// the update all target the same account within one call.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Creator_Data_Sync_Config", "TASK"), syncTask.getTaskId(), 0));
		selectQuery.setCriteria(criteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// The data set is closed by try-with-resources. A null data set is handled the same as
			// an empty one and leads to an insert.
			if (dataSet != null && dataSet.next()) {
				updateDataSyncDelay(syncTask, delayInSeconds);
			} else {
				insertDataSyncDelay(syncTask, delayInSeconds);
			}
		}
	}
	
	private void insertDataSyncDelay(AccountDataSyncMeta.SyncTask syncTask,Integer delayInSeconds) throws Exception {
		DataObject dataObject = new WritableDataObject();
		Row row = new Row("Creator_Data_Sync_Config");
		row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		row.set("TASK", syncTask.getTaskId());
		row.set("DELAY_IN_SECONDS", delayInSeconds);
		dataObject.addRow(row);
		// Saves one new row holding the account, the task and the delay.
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	private void updateDataSyncDelay(AccountDataSyncMeta.SyncTask syncTask,Integer delayInSeconds) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Creator_Data_Sync_Config");
		Criteria criteria = ZCCriteria.get(new Column("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Creator_Data_Sync_Config", "TASK"), syncTask.getTaskId(), 0));
		updateQuery.setCriteria(criteria);
		// Only DELAY_IN_SECONDS changes, on rows that match the same account and task as the
		// lookup.
		updateQuery.setUpdateColumn("DELAY_IN_SECONDS", delayInSeconds);
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	@Override
    public Map<AccountDataSyncMeta.SyncTask, Integer> viewDataSyncDelay() throws Exception {
	    // An EnumMap keeps its keys in enum declaration order. Every SyncTask constant gets an
	    // entry holding whatever getDelayForTask returns for it.
	    Map<AccountDataSyncMeta.SyncTask, Integer> dataSyncDelayMap = new EnumMap<>(AccountDataSyncMeta.SyncTask.class);
	    for (AccountDataSyncMeta.SyncTask dataSyncTask : AccountDataSyncMeta.SyncTask.values()) {
	    	dataSyncDelayMap.put(dataSyncTask, MetaManagerBeanImpl.getInstance().getAccount().getAccountDataSync().getDelayForTask(dataSyncTask));
	    }
	    return dataSyncDelayMap;
    }

}
