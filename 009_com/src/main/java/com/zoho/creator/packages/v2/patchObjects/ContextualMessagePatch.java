/*
 * Represents a contextual message owned by a form as a package patch. A live message is found by
 * querying the Custom_Messages table for the row whose MESSAGE_ID equals componentId, which gives
 * its owning FORM_ID and its modification data. A deleted message is resolved through the
 * application's published-component and deleted-component tracking records. Link name, parent name
 * and parent display name are cached in inherited fields and computed only while those fields are
 * null. Both parent-name getters start from getparentComponentId.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ContextualMessagePatch extends Patch {
	protected ContextualMessagePatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.CONTEXTUALMESSAGES, componentId);
	}

	protected static ContextualMessagePatch getInstance(Long componentId) {
		return new ContextualMessagePatch(componentId);
	}

	/**
	 * Returns a fixed label for every message and status, and overwrites the cached field on each
	 * call.
	 */
	public String getDisplayName() throws Exception {
		displayName = "Contextual Messages";
		return displayName;
	}

	/**
	 * Computed only while linkName is null. A live message reaches its link name through the
	 * owning form that getFormId finds, so this branch depends on the message's Custom_Messages
	 * row still existing.
	 */
	public String getLinkName() throws Exception {
		if (linkName == null) {
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
						.getPublishedComponents(getZCApplication().getApplicationId());
				Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
				linkName = pubComp.getLinkName();
			} else {
				linkName = getZCApplication().getForm(getFormId()).getFormCustomMessageDetails()
						.getCustomMessage(componentId).getLinkName();
			}
		}
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	/**
	 * Resolves the parent's link name once. For a deleted message, the parent is looked up in
	 * deleted tracking under the parent type. If the parent was deleted too, its name comes from
	 * the published entry; otherwise it comes from the live form metadata. For a live message, the
	 * name comes from the application's page component entity.
	 */
	public String getParentComponentName() throws Exception {
		if (parentCompName == null) {
			Long parentCompId = getparentComponentId();
			MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = metaManager.getDeletedComponentTracking(getZCApplication()
						.getApplicationId()).getDeletedComponentTrackingEntity(parentCompId, getParentType()
						.getIntValue());
				if (deletedComponentTracking != null) {
					parentCompName = metaManager.getPublishedComponents(getZCApplication().getApplicationId())
							.getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
				} else {
					parentCompName = metaManager.getForm(parentCompId).getLinkName();
				}
			} else {
				parentCompName = getZCApplication().getPageComponentEntity(parentCompId).getComponentName();
			}
		}
		return parentCompName;
	}

	/**
	 * The result is not cached, so each call queries again. For a live message, the FORM_ID of the
	 * matching Custom_Messages row becomes the parent id, and if no row matches, parentComponentId
	 * keeps its earlier value. For a deleted message, the message's own deleted-tracking id is
	 * used to find its parent tracking entry.
	 */
	public Long getparentComponentId() throws Exception {
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "FORM_ID"));
			selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Custom_Messages", "MESSAGE_ID"), componentId, 0));
			DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
			Row customMessage = dataObject.getRow("Custom_Messages");
			if (customMessage != null) {
				parentComponentId = (Long) customMessage.get("FORM_ID");
			}
		} else {
			ZCDeletedComponentTracking dele = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(
					getZCApplication().getApplicationId());
			Long deleID = dele.getDeletedComponentTrackingEntity(componentId, packageComponentTypes.getIntValue())
					.getDeletedComponentTrackingId();
			parentComponentId = dele.getDeletedComponentParentTrackingEntity(deleID).getParentComponentId();
		}
		return parentComponentId;
	}

	/**
	 * Always reports no link-name change, ignores the argument, and leaves the isLinkNameChanged
	 * field as it was.
	 */
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		return false;
	}

	public String getOldLinkName() throws Exception {
		return null;
	}

	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	/**
	 * Runs the same query as the live branch of getparentComponentId. The difference is that it
	 * returns null when no row matches and never writes parentComponentId.
	 */
	public Long getFormId() throws Exception {
		Long formId = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Messages", "FORM_ID"));
		selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Custom_Messages", "MESSAGE_ID"), componentId, 0));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		Row customMessage = dataObject.getRow("Custom_Messages");
		if (customMessage != null) {
			formId = (Long) customMessage.get("FORM_ID");
		}
		return formId;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {

		// A live message reads MODIFIED_DATETIME and MODIFIED_BY from its own Custom_Messages row.
		// If no row matches, both fields keep their earlier values.
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MODIFIED_DATETIME"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MODIFIED_BY"));
			selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Custom_Messages", "MESSAGE_ID"), componentId, 0));
			DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
			Row customMessage = dataObject.getRow("Custom_Messages");
			if (customMessage != null) {
				modifiedTimeLong = (Long) customMessage.get("MODIFIED_DATETIME");
				modifiedBy = (Long) customMessage.get("MODIFIED_BY");
			}
		} else {
			// A deleted message takes its time and author from the deletion record of the message
			// itself, not of its form.
			Deleted_Component_Tracking deletedCompEntity = (MetaManagerBeanImpl.getInstance()).getDeletedComponentTracking(
					getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId,
					getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	
	/**
	 * Mirrors getParentComponentName but returns display names. One difference: when a deleted
	 * message's parent form still exists, the display name is read through the application's form
	 * rather than through the meta manager.
	 */
	public String getParentComponentDisplayName() throws Exception {
		
		if (parentCompDisplayName == null) {
			Long parentCompId = getparentComponentId();
			MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = metaManager.getDeletedComponentTracking(
						getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(parentCompId,
						getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompDisplayName = metaManager.getPublishedComponents(getZCApplication().getApplicationId())
							.getPublishedComponentEntity(parentCompId, getParentType().getIntValue())
							.getDisplayName();
				} else {
					parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
				}
			} else {
				parentCompDisplayName = getZCApplication().getPageComponentEntity(parentCompId).getDisplayName();
			}
		}
		return parentCompDisplayName;
	}
}
