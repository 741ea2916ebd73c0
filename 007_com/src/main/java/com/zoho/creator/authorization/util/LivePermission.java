/*
 * Lists the live-mode permission kinds, each tied to a lowercase key string, and lets callers turn
 * a key back into its constant.
 */
package com.zoho.creator.authorization.util;

public enum LivePermission {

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
	TASKQUEUEACCESS("taskqueueaccess"),
	AISKILLACCESS("aiskillaccess"),
	AIDOCUMENTACCESS("aidocumentaccess"),
	CHATACCESS("chataccess"),
	NOACCESS("noaccess");
	
	/**
	 * This is the key string given to each constant; getPermission returns it and
	 * getLivePermission matches against it.
	 */
	private String permission;
	
	private LivePermission(String permission) {
		this.permission = permission;
	}
	
	public String getPermission() {
		return permission;
	}

	/**
	 * Scans the constants in declaration order and compares keys exactly, so "AppAccess" matches
	 * nothing. An unknown or null key returns null, not NOACCESS.
	 */
	public static LivePermission getLivePermission(String permission) {
		for(LivePermission per : LivePermission.values()) {
			if(per.permission.equals(permission)) {
				return per;
			}
		}
		return null;
	}
}
