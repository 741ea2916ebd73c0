/*
 * Holds a scope name, an application link name and a domain name, set only in the constructor and
 * exposed read-only through getters.
 */
package com.zoho.creator.service.sync;

public class SyncDestination {
	
	private String scopeName;
	
	private String appLinkName;
	
	private String domainName;
	
	public SyncDestination(String scopeName,String appLinkName,String domainName) {
		this.scopeName=scopeName;
		this.appLinkName=appLinkName;
		this.domainName=domainName;
	}

	public String getScopeName() {
		return scopeName;
	}
	
	public String getAppLinkName() {
		return appLinkName;
	}
	
	public String getDomainName() {
		return domainName;
	}
	

}
