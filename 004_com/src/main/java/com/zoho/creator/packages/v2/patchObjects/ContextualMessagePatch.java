/*
 * Describes a form's contextual (custom) message as a package patch, answering each Patch query
 * from one of two sources chosen by status. A DELETED patch reads the published-component snapshot
 * and the deleted-component tracking tables. Any other patch reads the live Custom_Messages row,
 * the form that owns it and the application's page components. Link name and parent names are
 * cached in inherited fields after the first lookup, so a cached value reflects the status at that
 * first call. The rename, old link name, same-name and subtype queries report nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class ContextualMessagePatch extends Patch {
	
	
	protected ContextualMessagePatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static ContextualMessagePatch getInstance(CreatorComponentType creatorComponentType, Long componentId) {
		return new ContextualMessagePatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// The label is fixed and reassigned on every call, so it never depends on status or stored
		// data.
		this.displayName = "Contextual Messages";
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		if(this.linkName==null){
			if (status.equals(PatchStatus.DELETED)) {
				// A deleted message is gone from its form, so its link name comes from the
				// snapshot published for this component id and type.
				Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
				this.linkName=pubComp.getLinkName();
				
			} else {
				// Live path: getFormId finds the owning form, then the message is looked up by
				// componentId in that form's custom message details.
				this.linkName=getZCApplication().getForm(getFormId()).getFormCustomMessageDetails().getCustomMessage(componentId).getLinkName();
	
			}
		}
		return this.linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
		
	}

	@Override
	public String getParentComponentName() throws Exception {
		if (this.parentCompName == null) {
			// getparentComponentId re-reads its source on every call; the parent name is reused
			// only through parentCompName.
			Long parentCompId = getparentComponentId();
			MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
			if (status.equals(PatchStatus.DELETED)) {
				// A tracking entry for the parent means the form was deleted too, so its name
				// comes from the published snapshot; without one, the form still exists and is
				// read through the meta manager.
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, this.getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, this.getParentType().getIntValue()).getLinkName();
				} else {
					parentCompName = metaManager.getForm(parentCompId).getLinkName();
				}
			} else {
				this.parentCompName = getZCApplication().getPageComponentEntity(parentCompId).getComponentName();
			}
		}
		return parentCompName;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		// There is no cache check here, so each call runs its query or tracking lookup again.
		if (!status.equals(PatchStatus.DELETED)) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "FORM_ID"));
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Messages", "MESSAGE_ID"), componentId, 0));
			DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
			Row customMessage = dataObject.getRow("Custom_Messages");
			// With no matching row the field keeps its earlier value, which is null on a fresh
			// instance.
			if (customMessage != null) {
				this.parentComponentId=(Long) customMessage.get("FORM_ID");
			}
		} else {
			// deleted messages keep their parent form in the parent tracking entry
			Long deleID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, this.creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
			// The message's own tracking entry supplies the tracking id that keys the parent
			// tracking entry holding the form id.
			this.parentComponentId= getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deleID).getParentComponentId();
		}

		return this.parentComponentId;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		return false;
	}

	@Override
	public String getOldLinkName() throws Exception {
		return null;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	/**
	 * Runs the same query as the live branch of getparentComponentId, but leaves instance fields
	 * untouched and returns null when no row matches.
	 */
	public Long getFormId() throws Exception {
		Long formId=null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Messages", "FORM_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Messages", "MESSAGE_ID"), componentId, 0));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		Row customMessage = dataObject.getRow("Custom_Messages");
		if (customMessage != null) {
			formId=(Long) customMessage.get("FORM_ID");
		}
		
		return formId;
}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		// Results go into modifiedTimeLong and modifiedBy; a missing row leaves both unchanged.
		if (!status.equals(PatchStatus.DELETED)) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MODIFIED_DATETIME"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MODIFIED_BY"));
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Messages", "MESSAGE_ID"),componentId, 0));
			DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
			Row customMessage = dataObject.getRow("Custom_Messages");
			if (customMessage != null) {
				 this.modifiedTimeLong= (Long) customMessage.get("MODIFIED_DATETIME");
				this.modifiedBy= (Long) customMessage.get("MODIFIED_BY");
			}

		} else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			// For a deleted message, the deletion time and the user who deleted it take the place
			// of the last modification.
			this.modifiedTimeLong=deletedCompEntity.getDeletedDatetime();
			this.modifiedBy=deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		if (this.parentCompDisplayName == null) {
			Long parentCompId = getparentComponentId();
			// Same three-way choice as getParentComponentName, yielding display names; a
			// still-existing form is read through the current application here.
			if (status.equals(PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, this.getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					this.parentCompDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, this.getParentType().getIntValue()).getDisplayName();
				} else {
					this.parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
				}
			} else {
				this.parentCompDisplayName = getZCApplication().getPageComponentEntity(parentCompId).getDisplayName();
			}
		}
		return this.parentCompDisplayName;
	
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
}
