/*
 * Builds the package patch for a language added to an application, where componentId is the
 * language id. Names are cached in inherited fields: a deleted patch takes them from the
 * published-component snapshot, and otherwise, or when that gives null, they come from the
 * Application_Languages row for this language id in the current application. getTimeAndDeveloper
 * depends on getLinkName, because it finds the live language entity by that link name. The parent
 * and same-name lookups always return null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class LocalizationAdditionPatch extends Patch {
	/**
	 * The component type is fixed to LOCALIZATIONADDITION, so callers build instances through
	 * getInstance with only the language id.
	 */
	private LocalizationAdditionPatch(Long componentId) { 
		super(PackageConstants.PackageComponentTypes.LOCALIZATIONADDITION,componentId);
	}

	protected static LocalizationAdditionPatch getInstance(Long componentId) { 
		return (new LocalizationAdditionPatch(componentId));
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// A deleted patch expects a published-component record for this id and type to exist and
		// copies its display name; if that name is null, the row lookup below still runs.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) { 
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
			displayName = pubComp.getDisplayName();
		}
		// Runs only while displayName is unset, so a name cached by an earlier call, or set
		// elsewhere, is returned without a query.
		if(displayName == null) { 
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
	        selectQuery.addSelectColumn(new Column("Application_Languages" ,"*"));
	        // The two criteria together select the row for this language id within the current
	        // application only.
	        Criteria criteria = CDACriteria.get(new Column("Application_Languages" ,"LANGUAGE_ID"), componentId,0);
	        Criteria criteria1 = CDACriteria.get(new Column("Application_Languages" ,"APPLICATION_ID"), getZCApplication().getApplicationId(),0);
	        selectQuery.setCriteria(criteria.and(criteria1));
	        // The read goes through the cached persistence layer, and getRow takes the
	        // Application_Languages row from the result, so exactly one match is expected.
	        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Row row = dobj.getRow("Application_Languages");
	        String name = (String) row.get("LANGUAGE");
			// The stored LANGUAGE value is used as a key into the translation language map, and
			// the mapped label becomes the display name; a value absent from the map leaves
			// displayName null here.
			String lname = (String) TranslationUtil.getLanguageMap().get(name);
			displayName = lname;
		}
		return displayName;
	}
	
	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		// Same order as getDisplayName: the published snapshot for deleted patches first, then the
		// language row only if linkName is still null.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) { 
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null) { 
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
	        selectQuery.addSelectColumn(new Column("Application_Languages" ,"*"));
	        Criteria criteria = CDACriteria.get(new Column("Application_Languages" ,"LANGUAGE_ID"), componentId,0);
	        Criteria criteria1 = CDACriteria.get(new Column("Application_Languages" ,"APPLICATION_ID"), getZCApplication().getApplicationId(),0);
	        selectQuery.setCriteria(criteria.and(criteria1));
	        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Row row = dobj.getRow("Application_Languages");
			// The link name is the raw LANGUAGE value, not the translated label, and it is this
			// value that getTimeAndDeveloper hands to getApplicationLanguageEntity.
			linkName = (String) row.get("LANGUAGE");
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the caller's flag in the inherited field and echoes it back unchanged.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		return null;
	}

	@Override
	public String getParentComponentName() throws Exception {
		return null;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// Reads the published record regardless of status; when none exists, oldLinkName keeps
		// whatever value it already had.
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
		if(pubComp != null) { 
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		// A live language takes its modified time and user from the language entity found by link
		// name; a deleted one takes the deletion time and deleting user from deleted-component
		// tracking for this id and type.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {			
			Application_Languages language = getZCApplication().getApplicationLanguageEntity(getLinkName());
			modifiedTimeLong = language.getModifiedDatetime();
			modifiedBy = language.getModifiedBy();
		}
		else {
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().
					getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}

}
