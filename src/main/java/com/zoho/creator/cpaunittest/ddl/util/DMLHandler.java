/*
 * Collects form entry inserts in one shared WritableDataObject and writes them with a single
 * persistence add when persist is called; deleteFormEntry starts a new data object for the delete
 * and persists it at once.
 */
package com.zoho.creator.cpaunittest.ddl.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cpaunittest.ddl.entity.TFormEntity;

public class DMLHandler {

	private DataObject dataObject = new WritableDataObject();
	
	public TFormEntity addFormEntry(String formName) throws Exception {
		TFormEntity formEntity = new TFormEntity(formName);
		formEntity.insert(dataObject);
		return formEntity;
	}
	
	public void persist() throws DataAccessException {
		if(dataObject != null) {
			AppCreatorUtil.getPersistence().add(dataObject);
		}
	}
	
	/**
	 * Deletes the given form entry using a fresh data object and persists it.
	 * @param formEntity
	 * @throws DataAccessException
	 */
	public void deleteFormEntry(TFormEntity formEntity) throws DataAccessException {
		// Replacing the object discards any entries added but not yet persisted.
		dataObject = new WritableDataObject();
		formEntity.delete(dataObject);
		persist();
	}
}
