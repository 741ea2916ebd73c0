/*
 * Holds one case study record's company name, abstract and file for comparing data. Equality and
 * hashing use all three fields, and toString prints the record as JSON. The file field keeps only
 * what BRUnitTestUtil.getFileName derives from the value passed to its setter.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;
import com.zoho.creator.dmo.unittestutil.BRUnitTestUtil;

import java.util.Objects;

public class CaseStudyPojo
{
	private String companyName;
	private String abstractMultiline;
	private String caseStudyFile;

	public String getCompanyName()
	{
		return companyName;
	}

	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}

	public String getAbstractMultiline()
	{
		return abstractMultiline;
	}

	public void setAbstractMultiline(String abstractMultiline)
	{
		this.abstractMultiline = abstractMultiline;
	}

	public String getCaseStudyFile()
	{
		return caseStudyFile;
	}

	public void setCaseStudyFile(String caseStudyFile)
	{
		// The stored value is the derived file name, not the argument itself, so getCaseStudyFile
		// can differ from what was set and equals compares these derived names.
		this.caseStudyFile = BRUnitTestUtil.getFileName(caseStudyFile);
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
		CaseStudyPojo caseStudyPojo = (CaseStudyPojo) obj;
		// The exact class check keeps subclasses from ever being equal, and Objects.equals treats
		// two null fields as equal.
		return Objects.equals(companyName, caseStudyPojo.companyName)
				&& Objects.equals(abstractMultiline, caseStudyPojo.abstractMultiline)
				&& Objects.equals(caseStudyFile, caseStudyPojo.caseStudyFile);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(companyName, abstractMultiline, caseStudyFile);
	}

	@Override
	public String toString()
	{
		// A new Gson is built on each call, and serializeNulls makes unset fields appear as null,
		// not be left out of the JSON.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}

}
