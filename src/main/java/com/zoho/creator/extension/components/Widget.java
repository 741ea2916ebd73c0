/*
 * The widget component of an extension. It finds the widget ids linked to an application in the
 * Application_Widget table, then either describes each widget as JSON or publishes each one.
 * fetchAll and publishAll share getApplicationWidgets for the row lookup, and both resolve each id
 * through the account's widget metadata. fetchAll converts the stored byte size to megabytes and
 * builds a widget URL. publishAll passes each internal widget's UUID, together with the workspace
 * name, to the publishing helper.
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
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta;
import com.zoho.creator.widget.ExtensionWidget;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Widget extends ExtensionComponent {
    
   /**
    * Returns a new instance on every call; the class keeps no state between calls.
    */
   public static Widget getInstance(){
        return new Widget();
    }

    @Override
    public JSONArray fetchAll(long applicationId) throws Exception {
        // The query sets no sort order, so the array follows whatever order the rows come back in.
        Iterator<Row> iterator = getApplicationWidgets(applicationId);
        JSONArray extensionWidgets = new JSONArray();
        AccountWidgetsMeta accWidgetsMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails();
        while (iterator.hasNext()) {
            Row applicationWidget = iterator.next();
            Long widgetId = applicationWidget.getLong("WIDGET_ID");
            com.zoho.creator.entitymodel.appcreator.Widget widget = accWidgetsMeta.getWidgetEntity(widgetId);
            Internal_Widget internalWidget = accWidgetsMeta.getInternalWidgetEntity(widgetId);
            //bytes -> mb
            double widgetSize = (internalWidget.getWidgetSize().longValue() / 1048576.0);
            JSONObject json = new JSONObject();
            // The id is stored as a string, not a number.
            json.put(ExtensionConstants.ComponentWidgetConstants.WIDGET_ID,widgetId.toString());
            json.put(ExtensionConstants.ComponentWidgetConstants.NAME,widget.getDisplayName());
            json.put(ExtensionConstants.ComponentWidgetConstants.INDEX_FILE,widget.getIndexFile());
            json.put(ExtensionConstants.ComponentWidgetConstants.SOURCE_FILE_NAME,internalWidget.getSourceFileName());
            // "#.####" keeps at most four decimals and drops trailing zeros, so 3.0 is written as
            // "3" and 0.123456 as ".1235". The value is stored as text.
            json.put(ExtensionConstants.ComponentWidgetConstants.WIDGET_SIZE,new DecimalFormat("#.####").format(widgetSize));
            json.put(ExtensionConstants.ComponentWidgetConstants.WIDGET_URL,WidgetsUtil.constructWidgetUrl(internalWidget, widget));
            extensionWidgets.put(json);
        }
        return extensionWidgets;
    }

    private Iterator<Row> getApplicationWidgets(Long applicationId) throws DataAccessException {
        SelectQuery applicationWidgetSq = new SelectQueryImpl(Table.getTable("Application_Widget"));
        applicationWidgetSq.addSelectColumns(Arrays.asList(
                Column.getColumn("Application_Widget", "WIDGET_ID"),
                Column.getColumn("Application_Widget", "APPLICATION_ID")));
        // The criteria limit the rows to the given application id.
        applicationWidgetSq.setCriteria(ZCCriteria.get(
                Column.getColumn("Application_Widget", "APPLICATION_ID"), applicationId,
                0));
        // One query fetches all matching rows at once. With no matches the iterator is empty, so
        // fetchAll returns an empty array and publishAll publishes nothing.
        DataObject dataObject = DataAccess.get(applicationWidgetSq);
        Iterator<Row> iterator = dataObject.getRows("Application_Widget");
        return iterator;
    }

    /**
     * Returns nothing. An exception on one widget stops the loop, and the widgets before it stay
     * published.
     */
    public void publishAll(long applicationId) throws Exception {
        Iterator<Row> iterator = getApplicationWidgets(applicationId);
        AccountWidgetsMeta accWidgetsMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails();
        ExtensionWidget extensionWidget = ExtensionWidget.getInstance();
        while (iterator.hasNext()) {
            Row applicationWidget = iterator.next();
            Long widgetId = applicationWidget.getLong("WIDGET_ID");
            Internal_Widget internalWidget = accWidgetsMeta.getInternalWidgetEntity(widgetId);
            // Each widget is published by its internal UUID under the workspace name from
            // ExtensionUtil.
            extensionWidget.publishChildWidget(internalWidget.getUuid(), (String) ExtensionUtil.getSigmaWorkspaceName().get());
        }
    }
}
