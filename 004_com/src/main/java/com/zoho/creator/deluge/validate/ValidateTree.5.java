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

    public void parseReportAttributeProperty(ReportBean reportBean, CommonTree attribute, int deviceType) {
        HashMap<String, Object> property = AppSyntax.convertAttributeTree(attribute);
        String label = (String) property.get("LABEL");
        String labelValue = removeQuotes(property.get("LABELCONTENT").toString().trim());
        if (label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel())) {
            // Unknown legend positions are ignored.
            if (LayoutConstants.LEGEND_POSITION_LIST.contains(labelValue)) {
                reportBean.addToChartLegendPositionMap(deviceType, labelValue);
            }
        } else if (label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel())) {
            try {
                Integer tableLayoutType = Integer.valueOf(labelValue);
                // Layout types outside 1 to 7 inclusive are dropped without notice, so 8 or 0
                // leaves the map unchanged.
                if (tableLayoutType.intValue() >= 1 && tableLayoutType.intValue() <= 7) {
                    reportBean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
                }
            } catch (NumberFormatException e) {
                logger.log(Level.INFO, "Invalid number format ::", e);
            }
        } else if (label.equals(AppSyntax.VIEW.TYPE.getLabel())) {
            // Unlike the other properties, the type is matched case-insensitively.
            if (labelValue.equalsIgnoreCase("PIVOTCHART") || labelValue.equalsIgnoreCase("PIVOTTABLE")) {
                reportBean.setReportType(ViewConstants.getReportType(labelValue));
            } else {
                // This is the only property that rejects bad input, reporting the attribute's
                // source line.
                throw new ApplicationException("invalidReportType", attribute.getLine());
            }
        } else if (label.equals(AppSyntax.VIEW.RECORDS_DISPLAYED.getLabel())) {
            if (labelValue.equals("logged_in_user_records")) {
                reportBean.setLoginUserCheck(true);
            }
        } else if (label.equals(AppSyntax.VIEW.ALLOW_EXPORT.getLabel())) {
            // Only an exact lowercase "true" sets the flag; any other value leaves it unchanged
            // and never clears it.
            if (labelValue.equals("true")) {
                reportBean.setExportOption(true);
            }
        } else if (label.equals(AppSyntax.VIEW.ALLOW_VIEW_UNDERLYING_DATA.getLabel())) {
            if (labelValue.equals("true")) {
                reportBean.setViewUnderlyingdata(true);
            }
        } else if (label.equals(AppSyntax.VIEW.SHOW_ZIA_INSIGHTS.getLabel())) {
            // Both an exact lowercase "true" and the plan feature are required.
            if (labelValue.equals("true") && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
                reportBean.setShowZiaInsights(true);
            }
        } else if (label.equals(AppSyntax.VIEW.ZRREPORTID.getLabel())) {
            reportBean.setZrReportId(labelValue);
        } else if (label.equals(AppSyntax.VIEW.ZRREPORTNAME.getLabel())) {
            reportBean.setZrReportName(labelValue);
        }
    }

}
