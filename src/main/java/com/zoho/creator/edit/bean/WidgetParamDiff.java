/*
 * Compares the parameters of two widgets by NAME using one database read and sorts them into three
 * results. The results are first-widget PARAM_IDs paired with same-named second-widget PARAM_IDs,
 * first-widget ids with no same-named counterpart, and second-widget ids left unpaired. The
 * constructor does all the work through fillDiff, so the getters are ready once construction
 * returns. For example, a first widget {10:a, 11:b} and a second {20:b, 21:c} give linked {11→20},
 * deleted {10} and added {21}.
 */
package com.zoho.creator.edit.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WidgetParamDiff {

	/**
	 * Keys are PARAM_IDs from the first widget and values the same-named PARAM_IDs from the
	 * second; the values later drive the NOT IN filter that finds added params.
	 */
	private Map<Long,Long> paramIdsLinkedByName = new HashMap<>();
	private Set<Long> paramsAddedInSecond = new HashSet<>();
	private Set<Long> paramsDeletedInSecond = new HashSet<>();

	public WidgetParamDiff(Long widgetId1, Long widgetId2) throws DataAccessException {
		fillDiff(widgetId1,widgetId2);
	}

	private void fillDiff(Long widgetId1, Long widgetId2) throws DataAccessException {
		// One query loads both widgets' rows, so the matching below filters the in-memory
		// DataObject instead of issuing a query per parameter.
		SelectQuery query = new SelectQueryImpl(Table.getTable("Widget_Param"));
		query.addSelectColumns(Arrays.asList(Column.getColumn("Widget_Param", "PARAM_ID"),Column.getColumn("Widget_Param", "WIDGET_ID"),Column.getColumn("Widget_Param", "NAME")));
		// 8: IN comparator
		query.setCriteria(ZCCriteria.get(Column.getColumn("Widget_Param", "WIDGET_ID"),new Long[] {widgetId1,widgetId2},8));
		DataObject dataObject = DataAccess.get(query);
		//Find widget_params id in second widget that has the same name as widget_params in first widget.
		//Get all the related widget_params in the first widget one by one from data object.
		Iterator<Row> widgetParamsInFirstWidget = dataObject.getRows("Widget_Param",forWidgetId(widgetId1));
		while(widgetParamsInFirstWidget.hasNext()) {
			Row widgetParamInFirstWidget = widgetParamsInFirstWidget.next();
			// If the second widget has several params with this name, getRow yields just one of
			// them. The others stay unlinked and are reported as added.
			Row widgetParamInSecondWidgetWithSameName = dataObject.getRow("Widget_Param",forWidgetId(widgetId2).and(forName(widgetParamInFirstWidget.getString("NAME"))));
			if(widgetParamInSecondWidgetWithSameName == null) {
				paramsDeletedInSecond.add(widgetParamInFirstWidget.getLong("PARAM_ID"));
			}else {
				paramIdsLinkedByName.put(widgetParamInFirstWidget.getLong("PARAM_ID"),widgetParamInSecondWidgetWithSameName.getLong("PARAM_ID"));
			}
		}
		//In the second widget go through widget_params that have no link previously
		Long[] idsWithLink = paramIdsLinkedByName.values().toArray(new Long[0]);
		Iterator<Row> widgetParamsInSecondWidgetWithNoLink = dataObject.getRows("Widget_Param",paramIdsNotIn(idsWithLink).and(forWidgetId(widgetId2)));
		while(widgetParamsInSecondWidgetWithNoLink.hasNext()) {
			Row widgetParamInSecondWidget = widgetParamsInSecondWidgetWithNoLink.next();
			paramsAddedInSecond.add(widgetParamInSecondWidget.getLong("PARAM_ID"));
		}
	}

	private Criteria forWidgetId(long widgetId) {
		// 0: equality comparator
		return ZCCriteria.get(Column.getColumn("Widget_Param", "WIDGET_ID"), Long.valueOf(widgetId), 0);
	}
	
	private Criteria forName(String name) {
		return ZCCriteria.get(Column.getColumn("Widget_Param", "NAME"), name, 0);
	}
	
	private Criteria paramIdsNotIn(Long[] paramIds) {
		// 9: NOT IN comparator
		return  ZCCriteria.get(Column.getColumn("Widget_Param", "PARAM_ID"), paramIds, 9);
	}
	/**
	 * The getters return the internal collections themselves, so changes a caller makes alter this
	 * object's results.
	 */
	public Map<Long, Long> getParamIdsLinkedByName() {
		return paramIdsLinkedByName;
	}

	public Set<Long> getParamsAddedInSecond() {
		return paramsAddedInSecond;
	}

	public Set<Long> getParamsDeletedInSecond() {
		return paramsDeletedInSecond;
	}
}
