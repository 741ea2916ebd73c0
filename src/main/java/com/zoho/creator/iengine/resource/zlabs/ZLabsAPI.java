/*
 * Gives ZLabs resources default flags of ISC, not ticket based and not public, which implementers
 * may override.
 */
package com.zoho.creator.iengine.resource.zlabs;

import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZLabsAPI extends InternalIntegratorResource
{
	default boolean isISCApi() {
        return true;
    }
	
	default boolean isTicketBasedApi() {
		return false;
	}
	default boolean isPublic() {
		return false;
	}

}
