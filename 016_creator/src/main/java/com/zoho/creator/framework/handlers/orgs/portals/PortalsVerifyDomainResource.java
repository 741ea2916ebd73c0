/*
 * Handles a REST create request that verifies a portal's domain, using the application ID taken
 * from the "portals" segment of the URI. It looks up the application, asks the portal processor to
 * verify that application's domain, and returns a write result for the same URI. Every failure is
 * logged and turned into a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.processor.portal.PortalProcessorImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PortalsVerifyDomainResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(PortalsVerifyDomainResource.class.getName());
	
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			// The identifier is cast to String and then parsed. A non-numeric value throws
			// NumberFormatException, which the generic catch below handles.
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			PortalProcessorImpl.getInstance().verifyDomain(app.getApplicationId());
			
			WriteResourceObject wro = new WriteResourceObject(uri, null);
			return wro;
		} catch (PortalException e) {
			LOGGER.log(Level.SEVERE, "Exception while verifying domain", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while verifying domain", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

}
