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

	public void parseReportAttributeProperty(ReportBean reportBean, CommonTree attribute, int deviceType) {

		HashMap<String, Object> property = AppSyntax.convertAttributeTree(attribute);

		String label = (String) property.get("LABEL");

		// Trimmed before quotes are removed, so whitespace inside the quotes is kept.
		String labelValue = removeQuotes(property.get("LABELCONTENT").toString().trim());

		if (label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())) {

			// Defaulted to false only while still unset, so a value set earlier is kept.
			if (((DelugeAppBean) symTable).isAppMenuEnabled() == null) {
				((DelugeAppBean) symTable).setAppMenuEnabled(false);
			}

			// Legend positions not in the list are dropped silently.
			if (LayoutConstants.LEGEND_POSITION_LIST.contains(labelValue)) {
				reportBean.addToChartLegendPositionMap(deviceType, labelValue);
			}
		}

		else if (label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())) {
			try {

				if (((DelugeAppBean) symTable).isAppMenuEnabled() == null) {
					((DelugeAppBean) symTable).setAppMenuEnabled(false);
				}

				Integer tableLayoutType = Integer.valueOf(labelValue);
				// Layout types outside 1 to 7 are ignored without error; non-numeric values are
				// logged and skipped.
				if (tableLayoutType >= 1 && tableLayoutType <= 7)
				{
					reportBean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
				}
			} catch (NumberFormatException e) {
				logger.log(Level.INFO, "Invalid number format ::", e);
			}
		}

		else if (label.equals(AppSyntax.VIEW.TYPE.getLabel())) {
			// Only the two pivot types are accepted, case-insensitively; any other type stops
			// parsing with the attribute's line.
			if (labelValue.equalsIgnoreCase("PIVOTCHART") || labelValue.equalsIgnoreCase("PIVOTTABLE")) {
				reportBean.setReportType(ViewConstants.getReportType(labelValue));
			} else {
				throw new ApplicationException("invalidReportType", attribute.getLine());
			}
		} else if (label.equals(AppSyntax.VIEW.RECORDS_DISPLAYED.getLabel())) {
			if (labelValue.equals("logged_in_user_records")) {
				reportBean.setLoginUserCheck(true);
			}
		} else if (label.equals(AppSyntax.VIEW.ALLOW_EXPORT.getLabel())) {
			// Flags like this are only ever switched on; "false" or any other value leaves the
			// bean unchanged.
			if (labelValue.equals("true")) {
				reportBean.setExportOption(true);
			}
		} else if (label.equals(AppSyntax.VIEW.ALLOW_VIEW_UNDERLYING_DATA.getLabel())) {
			if (labelValue.equals("true")) {
				reportBean.setViewUnderlyingdata(true);
			}
		} else if (label.equals(AppSyntax.VIEW.SHOW_ZIA_INSIGHTS.getLabel())) {
			// Requested insights are ignored unless the plan enables the feature.
			if (labelValue.equals("true") && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
				reportBean.setShowZiaInsights(true);
			}
		} else if (label.equals(AppSyntax.VIEW.ZRREPORTID.getLabel())) {
			reportBean.setZrReportId(labelValue);
		} else if (label.equals(AppSyntax.VIEW.ZRREPORTNAME.getLabel())) {
			reportBean.setZrReportName(labelValue);
		}

	}
	
	public void parseCustomLayoutTree(CommonTree customLayoutTree, ViewBean viewBean) {
		if(customLayoutTree != null && customLayoutTree.getChildCount() > 0) {
			// Insertion order keeps the layouts in the order they are declared.
			Map<String, Map<String, Object>> qvCustomLayoutMap = new LinkedHashMap<String, Map<String, Object>>();
			for(int eachTemplate = 0; eachTemplate < customLayoutTree.getChildCount(); eachTemplate++) {
				CommonTree eachTemplateTree = (CommonTree) customLayoutTree.getChild(eachTemplate);
				if(eachTemplateTree != null && eachTemplateTree.getChildCount() > 0) {
					// Only the first child of each template is read as its property list.
					CommonTree templatePropsTree = (CommonTree) eachTemplateTree.getChild(0);
					if(templatePropsTree != null && templatePropsTree.getChildCount() > 0) {
						String displayName = "";
						String content = "";
						Map<String, Object> zmlContentMap = new HashMap<String, Object>();
						for(int eachProp = 0; eachProp < templatePropsTree.getChildCount(); eachProp++) {
							CommonTree eachAttribute = (CommonTree) templatePropsTree.getChild(eachProp);
							HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
							String label = (String) property.get("LABEL");
							String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
							
							if(label.equalsIgnoreCase(AppSyntax.VIEW.DISPLAY_NAME.getLabel())) {
							  // Only names from earlier templates are in the map yet, so a repeat
							  // across templates is rejected; a second display name inside one
							  // template just replaces the first.
							  if(qvCustomLayoutMap.containsKey(value)) {
									throw new ApplicationException("duplicateLayoutName", (int) property.get("LINE_NUM"));
								}
								displayName = value;
							}
							if(label.equalsIgnoreCase(AppSyntax.VIEW.CONTENT.getLabel())) {
								// Literal backslash-n sequences (a backslash followed by "n") are
								// removed rather than turned into line breaks, before the ZML is
								// validated and stored.
								value = value.replaceAll("\\\\n", "");
								content = value;
								JSONObject validationJson = PagesIntegUtil.validateZML(content, true);
								boolean isContentValid = validationJson.getBoolean("isValid");
								if(!isContentValid) {
									// If content comes before the display name in a template, this
									// error reports an empty name.
									throw new ApplicationException("invalidZml", new String [] {displayName, validationJson.getString("msg")}, templatePropsTree.getLine());
								}
								zmlContentMap.put("content", content);
								zmlContentMap.put("contentLineNum", (int) property.get("LINE_NUM"));
							}
						}
						// A template is stored only when both name and content are non-empty; a
						// missing display name is reported before missing content.
						if(!displayName.isEmpty() && !content.isEmpty()) {
							qvCustomLayoutMap.put(displayName, zmlContentMap);
						}
						else {
							if(displayName.isEmpty()) {
								throw new ApplicationException("missingCustomLayoutDisplayName", templatePropsTree.getLine());
							}
							else if(content.isEmpty()) {
								throw new ApplicationException("missingCustomLayoutContent", templatePropsTree.getLine());
							}
						}
					}
				}
			}
			
			viewBean.addQVCustomLayouts(qvCustomLayoutMap);
			
			
		}
		
	}

}
