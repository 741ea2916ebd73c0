package com.zoho.creator.authorization.util;

/**
 * Permission keys checked at runtime. Each constant carries its own lowercase string key, which
 * differs from the constant name.
 */
public enum LivePermission {
	
	ACCOUNT_STATUS("accountstatus"), // No I18N
	LICENSE_STATUS("licensestatus"), // No I18N

	APPACCESS("appaccess"), // No I18N
	APPEDITACCESS("appeditaccess"),//No I18N
	USERSPERMISSIONEDITACCESS("userspermissioneditaccess"),//No I18N
	FORMACCESS("formaccess"), // No I18N
	VIEWACCESS("viewaccess"), // No I18N
	REPORTACCESS("reportaccess"), // No I18N
	PAGEACCESS("pageaccess"), // No I18N
	ADDRECORD("addrecord"), // No I18N
	VIEWRECORD("viewrecord"), // No I18N
	SHAREDANALYTICSREPORTCRUDACCESS("sharedanalyticsreportcrudaccess"), // No I18N
	EDITRECORD("editrecord"), // No I18N
	DELETERECORD("deleterecord"), // No I18N
	BULKEDITRECORD("bulkeditrecord"), // No I18N
	DUPLICATERECORD("duplicaterecord"), // No I18N
	RECCOMMENTWRITEACCESS("rcwriteaccess"),//No I18N
	RECCOMMENTREADACCESS("rcreadaccess"),//No I18N
	COMMENTAPIACCESS("commentsapiaccess"),//No I18N
	IMPORTRECORD("importrecord"), // No I18N
	EXPORTRECORD("exportrecord"), // No I18N
	EXECUTEFUNCTION("executefunction"), // No I18N
	PAYMENTSERVICES_SETUP("paymentservicessetup"), //No I18N
	CPSIGNUPACCESS("cpsignupaccess"),//No I18N
	PUBLICACCESS("publicaccess"),//No I18N
	COMPONENTACCESSS("componentaccess"),//No I18N
	CUSTOMAPIACCESS("customapiaccess"), // No I18N
	ENCRYPTURLACCESS("encrypturlaccess"), //No I18N
	TASKQUEUEACCESS("taskqueueaccess"), // No I18N
	AISKILLACCESS("aiskillaccess");

	private String permission;

	private LivePermission(String permission){
		this.permission = permission;
	}

	public String getPermission(){
		return this.permission;
	}

	/**
	 * Matches the string key, not the constant name, so "rcwriteaccess" gives
	 * RECCOMMENTWRITEACCESS. The match is exact and case-sensitive, and unknown or null input
	 * returns null.
	 */
	public static LivePermission getLivePermission(String permission){
		for(LivePermission per : LivePermission.values()){
			if(per.permission.equals(permission)){
				return per;
			}
		}
		return null;
	}
}
