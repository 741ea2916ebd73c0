/*
 * Collects follow-up work after form records are written: each insert, update or delete sync hands
 * the affected row IDs to RecordSyncUtil and remembers the form's t_ table name. doInvalidateCache
 * later invalidates the CreatorUserData cache and stamps the modified time on every remembered
 * table, so the sync calls must come first for their tables to be included.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.userdatasync.RecordSyncUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PostWriteToDo 
{
	/**
	 * A set, so repeated writes to one form record its table only once.
	 */
	private Set<String> tableNames = new HashSet<String>();
	
	public void doInsertSync(Long formId,Set<Long> rowIDs) throws Exception
	{
		RecordSyncUtil.addToInsertSet(formId, rowIDs);
		addModifiedTTable(formId);
	}
	
	public void doUpdateSync(Long formId,Set<Long> rowIDs) throws Exception
	{
		RecordSyncUtil.addToUpdateSet(formId, rowIDs);
		addModifiedTTable(formId);
	}
	
	public void doDeleteSync(Long formId,Map<Long,Long> rowIDVsRecordIDMap) throws Exception
	{
		// Only the record IDs, the map's values, are passed on here.
		ConversationManager.deletePostsForRecords(formId,new ArrayList<Long>(rowIDVsRecordIDMap.values()));
		RecordSyncUtil.addToDeleteMap(formId, rowIDVsRecordIDMap);
		addModifiedTTable(formId);
	}

	public void addModifiedRelTable(String tableName)
	{
	}
	
	public void doInvalidateCache() throws CacheException
	{
		CCDIUtil.invalidate("CreatorUserData");
		
		try 
		{
			TableUpdateManager.getInstance().updateTablesModifiedTime(new ArrayList<>(tableNames));
		} 
		catch (com.adventnet.cache.exception.CacheException e)
		{
			throw new CacheException(CacheException.InternalErrorCode.CACHE_REDIS_ERROR,e);
		}
	}
	
	private void addModifiedTTable(Long formId)
	{
		// Form 42 yields t_42.
		tableNames.add("t_"+formId);
	}
}
