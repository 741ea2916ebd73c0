/*
 * An unchecked exception whose message is a key into a properties file that is loaded once from a
 * path built on BusinessUtil.REBRAND_URL. getMessage and getOnlyMessage look the key up, swap each
 * {i} placeholder for the matching argument, and store the result back into the message field.
 * getMessage also prefixes the line number and column when either is set.
 */
package com.zoho.creator.deluge.exception;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.workengine.parser.exception.ErrorComponentInterface;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApplicationException extends RuntimeException {
	private String message=null;
	private String exceptionMessage = null;
	private int lineNo = -1;
	private int index = -1;
	private String[] strarr=null;
	private static final String EXCEPTION_URL = BusinessUtil.REBRAND_URL;
	private static final String EXCEPTIONFILEURL = EXCEPTION_URL + "delugeAppException.properties"; 
	private static Properties prop = new Properties();
	static Logger logger = Logger.getLogger(ApplicationException.class.getName());
	
	public ErrorComponentInterface dsErrorCompDetails;

	
	static {
		try
		{
			File f = new File(EXCEPTIONFILEURL);
			try(FileInputStream in = new FileInputStream(f))
			{
				prop.load(in);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * A lineNo of -1 together with the default index of -1 means no position prefix is added.
	 */
	public static ApplicationException getInstance(String message,String[] strarr) {
		return new ApplicationException(message,strarr,-1);
	}
	public static ApplicationException getInstance(String message,String[] strarr,int lineNo) {
		return new ApplicationException(message,strarr,lineNo);
	}
	public static ApplicationException getInstance(String message,int lineNo) {
		return new ApplicationException(message,lineNo);
	}
	public ApplicationException(String message)
	{
		this.message = message;
	}
	public ApplicationException(String message,int lineNo)
	{
		this.message = message;
		this.lineNo = lineNo;
	}
	public ApplicationException(String message,int lineNo,int index)
	{
		this.message = message;
		this.lineNo = lineNo;
		this.index = index;
	}
	public ApplicationException(String message,String additionalvar,int lineNo)
	{
		this.message = message;
		String[] arr  = {additionalvar};
		this.strarr=arr;
		this.lineNo = lineNo;
	}
	public ApplicationException(String message,String additionalvar,int lineNo,int index)
	{
		this.message = message;
		String[] arr  = {additionalvar};
		this.strarr=arr;
		this.lineNo = lineNo;
		this.index = index;
	}
	public ApplicationException(String message,String[] strarr,int lineNo)
	{
		this.strarr=strarr;
		this.message = message;
		this.lineNo = lineNo;
	}
	
	public ApplicationException(String message,String[] strarr,int lineNo,int index)
	{
		this.strarr=strarr;
		this.message = message;
		this.lineNo = lineNo;
		this.index = index;
	}
	@Override
	public String getMessage()
	{
		// This overwrites the key with the resolved text. A later call therefore looks up that
		// text, and if it is not itself a key, it comes back as it is.
		this.message = getValueforException(this.message,strarr,lineNo,index);
		return  message;
				
	}
	
	public int getLineNumber(){
		return lineNo;
	}
	
	public int getColumnIndex(){
		return index;
	}
	
	/**
	 * For example, a key resolving to "Value {0} bad", with args ["x"], lineNo 5 and index 3,
	 * gives "Error at line number: <span>5</span> at column 3 \n Value x bad". If a lookup or
	 * replacement throws, for example on a null argument, the key itself is returned.
	 */
	public String getValueforException(String key,String argArr[],int lineNo,int index)
	{
		String val = key;
		String tmpVal = val;
		try
		{
				if(prop.containsKey(val))
				{
					val = prop.getProperty(key);
					if(argArr!=null)
					{
						for(int i=0;argArr!=null && i<argArr.length;i++)
						{
							if(val.contains("{"+i+"}"))
								val = val.replaceAll("\\{"+i+"\\}", argArr[i]);
						}
					}
					if(lineNo != -1 || index != -1)
					{
						String lineNumberSpan = "<span>" + lineNo + "</span>";
						tmpVal = "Error at line number: " + lineNumberSpan; 
						// A column is shown only when it is positive. When index alone is set, the
						// line still prints as -1.
						if(index > 0)
						{
							tmpVal = tmpVal + " at column " + index;
						}
						tmpVal = tmpVal + " \n " + val;
					}
					else
					{
						tmpVal = val;
					}
					
					// This is set only when the key exists, so getExceptionMessage can return
					// null.
					exceptionMessage = val;
				}
		}
		catch(Exception e)
		{
			e.getMessage();
		}
		return tmpVal;
	}
	
	public String getExceptionMessage(){
		 if(exceptionMessage == null){
			getMessage();			
		 }	
		return exceptionMessage;
		
	}
	
	/**
	 * This does the same lookup and substitution as getValueforException, but without the position
	 * prefix.
	 */
	private String getErrorMessageAlone(String key,String argArr[])
	{
		String val = key;
		try
		{
				if(prop.containsKey(val))
				{
					val = prop.getProperty(key);
					if(argArr!=null)
					{
						for(int i=0;argArr!=null && i<argArr.length;i++)
						{
							if(val.contains("{"+i+"}"))
								val = val.replaceAll("\\{"+i+"\\}", argArr[i]);
						}
					}				
				}
		}
		catch(Exception e)
		{
			e.getMessage();
		}
		return val;
	}
	
	/**
	 * This also overwrites the message field, so calling it after getMessage works on the already
	 * resolved text.
	 */
	public String getOnlyMessage() {
		this.message = getErrorMessageAlone(this.message, strarr);
		return message;
	}
	
}
