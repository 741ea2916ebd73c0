/*
 * Adds a group-component processing step and a post-submit step to the population contract; each
 * takes and returns a DataObject.
 */
package com.zoho.creator.edit.form.interfaces;

import com.adventnet.persistence.DataObject;

public interface GroupComponentPopulation extends Population{
	public DataObject processGroupComponents(DataObject doj) throws Exception;
	public DataObject postSubmitProcess(DataObject doj) throws Exception;
}
