package com.zoho.creator.canvas;

import com.adventnet.persistence.DataObject;
import com.zoho.canvas.crud.CanvasCRUD;
import com.zoho.canvas.pojo.CanvasDetails;
import com.zoho.canvas.pojo.CanvasParameters;
import com.zoho.canvas.util.CanvasViewUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CanvasIntegration {
	
	/**
	 * This method insert a new canvas details into the db.
	 * @param canvasDetails 
	 * @throws Exception
	 *
	 **/
	public void createCanvas(CanvasDetails canvasDetails)throws Exception{
		CanvasCRUD.getInstance().createCanvas(canvasDetails);
	}
	

	/**
	 * This method update a existing canvas object into the db.
	 * @param canvasDetails 
	 * @throws Exception
	 * 
	 **/
	public void updateCanvas(CanvasDetails canvasDetails)throws Exception{
		CanvasCRUD.getInstance().updateCanvas(canvasDetails);
	}
	

	/**
	 * This method gets the canvas custom component json
	 * @param canvasParameters
	 * @throws Exception
	 *
	 **/
	public JSONObject getCanvasView(CanvasParameters canvasParameters)throws Exception{
		return CanvasCRUD.getInstance().getCanvasView(canvasParameters);
	}
	

	/**
	 * This method deletes existing canvas from db
	 * @param canvasId
	 * @throws Exception
	 *
	 **/
	public boolean deleteCanvas(Long canvasId)throws Exception{
		return CanvasCRUD.getInstance().deletedCanvas(canvasId);
	}


	/**
	 * This method deletes multiple canvas from db at a time.
	 * @param canvasIds
	 * @throws Exception
	 *
	 */
	public boolean deleteAllCanvas(List<Long> canvasIds)throws Exception{
		CanvasCRUD.getInstance();
		return CanvasCRUD.deleteCanvasViews(canvasIds);
	}
	

	/**
	 * Gets the ids of the given custom components from the canvas json.
	 * @param canvasJson
	 * @param customComponents
	 * @param fieldIdentifier
	 * @throws Exception
	 *
	**/
	public JSONObject getCanvasTypeVsIds(JSONObject canvasJson,JSONArray customComponents,String fieldIdentifier) throws Exception {
		return CanvasViewUtil.getCanvasTypeVsIds(canvasJson, customComponents, fieldIdentifier);
	}
	

	/**
	 * Gets the ids of the given custom components for the canvas with the given id.
	 * @param canvasId
	 * @param customComponents
	 * @param fieldIdentifier
	 * @throws Exception
	*
	 **/
	public JSONObject getCanvasTypeVsIdsBasedOnCanvasId(Long canvasId,JSONArray customComponents, String fieldIdentifier) throws Exception {
		return CanvasViewUtil.getCanvasTypeVsIdsBasedOnCanvasId(canvasId, customComponents, fieldIdentifier);
	}
	

	/**
	 * This method is used to replace the parent id with its relation id.
	 * @param properties
	 * @param relIdsMap
	 *
	 **/
	public JSONObject replaceParentIdWithRelId(JSONObject properties, HashMap<String, String> relIdsMap) {
		return CanvasViewUtil.replaceParentIdWithRelId(properties, relIdsMap);
	}
	

	/**
	 * Gets the canvas view data object matching the given parameters.
	 * @param canvasParameters
	 * @throws Exception
	 *
	 **/
	public DataObject getCanvasViewDOBasedOnConditions(CanvasParameters canvasParameters) throws Exception {
		return CanvasViewUtil.getCanvasViewDOBasedOnConditions(canvasParameters);
	}


	/**
	 * remove the related list from canvas 
	 *
	 * @param deletedRelatedListIds
	 * @throws Exception
	 */
	public void removeRelatedListsFromCanvas(List<Long> deletedRelatedListIds) throws Exception {
		CanvasViewUtil.deleteCustomModuleRelatedListFromCanvas(deletedRelatedListIds);
		
	}

	
}
