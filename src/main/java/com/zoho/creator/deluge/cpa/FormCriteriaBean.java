/*
 * Holds, without setters, what criteria building needs about one form field: its table and column,
 * its encrypted, multi-select and link-field flags, the field IDs involved and the relationship
 * path leading to it.
 */
package com.zoho.creator.deluge.cpa;

import com.zoho.creator.cpa.field.RelationshipPath;

import java.util.List;

public class FormCriteriaBean
{
	private String tableName;
	private String columnName;
	private boolean isEncrypted;
	private boolean isMultiSelect;
	private List<Long> formfiledIDs;
	private RelationshipPath relationshipPath;
	private boolean isLinkfieldName;
	
	/**
	 * The link-field flag comes before the ID list here, unlike the field order. The list is
	 * stored by reference, so later changes by the caller show through getFormfiledIDs.
	 */
	public FormCriteriaBean(String tableName,String columnName,boolean encryptedBool,boolean multiSelectBool
			,boolean linkFieldBool,List<Long> formfiledIDs,RelationshipPath relationshipPath)
	{
		this.tableName=tableName;
		this.columnName=columnName;
		this.isEncrypted=encryptedBool;
		this.isMultiSelect=multiSelectBool;
		this.formfiledIDs=formfiledIDs;
		this.relationshipPath=relationshipPath;
		this.isLinkfieldName=linkFieldBool;
	}
	public String getTableName()
	{
		return tableName;
	}
	public String getColumnName()
	{
		return columnName;
	}
	public boolean isEncrypted()
	{
		return isEncrypted;
	}
	public boolean isMultiSelect()
	{
		return isMultiSelect;
	}
	public boolean isLinkfieldName() 
	{
		return isLinkfieldName;
	}
	public List<Long> getFormfiledIDs()
	{
		return formfiledIDs;
	}
	public RelationshipPath getRelationshipPath() 
	{
		return relationshipPath;
	}

	
	
}
