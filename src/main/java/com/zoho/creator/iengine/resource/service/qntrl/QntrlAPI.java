/*
 * Supplies the shared base URLs and defaults for the Qntrl endpoint enums.
 */
package com.zoho.creator.iengine.resource.service.qntrl;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface QntrlAPI extends InternalIntegratorResource {

	String QNTRL_BRIDGE_INTERNAL_BASE_URL = CEDomain.QNTRL_BRIDGE_INTERNAL_DOMAIN.getServiceUrl();
	String QNTRL_BRIDGE_EXTERNAL_BASE_URL = CEDomain.QNTRL_BRIDGE_EXTERNAL_DOMAIN.getServiceUrl();

    /**
     * Defaults to the external URL; the internal one is not used by these defaults.
     */
    default String getBaseUrl() {
    	  return QNTRL_BRIDGE_EXTERNAL_BASE_URL;
    }
    default boolean isPublic() { return false; }

}
