/*
 * Declares ZeptoMail operations used during account deletion, served by
 * ZeptoMailServiceIntegratorImpl's single instance.
 */
package com.zoho.creator.authz.accountdeletion.integrator;

import com.zoho.commons.Singleton;
import com.zoho.creator.authz.accountdeletion.internal.integrator.ZeptoMailServiceIntegratorImpl;

public interface ZeptoMailServiceIntegrator extends InternalServiceIntegrator, Singleton{

	public static ZeptoMailServiceIntegrator getInstance() {
		return ZeptoMailServiceIntegratorImpl.getInstance();
	}
	
	/**
	 * Takes a server name, a doc base name and a class name, and reports its outcome as a boolean.
	 */
	boolean processTransMail(String serverName, String docBaseName, String className) throws Exception;

	boolean isZeptoMailIntegrated() throws Exception;

	void delinkZeptoMailIntegration() throws Exception;

}
