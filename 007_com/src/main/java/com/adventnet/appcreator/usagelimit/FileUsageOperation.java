/*
 * Reads and updates the account's DATA_FILE_STORAGE usage and works out upload size limits per
 * field type. The singleton from getInstance sends plan-limit lookups to ZCPlanMeta. Count changes
 * go either through UsageFnBean or through a direct UPDATE on ZCCurrent_Usage. Size limits start
 * from fixed defaults and can be raised by the account plan's "File Size Per Field" property. No
 * method takes an account; the account comes from the platform beans they call.
 */
package com.adventnet.appcreator.usagelimit;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.functionbean.UsageFnBean;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileUsageOperation {
	private static Logger logger = Logger.getLogger(FileUsageOperation.class.getName());
	private static FileUsageOperation fileOperation = new FileUsageOperation();
	private static Long defaultMin = 0L;
	private static Long defaultMax = 512L;
	
	public static FileUsageOperation getInstance(){
		return fileOperation;
	}
	
	public Long getMaxCount() throws Exception {
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.FILE_ATTACHMENTS);
	}
	
	/**
	 * Delegates to the usage bean with true as the third argument, while persist passes false;
	 * both add the given count to the same DATA_FILE_STORAGE limit key.
	 */
	public void incrementCurrentCount(long incrementCount) throws Exception {
		UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.DATA_FILE_STORAGE, incrementCount, true);
	}
	
	/**
	 * Adds modifiedCount to CURRENT_USAGE of the ZCCurrent_Usage row whose USAGE_ID belongs to the
	 * production-apps bucket. The addition happens inside the UPDATE, so the old value is never
	 * read first. A negative count lowers usage and a zero count skips the database. A null count
	 * throws NullPointerException when it is unboxed for the != 0 test.
	 */
	public void increaseFileCountForProducation(Long modifiedCount) throws Exception{
	    if(modifiedCount != 0){
	      UpdateQuery zcupdateQuery = new UpdateQueryImpl("ZCCurrent_Usage");
	      UsageKey usageKey = new UsageKey(FnBeanEnums.UsageBucket.PRODUCTION_APPS, FnBeanEnums.LimitKey.DATA_FILE_STORAGE);
	      Long usageId = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUsageId(usageKey);
	      Criteria usageCriteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageId, 0); //NO I18N
	      zcupdateQuery.setCriteria(usageCriteria);
	      // Builds CURRENT_USAGE + modifiedCount as a BIGINT column expression, so a current usage
	      // of 300 with modifiedCount 20 becomes 320.
	      Column zcoprColumn = Column.createOperation(Operation.operationType.ADD, Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"), modifiedCount); //NO I18N
	      zcoprColumn.setType(Types.BIGINT);
	      zcupdateQuery.setUpdateColumn("CURRENT_USAGE", zcoprColumn); //NO I18N
	      AppCreatorUtil.getPersistence().update(zcupdateQuery);
	    }
	}
	
	/**
	 * Only modifiedCount is read here, and a zero change makes no call.
	 */
	public void persist(Long modifiedCount, Long currentCount, Long maxCount) throws Exception {
	    if(modifiedCount != 0){
	        UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.DATA_FILE_STORAGE,modifiedCount, false);
	    }
	}
	
	/**
	 * Picks 50 MiB (52428800) for multi-file, file, video and audio fields and 10 MiB (10485760)
	 * for every other type. It then raises that to the plan's custom size if the custom size is
	 * larger. For example, FILE_UPLOAD with a custom size of 104857600 gives 104857600, and with a
	 * custom size of 0 it stays 52428800. A null component returns 10485760 without consulting the
	 * plan.
	 */
	public long getMaxFileSize(ZCDBFormField.ComponentType component){
	    long maxFileSize = 10485760;
	    if(component != null) {    
	    	switch(component) {
                case MULTI_FILE_UPLOAD:
                case FILE_UPLOAD:
                case VIDEO:
                case AUDIO:
                	maxFileSize = 50 * 1024 * 1024 ;
            		break;
                default:
                	maxFileSize = 10 *1024 *1024;
            		break;
                        
        	}
            long fileSizePerField = getCustomFileSize();
            maxFileSize = fileSizePerField > maxFileSize ? fileSizePerField : maxFileSize;
        }
		return maxFileSize;
	}

	/**
	 * Returns the max limit of the plan's "File Size Per Field" property. It returns 0 when the
	 * property is absent or the lookup throws, so getMaxFileSize keeps its default.
	 */
	public long getCustomFileSize(){
		long retVal = 0;
		try{
			AccountPlanMeta zcAccountPlan = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails();
			ZCUsage_Properties fileSizePerField = zcAccountPlan.getZCUsageProperty("File Size Per Field");
			retVal = fileSizePerField != null ? fileSizePerField.getMaxLimit().longValue() : retVal;
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception while getting max file size", exp);
		}
		return retVal;
	}
}
