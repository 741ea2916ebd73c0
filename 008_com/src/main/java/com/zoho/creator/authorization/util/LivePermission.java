/*
 * Lists the permission checks, each tied to a lowercase string key, and converts both ways between
 * a constant and its key: getPermission returns the key, and getLivePermission finds the constant
 * for a key.
 */
package com.zoho.creator.authorization.util;

public enum LivePermission
{
	ACCOUNT_STATUS("accountstatus"),

	LICENSE_STATUS("licensestatus"),
	
	APPACCESS("appaccess"),
	
	APPEDITACCESS("appeditaccess"),
	
	USERSPERMISSIONEDITACCESS("userspermissioneditaccess"),

	FORMACCESS("formaccess"),

	VIEWACCESS("viewaccess"),

	REPORTACCESS("reportaccess"),

	PAGEACCESS("pageaccess"),

	ADDRECORD("addrecord"),

	VIEWRECORD("viewrecord"),

	SHAREDANALYTICSREPORTCRUDACCESS("sharedanalyticsreportcrudaccess"),

	EDITRECORD("editrecord"),
	
	DELETERECORD("deleterecord"),

	BULKEDITRECORD("bulkeditrecord"),
	
	DUPLICATERECORD("duplicaterecord"),
	
	RECCOMMENTWRITEACCESS("rcwriteaccess"),

	RECCOMMENTREADACCESS("rcreadaccess"),

	COMMENTAPIACCESS("commentsapiaccess"),

	IMPORTRECORD("importrecord"),

	EXPORTRECORD("exportrecord"),

	EXECUTEFUNCTION("executefunction"),
	
	PAYMENTSERVICES_SETUP("paymentservicessetup"),

	CPSIGNUPACCESS("cpsignupaccess"),

	PUBLICACCESS("publicaccess"),
	
	COMPONENTACCESSS("componentaccess"),
	
	CUSTOMAPIACCESS("customapiaccess"),
	
	ENCRYPTURLACCESS("encrypturlaccess"),

	TASKQUEUEACCESS("taskqueueaccess")
	;
	
	/**
	 * The key string set once by the constructor; it can differ from the constant name, e.g.
	 * RECCOMMENTWRITEACCESS holds "rcwriteaccess".
	 */
	private String permission;
	
	private LivePermission(String permission)
	{
		this.permission = permission;
	}
	
	public String getPermission()
	{
		return permission;
	}
	
	/**
	 * Walks the constants in declaration order and compares keys case-sensitively, e.g.
	 * "viewrecord" gives VIEWRECORD, while "ViewRecord", an unknown key or null gives null.
	 */
	public static LivePermission getLivePermission(String permission)
	{
		for (LivePermission per : LivePermission.values())
		{
			if(per.permission.equals(permission))
			{
				return per;
			}
		}
		return null;
	}
}
