package com.adventnet.appcreator.objects;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

/**
 * Represents the Report Page Component in the Application for Rendering
 * This object deal with the data of AppCreator_Reports Table
 */
public class Report extends PageComponent {

	/**
	 * This default survives only when reportRow is null.
	 */
	public int reportType = 2;
	public Long zcReportID = null;
	public Long zrReportID = null;
	public Long basedOn = null;	

	/**
	 * Initializes Report object from AppCreator_Reports Row
	 */
	public Report(DataObject appDetailsDO,Row pageCompRow,Row reportRow) throws Exception {
		this(appDetailsDO,pageCompRow,reportRow,null);
	}

	/**
	 * Initializes Report object from AppCreator_Reports Row
	 */
	public Report(DataObject appDetailsDO,Row pageCompRow,Row reportRow,WebApplication webApplication) throws Exception {
		// Page component fields are filled first; a null reportRow keeps the report defaults
		// above.
		setProperties(pageCompRow, webApplication);
		if(reportRow != null) {
			// REPORT_TYPE is unboxed, so it must be present whenever reportRow is given.
			this.reportType = ((Integer) reportRow.get("REPORT_TYPE")).intValue(); //No I18N
			this.basedOn = (Long) reportRow.get("BASED_ON"); //No I18N
			this.zcReportID =  (Long) reportRow.get("ZC_REPORT_ID"); //No I18N
			this.zrReportID = (Long) reportRow.get("ZR_REPORT_ID"); //No I18N
		}
	}

	/**
	 * Creates an empty Report; pageCompID is not used.
	 */
	public Report(Long pageCompID) {

	}
}
