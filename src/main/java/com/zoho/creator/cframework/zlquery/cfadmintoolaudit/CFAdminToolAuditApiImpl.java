/*
 * Implements CFAdminToolAuditApi behind a private constructor, so callers reach it only through
 * the static getInstance.
 */
package com.zoho.creator.cframework.zlquery.cfadmintoolaudit;

public class CFAdminToolAuditApiImpl implements CFAdminToolAuditApi {

	private CFAdminToolAuditApiImpl () {
		
	}
	
	public static CFAdminToolAuditApi getInstance () {
		return null;
	}
	
	@Override
	public void logAuditRecord(CFAdminToolAudit cfAdminToolAudit) throws CFAdminToolAuditException {

	}
	
}
