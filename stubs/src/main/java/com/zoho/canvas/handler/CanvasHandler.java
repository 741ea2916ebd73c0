package com.zoho.canvas.handler;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.canvas.pojo.CanvasDetails;
import com.zoho.canvas.pojo.CanvasParameters;
import org.json.JSONArray;
import org.json.JSONObject;

// Stand-in for the canvas designer's hook that the program implements. The designer is not available
// here: by default a hook does nothing and a look-up the program does not implement is refused.
public abstract class CanvasHandler {

	public Long getZuidByUserId(Long userScopeId) throws Exception {
		throw new UnsupportedOperationException("getZuidByUserId is not available");
	}

	public Criteria processCanvasGetCriteria(SelectQuery selectQuery, Criteria criteria, CanvasParameters canvasParameters) throws Exception {
		throw new UnsupportedOperationException("processCanvasGetCriteria is not available");
	}

	public void preCanvasGet(Long zuid) throws Exception {
	}

	public void postCanvasGet(CanvasParameters canvasParameters, CanvasDetails canvasDetails, JSONObject canvasJSON, DataObject canvasViewDO, String canvasIdentifier) throws Exception {
	}

	public void postCanvasGet(JSONArray canvasArray, DataObject canvasViewDO, CanvasParameters canvasParameters) throws Exception {
	}

	public void processCanvasComponentJson(JSONObject fieldsObject, CanvasDetails canvasDetails, DataObject fetchedCanvasViewDO) throws Exception {
	}

	public void preCanvasDelete(Long zuid) throws Exception {
	}

	public void postCanvasDelete(Long zuid) throws Exception {
	}

	public void preCanvasCreate(CanvasDetails canvasDetails) throws Exception {
	}

	public void postCanvasCreate(CanvasDetails canvasDetails) throws Exception {
	}

	public void preCanvasUpdate(CanvasDetails canvasDetails) throws Exception {
	}

	public void postCanvasUpdate(CanvasDetails canvasDetails) throws Exception {
	}

	public DataObject getSubDataObject(DataObject canvasDetailsDO, DataObject fetchedCanvasViewDO, CanvasDetails canvasDetails, JSONObject fieldsObject, String canvasIdentifier) throws Exception {
		throw new UnsupportedOperationException("getSubDataObject is not available");
	}

	public void postCanvasConfigInsertion(CanvasDetails canvasDetails, Row row) throws Exception {
	}

	public Long getCanvasConfigRelationId(CanvasDetails canvasDetails) throws Exception {
		throw new UnsupportedOperationException("getCanvasConfigRelationId is not available");
	}

	public JSONObject processCanvasViewJson(CanvasDetails canvasDetails) throws Exception {
		throw new UnsupportedOperationException("processCanvasViewJson is not available");
	}

}
