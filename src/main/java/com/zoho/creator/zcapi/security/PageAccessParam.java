/*
 * Builds request-parameter validation rules for one page, leaving out any parameter for which the
 * inherited isValidated check returns true. For pages whose isC5Page returns true, names come from
 * the page's own parameter map and each rule checks the value against the "zc_string" regex. For
 * other pages, names and types are read from the Workflow_Page, ParameterListValue and Parameter
 * tables, and each type is mapped through DATATYPE_MAP to a data type for the rule.
 */
package com.zoho.creator.zcapi.security;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.page.PageParam;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PageAccessParam extends APIDynamicParam{
	
	/**
	 * Set once by the constructor, and getRules reads it on every call.
	 */
	private ZCPage page;
	
	public PageAccessParam(SecurityRequestWrapper request,ZCPage page) {
		super(request);
		this.page = page;
	}
	
	@Override
	public List<ParameterRule> getRules()throws Exception {
		List<ParameterRule> paramRules = new LinkedList<>();
		// In this branch rules carry only a regex and never a data type.
		if(page.isC5Page()){
			Iterator<PageParam> pageParams = page.getPageParams().values().iterator();
			while(pageParams.hasNext()){
				PageParam param = pageParams.next();
				if(!isValidated(param.getParamName())){
					ParameterRule paramRule = new ParameterRule();
					paramRule.setParamName(param.getParamName());
					paramRule.setAllowedValueRegex("zc_string");
					paramRule.setMaxLength(-1);
					paramRules.add(paramRule);
				}
			}
		}else{
			// Workflow_Page is joined through PARAM_LIST_ID to its list values, then through
			// PARAM_ID to each parameter's name and type.
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_Page"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Join[] joins = {new Join("Workflow_Page", "ParameterListValue", new String[] {"PARAM_LIST_ID"}, new String[] {"PARAM_LIST_ID"}, 1),new Join("ParameterListValue", "Parameter", new String[] {"PARAM_ID"}, new String[] {"PARAM_ID"}, 1)};
			for (Join j : joins) {
				selectQuery.addJoin(j);
			}
			selectQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), page.getPageId(), 0));
			// Sorting by SEQUENCE_NO ascending keeps the returned rules in the page's declared
			// parameter order.
			selectQuery.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), true));
			
			DataObject paramDetails = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Iterator<Row> rowsIterator = paramDetails.getRows("ParameterListValue");
			String paramName = null;
			String paramType = null;
			while (rowsIterator.hasNext()) {
				Row oneIteratorRow = rowsIterator.next();
				// Looks up the Parameter row joined to this list-value row in the fetched
				// DataObject.
				Row parameterRow = paramDetails.getRow("Parameter", oneIteratorRow);
				paramName = parameterRow.get("PARAM_NAME").toString();
				paramType = parameterRow.get("PARAM_TYPE").toString();
				if(!isValidated(paramName)){
					ParameterRule paramRule = new ParameterRule();
					paramRule.setParamName(paramName);
					paramRule.setDataType(getCorrectDataTypeForXml(paramType));
					paramRule.setMaxLength(-1);
					paramRules.add(paramRule);
				}
			}
		}
		return paramRules;
	}
	
	/**
	 * Returns null for any workflow type missing from the map, for example "TEXT".
	 */
	private String getCorrectDataTypeForXml(String workflowDatatype) {
		return DATATYPE_MAP.get(workflowDatatype);
	}

	private static final Map<String,String> DATATYPE_MAP = new LinkedHashMap<String,String>() {
		{
			put("STRING", "String");
			put("BIGINT", "long");
			put("DECIMAL", "double");
			put("TIMESTAMP", "timezone");
			put("BOOLEAN", "boolean");
		}
	};

}
