/*
 * Treats the extensions installed on an application as package components. It lists their IDs,
 * builds tracking metadata, checks modification against the Application_Extensions table, and
 * removes an extension from a target app on delete. Listing and metadata both iterate the app's
 * extensions from ApplicationExtensionUtil, so their IDs agree. Diff content comes from
 * ADLMTrackerUtil's application-settings routine and is copied into the inherited content map.
 * Rename, dependency filling and listing JSON do nothing.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.extension.install.bean.ApplicationExtension;
import com.zoho.creator.extension.util.ApplicationExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExtensionConfigurationOperations extends PatchOperations {
	
	/**
	 * Returns the extension ID of each extension the app has, in the order the utility yields
	 * them.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		Iterator<ApplicationExtension> iter = ApplicationExtensionUtil.getApplicationExtensionsForApp(app.getApplicationId()).iterator();
		while(iter.hasNext()) {
			ApplicationExtension appExtension = iter.next();
			componentIdList.add(appExtension.getExtensionId());
		}
		return componentIdList;
	}
	
	/**
	 * Stores the component type that getDiffContent and isComponentModified use later.
	 */
	public ExtensionConfigurationOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}


	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
	}
	
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
	}
	
	/**
	 * Resolves the extension ID from linkName, then removes that extension and its widget
	 * references from the app given by targetAppID.
	 */
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		ApplicationExtensionUtil.removeExtensionAndWidgetReference(jsonObj.getLong("targetAppID"), InstalledExtensionUtil.getExtensionIdFromLinkName(jsonObj.getString("linkName")));
	}

	/**
	 * Each TrackingMetaObject takes its creator, modifier, modification time, display name and
	 * link name straight from the extension bean. The extension's ID is also added to the ID list.
	 */
	@Override
	public TrackingInputObject  getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject(); 
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		Iterator<ApplicationExtension> iter = ApplicationExtensionUtil.getApplicationExtensionsForApp(app.getApplicationId()).iterator();
		while(iter.hasNext()) {
			ApplicationExtension appExtension = iter.next();
			TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(appExtension.getExtensionId()).
					setCreatedBy(appExtension.getCreatedBy()).
					setModifiedBy(appExtension.getModifiedBy()).
					setModifiedTime(appExtension.getModifiedDatetime()).
					setDisplayName(appExtension.getDisplayName()).
					setLinkName(appExtension.getLinkName());
			componentsIDList.add((Long)appExtension.getExtensionId());
			componentsList.add(trackingObject);
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}
	
	/**
	 * Only newContent, oldContent and status are copied from the helper's result; anything else it
	 * returns is dropped.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception
	{
		Map<String,String> diffContentInputs= ADLMTrackerUtil.getDiffContentForApplicationSettings(json, this.creatorComponentType,zcPub);
		content.put("newContent", diffContentInputs.get("newContent"));
    	content.put("oldContent", diffContentInputs.get("oldContent"));
    	content.put("status",  diffContentInputs.get("status"));
		return content; 
	}	
	
	/**
	 * Looks up the Application_Extensions row for componentID and passes its MODIFIED_DATETIME to
	 * PackageComponentTracker, or null when no row is found.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime = null;
		Criteria criteria = ZCCriteria.get(new Column("Application_Extensions", "EXTENSION_ID"), componentID, 0);
		Row appExtensionRow = AppCreatorUtil.getCachedPer().get("Application_Extensions", criteria).getRow("Application_Extensions");
		if(appExtensionRow != null) {
			modifiedTime = (Long)appExtensionRow.get("MODIFIED_DATETIME");
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}
}
