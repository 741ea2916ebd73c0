/*
 * Handles the customer portal component, whose id is the portal id from the app's customer portal
 * entity. rename, delete, fillListingJSON and fillDependency do nothing. getDiffContent and
 * getMetaData return null, and isComponentModified always returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomerPortalOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// Unlike the service-based classes, the list stays empty when the app has no portal, so no
		// null id is ever added.
		List<Long> componentIdList =  new ArrayList<Long>();
		Customer_Portals customer_portal = app.getCustomerPortalEntity();
		if(customer_portal!=null)
		{
			// At most one id is returned, because an app exposes a single portal entity here.
			componentIdList.add(customer_portal.getPortalId());
		}
		
		return componentIdList;
	}

	public CustomerPortalOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		// Callers receive null, not an empty map.
		return null;
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		// No tracking metadata is built, so callers receive null.
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		// Always false, so portal changes are not detected through this method.
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
			throws Exception {
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
	}
}
