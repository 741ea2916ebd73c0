/*
 * Pushes a report's data from the first record onward and answers with a JSON array whose ZCSTATUS
 * entry is SUCCESS or FAILED. The app ID, report parent ID and app details come from request
 * attributes set earlier in the request. The app details are merged into a new DataObject, and the
 * report row is checked before any push. Feature flag 53 on the space's bean picks one of two
 * paths. On the first, the operations bean pushes one batch and schedules a sync for the rest. On
 * the other, report metadata, criteria and page component details are gathered and the first range
 * is pushed directly.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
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

public class RegenerateReport extends DispatchAction
{
	private static Logger logger = Logger.getLogger(RegenerateReport.class.getName());
    
	public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		
        JSONArray respJSONArr = new JSONArray();

		try
		{ 
			Long zcAppID = (Long) request.getAttribute("appID");
			Long zcRepParentID = (Long) request.getAttribute("ZCREPPARENTID");
			
			Hashtable workflowTempHash = AppCreatorUtil.getWorkflowTempHash(request);
			
			DataObject zcReportsDO = DataAccess.constructDataObject();
			zcReportsDO.merge((DataObject) request.getAttribute("appDetails")); //ZC<-->AC map
			
			// Each lookup below is scoped to the row found before it, so the component mapping and
			// view rows are the ones linked to this report.
			Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
			Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
			zcReportsDO.getRow("AppCreator_Views", zcCompVsRepTblRow);
			
			// A disabled report throws the USAGEDENIED marker, which the catch block turns into
			// ZCERROR DENIED next to FAILED.
			if(!ReportsUtil.isReportEnabled(appReportsRow))
			{
				throw new Exception("USAGEDENIED");
			}
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup((String) "ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			long startTime = System.currentTimeMillis();
			if(zcBean.getIsFeatureEnabled(53))
			{
				logger.log(Level.INFO,"jdoe - using ReportOperations");
				ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup((String) "ReportOperationsBean");
				// Pushes records from offset 0, one batch of getRecsPerFetch() records; the
				// returned map carries RECORD_COUNT and LAST_SYNCED_PK for the check below.
				Map<String, Object> reportDetails = rob.pushReportData(zcRepParentID, 0, ReportOperations.getRecsPerFetch(), zcAppID, true, 0L);
				
				int recCount=(Integer) reportDetails.get("RECORD_COUNT");
				// A full batch means more records may remain, so a sync is scheduled from position
				// batch size + 1 with LAST_SYNCED_PK. For example, with 500 per fetch and 500
				// returned, it starts at 501. A shorter batch schedules nothing.
				if(recCount>=ReportOperations.getRecsPerFetch())
				{
					rob.scheduleReportSync(zcAppID, zcRepParentID, AppCreatorUtil.getOwnerZuid()+"", ReportOperations.getRecsPerFetch()+1, false, reportDetails.get("LAST_SYNCED_PK"));
				}
			}
			else
			{
				// Auto views get their table details from both the app and report IDs, other views
				// from the report ID alone. Either set is merged into zcReportsDO before the
				// component, criteria and push steps read it.
				boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(zcRepParentID);
				if(isCreatorAutoView) // Creator Auto Report
				{
					zcReportsDO.merge(ReportsUtil.getAppDetailsForReportView(zcAppID,zcRepParentID));//appsdetails for report tables
				}
				else
				{
					zcReportsDO.merge(ReportsUtil.getAppDetailsForView(zcRepParentID, true));//appsdetails for report tables
				}
				ReportsUtil.appendPageCompDetails(zcReportsDO, zcRepParentID, true); //Append ZComp Details
				ReportsUtil.getCritStringForZohoReports(zcReportsDO, workflowTempHash); //criteria changes
				
				// Only the range 0 to RECS_PER_FETCH is pushed on this path, and no follow-up sync
				// is scheduled here.
				ReportsUtil.pushDataToZohoReports(null, zcReportsDO, zcAppID, zcRepParentID, workflowTempHash, new Range(0, ReportsUtil.RECS_PER_FETCH), false); //push Data
			}
			long endTime = System.currentTimeMillis();
			logger.log(Level.INFO,"jdoe - report full sync " + endTime + "::" +(endTime-startTime));
            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "SUCCESS");
		}
		catch(Exception excp)
		{
		    logger.log(Level.SEVERE, "Exception", excp);
            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED");
			if("USAGEDENIED".equals(excp.getMessage()))
			{
				JSONUtil.setInJSONArr(respJSONArr, "ZCERROR", "DENIED");
			}
		}
        
        // The array is written on both success and failure; returning null tells Struts the
        // response is complete and no forward is made.
        response.getWriter().print(respJSONArr);
        return null;
	}

}
