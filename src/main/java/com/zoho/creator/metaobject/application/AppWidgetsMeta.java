/*
 * Read-only access to the widget-related metadata of one application. It covers the application's
 * studio project with that project's hosting and version records, the widgets it originates, the
 * proxy widgets it exposes with their parameters, and its application widgets. Single-record
 * getters return one entity, while plural getters hand back iterators.
 */
package com.zoho.creator.metaobject.application;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Originated_Widget;
import com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget;
import com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param;
import com.zoho.creator.entitymodel.appcreator.App_Studio_Project;
import com.zoho.creator.entitymodel.appcreator.App_Studio_Project_Sigma_Hosting;
import com.zoho.creator.entitymodel.appcreator.App_Studio_Project_Version;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;

import java.util.Iterator;

public interface AppWidgetsMeta {
    public App_Studio_Project_Sigma_Hosting getAppStudioProjectSigmaHostingEntity();
    public App_Studio_Project getAppStudioProjectEntity();
    public Iterator<App_Originated_Widget> getAppOriginatedWidgetEntities();
    /**
     * Looks up a proxy widget by its own key, whereas the next method matches on the widget id
     * column instead.
     */
    public App_Proxy_Widget getAppProxyWidgetEntity(Long proxyWidgetId);
    public App_Proxy_Widget getAppProxyWidgetEntityByWidgetId(Long widgetId);
    public App_Proxy_Widget_Param getAppProxyWidgetParamEntity(Long proxyParamId);
    public Iterator<App_Proxy_Widget> getAppProxyWidgetEntities();
    public App_Studio_Project_Version getAppStudioProjectVersionEntity();
    public Application_Widgets getWidgetEntity(BeanPredicate predicate);
}
