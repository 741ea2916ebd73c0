/*
 * Lists the transition IDs of an app's blueprints and reports which transitions of one blueprint
 * were added, modified or deleted since the app's published snapshot. getComponentsList runs two
 * queries. The first takes the app's forms that have a blueprint and finds their blueprint IDs.
 * The second finds every transition under those blueprints. getMetaData works on one blueprint
 * only, so setBluePrintID and setDeletedComponentTrackingMeta must be called first; with no
 * blueprint ID it returns empty lists. Renames go to BlueprintUtil.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class TransitionOperations extends PatchOperations {

	/**
	 * Blueprint whose transitions getMetaData inspects; while null, getMetaData runs no query and
	 * returns empty lists.
	 */
	private Long bluePrintID = null;

	/**
	 * Source of deleted-transition records, read by getMetaData whenever a blueprint ID is set,
	 * with no null check.
	 */
	private ZCDeletedComponentTracking deletedComponentTrackingMeta = null;

	@Override
	public List<Long> getComponentsList(ZCApplication zcApp) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		// Matched against the FORM_ID column below, so these values are form IDs.
		Set<Long> blueprintIDs = BlueprintUtil.getFormsWithBlueprintInApp(zcApp.getApplicationId());

		SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
		query.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		query.addSelectColumn(new Column("Blueprint", "FORM_ID"));

		// operator 8: match any of the given values
		Criteria crit = ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), blueprintIDs.toArray(), 8);
		query.setCriteria(crit);

		DataObject dob = DataAccess.get(query);
		Iterator<Row> itr = dob.getRows("Blueprint");
		// Blueprint IDs found here become the match values for the transition query.
		List<Long> ids = new ArrayList<Long>();

		while (itr.hasNext()) {
			Row row = itr.next();
			ids.add((Long) row.get("BLUEPRINT_ID"));
		}

		SelectQuery query1 = new SelectQueryImpl(new Table("Transition"));
		query1.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
		query1.addSelectColumn(new Column("Transition", "BLUEPRINT_ID"));
		query1.addSelectColumn(new Column("Transition", "MODIFIED_DATETIME"));

		// Picks every transition whose BLUEPRINT_ID is any of the blueprints found above; only
		// TRANSITION_ID is read from the results.
		Criteria crit1 = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), ids.toArray(), 8);
		query1.setCriteria(crit1);

		DataObject dob1 = DataAccess.get(query1);
		Iterator<Row> itr1 = dob1.getRows("Transition");

		while (itr1.hasNext()) {
			Row transitionRow = itr1.next();
			componentIdList.add((Long) transitionRow.get("TRANSITION_ID"));
		}

		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// The JSON must carry targetAppID, formLinkName, blueprintlinkName, oldLinkName and
		// newLinkName; org.json throws JSONException if any of them is absent.
		BlueprintUtil.renameTransition(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("blueprintlinkName"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
	}

	public TransitionOperations(CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();

		// Published snapshot of the app; each transition is compared against it to tell added from
		// modified.
		ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(app.getApplicationId());
		if (bluePrintID != null) {
			SelectQuery query = new SelectQueryImpl(new Table("Transition"));
			query.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
			query.addSelectColumn(new Column("Transition", "BLUEPRINT_ID"));
			query.addSelectColumn(new Column("Transition", "MODIFIED_DATETIME"));

			// operator 0: equality
			Criteria crit = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), bluePrintID, 0);
			query.setCriteria(crit);

			DataObject dob = DataAccess.get(query);
			Iterator<Row> itr = dob.getRows("Transition");

			while (itr.hasNext()) {
				Row transitionRow = itr.next();
				Long transID = (Long) transitionRow.get("TRANSITION_ID");
				Published_Component pub = published_components.getPublishedComponentEntity(transID, creatorComponentType.getIntValue());
				// A transition with no published entry of this component type has never been
				// published, so it is reported as ADDED.
				if (pub == null) {
					TrackingMetaObject trackingObject = new TrackingMetaObject().setPatchStatus(PatchStatus.ADDED).setComponentID(transID);
					componentsIDList.add(transID);
					componentsList.add(trackingObject);
					continue;
				}
				Long pubTime = pub.getPublishedTime();
				Long transitionTime = (Long) transitionRow.get("MODIFIED_DATETIME");
				// Only a strictly later modification counts. For example, modified 1500 against
				// published 1000 gives MODIFIED, while 1000 against 1000 is not reported at all.
				if (transitionTime > pubTime) {
					TrackingMetaObject trackingObject = new TrackingMetaObject();
					trackingObject.setComponentID(transID);
					trackingObject.setPatchStatus(PatchStatus.MODIFIED);
					componentsIDList.add(transID);
					componentsList.add(trackingObject);
				}
			}
			// Deleted records are fetched for every transition type and kept only when their
			// parent component ID equals this blueprint.
			Iterator<Deleted_Component_Tracking> deletedComponentRows = getDeletedComponentTrackingMeta().getDeletedComponentTrackingEntitiesByType(CreatorComponentType.TRANSITION.getIntValue());
			while (deletedComponentRows.hasNext()) {
				Deleted_Component_Tracking deletedComponentTracking = deletedComponentRows.next();
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				Long parentBlueprintId = getDeletedComponentTrackingMeta().getDeletedComponentParentTrackingEntity(deletedComponentTracking.getDeletedComponentTrackingId()).getParentComponentId();
				if (parentBlueprintId.equals(bluePrintID)) {
					trackingObject.setComponentID(deletedComponentTracking.getComponentId());
					trackingObject.setPatchStatus(PatchStatus.DELETED);
					// Deleted transitions go into the meta list only, not the ID list, so the two
					// lists can differ in length.
					componentsList.add(trackingObject);
				}
			}

		}

		// Both lists are set even when empty, so callers always receive non-null lists.
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		return null;
	}

	public void setBluePrintID(Long bluePrintID) {
		this.bluePrintID = bluePrintID;
	}

	public Long getBluePrintID(Long bluePrintID) {
		return this.bluePrintID;
	}

	public void setDeletedComponentTrackingMeta(ZCDeletedComponentTracking deletedComponentTrackingMeta) {
		this.deletedComponentTrackingMeta = deletedComponentTrackingMeta;
	}

	public ZCDeletedComponentTracking getDeletedComponentTrackingMeta() {
		return deletedComponentTrackingMeta;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
	}
}
