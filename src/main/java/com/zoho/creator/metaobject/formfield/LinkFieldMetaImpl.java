/*
 * Implements LinkFieldMeta over one Form_Link_Field entity and reads each answer from it on
 * demand. The parent module id is resolved through ZCModulesParser from the stored module name.
 * Join constants are read lazily from Link_Field_Join_Constant children and converted as the
 * caller iterates.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Link_Field_Join_Constant;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.Iterator;

public class LinkFieldMetaImpl implements LinkFieldMeta {

	private Form_Link_Field formLinkField;

	LinkFieldMetaImpl(Form_Link_Field formLinkField) {
		this.formLinkField = formLinkField;
	}

	static LinkFieldMeta getInstance(Form_Link_Field formLinkField) {
		return new LinkFieldMetaImpl(formLinkField);
	}

	@Override
	public Long getParentModuleId() {
		// Depends on getParentModuleName, and each call repeats the lookup by name.
		return ZCModulesParser.getModuleMeta(getParentModuleName()).getModuleId();
	}

	@Override
	public String getParentModuleName() {
		return formLinkField.getZcModuleName();
	}

	@Override
	public boolean isSingleSelect() {
		// Compares the stored select type with the SelectType code, so a stored 1 makes this true
		// and a stored 2 makes isMultiSelect true.
		return formLinkField.getSelectType()
				.equals(LinkFieldMeta.SelectType.SINGLE_SELECT.getType());
	}

	@Override
	public boolean isMultiSelect() {
		return formLinkField.getSelectType()
				.equals(LinkFieldMeta.SelectType.MULTI_SELECT.getType());
	}

	@Override
	public String getMappingTableName() {
		return null;
	}

	@Override
	public String getRelBasePkColumnName() {
		return null;
	}

	@Override
	public String getRelRefPkColumnName() { 
		return null;
	}
	
	private Iterator<Link_Field_Join_Constant> getLinkFieldJoinConstants() {
		return formLinkField.getChildEntities("Link_Field_Join_Constant",
				new String[] { "FORM_COMPONENT_ID" });
	}

	@Override
	public Iterator<LinkFieldMeta.JoinConstant> getJoinConstants() {
		return new Iterator<LinkFieldMeta.JoinConstant>() {

			// Fetched when the returned iterator is created, so each getJoinConstants call starts
			// a fresh pass over the children.
			private Iterator<Link_Field_Join_Constant> iterator = getLinkFieldJoinConstants();

			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			// Converts the stored string value to the Java type declared for the module field
			@Override
			public LinkFieldMeta.JoinConstant next() {
				Link_Field_Join_Constant linkFieldJoinConstant = iterator.next();
				LinkFieldMeta.JoinConstant joinConstant = null;
				// getJavaType throws IllegalArgumentException for a code outside 1 to 4, so the
				// switch always meets one of the four cases and the default branch is not reached.
				LinkFieldMeta.ModuleFieldType moduleFieldType = LinkFieldMeta.ModuleFieldType
						.getJavaType(linkFieldJoinConstant.getZcModuleFieldType());
				switch (moduleFieldType) {
				case STRING:
					joinConstant = new LinkFieldMeta.JoinConstant(
							linkFieldJoinConstant.getZcModuleFieldName(), linkFieldJoinConstant.getZcModuleFieldValue());
					break;
				case LONG:
					// For example, type 2 with stored value "42" yields a Long 42; a non-numeric
					// value makes parseLong throw NumberFormatException out of next.
					joinConstant = new LinkFieldMeta.JoinConstant(
							linkFieldJoinConstant.getZcModuleFieldName(), Long.parseLong(linkFieldJoinConstant.getZcModuleFieldValue()));
					break;
				case INTEGER:
					joinConstant = new LinkFieldMeta.JoinConstant(
							linkFieldJoinConstant.getZcModuleFieldName(), Integer.parseInt(linkFieldJoinConstant.getZcModuleFieldValue()));
					break;
				case BOOLEAN:
					// parseBoolean gives true only for "true" in any letter case; any other text,
					// including null, gives false.
					joinConstant = new LinkFieldMeta.JoinConstant(
							linkFieldJoinConstant.getZcModuleFieldName(), Boolean.parseBoolean(linkFieldJoinConstant.getZcModuleFieldValue()));
					break;
				default:
					break;
				}
				return joinConstant;
			}
		};
	}
}
