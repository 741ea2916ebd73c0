/*
 * Holds one employee complaint record for comparison. It pairs the complaint's own fields with the
 * EmployeePojo it refers to. Equality and hashing cover all six fields, so two complaints match
 * only when their employees match too. toString renders the whole object as JSON.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.Objects;

public class EmployeeComplaintPojo
{

	/**
	 * Compared through EmployeePojo's own equals, so how that class defines equality decides
	 * whether two complaints match.
	 */
	private EmployeePojo employee;
	private Date dateTime;
	private String specialChars;
	private String complaint;
	private String complaintRegistrar;
	private String bpStageOptionValue;

	public EmployeePojo getEmployee()
	{
		return employee;
	}

	public void setEmployee(EmployeePojo employee)
	{
		this.employee = employee;
	}

	public Date getDateTime()
	{
		return dateTime;
	}

	public void setDateTime(Date dateTime)
	{
		// The given Date is stored by reference, so changing that object after setting it also
		// changes this pojo's equals and hashCode results.
		this.dateTime = dateTime;
	}

	public String getSpecialChars()
	{
		return specialChars;
	}

	public void setSpecialChars(String specialChars)
	{
		this.specialChars = specialChars;
	}

	public String getComplaint()
	{
		return complaint;
	}

	public void setComplaint(String complaint)
	{
		this.complaint = complaint;
	}

	public String getComplaintRegistrar()
	{
		return complaintRegistrar;
	}

	public void setComplaintRegistrar(String complaintRegistrar)
	{
		this.complaintRegistrar = complaintRegistrar;
	}

	public String getBpStageOptionValue()
	{
		return bpStageOptionValue;
	}

	public void setBpStageOptionValue(String bpStageOptionValue)
	{
		this.bpStageOptionValue = bpStageOptionValue;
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
		EmployeeComplaintPojo that = (EmployeeComplaintPojo) obj;
		// Every field is compared null-safely, and the exact class check excludes subclasses. Two
		// pojos with all fields null are equal.
		return Objects.equals(employee, that.employee) && Objects.equals(dateTime, that.dateTime) && Objects.equals(specialChars, that.specialChars) && Objects.equals(complaint, that.complaint) && Objects.equals(complaintRegistrar, that.complaintRegistrar) && Objects.equals(bpStageOptionValue, that.bpStageOptionValue);
	}

	@Override
	public int hashCode()
	{
		// Hashes the same six fields that equals compares, so equal complaints always share a hash
		// code.
		return Objects.hash(employee, dateTime, specialChars, complaint, complaintRegistrar, bpStageOptionValue);
	}

	@Override
	public String toString() {
		// The nested employee is serialized as well, and serializeNulls writes unset fields as
		// null.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
