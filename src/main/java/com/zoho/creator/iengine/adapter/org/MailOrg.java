/*
 * Default methods that list, create and delete a service org's mail addresses through the client
 * accounts info from IEClientFactory. Each method resolves the org id the same way before it
 * delegates, and passes the result straight back.
 */
package com.zoho.creator.iengine.adapter.org;

import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.List;

public interface MailOrg {

	default List<String> getServiceOrgEmails(Long zsoid) throws Exception{
		IEClientServiceInterface clientFactory = IEClientFactory.getInstance();
		// A null zsoid falls back to the current client user's scope id, so callers may omit it
		// when acting on their own org.
		zsoid = zsoid != null ? zsoid : clientFactory.getClientUserInfo().getScopeId();
		return clientFactory.getClientAccountsInfo().getServiceOrgEmails(zsoid);
	}
	
	default boolean createServiceOrgEmailIfNotExist(Long zsoid, String emailId, String pwd) throws Exception{
		IEClientServiceInterface clientFactory = IEClientFactory.getInstance();
		zsoid = zsoid != null ? zsoid : clientFactory.getClientUserInfo().getScopeId();
		return clientFactory.getClientAccountsInfo().createServiceOrgEmailIfNotExist(zsoid, emailId, pwd);
	}
	
	
	default boolean deleteServiceOrgEmail(Long zsoid, String emailId) throws Exception{
		IEClientServiceInterface clientFactory = IEClientFactory.getInstance();
		zsoid = zsoid != null ? zsoid : clientFactory.getClientUserInfo().getScopeId();
		return clientFactory.getClientAccountsInfo().deleteServiceOrgEmail(zsoid, emailId);
	}
}
