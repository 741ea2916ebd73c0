/*
 * Adds GROUP BY columns to the view query stored on the servlet request. It takes them from a
 * "groupBy" request parameter when one is present, and otherwise from the view's saved grouping.
 * Each entry is matched to a view field through lookup tables built from the view's fields: one
 * keyed by form label name, one by view component id.
 */
package com.zoho.creator.recordsummary.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class TemplateQueryUtil 
{
	public static SelectQuery handleGroupByQuery(HashMap contextMap) throws DataAccessException, MissingMetaObjectException
	{
		Hashtable requestParams = AppCreatorUtil.getValueTable(((HttpServletRequest)contextMap.get("request")));
		ZCView view = (ZCView)contextMap.get("ZCView");
		// The query is read from the request's "viewQuery" attribute and changed in place, so the
		// request holds the grouped query as well.
		SelectQuery viewQuery = (SelectQuery)((HttpServletRequest)contextMap.get("request")).getAttribute("viewQuery");
		if(requestParams.containsKey("groupBy")) {
			String orderByStr = String.valueOf(requestParams.get("groupBy"));
			// Entries are separated by ';' and each is either a label or label:flag; for
			// "Name:true;Age" the labels are Name and Age.
			String[] orderByArr = orderByStr.split(";");
			Hashtable<String,ZCViewField> delugdeNameVSViewField = getViewFieldsMap(view);
			ArrayList sortOrderList = new ArrayList();
			ZCViewField sortField = null;
			int index = 0;
			for(String orderBy:orderByArr)
			{
				int colonIDX = orderBy.indexOf(":");
				String labelName = colonIDX < 0 ? orderBy : orderBy.substring(0,colonIDX);
				// With no colon, colonIDX is -1, so this takes the whole entry.
				String isAsc  = orderBy.substring(colonIDX+1);
				String ascDescStr = "true".equals(isAsc) ? "Asc" : "Desc";
				
				sortField = delugdeNameVSViewField.get(labelName);
				// Labels with no matching view field are skipped without using up a position, so
				// group-by positions stay 0, 1, 2 in the order the fields are found.
				if(sortField == null) {
					continue;
				}
				// Select fields group on the table of the form they refer to, not on the field's
				// own table.
				String tableName = sortField.isSelectField()?sortField.getRefFormTableName():sortField.getTableName();
				String columnName = sortField.getColumnName();
				viewQuery.addGroupByColumn(new Column(tableName,columnName), index++);
			}
		}
		else if(view.getGrouping() != null)
		{
			// Saved groupings name fields by view component id, so they are matched through the
			// second lookup table, in the iterator's order.
			Iterator<View_Grouping> grouping = view.getGrouping();
			ZCViewField groupField = null;
			Long viewCompId = Long.valueOf(-1);
			int index = 0;
			Hashtable<Long,ZCViewField> viewCompIdVSViewFieldsMap = getViewCompIdVSViewFieldsMap(view);
			while(grouping.hasNext())
			{
				viewCompId = grouping.next().getViewComponentId();
				groupField = viewCompIdVSViewFieldsMap.get(viewCompId);
				String tableName = groupField.isSelectField()?groupField.getRefFormTableName():groupField.getTableName();
				String columnName = groupField.getColumnName();
				viewQuery.addGroupByColumn(new Column(tableName,columnName), index++);
			}
		}
		return viewQuery;

	}
	public static Hashtable<String,ZCViewField> getViewFieldsMap(ZCView baseView) throws DataAccessException, MissingMetaObjectException {
		
		Hashtable<String,ZCViewField> labelNameVsViewFields = new Hashtable<String,ZCViewField>();
		List<ZCViewField> viewFieldList = new ArrayList<ZCViewField>();
		viewFieldList.addAll(baseView.getViewFields());
		
		// When fields share a label the last one wins; Hashtable allows no null keys, so a null
		// label name throws NullPointerException.
		for(ZCViewField viewField:viewFieldList){
			 labelNameVsViewFields.put(viewField.getFormField().getLabelName(), viewField);
		}
		
		return labelNameVsViewFields;
	}
	public static Hashtable<Long,ZCViewField> getViewCompIdVSViewFieldsMap(ZCView baseView) throws DataAccessException, MissingMetaObjectException {
		
		Hashtable<Long,ZCViewField> viewCompIdVsViewFields = new Hashtable<Long,ZCViewField>();
		List<ZCViewField> viewFieldList = new ArrayList<ZCViewField>();
		viewFieldList.addAll(baseView.getViewFields());
		
		for(ZCViewField viewField:viewFieldList){
			// When a view component id repeats, the last field with that id is kept.
			viewCompIdVsViewFields.put(viewField.getViewComponentId(), viewField);
		}
		
		return viewCompIdVsViewFields;
	}
}
