package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;

import java.util.Arrays;
import java.util.Objects;
import java.util.StringJoiner;

/**
 * This class represents the set of fields residing within a compound field or a
 * lookup or a sub-form. In order to identify the fields correctly, the
 * parent-field's name (composite field's name/ lookup field/ sub-form's name)
 * and sub-fields names must be specified
 */
public class CompoundSubFieldSet extends FormFieldSet {

	private final String parentFieldName;

	/**
	 * Instantiates a new CompoundSubFieldSet
	 * 
	 * @param parentFieldName
	 *            name of the parent component these sub fields are residing
	 *            within
	 * @param subFieldNames
	 *            the array of subfield names
	 * @throws DataValidationException
	 *             if {@code subFieldNames} is null or empty
	 */
	public CompoundSubFieldSet(String parentFieldName, String... subFieldNames) throws DataValidationException {
		// The superclass rejects null or empty subFieldNames. parentFieldName is not checked and
		// may be null.
		super(subFieldNames);
		this.parentFieldName = parentFieldName;
	}

	/**
	 * Instantiates a new CompoundSubFieldSet
	 *
	 * @param path
	 *            the {@code RelationshipPath} instance
	 * @param parentFieldName
	 *            name of the parent component these sub fields are residing
	 *            within
	 * @param subFieldNames
	 *            the array of subfield names
	 * @throws DataValidationException
	 *             if {@code subFieldNames} is null or empty
	 */
	public CompoundSubFieldSet(RelationshipPath path, String parentFieldName, String... subFieldNames)
			throws DataValidationException {
		super(path, subFieldNames);
		this.parentFieldName = parentFieldName;
	}

	/**
	 * Returns the name of the parent component these sub fields are residing within.
	 *
	 * @return the field name of the parent
	 */
	public String getParentFieldName() {
		return parentFieldName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		// super.equals compares the relationship path and sub-field names in order; the parent
		// name is compared after it.
		if (!super.equals(o))
			return false;
		CompoundSubFieldSet that = (CompoundSubFieldSet) o;
		return Objects.equals(parentFieldName, that.parentFieldName);
	}

	@Override
	public int hashCode() {
		// Combines the inherited hash with the parent name, matching equals.
		return Objects.hash(super.hashCode(), parentFieldName);
	}

	@Override
	public String toString() {
		// Reads the names and path through getters because the superclass fields are private.
		return new StringJoiner(", ", CompoundSubFieldSet.class.getSimpleName() + "[", "]")
				.add("parentFieldName='" + parentFieldName + "'").add("fieldNames=" + Arrays.toString(getFieldNames()))
				.add("relationshipPath=" + getRelationshipPath()).toString();
	}
}
