package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;

/**
 * Interface for processing share tab operations.
 */
public interface ShareTabProcessor
{
	/**
	 * Deletes values for a specified share tab ID.
	 * 
	 * @param sharetabId the ID of the sharetab
	 * @throws DataAccessException if there is an error during the deletion operation
	 */
	void delete(Long sharetabId) throws DataAccessException;

}
