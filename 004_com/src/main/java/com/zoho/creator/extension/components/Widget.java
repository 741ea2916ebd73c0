/*
 * Lists the widgets attached to one application as a JSON array. getApplicationWidgets queries the
 * Application_Widget rows whose APPLICATION_ID matches, and fetchAll walks them in order. For each
 * WIDGET_ID it looks up both the widget entity and the internal widget entity in the account's
 * widget metadata, which is fetched once per call. It then copies display name, index file, source
 * file name and a formatted size into one JSON object per widget.
 */
package com.zoho.creator.extension.components;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Internal_Widget;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Widget extends ExtensionComponent {

	@Override
	public JSONArray fetchAll(long applicationId) throws Exception {
		
		Iterator<Row> iterator = getApplicationWidgets(applicationId);
		JSONArray extensionWidgets = new JSONArray();
		AccountWidgetsMeta accWidgetsMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails();	
		while (iterator.hasNext()) {
			Row applicationWidget = iterator.next();
			Long widgetId = applicationWidget.getLong("WIDGET_ID");
			
			com.zoho.creator.entitymodel.appcreator.Widget widget = accWidgetsMeta.getWidgetEntity(widgetId);
			Internal_Widget internalWidget = accWidgetsMeta.getInternalWidgetEntity(widgetId);
			// The 1024*1024.0 divisor is a double, so the division keeps fractions instead of
			// truncating; e.g. a stored size of 1572864 gives 1.5.
			double widgetSize = internalWidget.getWidgetSize()/(1024*1024.0);
			JSONObject json = new JSONObject();
			json.put("widget_id", widgetId.toString());
			json.put("name", widget.getDisplayName());
			json.put("index_file", widget.getIndexFile());
			json.put("source_file_name", internalWidget.getSourceFileName());
			// "#.####" keeps at most four fraction digits and drops trailing zeros, so 1.5 prints
			// "1.5" and 1.23456 prints "1.2346".
			json.put("widget_size", new DecimalFormat("#.####").format(widgetSize));
			extensionWidgets.put(json);
		}
		return extensionWidgets;
	}
	
	/**
	 * When no rows match, the iterator is empty and fetchAll returns an empty array.
	 */
	private Iterator<Row> getApplicationWidgets(Long applicationId) throws DataAccessException {
		SelectQuery applicationWidgetSq = new SelectQueryImpl(Table.getTable("Application_Widget"));
		applicationWidgetSq.addSelectColumns(Arrays.asList(Column.getColumn("Application_Widget", "WIDGET_ID"),
				Column.getColumn("Application_Widget", "APPLICATION_ID")));
		applicationWidgetSq.setCriteria(ZCCriteria.get(Column.getColumn("Application_Widget", "APPLICATION_ID"),
				applicationId, 0));
		DataObject dataObj = DataAccess.get(applicationWidgetSq);
		Iterator<Row> iterator = dataObj.getRows("Application_Widget");
		return iterator;
	}

}
