/*
 * Extends the iterator task with three names (the array to iterate, a template variable name and a
 * personality name), which start as empty strings rather than null, so the getters return a
 * non-null value unless null is set.
 */
package com.adventnet.appcreator.wel.welobj;

public class IterateDOArrayTask extends IteratorTask
{
	String doArrayName = "";
    String persInstTemplateVarName = "";
	String personalityName = "";
	public void setDOArrayName(String doArrayName)
	{
		this.doArrayName = doArrayName;
	}
	public String getDOArrayName()
	{
		return this.doArrayName ;
	}

    public void setPersInstTemplateVarName(String persInstTemplateVarName)
    {
        this.persInstTemplateVarName = persInstTemplateVarName;
    }
    public String getPersInstTemplateVarName()
    {
        return this.persInstTemplateVarName;
    }

	public static void main(String args[])
	{
	}
	public String getPersonalityName()
	{
		return this.personalityName;
	}
	public void setPersonalityName(String personalityName)
	{
		this.personalityName = personalityName;
	}
}
