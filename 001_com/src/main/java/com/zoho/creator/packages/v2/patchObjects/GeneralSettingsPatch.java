/*
 * Describes a date-time settings change of the current application as a patch of type
 * DATETIMESETTINGS, created only through getInstance. Names come from the live application unless
 * the patch is deleted, in which case the previously recorded names are used; both are computed
 * once and kept in inherited fields. getTimeAndDeveloper fills the inherited modified time and
 * developer from application property tracking for live patches, or from deleted-component
 * tracking otherwise. Sub-type, parent and root queries, and the same-name lookup, all return
 * null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class GeneralSettingsPatch extends Patch{

	private GeneralSettingsPatch(CreatorComponentType type,Long componentId) {
		super(type,componentId);
	}
	public static GeneralSettingsPatch getInstance(Long componentId)
	{
		return new GeneralSettingsPatch(CreatorComponentType.DATETIMESETTINGS,componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null)
		{
			// Computed on the first call only; later calls return the cached value even if the
			// application is renamed in the meantime.
			displayName = !(isDeletedPatch()) ? getZCApplication().getApplicationDisplayName() : getOldDisplayName();
		}
		return displayName;
	}
	@Override
	public void fillPatchVariables() throws Exception {
	}
	@Override
	public String getLinkName() throws Exception {
		if(linkName == null)
		{
			linkName = !(isDeletedPatch()) ? getZCApplication().getApplicationLinkName() : getOldLinkName();
		}
		return linkName;
	}
	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}
	@Override
	public void getTimeAndDeveloper() throws Exception 
	{
		// Live settings are tracked per application, keyed by this component type's integer value,
		// so componentId is not used on this path; a deleted patch instead looks up its own
		// tracking row by componentId and type.
		if(!(status.equals(PatchStatus.DELETED)))
		{
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			App_Property_Tracking app_prop =zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			modifiedTimeLong = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity =getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong =deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
	@Override
	public String getRootComponentLinkName() throws Exception {
		return null;
	}
	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		return null;
	}
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
	}
	@Override
	public String getRootComponentDisplayName() throws Exception {
		return null;
	}
	@Override
	public Long getRootComponentId() throws Exception {
		return null;
	}
	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}
	@Override
	public String[] getBreadCrumb() throws Exception {
		// Splits the inherited breadCrumb path on slashes, e.g. "Settings/Date" gives ["Settings",
		// "Date"]; this class never assigns breadCrumb itself.
		return breadCrumb.split("/");
	}
	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}
	@Override
	public CreatorComponentType getParentComponentType() throws Exception 
	{
		return null;
	}
}
