/*
 * Holds one student record with a list of courses and compares records by value across all seven
 * fields. The course list is kept as the caller's own reference, compared with List.equals, and
 * written as a JSON array by Gson in toString.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo;

import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Objects;

public class StudentPojo
{
	private String address;
	/**
	 * The setter stores the given list itself, so later additions or removals by the caller show
	 * up here and in equals and hashCode.
	 */
	private List<CoursePojo> courses;
	private String email;
	private String name;
	private String phoneNumber;
	private Long studentId;
	/**
	 * year is a String, so it is compared as text rather than as a number.
	 */
	private String year;

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public List<CoursePojo> getCourses()
	{
		return courses;
	}

	public void setCourses(List<CoursePojo> courses)
	{
		this.courses = courses;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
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

	public Long getStudentId()
	{
		return studentId;
	}

	public void setStudentId(Long studentId)
	{
		this.studentId = studentId;
	}

	public String getYear()
	{
		return year;
	}

	public void setYear(String year)
	{
		this.year = year;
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
		StudentPojo that = (StudentPojo) obj;
		// List.equals is order-sensitive: the same courses in a different order make two students
		// unequal, and a null list never equals an empty one.
		return Objects.equals(address, that.address)
				&& Objects.equals(courses, that.courses)
				&& Objects.equals(email, that.email)
				&& Objects.equals(name, that.name)
				&& Objects.equals(phoneNumber, that.phoneNumber)
				&& Objects.equals(studentId, that.studentId)
				&& Objects.equals(year, that.year);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(address, courses, email, name, phoneNumber, studentId, year);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
