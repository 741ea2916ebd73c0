/*
 * Checks a blueprint's graph JSON. Every stage node must take part in at least one link, and every
 * link must name a transition that exists in the Transition table. On success it reports any
 * stages the stored blueprint has but the graph has dropped, and on failure it reports the
 * unconnected stages and unknown transitions. The graph must contain nodeDataArray and
 * linkDataArray, otherwise the get calls throw.
 */
package com.zoho.creator.edit.blueprint;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintBuilderBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintValidator {

	public BlueprintValidator() {
		
	}
	
	public static BlueprintValidator getInstance() {
		BlueprintValidator blueprintValidator = new BlueprintValidator();
		return blueprintValidator;
	}
	
	//returns the validation status and the response JSON
	public JSONObject validateGraphData (JSONObject graphDataJson, Long blueprintId) throws Exception {
		JSONObject responseJson = new JSONObject();
		JSONArray nodeDataArray = (JSONArray)graphDataJson.get("nodeDataArray");
		JSONArray linkDataArray = (JSONArray)graphDataJson.get("linkDataArray");
		
		List<Long> newPicklistIds = new ArrayList<Long>();
		List<Long> newTransitionsList = new ArrayList<Long>();
		
		for (int index = 0; index < nodeDataArray.length(); index++) {
			JSONObject stage = nodeDataArray.getJSONObject(index);
			// A node without status_Id counts as stage 0, and non-numeric text throws
			// NumberFormatException.
			newPicklistIds.add(Long.parseLong(stage.optString("status_Id", "0")));
		}
		
		List<Long> stagesWithOutgoingCons = new ArrayList<Long>() ;
		List<Long> stagesWithIncomingCons = new ArrayList<Long>() ;
		List<Long> unCreatedTransitions = new ArrayList<Long>();
		
		for (int index = 0; index < linkDataArray.length(); index++) {
			JSONObject transition = linkDataArray.getJSONObject(index);
			Long transitionId = Long.parseLong(transition.optString("transition_Id", "0"));
			// This runs one database query per link.
			boolean isTransitionPresent = isTransitionPresent (transitionId);
			// Only stored transitions connect stages. A link to a missing transition leaves its
			// endpoints unconnected, so they can also be reported in stagesWithoutConnection.
			if (isTransitionPresent) {
				stagesWithOutgoingCons.add(Long.parseLong(transition.optString("status_From", "0")));
				stagesWithIncomingCons.add(Long.parseLong(transition.optString("status_To", "0")));
				newTransitionsList.add(transitionId);
			}
			else {
				unCreatedTransitions.add(transitionId);
			}
		}
		
		Iterator<Long> picklistIdsItr = newPicklistIds.iterator();
		List<Long> stagesWithoutConnections = new ArrayList<Long>();
		while (picklistIdsItr.hasNext()) {
			Long picklistId = picklistIdsItr.next();
			// A stage passes if it is either a source or a target. For example, with nodes 10, 20
			// and 30 and one stored link 10→20, only 30 is reported.
			if (!stagesWithOutgoingCons.contains(picklistId) && !stagesWithIncomingCons.contains(picklistId)) {
				stagesWithoutConnections.add(picklistId);
			}
		}
		
		if (stagesWithoutConnections.isEmpty() && unCreatedTransitions.isEmpty()) {
			List<Long> deletedStagesPicklistIds = new ArrayList<Long>();
			BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
			// Deleted stages are the stored picklist ids minus the graph's ids. For example,
			// stored [10, 20, 40] and new [10, 20, 30] leave [40], which is then converted to
			// stage ids.
			deletedStagesPicklistIds.addAll(blueprintBuilder.getStagesListFromMeta(blueprintId));	
			deletedStagesPicklistIds.removeAll(newPicklistIds);
			if (!deletedStagesPicklistIds.isEmpty()) {
				responseJson.put("deletedStages", blueprintBuilder.changePicklistIdsToStageIds(deletedStagesPicklistIds,blueprintId));
			}
			return responseJson;
		}
		else {
			JSONObject errorJson = new JSONObject();
			errorJson.put("stagesWithoutConnection",stagesWithoutConnections);
			errorJson.put("unCreatedTransitions",unCreatedTransitions);
			responseJson.put("validation_failed", true);
			responseJson.put("errorResponse",errorJson);
			return responseJson;
		}
	}
	
	/**
	 * Selects the rows with this TRANSITION_ID. Finding any row means the transition exists.
	 */
	private boolean isTransitionPresent (Long transitionId) throws Exception {		
		SelectQuery query = new SelectQueryImpl(new Table("Transition"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Transition", "TRANSITION_ID"), transitionId, 0));
		
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> itr = dob.getRows("Transition");
		
		return itr.hasNext();
	}

}
