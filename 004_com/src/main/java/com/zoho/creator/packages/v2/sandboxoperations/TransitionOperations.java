/*
 * Collects the blueprint transitions of an application so they can be tracked for sandbox
 * patching. getComponentsList runs two queries, first from form IDs to blueprint IDs and then from
 * those blueprint IDs to transition IDs. getMetaData reads only the transitions of the one
 * blueprint set through setBluePrintID. It labels each transition as added or modified against its
 * published record, then adds deleted entries from the published components. Renaming is handed to
 * BlueprintUtil, and the delete, diff, modified-check and dependency hooks do nothing or return
 * fixed values.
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
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class TransitionOperations extends PatchOperations {

	/**
	 * Stays null until setBluePrintID is called; while null, getMetaData skips all queries and
	 * returns empty ID and meta lists.
	 */
	private Long bluePrintID = null;

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception{
		List<Long> componentIdList = new ArrayList<Long>();
		Long applicationID = app.getApplicationId();
		// The IDs returned here are matched against the Blueprint table's FORM_ID column in the
		// query below.
		Set<Long> blueprintIDs = BlueprintUtil.getFormsWithBlueprintInApp(applicationID);

		// First query: one row per Blueprint whose FORM_ID is in the set above, so the loop
		// collects one BLUEPRINT_ID per matching row.
		SelectQuery query= (SelectQuery)new SelectQueryImpl(new Table("Blueprint"));
		query.addSelectColumn(new Column("Blueprint","BLUEPRINT_ID"));
		query.addSelectColumn(new Column("Blueprint","FORM_ID"));

		// 8 = IN comparator
		Criteria crit= ZCCriteria.get(Column.getColumn("Blueprint","FORM_ID"), blueprintIDs.toArray(), 8);
		query.setCriteria(crit);
		DataObject dob= DataAccess.get(query);
		Iterator<Row> itr= dob.getRows("Blueprint");
		List<Long> ids = new ArrayList<Long>();
		while(itr.hasNext()){
			Row row = itr.next();
			ids.add((Long) row.get("BLUEPRINT_ID"));

		}

		// Second query uses the blueprint IDs gathered above with the same IN comparator, yielding
		// every transition of those blueprints.
		SelectQuery query1= (SelectQuery)new SelectQueryImpl(new Table("Transition"));
		query1.addSelectColumn(new Column("Transition","TRANSITION_ID"));
		query1.addSelectColumn(new Column("Transition","BLUEPRINT_ID"));
		query1.addSelectColumn(new Column("Transition","MODIFIED_DATETIME"));

		Criteria crit1= ZCCriteria.get(Column.getColumn("Transition","BLUEPRINT_ID"), ids.toArray(), 8);
		query1.setCriteria(crit1);
		DataObject dob1= DataAccess.get(query1);
		Iterator<Row> itr1= dob1.getRows("Transition");

		while(itr1.hasNext()){
			Row transitionRow = itr1.next();
			componentIdList.add((Long) transitionRow.get("TRANSITION_ID"));

		}


		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {

		// All five keys are read with getLong/getString, so a missing key throws a JSONException
		// before the rename runs.
		BlueprintUtil.renameTransition(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("blueprintlinkName"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));

	}

	public TransitionOperations(PackageConstants.CreatorComponentType creatorComponentType) {

		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {

	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception{

		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(app.getApplicationId());

		// Tracking is scoped to a single blueprint, so setBluePrintID must be called before this
		// method to get any results.
		if(bluePrintID != null){

			SelectQuery query= (SelectQuery)new SelectQueryImpl(new Table("Transition"));
			query.addSelectColumn(new Column("Transition","TRANSITION_ID"));
			query.addSelectColumn(new Column("Transition","BLUEPRINT_ID"));
			query.addSelectColumn(new Column("Transition","MODIFIED_DATETIME"));

			// 0 = EQUAL comparator
			Criteria crit= ZCCriteria.get(Column.getColumn("Transition","BLUEPRINT_ID"), bluePrintID, 0);
			query.setCriteria(crit);
			DataObject dob= DataAccess.get(query);
			Iterator<Row> itr= dob.getRows("Transition");

			while(itr.hasNext()){

				TrackingMetaObject trackingObject = null;
				Row transitionRow = itr.next();
				Long transID = (Long) transitionRow.get("TRANSITION_ID");

				// The published record is looked up by transition ID together with this instance's
				// component type as an int.
				Published_Component pub = published_components.getPublishedComponentEntity(transID,creatorComponentType.getIntValue());

				// No published record means the transition is new, so it is reported as ADDED and
				// its ID is kept.
				if(pub == null){
					trackingObject  = new TrackingMetaObject();
					trackingObject.setPatchStatus(PackageConstants.PatchStatus.ADDED);
					trackingObject.setComponentID(transID);
					componentsIDList.add(transID);
					componentsList.add(trackingObject);
				}
				else{
					Long pubTime = pub.getPublishedTime();
					Long transitionTime = (Long) transitionRow.get("MODIFIED_DATETIME");
					// A transition is MODIFIED only when its row was changed after publishing. For
					// example, modified 2000 against published 1500 is reported, but 1500 against
					// 1500 adds nothing to either list.
					if(transitionTime > pubTime){
						trackingObject  = new TrackingMetaObject();
						trackingObject.setComponentID(transID);
						trackingObject.setPatchStatus(PackageConstants.PatchStatus.MODIFIED);
						componentsIDList.add(transID);
						componentsList.add(trackingObject);
					}
				}

			}

			// The IDs of added and modified transitions are passed in. Each record returned
			// becomes a DELETED entry in the meta list only, and its ID is not added to
			// componentsIDList.
			Iterator<Published_Component> publishedComponentRows = published_components.getPublishedComponentsForDeletedComps(componentsIDList,creatorComponentType);

			while(publishedComponentRows.hasNext()){
				Published_Component publishedComponentRow = publishedComponentRows.next();
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(publishedComponentRow.getComponentId());
				trackingObject.setPatchStatus(PackageConstants.PatchStatus.DELETED);
				componentsList.add(trackingObject);
			}

		}

		// The ID list and the meta list can differ in length, because DELETED entries appear only
		// in the meta list.
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception{
		return null;
	}

	public void setBluePrintID(Long bluePrintID){
		this.bluePrintID = bluePrintID;
	}

	public Long getBluePrintID(Long bluePrintID){
		return this.bluePrintID;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp,
			ZCPublishedComponent zcPub) throws Exception {
		return false;
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {

	}

}
