/*
 * Builds a report component. Page-level fields come from the page component row, and the report
 * type, source and identifiers come from the report row. With no report row, reportType stays 2
 * and the IDs stay null.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

public class Report extends PageComponent {

    public int reportType = 2;
    public Long zcReportID = null;
    public Long zrReportID = null;
    public Long basedOn = null;

    public Report(DataObject appDetailsDO, Row pageCompRow, Row reportRow) throws Exception {
        this(appDetailsDO, pageCompRow, reportRow, null);
    }

    public Report(DataObject appDetailsDO, Row pageCompRow, Row reportRow, ApplicationPage applicationPage) throws Exception {

        // Page fields are set first. Report values then overwrite the defaults only when a report
        // row is given.
        setProperties(pageCompRow, applicationPage);
        if(reportRow != null) {
            // The unboxing cast throws on a null REPORT_TYPE instead of keeping the default 2.
            reportType = (int) reportRow.get("REPORT_TYPE");
            basedOn = (Long) reportRow.get("BASED_ON");
            zcReportID = (Long) reportRow.get("ZC_REPORT_ID");
            zrReportID = (Long) reportRow.get("ZR_REPORT_ID");
        }
    }

    public Report(Long pageCompID){

    }
}
