/*
 * Names the five tables that hold widget parameter values and picks one of them for a
 * configuration data type. Each constant keeps its table and column names. It also builds, once at
 * enum initialisation, a left join from App_Proxy_Widget_Param to its table on
 * APP_PROXY_WIDGET_PARAM_ID, and getAppProxyWidgetParamLeftJoin returns that same instance on
 * every call. The criteria methods match a parameter id or a page id against that table's columns.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

public enum WidgetConfigTable {

	PRIMITIVE("Page_Widget_Param_Primitive_Value", "ZCPAGE_ID", "APP_PROXY_WIDGET_PARAM_ID"),
	APP("Page_Widget_Param_App_Value", "ZCPAGE_ID", "APP_PROXY_WIDGET_PARAM_ID"),
	PAGE_COMPONENT("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID", "APP_PROXY_WIDGET_PARAM_ID"),
	FORM_COMPONENT("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID", "APP_PROXY_WIDGET_PARAM_ID"),
	PAGE_VARIABLE("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", "APP_PROXY_WIDGET_PARAM_ID");

	private final String tableName;
	
	private final String pageColumnName;
	private final String appProxyParamColumnName;
	private final Join appProxyWidgetParamLeftJoin;

	WidgetConfigTable(String tableName, String pageColumnName, String appProxyParamColumnName) {
		this.tableName = tableName;
		this.pageColumnName = pageColumnName;
		this.appProxyParamColumnName = appProxyParamColumnName;
		appProxyWidgetParamLeftJoin = new Join("App_Proxy_Widget_Param", this.tableName, new String[] { "APP_PROXY_WIDGET_PARAM_ID" }, new String[] { appProxyParamColumnName }, Join.LEFT_JOIN);
	}


	public String getTableName() {
		return tableName;
	}

	public Join getAppProxyWidgetParamLeftJoin() {
		return appProxyWidgetParamLeftJoin;
	}

	public Criteria equalsProxyParamId(long proxyParamId) {
		return ZCCriteria.get(Column.getColumn(tableName, appProxyParamColumnName), proxyParamId, 0);
	}

	public Criteria equalsPageId(long pageId) {
		return ZCCriteria.get(Column.getColumn(tableName, pageColumnName), pageId, 0);
	}


	/**
	 * INTEGER, BOOLEAN, STRING and FLOAT share PRIMITIVE, FORM and REPORT share PAGE_COMPONENT,
	 * and FIELD maps to FORM_COMPONENT. Any other type falls through to PAGE_VARIABLE, which is
	 * the fallback rather than a matched case.
	 */
	public static WidgetConfigTable fromDataType(int dataType) {
		DataModelConstants.WidgetConfigurationType configType = DataModelConstants.WidgetConfigurationType.getConfig(dataType);
		switch (configType) {
		case INTEGER:	
		case BOOLEAN:
		case STRING:
		case FLOAT:
			return PRIMITIVE;
		case APPLICATION:
			return APP;
		case FORM:
		case REPORT:
			return PAGE_COMPONENT;
		case FIELD:
			return FORM_COMPONENT;
		default:
			break;
		}

		return PAGE_VARIABLE;
	}

}
