/*
 * Answers a REST fetch with a single object whose "link_name" is a custom API link name built from
 * the request's display_name parameter. The handler reads the parameter from the current request
 * and hands it to generateLinkName. It then wraps the result in a one-element list.
 * generateLinkName loads the existing custom API link names into a DataObject once and probes it,
 * appending a counter until no row matches. Any failure is logged and rethrown as a GENERAL_ERROR
 * REST exception.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.zcapi.util.CustomApiQueryUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class GenerateCustomApiLinkNameResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(UpgradeResource.class.getName());
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try {
			JSONObject storeUrlObj = new JSONObject();
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			// A missing parameter becomes an empty name, which generateLinkName replaces with the
			// fallback below.
			String displayName = request.getParameter("display_name") != null ? request.getParameter("display_name") : "";
			
			storeUrlObj.put("link_name", generateLinkName(displayName));
			
			resultObjList.add(new DefaultResourceObject(storeUrlObj));
			
			return resultObjList;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	private String generateLinkName(String displayName){
		String linkName = "";
		try {
			SelectQuery query = CustomApiQueryUtil.getCustomApiLinkNamesQuery();
			// The candidate checks below look up rows in this DataObject instead of issuing a new
			// query for each name.
			DataObject dataObject = AppCreatorUtil.getReadPersistence().get(query);
			linkName = NameUtil.getValidDelugeLinkName(displayName);		
			// A display name that validates to blank falls back to "custom_api", so the result is
			// never empty.
			if(linkName.trim().length() == 0) {
				linkName = "custom_api";
			}
			int customApiCount = 0;
			Criteria linkNameCriteria = ZCCriteria.get(new Column("Custom_Api", "LINK_NAME"), linkName, 0);
			String tempPageLinkName = linkName;
			Row pageRow = dataObject.getRow("Custom_Api",linkNameCriteria);
	
			// Append an increasing counter until the link name is not taken
			while (pageRow != null) {
				// Example: if "orders" and "orders1" exist, the loop tries "orders1", then
				// "orders2", and returns "orders2". The suffix is always added to the base name,
				// never stacked.
				customApiCount++;
				tempPageLinkName = linkName + customApiCount;
				linkNameCriteria = ZCCriteria.get(new Column("Custom_Api", "LINK_NAME"), tempPageLinkName, 0);
				pageRow = dataObject.getRow("Custom_Api",linkNameCriteria);
			}
			return tempPageLinkName;
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			// A link name that could not be checked for uniqueness is not returned.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

}
