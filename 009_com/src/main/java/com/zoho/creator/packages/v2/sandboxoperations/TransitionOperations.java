/*
 * Tracks blueprint transitions for packaging. getComponentsList turns the app's blueprints into
 * their transition IDs through two database queries. getMetaData compares the transitions of one
 * blueprint against their published records, marking each as added or modified, then reports
 * published records for absent transitions as deleted. The blueprint must be set with
 * setBluePrintID before getMetaData, since that field is the only state the class keeps and
 * getMetaData returns an empty list while it is null.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class TransitionOperations extends PatchOperations 
{
	/**
	 * Blueprint whose transitions getMetaData inspects; while null, getMetaData reports nothing.
	 */
	private Long bluePrintID=null;
	
	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception 
	{

		List<Long> componentIdList = new ArrayList<Long>();
		Set<Long> blueprintIDs = BlueprintUtil.getBlueprintsInApp(app.getApplicationId());
		
		SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
		query.addSelectColumn(new Column("Blueprint","BLUEPRINT_ID"));
		query.addSelectColumn(new Column("Blueprint","FORM_ID"));
		
		// Matches the Blueprint table's FORM_ID column against the IDs returned by
		// getBlueprintsInApp, so this first query turns them into BLUEPRINT_ID values.
		Criteria crit=CDACriteria.get(Column.getColumn("Blueprint", "FORM_ID"),  blueprintIDs.toArray(),8);
		
		query.setCriteria(crit);
		
		DataObject dob = DataAccess.get(query);
		Iterator<Row> itr=dob.getRows("Blueprint");
		List<Long> ids = new ArrayList<Long>();
		while(itr.hasNext())
		{
			Row row = itr.next();
			ids.add((Long)row.get("BLUEPRINT_ID"));
		}
		
		SelectQuery query1 = new SelectQueryImpl(new Table("Transition"));
		query1.addSelectColumn(new Column("Transition","TRANSITION_ID"));
		query1.addSelectColumn(new Column("Transition","BLUEPRINT_ID"));
		query1.addSelectColumn(new Column("Transition","MODIFIED_DATETIME"));
		// The second query collects every transition whose BLUEPRINT_ID is among those found
		// above, across all blueprints of the app and not only the one held in bluePrintID.
		Criteria crit1=CDACriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"),  ids.toArray(),8);
		query1.setCriteria(crit1);
		
		DataObject dob1 = DataAccess.get(query1);
		Iterator<Row> itr1=dob1.getRows("Transition");
	
		while(itr1.hasNext())
		{
			Row transitionRow = itr1.next();
			componentIdList.add((Long) transitionRow.get("TRANSITION_ID"));
		}
		
		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception 
	{
		// Delegates to BlueprintUtil. The JSON must carry targetAppID, formLinkName,
		// blueprintlinkName, oldLinkName and newLinkName, or the getters throw JSONException.
		BlueprintUtil.renameTransition(jsonObj.getLong("targetAppID"),jsonObj.getString("formLinkName"),jsonObj.getString("blueprintlinkName"),jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception 
	{
		
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)throws Exception 
	{
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(app.getApplicationId());	
		
		if(bluePrintID!=null)
		{		
			SelectQuery query = new SelectQueryImpl(new Table("Transition"));
			query.addSelectColumn(new Column("Transition","TRANSITION_ID"));
			query.addSelectColumn(new Column("Transition","BLUEPRINT_ID"));
			query.addSelectColumn(new Column("Transition","MODIFIED_DATETIME"));
			// Only transitions of the stored blueprint are read here.
			Criteria crit=CDACriteria.get(Column.getColumn("Transition", "BLUEPRINT_ID"),  bluePrintID,0);
			query.setCriteria(crit);	
			DataObject dob = DataAccess.get(query);
			Iterator<Row> itr=dob.getRows("Transition");
		
			while(itr.hasNext())
			{
				Row transitionRow = itr.next();
				Long transID=(Long)transitionRow.get("TRANSITION_ID");
				Published_Component pub = published_components.getPublishedComponentEntity(transID, packageComponentType.getIntValue());
				// A transition with no published record for this component type is marked ADDED.
				if(pub==null)
				{
					TrackingMetaObject trackingObject = new TrackingMetaObject();
					trackingObject.setPatchStatus(PackageConstants.PatchStatus.ADDED);
					trackingObject.setComponentID(transID);
					componentsList.add(trackingObject);
				}
				else
				{
					Long pubTime = pub.getPublishedTime();
					Long transitionTime=(Long)transitionRow.get("MODIFIED_DATETIME");
					// Compares the modified and published times as unboxed longs. For example,
					// published 1000 and modified 1500 gives MODIFIED, while equal times add
					// nothing. A null time would throw NullPointerException.
					if(transitionTime>pubTime)
					{
						TrackingMetaObject trackingObject = new TrackingMetaObject();
						trackingObject.setComponentID(transID);
						trackingObject.setPatchStatus(PackageConstants.PatchStatus.MODIFIED);
						componentsList.add(trackingObject);	
						
					}
				}	
			}
			
			// The deleted check is given the full app-wide transition list, and each published
			// record returned for it is reported as DELETED.
			List<Long> componentIdList = getComponentsList(packageComponentType,app);
			Iterator<Published_Component> publishedComponentRows = published_components.getPublishedComponentsForDeletedComps(componentIdList,packageComponentType);
			while(publishedComponentRows.hasNext())
			{
				Published_Component publishedComponentRow = publishedComponentRows.next();
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(publishedComponentRow.getComponentId());
				trackingObject.setPatchStatus(PackageConstants.PatchStatus.DELETED);
				componentsList.add(trackingObject);
			}
		}
		
		return componentsList;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception 
	{
		return null;
	}

	/**
	 * Must be called before getMetaData for that method to report anything.
	 */
	public void setBluePrintID(Long bluePrintID) {
		this.bluePrintID=bluePrintID;
	}
	
	public Long getBluePrintID(Long bluePrintID) {
		return this.bluePrintID;
	}

}
