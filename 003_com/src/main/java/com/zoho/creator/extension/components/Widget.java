/*
 * Lists and publishes the widgets linked to an application. getApplicationWidgets selects rows
 * from App_Originated_Widget for an application id. fetchAll and publishAll both walk those rows
 * and resolve each WIDGET_ID through the account's AccountWidgetsMeta. fetchAll turns each widget
 * into a JSON object holding its proxy id, name, files, size and URL. publishAll passes each
 * widget's uuid, together with the Sigma workspace name, to ExtensionWidget.publishChildWidget.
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
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.entitymodel.appcreator.Internal_Widget;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta;
import com.zoho.creator.widget.ExtensionWidget;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Widget extends ExtensionComponent{

	/**
	 * Returns a new object on each call.
	 */
	public static Widget getInstance() {
		return new Widget();
	}

	@Override
	public JSONArray fetchAll(long applicationId) throws Exception {
		Iterator<Row> iterator = getApplicationWidgets(applicationId);
		JSONArray extensionWidgets = new JSONArray();

		AccountWidgetsMeta accWidgetsMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails();
		while (iterator.hasNext()) {
			Row applicationWidget = iterator.next();
			Long widgetId = applicationWidget.getLong("WIDGET_ID");

			// Fully qualified because this class is also named Widget.
			com.zoho.creator.entitymodel.appcreator.Widget widget = accWidgetsMeta.getWidgetEntity(widgetId);
			Internal_Widget internalWidget = accWidgetsMeta.getInternalWidgetEntity(widgetId);
			// Converts bytes to megabytes with floating division, for example 3145728 / 1048576.0
			// = 3.0.
			double widgetSize = internalWidget.getWidgetSize().longValue() / (1024 * 1024.0);
			JSONObject json = new JSONObject();
			// The exposed id is the proxy id for this widget and application, not the raw
			// WIDGET_ID.
			json.put("widget_id", WidgetsUtil.getProxyWidgetId(widgetId, applicationId).toString());
			json.put("name", widget.getDisplayName());
			json.put("index_file", widget.getIndexFile());
			json.put("source_file_name", internalWidget.getSourceFileName());
			// Keeps up to four decimals and drops trailing zeros: 3.0 becomes "3" and 0.123456
			// becomes "0.1235".
			json.put("widget_size", new DecimalFormat("#.####").format(widgetSize));
			json.put("widget_url", WidgetsUtil.constructWidgetUrl(internalWidget, widget));
			extensionWidgets.put(json);
		}
		return extensionWidgets;
	}

	private Iterator<Row> getApplicationWidgets(Long applicationId) throws DataAccessException {
		SelectQuery applicationWidgetSq = new SelectQueryImpl(Table.getTable("App_Originated_Widget"));

		applicationWidgetSq.addSelectColumns(Arrays.asList(
				new Column[] { Column.getColumn("App_Originated_Widget", "WIDGET_ID"),
						Column.getColumn("App_Originated_Widget", "APPLICATION_ID") }));
		applicationWidgetSq.setCriteria(
				ZCCriteria.get(Column.getColumn("App_Originated_Widget", "APPLICATION_ID"), applicationId, 0));
		DataObject dataObject = DataAccess.get(applicationWidgetSq);
		// The iterator is empty when the application has no linked widgets, which gives an empty
		// array or no publishes.
		Iterator<Row> iterator = dataObject.getRows("App_Originated_Widget");
		return iterator;
	}

	/**
	 * Publishes all widgets of the application to the Sigma workspace.
	 */
	public void publishAll(long applicationId) throws Exception {
		Iterator<Row> iterator = getApplicationWidgets(applicationId);
		AccountWidgetsMeta accWidgetsMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails();
		ExtensionWidget extensionWidget = ExtensionWidget.getInstance();
		while (iterator.hasNext()) {
			Row applicationWidget = iterator.next();
			Long widgetId = applicationWidget.getLong("WIDGET_ID");
			Internal_Widget internalWidget = accWidgetsMeta.getInternalWidgetEntity(widgetId);
			// The workspace name is fetched for each widget; if it is empty, get() throws
			// NoSuchElementException, which stops the loop and propagates out of publishAll.
			extensionWidget.publishChildWidget(internalWidget.getUuid(),ExtensionUtil.getSigmaWorkspaceName().get());
		}
	}
}
