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

public class ValidateTree
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	/*
	 * Reads a single report attribute from a syntax tree and applies its value to a ReportBean,
	 * such as the report type, legend position, table layout, and export or display flags.
	 */
	public void parseReportAttributeProperty(ReportBean reportBean,CommonTree attribute,int deviceType)
	{
		HashMap<String,Object> property = AppSyntax.convertAttributeTree(attribute);
		String label = (String)property.get("LABEL");
		// LABELCONTENT must be present, since it is dereferenced here.
		String labelValue = removeQuotes(property.get("LABELCONTENT").toString().trim());
		if(label.equals(AppSyntax.VIEW.PIVOT_LEGEND.getLabel()))
		{
			if(LayoutConstants.LEGEND_POSITION_LIST.contains(labelValue))
			{
				reportBean.addToChartLegendPositionMap(deviceType, labelValue);
			}
		}
		else if(label.equals(AppSyntax.VIEW.PIVOT_LAYOUT.getLabel()))
		{
			try
			{
				Integer tableLayoutType = Integer.valueOf(labelValue);
				// Layout types outside 1 to 7 are dropped without error, so "8" leaves the map
				// unchanged for this device.
				if(tableLayoutType >= 1 && tableLayoutType <= 7) 
				{
					reportBean.addToTableLayoutTypeMap(deviceType, tableLayoutType);
				}
			}
			catch(NumberFormatException e){
				logger.log(Level.INFO, "Invalid number format ::",e);
			}
		}
		else if(label.equals(AppSyntax.VIEW.TYPE.getLabel()))
		{
			if(labelValue.equalsIgnoreCase("PIVOTCHART") || labelValue.equalsIgnoreCase("PIVOTTABLE") )
			{
				reportBean.setReportType(ViewConstants.getReportType(labelValue));
			}
			else
			{
				// This is the only branch that rejects input; any type other than the two pivot
				// kinds, compared case-insensitively, fails with the attribute's source line.
				throw new ApplicationException("invalidReportType",attribute.getLine());
			}
		}
		else if(label.equals(AppSyntax.VIEW.RECORDS_DISPLAYED.getLabel()))
		{
			if(labelValue.equals("logged_in_user_records"))
			{
				reportBean.setLoginUserCheck(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.ALLOW_EXPORT.getLabel()))
		{
			// Only the exact lowercase "true" sets the flag; any other value leaves it as it was.
			if(labelValue.equals("true"))
			{
				reportBean.setExportOption(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.ALLOW_VIEW_UNDERLYING_DATA.getLabel()))
		{
			if(labelValue.equals("true"))
			{
				reportBean.setViewUnderlyingdata(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.SHOW_ZIA_INSIGHTS.getLabel())){
			// The attribute alone is not enough; the plan must also enable the feature.
			if(labelValue.equals("true") && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)){
				reportBean.setShowZiaInsights(true);
			}
		}
		else if(label.equals(AppSyntax.VIEW.ZRREPORTID.getLabel())){
			reportBean.setZrReportId(labelValue);
		}
		else if(label.equals(AppSyntax.VIEW.ZRREPORTNAME.getLabel())){
			reportBean.setZrReportName(labelValue);	
		}
	}
	
	
}
