/*
 * Supplies the blueprint transition patch operations. getComponentsList finds the app's blueprints
 * through the forms BlueprintUtil reports and returns every transition ID under them. getMetaData
 * works on one blueprint set through setBluePrintID. It compares each transition's modified time
 * with its published record to mark it ADDED or MODIFIED, then reports DELETED for published rows
 * returned for the changed IDs. Rename delegates to BlueprintUtil, while delete, diff content and
 * dependency filling do nothing.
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
	 * Stays null until setBluePrintID is called; while it is null, getMetaData returns empty ID
	 * and meta lists.
	 */
	private Long bluePrintID = null;
		
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		
		List componentIdList = new ArrayList();
		
		// The returned IDs are matched against the Blueprint FORM_ID column below, so they act as
		// form IDs in this query.
		Set<Long> blueprintIDs = BlueprintUtil.getFormsWithBlueprintInApp(app.getApplicationId());
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
		query.addSelectColumn(new Column("Blueprint","BLUEPRINT_ID"));
		query.addSelectColumn(new Column("Blueprint","FORM_ID"));
		// ZCCriteria matches FORM_ID against the whole array with comparator 8; the same
		// comparator is used for the transition query.
		Criteria crit = ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), blueprintIDs.toArray(), 8);
		query.setCriteria(crit);
		DataObject dob = DataAccess.get(query);
		Iterator<Row> itr = dob.getRows("Blueprint");
		List ids = new ArrayList();
		while (itr.hasNext()) {
			Row row = itr.next();
			// The blueprint IDs collected here drive the second query; transitions are reached
			// only through these blueprints.
			ids.add((Long)row.get("BLUEPRINT_ID"));
		}
		
		SelectQuery query1 = new SelectQueryImpl(new Table("Transition"));
		query1.addSelectColumn(new Column("Transition","TRANSITION_ID"));
		query1.addSelectColumn(new Column("Transition","BLUEPRINT_ID"));
		query1.addSelectColumn(new Column("Transition","MODIFIED_DATETIME"));
		// Each matching TRANSITION_ID becomes a component ID; the blueprint and modified-time
		// columns are fetched but only the transition ID is read here.
		Criteria crit1 = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), ids.toArray(), 8);
		query1.setCriteria(crit1);
		DataObject dob1 = DataAccess.get(query1);
		Iterator<Row> itr1 = dob1.getRows("Transition");
		while (itr1.hasNext()) {
			Row transitionRow  = itr1.next();
			componentIdList.add((Long)transitionRow.get("TRANSITION_ID"));
		}
		return componentIdList;
	}
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// Delegates to BlueprintUtil with the target app and the form, blueprint, old and new link
		// names. org.json's getLong and getString throw JSONException if any of these keys is
		// missing.
		BlueprintUtil.renameTransition(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("blueprintlinkName"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));
	}
	
	public TransitionOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		
		TrackingInputObject trackingIPObject = new TrackingInputObject();

		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		
		// The published records for the whole app are fetched once and then looked up per
		// transition.
		ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(app.getApplicationId());
		
		if (bluePrintID != null) {
			
			SelectQuery query = new SelectQueryImpl(new Table("Transition"));
			query.addSelectColumn(new Column("Transition","TRANSITION_ID"));
			query.addSelectColumn(new Column("Transition","BLUEPRINT_ID"));
			query.addSelectColumn(new Column("Transition","MODIFIED_DATETIME"));
			// Only transitions of the single stored blueprint are read, using comparator 0 against
			// that one ID.
			Criteria crit = ZCCriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"), bluePrintID, 0);
			query.setCriteria(crit);
			DataObject dob = DataAccess.get(query);
			Iterator<Row> itr = dob.getRows("Transition");
			while (itr.hasNext()) {
				Row transitionRow  = itr.next();
				
				Long transID = (Long)transitionRow.get("TRANSITION_ID");
				Published_Component pub = published_components.getPublishedComponentEntity(transID, creatorComponentType.getIntValue());
				// A transition with no published record of this type is reported as ADDED.
				if (pub == null) {
					TrackingMetaObject trackingObject = new TrackingMetaObject()
							.setPatchStatus(PackageConstants.PatchStatus.ADDED)
							.setComponentID(transID);

					componentsIDList.add(transID);
					componentsList.add(trackingObject);
				} else {
					// A published transition counts as MODIFIED only when its modified time is
					// strictly later: modified 1500 against published 1200 is reported, while
					// equal times are skipped. Both values are unboxed, so a null in either throws
					// NullPointerException.
					Long pubTime =	pub.getPublishedTime();
					Long transitionTime = (Long) transitionRow.get("MODIFIED_DATETIME");
					if (transitionTime > pubTime) {
						TrackingMetaObject trackingObject = new TrackingMetaObject();
						trackingObject.setComponentID(transID);
						trackingObject.setPatchStatus(PackageConstants.PatchStatus.MODIFIED);
						componentsIDList.add(transID);
						componentsList.add(trackingObject);
					}
				}
			}
			
			// The call receives the IDs of the added and modified transitions only. Each row it
			// returns is reported as DELETED in the meta list but is not added to the ID list.
			Iterator<Published_Component> publishedComponentRows = published_components.getPublishedComponentsForDeletedComps(componentsIDList,creatorComponentType);
			while(publishedComponentRows.hasNext()){
				Published_Component publishedComponentRow = publishedComponentRows.next();
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(publishedComponentRow.getComponentId());
				trackingObject.setPatchStatus(PackageConstants.PatchStatus.DELETED);
				componentsList.add(trackingObject);
			}
		}
		// Both lists are always set, even when empty.
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		// Returns null for transitions; no diff text is produced here.
		return null;
	}
	
	public void setBluePrintID(Long bluePrintID) {
		this.bluePrintID = bluePrintID;
	}
	
	/**
	 * Returns the stored blueprint ID regardless of the argument passed.
	 */
	public Long getBluePrintID(Long bluePrintID) {
		return this.bluePrintID;
	}
	/**
	 * Returns false for every component ID and app.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp,	ZCPublishedComponent zcPub) throws Exception {
		
		return false;
	}

	/**
	 * Has an empty body, so no dependencies are filled for transitions.
	 */
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
	}
	
}
