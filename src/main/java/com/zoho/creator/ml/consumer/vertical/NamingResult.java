/*
 * Plain holder for the four generated strings; each field stays null until set. Three setters are
 * protected and the submit button setter is public.
 */
package com.zoho.creator.ml.consumer.vertical;

public class NamingResult
{
	private String sectionName;
	private String defaultReportName;
	private String successMessage;
	private String formSubmitBtnName;

	public String getSectionName()
	{
		return sectionName;
	}

	protected void setSectionName(String sectionName)
	{
		this.sectionName = sectionName;
	}

	public String getDefaultReportName()
	{
		return defaultReportName;
	}

	protected void setDefaultReportName(String defaultReportName)
	{
		this.defaultReportName = defaultReportName;
	}

	public String getSuccessMessage()
	{
		return successMessage;
	}

	protected void setSuccessMessage(String successMessage)
	{
		this.successMessage = successMessage;
	}

	public String getFormSubmitBtnName()
	{
		return formSubmitBtnName;
	}

	public void setFormSubmitBtnName(String formSubmitBtnName)
	{
		this.formSubmitBtnName = formSubmitBtnName;
	}

	@Override
	public String toString()
	{
		// Every field is followed by the delimiter, including the last one, and unset fields print
		// as null.
		String delimiter = " -|- ";
		StringBuilder result = new StringBuilder();
		result.append("sectionName::: " + sectionName + delimiter);
		result.append("defaultReportName::: " + defaultReportName + delimiter);
		result.append("successMessage::: " + successMessage + delimiter);
		result.append("formSubmitBtnName::: " + formSubmitBtnName + delimiter);
		return result.toString();
	}
}
