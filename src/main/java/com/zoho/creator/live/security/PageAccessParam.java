/*
 * Builds the parameter validation rules for a page request by combining the page's own declared
 * parameters with a fixed set of print, export and private-link parameters. getRules picks one of
 * three sources. Under new population, a C5 page reads Page_Params rows, while any other page
 * reads Workflow_Page joined through ParameterListValue to Parameter. Otherwise the names and
 * types come from the workflow type hash. A name that isValidated reports is skipped, and the
 * AccessParam entries are appended last.
 */
package com.zoho.creator.live.security;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCPage;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PageAccessParam extends LiveDynamicParam { 
	
	/**
	 * Set only by the constructor; its pages ID and workflow id select which stored parameters
	 * become rules.
	 */
	private ZCPage page;

	public PageAccessParam(SecurityRequestWrapper paramSecurityRequestWrapper, ZCPage page) {
		super(paramSecurityRequestWrapper);
		this.page = page;
	}
	
    /**
     * Fixed parameters accepted on every page, each optional and allowed at most once (min 0, max
     * 1). Both spellings of the private-link name are separate entries because no entry has
     * isNameRegex set.
     */
    private static enum AccessParam{
		
    	ZC_LOADIN("zc_LoadIn","regex","zc_string",0,1,false),
		ZC_PDFORIENTATION("zc_PdfOrientation","regex","zc_string",0,1,false),
		ZC_FILENAME("zc_FileName","regex","zc_string",0,1,false),
		ZC_PDFSIZE("zc_PdfSize","regex","zc_string",0,1,false),
		ZC_PAGENUMBER("zc_PageNumber","regex","zc_string",0,1,false),
		ISPRINT("isPrint","boolean",null,0,1,false),
		ZC_HEADER("zc_Header","regex","zc_string",0,1,false),
		PRIVATELINK("privateLink","regex","privatelink",0,1,false),
		PRIVATELINKDUP("privatelink","regex","privatelink",0,1,false);

		
		String paramName;
		String dataType;
		String regex;
		int minOcc;
		int maxOcc;
		boolean isNameRegex = false;
		private AccessParam(String paramName,String dataType,String regex,int minOcc,int maxOcc,boolean isNameRegex){
			this.paramName = paramName;
			this.dataType = dataType;
			this.regex = regex;
			this.minOcc = minOcc;
			this.maxOcc = maxOcc;
			this.isNameRegex = isNameRegex;
		} 
		/**
		 * ISPRINT is the only entry that is not "regex", so it goes through setDataType and its
		 * null regex is never read.
		 */
		public boolean isRegex(){
			return dataType != null && dataType.equals("regex");
		}
	}

	public List<ParameterRule> getRules() throws Exception {
		List<ParameterRule> paramRules = new LinkedList<ParameterRule>();
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
        if(isNewPopulation){
        	if (page.isC5Page()) {
        		SelectQueryImpl byDataType = new SelectQueryImpl(new Table("Page_Params"));
        		byDataType.addSelectColumn(new Column(null, "*"));
        		// Restricts the query to the Page_Params rows that belong to this page's ID.
        		byDataType.setCriteria(new Criteria(new Column("Page_Params","ZCPAGES_ID"), page.getPagesID(), 0));
        		DataObject dob = ZohoCreatorUtil.getPersistence().get(byDataType);
        		Iterator<Row> paramNames = dob.getRows("Page_Params");
        		while(paramNames.hasNext()){
        			String paramName = paramNames.next().get("PARAM_NAME").toString();
        			if(!isValidated(paramName)){
	    				ParameterRule paramRule = new ParameterRule();
	    				paramRule.setParamName(paramName);
	                    // Every C5 parameter gets the same zc_string value regex, since no type
	                    // column is read from Page_Params.
	                    paramRule.setAllowedValueRegex("zc_string");
	                    paramRule.setMaxLength(-1);	// No I18N
	                    paramRules.add(paramRule);	
    				}
        		}
        	} else {
	        	SelectQueryImpl defaultPageQuery = new SelectQueryImpl(new Table("Workflow_Page"));
	        	defaultPageQuery.addSelectColumn(new Column(null, "*"));
	        	// Chains Workflow_Page to its parameter list entries and each entry to its
	        	// Parameter definition, so one query yields both names and types.
	        	Join[] joins = new Join[] {
	        			new Join("Workflow_Page", "ParameterListValue", new String[] {"PARAM_LIST_ID"}, new String[] {"PARAM_LIST_ID"}, 1),
	        			new Join("ParameterListValue", "Parameter", new String[] {"PARAM_ID"}, new String[] {"PARAM_ID"}, 1)
	        	};
	        	for(Join eachJoin : joins) {
	        		defaultPageQuery.addJoin(eachJoin);
	        	}
	        	defaultPageQuery.setCriteria(new Criteria(new Column("Workflow_Page","WORKFLOW_PAGE_ID"), page.getPagesID(), 0));
	        	// Sorting by SEQUENCE_NO makes rules appear in the parameter list's declared
	        	// order.
	        	defaultPageQuery.addSortColumn(new SortColumn(new Column("ParameterListValue","SEQUENCE_NO"), true));
	        	        	
	        	DataObject paramDetails = ZohoCreatorUtil.getPersistence().get(defaultPageQuery);
	        	
	        	Iterator<Row> rowsIterator = paramDetails.getRows("ParameterListValue");
	        	String paramName=null;
	        	String paramType=null;
	        	while(rowsIterator.hasNext()){
	        		Row oneIteratorRow=rowsIterator.next();
	        		// Looks up the Parameter row joined to this list entry. PARAM_NAME and
	        		// PARAM_TYPE are read from it, not from the list row.
	        		Row parameterRow=paramDetails.getRow("Parameter", oneIteratorRow);
	            	paramName =parameterRow.get("PARAM_NAME").toString();
	            	paramType =parameterRow.get("PARAM_TYPE").toString();
	            	if(!isValidated(paramName)){
	            		ParameterRule paramRule = new ParameterRule();
	            		paramRule.setParamName(paramName);
	            		// For example, a PARAM_TYPE of "BIGINT" becomes data type "long".
	            		paramRule.setDataType(getCorrectDataTypeForXml(paramType));
	            		paramRule.setMaxLength(-1);	// No I18N
	            		paramRules.add(paramRule);	
                    }
	        	}
        	}
        }else{
			// Legacy path: each key is a parameter name and its value is the workflow type name,
			// mapped the same way as above.
			Hashtable<Object, Object> typeHash = AppScriptUtil.getWorkflowTypeHash(page.getWorkFlowId());
        	// Hashtable key order is unspecified, so the order of rules from this path can vary.
        	for (Object oneKey : typeHash.keySet()) {
        		if(!isValidated(oneKey.toString())){
            		ParameterRule paramRule = new ParameterRule();
            		paramRule.setParamName(oneKey.toString());
            		paramRule.setDataType(getCorrectDataTypeForXml(typeHash.get(oneKey).toString()));
            		paramRule.setMaxLength(-1);	// No I18N
            		paramRules.add(paramRule);	
            	}
        	}
        }
		// Appended after the page-specific rules. A regex entry gets only a value regex, while a
		// non-regex entry gets only a data type.
		for(AccessParam param : AccessParam.values()) {
			if(!isValidated(param.paramName)) {
				ParameterRule paramRule = new ParameterRule();
				if(param.isRegex()) {
					paramRule.setAllowedValueRegex(param.regex);
				}else {
					paramRule.setDataType(param.dataType);
				}
				paramRule.setParamName(param.paramName);
				paramRule.setParamNameInRegex(param.isNameRegex);
				paramRule.setMinOccurrences(param.minOcc);
				paramRule.setMaxOccurrences(param.maxOcc);
				
				paramRules.add(paramRule);
			}
		}
		return paramRules;
	}

	/**
	 * Any type not listed in DATATYPE_MAP gives null, and that null is passed on to setDataType.
	 * DECIMAL maps to "double", so fractional values are accepted.
	 */
	private  String getCorrectDataTypeForXml(String workflowDatatype) {
		return DATATYPE_MAP.get(workflowDatatype);
	}
	
	
	// Maps workflow parameter types to security rule data types
	private static final Map<String, String> DATATYPE_MAP = new LinkedHashMap<String, String>(){{
		put("STRING", "String");	// No I18N
		put("BIGINT", "long");
		put("DECIMAL", "double");
		put("TIMESTAMP", "timezone");
		put("BOOLEAN", "boolean");		
	}};
}
