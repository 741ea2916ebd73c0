package com.zoho.canvas.util;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.adventnet.persistence.DataObject;
import com.zoho.canvas.pojo.CanvasParameters;
import com.zoho.canvas.process.CanvasException;

// Stand-in for the canvas designer's view helpers; the designer is not available here.
public class CanvasViewUtil {

	public static JSONObject getCanvasTypeVsIds(JSONObject canvasJson, JSONArray customComponents, String fieldIdentifier) throws CanvasException {
		throw CanvasException.notAvailable("canvas views");
	}

	public static JSONObject getCanvasTypeVsIdsBasedOnCanvasId(Long canvasId, JSONArray customComponents, String fieldIdentifier) throws CanvasException {
		throw CanvasException.notAvailable("canvas views");
	}

	public static JSONObject replaceParentIdWithRelId(JSONObject properties, HashMap<String, String> relIdsMap) {
		throw new UnsupportedOperationException("canvas views are not available");
	}

	public static DataObject getCanvasViewDOBasedOnConditions(CanvasParameters canvasParameters) throws CanvasException {
		throw CanvasException.notAvailable("canvas views");
	}

	public static void deleteCustomModuleRelatedListFromCanvas(List<Long> relatedListIds) throws CanvasException {
		throw CanvasException.notAvailable("canvas views");
	}
}
