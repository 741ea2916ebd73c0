/*
 * Loads the widget metadata for one application with one batch of four select queries, each
 * filtered on the APPLICATION_ID column, into a single EntityDataSet kept for the object's life.
 * The queries cover originated widgets, proxy widgets joined with their parameter rows, studio
 * projects joined with their hosting and version rows, and application widgets. Every getter then
 * reads from that in-memory set, so nothing is queried again and rows written to the database
 * later are not seen until a new instance is built.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.App_Originated_Widget;
import com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget;
import com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param;
import com.zoho.creator.entitymodel.appcreator.App_Studio_Project;
import com.zoho.creator.entitymodel.appcreator.App_Studio_Project_Sigma_Hosting;
import com.zoho.creator.entitymodel.appcreator.App_Studio_Project_Version;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppWidgetsMetaImpl implements AppWidgetsMeta {
    /**
     * Filled once in the constructor and only read afterwards.
     */
    private final EntityDataSet eds;

    /**
     * Package-private factory; each call builds a new instance and runs all four queries again, so
     * repeated calls repeat the database work.
     */
    static AppWidgetsMeta getInstance(Long appId) {
        return new AppWidgetsMetaImpl(appId);
    }

    private AppWidgetsMetaImpl(Long appId) {
        this.eds = fetchAllQueries(appId);
    }

    /**
     * Gathers every query into one list so EntityDataSet.fill loads them together; a failed fill
     * is rethrown as a RuntimeException, so getInstance fails outright instead of returning an
     * object with a partly filled set.
     */
    private EntityDataSet fetchAllQueries(Long applicationId) {
        EntityDataSet eds = new EntityDataSet();
        List<SelectQuery> selectQueryList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Originated_Widget"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Originated_Widget", "APPLICATION_ID"), applicationId, 0));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("App_Proxy_Widget"));
        // Joining the parameter table here is what lets getAppProxyWidgetParamEntity find
        // parameter rows, since no separate query loads them.
        selectQuery.addJoin(App_Proxy_Widget_Param.getAppProxyWidgetIdJoin(1));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Proxy_Widget", "APPLICATION_ID"), applicationId, 0));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("App_Studio_Project"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        // Hosting and version rows reach the data set only through these two joins, and the
        // matching single-entity getters below depend on them.
        selectQuery.addJoin(App_Studio_Project_Sigma_Hosting.getProjectIdJoin(1));
        selectQuery.addJoin(App_Studio_Project_Version.getProjectIdJoin(1));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "APPLICATION_ID"), applicationId, 0));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("Application_Widgets"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Widgets", "APPLICATION_ID"), applicationId, 0));
        selectQueryList.add(selectQuery);

        try {
            eds.fill(selectQueryList);
        } catch (EntityConstructionException e) {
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
        // Keyed lookup on the proxy widget's primary key; longValue() throws a
        // NullPointerException for a null id.
        return (App_Proxy_Widget) eds.getEntity("App_Proxy_Widget", new App_Proxy_Widget.AppProxyWidgetEntityKey(proxyWidgetId.longValue()));
    }

    @Override
    public App_Proxy_Widget getAppProxyWidgetEntityByWidgetId(Long widgetId) {
        // Filters the loaded proxy widgets by widget id and returns the first match, or null if
        // none match; if several match, which one comes first depends on the data set's ordering.
        Iterator<App_Proxy_Widget> appProxyWidgetEntities = eds.getEntities(App_Proxy_Widget.widgetIdEqual(widgetId));
        if (appProxyWidgetEntities.hasNext()) {
            return appProxyWidgetEntities.next();
        }
        return null;
    }

    @Override
    public App_Proxy_Widget_Param getAppProxyWidgetParamEntity(Long proxyParamId) {
        return (App_Proxy_Widget_Param) eds.getEntity("App_Proxy_Widget_Param", new App_Proxy_Widget_Param.AppProxyWidgetParamEntityKey(proxyParamId.longValue()));
    }

    @Override
    public App_Studio_Project getAppStudioProjectEntity() {
        // Returns only the first project loaded for the application, or null when it has none, and
        // ignores any further projects. The hosting and version getters below follow the same
        // first-or-null rule.
        Iterator<App_Studio_Project> appStudioProjectEntities = eds.getEntities("App_Studio_Project");
        if (appStudioProjectEntities.hasNext()) {
            return appStudioProjectEntities.next();
        }
        return null;
    }

    @Override
    public App_Studio_Project_Sigma_Hosting getAppStudioProjectSigmaHostingEntity() {
        Iterator<App_Studio_Project_Sigma_Hosting> appStudioProjectSigmaHostingEntities = eds.getEntities("App_Studio_Project_Sigma_Hosting");
        if (appStudioProjectSigmaHostingEntities.hasNext()) {
            return appStudioProjectSigmaHostingEntities.next();
        }
        return null;
    }

    @Override
    public App_Studio_Project_Version getAppStudioProjectVersionEntity() {
        Iterator<App_Studio_Project_Version> appStudioProjectVersionEntities = eds.getEntities("App_Studio_Project_Version");
        if (appStudioProjectVersionEntities.hasNext()) {
            return appStudioProjectVersionEntities.next();
        }
        return null;
    }

    @Override
    public Application_Widgets getWidgetEntity(BeanPredicate predicate) {
        // Matches only among rows the constructor already loaded; the result is typed as
        // Application_Widgets, so the predicate is expected to select a row of that table.
        return eds.getEntity(predicate);
    }
}
