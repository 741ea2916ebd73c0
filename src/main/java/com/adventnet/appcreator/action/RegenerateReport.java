/*
 * Regenerates the reporting data for one report of an application and answers with a JSON array
 * whose ZCSTATUS is SUCCESS or FAILED. It needs the appID, ZCREPPARENTID and appDetails request
 * attributes to be set already. It refuses disabled reports, then pushes the first batch of
 * records by one of two paths chosen by a feature check. On the ReportOperations path, a full
 * first batch also schedules a sync of the remaining records.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.operations.ReportOperations;
import com.zoho.creator.operations.ReportOperationsBean;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;

public class RegenerateReport extends DispatchAction {

    private static Logger logger = Logger.getLogger(RegenerateReport.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        JSONArray respJSONArr = new JSONArray();
        try {
            Long zcAppID = (Long) request.getAttribute("appID");
            Long zcRepParentID = (Long) request.getAttribute("ZCREPPARENTID");
            Hashtable workflowTempHash = AppCreatorUtil.getWorkflowTempHash(request);
            DataObject zcReportsDO = AppCreatorUtil.getPersistence().constructDataObject();
            zcReportsDO.merge((DataObject) request.getAttribute("appDetails"));
            Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
            // The ZCComp_Vs_ReportsTable row is looked up as the one related to the Reports row;
            // isReportEnabled below checks only the Reports row.
            Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
            zcReportsDO.getRow("AppCreator_Views", zcCompVsRepTblRow);
            /* checking whether report is enabled or not */
            if(!ReportsUtil.isReportEnabled(appReportsRow)){
                // The message acts as a marker: the catch matches USAGEDENIED and adds ZCERROR
                // DENIED to the response.
                throw new Exception("USAGEDENIED");
            }

            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup(ZohoCreatorBean.class.getSimpleName(),String.valueOf(AppCreatorUtil.getZohoSpaceId()));
            long startTime = System.currentTimeMillis();
            // feature 53: sync the report through ReportOperations
            if(zcBean.getIsFeatureEnabled(53)){
                logger.log(Level.INFO, "jdoe - using ReportOperations");
                ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
                Map<String, Object> reportDetails;
                // Pushes the first batch, starting at offset 0 and covering getRecsPerFetch
                // records. The returned map carries RECORD_COUNT and LAST_SYNCED_PK, which the
                // follow-up sync needs.
                reportDetails = rob.pushReportData(zcRepParentID, 0, ReportOperations.getRecsPerFetch(), zcAppID, true, 0l);
                int recCount = (int) reportDetails.get("RECORD_COUNT");
                // A full batch means more rows may remain, so a sync is scheduled from
                // getRecsPerFetch plus one, passing LAST_SYNCED_PK. For example, with a batch size
                // of 500 and 500 rows pushed, it resumes at 501. A short batch schedules nothing.
                if(recCount >= ReportOperations.getRecsPerFetch()){
                    rob.scheduleReportSync(zcAppID, zcRepParentID, AppCreatorUtil.getOwnerZuid()+"", ReportOperations.getRecsPerFetch() + 1, false, reportDetails.get("LAST_SYNCED_PK"));
                }
            }
            else{
                // Auto-created report views load their details by application and report id, and
                // other views load them by view id. The page components and criteria string are
                // then added to the same DataObject before it is passed to pushDataToZohoReports.
                boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(zcRepParentID);
                if (isCreatorAutoView) {
                    zcReportsDO.merge(ReportsUtil.getAppDetailsForReportView(zcAppID, zcRepParentID));
                }
                else {
                    zcReportsDO.merge(ReportsUtil.getAppDetailsForView(zcRepParentID, true));
                }
                ReportsUtil.appendPageCompDetails(zcReportsDO, zcRepParentID, true);
                ReportsUtil.getCritStringForZohoReports(zcReportsDO, workflowTempHash);
                // This call pushes only the range from 0 to RECS_PER_FETCH.
                ReportsUtil.pushDataToZohoReports(null, zcReportsDO, zcAppID, zcRepParentID, workflowTempHash, new Range(0, ReportsUtil.RECS_PER_FETCH), false);
            }
            long endTime = System.currentTimeMillis();
            // Logs the end time and the elapsed milliseconds of whichever path ran.
            logger.log(Level.INFO, "jdoe - report full sync " + endTime + "::" + (endTime - startTime));
            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "SUCCESS");
        }
        catch (Exception excp) {
            logger.log(Level.SEVERE, "Exception", excp);
            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED");
            if("USAGEDENIED".equals(excp.getMessage())){
                JSONUtil.setInJSONArr(respJSONArr, "ZCERROR", "DENIED");
            }
        }
        response.getWriter().print(respJSONArr);
        return null;
    }
}
