/*
 * Exposes a form key's metadata by reading the first Form_Key entity and the Form_Key_Field
 * entities from one EntityDataSet on each call. Only the field count is cached. Composite-key
 * detection and the field-id array both rely on that count.
 */
package com.zoho.creator.metaobject.keyconstraint;

import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Form_Key;
import com.zoho.creator.entitymodel.appcreator.Form_Key_Field;

import java.util.Iterator;

public class KeyMetaImpl implements KeyMeta {

	private EntityDataSet eds;
	
	public KeyMetaImpl(EntityDataSet entityDataSet) {
		
		eds =  entityDataSet;
	}
	
	private Form_Key getFormKeyEntity() {
		
		// Takes the first Form_Key and ignores any others; next() on an empty iterator throws
		// NoSuchElementException.
		return (Form_Key) eds.getEntities("Form_Key").next();
	}
	
	@Override
	public String getName() {
		
		return getFormKeyEntity().getName();
	}
	
	@Override
	public String getTableKeyName() {
		
		return getFormKeyEntity().getTableKeyName();
	}
	
	@Override
	public boolean isCompositeKey() {
		
		return getFieldsCount() > 1;
	}
	
	@Override
	public KeyType getType() {
		
		return KeyType.fromValue(getFormKeyEntity().getType());
	}
	
	@Override
	public Iterator<Form_Key_Field> getKeyFieldEntities() {
		
		return eds.getEntities("Form_Key_Field");
	}

	/**
	 * Zero means not yet counted, so a key with no fields is recounted on every call.
	 */
	int fieldsCount = 0;
	
	@Override
	public int getFieldsCount() {
		
		if(fieldsCount == 0){
			
			synchronized(this) {
				
				// The second check under the lock keeps a waiting thread from recounting after
				// another thread has stored the count.
				if(fieldsCount == 0) {
					
					Iterator<Form_Key_Field> formKeyFieldIterator = getKeyFieldEntities();
					int count = 0;
					while(formKeyFieldIterator.hasNext()) {
						
						formKeyFieldIterator.next();
						count++;
					}
					fieldsCount = count;
				}
			}
		}
		
		return fieldsCount;
	}

	@Override
	public Long[] getFieldIds() {
		
		Long[] formCompIds = new Long[getFieldsCount()];
		
		Iterator<Form_Key_Field> formFieldsIterator = getKeyFieldEntities();
		
		int pointer = 0;
		while(formFieldsIterator.hasNext()) {
			
			// Ids go in iteration order into an array sized by the cached count, so three fields
			// fill slots 0 to 2.
			formCompIds[pointer] = formFieldsIterator.next().getFormComponentId();
			pointer++;
		}
		
		return formCompIds;
	}

	@Override
	public Long getRecordStoreId() {
		
		return getFormKeyEntity().getFormId();
	}

}
