package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

/**
 * This class defines the structure of a FormField instance, which represents a
 * specific form field to be used in a query. The class encapsulates the name of
 * the fields residing in an application such as User-defined
 * Forms, Pages, Filters, etc,. By using a FormField instance, a user can refer
 * to a specified field in the form. CPA uses the unique names of these objects
 * to identify and retrieve the information regarding these fields.
 * 
 */
public class FormField extends ComponentField
{
    /**
     * Set only by the deprecated getInstance methods; null for fields created by name.
     */
    @Deprecated
    private Long fieldId;
    
    public FormField(RelationshipPath relPath, String fieldName) {
        super(relPath, fieldName);
    }
    
    public FormField(String fieldName) {
        super(fieldName);
    }

	/**
	 * Returns a form field with the given ID.
	 *
	 * @deprecated
	 * @param fieldId
	 *            the ID of the form field
	 * @return a {@code FormField} instance for the ID
	 */
	@Deprecated
	public static FormField getInstance(Long fieldId)
	{
		// Without a relationship path.
		return getInstance(null, fieldId);
	}

	/**
	 * Returns a form fields with the given relationship-path and ID.
	 *
	 * @deprecated
	 * @param relPath
	 *            the relationship path of the form field
	 * @param fieldId
	 *            the ID of the form field
	 * @return a {@code FormField} instance for the ID
	 */
	@Deprecated
	public static FormField getInstance(RelationshipPath relPath, Long fieldId)
	{
		// The instance comes from the provider's deprecated-field proxy. fieldId is then written
		// onto it directly, since the field has no setter.
		FormField formField = CPAObjectProvider.getInstance().getDeprecatedFieldProxyInstance().getFormField(relPath, fieldId);
		// fieldId is not part of equals or hashCode, so two fields differing only in ID are equal.
		formField.fieldId = fieldId;
		return formField;
	}

	/**
	 * Returns the ID of the field in which the data has to be retrieved.
	 *
	 * @deprecated
	 * @return the id of the field or null, if the id was not set
	 */
	@Deprecated
	public Long getFormCompId()
	{
		return fieldId;
	}
	
	@Override
	public String toString() {
		return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringFormField(this);
	}
}
