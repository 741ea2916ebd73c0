/*
 * Supplies the application's CanvasHandler hooks. The pre and post hooks for get, create, update,
 * delete and config insertion have empty bodies, so they add nothing around the base flow. The
 * remaining overrides return null, return the fetched data object unchanged, or pass the incoming
 * criteria through after adding a sort.
 */
package com.zoho.creator.canvas;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.canvas.handler.CanvasHandler;
import com.zoho.canvas.pojo.CanvasDetails;
import com.zoho.canvas.pojo.CanvasParameters;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatorCanvasHandlerImpl extends CanvasHandler{

	/**
	 * Returns null for any user scope id.
	 */
	@Override
	public Long getZuidByUserId(Long userScopeId) throws Exception {
		return null;
	}

	/**
	 * Leaves the criteria untouched but adds a sort on CrmViewSettings.CREATEDTIME with the
	 * ascending flag false, so each canvas fetch is ordered by creation time.
	 */
	@Override
	public Criteria processCanvasGetCriteria(SelectQuery selectQuery, Criteria criteria, CanvasParameters canvasParameters) throws Exception {
		selectQuery.addSortColumn(new SortColumn(new Column("CrmViewSettings", "CREATEDTIME"),false));
		return criteria;
	}
	@Override
	public void preCanvasGet(Long zuid) throws Exception {}
	@Override
	public void postCanvasGet(CanvasParameters canvasParameters, CanvasDetails canvasDetails, JSONObject canvasJSON, DataObject canvasViewDO, String canvasIdentifier) throws Exception {}

	@Override
	public void postCanvasGet(JSONArray canvasArray, DataObject canvasViewDO, CanvasParameters canvasParameters) throws Exception {}

	@Override
	public void processCanvasComponentJson(JSONObject fieldsObject, CanvasDetails canvasDetails, DataObject fetchedCanvasViewDO) throws Exception {}
	@Override
	public void preCanvasDelete(Long zuid) throws Exception {}

	@Override
	public void postCanvasDelete(Long zuid) throws Exception {}
	@Override
	public void preCanvasCreate(CanvasDetails canvasDetails) throws Exception {}

	@Override
	public void postCanvasCreate(CanvasDetails canvasDetails) throws Exception {}
	@Override
	public void preCanvasUpdate(CanvasDetails canvasDetails) throws Exception {}

	@Override
	public void postCanvasUpdate(CanvasDetails canvasDetails) throws Exception {}
	/**
	 * Returns the already fetched canvas view data object as the sub data object; the details,
	 * fields object and identifier are not read.
	 */
	@Override
	public DataObject getSubDataObject(DataObject canvasDetailsDO, DataObject fetchedCanvasViewDO, CanvasDetails canvasDetails, JSONObject fieldsObject, String canvasIdentifier) throws Exception {
		return fetchedCanvasViewDO;
	}
	@Override
	public void postCanvasConfigInsertion(CanvasDetails canvasDetails, Row row) throws Exception {}

	/**
	 * Returns null, so no relation id is supplied for the canvas config.
	 */
	@Override
	public Long getCanvasConfigRelationId(CanvasDetails canvasDetails) throws Exception {
		return null;
	}

	/**
	 * Returns null for any canvas details object.
	 */
	@Override
	public JSONObject processCanvasViewJson(CanvasDetails canvasDetails) throws Exception {
		
		return null;
	}
}
