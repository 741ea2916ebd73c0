/*
 * Holds one department record as five nullable fields and gives it value equality over all of
 * them, so two records built separately compare equal when every field matches. equals and
 * hashCode use the same five fields, and toString renders the object as JSON with Gson.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo;

import com.google.gson.GsonBuilder;

import java.util.Objects;

public class DepartmentPojo
{
	private String addressInCampus;
	/**
	 * Gson takes JSON keys from field names, so toString writes this field under the key
	 * departmantName.
	 */
	private String departmantName;
	private Long departmentId;
	private String email;
	private String phoneNumber;

	public String getAddressInCampus()
	{
		return addressInCampus;
	}

	public void setAddressInCampus(String addressInCampus)
	{
		this.addressInCampus = addressInCampus;
	}

	public String getDepartmantName()
	{
		return departmantName;
	}

	public void setDepartmantName(String departmantName)
	{
		this.departmantName = departmantName;
	}

	public Long getDepartmentId()
	{
		return departmentId;
	}

	public void setDepartmentId(Long departmentId)
	{
		this.departmentId = departmentId;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// Using getClass rather than instanceof means an instance of any subclass is never equal
		// to a plain DepartmentPojo, which keeps equals symmetric.
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		DepartmentPojo that = (DepartmentPojo) obj;
		// Objects.equals treats two null fields as equal, so two fresh pojos with nothing set
		// compare equal.
		return Objects.equals(addressInCampus, that.addressInCampus)
				&& Objects.equals(departmantName, that.departmantName)
				&& Objects.equals(departmentId, that.departmentId)
				&& Objects.equals(email, that.email)
				&& Objects.equals(phoneNumber, that.phoneNumber);
	}

	@Override
	public int hashCode()
	{
		// Built from the same five fields as equals; with all of them null it is 31^5 = 28629151.
		// Changing a field after the object is stored in a hash-based collection changes this
		// value, and the entry can then no longer be found.
		return Objects.hash(addressInCampus, departmantName, departmentId, email, phoneNumber);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
