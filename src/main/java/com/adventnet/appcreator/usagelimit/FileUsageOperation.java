/*
 * Tracks an account's file-attachment storage usage. It reads and adjusts the usage row stored
 * under the data-file-storage key in Current_Usage, and creates default rows in ZCUsage_Properties
 * and Current_Usage when they are missing. It also works out the upload size limit for a form
 * field. One shared instance is handed out by getInstance, and the class keeps no mutable state.
 * Most writes add to the stored value inside the database instead of overwriting it.
 * updateCurrentCount is the exception and sets an absolute value. When feature 939 is enabled,
 * some writes go to ZCCurrent_Usage or through UsageFnBean.
 */
package com.adventnet.appcreator.usagelimit;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.functionbean.UsageFnBean;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileUsageOperation {
	private static Logger logger = Logger.getLogger(FileUsageOperation.class.getName());
	/**
	 * Eagerly created singleton returned by getInstance.
	 */
	private static FileUsageOperation fileOperation = new FileUsageOperation();
	
	/**
	 * Starting USAGE written by makeDefaultEntry into a new Current_Usage row.
	 */
	private static Long defaultMin = 0L;
	/**
	 * MAX_LIMIT written by makeDefaultEntry into a new ZCUsage_Properties row for the
	 * file-attachments limit.
	 */
	private static Long defaultMax = 512L;
	
	public static FileUsageOperation getInstance() {
		return fileOperation;
	}
	
	public Long getMaxCount()throws Exception{
			return ZCPlanMeta.getInstance().getMaxLimit(Limit.FILE_ATTACHMENTS);
	}
	
  	public Long getCurrentCount()throws DataAccessException{
  		Long currentVal = null;
  		// Filters on KEY only, not ACCOUNT_ID, so the value comes from the first matching row;
  		// null is returned when no row matches.
  		Criteria fileCountCrit = new Criteria(new Column("Current_Usage", "KEY"), FnBeanEnums.LimitKey.DATA_FILE_STORAGE.getOldPricingLimitKey(), 0);
  		DataObject dataObject = AppCreatorUtil.getPersistence().get("Current_Usage",fileCountCrit);
  		if(!dataObject.isEmpty()){
		   currentVal =(Long) dataObject.getRow("Current_Usage").get("USAGE");
	    }
	    return currentVal;
	}
	
	public void incrementCurrentCount(long incrementCount) throws Exception {
		// Delegates the increment to UsageFnBean, passing true as its third argument, whereas
		// persist passes false.
		UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.DATA_FILE_STORAGE, incrementCount, true);
	}

	public void increaseFileCountForProducation(Long modifiedCount) throws Exception {
		// A zero change does no work. Comparing against the int literal unboxes the argument, so a
		// null modifiedCount throws NullPointerException.
		if(modifiedCount != 0){
			if(FeatureUtil.isFeatureEnabled(939))
			{
				// Feature path: finds the usage id for the production-apps bucket and
				// data-file-storage key, then updates that ZCCurrent_Usage row.
				UpdateQuery zcupdateQuery = new UpdateQueryImpl("ZCCurrent_Usage");
				UsageKey usageKey = new UsageKey(FnBeanEnums.UsageBucket.PRODUCTION_APPS,FnBeanEnums.LimitKey.DATA_FILE_STORAGE);
				Long usageId = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUsageId(usageKey);
				Criteria usageCriteria = CDACriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"),usageId, 0);
				zcupdateQuery.setCriteria(usageCriteria);
				// Builds CURRENT_USAGE + modifiedCount as a database-side expression, so
				// concurrent increments are not lost to a read-then-write. The BIGINT type matches
				// the column.
				Column zcoprColumn = Column.createOperation(Operation.operationType.ADD,Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"),modifiedCount);
				zcoprColumn.setType(Types.BIGINT);
				zcupdateQuery.setUpdateColumn("CURRENT_USAGE", zcoprColumn);
				AppCreatorUtil.getPersistence().update(zcupdateQuery);
			}
			else
			{
				// Old-pricing path: reads the plan maximum and the current usage first, because
				// USAGE_PERCENTAGE is computed in Java.
				Long maxCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.FILE_ATTACHMENTS,1);
				Long currentCount = getCurrentCount();
				// A null from getCurrentCount (no usage row yet) makes this unboxing throw
				// NullPointerException.
				Long latestCount = currentCount + modifiedCount;
				if(modifiedCount != 0) {
					Long accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
					UpdateQuery updateQuery = new UpdateQueryImpl("Current_Usage");
					Criteria criteria = CDACriteria.get(new Column("Current_Usage", "ACCOUNT_ID"), accountId, 0);
					criteria = criteria.and(CDACriteria.get(new Column("Current_Usage", "KEY"), FnBeanEnums.LimitKey.DATA_FILE_STORAGE.getOldPricingLimitKey(), 0));
					updateQuery.setCriteria(criteria);
					// USAGE is added in the database, matched by both account id and key.
					updateQuery.setUpdateColumn("USAGE", Column.createOperation(Operation.operationType.ADD, Column.getColumn("Current_Usage", "USAGE"), modifiedCount));
					// Integer percentage with truncation. For example, current 100, change 28 and
					// max 512 give 128 * 100 / 512 = 25. A max of 130 would give 13000 / 512 = 25
					// rather than 25.39. A max of zero throws ArithmeticException.
					updateQuery.setUpdateColumn("USAGE_PERCENTAGE", (latestCount * 100 / maxCount));
					AppCreatorUtil.getPersistence().update(updateQuery);
				}
			}
		}
	}

	/**
	 * Same Current_Usage update as the old-pricing path, but the caller supplies the current and
	 * max counts, so the percentage reflects whatever values were passed in. When feature 939 is
	 * on, the change is also mirrored through UsageFnBean.
	 */
	public void persist(Long modifiedCount, Long currentCount, Long maxCount) throws Exception {
		Long latestCount = currentCount + modifiedCount;
		if(modifiedCount != 0) {
			Long accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
			UpdateQuery updateQuery = new UpdateQueryImpl("Current_Usage");
			Criteria criteria = new Criteria(new Column("Current_Usage", "ACCOUNT_ID"), accountId, 0);
			criteria = criteria.and(new Criteria(new Column("Current_Usage", "KEY"), FnBeanEnums.LimitKey.DATA_FILE_STORAGE.getOldPricingLimitKey(), 0));
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("USAGE", Column.createOperation(Operation.operationType.ADD, Column.getColumn("Current_Usage", "USAGE"), modifiedCount));
			// With current 500, change 12 and max 512, the result is 512 * 100 / 512 = 100.
			updateQuery.setUpdateColumn("USAGE_PERCENTAGE", (latestCount * 100 / maxCount));
			AppCreatorUtil.getPersistence().update(updateQuery);
			
			if(FeatureUtil.isFeatureEnabled(939))
			{
				UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.DATA_FILE_STORAGE, modifiedCount, false);
			}
		}
	}

	/**
	 * Collects any missing default rows into one WritableDataObject and writes them in a single
	 * update. Existing rows are never changed, so repeated calls only add what is absent.
	 */
	public void makeDefaultEntry()throws DataAccessException, MissingMetaObjectException,Exception {
		DataObject dataObject = new WritableDataObject();
		Criteria zcUsageCriteria = new Criteria(new Column("ZCUsage_Properties","USAGE_KEY"),Limit.FILE_ATTACHMENTS.getLimitName(),0);
  		DataObject zcUsageObj = AppCreatorUtil.getPersistence().get("ZCUsage_Properties", zcUsageCriteria);
  		if(zcUsageObj.getRow("ZCUsage_Properties") == null)
  		{
  			Row maxCountRow = new Row("ZCUsage_Properties");
  			maxCountRow.set("USAGE_KEY",Limit.FILE_ATTACHMENTS.getLimitName());
  			maxCountRow.set("MAX_LIMIT",defaultMax);
  			dataObject.addRow(maxCountRow);
  		}
       
       	// No criteria is given, so the account id is taken from the first Account_Info row. At
       	// least one such row must exist.
       	DataObject accountObj = AppCreatorUtil.getPersistence().get("Account_Info",(Criteria) null);
		Long accountId = (Long)accountObj.getFirstRow("Account_Info").get("ACCOUNT_ID");
		Criteria currentUsageCri = new Criteria(new Column("Current_Usage", "KEY"), FnBeanEnums.LimitKey.DATA_FILE_STORAGE.getOldPricingLimitKey(), 0);
		currentUsageCri = currentUsageCri.and(new Criteria(new Column("Current_Usage", "ACCOUNT_ID"), accountId, 0));
		// The existence check reads through getPersistenceLite, while the write below goes through
		// getPersistence.
		DataObject currentUsageObj = AppCreatorUtil.getPersistenceLite().get("Current_Usage", currentUsageCri);
		if (currentUsageObj.getRow("Current_Usage") == null){
			Row currentCount = new Row("Current_Usage");
			currentCount.set("ACCOUNT_ID", accountId);
			currentCount.set("KEY", FnBeanEnums.LimitKey.DATA_FILE_STORAGE.getOldPricingLimitKey());
			currentCount.set("USAGE",defaultMin);
			dataObject.addRow(currentCount);
		}
		// Runs even when both rows already exist, in which case the data object holds no rows.
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	/**
	 * Same seeding as the no-argument version, but every read and write targets the persistence
	 * for spaceId. A null spaceId throws NullPointerException from concat in the first log call.
	 */
	public void makeDefaultEntry(String spaceId)throws DataAccessException, MissingMetaObjectException,Exception {
		logger.log(Level.INFO,  "makeDefaultEntry FUO".concat(spaceId) );
		DataObject dataObject = new WritableDataObject();
		Criteria zcUsageCriteria = CDACriteria.get(new Column("ZCUsage_Properties","USAGE_KEY"),Limit.FILE_ATTACHMENTS.getLimitName(),0);
  		DataObject zcUsageObj = AppCreatorUtil.getPersistence(spaceId).get("ZCUsage_Properties", zcUsageCriteria);
  		logger.log(Level.INFO,  "makeDefaultEntry FUO Before If" );
  		if(zcUsageObj.getRow("ZCUsage_Properties") == null)
  		{
  			logger.log(Level.INFO,  "makeDefaultEntry FUO zcUsageObj == null" );
  			Row maxCountRow = new Row("ZCUsage_Properties");
  			maxCountRow.set("USAGE_KEY",Limit.FILE_ATTACHMENTS.getLimitName());
  			maxCountRow.set("MAX_LIMIT",defaultMax);
  			dataObject.addRow(maxCountRow);
  			
  		}
		DataObject accountObj = AppCreatorUtil.getPersistence(spaceId).get("Account_Info",(Criteria) null);
		Long accountId = (Long)accountObj.getFirstRow("Account_Info").get("ACCOUNT_ID");
		Criteria currentUsageCri = CDACriteria.get(new Column("Current_Usage", "KEY"), FnBeanEnums.LimitKey.DATA_FILE_STORAGE.getOldPricingLimitKey(), 0);
		currentUsageCri = currentUsageCri.and(CDACriteria.get(new Column("Current_Usage", "ACCOUNT_ID"), accountId, 0));
		DataObject currentUsageObj = AppCreatorUtil.getPersistence(spaceId).get("Current_Usage", currentUsageCri);
		if (currentUsageObj.getRow("Current_Usage") == null){
			Row currentCount = new Row("Current_Usage");
			currentCount.set("ACCOUNT_ID", accountId);
			currentCount.set("KEY", FnBeanEnums.LimitKey.DATA_FILE_STORAGE.getOldPricingLimitKey());
			currentCount.set("USAGE",defaultMin);
			dataObject.addRow(currentCount);
		}
		AppCreatorUtil.getPersistence(spaceId).update(dataObject);
		logger.log(Level.INFO,  "makeDefaultEntry FUO Ended".concat(spaceId.toString()) );
	}
	
	/**
	 * Overwrites USAGE with the given absolute count instead of adding to it, and leaves
	 * USAGE_PERCENTAGE untouched.
	 */
	public void updateCurrentCount(Long count){
		try{
			Long accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
			UpdateQuery updateQuery = new UpdateQueryImpl("Current_Usage");
			Criteria criteria = new Criteria(new Column("Current_Usage" , "ACCOUNT_ID") , accountId , 0);
			criteria = criteria.and(new Criteria(new Column("Current_Usage" , "KEY") , FnBeanEnums.LimitKey.DATA_FILE_STORAGE.getOldPricingLimitKey() , 0));
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("USAGE",count);
			AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
		}catch(Exception e){
			logger.log(Level.SEVERE, " *** Current Count update problem with DB ***", e);
			throw new RuntimeException(e);
		}
	}
	/**
	 * Sizes are in bytes. A null component returns the 10 MB default without consulting the custom
	 * per-field size.
	 */
	public long getMaxFileSize(ZCFormField.ComponentType component){
		long maxFileSize = 10 * 1024 * 1024;//10 mb is the normal file upload size limit
		if(component!=null){
		switch (component)
		{
			case FILE_UPLOAD:
			case VIDEO:
			case AUDIO:
				// File, video and audio fields get 50 MB; every other component type gets 10 MB.
				maxFileSize = 50 * 1024 * 1024;
				break;
			default:
				maxFileSize = 10 * 1024 * 1024;
				break;
		}
		long fileSizePerField = getCustomFileSize();
		// The custom size only raises the limit and never lowers it. For an audio field, a custom
		// 100 MB gives 100 MB, while a custom 20 MB keeps 50 MB.
		maxFileSize = (fileSizePerField > maxFileSize) ? fileSizePerField : maxFileSize;
		}
		return maxFileSize;
	}
	/**
	 * Returns 0 when the plan has no "File Size Per Field" property or the lookup throws, so
	 * getMaxFileSize then keeps its component default.
	 */
	public long getCustomFileSize(){
		long retVal = 0;
		try{
			AccountPlanMeta zcAccountPlan = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails();
			ZCUsage_Properties fileSizePerField = zcAccountPlan.getZCUsageProperty("File Size Per Field");
			retVal = (fileSizePerField != null) ? fileSizePerField.getMaxLimit() : retVal;	
		} catch(Exception exp){
			logger.log(Level.SEVERE, "Exception while getting max file size", exp);
		}
		return retVal;
	}	
}
