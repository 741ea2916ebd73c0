/*
 * Stores and reads how long each sync task waits, for the current account.
 * insertOrUpdateDataSyncDelay looks for a Creator_Data_Sync_Config row keyed by account id and
 * task id, then either updates that row or inserts a new one. Each step reads the account id again
 * from MetaManagerBeanImpl, so all of them must run under the same current account.
 * viewDataSyncDelay takes its values from the account's sync metadata, not from this table.
 */
package com.zoho.creator.userdatasync.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountDataSyncMeta.SyncTask;

import java.util.EnumMap;
import java.util.Map;

public class DataSyncConfigBeanImpl implements DataSyncConfigBean {
	   @Override
	public void insertOrUpdateDataSyncDelay(SyncTask syncTask, Integer delayInSeconds) throws Exception {
		// Only existence matters here, so a single column is selected. The criteria on account and
		// task are what decide whether the row is found.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Data_Sync_Config"));
		selectQuery.addSelectColumn((new Column("Creator_Data_Sync_Config", "DELAY_IN_SECONDS"))); //No I18N
		Criteria criteria = CDACriteria.get(Column.getColumn("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), QueryConstants.EQUAL); //No I18N
		criteria = criteria.and(CDACriteria.get(Column.getColumn("Creator_Data_Sync_Config", "TASK"), syncTask.getTaskId(), QueryConstants.EQUAL)); //No I18N
		selectQuery.setCriteria(criteria);
		// try-with-resources closes the data set after the branch has run, whichever branch is
		// taken.
		try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
		// A null data set is treated the same as an empty result. Either way a fresh row is
		// inserted rather than updated.
		if (dataSet != null && dataSet.next()) {
			updateDataSyncDelay(syncTask, delayInSeconds);
		} else {
			insertDataSyncDelay(syncTask, delayInSeconds);
		}
		}
	}
	   
	/**
	 * Writes one new config row holding the account id, the task id and the delay.
	 */
	private void insertDataSyncDelay(SyncTask syncTask, Integer delayInSeconds) throws Exception {
		DataObject dataObject = new WritableDataObject();
		Row row = new Row("Creator_Data_Sync_Config"); //No I18N
		row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId()); //No I18N
		row.set("TASK", syncTask.getTaskId()); //No I18N
		row.set("DELAY_IN_SECONDS", delayInSeconds); //No I18N
		dataObject.addRow(row);
		// A new WritableDataObject carrying an added row is persisted as an insert by update.
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Sets DELAY_IN_SECONDS on every row that matches this account and task. Other tasks of the
	 * same account are not touched.
	 */
	private void updateDataSyncDelay(SyncTask syncTask, Integer delayInSeconds) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Creator_Data_Sync_Config"); //No I18N
		Criteria criteria = CDACriteria.get(new Column("Creator_Data_Sync_Config", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), QueryConstants.EQUAL); //No I18N
		criteria = criteria.and(CDACriteria.get(new Column("Creator_Data_Sync_Config", "TASK"), syncTask.getTaskId(), QueryConstants.EQUAL)); //No I18N
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("DELAY_IN_SECONDS", delayInSeconds); //No I18N
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	@Override
	public Map<SyncTask, Integer> viewDataSyncDelay() throws Exception {
		// EnumMap keeps the keys in SyncTask declaration order. The loop gives every SyncTask a
		// key, whatever value getDelayForTask returns for it.
		Map<SyncTask, Integer> dataSyncDelayMap = new EnumMap<>(SyncTask.class);
		for(SyncTask dataSyncTask : SyncTask.values()) {
			dataSyncDelayMap.put(dataSyncTask, MetaManagerBeanImpl.getInstance().getAccount().getAccountDataSync().getDelayForTask(dataSyncTask));
		}
		return dataSyncDelayMap;
	}

}
