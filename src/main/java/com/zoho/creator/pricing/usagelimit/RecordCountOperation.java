/*
 * Tracks the record-count limit and usage counters in the database. The maximum comes from plan
 * metadata, while the stored limit and the usage rows are seeded, read and overwritten through the
 * persistence helpers. makeDefaultEntry creates the rows that updateMaxCount and the two
 * current-count updaters expect to find. The class holds no mutable state, so every call goes
 * straight to persistence.
 */
package com.zoho.creator.pricing.usagelimit;

import com.adventnet.appcreator.limit.LimitConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordCountOperation {
	public static final Logger LOGGER = Logger.getLogger(RecordCountOperation.class.getName());
	/**
	 * Created eagerly when the class loads; with the private constructor, getInstance always
	 * returns this one object.
	 */
	private static RecordCountOperation recordCountOperation = new RecordCountOperation();
	private RecordCountOperation(){}
	public static RecordCountOperation getInstance(){
		return recordCountOperation;
	}
	
	/**
	 * Reads the limit from plan metadata rather than from the ZCUsage_Properties row that
	 * updateMaxCount writes.
	 */
	public Long getMaxCount() throws DataAccessException, MissingMetaObjectException, Exception {
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.RECORDS);
	}
	
	/**
	 * Adds only the rows that are missing, so repeated calls do not duplicate them. Both possible
	 * inserts go into one WritableDataObject and are written with a single update call. On a fresh
	 * account that call writes MAX_LIMIT 1000 and USAGE 0 together; when both rows already exist,
	 * the object it writes is empty.
	 */
	public void makeDefaultEntry() throws DataAccessException, MissingMetaObjectException, Exception {
		DataObject dataObject = new WritableDataObject();
		Criteria cri = CDACriteria.get(new Column("ZCUsage_Properties", "USAGE_KEY"), "MAX_RECORD_COUNT", 0);
		DataObject zcUsageObj = AppCreatorUtil.getPersistenceLite().get("ZCUsage_Properties", cri);
		if(zcUsageObj.getRow("ZCUsage_Properties") == null) {
			Row row = new Row("ZCUsage_Properties");
			row.set("USAGE_KEY","MAX_RECORD_COUNT");
			row.set("MAX_LIMIT",1000L);
			dataObject.addRow(row);
		}
		// Takes the account from the first Account_Info row, so at least one row must exist or the
		// cast and get below fail. This lookup uses the full persistence, while the reads around
		// it use the lite one.
		DataObject accountDO = AppCreatorUtil.getPersistence().get("Account_Info", (Criteria) null);
		Long accountId = (Long)((Row)accountDO.getFirstRow("Account_Info")).get("ACCOUNT_ID");
		// Usage rows are keyed by both usage type and account, so both conditions are needed to
		// find this account's record-count row.
		Criteria criteria = CDACriteria.get(new Column("Current_Usage", "KEY"), LimitConstants.UsageKey.RECORD_COUNT.getIntValue(), 0);
		criteria = criteria.and(CDACriteria.get(new Column("Current_Usage", "ACCOUNT_ID"), accountId, 0));
		DataObject currentUseDO = AppCreatorUtil.getPersistenceLite().get("Current_Usage", criteria);
		if(currentUseDO.getRow("Current_Usage") == null) {
			Row row = new Row("Current_Usage");
			row.set("ACCOUNT_ID", accountId);
			row.set("KEY", LimitConstants.UsageKey.RECORD_COUNT.getIntValue());
			row.set("USAGE", 0L);
			dataObject.addRow(row);
		}
		AppCreatorUtil.getPersistenceLite().update(dataObject);
	}
	/**
	 * Same steps as the no-argument version, but every lookup and the final write go through the
	 * persistence for the given space.
	 */
	public void makeDefaultEntry(String spaceId) throws DataAccessException, MissingMetaObjectException, Exception {
		DataObject dataObject = new WritableDataObject();
		Criteria cri = CDACriteria.get(new Column("ZCUsage_Properties", "USAGE_KEY"), "MAX_RECORD_COUNT", 0);
		DataObject zcUsageObj = AppCreatorUtil.getPersistence(spaceId).get("ZCUsage_Properties", cri);
		if(zcUsageObj.getRow("ZCUsage_Properties") == null) {
			Row row = new Row("ZCUsage_Properties");
			row.set("USAGE_KEY","MAX_RECORD_COUNT");
			row.set("MAX_LIMIT",1000L);
			dataObject.addRow(row);
		}
		DataObject accountDO = AppCreatorUtil.getPersistence(spaceId).get("Account_Info", (Criteria) null);
		Long accountId = (Long)((Row)accountDO.getFirstRow("Account_Info")).get("ACCOUNT_ID");
		Criteria criteria = CDACriteria.get(new Column("Current_Usage", "KEY"), LimitConstants.UsageKey.RECORD_COUNT.getIntValue(), 0);
		criteria = criteria.and(CDACriteria.get(new Column("Current_Usage", "ACCOUNT_ID"), accountId, 0));
		DataObject currentUseDO = AppCreatorUtil.getPersistence(spaceId).get("Current_Usage", criteria);
		if(currentUseDO.getRow("Current_Usage") == null) {
			Row row = new Row("Current_Usage");
			row.set("ACCOUNT_ID", accountId);
			row.set("KEY", LimitConstants.UsageKey.RECORD_COUNT.getIntValue());
			row.set("USAGE", 0L);
			dataObject.addRow(row);
		}
		AppCreatorUtil.getPersistence(spaceId).update(dataObject);
	}

	/**
	 * Requires the MAX_RECORD_COUNT row to exist already, as makeDefaultEntry creates it; the row
	 * is loaded, changed and written back in place.
	 */
	public void updateMaxCount(Long maxCount) throws DataAccessException, MissingMetaObjectException, Exception {
		DataObject dataObject = AppCreatorUtil.getPersistence().get("ZCUsage_Properties",CDACriteria.get(new Column("ZCUsage_Properties", "USAGE_KEY"), "MAX_RECORD_COUNT", 0));
		Row row = dataObject.getRow("ZCUsage_Properties");
		row.set("MAX_LIMIT",maxCount);
		dataObject.updateRow(row);
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * Overwrites the stored usage with an absolute value and does not add to it. The update query
	 * changes matching rows without loading them first. Any failure is logged and rethrown
	 * unchecked, so callers see a RuntimeException rather than a checked one.
	 */
	public void updateCurrentCount(Long count) {
		try {
			Long accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
			UpdateQuery updateQuery = new UpdateQueryImpl("Current_Usage");
			Criteria criteria = CDACriteria.get(new Column("Current_Usage", "ACCOUNT_ID"), accountId,0);
			criteria = criteria.and(CDACriteria.get(new Column("Current_Usage", "KEY"), LimitConstants.UsageKey.RECORD_COUNT.getIntValue(),0));
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("USAGE",count);
			AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"RECORDCOUNTVARIATIONDEBUGLOG ::  *** Current Count update problem with DB ***",ex);
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Sets CURRENT_USAGE for the record limit in the given usage bucket, using the ZCUsage_Limit
	 * and ZCCurrent_Usage tables instead of Current_Usage.
	 */
	public void updateZCCurrentUsageCount(int bucketType, Long count) {
        try {

            Persistence persistence = ZohoCreatorUtil.getPersistence();

            SelectQuery usageQuery = new SelectQueryImpl(new Table("ZCUsage_Limit"));

            usageQuery.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_ID"));
            usageQuery.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_BUCKET"));
            usageQuery.addSelectColumn(new Column("ZCCurrent_Usage", "USAGE_ID"));

            // The join brings each limit row's matching current-usage row into the same
            // DataObject, so the next step can fetch it by its parent row.
            usageQuery.addJoin(new Join("ZCUsage_Limit", "ZCCurrent_Usage", new String[] { "USAGE_ID" },
                new String[] { "USAGE_ID" }, 2));

            Criteria usageCri = CDACriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"),
                Limit.RECORDS.getLimitKey(), 0);
            usageCri = usageCri.and(CDACriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"),
                bucketType, 0));

            usageQuery.setCriteria(usageCri);

            DataObject usageObj = persistence.get(usageQuery);

            // Only the first matching limit row and its linked current row are used.
            Row productionZCUsageRow = usageObj.getRow("ZCUsage_Limit");
            Row productionCurrRow = usageObj.getRow("ZCCurrent_Usage", productionZCUsageRow);
            
            // If the limit row has no current-usage row, nothing is written and no error is
            // raised.
            if (productionCurrRow != null) {
                productionCurrRow.set("CURRENT_USAGE", count);
                usageObj.updateRow(productionCurrRow);
                persistence.update(usageObj);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"RECORDCOUNTVARIATIONDEBUGLOG ::  *** Current Count update problem with DB ***", ex);
            throw new RuntimeException(ex);
        }
    }
}
