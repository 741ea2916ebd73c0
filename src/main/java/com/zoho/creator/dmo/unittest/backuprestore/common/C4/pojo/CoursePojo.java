/*
 * Holds one course record as plain fields with getters and setters. equals and hashCode both use
 * all nine fields, so two courses match only when every field matches, with two nulls counting as
 * a match. toString gives the record as JSON.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo;

import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Objects;

public class CoursePojo
{
	private String compulsory;
	private String courseDescription;
	private Long courseId;
	private String courseName;
	private String courseSyllabus;
	private Double credit;
	private Long durationInMonths;
	private List<String> offeredOn;
	private ProfessorPojo taughtBy;

	public String getCompulsory()
	{
		return compulsory;
	}

	public void setCompulsory(String compulsory)
	{
		this.compulsory = compulsory;
	}

	public String getCourseDescription()
	{
		return courseDescription;
	}

	public void setCourseDescription(String courseDescription)
	{
		this.courseDescription = courseDescription;
	}

	public Long getCourseId()
	{
		return courseId;
	}

	public void setCourseId(Long courseId)
	{
		this.courseId = courseId;
	}

	public String getCourseName()
	{
		return courseName;
	}

	public void setCourseName(String courseName)
	{
		this.courseName = courseName;
	}

	public String getCourseSyllabus()
	{
		return courseSyllabus;
	}

	public void setCourseSyllabus(String courseSyllabus)
	{
		this.courseSyllabus = courseSyllabus;
	}

	public Double getCredit()
	{
		return credit;
	}

	public void setCredit(Double credit)
	{
		this.credit = credit;
	}

	public Long getDurationInMonths()
	{
		return durationInMonths;
	}

	public void setDurationInMonths(Long durationInMonths)
	{
		this.durationInMonths = durationInMonths;
	}

	public List<String> getOfferedOn()
	{
		return offeredOn;
	}

	public void setOfferedOn(List<String> offeredOn)
	{
		this.offeredOn = offeredOn;
	}

	public ProfessorPojo getTaughtBy()
	{
		return taughtBy;
	}

	public void setTaughtBy(ProfessorPojo taughtBy)
	{
		this.taughtBy = taughtBy;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// getClass is used instead of instanceof, so an instance of a subclass never equals a
		// CoursePojo, and equals stays symmetric.
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		CoursePojo that = (CoursePojo) obj;
		// offeredOn is compared with List.equals, which counts order, so ["Mon","Wed"] differs
		// from ["Wed","Mon"]. credit is compared with Double.equals, so 0.0 and -0.0 differ while
		// two NaN values match. taughtBy is compared with ProfessorPojo's own equals.
		return Objects.equals(compulsory, that.compulsory)
				&& Objects.equals(courseDescription, that.courseDescription)
				&& Objects.equals(courseId, that.courseId)
				&& Objects.equals(courseName, that.courseName)
				&& Objects.equals(courseSyllabus, that.courseSyllabus)
				&& Objects.equals(credit, that.credit)
				&& Objects.equals(durationInMonths, that.durationInMonths)
				&& Objects.equals(offeredOn, that.offeredOn)
				&& Objects.equals(taughtBy, that.taughtBy);
	}

	@Override
	public int hashCode()
	{
		// Hashes the same nine fields that equals compares, so equal courses get equal hashes. A
		// field added to one method must be added to the other.
		return Objects.hash(compulsory, courseDescription, courseId, courseName, courseSyllabus, credit, durationInMonths, offeredOn, taughtBy);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
