/*
 * Holds one professor record, including a nested DepartmentPojo from the same package, and
 * compares records by value across all seven fields. Equality and hashing reach into the
 * department through its own equals and hashCode, and toString renders the whole tree, department
 * included, as JSON via Gson.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo;

import com.google.gson.GsonBuilder;

import java.util.Objects;

public class ProfessorPojo
{
	private String address;
	/**
	 * Holds the object passed to the setter, so later changes to that department also change this
	 * professor's equality and hash.
	 */
	private DepartmentPojo department;
	private String email;
	private String highestQualification;
	private String name;
	private String phoneNumber;
	private Long professorId;

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public DepartmentPojo getDepartment()
	{
		return department;
	}

	public void setDepartment(DepartmentPojo department)
	{
		this.department = department;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getHighestQualification()
	{
		return highestQualification;
	}

	public void setHighestQualification(String highestQualification)
	{
		this.highestQualification = highestQualification;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public Long getProfessorId()
	{
		return professorId;
	}

	public void setProfessorId(Long professorId)
	{
		this.professorId = professorId;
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
		ProfessorPojo that = (ProfessorPojo) obj;
		// department is compared with DepartmentPojo.equals, so two professors that point at
		// distinct but field-for-field equal departments are still equal.
		return Objects.equals(address, that.address)
				&& Objects.equals(department, that.department)
				&& Objects.equals(email, that.email)
				&& Objects.equals(highestQualification, that.highestQualification)
				&& Objects.equals(name, that.name)
				&& Objects.equals(phoneNumber, that.phoneNumber)
				&& Objects.equals(professorId, that.professorId);
	}

	@Override
	public int hashCode()
	{
		// Includes the department's hashCode, which keeps the hash consistent with the nested
		// comparison in equals.
		return Objects.hash(address, department, email, highestQualification, name, phoneNumber, professorId);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
