/*
 * Maps a raw view type code to a report template as given, with none of the spreadsheet fallback
 * that ViewTemplate applies.
 */
package com.zoho.creator.live.template;

class View extends CreatorTemplate{
	
	
	private int viewType;
	
	public View(int viewType) {
		this.viewType = viewType;
	}

	
	@Override
	protected String getTemplatePath() {
		return "report";
	}

	@Override
	protected String getTemplateFile() {
		String templateStr = "";
		// view type codes mapped to their template files
		switch (viewType) {
		
		// Codes 2 and 15 share the calendar, and 9 and 16 share the custom report. An unlisted
		// code such as 7 falls to report.ftl.
		case 2 : 
		case 15 : templateStr = "calendar.ftl"; break;
		
		case 3 : templateStr = "summary.ftl"; break;
		
		case 4 : 
			
		case 6 : templateStr = "spreadsheet.ftl"; break;
		
		case 5 : templateStr = "chartreport.ftl"; break;
		
		case 20 : templateStr = "map.ftl"; break;
		
		case 9 : templateStr = "customreport.ftl"; break;
		
		case 11 : templateStr = "recsummarytemplate.ftl"; break;
		
		case 12 : templateStr = "recsummaryintemplate.ftl"; break;
		
		case 16 : templateStr = "customreport.ftl"; break;
		
		
		default:
			templateStr = "report.ftl";
		
		}
		return templateStr;
	}

	
}
