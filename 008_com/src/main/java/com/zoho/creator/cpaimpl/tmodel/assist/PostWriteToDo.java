/*
 * Runs the follow-up work after form records are written. Each insert, update or delete handler
 * reports the change to DataChangeTracker and adds the form's table name to a set held by the
 * instance. doInvalidateCache then hands every name collected so far to TableUpdateManager to
 * update the tables' modified times, so it must run after the handle calls whose tables it should
 * cover. Deletes also remove the records' conversation posts and barcode images before the change
 * is tracked.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PostWriteToDo
{

    /**
     * Being a set, repeated writes to one form add its table only once; nothing here clears it, so
     * later doInvalidateCache calls include names added earlier.
     */
    private Set<String> tableNames = new HashSet<String>();
    
    public void handleInserts(Long formId, Map<Long, Long> pkVsRecordId) throws Exception {
        DataChangeTracker.trackInserts(formId, pkVsRecordId, true);
        addModifiedTTable(formId);
    }
    
    public void handleUpdates(Long formId, Map<Long, Long> pkVsRecordId) throws Exception {
        DataChangeTracker.trackUpdates(formId, pkVsRecordId, true);
        addModifiedTTable(formId);
    }
    
    public static void doRecordScheduleUpdateSync(Map<Long, Map<Long, Long>> schedulesUpdateMap) throws Exception {
    	DataChangeTracker.trackRecordScheduleUpdates(schedulesUpdateMap);
    }

    public void handleDeletes(Long formId, Map<Long,Long> pkVsRecordIdMap) throws Exception {
    	// Only the map values, the record ids, are passed on; the keys are not used here.
    	ConversationManager.deletePostsForRecords(formId, new ArrayList<>(pkVsRecordIdMap.values()));
    	
    	deleteBarcodeImages(formId, new HashSet<>(pkVsRecordIdMap.values()));
    	
        DataChangeTracker.trackDeletes(formId, pkVsRecordIdMap, true);
        addModifiedTTable(formId);
    }
    
    public void handleFieldComputations(CPAEnums.DeferredFieldComputationType deferredFieldComputationType, Long recordId, Set<Long> fieldIds) throws Exception {
        // A null or empty field id set skips the tracker call entirely.
        if(fieldIds != null && !fieldIds.isEmpty())
        {
            DataChangeTracker.trackFieldComputations(deferredFieldComputationType, recordId, fieldIds);
        }
    }
    
    public void addModifiedRelTable(String relTable)
    {
    	return;
    }
        
    public void doInvalidateCache() throws CacheException {
        try
        {
            TableUpdateManager.getInstance().updateTablesModifiedTime(new ArrayList<>(tableNames));
        }
        catch(com.adventnet.cache.exception.CacheException e)
        {
            // The library's cache exception is wrapped in the CPA CacheException with the Redis
            // error code, so callers handle a single exception type.
            throw new CacheException(CacheException.InternalErrorCode.CACHE_REDIS_ERROR, e);
        }
    }

    private void addModifiedTTable(Long formId)
    {
        // For example, formId 42 gives "t_42".
        tableNames.add("t_"+formId);
    }
    
    private void deleteBarcodeImages(Long formId,Set<Long> formRecordIdSet) throws Exception {
    	ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
    	Set<Long> barcodeFieldIds = ZCFormUtil.getBarcodeComponentIds(zcForm);
		// Forms without barcode fields skip storage work. Otherwise one BarcodeStorageImpl is
		// built per barcode field, and each deletes the images for every given record id.
		if(!barcodeFieldIds.isEmpty()) {
			Long applicationId = zcForm.getApplicationMetaId();
			for (Long barcodeFieldId : barcodeFieldIds) {
				BarcodeStorageImpl barcodeStorageImpl = new BarcodeStorageImpl(applicationId, formId, barcodeFieldId);
				barcodeStorageImpl.deleteMultipleBarcodes(formRecordIdSet);
			}
		}
    }
    
}
