/*
 * Keeps the file-attachment usage figures for an account: the plan's maximum, the stored current
 * count, increments of that count, and the per-field upload size limit. Counts are read from and
 * overwritten in Current_Usage under the FILE_ATTACHMENTS limit id. Increments go through
 * UsageFnBean, or through a direct additive update on ZCCurrent_Usage, under the DATA_FILE_STORAGE
 * key. makeDefaultEntry seeds the ZCUsage_Properties and Current_Usage rows when they are missing,
 * for the default store or for a given space. A single instance is created when the class loads.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.functionbean.UsageFnBean;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileUsageOperation
{
	private static Logger logger = Logger.getLogger(FileUsageOperation.class.getName());
	private static FileUsageOperation fileOperation = new FileUsageOperation();
	/**
	 * Starting USAGE value written into a newly seeded Current_Usage row.
	 */
	private static Long defaultMin = 0L;
	/**
	 * MAX_LIMIT written into a newly seeded ZCUsage_Properties row.
	 */
	private static Long defaultMax = 512L;
	public static FileUsageOperation getInstance()
	{
		return fileOperation;
	}

	public Long getMaxCount() throws Exception
	{
		return ZCPlanMeta.getInstance().getMaxLimit(com.zoho.creator.pricing.Limit.FILE_ATTACHMENTS);
	}

	/**
	 * Returns null when no Current_Usage row has the FILE_ATTACHMENTS limit id as its KEY.
	 * Otherwise returns the USAGE of the row that getRow picks.
	 */
	public Long getCurrentCount() throws DataAccessException
	{
		Long currentVal=null;
		Criteria fileCountCrit=new Criteria(new Column("Current_Usage","KEY"),com.zoho.creator.pricing.Limit.FILE_ATTACHMENTS.getLimitId(),0);
		DataObject dataObject=AppCreatorUtil.getPersistence().get("Current_Usage", fileCountCrit);
		if(!dataObject.isEmpty())
		 currentVal=(Long)dataObject.getRow("Current_Usage").get("USAGE");
		return currentVal;
	}

	public void incrementCurrentCount(long incrementCount) throws Exception
	{
		// The true flag is the only difference from persist, which passes false for the same key.
		UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.DATA_FILE_STORAGE, incrementCount, true);

	}
	/**
	 * Changes CURRENT_USAGE inside the UPDATE statement itself, adding modifiedCount to the stored
	 * value, so no read is needed first. A negative count lowers the total. A null count throws
	 * NullPointerException when it is unboxed for the zero check.
	 */
	public void increaseFileCountForProducation(Long modifiedCount) throws Exception
	{
		if (modifiedCount != 0) {
			UpdateQuery zcupdateQuery = new UpdateQueryImpl("ZCCurrent_Usage");
			UsageKey usageKey = new UsageKey(FnBeanEnums.UsageBucket.PRODUCTION_APPS, FnBeanEnums.LimitKey.DATA_FILE_STORAGE);
			// The row to change is found through the usage id that the current account maps to the
			// PRODUCTION_APPS bucket and the DATA_FILE_STORAGE key.
			Long usageId = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUsageId(usageKey);
			Criteria usageCriteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageId, 0);
			zcupdateQuery.setCriteria(usageCriteria);
			Column zcoprColumn = Column.createOperation(Operation.operationType.ADD, Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"), modifiedCount);
			zcoprColumn.setType(Types.BIGINT);
			zcupdateQuery.setUpdateColumn("CURRENT_USAGE", zcoprColumn);
			AppCreatorUtil.getPersistence().update(zcupdateQuery);
		}
	}
	public void persist(Long modifiedCount, Long currentCount, Long maxCount) throws Exception
	{
		// A zero change makes no call. A null value throws NullPointerException when it is
		// unboxed.
		if (modifiedCount != 0) {
			UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.DATA_FILE_STORAGE, modifiedCount, false);

		}
	}
	/**
	 * Any missing rows are gathered into one WritableDataObject and written with a single update
	 * call. When both rows already exist, that call gets an object with no rows.
	 */
	public void makeDefaultEntry() throws DataAccessException, MissingMetaObjectException, Exception
	{
			DataObject dataObject=new WritableDataObject();
			Criteria zcUsageCriteria=new Criteria(new Column("ZCUsage_Properties","USAGE_KEY"),com.zoho.creator.pricing.Limit.FILE_ATTACHMENTS.getLimitName(),0);
			DataObject zcUsageObj=AppCreatorUtil.getPersistence().get("ZCUsage_Properties",zcUsageCriteria);
			if(zcUsageObj.getRow("ZCUsage_Properties")==null)
			{

				Row maxCountRow=new Row("ZCUsage_Properties");
				maxCountRow.set("USAGE_KEY",com.zoho.creator.pricing.Limit.FILE_ATTACHMENTS.getLimitName());
				maxCountRow.set("MAX_LIMIT",defaultMax);
				dataObject.addRow(maxCountRow);
			}
			//Adding datas for countS
			DataObject accountObj=AppCreatorUtil.getPersistence().get("Account_Info",(Criteria)null);
			// Takes the first Account_Info row from an unfiltered read, so the seeded usage row
			// belongs to that account. This throws if the table is empty.
			Long accountId=(Long) accountObj.getFirstRow("Account_Info").get("ACCOUNT_ID");
			Criteria currentUsageCri=new Criteria(new Column("Current_Usage","KEY"),com.zoho.creator.pricing.Limit.FILE_ATTACHMENTS.getLimitId(),0);
			currentUsageCri=currentUsageCri.and(new Criteria(new Column("Current_Usage","ACCOUNT_ID"),accountId,0));
			// The existence check reads through getPersistenceLite, while the write below goes
			// through getPersistence.
			DataObject currentUsageObj=AppCreatorUtil.getPersistenceLite().get("Current_Usage", currentUsageCri);
			if(currentUsageObj.getRow("Current_Usage")==null)
			{

				Row currentCount=new Row("Current_Usage");
				currentCount.set("ACCOUNT_ID",accountId);
				currentCount.set("KEY",com.zoho.creator.pricing.Limit.FILE_ATTACHMENTS.getLimitId());
				currentCount.set("USAGE",defaultMin);
				dataObject.addRow(currentCount);
			}
			AppCreatorUtil.getPersistence().update(dataObject);
	}
	/**
	 * Works like the no-argument version, but every read and the write use the persistence for
	 * spaceId. spaceId must not be null, because the first log call concatenates it.
	 */
	public void makeDefaultEntry(String spaceId) throws DataAccessException, MissingMetaObjectException, Exception
	{
		logger.log(Level.INFO,"makeDefaultEntry FUO".concat(spaceId));
			DataObject dataObject=new WritableDataObject();
			Criteria zcUsageCriteria=ZCCriteria.get(new Column("ZCUsage_Properties","USAGE_KEY"),com.zoho.creator.pricing.Limit.FILE_ATTACHMENTS.getLimitName(),0);
			DataObject zcUsageObj=AppCreatorUtil.getPersistence(spaceId).get("ZCUsage_Properties",zcUsageCriteria);
			logger.log(Level.INFO,"makeDefaultEntry FUO Before If");
			if(zcUsageObj.getRow("ZCUsage_Properties")==null)
			{
				logger.log(Level.INFO,"makeDefaultEntry FUO zcUsageObj == null");
				Row maxCountRow=new Row("ZCUsage_Properties");
				maxCountRow.set("USAGE_KEY",com.zoho.creator.pricing.Limit.FILE_ATTACHMENTS.getLimitName());
				maxCountRow.set("MAX_LIMIT",defaultMax);
				dataObject.addRow(maxCountRow);
			}
			//Adding datas for countS
			DataObject accountObj=AppCreatorUtil.getPersistence(spaceId).get("Account_Info",(Criteria)null);
			Long accountId=(Long) accountObj.getFirstRow("Account_Info").get("ACCOUNT_ID");
			Criteria currentUsageCri=ZCCriteria.get(new Column("Current_Usage","KEY"),com.zoho.creator.pricing.Limit.FILE_ATTACHMENTS.getLimitId(),0);
			currentUsageCri=currentUsageCri.and(ZCCriteria.get(new Column("Current_Usage","ACCOUNT_ID"),accountId,0));
			DataObject currentUsageObj=AppCreatorUtil.getPersistence(spaceId).get("Current_Usage", currentUsageCri);
			if(currentUsageObj.getRow("Current_Usage")==null)
			{

				Row currentCount=new Row("Current_Usage");
				currentCount.set("ACCOUNT_ID",accountId);
				currentCount.set("KEY",com.zoho.creator.pricing.Limit.FILE_ATTACHMENTS.getLimitId());
				currentCount.set("USAGE",defaultMin);
				dataObject.addRow(currentCount);
			}
			AppCreatorUtil.getPersistence(spaceId).update(dataObject);
			logger.log(Level.INFO,"makeDefaultEntry FUO Ended".concat(spaceId.toString()));
	}
	/**
	 * Overwrites USAGE with count rather than adding to it, for the current account's
	 * FILE_ATTACHMENTS row. Any failure is logged and rethrown as RuntimeException.
	 */
	public void updateCurrentCount(Long count)
	{
		try
		{
			Long accountId=MetaManagerBeanImpl.getInstance().getAccount().getAccountId();

		UpdateQuery updateQuery=new UpdateQueryImpl("Current_Usage");
		Criteria criteria=new Criteria(new Column("Current_Usage","ACCOUNT_ID"),accountId,0);
		criteria=criteria.and(new Criteria(new Column("Current_Usage","KEY"),com.zoho.creator.pricing.Limit.FILE_ATTACHMENTS.getLimitId(),0));
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("USAGE", count);
		AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, " *** Current Count update problem with DB ***", e);
			throw new RuntimeException(e);
		}
	}

	public long getMaxFileSize(ZCDBFormField.ComponentType component){
		// The default is 10 × 1024 × 1024 = 10485760. File upload, video and audio components get
		// 50 × 1024 × 1024 = 52428800 instead.
		long maxFileSize=1024*1024*10;
		// A null component returns the 10485760 default and never consults the plan.
		if(component!=null){

			switch(component){
			 case FILE_UPLOAD:case VIDEO:case AUDIO:{
				maxFileSize=1024*1024*50;
				break;
			}
			default:
			{
				maxFileSize=1024*1024*10;
				break;
			}
				
			}
			long fileSizePerField=getCustomFileSize();
			// The plan's per-field size replaces the default only when it is larger. For example,
			// 104857600 for an image field gives 104857600, while 0 keeps the type's default.
			maxFileSize	= fileSizePerField > maxFileSize ? fileSizePerField : maxFileSize;
		}
		return maxFileSize;


	}


	/**
	 * Returns the MAX_LIMIT of the plan's "File Size Per Field" usage property. It returns 0 when
	 * that property is absent or any exception occurs, and that 0 never beats the defaults in
	 * getMaxFileSize.
	 */
	public long getCustomFileSize() {
		long retVal = 0;
		try {
			AccountPlanMeta zcAccountPlan = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails();
			ZCUsage_Properties fileSizePerField = zcAccountPlan.getZCUsageProperty("File Size Per Field");
			retVal = fileSizePerField != null ? fileSizePerField.getMaxLimit().longValue() : retVal;
		} catch (Exception exp) {
			logger.log(Level.SEVERE,"Exception while getting max file size",exp);
		}
		return retVal;
	}

}
