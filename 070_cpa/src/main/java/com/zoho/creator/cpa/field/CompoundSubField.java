package com.zoho.creator.cpa.field;

import java.util.Objects;

/**
 * This class represents a specific field residing in a compound field or a
 * sub-form. In order to identify the field correctly, the compound field's
 * name/ lookup field's name and the sub-field's name must be specified.
 * 
 */
public class CompoundSubField extends FormField
{
	private final String parentFieldName;

	/**
	 * Instantiates a new CompoundSubField
	 *
	 * @param path
	 *            the {@code RelationshipPath} instance
	 * @param compoundFieldName
	 *            the field name of the parent component this subfield is
	 *            residing within
	 * @param subFieldName
	 *            name of the sub field
	 */
	public CompoundSubField(RelationshipPath path, String compoundFieldName, String subFieldName)
	{
		// The sub-field name becomes the inherited field name. The parent name is kept separately.
		super(path, subFieldName);
		this.parentFieldName = compoundFieldName;
	}
	
	public CompoundSubField(String compoundFieldName, String subFieldName)
	{
		super(subFieldName);
		this.parentFieldName = compoundFieldName;
	}

	/**
	 * Returns the name of the parent component this subfield is residing within.
	 *
	 * @return the field name of the parent
	 */
	public String getParentFieldName()
	{
		return parentFieldName;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // super.equals already checks the relationship path and the sub-field name. Only the
        // parent name is left to compare.
        if (!super.equals(o)) return false;
        CompoundSubField that = (CompoundSubField) o;
        return Objects.equals(parentFieldName, that.parentFieldName);
    }

    @Override
    public int hashCode() {
        // Combines the inherited hash with the parent name, matching equals.
        return Objects.hash(super.hashCode(), parentFieldName);
    }
}
