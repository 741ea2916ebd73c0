package com.zoho.canvas.util;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.zoho.canvas.pojo.CanvasParameters;
import com.zoho.canvas.process.CanvasException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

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

	/** The canvases the designer keeps in the program's CrmViewSettings, of the given tab, ids and names. */
	public static DataObject getCanvasViewDOBasedOnConditions(CanvasParameters canvasParameters) throws CanvasException {
		SelectQuery query = new SelectQueryImpl(Table.getTable("CrmViewSettings"));
		query.addSelectColumn(new Column("CrmViewSettings", "*"));
		Criteria criteria = null;
		for(Object[] condition : new Object[][] {{"TABID", canvasParameters.getTabId(), 0}, {"CONFIGID", canvasParameters.getCanvasIds(), 8}, {"VIEWNAME", canvasParameters.getNames(), 8}}) {
			if(condition[1] != null) {
				Criteria next = ZCCriteria.get(new Column("CrmViewSettings", (String) condition[0]), condition[1] instanceof List ? ((List<?>) condition[1]).toArray() : condition[1], (Integer) condition[2]);
				criteria = criteria == null ? next : criteria.and(next);
			}
		}
		query.setCriteria(criteria);
		try {
			return ZohoCreatorUtil.getPersistence().get(query);
		} catch (Exception e) {
			throw new CanvasException(e.getMessage());
		}
	}

	public static void deleteCustomModuleRelatedListFromCanvas(List<Long> relatedListIds) throws CanvasException {
		throw CanvasException.notAvailable("canvas views");
	}
}
