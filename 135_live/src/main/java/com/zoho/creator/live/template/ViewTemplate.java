/*
 * Chooses the report template for a view from the view's type code. Before that, it pushes
 * spreadsheet types 4 and 6 back to the default report when the base form has scripts or lookup
 * criteria.
 */
package com.zoho.creator.live.template;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;

public class ViewTemplate extends CreatorTemplate{

	public static final String TEMPLATE_PATH = "report";
	
	private ZCView view;
	
	private ZCForm form;

	private int viewType = 1;
	

	public ViewTemplate(ZCView view) throws DataAccessException, MissingMetaObjectException, Exception {
		this.view = view;
		this.form = view.getBaseForm();
		viewType = view.getType();
		// spreadsheet views fall back to the default report when the form has scripts or lookup criteria
		if ( (form.hasOnLoad(14) || form.hasOnUserInputScript() || form.hasLookupCriteria()) && (viewType==6 || viewType==4) ){
			viewType = 1;
		}
	}

	@Override
	protected String getTemplatePath() {
		return TEMPLATE_PATH;
	}

	@Override
	protected String getTemplateFile() {
		String templateStr = "";
		// Reads the type fixed in the constructor, so a type 4 view on a form with lookup criteria
		// lands on report.ftl. Codes that are not listed also give report.ftl.
		switch (viewType) {
		
		case 2 : templateStr = "calendar.ftl"; break;
		
		case 3 : templateStr = "summary.ftl"; break;
			
		case 4 : 
		case 6 : templateStr = "spreadsheet.ftl"; break;
					
		case 11 : templateStr = "recsummarytemplate.ftl"; break;
				
		default:
			templateStr = "report.ftl";
		
		}
		return templateStr;
	}

	
}
