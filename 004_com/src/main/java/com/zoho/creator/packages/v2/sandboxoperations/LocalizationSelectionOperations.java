/*
 * Treats the application's language selection as one component, identified by the application id
 * itself. Its tracking metadata comes from the application's property-tracking record: the entry
 * is chosen by the int value of the component type passed to the constructor. Rename, delete and
 * dependency filling do nothing, getDiffContent returns null, and isComponentModified always
 * returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocalizationSelectionOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList=new ArrayList<Long>();
		// Always exactly one id: the application's own id.
		componentIdList.add(app.getApplicationId());
		
		return componentIdList;
	}	
	
	public LocalizationSelectionOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		super();
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {

	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {

	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject=new TrackingInputObject();
		
		List<Long> componentsIDList=new ArrayList<Long>();
		List<TrackingMetaObject> componentsList=new ArrayList<TrackingMetaObject>();
		
			// Tracking is fetched for the whole application, and the next step picks the entry
			// keyed by creatorComponentType's int value. The constructor argument therefore
			// decides which property's creator and modification data are reported.
			ZCAppPropertyTracking zcApp=MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
			
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				App_Property_Tracking app_prop=zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
				
				// The component id is the application id, matching the single id from
				// getComponentsList.
				trackingObject.setComponentID(app.getApplicationId());
				trackingObject.setCreatedBy(app_prop.getCreatedBy());
				trackingObject.setModifiedBy(app_prop.getModifiedBy());
				trackingObject.setModifiedTime(app_prop.getModifiedDatetime());
				
				componentsIDList.add(app.getApplicationId());
				componentsList.add(trackingObject);
		
		// Each list holds exactly one entry.
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception{
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception{
		// Always false, so the selection is never reported as modified.
		return false;
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}

}
