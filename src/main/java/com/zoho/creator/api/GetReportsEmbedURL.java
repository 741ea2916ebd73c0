/*
 * Struts action that looks up an application and one of its reports from request parameters,
 * checks that the logged-in user may see the report, and returns an embed URL for it. Each stage
 * runs only while isError is false. A failing stage puts a code and message into errorObject
 * instead of throwing, and both the response and error objects are handed to
 * ConstructMetaApiResponse at the end. The URL carries an optional criteria filter, export and
 * underlying-data permissions, and a legend or pivot-layout parameter chosen per device.
 * Unexpected exceptions are logged and answered with HTTP 500 if the response is not yet
 * committed.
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
import com.adventnet.persistence.DataAccess;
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

public class GetReportsEmbedURL extends Action{
	
	private static Logger logger = Logger.getLogger(GetReportsEmbedURL.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String appLinkName = request.getParameter("applinkname");
		String reportLinkName = request.getParameter("reportlinkname");
		// Defaults to 1, the same device value later used as the PC fallback. A non-numeric
		// attribute throws NumberFormatException, which the outer catch turns into a 500.
		Integer deviceType	= (request.getAttribute("device_type") != null) ? Integer.parseInt(request.getAttribute("device_type").toString()) : 1;
		
		boolean isError	= false;
		
		AppCreator_Reports appCreatorReport	= null;
		
		JSONObject reponseObject	= new JSONObject();
		// Fixed format passed to ConstructMetaApiResponse when the response is written.
		String responseType = "xml";
		
		// Both permissions stay false unless the org branch below sets them, so non-org callers
		// get a URL without export or underlying-data rights.
		boolean hasExportDataPerm	= false;
		boolean hasVUDPerm			= false;
		
		try {
			JSONObject errorObject	= new JSONObject();
			
			ZCApplication application = null; 
			
			MetaManagerBean mmb = null;
			try {
				mmb = MetaManagerBeanImpl.getInstance();
				application = mmb.getApplication(appLinkName);
			} catch (MissingMetaObjectException e) {
				errorObject.put("code", 2892);
				errorObject.put("message", "Specified application name is not valid.Provide a correct one.");
				isError = true;
			}
			
			// Skipped when the application lookup failed, which keeps the null application from
			// being dereferenced.
			if(! isError) {
				try {
					appCreatorReport = application.getAppCreatorReport(reportLinkName);
				} 
				catch(MissingMetaObjectException e) {
					errorObject.put("code", 2894);
					errorObject.put("message", "Specified view name is not valid. Provide a correct one.");
					isError = true;
				}
			}
			
			if(! isError) {
				boolean isOrg = (Boolean)request.getAttribute("isOrg") == null ? Boolean.FALSE : (Boolean)request.getAttribute("isOrg");
				// Starts as true only when the sharer's ZUID equals the login user's ZUID; the
				// checks below may replace it.
				boolean isShared = baseContext.getSharedBy().equals(baseContext.getLoginUserZuid());
				// For org apps, a MyAppUsers row for this user and app lets the auth model decide
				// report access, even turning an earlier true into false. Owners are then granted
				// access regardless.
				if(isOrg) {
					Application_Owner appOwner = mmb.getResource(application.getApplicationId()).getApplicationOwner();
					Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));
					// A missing owner record means the user is treated as a non-owner.
					boolean isAppOwner = appOwner == null ? Boolean.FALSE : loginUserId.equals(appOwner.getUserId());
					
					SelectQuery selectQuery	= new SelectQueryImpl(new Table("MyUsers"));
					selectQuery.addSelectColumn(new Column(null,"*"));
					selectQuery.addJoin(new Join("MyUsers" , "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
					selectQuery.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), baseContext.getLoginUserZuid(), 0)
						.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), application.getApplicationId(), 0)));
					
					DataObject dobj	= AppCreatorUtil.getPersistence().get(selectQuery);
					Row row			= dobj.getRow("MyAppUsers");
					
					// No row means the user is not an app user of this application, so the earlier
					// isShared value is kept.
					if(row != null) {
						AuthModelContext authModelContext = new AuthModelContext(loginUserId, Long.valueOf(baseContext.getLoginUserZuid()), baseContext.getLoginUserMailId());
						AuthModel authModel = AuthModel.getInstance(application.getApplicationId(), authModelContext);
						isShared = authModel.isViewRecordAllowed(appCreatorReport.getZcReportId());
					}
					isShared = isShared ? isShared : isAppOwner;
					
					// Owners always get both rights; other users inherit whatever the report
					// itself allows.
					hasExportDataPerm	= isAppOwner ? Boolean.TRUE : appCreatorReport.getExportOption();
					hasVUDPerm			= isAppOwner ? Boolean.TRUE : appCreatorReport.getViewUnderlyingData();
					
				}
					// Last fallback for both org and non-org callers: a direct share of the
					// report's page component.
					if(! isShared) {
						isShared = ApiUtil.isPageComponentShared(appCreatorReport.getZcReportId(), baseContext.getLoginUserZuid(), 
																	application.getApplicationId());
				}
				
				if(! isShared) {
					errorObject.put("code",2911);
					errorObject.put("message", "No Access.");
					isError = true;
				}
			}
			
			if(! isError) {
				
				String viewCritStr = null;
				
				// Any failure here is only logged, leaving viewCritStr null so the URL is built
				// without the view's base criteria.
				try{
					ZCComp_Vs_ReportsTable zccompReport = appCreatorReport.getBasedOnBean();
					if(zccompReport != null){
						boolean isNewPopulation = BusinessUtil.isNewPopulation();
						Hashtable workflowTempHash = AppCreatorUtil.getWorkflowTempHash(request);
						DataObject zcReportsDO = DataAccess.constructDataObject();
						
						zcReportsDO.merge((DataObject)request.getAttribute("appDetails"));
						zcReportsDO.merge(ReportsUtil.getAppDetailsForView(zccompReport.getPageComponentId(),true));
						ReportsUtil.appendPageCompDetails(zcReportsDO, zccompReport.getPageComponentId(),true);
						Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
						Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
						Row appViewRow	 	  = zcReportsDO.getRow("AppCreator_Views",zcCompVsRepTblRow);
						// isNewPopulation chooses which base-criteria table the view's criteria
						// are read from.
						Row viewToBaseCriRow  = isNewPopulation ? zcReportsDO.getRow("View_To_BaseCriteria_Workflow",appViewRow) : zcReportsDO.getRow("View_To_BaseCriteria",appViewRow);
							
							// A criteria string is built only when the view actually has base
							// criteria.
							if(viewToBaseCriRow != null) {
								viewCritStr = ReportsUtil.getCritStringForZohoReports(zcReportsDO, workflowTempHash);
							}
					}
				}catch(Exception e){
					logger.log(Level.SEVERE,"Problem in Get Criteria"+e);
				}
				
				// Mode 2 replaces any base criteria with a per-user filter. It uses the login user
				// id when the base form is added-user-id based, otherwise the login name, which is
				// also kept if the lookup throws.
				if(appCreatorReport.getZrCriteria().intValue() == 2) {
					String ZRCriteria_Added_User = baseContext.getLoginUserName();
					try {
						ZCForm zcForm = application.getReport(appCreatorReport.getZcReportId()).getBasedOnView().getBaseForm();
						ZRCriteria_Added_User = (zcForm!=null && zcForm.isAddedUserIDBased())
										 ? baseContext.getLoginUserId() + "": baseContext.getLoginUserName();
					} 
					catch (Exception e) {
						logger.log(Level.SEVERE,"Error while computing url_criteria : "+e.getMessage(),e);
					}
					// Single quotes are doubled for the literal, e.g. the name O'Brien yields
					// ("ZRCriteria_Added_User" =  'O''Brien').
					viewCritStr = "(\"ZRCriteria_Added_User\" =  '" + String.valueOf(ZRCriteria_Added_User).replace("'", "''") + "')";
				}
				
				// Permissions and the criteria computed above are folded into the base URL;
				// report-type-specific parameters are appended afterwards.
				String zrEmbedURL = ReportsUtil.getReportEmbedURL(application.getReportDBId(), null, appCreatorReport.getZrReportId(), null, viewCritStr, hasExportDataPerm, hasVUDPerm, false,null);

				// Exactly one LP parameter is appended. The device's legend position wins;
				// otherwise the PC (device 1) position is used; otherwise BOTTOMCENTER. The pcLp
				// flag stops a second append when both lookups succeed, including when deviceType
				// is itself 1.
				if(appCreatorReport.getReportType().intValue() == 1){
					String zcLpType   = "BOTTOMCENTER";
					boolean pcLp = false;
					Long reportId = application.getComponentId(reportLinkName);
					ZC_Report_Legend_Position ZCReportLegendPosition = mmb.getAnalyticsReport(reportId).getZcReportLegendPosition(deviceType);
					
					if(ZCReportLegendPosition != null) {
						pcLp = true;
						zcLpType = ZCReportLegendPosition.getLegendPosition();
						zrEmbedURL += "&LP="+zcLpType;
					}
					
					// fall back to the PC layout's legend position
					ZCReportLegendPosition = mmb.getAnalyticsReport(reportId).getZcReportLegendPosition(1);
					
					if(ZCReportLegendPosition != null && !pcLp) {
						zcLpType = ZCReportLegendPosition.getLegendPosition();
						zrEmbedURL += "&LP="+zcLpType;
					} 
					else if(ZCReportLegendPosition == null && !pcLp) {
						zrEmbedURL += "&LP="+zcLpType;
					}
				} 
				else if(appCreatorReport.getReportType().intValue() == 2){
					int themeLayout = 4;
					boolean ptFlag = false;
					Long reportId = application.getComponentId(reportLinkName);
					ZC_Report_Layout zcRepLayout = mmb.getAnalyticsReport(reportId).getZcReportLayout(deviceType);
					
					if(zcRepLayout != null) {
						ptFlag = true;
						themeLayout = zcRepLayout.getZcReportLayoutType();
						zrEmbedURL += "&PVTLAYOUT="+themeLayout;
					}
					
					// fall back to the PC layout's pivot layout
					zcRepLayout = mmb.getAnalyticsReport(reportId).getZcReportLayout(1);
					
					// ptFlag keeps the PC layout from being appended after a device-specific one.
					if(zcRepLayout != null  && !ptFlag) {
						themeLayout = zcRepLayout.getZcReportLayoutType();
						zrEmbedURL += "&PVTLAYOUT="+themeLayout;
					}
				}
				
				logger.log(Level.SEVERE,"zrEmbedURLzrEmbedURL "+zrEmbedURL);
				
				// Only successful requests set reportsUrl; on error the response object stays
				// empty and errorObject carries the code and message.
				reponseObject.put("reportsUrl", zrEmbedURL);
			}
		
		Map<String, String> paramDetails	= new HashMap<String, String>();
		// paramDetails is passed empty.
		ConstructMetaApiResponse constructApiResponse = new ConstructMetaApiResponse(response, reponseObject, errorObject, responseType, paramDetails);
		
		// Reached on both success and handled errors, so every non-exceptional request writes
		// exactly one body.
		PrintWriter pw	= response.getWriter();
		pw.println(constructApiResponse.getViewFieldMetaResponse());
	} 
		catch (Exception e) {
		logger.log(Level.SEVERE, e.getMessage(), e);
		// Writing an error after the body has been committed would fail, so the status is sent
		// only when nothing has gone out yet.
		if (!response.isCommitted()) {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	// Returning null tells Struts the response is already complete and no forward is needed.
	return null;
	}
}
