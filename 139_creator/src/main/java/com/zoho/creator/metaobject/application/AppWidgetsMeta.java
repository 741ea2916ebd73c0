/*
 * Read-only view of one application's widget metadata: iterators over originated and proxy
 * widgets, and single lookups of a proxy widget by its own ID or by widget ID, and of a proxy
 * widget parameter by ID.
 */
package com.zoho.creator.metaobject.application;

import com.zoho.creator.entitymodel.appcreator.App_Originated_Widget;
import com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget;
import com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param;

import java.util.Iterator;

public interface AppWidgetsMeta {
	public Iterator<App_Originated_Widget> getAppOriginatedWidgetEntities();

	public Iterator<App_Proxy_Widget> getAppProxyWidgetEntities();

	public App_Proxy_Widget getAppProxyWidgetEntity(Long proxyWidgetId);

	public App_Proxy_Widget getAppProxyWidgetEntityByWidgetId(Long widgetId);

	public App_Proxy_Widget_Param getAppProxyWidgetParamEntity(Long proxyParamId);
}
