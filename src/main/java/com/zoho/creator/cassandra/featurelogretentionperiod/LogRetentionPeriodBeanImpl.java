/*
 * Keeps log retention periods in the Feature_Log_Retention_Period table, one row per feature
 * holding the feature's numeric value and a period in seconds. Inserts build a Row inside a
 * DataObject for the persistence layer, updates and deletes use query objects filtered on FEATURE,
 * and reads turn a select's result set into a map. The stored FEATURE integer links them: getValue
 * writes it and getFeature turns it back into the enum.
 */
package com.zoho.creator.cassandra.featurelogretentionperiod;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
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
import com.zoho.creator.metaobject.account.AccountMeta.LoggingFeature;

import java.util.HashMap;

public class LogRetentionPeriodBeanImpl implements LogRetentionPeriodBean {

	@Override
	public void add(LoggingFeature feature, int retentionPeriodInSeconds) throws Exception {
		Row row = new Row("Feature_Log_Retention_Period");
		// The account id is taken from the current account in MetaManagerBeanImpl, not from a
		// parameter.
		row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId());
		row.set("FEATURE", feature.getValue());
		row.set("RETENTION_PERIOD", retentionPeriodInSeconds);
		DataObject dataObject = new WritableDataObject();
		dataObject.addRow(row);
		AppCreatorUtil.getPersistence().add(dataObject);
	}

	@Override
	public void update(LoggingFeature feature, int retentionPeriodInSeconds) throws Exception {
		UpdateQuery uq = new UpdateQueryImpl("Feature_Log_Retention_Period");
		// Rows are matched only on the FEATURE column; ZC_ACCOUNT_ID is not part of the criteria.
		uq.setCriteria(ZCCriteria.get(new Column("Feature_Log_Retention_Period", "FEATURE"), feature.getValue(), 0));
		uq.setUpdateColumn("RETENTION_PERIOD", retentionPeriodInSeconds);
		AppCreatorUtil.getPersistence().update(uq);
	}

	@Override
	public void delete(LoggingFeature feature) throws Exception {
		DeleteQuery dq = new DeleteQueryImpl("Feature_Log_Retention_Period");
		dq.setCriteria(ZCCriteria.get(new Column("Feature_Log_Retention_Period", "FEATURE"), feature.getValue(), 0));
		AppCreatorUtil.getPersistence().delete(dq);
	}

	@Override
	public HashMap<LoggingFeature, Integer> getAllRetentionPeriods() throws Exception {
		HashMap<LoggingFeature, Integer> featureRetentionPeriod = new HashMap<>();
		SelectQuery select = new SelectQueryImpl(new Table("Feature_Log_Retention_Period"));
		select.addSelectColumn(new Column("Feature_Log_Retention_Period", "*"));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(select)) {
			while (dataSet.next()) {
				// Each row's FEATURE integer is mapped back through getFeature. If two rows share
				// a feature, the later row overwrites the earlier one in the map, and an empty
				// table yields an empty map.
				featureRetentionPeriod.put(LoggingFeature.getFeature((Integer)dataSet.getValue("FEATURE")), (Integer) dataSet.getValue("RETENTION_PERIOD"));
			}
		}
		return featureRetentionPeriod;
	}
}
