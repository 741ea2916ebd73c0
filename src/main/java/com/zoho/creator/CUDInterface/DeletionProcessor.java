package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;

/**
 * DeletionProcessor interface is to be implemented by the
 * modules which support component deletion
 */
public interface DeletionProcessor {

	/**
	 * Deletes the components of the given app level deletion data
	 * @param appIdVsdeletionData
	 * @return Object - optional result of the deletion
	 */
	public Object delete(AppLevelDeletionData appIdVsdeletionData) throws Exception;
}
