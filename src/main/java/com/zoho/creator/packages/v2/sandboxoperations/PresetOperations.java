/*
 * Handles sandbox patch operations for page panel presets. It reads the Page_Panel_Preset table
 * directly for the app's preset ids and, through the cached persistence store, for their tracking
 * metadata. Diffs compare the data-source string of the current preset with that of the target
 * app's preset named by its published record. Rename and delete forward link names to the pages
 * dependency utility, and the listing adds one group holding the preset patches.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.content.PageDelugeContent;
import com.zoho.creator.page.util.PagePresetUtil;
import com.zoho.creator.page.util.PagesADLMDependencyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresetOperations extends PatchOperations {

	public PresetOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	/**
	 * Selects PRESET_ID and APPLICATION_ID from Page_Panel_Preset with criterion code 0 on the
	 * app's id, and returns the ids in row order. An app with no presets yields an empty list.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> ids = new ArrayList<>();
		SelectQuery query = new SelectQueryImpl(new Table("Page_Panel_Preset"));
		query.addSelectColumn(new Column("Page_Panel_Preset", "PRESET_ID"));
		query.addSelectColumn(new Column("Page_Panel_Preset", "APPLICATION_ID"));
		Criteria crit = ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "APPLICATION_ID"), app.getApplicationId(), 0);
		query.setCriteria(crit);
		DataObject dob = DataAccess.get(query);
		Iterator<Row> itr = dob.getRows("Page_Panel_Preset");
		while (itr.hasNext()) {
			Row row = itr.next();
			ids.add((Long) row.get("PRESET_ID"));
		}
		return ids;
	}

	/**
	 * Reads targetAppID, oldLinkName and newLinkName, and org.json throws if any of them is
	 * missing.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		PagesADLMDependencyUtil.renameSBPreset(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));
		
	}

	/**
	 * Needs targetAppID and linkName from the JSON.
	 */
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		PagesADLMDependencyUtil.deleteSBPreset(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"));
		
	}

	/**
	 * Runs the id query first, then fetches full rows for those ids. With no presets the second
	 * query is skipped, and both lists come back empty rather than null.
	 */
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		List<Long> list = this.getComponentsList(app);
		if (!list.isEmpty()) {
			Iterator<Row> itr;
			// The ids go in as an array under criterion code 8 on PRESET_ID, and the rows are read
			// through the cached persistence store rather than DataAccess.
			Criteria criteria = ZCCriteria.get(new Column("Page_Panel_Preset", "PRESET_ID"), list.toArray(), 8);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get("Page_Panel_Preset", criteria);
			for (itr = dataObject.getRows("Page_Panel_Preset"); itr.hasNext(); ) {
				Row row = itr.next();
				// Each entry takes its id, creator, modifier, modified time, display name and link
				// name straight from the row. The id list gets the same id in the same order.
				TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(row.getLong("PRESET_ID")).setCreatedBy(row.getLong("CREATED_BY")).setModifiedBy(row.getLong("MODIFIED_BY")).setModifiedTime(row.getLong("MODIFIED_DATETIME")).setDisplayName(row.getString("PRESET_NAME")).setLinkName(row.getString("LINK_NAME"));
				componentsList.add(trackingObject);
				componentsIDList.add((Long) row.get("PRESET_ID"));
			}
		}
		trackingIPObject.setComponentMetaList(componentsList);
		trackingIPObject.setComponentIDsList(componentsIDList);
		return trackingIPObject;
	}

	/**
	 * New content is the current preset's data-source string. Old content stays empty unless a
	 * published record exists, in which case the target app's preset id is resolved from the
	 * published link name. No status key is put here.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		String newContent= "";
		String oldContent = "";
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		Published_Component pub = zcPub.getPublishedComponentEntity(id, Integer.valueOf(this.creatorComponentType.getIntValue()));
		newContent = PageDelugeContent.getPresetDSString(id);
		if (pub != null) {
			oldContent = PageDelugeContent.getPresetDSString(PagePresetUtil.getPanelPresetIdFromName(pub.getLinkName(), targetAppID));
		}
		// content is the inherited field, so each call overwrites these keys on the same map.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);		
		return content;
	}
	
	/**
	 * The modified time comes from the preset's meta entity and goes to the tracker with the
	 * component type and published data.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		PagePanelPresetMeta meta = MetaManagerBeanImpl.getInstance().getPagePanelPresetMeta(componentID);
		Long modifiedTime = meta.getPagePanelPresetEntity().getModifiedDatetime();
		return PackageComponentTracker.isComponentModified(componentID, this.creatorComponentType, modifiedTime, zcPub);
	}

	/**
	 * Appends one group to the JSONArray under "array", holding every PAGEPANELPRESET patch
	 * beneath the fixed header "Page Panel Presets".
	 */
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		JSONArray jsonArray = (JSONArray) contentValues.get("array");
		JSONObject presetJSON = new JSONObject();
		presetJSON.put("children", (Collection) patchObjectContext.getAllPatches().get(PackageConstants.CreatorComponentType.PAGEPANELPRESET));
		presetJSON.put("header", "Page Panel Presets");
		jsonArray.put(presetJSON);
	}

	/**
	 * Deleted patches skip dependency filling. Other statuses pass their dependency holder to the
	 * pages dependency utility.
	 */
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		if (!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
			PagesADLMDependencyUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}

}
