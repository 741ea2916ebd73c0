package com.zoho.creator.cpa.interfaces;

/**
 *<p> FormStatistics </p>
 * It represents the statistics of a form 
 */
public interface FormStatistics {

	/**
	 * It gets the record count of a form
	 * @param onlyAdded whether it should include deleted records or should be specific to only added records
	 * @return record count of the form 
	 * @throws Exception if any
	 */
	public int getRecordCount(boolean onlyAdded) throws Exception;
}
