/*
 * Picks a report template from the view type, which is read from the view once at construction and
 * may be lowered to the plain report there.
 */
package com.zoho.creator.live.template;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

public class ViewTemplate extends CreatorTemplate 
{
	public static final String TEMPLATE_PATH = "report";
	private ZCView view;
	private ZCForm form;
	/**
	 * Type 1 picks report.ftl, which is also what any unlisted type maps to.
	 */
	private int viewType = 1;
	
	public ViewTemplate(ZCView view) throws DataAccessException, MissingMetaObjectException, Exception
	{
		this.view = view;
		this.form = view.getBaseForm();
		this.viewType = view.getType();
		// view types 6 and 4 fall back to the plain report when the form has load/input scripts or lookup criteria
		if((form.hasOnLoad(14) || form.hasOnUserInputScript() || form.hasLookupCriteria()) && (viewType==6 || viewType==4)) {
			viewType = 1;
		}
	}
	
	@Override
	protected String getTemplatePath()
	{
		return TEMPLATE_PATH;
	}
	
	@Override
	protected String getTemplateFile()
	{
		String templateStr = "";
		// Types 4 and 6 share spreadsheet.ftl, 2 gives calendar, 3 summary and 11
		// recsummarytemplate; for example a type 6 view whose form has lookup criteria was set to
		// 1 and renders report.ftl.
		switch(viewType)
		{
			case 2:
				templateStr = "calendar.ftl";
				break;
			case 3:
				templateStr = "summary.ftl";
				break;
			case 4:
				templateStr = "spreadsheet.ftl";
				break;
			case 6:
				templateStr = "spreadsheet.ftl";
				break;
			case 11:
				templateStr = "recsummarytemplate.ftl";
				break;
			default:
				templateStr = "report.ftl";
				break;
		}
		return templateStr;
	}
}
