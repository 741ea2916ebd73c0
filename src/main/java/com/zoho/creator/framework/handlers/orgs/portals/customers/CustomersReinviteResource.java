/*
 * REST handler that resends portal invitations to customers of a portal app. The bulk path passes
 * several customer ids at once, and the single path takes one id from the "customers" URI segment.
 * Both resolve the app's link name from the "portals" id and hand it, the ids and the current HTTP
 * request to ClientPortalUtil.reInvitePortalUsers. Any failure is logged and reported as a
 * GENERAL_ERROR with a generic message.
 */
package com.zoho.creator.framework.handlers.orgs.portals.customers;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomersReinviteResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(CustomersReinviteResource.class.getName());
	
	
	/**
	 * The parent identifiers are passed on as the customer ids. The response is a single write
	 * object for the URI, however many ids were given.
	 */
	public List<WriteResourceObject> updateMultiParent(ICRESTUri uri, String[] parentIdentifiers,
			List<ResourceObject> resourceObjects) throws ICRESTException {
		try {
			Long appId=Long.valueOf((String) uri.getResourceIdentifer("portals"));
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(appId);
			// The current request is passed along with the ids so the reinvite call can work in
			// the context of the incoming call.
			ClientPortalUtil.reInvitePortalUsers(app.getApplicationLinkName(), parentIdentifiers,SecurityUtil.getCurrentRequest());
			List<WriteResourceObject> resultList=new ArrayList<WriteResourceObject>();
			WriteResourceObject wro=new WriteResourceObject(uri);
			resultList.add(wro);
			return resultList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while reinviting portal users", e);
			ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage( "Something went wrong" );
			throw icrestException;
		}
	}



	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject)
			throws ICRESTException {
		try {
			Long appId=Long.valueOf((String) uri.getResourceIdentifer("portals"));
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(appId);
			String customerId=(String) uri.getResourceIdentifer("customers");
			// The single customer id is wrapped in a one-element array so that this path reuses
			// the bulk reinvite call.
			ClientPortalUtil.reInvitePortalUsers(app.getApplicationLinkName(), new String[]{customerId},SecurityUtil.getCurrentRequest());
			WriteResourceObject wro=new WriteResourceObject(uri);
			return wro;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while reinviting portal users", e);
			ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage( "Something went wrong" );
			throw icrestException;
		}
	}

}
