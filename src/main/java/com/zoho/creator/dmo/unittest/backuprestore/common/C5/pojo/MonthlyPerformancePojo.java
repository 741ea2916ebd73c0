/*
 * Holds one monthly performance record (a date, an employee and a report text) as a value object,
 * so that records read from two sides can be compared with equals and, on mismatch, printed as
 * JSON by toString.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.Objects;

public class MonthlyPerformancePojo
{
	private Date date;
	private EmployeePojo employee;
	private String performanceReport;

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public EmployeePojo getEmployee()
	{
		return employee;
	}

	public void setEmployee(EmployeePojo employee)
	{
		this.employee = employee;
	}

	public String getPerformanceReport()
	{
		return performanceReport;
	}

	public void setPerformanceReport(String performanceReport)
	{
		this.performanceReport = performanceReport;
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
		MonthlyPerformancePojo that = (MonthlyPerformancePojo) obj;
		// Date.equals compares the millisecond instant, and the employee goes through
		// EmployeePojo's own equals, so both sides need equal objects, not the same references.
		return Objects.equals(date, that.date)
				&& Objects.equals(employee, that.employee)
				&& Objects.equals(performanceReport, that.performanceReport);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(date, employee, performanceReport);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
