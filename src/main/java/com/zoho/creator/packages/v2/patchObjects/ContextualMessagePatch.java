/*
 * Presents a contextual-message component as a package patch. Live components read their details
 * from the Custom_Messages table, and deleted ones read them from deleted-component tracking and
 * published-component records. getCustomMessageEntity fetches one Custom_Messages row and caches
 * it, and the link name and the parent id are both taken from that row. Parent values are cached
 * in inherited fields, so each lookup runs once per instance once its field is non-null. The
 * owning form, given by FORM_ID, serves as both the immediate parent and the root.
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
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ContextualMessagePatch extends Patch {

	/**
	 * Cached Custom_Messages row for componentId, filled by getCustomMessageEntity; it stays null
	 * when no row matched, so the query runs again on the next call.
	 */
	private Row customMessages;

	/**
	 * Constructor with parameters.
	 * 
	 * @param creatorComponentType	The creator component type.
	 * @param componentId			The published component id.
	 */
	protected ContextualMessagePatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	/**
	 * Created a new instance of contextual message patch object 
	 * and return it.
	 * 
	 * @param 	pCompId				The published component id or component id.
	 * @return 	ContextualMessagePatch 		The contextual message patch object.
	 */
	public static ContextualMessagePatch getInstance(Long pCompId){
		// The component type is fixed to CONTEXTUALMESSAGES, and pCompId becomes componentId,
		// which every query below matches against MESSAGE_ID.
		ContextualMessagePatch contextualMsgPatch = new ContextualMessagePatch(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES,pCompId);
		return contextualMsgPatch;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getDisplayName()
	 */
	@Override
	public String getDisplayName() throws Exception {
		// A constant label, not read from any table, so live and deleted patches show the same
		// display name.
		displayName = "Contextual Messages";
		return displayName;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getLinkName()
	 */
	@Override
	public String getLinkName() throws Exception {
		// Resolved once: after a non-null result, later calls return the cached linkName without
		// querying.
		if(linkName==null){
			if(!isDeletedPatch()){
				// Live patches need a Custom_Messages row whose MESSAGE_ID equals componentId,
				// since LINK_NAME is read straight from it.
				linkName = getCustomMessageEntity().getString("LINK_NAME");
			}else{
				// Deleted patches take the name from the inherited getOldLinkName instead of the
				// table.
				linkName = getOldLinkName();
			}
		}
		return linkName;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#fillPatchVariables()
	 */
	@Override
	public void fillPatchVariables() throws Exception {

	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getComponentWithSameName()
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getTimeAndDeveloper()
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		// If status is not deleted then get time and developer from table.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			// A separate query is needed because the cached row from getCustomMessageEntity
			// selects neither MODIFIED_DATETIME nor MODIFIED_BY.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MODIFIED_DATETIME"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MODIFIED_BY"));
			// Restricts the result to the row whose MESSAGE_ID equals componentId.
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Messages", "MESSAGE_ID"), componentId, 0));
			DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
			Row customMessage = dataObject.getRow("Custom_Messages");
			// When no row matches, modifiedTimeLong and modifiedBy keep whatever values they
			// already had.
			if(customMessage != null) {
				modifiedTimeLong = (Long) customMessage.get("MODIFIED_DATETIME");
				modifiedBy = (Long) customMessage.get("MODIFIED_BY");
			}
		} else {
			// If status is deleted then get time and developer from deleted tracking table.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			// For deleted patches, the deletion time and the deleting user stand in as the
			// modified time and developer.
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getSubType()
	 */
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentLinkName()
	 */
	@Override
	public String getRootComponentLinkName() throws Exception {
		// The root is the immediate parent; rootComponentLinkName is overwritten with the parent
		// link name on every call.
		return rootComponentLinkName=getImmediateParentComponentLinkName();
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentLinkName()
	 */
	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		// Both branches below store the result in parentComponentLinkName, so the lookups run only
		// while it is null.
		if(parentComponentLinkName==null){
			Long parentCompId= getImmediateParentComponentId();
			// Only when the patch is deleted and the parent also has a deleted-tracking entry does
			// the name come from the published record; every other case falls through to the live
			// page component.
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,getParentType().getIntValue());
				if(deletedComponentTracking!=null){
					return parentComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
				}
			}
			// getImmediateParentComponentId is cached after its first call, so calling it again
			// here adds no query.
			parentComponentLinkName=getZCApplication().getPageComponentEntity(getImmediateParentComponentId()).getComponentName();
		}
		return parentComponentLinkName;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentDisplayName()
	 */
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		// Same order of lookups as getImmediateParentComponentLinkName, but it reads display
		// names.
		if(parentComponentDisplayName==null){
			Long parentCompId= getImmediateParentComponentId();
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,getParentType().getIntValue());
				if(deletedComponentTracking!=null){
					return parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
				}
			}
			parentComponentDisplayName=getZCApplication().getPageComponentEntity(getImmediateParentComponentId()).getDisplayName();
		}
		return parentComponentDisplayName;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentDisplayName()
	 */
	@Override
	public String getRootComponentDisplayName() throws Exception {
		// Unlike getRootComponentId and getRootComponentLinkName, this does not delegate to the
		// parent and gives null.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentId()
	 */
	@Override
	public Long getRootComponentId() throws Exception {
		// Root and immediate parent ids are always equal for this patch type.
		return getImmediateParentComponentId();
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentId()
	 */
	@Override
	public Long getImmediateParentComponentId() throws Exception {
		if(parentComponentId==null){
			// Live patches use FORM_ID from the cached row; deleted ones use the parent id
			// recorded in deleted-component tracking for componentId and this component type.
			parentComponentId = !isDeletedPatch() 
					? (Long) getCustomMessageEntity().get("FORM_ID") 
							: getDeletedComponentMeta().getDeletedComponentParentComponentId(componentId, getComponentType());
		}
		return parentComponentId;
	}
	
	/**
	 * Loads the Custom_Messages row for componentId and caches it, selecting only MESSAGE_ID,
	 * FORM_ID and LINK_NAME; reading any other column from it yields nothing loaded.
	 */
	public Row getCustomMessageEntity() throws Exception{
		if(customMessages == null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "FORM_ID"));
			selectQuery.addSelectColumn(new Column("Custom_Messages", "LINK_NAME"));
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Messages", "MESSAGE_ID"), componentId, 0));
			DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
			// Null when the query matched no row, which leaves the cache empty.
			customMessages = dataObject.getRow("Custom_Messages");
			if(customMessages != null) {
				return customMessages;
			}
		}
		return customMessages;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getBreadCrumb()
	 */
	@Override
	public String[] getBreadCrumb() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#isHiddenPatch()
	 */
	@Override
	public boolean isHiddenPatch()throws Exception {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getParentComponentType()
	 */
	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() {
		// Reported as FORM, matching FORM_ID being used as the parent id.
		return PackageConstants.CreatorComponentType.FORM;
	}
}
