/*
 * Extends Population with the steps array components need: post-processing a submitted data
 * object, creating a nested form and building a generated table definition from the parent.
 */
package com.zoho.creator.edit.form.interfaces;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.DataObject;

public interface ArrayComponentPopulation extends Population {

	public DataObject postSubmitProcess(DataObject dataObject) throws Exception;

	public void createNestedForm(DataObject childFormDataObject) throws Exception;
	
	public TableDefinition constructGeneratedTableDefinition(DataObject parentFormDataObject) throws Exception;

}
