/*
 * Singleton access point: the static getInstance delegates to
 * CollaborationBeanProviderImpl.getInstance, and the instance returned supplies a Collaboration
 * object.
 */
package com.zoho.creator.authz.provider;

import com.adventnet.collaboration.Collaboration;
import com.zoho.commons.Singleton;
import com.zoho.creator.authz.internal.provider.CollaborationBeanProviderImpl;

public interface CollaborationBeanProvider extends Singleton {
	
	static CollaborationBeanProvider getInstance() {
		return CollaborationBeanProviderImpl.getInstance();
	}
	
	Collaboration getCollaboration();
}
