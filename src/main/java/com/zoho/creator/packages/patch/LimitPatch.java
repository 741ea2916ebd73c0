/*
 * Packages and installs one service limit of an app's service plan. The shared Patch state
 * (mainContext, componentId, status, content and the link names) ties the steps together. generate
 * serializes the limit's name, basis and description into content as JSON. On the receiving side,
 * preInstall renames an existing limit whose link name changed, and install turns the JSON back
 * into a new Service_Limit row under the target app's service. Platform clients skip both
 * preInstall and install.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class LimitPatch extends Patch {

	/**
	 * Construction goes through getInstance, and the component type is fixed to LIMIT.
	 */
	private LimitPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.LIMIT,componentId);
	}

	protected static LimitPatch getInstance(Long componentId) {
		return new LimitPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// A deleted limit can no longer be found in the service plan, so its name comes from
		// PackageUtil's record for deleted patches instead.
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName=PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
		}
		else {
			// The lookup chain runs from the application to its service, then to that service's
			// plan, and finally to the limit by componentId.
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Limit serviceLimit=zcservicePlan.getServiceLimit(componentId);
			displayName=serviceLimit.getName();
		}
		return displayName;
	}

	@Override
	public void generate() throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Service_Limit serviceLimit=zcservicePlan.getServiceLimit(componentId);
		// The keys "name", "basedon" and "description" must match the keys that install reads back
		// from content.
		JSONObject jsoncontent=new JSONObject();
		jsoncontent.put("name",serviceLimit.getName());
		jsoncontent.put("basedon",serviceLimit.getBasedOn());
		jsoncontent.put("description",serviceLimit.getDescription());
		content=jsoncontent.toString();
	}

	@Override
	public void validate() throws Exception {}

	@Override
	public void fillRefPatches() throws Exception {}

	@Override
	public void preInstall() throws Exception {
		if(mainContext.getIsPlatformClient()) {
			return;
		}
		// The rename runs before install, and componentName switches to the new link name only
		// when a row was actually updated.
		boolean isLinkNameUpdated=this.updateLinkName();
		if(isLinkNameUpdated) {
			componentName=newLinkName;
		}
	}

	@Override
	public void install() throws Exception {
		if(mainContext.getIsPlatformClient()) {
			return;
		}
		AppDetails appdetails=mainContext.getAppDetails();
		// Only ADDED limits create a row here, and every other status leaves the database
		// untouched in this step.
		if(status==PackageConstants.PackageComponentStatus.ADDED) {
			JSONObject jsoncontent=new JSONObject(content);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appdetails.getAppId());
			Row limitRow=new Row("Service_Limit");
			limitRow.set("SERVICE_ID", zcservice.getServiceId());
			limitRow.set("NAME", jsoncontent.getString("name"));
			// basedon is stored through toString, so any JSON value type becomes a string. An
			// absent description is stored as null.
			limitRow.set("BASED_ON", jsoncontent.get("basedon").toString());
			limitRow.set("DESCRIPTION", jsoncontent.optString("description", null));
			ServiceCreatorUtils.addTrackingDetails(true, true, limitRow);
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			dobj.addRow(limitRow);
			ZohoCreatorUtil.getPersistence().add(dobj);
			// The key generated for the added row is read back into newComponentId only during
			// inter-DC sync.
			if(PackageConstants.isInterDCSync.get()) {
				newComponentId=(Long)limitRow.get("SERVICE_LIMIT_ID");
			}
		}
	}

	@Override
	public void postInstall() throws Exception {}

	public boolean updateLinkName() throws Exception {
		// The rename happens only for MODIFIED limits when both names are non-null. For example,
		// with old "a" and new "b", NAME becomes "b" and the method returns true, while equal
		// names return false.
		if(status==PackageConstants.PackageComponentStatus.MODIFIED && oldLinkName != null && newLinkName != null) {
			if(!oldLinkName.equals(newLinkName)) {
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
				ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
				// The limit is found by its old name in the current app's plan, so it must still
				// carry that name at this point.
				Service_Limit serviceLimit = zcservicePlan.getServiceLimit(oldLinkName);
				UpdateQuery updateQuery = new UpdateQueryImpl("Service_Limit");
				// 0 is the equality comparator
				Criteria cri = new Criteria(new Column("Service_Limit","SERVICE_LIMIT_ID"),serviceLimit.getServiceLimitId(),0);
				updateQuery.setCriteria(cri);
				updateQuery.setUpdateColumn("NAME", newLinkName);
				ServiceCreatorUtils.addTrackingDetails(false, false,updateQuery);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				return true;
			}
		}
		return false;
	}

	@Override
	public void fillPatchVariables() throws Exception {}

}
