/*
 * Holds a share action: an expression for the email, an expression for the component, the
 * component type and the action text, all null until set.
 */
package com.adventnet.appcreator.wel.welobj;

public class ShareTask extends Task
{
	Object emailExpr = null;
	Object compExpr = null;
	String type=null;
	String action=null;
	public void setEmailExpr(Object emailExpr)
	{
		this.emailExpr = emailExpr;
	}
	public void setCompExpr(Object compExpr)
	{
		this.compExpr = compExpr;
	}
	public Object getEmailExpr()
	{
		return this.emailExpr;
	}
	public Object getCompExpr()
	{
		return this.compExpr;
	}
	public void setCompType(String type)
	{
		this.type = type;
	}
	public String getCompType()
	{
		return this.type;
	}
	public void setShareAction(String action)
	{
		this.action = action;
	}
	public String getShareAction()
	{
		return this.action;
	}
}
