/*
 * Declares the app-creation contract as three overloads, each adding one more optional argument.
 * The static factory returns a Sheet2AppIntegrator as the implementation.
 */
package com.zoho.creator.iengine.integrator.sheet2app;

public interface Sheet2AppConnection {
	
	/**
	 * Builds a new integrator on every call, so callers never share request state through this
	 * factory.
	 */
	public static Sheet2AppConnection getInstance() {
		return new Sheet2AppIntegrator();
	}
	
	public String createApp(String scopeIDJSON,String scopeName,String fileId,String createdSource,boolean autoDeploy);

	public String createApp(String scopeIDJSON,String scopeName,String fileId,String createdSource,boolean autoDeploy,String orgServiceURL);

    String createApp(String scopeIDJSON,String scopeName,String fileId,String createdSource,boolean autoDeploy,String orgServiceURL,int appDistributionTye);

}
