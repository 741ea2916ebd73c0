/*
 * Holds a date-time constant as a normalised string, together with its format text and a
 * time-component flag.
 */
package com.adventnet.appcreator.wel.welobj;

public class DTimeConstExpression extends Expression
{
	private String dTimeString;
	private String dTimeFormat;
	private boolean isTimeComponent = false;
	public DTimeConstExpression()
	{
	}

	public void setDTimeString(String dTimeString)
	{
		// setDTimeString is the only setter, so the stored value is always the normalised form and
		// never the raw argument.
		this.dTimeString = trimDTimeString(dTimeString);
	}
	
   	/**
   	 * Drops the first and last characters when the text starts with a quote, collapses whitespace
   	 * runs, and strips spaces around the first separator kind found among dot, slash and hyphen.
   	 * It then removes every space up to the first comma and trims after it, so ' 12 / 05 / 2020 ,
   	 * 10:30 ' becomes 12/05/2020,10:30.
   	 */
   	public String trimDTimeString(String dTimeString){
		if(dTimeString.startsWith("'"))
			dTimeString = dTimeString.substring(1,dTimeString.length()-1).trim();
		dTimeString=dTimeString.replaceAll("\\s{2,}", " ");
		if(dTimeString.contains(".")){
			dTimeString=dTimeString.replaceAll("\\s*\\.\\s*", ".");
		}else if(dTimeString.contains("/")){
			dTimeString=dTimeString.replaceAll("\\s*/\\s*", "/");
		}else if(dTimeString.contains("-")){
			dTimeString=dTimeString.replaceAll("\\s*-\\s*", "-");
		}
		if(dTimeString.contains(",")){
		        int index = dTimeString.indexOf(",");
		        String str1 = dTimeString.substring(0,index+1);
		        String str2 = dTimeString.substring(index+1);
		        dTimeString = str1.replace(" ", "")+str2.trim();
		}
    	return dTimeString;
   	}
	

	public String getDTimeString()
	{
		return dTimeString;
	}
	
	public void setDTimeFormat(String dTimeFormat)
	{
		this.dTimeFormat = dTimeFormat;
	}
	public String getDTimeFormat()
	{
		return dTimeFormat;
	}
	
	public void setIsTimeComponent(boolean isTimeComponent)
	{
		this.isTimeComponent = isTimeComponent;
	}

	public boolean getIsTimeComponent()
	{
		return isTimeComponent;
	}
	public void appendToDTimeFormat(String dTimeFormat)
	{
		// If no format was set yet, concatenation gives the text null, a space, then the argument.
		this.dTimeFormat = this.dTimeFormat + " " + dTimeFormat;
	}
}
