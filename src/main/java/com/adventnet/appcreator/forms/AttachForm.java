package com.adventnet.appcreator.forms;

/**
 * Struts form bean for a file attachment upload: it carries the uploaded file under the bean
 * property "attachFile", along with the app id, app name and user as plain strings.
 */
public class AttachForm extends org.apache.struts.action.ActionForm
{
	private org.apache.struts.upload.FormFile myFile;
	private String appid;
	private String appname;
	private String appuser;

	/**
	 * A request parameter binds to the property name attachFile, not to the field name myFile.
	 */
	public void setAttachFile(org.apache.struts.upload.FormFile myFile)
	{
		this.myFile = myFile;
	}

	public org.apache.struts.upload.FormFile getAttachFile()
	{
		return myFile;
	}

	public void setAppid(String appid)
	{
		this.appid = appid;
	}

	public String getAppid()
	{
		return this.appid;
	}

	public String getAppname()
	{
		return appname;
	}

	public void setAppname(String appname)
	{
		this.appname = appname;
	}

	public String getAppuser()
	{
		return appuser;
	}

	public void setAppuser(String appuser)
	{
		this.appuser = appuser;
	}

}//End of AttachForm.java
