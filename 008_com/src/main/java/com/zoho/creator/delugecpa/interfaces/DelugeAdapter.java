/*
 * Declares the operations callers use to adjust per-form counts, sync blueprint changes, fill
 * system field values on records for a write operation and read a form's pre-filled values.
 * getInstance is the entry point and binds the implementation to the cache holder it receives.
 */
package com.zoho.creator.delugecpa.interfaces;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.delugecpa.DelugeAdapterImpl;
import com.zoho.creator.delugecpa.DelugeCacheHolder;

import java.util.List;
import java.util.Map;

public interface DelugeAdapter{		
	/**
	 * Builds a new DelugeAdapterImpl on every call, so the only thing separate adapters can have
	 * in common is a cache holder passed to both.
	 */
	public static DelugeAdapter getInstance(DelugeCacheHolder delugeCacheHolder) {
		return new DelugeAdapterImpl(delugeCacheHolder);
	}
	
	
	
	public  void increaseCountForForm(long formId,
			int count);
	public  void decreaseCountForForm(long formId,
			int count);

	public void doBlueprintSync(Map<Long, List<Long>> addedBlueprints,
			Map<Long, List<Long>> updatedBlueprints,
			Map<Long, List<Long>> deletedBlueprints) throws Exception;

	public void fillSystemFieldValues(Long formId, List<Record> recordObjects,
			CPAEnums.WriteOperation writeOperation) throws Exception;

	public Map<Long, Object> getPreFilledValues(Long formId) throws Exception;
}
