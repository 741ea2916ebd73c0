/*
 * Describes a component for pre-validation by a '#'-joined name path (form, optional subform,
 * field) and a component id, with status, type, display names and a current max length attached.
 * Identity rests only on componentName and componentId through toString, so two equal objects can
 * differ in every other field. Constructors build the name path and its parent; updateCompName
 * re-derives the link names from a new path.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class ComponentPreVal
{
	private  String componentName;
	public Long componentId;
	public String formLinkName;
	public String fieldLinkName;
	public String subformLinkName;
	private String parentName;
	private PatchStatus status;
	private Integer type;
	private Integer currentMaxLength;
	public String reportLinkName;
	public String fieldDisplayName;
	public String formDispName;
	public String subFormDispName;

	/**
	 * A field of a form: ("orders", "qty", 42) gives componentName "orders#qty" and parentName
	 * "orders".
	 */
	public ComponentPreVal(String formLinkName, String fieldLinkName, Long compID)
	{
		this.formLinkName=formLinkName;
		this.fieldLinkName=fieldLinkName;
		this.componentId=compID;
		this.parentName=formLinkName;
		this.componentName=formLinkName+'#'+fieldLinkName;
		this.subformLinkName=null;
	}

	public ComponentPreVal(String formLinkName, String fieldLinkName, Long compID, String reportLinkName)
	{
		this.formLinkName=formLinkName;
		this.fieldLinkName=fieldLinkName;
		this.componentId=compID;
		this.parentName=formLinkName;
		this.componentName=formLinkName+'#'+fieldLinkName;
		this.subformLinkName=null;
		this.reportLinkName = reportLinkName;
	}

	public ComponentPreVal(String formLinkName, String fieldLinkName, Long compID, PatchStatus status, Integer type)
	{
		this.formLinkName=formLinkName;
		this.fieldLinkName=fieldLinkName;
		this.componentId=compID;
		this.parentName=formLinkName;
		this.componentName=formLinkName+'#'+fieldLinkName;
		this.subformLinkName=null;
		this.status = status;
		this.type = type;
	}

	public ComponentPreVal(String formLinkName, String subFormLinkName, String fieldLinkName, Long compID, String reportLinkName)
	{
		// Delegates with the subform in the field slot, giving name "orders#items" and parent
		// "orders"; the next lines move that name into parentName and append the field, so
		// ("orders", "items", "qty") ends as "orders#items#qty" with parent "orders#items".
		this(formLinkName,subFormLinkName, compID);
		this.parentName=this.componentName;
		this.componentName+='#'+fieldLinkName;
		this.fieldLinkName=fieldLinkName;
		this.subformLinkName=subFormLinkName;
		this.reportLinkName = reportLinkName;
	}
	
	
	public ComponentPreVal(String formLinkName, String subFormLinkName, String fieldLinkName, Long compID)
	{
		// Same path building as the constructor above, without a report link name.
		this(formLinkName,subFormLinkName, compID);
		this.parentName=this.componentName;
		this.componentName+='#'+fieldLinkName;
		this.fieldLinkName=fieldLinkName;
		this.subformLinkName=subFormLinkName;
	}
	
	/**
	 * Form-level entry: the name is just the form link name and parentName stays null.
	 */
	public ComponentPreVal(String formLinkName, Long componentId)
	{
		this.componentId=componentId;
		this.formLinkName=formLinkName;
		this.componentName=formLinkName;
		this.fieldLinkName=null;
		this.subformLinkName =null;
	}

	public String getComponentName()
	{
		return this.componentName;
	}
	
	/**
	 * The name feeds toString and so hashCode; change it only while the object is not a key in a
	 * hash-based collection.
	 */
	public void updateCompName(String componentName) {
		this.componentName=componentName;
		// String.split drops trailing empty parts, so "orders#" gives one part and only
		// formLinkName changes.
		String[] name=componentName.split("#");
		this.formLinkName=name[0];
		// Two parts set the field and three set subform and field; subformLinkName and parentName
		// keep their old values when not set here, and four or more parts update only
		// formLinkName.
		if(name.length==2) {
			this.fieldLinkName=name[1];
		}
		else if(name.length==3) {
			this.subformLinkName=name[1];
			this.fieldLinkName=name[2];
		}
	}

	public String getParentName()
	{
		return this.parentName;
	}

	public String toString()
	{
		// For example "orders#qty|42"; a null id prints as "null".
		return this.componentName+"|"+componentId;
	}

	public int hashCode()
	{
		// Hashes the same string that equals compares, keeping the two consistent.
		return this.toString().hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof ComponentPreVal))
		{
			return false;
		}
		else
		{
			return this.toString().equals(((ComponentPreVal)obj).toString());
		}
	}

	public void setStatus(PatchStatus status)
	{
		this.status = status;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	public PatchStatus getStatus()
	{
		return this.status;
	}

	public Integer getType()
	{
		return this.type;
	}
	
	public Long getComponentID() {
		return this.componentId;
	}

	public String getDisplayName()
	{
		return this.fieldDisplayName;
	}

	public void setDisplayName(String fieldDisplayName)
	{
		this.fieldDisplayName = fieldDisplayName;
	}

	public String getFormDisplayName()
	{
		return this.formDispName;
	}

	public void setFormDisplayName(String formDispName)
	{
		this.formDispName = formDispName;
	}

	public String getSubFormDisplayName()
	{
		return this.subFormDispName;
	}

	public void setSubFormDisplayName(String subFormDispName)
	{
		this.subFormDispName = subFormDispName;
	}

	public Integer getCurrentMaxLength()
	{
		return this.currentMaxLength;
	}

	public void setCurrentMaxLength(Integer currentMaxLength)
	{
		this.currentMaxLength = currentMaxLength;
	}
}
