/*
 * Loads a page's widget placements into an entity data set and works out, for each proxy widget
 * parameter, the value the page binds to it. Construction runs one query for the page's
 * Page_Widget rows. Only if there are any does a second joined query fetch the value tables. Each
 * placement is then followed to its app proxy widget and account widget, and those entities and
 * their params are merged into the same set. Each resolved value is stored with its data type in a
 * map keyed by proxy param id, and the three getters read only from that set and map.
 */
package com.zoho.creator.metaobject.page;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget;
import com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget_Param;
import com.zoho.creator.entitymodel.appcreator.Page_Widget;
import com.zoho.creator.entitymodel.appcreator.Page_Widget_Param_App_Value;
import com.zoho.creator.entitymodel.appcreator.Page_Widget_Param_Form_Component_Value;
import com.zoho.creator.entitymodel.appcreator.Page_Widget_Param_Page_Component_Value;
import com.zoho.creator.entitymodel.appcreator.Page_Widget_Param_Page_Variable_Value;
import com.zoho.creator.entitymodel.appcreator.Page_Widget_Param_Primitive_Value;
import com.zoho.creator.entitymodel.appcreator.Widget;
import com.zoho.creator.entitymodel.appcreator.Widget_Param;
import com.zoho.creator.entitymodel.appcreator.Widget_Param_Attribute;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta.WidgetParamDataType;
import com.zoho.creator.metaobject.application.AppWidgetsMeta;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PageWidgetMetaImpl implements PageWidgetMeta {
	
	/**
	 * Holds the page's Page_Widget rows plus the proxy widgets, widgets and widget params merged
	 * in by fillParamValueMap; relations among them are linked only at the end of that method.
	 */
	private final EntityDataSet eds = new EntityDataSet();
	/**
	 * Keyed by App_Proxy_Widget_Param id; the pair holds a data type and a value that may be null.
	 * A widget param the proxy widget does not carry gets no entry, so getWidgetParamValue returns
	 * null instead of a pair for it.
	 */
	private final Map<Long, Pair<WidgetParamDataType, Object>> paramValueMap = new HashMap<>();
	
	private PageWidgetMetaImpl(Long pageId, Long applicationId) throws MetaException {
		fetchAllEntities(pageId, applicationId);
	}
	
	/**
	 * Each call builds a new instance and runs the queries again; nothing is cached here.
	 */
	static PageWidgetMeta getInstance(Long pageId, Long applicationId) throws MetaException {
		PageWidgetMetaImpl appMetaImpl = new PageWidgetMetaImpl(pageId, applicationId);
		return appMetaImpl;
	}
	
	/**
	 * Exceptions from either query or from the meta lookups go to MetaException.wrapException; the
	 * returned set is the field itself, and the constructor ignores it.
	 */
	private EntityDataSet fetchAllEntities(Long pageId, Long applicationId) throws MetaException {
		try {
			SelectQueryImpl askiaPageQueryImpl = new SelectQueryImpl(new Table("Page_Widget"));
			askiaPageQueryImpl.addSelectColumn(new Column(null, "*"));
			askiaPageQueryImpl.setCriteria(ZCCriteria.get(new Column("Page_Widget", "ZCPAGE_ID"), pageId, 0));
			eds.fill(askiaPageQueryImpl);
			// For a page with no widgets the second query and lookups are skipped, the map stays
			// empty, and every getWidgetParamValue returns null.
			if (eds.getEntities("Page_Widget").hasNext()) {
				fillParamValueMap(applicationId, pageId);
			}
		} catch (Exception e) {
			MetaException.wrapException(e);
		}
		return eds;
	}

	private void fillParamValueMap(Long applicationId, Long pageId) throws MetaException, DataAccessException {
		AccountWidgetsMeta accountWidgetsMeta = MetaDataProvider.getInstance().getAccountWidgetsMeta();
		AppWidgetsMeta appWidgetsMeta = MetaDataProvider.getInstance().getAppWidgetsMeta(applicationId);
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Widget"));
		// The value tables are joined to Page_Widget and the page filter is applied, so one round
		// trip loads every value row into dataObject; the loop below then searches it in memory
		// with getRow instead of querying per param.
		selectQuery.addJoin(Page_Widget_Param_Primitive_Value.getZcpageIdAppProxyWidgetIdJoin(1));
		selectQuery.addJoin(Page_Widget_Param_Form_Component_Value.getZcpageIdAppProxyWidgetIdJoin(1));
		selectQuery.addJoin(Page_Widget_Param_Page_Component_Value.getZcpageIdAppProxyWidgetIdJoin(1));
		selectQuery.addJoin(Page_Widget_Param_Page_Variable_Value.getZcpageIdAppProxyWidgetIdJoin(1));
		selectQuery.addJoin(Page_Widget_Param_App_Value.getZcpageIdAppProxyWidgetIdJoin(1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Widget", "ZCPAGE_ID"), pageId, 0));
		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
		Iterator<Page_Widget> iterator = eds.getEntities("Page_Widget");
		while(iterator.hasNext()) {
			Page_Widget pageWidget = iterator.next();
			Long proxyWidgetId = pageWidget.getAppProxyWidgetId();
			// The proxy widget and its account widget come from the cached application and account
			// metas and are copied into eds with update, so page callers can reach them through
			// this set.
			App_Proxy_Widget appProxyWidget = appWidgetsMeta.getAppProxyWidgetEntity(proxyWidgetId);
			Long accountWidgetId = appProxyWidget.getWidgetId();
			Widget accountWidget = accountWidgetsMeta.getWidgetEntity(accountWidgetId);
			eds.update(appProxyWidget);
			eds.update(accountWidget);
			// Walks every declared param of the account widget and matches it to the proxy
			// widget's param with the same param id; params without a match are skipped below.
			Iterator<Widget_Param> widgetParamIterator = accountWidget.getChildEntities("Widget_Param", new String[] {"WIDGET_ID"});
			while(widgetParamIterator.hasNext()) {
				Widget_Param accountWidgetParam = widgetParamIterator.next();
				eds.update(accountWidgetParam);
				Iterator<App_Proxy_Widget_Param> appProxyWidgetParamIterator = appProxyWidget.getChildEntities("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID", App_Proxy_Widget_Param.paramIdEqual(accountWidgetParam.getParamId()));
				if(appProxyWidgetParamIterator.hasNext() == false) {
					continue;
				}
				App_Proxy_Widget_Param appProxyWidgetParam = appProxyWidgetParamIterator.next();
				Long proxyParamId = appProxyWidgetParam.getAppProxyWidgetParamId();
				// The declared type picks the value table: STRING, FLOAT, BOOLEAN and INTEGER read
				// VALUE from the primitive table, REPORT and FORM read PAGE_COMPONENT_ID,
				// FORM_FIELD reads FORM_COMPONENT_ID, APPLICATION reads APPLICATION_ID; any other
				// type reads nothing and goes straight to the fallback.
				WidgetParamDataType dataType = WidgetParamDataType.getFromIntValue(accountWidgetParam.getDataType());
				Object value = null;
				
				
				switch(dataType) {
					case STRING:
					case FLOAT:
					case BOOLEAN:
					case INTEGER: {
						Row proxyParamValueRow = dataObject.getRow("Page_Widget_Param_Primitive_Value",
								ZCCriteria.get(new Column("Page_Widget_Param_Primitive_Value", "APP_PROXY_WIDGET_PARAM_ID"), proxyParamId, 0)
						);
						if(proxyParamValueRow != null) {
							value = proxyParamValueRow.get("VALUE");
						}
						break;
					}
					case REPORT:
					case FORM: {
						Row proxyParamValueRow = dataObject.getRow("Page_Widget_Param_Page_Component_Value",
								ZCCriteria.get(new Column("Page_Widget_Param_Page_Component_Value", "APP_PROXY_WIDGET_PARAM_ID"), proxyParamId, 0)
						);
						if(proxyParamValueRow != null) {
							value = proxyParamValueRow.get("PAGE_COMPONENT_ID");
						}
						break;
					}
					case FORM_FIELD: {
						Row proxyParamValueRow = dataObject.getRow("Page_Widget_Param_Form_Component_Value",
								ZCCriteria.get(new Column("Page_Widget_Param_Form_Component_Value", "APP_PROXY_WIDGET_PARAM_ID"), proxyParamId, 0)
						);
						if(proxyParamValueRow != null) {
							value = proxyParamValueRow.get("FORM_COMPONENT_ID");
						}
						break;
					}
					case APPLICATION: {
						Row proxyParamValueRow = dataObject.getRow("Page_Widget_Param_App_Value",
								ZCCriteria.get(new Column("Page_Widget_Param_App_Value", "APP_PROXY_WIDGET_PARAM_ID"), proxyParamId, 0)
						);
						if(proxyParamValueRow != null) {
							value = proxyParamValueRow.get("APPLICATION_ID");
						}
						break;
					}
					
					default:
						break;
				}
				// For example, an INTEGER param whose primitive row holds 5 is stored as (INTEGER,
				// 5) under its proxy param id.
				if(value != null) {
					paramValueMap.put(proxyParamId, new Pair<WidgetParamDataType, Object>(dataType, value));
				} else {
					// No direct value: fall back to a page variable binding, then to the param's default attribute
					Row pageVariableRow = dataObject.getRow("Page_Widget_Param_Page_Variable_Value",
							ZCCriteria.get(new Column("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID"), proxyParamId, 0)
					);
					if(pageVariableRow != null) {
						// The stored type here is PAGE_VARIABLE, not the param's declared type, so
						// callers must check the pair's first element to tell a page variable id
						// from a literal value.
						paramValueMap.put(proxyParamId, new Pair<WidgetParamDataType, Object>(WidgetParamDataType.PAGE_VARIABLE, pageVariableRow.get("PAGE_VARIABLE_ID")));
					} else {
						// Only the first attribute matching the filter is used.
						Iterator<Widget_Param_Attribute> widgetParamAttributeIterator = accountWidgetParam.getChildEntities("Widget_Param_Attribute", "PARAM_ID", Widget_Param_Attribute.attributeTypeEqual(3));
						if(widgetParamAttributeIterator.hasNext()) {
							paramValueMap.put(proxyParamId, new Pair<WidgetParamDataType, Object>(dataType, widgetParamAttributeIterator.next().getValue()));
						} else {
							// A pair with a null value still gives the param an entry, which sets
							// it apart from a param the proxy widget does not carry.
							paramValueMap.put(proxyParamId, new Pair<WidgetParamDataType, Object>(dataType, null));
						}
					}
				}
			}
		}
		// Runs once after the loop, so the links cover every proxy widget, widget and param merged
		// above.
		eds.updateRelations();
	}

	@Override
	public Iterator<Page_Widget> getPageWidgetEntities() {
		return eds.getEntities("Page_Widget");
	}

	@Override
	public Page_Widget getPageWidgetEntity(Long pageWidgetId) {
		// The key is the page widget id alone, looked up among this page's widgets only.
		return (Page_Widget) eds.getEntity("Page_Widget", new EntityKey(new Object[] {pageWidgetId}));
	}

	@Override
	public Pair<WidgetParamDataType, Object> getWidgetParamValue(Long proxyParamId) {
		return paramValueMap.get(proxyParamId);
	}
}
