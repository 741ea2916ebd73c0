/*
 * Loads one application's originated widgets, proxy widgets and their parameters into an in-memory
 * entity data set once, when the object is built, and answers every lookup from that set.
 * getInstance builds the object, and the constructor runs both queries through fetchAllQueries in
 * a single fill. Later getters issue no queries, so they reflect the rows as they were at
 * construction.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.App_Originated_Widget;
import com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget;
import com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppWidgetsMetaImpl implements AppWidgetsMeta {
	/**
	 * Filled once by the constructor and, being final, never replaced; every getter reads only
	 * from it.
	 */
	private final EntityDataSet eds;

	static AppWidgetsMeta getInstance(Long appId) {
		return new AppWidgetsMetaImpl(appId);
	}

	private AppWidgetsMetaImpl(Long appId) {
		eds = fetchAllQueries(appId);
	}

	private EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Originated_Widget"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Originated_Widget", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("App_Proxy_Widget"));
		// Joining the parameters here is what lets getAppProxyWidgetParamEntity find anything,
		// since no other query in this class loads App_Proxy_Widget_Param rows.
		selectQuery.addJoin(App_Proxy_Widget_Param.getAppProxyWidgetIdJoin(1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Proxy_Widget", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);

		try {
			eds.fill(selectQueryList);
		} 
		catch (EntityConstructionException e) {
			// The checked exception is rethrown unchecked, so a failed load makes getInstance
			// throw a RuntimeException instead of declaring the exception.
			throw new RuntimeException(e);
		}
		return eds;
	}

	@Override
	public Iterator<App_Originated_Widget> getAppOriginatedWidgetEntities() {
		return eds.getEntities("App_Originated_Widget");
	}

	@Override
	public Iterator<App_Proxy_Widget> getAppProxyWidgetEntities() {
		return eds.getEntities("App_Proxy_Widget");
	}

	@Override
	public App_Proxy_Widget getAppProxyWidgetEntity(Long proxyWidgetId) {
		return (App_Proxy_Widget) eds.getEntity("App_Proxy_Widget", new App_Proxy_Widget.AppProxyWidgetEntityKey(proxyWidgetId));
	}

	@Override
	public App_Proxy_Widget getAppProxyWidgetEntityByWidgetId(Long widgetId) {
		// If several proxy widgets match the widget ID, only the first one the iterator yields is
		// returned; null is returned when none matches.
		Iterator<App_Proxy_Widget> appProxyWidgetEntities = eds.getEntities(App_Proxy_Widget.widgetIdEqual(widgetId));
		return appProxyWidgetEntities.hasNext() ? appProxyWidgetEntities.next() : null;
	}

	@Override
	public App_Proxy_Widget_Param getAppProxyWidgetParamEntity(Long proxyParamId) {
		return (App_Proxy_Widget_Param) eds.getEntity("App_Proxy_Widget_Param", new App_Proxy_Widget_Param.AppProxyWidgetParamEntityKey(proxyParamId));
	}
}
