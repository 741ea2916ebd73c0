/*
 * Feeds imported records into the form's import batch processes and creates their batch jobs once
 * the import's last batch arrives. It acts only on record type 6 from the sheet-to-app service.
 * There it gathers the link ids of records without errors and inserts them, filtered by each batch
 * process's criteria, into one cache pool per batch process. Pools survive across import batches
 * through the configuration's batch import id. The first non-final batch that creates pools
 * generates that id and stores it, and later batches look their pools up by it. On the last batch
 * each pool is finalised and its locator starts a new batch job. The method returns false so the
 * chain continues.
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

public class BatchprocessTask implements Filter{
	
	/**
	 * The logger is named after BatchProcessUtil, so these messages appear under that name.
	 */
	private static final Logger LOGGER = Logger.getLogger(BatchProcessUtil.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception {
		
		LiveUpdateContext liveUpdContext = (LiveUpdateContext) context;
		// record type 6 denotes imported records
		if(liveUpdContext.getRecordType().equals(6) && ServiceUtil.SERVICE_ZOHOSHEET2APP.equals(liveUpdContext.getFromServiceType())) {
			
			LOGGER.log(Level.SEVERE, "Job creation started");
			Iterator<FormRecordContext> recordIterator = liveUpdContext.getRecordContextIterator();
			CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
			// Falls back to the super admin's zuid when there is no current user; the token is
			// built from the zuid as a string.
			Long userZuid = creatorUser != null ? creatorUser.getZuid() : ZCAccountUsers.getInstance().getSuperAdminEntity().getZuid();
			AccessToken accessToken = AccessToken.fromString(userZuid+"");
			List<Long> recordIds = new ArrayList<Long>();
			while(recordIterator.hasNext()){
				FormRecordContext recordContext = recordIterator.next();
				Object recordIdObj = recordContext.getRecordLinkId();
				// Records with any error value, or whose link id is not a Long, are left out of
				// the batch.
				if((recordContext.getErrorValueTable() != null && recordContext.getErrorValueTable().size()>0) || !(recordIdObj instanceof Long)) {
					continue;
				}else {
					Long recordId = (Long) recordIdObj;
					recordIds.add(recordId);
				}
			}
			
			boolean isLastBatchOfImport = liveUpdContext.getConfiguration().isLastBatch();
			UUID batchImportId = liveUpdContext.getConfiguration().getBatchImportId();
			
			// An empty batch stops here unless it is the last batch of an import that already has
			// an id. For example, no records, an id set and isLastBatch true still continues,
			// because pools filled by earlier batches must still become jobs.
			if(recordIds.isEmpty() && (batchImportId == null || !isLastBatchOfImport)) {
				return false;
			}
			ZCForm form = liveUpdContext.getForm();
			// Without an import id there are no earlier pools, so an empty map is used.
			Map<Long, String> batchprocessVsCachePool = batchImportId != null ? ImportBatchProcessCachePoolApi.getInstance().getAssociatedCachePools(batchImportId) : new HashMap<Long, String>();
			Iterator<Long> batchProcessItr = BatchProcessUtil.getImportBatchProcess( form).iterator();
			while(batchProcessItr.hasNext()) {
				Long batchprocessId = batchProcessItr.next();
				ZCBatchProcess batchprocess = ZCBatchProcess.getInstance(batchprocessId);
				
				String cachePoolId;
				// Reuses the pool from an earlier batch; otherwise creates one sized by the batch
				// process's batch size and, when an import id exists, links it to that id.
				if(batchprocessVsCachePool.containsKey(batchprocessId)) {
					cachePoolId = batchprocessVsCachePool.get(batchprocessId);
				}else {
					cachePoolId = BatchJobUtil.generateFormCachePool(form.getFormId(), BatchProcessEnums.BatchSize.fromIntValue(batchprocess.getBatchSize()) , accessToken);
					if(batchImportId != null) {
						ImportBatchProcessCachePoolApi.getInstance().associateCachePool(batchImportId, batchprocessId, cachePoolId);
					}
					batchprocessVsCachePool.put(batchprocessId, cachePoolId);
				}
				
				// Selects the records whose ID is in this batch's ids, narrowed by the batch
				// process's own criteria when it has one.
				FieldCriteria recIdCrit = new FieldCriteria(FormField.getInstance(form.getFormField("ID").getFormComponentId()), recordIds.toArray(), BasicFieldOperator.IN);
				if(batchprocess.hasCriteria()) {
					recIdCrit = recIdCrit.and(BatchProcessUtil.getBatchFieldCriteria(batchprocess));
				}
				// An empty id list inserts nothing, which happens only on a last batch that is
				// just creating jobs.
				if(!recordIds.isEmpty()) {
					BatchJobUtil.insertRecordIds(cachePoolId, recIdCrit, accessToken);
				}
				
				// Each batch process gets its own job, started from the locator of its finalised
				// pool.
				if(isLastBatchOfImport) {
					BatchJobManager batchJobManager = BatchJobManagerImpl.getInstance();
					BatchJobParams batchJobParams = new BatchJobParams(BatchEnums.JobType.USER, BatchEnums.RecordInputStreamType.CACHED , batchprocessId);
					batchJobParams.setInitialLocator(BatchJobUtil.finaliseAndGetLocator(cachePoolId, accessToken));
					batchJobManager.createJob(batchJobParams);
					LOGGER.log(Level.SEVERE, "Job created for the batch workflow - {0}",new Object[]{batchprocess.getLinkName()});
				}
			}
			// Only a non-final batch without an id that created pools generates the id. It is
			// stored in the configuration so the next batch finds the same pools.
			if(batchImportId == null && !batchprocessVsCachePool.isEmpty() && !isLastBatchOfImport) {
				batchImportId = ImportBatchProcessCachePoolApi.getInstance().generateImportId(batchprocessVsCachePool);
				liveUpdContext.getConfiguration().setBatchImportId(batchImportId);	
			}
			
		}
		
		return false;
	}
	
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
