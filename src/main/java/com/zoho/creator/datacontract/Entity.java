/*
 * Contract for a record that is read and written by FieldKey or by deprecated numeric component
 * id, lists its field keys and reports its form id.
 */
package com.zoho.creator.datacontract;

import java.util.Set;

public interface Entity {
	public void setValue(FieldKey fieldKey,Object value) throws Exception;
	
	public Object getValue(FieldKey fieldKey) throws Exception;
	
	@Deprecated
	public Object getValue(Long componentId) throws Exception;
	
	@Deprecated
	public void setValue(Long componentId, Object value) throws Exception;
	
	public Set<FieldKey> getFields() throws Exception;

	public Long getFormId();
}
