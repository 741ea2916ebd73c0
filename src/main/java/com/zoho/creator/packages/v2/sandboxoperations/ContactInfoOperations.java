/*
 * Handles the contact info component, whose single id is the id of the app's service. rename,
 * delete, fillListingJSON and fillDependency do nothing. getDiffContent and getMetaData return
 * null, and isComponentModified always returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContactInfoOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// The list always holds exactly one element. It is null when the app has no service, so
		// the result can be [null] instead of an empty list.
		List<Long> list = new ArrayList<Long>();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		// The service id itself is used, not the service live id that CustomLayoutOperations
		// takes.
		Long componentId = (zcservice!=null)?zcservice.getServiceId():null;
		list.add(componentId);
		return list;
	}
	
	public void rename(JSONObject jsonObj) throws Exception {
		
	}

	public ContactInfoOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;

	}
 	public void delete(JSONObject jsonObj) throws Exception {
 	}
 	
 	@Override
	public Map<String,String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub)throws Exception{
		// Callers receive null, not an empty map.
		return null;
	}

 
 	public TrackingInputObject getMetaData(ZCApplication app)throws Exception{
 		// No tracking metadata is built, so callers receive null.
 		return null;
 		
 	}

 	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)throws Exception{
 		// Always false, so no contact info change is detected through this method.
 		return false;
 	}

 	
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}
}
