/*
 * Lists demo users as REST resources by wrapping each JSON returned from OrgUtil.getDemoUserList,
 * called with two null arguments, in a DefaultResourceObject.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DemoUsersResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(DemoUsersResource.class.getName());

	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			List<ResourceObject> resultList = new ArrayList<ResourceObject>();
			List<JSONObject> userJSONList = OrgUtil.getDemoUserList(null, null);
			// An empty user list returns null instead of an empty list.
			if(userJSONList.isEmpty()) {
				return null;
			}
			for(JSONObject userJSON : userJSONList) {
				ResourceObject resultJSON = new DefaultResourceObject(userJSON);
				resultList.add(resultJSON);
			}
			return resultList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, " Exception occurred while fetching demo users {0} ", e);
			// The trailing return null is required because the compiler treats this helper as a
			// plain method call, so the method still needs a return value after it.
			ICRESTCustomException.throwGeneralError();
			return null;
		}
	}
}
