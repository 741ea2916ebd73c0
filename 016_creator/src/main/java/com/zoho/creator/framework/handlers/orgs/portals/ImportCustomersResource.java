/*
 * Adds a batch of portal users to the application named by the "portals" URI segment. createAll
 * refuses to run while the app is being published. Otherwise it reads a JSON array of name and
 * email entries, a profile id and an invite flag from the first resource object, and passes them
 * with the app link name and current request to PortalUserImportManager.execute. Limit failures
 * and other failures become ICRESTExceptions.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authz.portal.manager.PortalUserImportManager;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageUtil;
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

import org.apache.commons.math3.util.Pair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provides resources for importing customers into the portals.
 * This class handles the creation of portal users based on a list of provided resource objects.
 */
public class ImportCustomersResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ImportCustomersResource.class.getName());

	public static final String PROFILE_ID = "profileId";
	public static final String CUSTOMERS_ID = "customers_id";
	
	public final static String USER_NAME = "name";
	public final static String ZUID = "zuid";

	public List<WriteResourceObject> createAll(ICRESTUri uri, List<ResourceObject> resourceObjects) throws ICRESTException {
		try {

			// The publish check runs before the app is loaded, so nothing is read or imported
			// while publishing; the client sees UNSUPPORTED_OPERATION with custom code 563.
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
			if(PackageUtil.isAppCurrentlyInPTP(appId)) {
				LOGGER.log(Level.SEVERE, "App currently in publish");
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("563");
				icrestException.setCustomErrorMessage(
					"Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime.");
				throw icrestException;
			}

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			
			// Only the first resource object is read, and any others in the list are ignored; its
			// customers_id value is array text whose entries look like {"name": n, "emailId": e}.
			String usersList = (String) resourceObjects.get(0).get(CUSTOMERS_ID).toString();
			
			List<Pair<String,String>> emailVsName = new ArrayList<>();
			JSONArray jsonArray = new JSONArray(usersList);
			
			// Each element must be an object with string name and emailId, or the cast or
			// getString throws and the request ends as GENERAL_ERROR; each entry becomes Pair(e,
			// n), email first, in array order with duplicates kept.
			jsonArray.forEach(element -> {
			    JSONObject jsonObject = (JSONObject) element;
			    String name = (String) jsonObject.getString("name");
			    String emailId = (String) jsonObject.getString("emailId");
			    emailVsName.add(new Pair<>(emailId,name));
			});
		    
			// Passing through String.valueOf lets profileId arrive as either a number or a numeric
			// string.
			long profileId = Long.valueOf(String.valueOf(resourceObjects.get(0).get(PROFILE_ID)));
			// sendInvitation must be a Boolean, because a missing value fails on unboxing and ends
			// as GENERAL_ERROR.
			boolean sendInvite = (boolean) resourceObjects.get(0).get("sendInvitation");
			
			PortalUserImportManager.getInstance().execute(emailVsName, profileId, sendInvite, app.getApplicationLinkName(),SecurityUtil.getCurrentRequest());
			
			List<WriteResourceObject> writeResourceObjects = new ArrayList<WriteResourceObject>();
			// A single result holding the app id is returned, however many users were imported.
			writeResourceObjects.add(new WriteResourceObject(uri,appId));
			
			return writeResourceObjects;
		} catch (LimitationException le) {
			LOGGER.log(Level.SEVERE, "Usage limit exceeded Exception ", le);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			throw icrestException;
		}catch (ICRESTException ie){
			throw ie;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while adding portal users", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

}
