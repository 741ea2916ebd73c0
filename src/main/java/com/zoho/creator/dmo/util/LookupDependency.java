/*
 * An immutable record of a lookup link between two forms, naming the dependent form and field and
 * the prerequisite form and field.
 */
package com.zoho.creator.dmo.util;

/**
 * No equals or hashCode is defined, so a HashSet keeps two instances with identical names as
 * separate entries.
 */
public class LookupDependency 
{
	private String dependentFormLinkName;
	private String prerequisiteFormLinkName;
	private String dependentFieldLabelName;
	private String prerequisiteFieldLabelName;
		
	/**
	 * Arguments map by position: srcForm and srcField become the dependent side, destForm and
	 * destField the prerequisite side.
	 */
	public LookupDependency(	String srcForm, 
								String destForm,
								String srcField,
								String destField)
	{
		dependentFormLinkName = srcForm;
		prerequisiteFormLinkName = destForm;
		dependentFieldLabelName = srcField;
		prerequisiteFieldLabelName = destField;
	}

	public String getDependentFormLinkName()
	{
		return dependentFormLinkName;
	}
	
	public String getPrerequisiteFormLinkName()
	{
		return prerequisiteFormLinkName;
	}
	
	public String getDependentFieldLabelName()
	{
		return dependentFieldLabelName;
	}
	
	public String getPrerequisiteFieldLabelName()
	{
		return prerequisiteFieldLabelName;
	}
}
