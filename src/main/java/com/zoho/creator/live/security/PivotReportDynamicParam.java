/*
 * Supplies a fixed set of five parameter rules for pivot report requests, built by getRules from
 * the PivotReportFunctionalParams constants. Nothing is queried, and no isValidated check filters
 * the list, so every constant yields a rule on each call.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.metaobject.ZCAnalyticsReport;

import java.util.ArrayList;
import java.util.List;

public class PivotReportDynamicParam extends LiveDynamicParam{

	
	public PivotReportDynamicParam(SecurityRequestWrapper paramSecurityRequestWrapper, ZCAnalyticsReport report) {
		super(paramSecurityRequestWrapper);
	}
	
	/**
	 * Limits are held as strings and parsed in getRules; a null leaves that limit unset, so
	 * PRIVATELINK is the only constant that sets a max length.
	 */
	private static enum PivotReportFunctionalParams{
		ZC_HEADER("zc_Header","boolean",null,"1",null,null,null),
		ZC_FOOTER("zc_Footer","boolean",null,"1",null,null,null),
		ZC_LOADIN("zc_LoadIn","regex","zc_string","1",null,null,null),
		PRIVATELINK("privatelink","regex","privatelink","1",null,"-1",null),
		ZC_BDRCLR("zc_BdrClr","regex","zc_string","1",null,null,null);
		
		String paramName;
		String paramType;
		String paramRegex;
		String paramMaxoccurrences;
		String paramMinoccurrences;
		String paramMaxLength;
		String paramMinLength;
		
		private  PivotReportFunctionalParams(String paramName,String paramType,String paramRegex,String paramMaxoccurrences,String paramMinoccurrences,String paramMaxLength,String paramMinLength) {
			this.paramName = paramName;
			this.paramType = paramType;
			this.paramRegex = paramRegex;
			this.paramMaxoccurrences = paramMaxoccurrences;
			this.paramMinoccurrences = paramMinoccurrences;
			this.paramMaxLength = paramMaxLength;
			this.paramMinLength = paramMinLength;
		}
	}

	/**
	 * Builds one rule per constant in declaration order; for example, ZC_LOADIN gives the allowed
	 * value regex zc_string with at most one occurrence, while ZC_HEADER gets data type boolean.
	 */
	public List<ParameterRule> getRules() throws Exception {
		List<ParameterRule> paramRules = new ArrayList<ParameterRule>();
		
		for(PivotReportFunctionalParams report : PivotReportFunctionalParams.values()) {
			ParameterRule paramRule = new ParameterRule();
			paramRule.setParamName(report.paramName);
			if(report.paramType.equals("regex")) {
				paramRule.setAllowedValueRegex(report.paramRegex);
			}else {
				paramRule.setDataType(report.paramType);
			}
			
			// Max occurrences is parsed without a null check, so every constant must supply it;
			// each one gives "1".
			paramRule.setMaxOccurrences(Integer.parseInt(report.paramMaxoccurrences));
			if(report.paramMinoccurrences != null) {
				paramRule.setMinOccurrences(Integer.parseInt(report.paramMinoccurrences));
			}
			// PRIVATELINK passes "-1" here, and the other constants skip this setter.
			if(report.paramMaxLength != null) {
				paramRule.setMaxLength(Integer.parseInt(report.paramMaxLength));
			}
			if(report.paramMinLength != null) {
				paramRule.setMinLength(Integer.parseInt(report.paramMinLength));
			}
			paramRules.add(paramRule);
		}
		return paramRules;
	}

}
