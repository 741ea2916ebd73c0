/*
 * Wraps one module field as a tree node and takes its column name, field id, path piece and alias
 * piece directly from the field's metadata.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.module.ZCModuleField;

public class MFieldNode extends FieldNode
{
	protected ZCModuleField moduleField;

	protected MFieldNode(Node parentNode, ZCModuleField moduleField)
	{
		super(parentNode);
		this.moduleField = moduleField;
	}

	@Override
	public ZCField getZCField()
	{
		return moduleField;
	}

	@Override
	public String getColumnName()
	{
		return moduleField.getColumnName();
	}

	public Long getModuleCompId()
	{
		return moduleField.getFieldId();
	}

	@Override
	public String getCurrentNodePath()
	{
		// Only relation fields add "<fieldId>_" to the path. Any other field adds an empty string,
		// so it shares its parent's path.
		return moduleField.getFieldType().isRelationField() ? moduleField.getFieldId() + "_" : "";// No I18N
	}

	@Override
	public String getCurrentNodeAlias()
	{
		// An aliased field with id 42 contributes "42_". A field that is not aliased contributes
		// nothing.
		return moduleField.isAliasedField() ? moduleField.getFieldId() + "_" : "";
	}
}
