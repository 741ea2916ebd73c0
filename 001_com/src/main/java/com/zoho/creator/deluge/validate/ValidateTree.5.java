package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	public void parseReportAttributeProperty(ReportBean reportBean,CommonTree attribute,int deviceType){

		HashMap<String,Object> attributeElements = AppSyntax.convertAttributeTree(attribute);
		String label = (String) attributeElements.get("LABEL");
		// Every attribute must carry LABELCONTENT, or toString() throws. The value is trimmed
		// before its quotes are removed.
		String labelContent = removeQuotes(attributeElements.get("LABELCONTENT").toString().trim());

		if (label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())) {
			if(LayoutConstants.LEGEND_POSITION_LIST.contains(labelContent))
				reportBean.addToChartLegendPositionMap(deviceType, labelContent);
		} else if (label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())) {
			try {
				// Non-numeric text is logged and skipped.
				Integer tableLayoutType = Integer.valueOf(labelContent);
				// only layout types 1 to 7 are accepted
				if(tableLayoutType >= 1 && tableLayoutType <= 7)
					reportBean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
			} catch (NumberFormatException e) {
				logger.log(Level.INFO, "Invalid number format ::",e);
			}
		} else if(label.equals(AppSyntax.VIEW.TYPE.getLabel())) {
			// Unlike the other values, the report type matches case-insensitively.
			if(labelContent.equalsIgnoreCase("PIVOTCHART") || labelContent.equalsIgnoreCase("PIVOTTABLE")) {
				reportBean.setReportType(ViewConstants.getReportType(labelContent));
			}else {
				// TYPE is the only attribute whose bad value stops parsing with an error tied to
				// the source line; other unrecognised values are silently skipped.
				throw new ApplicationException("invalidReportType", attribute.getLine());
			}
		}else if(label.equals(AppSyntax.VIEW.RECORDS_DISPLAYED.getLabel())) {
			if(labelContent.equals("logged_in_user_records")) {
				reportBean.setLoginUserCheck(true);
			}
		}else if(label.equals(AppSyntax.VIEW.ALLOW_EXPORT.getLabel())) {
			// These flags are only ever set to true here; "false" or any other value, including
			// "TRUE", leaves the bean unchanged.
			if(labelContent.equals("true")) {
				reportBean.setExportOption(true);
			}
		}else if(label.equals(AppSyntax.VIEW.ALLOW_VIEW_UNDERLYING_DATA.getLabel())) {
			if(labelContent.equals("true")) {
				reportBean.setViewUnderlyingdata(true);
			}
		}else if(label.equals(AppSyntax.VIEW.SHOW_ZIA_INSIGHTS.getLabel())) {
			// Insights switch on only when asked for and the plan enables the feature.
			if(labelContent.equals("true") && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
				reportBean.setShowZiaInsights(true);
			}
		}else if(label.equals(AppSyntax.VIEW.ZRREPORTID.getLabel())){
			reportBean.setZrReportId(labelContent);
		}else if(label.equals(AppSyntax.VIEW.ZRREPORTNAME.getLabel())){
			reportBean.setZrReportName(labelContent);
		}
	}


}
