/*
 * Describes one stored key: its names, its type, its fields in order, and the id of the form it
 * belongs to.
 */
package com.zoho.creator.metaobject.keyconstraint;

import com.zoho.creator.entitymodel.appcreator.Form_Key_Field;

import java.util.Iterator;

public interface KeyMeta {

	String getName();
	String getTableKeyName();
	boolean isCompositeKey();
	KeyType getType();
	Iterator<Form_Key_Field> getKeyFieldEntities();
	
	int getFieldsCount();
	Long[] getFieldIds();
	Long getRecordStoreId();
}
