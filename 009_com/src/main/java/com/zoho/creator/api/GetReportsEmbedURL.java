/*
 * Builds the embed URL of an analytics report in an application. It resolves the application and
 * report from request parameters, checks that the logged-in user may see the report, derives any
 * row criteria and asks ReportsUtil for the URL. Each step is guarded by isError, so the first
 * failure records a code and message in errorObject and the later steps are skipped. Org requests
 * also derive export and view-underlying-data permissions, and chart and pivot reports get a
 * legend-position or layout parameter appended. The URL or the error is written through
 * ConstructMetaApiResponse as XML.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

/**
 * Action class for generating reports Embed URL
 *
 *
 */
public class GetReportsEmbedURL extends Action {
	private static Logger logger = Logger.getLogger(GetReportsEmbedURL.class
			.getName());

	/**
	 *  To generate reports Embed URL
	 *
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException 
			{
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String appLinkName = request.getParameter("applinkname");
		String reportLinkName = request.getParameter("reportlinkname");
		// The device_type request attribute selects the device-specific legend or layout setting
		// below; when it is absent, device type 1 is used.
		Integer deviceType =request.getAttribute("device_type")!=null?Integer.parseInt(request.getAttribute("device_type").toString()):1;
		boolean isError = false;
		AppCreator_Reports appCreatorReport=null;
		// Holds only reportsUrl on success and stays empty on error, so the written response then
		// carries just errorObject.
		JSONObject reponseObject = new JSONObject();
		String responseType = "xml";
		// Both permissions stay false unless the org branch sets them, so ReportsUtil gets false
		// for non-org requests.
		boolean hasExportDataPerm=false;
		boolean hasVUDPerm=false;

		try
		{
			JSONObject errorObject = new JSONObject();
			ZCApplication application = null;
			MetaManagerBean mmb=null;
			try {
				// mmb is reused later for the owner lookup and the chart and pivot settings; those
				// steps run only when this lookup succeeded.
				mmb = MetaManagerBeanImpl.getInstance();
				application = mmb.getApplication(appLinkName);
			} catch (MissingMetaObjectException e) {
				errorObject.put("code", 2892);
				errorObject.put("message","Specified application name is not valid.Provide a correct one.");
				isError = true;
			}

			if (!isError) {
				try {
					appCreatorReport = (application.getAppCreatorReport(reportLinkName));
				} catch (MissingMetaObjectException e) {
					errorObject.put("code", 2894);
					errorObject.put("message","Specified view name is not valid. Provide a correct one.");
					isError = true;
				}
			}

			if (!isError) {
				// A missing isOrg attribute counts as false.
				boolean isOrg = (Boolean) request.getAttribute("isOrg") == null ? false : ((Boolean) request.getAttribute("isOrg")).booleanValue();
				// Starts as true when the context's shared-by zuid equals the login user's zuid;
				// otherwise the org, auth model or page-sharing checks below must grant access.
				boolean isShared = baseContext.getSharedBy().equals(baseContext.getLoginUserZuid());
				if (isOrg) 
				{
					Application_Owner appOwner = mmb.getResource(application.getApplicationId()).getApplicationOwner();
					Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));
					boolean isAppOwner = appOwner == null ? false : loginUserId.equals(appOwner.getUserId());

					SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
					selectQuery.addSelectColumn(new Column(null, "*"));

					// Joins the login user's MyUsers row to MyAppUsers for this application; a
					// MyAppUsers row in the result means the user is listed under the application.
					selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
					selectQuery.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), baseContext.getLoginUserZuid(), 0).
							and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), application.getApplicationId(), 0)));
					DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
					Row row = dobj.getRow("MyAppUsers");
					if (row != null) 
					{
						AuthModelContext authModelContext = new AuthModelContext( loginUserId, Long.parseLong(baseContext.getLoginUserZuid()), baseContext.getLoginUserMailId() );
						AuthModel authModel = AuthModel.getInstance( application.getApplicationId(), authModelContext );
						// For a listed user the auth model's view permission on the report
						// replaces the earlier value, even when that value was true.
						isShared = authModel.isViewRecordAllowed(appCreatorReport.getZcReportId());
					} 
					// The application owner is always granted access, whatever the auth model
					// said.
					isShared = isShared ? isShared : isAppOwner;
					// The owner gets both export and view-underlying-data; any other org user
					// takes the report's own export and underlying-data options.
					hasExportDataPerm=isAppOwner ?true:appCreatorReport.getExportOption();
					hasVUDPerm = isAppOwner ?true:appCreatorReport.getViewUnderlyingData();
				}

				if (!isShared) {
					// Page-component sharing is the last grant path before access is refused with
					// code 2911.
					isShared = ApiUtil.isPageComponentShared(appCreatorReport.getZcReportId(),baseContext.getLoginUserZuid(), application.getApplicationId());
				}

				if (!isShared) {
					errorObject.put("code", 2911);
					errorObject.put("message","No Access.");
					isError = true;
				}
			}

			if (!isError) 
			{
				String viewCritStr=null;
				try{
					ZCComp_Vs_ReportsTable zccompReport = appCreatorReport.getBasedOnBean();
					// Criteria from the underlying view apply only when the report is based on a
					// view component and that view has a base-criteria row.
					if(zccompReport != null){
						boolean isNewPopulation=BusinessUtil.isNewPopulation();
						Hashtable workflowTempHash= AppCreatorUtil.getWorkflowTempHash(request);
						DataObject zcReportsDO = (DataObject)AppCreatorUtil.getPersistence().constructDataObject();
						// Merges the request's appDetails with the view's app and page-component
						// details, so the row walk below can go from the report row to its view
						// row.
						zcReportsDO.merge((DataObject)request.getAttribute("appDetails"));
						zcReportsDO.merge(ReportsUtil.getAppDetailsForView(zccompReport.getPageComponentId() ,true));
						ReportsUtil.appendPageCompDetails(zcReportsDO, zccompReport.getPageComponentId(), true);
						Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
						Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable",appReportsRow);
						Row appViewRow = zcReportsDO.getRow("AppCreator_Views",zcCompVsRepTblRow);
						// The population mode picks which base-criteria table to read: the
						// workflow variant or the plain one.
						Row viewToBaseCriRow = isNewPopulation?zcReportsDO.getRow("View_To_BaseCriteria_Workflow", appViewRow):zcReportsDO.getRow("View_To_BaseCriteria", appViewRow);
						if (viewToBaseCriRow != null) {
							viewCritStr = ReportsUtil.getCritStringForZohoReports(zcReportsDO,workflowTempHash);
						}
					}
				}
				catch (Exception e) 
				{
					logger.log(Level.SEVERE, "Problem in Get Criteria"+e);
					// Rethrown after logging, so the outer handler answers with a 500 and no URL
					// is built.
					throw e;
				}
				// When ZrCriteria is 2, any view criteria are replaced by a filter on the adding
				// user. The value is the login user id when the base form is added-user-id based,
				// else the login user name. If finding the form fails, the user name set just
				// above is kept.
				if ( (appCreatorReport.getZrCriteria()) == 2 ) 
				{
					String ZRCriteria_Added_User=baseContext.getLoginUserName();
					try {
						ZCForm zcForm = application.getReport(appCreatorReport.getZcReportId()).getBasedOnView().getBaseForm();
						ZRCriteria_Added_User=zcForm!=null && zcForm.isAddedUserIDBased()?""+baseContext.getLoginUserId():baseContext.getLoginUserName();
					} catch (Exception e) {
						logger.log(java.util.logging.Level.SEVERE, "Error while computing url_criteria : " + e.getMessage(), e);
					}
					// Single quotes in the value are doubled, so a name O'Neil becomes 'O''Neil'
					// inside the criteria string.
					viewCritStr = "(\"ZRCriteria_Added_User\" =  '"+quoteCriteriaValue(ZRCriteria_Added_User)+"')";
				}
				String zrEmbedURL = ReportsUtil.getReportEmbedURL(request, null, appCreatorReport.getZrReportId(),viewCritStr,hasExportDataPerm,hasVUDPerm,false);
				// For report type 1 exactly one LP parameter is appended. The device-specific
				// position is used first, then the device type 1 position, else BOTTOMCENTER. For
				// example, device 2 with no setting and device type 1 set to a position appends
				// that position.
				if(appCreatorReport.getReportType() == 1)
				{
					String zcLpType = "BOTTOMCENTER";
					boolean pcLp=false;
					Long reportId=application.getComponentId(reportLinkName);

					ZC_Report_Legend_Position ZCReportLegendPosition=mmb.getAnalyticsReport(reportId).getZcReportLegendPosition(deviceType);
					if(ZCReportLegendPosition!=null){
						pcLp=true;
						zcLpType=ZCReportLegendPosition.getLegendPosition();
						zrEmbedURL = zrEmbedURL+"&LP="+zcLpType;
					}
					ZCReportLegendPosition=mmb.getAnalyticsReport(reportId).getZcReportLegendPosition(1);
					if(ZCReportLegendPosition!=null && !pcLp){
						zcLpType=ZCReportLegendPosition.getLegendPosition();
						zrEmbedURL = zrEmbedURL+"&LP="+zcLpType;
					}
			else if(ZCReportLegendPosition==null && !pcLp){
				zrEmbedURL = zrEmbedURL+"&LP="+zcLpType;
					}
				}
				else if(appCreatorReport.getReportType() == 2)
				{
					int themeLayout = 4;
					boolean ptFlag=false;
					Long reportId=application.getComponentId(reportLinkName);
					ZC_Report_Layout zcRepLayout = mmb.getAnalyticsReport(reportId).getZcReportLayout(deviceType);
				if(zcRepLayout!=null)
				{
					ptFlag=true;
					themeLayout = zcRepLayout.getZcReportLayoutType();
					zrEmbedURL = zrEmbedURL+"&PVTLAYOUT="+themeLayout;
				}
					 zcRepLayout = mmb.getAnalyticsReport(reportId).getZcReportLayout(1);
					if(zcRepLayout != null && !ptFlag)
					{
						themeLayout = zcRepLayout.getZcReportLayoutType();
						zrEmbedURL = zrEmbedURL+"&PVTLAYOUT="+themeLayout;
					}
				}
				logger.log(java.util.logging.Level.SEVERE, "zrEmbedURLzrEmbedURL "+zrEmbedURL);
				reponseObject.put("reportsUrl", zrEmbedURL);
			}
			// The response is built in every outcome that reaches here; errorObject is empty on
			// success.
			Map<String, String> paramDetails = new HashMap();
			ConstructMetaApiResponse constructApiResponse=new ConstructMetaApiResponse(response,reponseObject, errorObject, responseType, paramDetails);
			PrintWriter pw=response.getWriter();
			pw.println(constructApiResponse.getViewFieldMetaResponse());
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
			if (!response.isCommitted()) {
				// Sends a 500 only if nothing has been committed yet; otherwise the logged error
				// is all that happens.
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}

		// Returning null tells Struts not to forward, since the response was written directly.
		return null;
	}

	/**
	 * Doubles each single quote so the value can sit inside a single-quoted criteria literal; null
	 * stays null.
	 */
	private static String quoteCriteriaValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
