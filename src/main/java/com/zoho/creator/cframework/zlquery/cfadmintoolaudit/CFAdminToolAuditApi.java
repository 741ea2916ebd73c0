/*
 * Contract for recording one CFAdminToolAudit, with failures reported as the checked
 * CFAdminToolAuditException.
 */
package com.zoho.creator.cframework.zlquery.cfadmintoolaudit;

public interface CFAdminToolAuditApi {

	void logAuditRecord (CFAdminToolAudit cfAdminToolAudit) throws CFAdminToolAuditException;

}
