/*
 * Resolves, for a field key within a record store, the component fields to join on: display
 * fields, value fields, or both together.
 */
package com.zoho.creator.cpa.joinassist;

import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.List;

public interface QueryJoinAssist {

	public List<ComponentField> getDisplayFields(RecordStore recordStoreImpl, FieldKey queryFieldImpl) throws Exception;

	public List<ComponentField> getValueFields(RecordStore recordStoreImpl, FieldKey queryFieldImpl) throws Exception;
	
	public List<ComponentField> getValueAndDisplayFields(RecordStore recordStoreImpl, FieldKey queryFieldImpl)
			throws Exception;
}
