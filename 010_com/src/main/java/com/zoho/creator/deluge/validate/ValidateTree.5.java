package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class ValidateTree {
	
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	SymbolTable symTable = null;
	
	public void parseReportAttributeProperty(ReportBean reportBean, CommonTree attribute, int deviceType){
		
		HashMap<String, Object> property = AppSyntax.convertAttributeTree(attribute);
		
		String label = (String) property.get("LABEL");
		String labelValue = removeQuotes(property.get("LABELCONTENT").toString().trim());
		
		if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())){
			
			// This sets the app menu flag to false only when it is still unset, so an earlier
			// value is never overwritten.
			if(((DelugeAppBean)symTable).isAppMenuEnabled() == null) {
				((DelugeAppBean)symTable).setAppMenuEnabled(Boolean.FALSE);
			}
			
			if(LayoutConstants.LEGEND_POSITION_LIST.contains(labelValue)){
				reportBean.addToChartLegendPositionMap(deviceType, labelValue);
			}
		}
		else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())){
			try {
				
				if(((DelugeAppBean)symTable).isAppMenuEnabled() == null) {
					((DelugeAppBean)symTable).setAppMenuEnabled(Boolean.FALSE);
				}
				
				Integer tableLayoutType = Integer.valueOf(labelValue);
				// Only layout types 1 to 7 are stored. Other numbers are dropped silently, and
				// non-numeric text is only logged below, never raised as an error.
				if(tableLayoutType >= 1 && tableLayoutType <= 7) {
					reportBean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
				}
			}
			catch(NumberFormatException e) {
				logger.log(Level.INFO, "Invalid number format ::", e);
			}
		}
		else if(label.equals(AppSyntax.VIEW.TYPE.getLabel())){
			if(labelValue.equalsIgnoreCase("PIVOTCHART") || labelValue.equalsIgnoreCase("PIVOTTABLE")) {
				reportBean.setReportType(ViewConstants.getReportType(labelValue));
			}
			else {
				// Only pivot chart and pivot table are accepted; any other type fails with the
				// source line.
				throw new ApplicationException("invalidReportType", attribute.getLine());
			}
		}
		else if(label.equals(AppSyntax.VIEW.RECORDS_DISPLAYED.getLabel())){
			// Any other value leaves the flag as it was instead of clearing it.
			if(labelValue.equals("logged_in_user_records")) {
				reportBean.setLoginUserCheck(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.ALLOW_EXPORT.getLabel())){
			if(labelValue.equals("true")) {
				reportBean.setExportOption(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.ALLOW_VIEW_UNDERLYING_DATA.getLabel())){
			if(labelValue.equals("true")) {
				reportBean.setViewUnderlyingdata(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.SHOW_ZIA_INSIGHTS.getLabel())){
			if(labelValue.equals("true")) {
				// Without the plan feature, the setting is ignored without any error.
				if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
					reportBean.setShowZiaInsights(true);
				}
			}
		}
		else if(label.equals(AppSyntax.VIEW.ZRREPORTID.getLabel())) {
			reportBean.setZrReportId(labelValue);
		}
		else if(label.equals(AppSyntax.VIEW.ZRREPORTNAME.getLabel())) {
			reportBean.setZrReportName(labelValue);
		}
	}
	
	public void parseCustomLayoutTree(CommonTree customLayoutTree, ViewBean viewBean) {
		
		if(customLayoutTree != null && customLayoutTree.getChildCount() > 0) {
			
			LinkedHashMap<String, Map<String, Object>> qvCustomLayoutMap = new LinkedHashMap<String, Map<String, Object>>();
			
			for (int eachTemplate = 0; eachTemplate < customLayoutTree.getChildCount(); eachTemplate++) {
				CommonTree eachTemplateTree = (CommonTree) customLayoutTree.getChild(eachTemplate);
				
				if(eachTemplateTree != null && eachTemplateTree.getChildCount() > 0) {
					
					CommonTree templatePropsTree = (CommonTree) eachTemplateTree.getChild(0);
					if(templatePropsTree != null && templatePropsTree.getChildCount() > 0) {
						
						String displayName = "";
						String content = "";
						
						Map<String, Object> zmlContentMap = new HashMap<String, Object>();
						for (int eachProp = 0; eachProp < templatePropsTree.getChildCount(); eachProp++) {
							
							CommonTree eachAttribute = (CommonTree) templatePropsTree.getChild(eachProp);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							
							String label = (String) property.get("LABEL");
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							
							if(label.equalsIgnoreCase(AppSyntax.VIEW.DISPLAY_NAME.getLabel())) {
								// Only layouts from earlier templates are checked. A second
								// display name in the same template just replaces the first.
								if(qvCustomLayoutMap.containsKey(value)) {
									throw new ApplicationException("duplicateLayoutName", (int)property.get("LINE_NUM"));
								}
								displayName = value;
							}
							
							if(label.equalsIgnoreCase(AppSyntax.VIEW.CONTENT.getLabel())) {
								
								// The regex matches a literal backslash followed by n, so escaped
								// newline pairs are removed; real line breaks are kept.
								value = value.replaceAll("\\\\n", "");
								
								content = value;
								
								JSONObject validationJson = PagesIntegUtil.validateZML(content, true);
								boolean isContentValid = validationJson.getBoolean("isValid");
								if(!isContentValid) {
									// The display name is still empty here if the content
									// attribute comes before it in the template.
									throw new ApplicationException("invalidZml", new String[] { displayName, validationJson.getString("msg") }, templatePropsTree.getLine());
								}
								
								zmlContentMap.put("content", content);
								zmlContentMap.put("contentLineNum", (int)property.get("LINE_NUM"));
							}
						}
						// Both a name and content are required. A missing name is reported before
						// missing content.
						if(!displayName.isEmpty() && !content.isEmpty()) {
							qvCustomLayoutMap.put(displayName, zmlContentMap);
						}
						else if(displayName.isEmpty()) {
							throw new ApplicationException("missingCustomLayoutDisplayName", templatePropsTree.getLine());
						}
						else if(content.isEmpty()) {
							throw new ApplicationException("missingCustomLayoutContent", templatePropsTree.getLine());
						}
					}
				}
			}
			// The LinkedHashMap keeps declaration order. The map may be empty if every template
			// had no properties.
			viewBean.addQVCustomLayouts(qvCustomLayoutMap);
		}
	}
}
