/*
 * Builds the three linked metadata rows for one test form: the application page, a page component
 * pointing at that page id, and a form row pointing at that page component id. The constructor has
 * to create them in that order because each row takes the id of the one before. insert adds all
 * three rows to a DataObject, while delete removes only the page row and clears every reference.
 */
package com.zoho.creator.cpaunittest.ddl.entity;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.cpaunittest.ddl.row.TApplicationPageRow;
import com.zoho.creator.cpaunittest.ddl.row.TFormRow;
import com.zoho.creator.cpaunittest.ddl.row.TPageComponentRow;

public class TFormEntity {

	TApplicationPageRow applicationPageRow;
	TPageComponentRow pageComponentRow;
	TFormRow formRow;
		
	public TFormEntity(String formName) {
		
		applicationPageRow = new TApplicationPageRow(formName);
		// Needs the page id, so the application page row must already exist.
		pageComponentRow = new TPageComponentRow(applicationPageRow.getPageId(), formName);
		formRow = new TFormRow(pageComponentRow.getPageComponentId());
	}
		
	public Long getPageId() {
			
		return applicationPageRow.getPageId();
	}
	
	public Long getFormId() {
		
		return formRow.getFormId();
	}
	
	public String getTableName() {
		
		return formRow.getTableName();
	}
	
	public void insert(DataObject dataObject) throws Exception{
		
		// Rows are added parent first: page, then page component, then form.
		dataObject.addRow(applicationPageRow.getRow());
		dataObject.addRow(pageComponentRow.getRow());
		dataObject.addRow(formRow.getRow());
		
	}
	
	
	public void delete(DataObject dataObject) throws DataAccessException {
		
		// Only the application page row is deleted here; the other two rows are not removed
		// explicitly by this method.
		dataObject.deleteRow(applicationPageRow.getRow());
		
		// After delete, every getter dereferences a null field and throws a NullPointerException,
		// so the entity cannot be used again.
		applicationPageRow = null;
		pageComponentRow = null;
		formRow = null;
	}
}
