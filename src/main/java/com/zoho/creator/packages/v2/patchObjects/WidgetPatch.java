/*
 * Supplies the patch details of a widget component. When status is DELETED, names and subtype come
 * from the published-component record and time and author from the deleted-component tracking
 * record; otherwise they come from the account widget entity and the application's
 * originated-widget record. Display and link names are cached in inherited fields after the first
 * fetch, while the old link name and subtype are read again on each call. Parent, root and
 * same-name lookups return null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import java.util.Iterator;

import com.zoho.creator.entitymodel.appcreator.App_Originated_Widget;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Widget;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageConstants.WidgetType;

public class WidgetPatch extends Patch
{
	protected WidgetPatch(CreatorComponentType componentType, Long componentId) {
		super(componentType, componentId);
	}

	public static WidgetPatch getInstance(Long componentId) {
		// The one-argument form fixes the component type to WIDGET.
		return getInstance(CreatorComponentType.WIDGET, componentId);
	}

	public static WidgetPatch getInstance(CreatorComponentType componentType, Long componentId) {

		return new WidgetPatch(componentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception
	{
		// The cache is tested only for null, so a fetched name is kept even if status changes
		// later, and a null name is fetched again on the next call.
		if (displayName == null) 
		{
			if (status.equals(PatchStatus.DELETED))
			{
				Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
				displayName = pubComp.getDisplayName();
			}
			else
			{
				displayName = getAccountWidget().getDisplayName();
			}
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception
	{
		if (linkName == null) 
		{
			if (status.equals(PatchStatus.DELETED))
			{
				Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
				linkName = pubComp.getLinkName();
			}
			else 
			{
				linkName = getAccountWidget().getLinkName();
			}
		}
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public String getOldLinkName() throws Exception
	{
		// Read on every call; with no published record the field keeps whatever value it already
		// held, which may be null.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		if (pubComp != null)
			oldLinkName = pubComp.getLinkName();
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception
	{
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		// Non-deleted widgets take time and author from the app-originated record, whose lookup
		// throws when this application did not originate the widget.
		if (!status.equals(PatchStatus.DELETED))
		{
			App_Originated_Widget widget = getAppOriginatedWidget();
			modifiedTimeLong = widget.getModifiedDatetime();
			modifiedBy = widget.getModifiedBy();
		}
		else 
		{
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());			
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}

	@Override
	public Integer getSubType() throws Exception {
		WidgetType widgetType = null;
		Integer type = null;
		if (!status.equals(PatchStatus.DELETED))
		{
			// A hosting value of 2 maps to EXTERNAL_WIDGET, and any other value, null included,
			// maps to INTERNAL_WIDGET; deleted widgets instead return the subtype stored on the
			// published record unchanged.
			if (Integer.valueOf(2).equals(getAccountWidget().getHosting()))
			{
				widgetType = WidgetType.EXTERNAL_WIDGET;
			}
			else
			{
				widgetType = WidgetType.INTERNAL_WIDGET;
			}
		}
		else 
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			type = pubComp.getSubType();
		}
		// Only the non-deleted branch sets widgetType, so for example hosting 2 returns
		// EXTERNAL_WIDGET.getIntValue().
		if (widgetType != null) 
			type = widgetType.getIntValue();
		
		return type;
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
		// Splits on slashes: a breadcrumb of a/b gives two elements, an empty breadcrumb gives one
		// empty element.
		return breadCrumb.split("/");
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public CreatorComponentType getParentComponentType() throws Exception {
		return null;
	}

	// The account-level widget this patch's component id names.
	private Widget getAccountWidget() throws Exception {
		// Looks up the widget at account scope by componentId, with no application filter.
		return MetaDataProvider.getInstance().getAccountWidgetsMeta().getWidgetEntity(componentId);
	}

	// The application's record of the widget it originated, which carries the modification details.
	private App_Originated_Widget getAppOriginatedWidget() throws Exception {
		// Scans the originated widgets of this patch's application and returns the first whose
		// widget id equals componentId; the search is linear in their number.
		Iterator<App_Originated_Widget> widgets = MetaDataProvider.getInstance().getAppWidgetsMeta(getZCApplication().getApplicationId()).getAppOriginatedWidgetEntities();
		while (widgets.hasNext()) {
			App_Originated_Widget widget = widgets.next();
			if (componentId.equals(widget.getWidgetId())) {
				return widget;
			}
		}
		// Reached only when nothing matched, including when the application has no originated
		// widgets.
		throw new Exception("Widget " + componentId + " is not originated in application " + getZCApplication().getApplicationId());
	}
}
