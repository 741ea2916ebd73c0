/*
 * Wraps a form field as a field node, exposing its column name and the path and alias fragments
 * that parent nodes build on.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FFieldNode extends FieldNode {
    protected ZCFormField formField;
	
	protected FFieldNode(Node parentNode,ZCFormField formField) {
		super(parentNode);
        this.formField = formField;
	}

	@Override
	public ZCField getZCField() {
        return formField;
	}
    
	@Override
	public String getColumnName() {
		return formField.getColumnName();
	}

	public Long getFormCompId() {
		return formField.getFormComponentId();
	}
	
	@Override
	public String getCurrentNodePath() {
		// Related and composite fields add their component id and an underscore to the path, so id
		// 42 gives "42_"; all other fields add nothing.
		return (formField.isRelatedField() || formField.isCompositeField()) ? formField.getFormComponentId()+"_" : "";
	}
	
	@Override
	public String getCurrentNodeAlias() throws DataAccessException, MissingMetaObjectException {
		// The alias fragment follows the same rule, but it applies to aliased fields instead of
		// related ones.
		return (formField.isAliasedField() || formField.isCompositeField()) ? formField.getFormComponentId()+"_" : "";
	}
}
