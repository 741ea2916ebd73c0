/*
 * Holds one dependent's name, phone number and relation, and compares dependents by value so that
 * lists of them can be compared element by element.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;

import java.util.Objects;

public class DependentPojo
{
	private String dependentName;
	private String dependentPhoneNumber;
	private String dependentRelation;

	public String getDependentName()
	{
		return dependentName;
	}

	public void setDependentName(String dependentName)
	{
		this.dependentName = dependentName;
	}

	public String getDependentPhoneNumber()
	{
		return dependentPhoneNumber;
	}

	public void setDependentPhoneNumber(String dependentPhoneNumber)
	{
		this.dependentPhoneNumber = dependentPhoneNumber;
	}

	public String getDependentRelation()
	{
		return dependentRelation;
	}

	public void setDependentRelation(String dependentRelation)
	{
		this.dependentRelation = dependentRelation;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		DependentPojo that = (DependentPojo) obj;
		// Each field uses Objects.equals, so a null field matches only a null field on the other
		// object.
		return Objects.equals(dependentName, that.dependentName)
				&& Objects.equals(dependentPhoneNumber, that.dependentPhoneNumber)
				&& Objects.equals(dependentRelation, that.dependentRelation);
	}

	@Override
	public int hashCode()
	{
		// With all three fields null this is 31^3 = 29791.
		return Objects.hash(dependentName, dependentPhoneNumber, dependentRelation);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
