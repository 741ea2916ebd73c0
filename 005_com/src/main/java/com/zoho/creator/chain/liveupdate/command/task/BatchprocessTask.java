/*
 * Feeds imported records into the form's import batch processes. It runs only for record type 6
 * coming from the SERVICE_ZOHOSHEET2APP service type. Ids of error-free records are collected and,
 * for each batch process, inserted into a cache pool, filtered by the process's criteria when it
 * has any. A batch import id stored in the configuration links successive import batches to the
 * same pools. On the last batch, a cached-input user job is created per batch process. Every other
 * context passes through untouched, and execute always returns false.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.zoho.creator.async.batchjob.BatchJobManager;
import com.zoho.creator.async.batchjob.BatchJobManagerImpl;
import com.zoho.creator.async.batchjob.BatchJobParams;
import com.zoho.creator.async.batchjob.BatchJobUtil;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cassandra.batch.ImportBatchProcessCachePoolApi;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.batchprocess.meta.ZCBatchProcess;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class BatchprocessTask implements Filter
{

	/**
	 * The logger is named after BatchProcessUtil, so these messages appear under that class's
	 * logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(BatchProcessUtil.class.getName());

	@Override
	public boolean execute(Context ctx) throws Exception 
	{
		LiveUpdateContext liveUpdateContext = (LiveUpdateContext)ctx;
		if(liveUpdateContext.getRecordType().equals(6) && ServiceUtil.SERVICE_ZOHOSHEET2APP.equals(liveUpdateContext.getFromServiceType()))
		{
			LOGGER.log(Level.SEVERE, "Job creation started");
			Iterator<FormRecordContext> recordIterator = liveUpdateContext.getRecordContextIterator();
			CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
			// Without a current user, the super admin's zuid is used, and the access token is
			// built from that zuid's string form.
			Long userZuid = creatorUser != null ? creatorUser.getZuid() :  ZCAccountUsers.getInstance().getSuperAdminEntity().getZuid().longValue();
			AccessToken accessToken = AccessToken.fromString(userZuid+"");
			List<Long> recordIds = new ArrayList<Long>();
			while(recordIterator.hasNext())
			{
				FormRecordContext recordContext = recordIterator.next();
				Object recordIdObj = recordContext.getRecordLinkId();
				// Only field-level error entries exclude a record here; form validation errors are
				// not checked.
				if((recordContext.getErrorValueTable() != null && recordContext.getErrorValueTable().size() > 0) )
				{
					continue;
				}
				
				if(recordIdObj instanceof Long)
				{
					Long recordId = (Long)recordIdObj;
					recordIds.add(recordId);
				}
			}
			
			ZCForm form = liveUpdateContext.getForm();
			UUID batchImportId = liveUpdateContext.getConfiguration().getBatchImportId();
			// On later batches of the same import, previously associated pools are loaded so ids
			// accumulate in them; the first batch starts with an empty map.
			Map<Long,String> batchprocessVsCachePool = batchImportId != null ? ImportBatchProcessCachePoolApi.getInstance().getAssociatedCachePools(batchImportId) : new HashMap<Long,String>();
			Iterator<Long> batchProcessItr = BatchProcessUtil.getImportBatchProcess(form).iterator();
			
			while(batchProcessItr.hasNext())
			{
				Long batchprocessId = batchProcessItr.next();
				ZCBatchProcess batchprocess = ZCBatchProcess.getInstance(batchprocessId);
				String cachePoolId;
				if(batchprocessVsCachePool.containsKey(batchprocessId))
				{
					cachePoolId = batchprocessVsCachePool.get(batchprocessId);
				}
				else
				{
					// A new pool is sized by the batch process's batch size. It is put in the
					// local map even without an import id, so the id generated at the end covers
					// it.
					cachePoolId = BatchJobUtil.generateFormCachePool(form.getFormId(), BatchProcessEnums.BatchSize.fromIntValue(batchprocess.getBatchSize()), accessToken); 
					
					if(batchImportId != null)
					{
						ImportBatchProcessCachePoolApi.getInstance().associateCachePool(batchImportId, batchprocessId, cachePoolId);
					}
					batchprocessVsCachePool.put(batchprocessId,cachePoolId);
				}
				FieldCriteria recIdCrit = new FieldCriteria(FormField.getInstance(form.getFormField("ID").getFormComponentId()),recordIds.toArray(),BasicFieldOperator.IN);
				
				if(batchprocess.hasCriteria())
				{
					recIdCrit = recIdCrit.and(BatchProcessUtil.getBatchFieldCriteria(batchprocess));
				}
				
				BatchJobUtil.insertRecordIds(cachePoolId, recIdCrit, accessToken);
				// Jobs are created only once the configuration marks the last batch; earlier
				// batches just fill the pools, and the locator is finalised from the accumulated
				// pool.
				if(liveUpdateContext.getConfiguration().isLastBatch())
				{
					BatchJobManager batchJobManager = BatchJobManagerImpl.getInstance();
					BatchJobParams batchJobParams = new BatchJobParams(BatchEnums.JobType.USER, BatchEnums.RecordInputStreamType.CACHED, batchprocessId);
					batchJobParams.setInitialLocator(BatchJobUtil.finaliseAndGetLocator(cachePoolId, accessToken));
					batchJobManager.createJob(batchJobParams);
					
					LOGGER.log(Level.SEVERE, "Job created for the batch workflow - {0}",new Object[] {batchprocess.getLinkName()});
				}
			}
			if(batchImportId == null)
			{
				batchImportId = ImportBatchProcessCachePoolApi.getInstance().generateImportId(batchprocessVsCachePool);
				liveUpdateContext.getConfiguration().setBatchImportId(batchImportId);
			}
		}
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) 
	{
		return false;
	}

}
