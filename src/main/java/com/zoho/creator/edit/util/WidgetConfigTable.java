package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

/**
 * The rows which hold widget config details can be stored in 5 tables,
 * depending on the type. This class is a wrapper over the table names and
 * hides the complexity of the code which needs to decide which of the tables
 * should be referred.
 */
public enum WidgetConfigTable {
	/**
	 * All five tables share the same page and proxy-param column names; only the table name
	 * differs.
	 */
	PRIMITIVE         ("Page_Widget_Param_Primitive_Value"      , "ZCPAGE_ID", "APP_PROXY_WIDGET_PARAM_ID"),
	APP               ("Page_Widget_Param_App_Value"            , "ZCPAGE_ID", "APP_PROXY_WIDGET_PARAM_ID"),
	PAGE_COMPONENT    ("Page_Widget_Param_Page_Component_Value" , "ZCPAGE_ID", "APP_PROXY_WIDGET_PARAM_ID"),
	FORM_COMPONENT    ("Page_Widget_Param_Form_Component_Value" , "ZCPAGE_ID", "APP_PROXY_WIDGET_PARAM_ID"),
	PAGE_VARIABLE     ("Page_Widget_Param_Page_Variable_Value"  , "ZCPAGE_ID", "APP_PROXY_WIDGET_PARAM_ID");

	private final String tableName;
	private final String pageColumnName;
	private final String appProxyParamColumnName;
	private final Join appProxyWidgetParamLeftJoin;

	WidgetConfigTable(String tableName, String pageColumnName, String appProxyParamColumnName) {
		this.tableName = tableName;
		this.pageColumnName = pageColumnName;
		this.appProxyParamColumnName = appProxyParamColumnName;
		// Built once per constant and shared by every caller of getAppProxyWidgetParamLeftJoin.
		// Because it is a left join, App_Proxy_Widget_Param rows with no value in this table still
		// come back, with null value columns.
		this.appProxyWidgetParamLeftJoin = new Join(
			"App_Proxy_Widget_Param",
			tableName,
			new String[] {"APP_PROXY_WIDGET_PARAM_ID"}, // lhsColumns
			new String[] {appProxyParamColumnName}, // rhsColumns
			1); // left join
	}

	/**
	 * Returns the name of the database table this constant stands for
	 */
	public String getTableName() {
		return this.tableName;
	}

	/**
	 * Returns a JOIN between App_Proxy_Widget_Param and any of the individual value tables
	 */
	public Join getAppProxyWidgetParamLeftJoin() {
		return this.appProxyWidgetParamLeftJoin;
	}

	/**
	 * Returns a criteria: Table.APP_PROXY_WIDGET_PARAM_ID = @proxyParamId
	 */
	public Criteria equalsProxyParamId(long proxyParamId) {
		return ZCCriteria.get(Column.getColumn(tableName, appProxyParamColumnName), Long.valueOf(proxyParamId), 0);
	}

	/**
	 * Returns a criteria: Table.ZCPAGE_ID = @pageId
	 */
	public Criteria equalsPageId(long pageId) {
		return ZCCriteria.get(Column.getColumn(tableName, pageColumnName), Long.valueOf(pageId), 0);
	}

	/**
	 * Returns the type of table to be used given a certain dataType
	 */
	public static WidgetConfigTable fromDataType(int dataType) {

		final DataModelConstants.WidgetConfigurationType configType =
			DataModelConstants.WidgetConfigurationType.getConfig(dataType);

		// A null config type throws NullPointerException here.
		switch (configType) {
			case STRING:
			case INTEGER:
			case BOOLEAN:
			case FLOAT:
				return PRIMITIVE;
			case APPLICATION:
				return APP;
			case FORM:
			case REPORT:
				return PAGE_COMPONENT;
			case FIELD:
				return FORM_COMPONENT;
			// Every type not listed above, including any added later, maps to PAGE_VARIABLE.
			default:
				return PAGE_VARIABLE;
		}
	}

}
