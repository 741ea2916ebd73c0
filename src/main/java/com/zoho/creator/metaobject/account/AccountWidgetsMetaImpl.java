/*
 * Loads widget metadata once, when the object is built, into an in-memory entity data set, then
 * answers every lookup from that set without further queries. The constructor runs two queries
 * into one EntityDataSet: Widget joined through Internal_Widget's widget-id join, and Widget_Param
 * joined through Widget_Param_Attribute's param-id join. Single entities are fetched by one-value
 * key, and the parameter list is read as child entities of its Widget.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Internal_Widget;
import com.zoho.creator.entitymodel.appcreator.Widget;
import com.zoho.creator.entitymodel.appcreator.Widget_Param;
import com.zoho.creator.entitymodel.appcreator.Widget_Param_Attribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountWidgetsMetaImpl implements AccountWidgetsMeta {

	private final EntityDataSet eds;

	AccountWidgetsMetaImpl() {
		// Loading is eager, so a query failure makes the constructor throw instead of leaving an
		// empty instance.
		this.eds = fetchAllQueries();
	}


	private EntityDataSet fetchAllQueries(){
		EntityDataSet eds=new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Widget"));
			selectQuery.addJoin(Internal_Widget.getWidgetIdJoin(1));
			// A null table with "*" selects every column of all joined tables, so Internal_Widget
			// rows land in the same set and getInternalWidgetEntity can read them.
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQueryList.add(selectQuery);

			selectQuery = new SelectQueryImpl(new Table("Widget_Param"));
			selectQuery.addJoin(Widget_Param_Attribute.getParamIdJoin(1));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQueryList.add(selectQuery);

			eds.fill(selectQueryList);
		}
		catch (EntityConstructionException exception) {
			throw new RuntimeException(exception);
		}

		return eds;
	}

	@Override
	public Widget getWidgetEntity(Long widgetId) {
		return (Widget) eds.getEntity("Widget", new EntityKey(new Object[]{widgetId}));
	}

	@Override
	public Internal_Widget getInternalWidgetEntity(Long widgetId) {
		return (Internal_Widget) eds.getEntity("Internal_Widget", new EntityKey(new Object[]{widgetId}));
	}

	@Override
	public Iterator<Widget_Param> getWidgetParamEntities(Long widgetId) {
		Widget widget = getWidgetEntity(widgetId);
		if(widget != null) {
			// Parameters are the Widget_Param children linked by WIDGET_ID and ordered by their
			// DATA_TYPE column.
			return widget.getChildEntities("Widget_Param","WIDGET_ID",new SortColumn("Widget_Param","DATA_TYPE",true));
		}
		// An unknown widget id yields null, not an empty iterator, so callers must check before
		// iterating.
		return null;
	}

	@Override
	public Widget_Param getWidgetParamEntity(Long paramId) {
		return (Widget_Param) eds.getEntity("Widget_Param", new EntityKey(new Object[]{paramId}));
	}
}
