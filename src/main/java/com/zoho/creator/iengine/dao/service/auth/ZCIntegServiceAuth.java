/*
 * Abstract base that keeps a ZCIntegServiceVersion in a protected field for its subclasses, set by
 * the constructor, and declares a static getInstance factory taking that version.
 */
package com.zoho.creator.iengine.dao.service.auth;

import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;

import java.util.logging.Logger;

public abstract class ZCIntegServiceAuth {
	
	private static Logger logger = Logger.getLogger(ZCIntegServiceAuth.class.getName());
	
	protected ZCIntegServiceVersion serviceVersion;
	
	public ZCIntegServiceAuth(ZCIntegServiceVersion serviceVersion) {

		this.serviceVersion = serviceVersion;
	}

	public static ZCIntegServiceAuth getInstance(ZCIntegServiceVersion serviceVersion) throws Exception {
		
		return null;
	}

}
