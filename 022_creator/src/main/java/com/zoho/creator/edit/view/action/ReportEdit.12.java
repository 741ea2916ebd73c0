package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.ml.dev.ZiaDev;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.workengine.parser.exception.PopulateException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;

/**
 * Struts2 action that adds a report. Because it is ModelDriven on ViewBean, the request fills
 * viewBean before addReport runs.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>
{
	ViewBean viewBean = new ViewBean();
    String reportLinkName = null;

	/**
	 * Built-in view types (1, 2, 3, 4, 6, 9, 15, 16, 20) are created here and return "success".
	 * Types 7 and 8 go through ReportIntegClient and return "showreportbuilder". Any other type
	 * returns "error". A null return means a JSON or error text has already been written to the
	 * response.
	 */
	public String addReport()
	{
		PrintWriter out = null;
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			initCommonParams(viewBean, form);
			Long appID = app.getApplicationId();
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
			HashMap<String, Object> sectionIdMap = new HashMap<>();
			int viewType = viewBean.getViewType();
			logger.log(Level.SEVERE, "[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_VIEW-|-{3}",new Object[]{String.valueOf(System.currentTimeMillis()),String.valueOf(AppCreatorUtil.getZohoSpaceId()),String.valueOf(app.getApplicationId()),ZiaDev.ZCViewType.getInstance(viewType).toString()});
            if(viewType == 1 || viewType == 2 || viewType == 15 || viewType == 6 || viewType == 3 || viewType == 9 || viewType == 4 || viewBean.getViewType() == 16 || viewBean.getViewType() == 20)
			{
				Long webSectionId = null;

				if(ZohoCreatorUtil.isCreator5App(app))
				{
					// device types: 1 = web, 2 = phone, 3 = tablet
					Long pageId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 1, true);
					viewBean.setPageID(pageId);
					// A page id of 1 asks for a new page. That page gets only a web section, and
					// the app is fetched again so the new page can be looked up.
					if (pageId == 1)
					{
						viewBean.setPageName(form.getDisplayName());
						viewBean.setPageID((Long) zcBean.createPageWithWebSecOnly(viewBean.getPageName(), viewBean.getPageName(), appID));
						app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					}
					String pageLinkName = app.getApplicationPageEntity(viewBean.getPageID()).getPageLinkName();
					webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName, 1).getSectionId();
					// Phone and tablet sections are chosen with the last flag false, unlike the
					// web section.
					Long phoneSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 2, false);
					Long tabSectionId = ZohoCreatorUtil.chooseSectionForReport(app, form.getFormId(), 3, false);
					viewBean.setSectionID(webSectionId);
					sectionIdMap.put("webSectionId",webSectionId);
					sectionIdMap.put("phoneSectionId",phoneSectionId);
					sectionIdMap.put("tabSectionId",tabSectionId);
					viewBean.setSectionIdMap(sectionIdMap);
					if(AppUpdateManager.getInstance().getIsUpdateNeeded())
					{
						AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONC5, webSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
					}
				}
				// For Creator 5 apps the page id was already replaced above, so this creates a
				// page in the other cases where 1 came in.
				if(viewBean.getPageID() == 1)
				{
					viewBean.setPageID((Long)zcBean.createPage(viewBean.getPageName(),viewBean.getPageName(),appID));
					app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					Application_Page page = app.getApplicationPageEntity(viewBean.getPageID());
					Long sectionId = app.getApplicationSectionWebEntity(page.getPageLinkName()).getSectionId();
					viewBean.setSectionID(sectionId);
				}
				else if(!ZohoCreatorUtil.isCreator5App(app))
				{
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION, viewBean.getPageID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				}
				String viewLinkName = ZohoCreatorUtil.replaceSpace(viewBean.getViewDisplayName());
				viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appID, viewLinkName, "view");
				// The new report goes after the page's last component; if the last is 4, this one
				// gets 5.
				viewBean.setSeqNo(PopulationUtil.getLastCompSeqNumber(viewBean.getPageID()).intValue()+1);
				viewBean.setViewLinkName(viewLinkName);
				// The next view link id is the current last id plus one.
				viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId()+1L);
				
				if(viewBean.getViewType() == 3)
				{
					// Type 3 always shows one record per page, two per row.
					viewBean.setPageSize(1);
					viewBean.setRecordsPerRow(2);
				}
				
				Long calDisplayfield = null;
				Long calStartDate = null;
				Long calEndDate = null;
				if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15)
				{
					// Calendar types 2 and 15 need both these parameters. A missing or non-numeric
					// value throws NumberFormatException, which ends in "error". The end date is
					// optional.
					calDisplayfield = Long.parseLong(this.getParam("calDisplayfield"));
					calStartDate = Long.parseLong(this.getParam("calStartDate"));
					if(!(this.getParam("calEndDate") == null || this.getParam("calEndDate").isEmpty() || this.getParam("calEndDate").equals("")))
					{
						calEndDate = Long.parseLong(this.getParam("calEndDate"));
					}	
				}
				View view = new View(viewBean);
				view.addOrModifyViewProps();
				view.setPermissionsAndDisplayOpt();
				// A missing isOrg attribute counts as false.
				boolean isOrg = (boolean) (request.getAttribute("isOrg")==null?false:request.getAttribute("isOrg"));
				if(isOrg) 
				{
					view.setVisibility();
				}
		        // The returned row is kept so its VIEW_ID can be read after commitToDB.
		        Row subView = view.addView();
				if(viewBean.getViewType() == 3)
				{
					view.addToFlatViewConfiguration();
				}
				if(viewBean.getViewType() == 16)
				{
					viewBean.setIsKanbanShowCountEnabled(Boolean.FALSE);
					viewBean.setKanbanGrpFieldSortOrder(0);
				}
				List<Long> calendarViewBaseFields = new ArrayList<Long>();
		        if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15)
		        {
					calendarViewBaseFields.add(calDisplayfield);
					calendarViewBaseFields.add(calStartDate);
					// An end date of -1 means none, so it is not added as a base field.
					if(calEndDate != null && calEndDate != -1)
					{
						calendarViewBaseFields.add(calEndDate);
					}
		        }          
		        
		        // Layout info is keyed by device type, and only the web default (1) is set before
		        // populateLayoutInfo.
		        HashMap<Integer, HashMap<String, ViewBlock>>layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
		        HashMap<String, ViewBlock> deviceSpecificLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(viewBean.getViewType(),1,appID);
		        layoutInfo.put(1, deviceSpecificLayoutInfo);
		        viewBean.setLayoutInfo(layoutInfo);
		        HashMap<Integer, Object> viewDeviceConfigMap = view.populateLayoutInfo();
		        ReportBuilderUtil.addDefaultViewComp(false,viewBean,view,form, false, calendarViewBaseFields, app, true);
		        addToValueStack("isC4ColProp", true);		        
		        CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
		        // The criteria form is filled from every request parameter. An empty criteria
		        // string adds no base criteria.
		        BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
                String criteria = criteriaBuilderForm.getCriteriaString();
                if(criteria != null && !criteria.isEmpty())
                {
                	FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(),getAppLinkName(),viewBean.getFormLinkName(),null,true);
                	viewBean.setFormBean(formBean);
					HashMap<String, Object> criteriaDetails =  DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean)formBean);
					// Criteria that produce a workflow file id are stored as a workflow; otherwise
					// the boolean expression id is stored.
					if(criteriaDetails.containsKey("fileID"))
					{
						view.addToViewBaseCriteriaWorkflow(criteriaDetails.get("fileID"), (Boolean) criteriaDetails.get("hasLiveVariable"));
					}
					else
					{
						view.addToViewBaseCriteria((Long) criteriaDetails.get("booleanExpressionID"), (Boolean) criteriaDetails.get("hasLiveVariable"));
					}
					
                }
                if(viewBean.getViewType()==20)
                {
                	view.addToMapViewConf();
                }
                view.addViewProp(16,"false");
				if(ZohoCreatorUtil.isCreator5App(app)) {
					view.addViewProp(20,"true");
				}
		        view.commitToDB();
				
		        // This runs after commitToDB and uses VIEW_ID from the row added by addView. Type
		        // 2 maps to display type 1 and type 15 to 5.
		        if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15)
		        {
		        	Long viewId = (Long) subView.get("VIEW_ID");  
		        	Integer displayViewType = viewBean.getViewType() == 2 ? 1 : 5;
			         view.addToCalenderViewConf(viewId, calDisplayfield, calStartDate, calEndDate,displayViewType, viewDeviceConfigMap.get(1));
		        }
		        // The app is fetched again so the view committed above can be found by link name.
		        ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		        ZCView viewObj = currentApp.getView(viewBean.getViewLinkName());
				
				addToValueStack("ZCAPP", currentApp);
				addToValueStack("ZCFORM", form);
				addToValueStack("ZCVIEW", viewObj);
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
				new LinkedHashMap<>();
		        // The translation key is "Report." plus the view id, e.g. "Report.123".
		        TranslationUtil.doTranslation(currentApp, new String[]{viewBean.getViewDisplayName()}, new String[]{"Report."+(Long) subView.get("VIEW_ID")}, getSharedBy(), getLoginUser());
		        
		        // A sequence number of -1 marks a hidden report, which is not mapped to any
		        // section.
		        boolean isAutoHiddenReport = viewBean.getSeqNo() == -1 ;
				if(!isAutoHiddenReport)
				{
					ZohoCreatorUtil.mapSectionCompToSection(currentApp.getApplicationId(),viewBean.getViewID(),viewBean.getSectionID(),sectionIdMap);
					// sectionIdMap is never null and holds all three keys only for Creator 5 apps.
					// Other apps mark the section modified through the web section id.
					if (sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId"))
					{
						SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
					}
					else
					{
						SectionUtil.updateSectionAsModifiedUsingWebSectionId(app.getApplicationId(), viewBean.getSectionID());
					}
				}
				ReportBuilderUtil.suggestReportIcon(currentApp, getSharedBy(), viewBean);
				
				return "success";
			}
			else if(viewType == 7 || viewType == 8)
			{
				Long formId = form.getFormId();
				// Type, name and page id are read here, before the auto-view path overwrites
				// viewBean's type, display name and page id.
				Integer zcReportType = viewBean.getViewType();
				String zcReportName = viewBean.getViewDisplayName();
				Long zcPageId = viewBean.getPageID();
				SelectQuery reportsQuery = new SelectQueryImpl(new Table("WebApplication"));
				reportsQuery.addSelectColumn(new Column(null, "*"));
				reportsQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"},
						new String[]{"LAYOUT_ID"}, 2));
				reportsQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[]{"PAGE_ID"},
						new String[]{"PAGE_ID"}, 2));
				reportsQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"},
						new String[]{"ZC_REPORT_ID"}, 2));
				reportsQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), app.getApplicationId(), 0));
				DataObject zcReportDO = PopulationUtil.getPersistence().get(reportsQuery);
				Criteria repPageCompCri = new Criteria(new Column("Page_Component", "DISPLAY_NAME"), zcReportName, 0);
				// A matching display name anywhere in the application is rejected with a
				// "duplicateReport" JSON reply. Nothing is created in that case.
				if(zcReportDO.getRow("Page_Component", repPageCompCri) !=null){
					JSONObject returnMsg = new JSONObject();
					returnMsg.put("value", "duplicateReport");
					returnMsg.put("reportName", zcReportName);
					response.setContentType("application/json;charset=UTF-8");
					out = response.getWriter();
					out.print(returnMsg);
					return null;
				}
				String reportLinkName = getReportLinkName();
				Long zcReportParentID = null;
				String zcRepParentLinkName = null;
				Boolean isBasedOnView = false;
				Row pageCompRow;
				DataObject dobj = null;
				// Null or "1" means the report is based on the form, not on an existing view.
				if(reportLinkName != null && !"1".equals(reportLinkName))
				{
					ZCView view = app.getView(reportLinkName);
					// A parent view with no fields is rejected, as is a form with no fields below.
					if(view.getViewFields().isEmpty()){
						JSONObject returnMsg  =new JSONObject();
						returnMsg.put("value", "noColumns");
						response.setContentType("application/json;charset=UTF-8");
						out = response.getWriter();
						out.print(returnMsg);
						return null;
					}
					zcReportParentID = view.getViewId();
					zcRepParentLinkName = view.getLinkName();
					isBasedOnView = true;
				}
				else
				{
					if(!form.getFormFieldsSortBySeqNo().hasNext()){
						JSONObject returnMsg  =new JSONObject();
						returnMsg.put("value", "noFields");
						response.setContentType("application/json;charset=UTF-8");
						out = response.getWriter();
						out.print(returnMsg);
						return null;
					}
					// A view on page 0 for this form, if one exists, becomes the parent of the new
					// report.
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					selectQuery.addJoin(new Join("Page_Component","Form_To_View",new String[] {"PAGE_COMPONENT_ID"},new String[] {"VIEW_ID"},2));
					Criteria ctr = new Criteria(new Column("Form_To_View","FORM_ID"), formId, 0 );
					ctr = ctr.and(new Criteria(new Column("Page_Component","PAGE_ID"), 0L,0 ));
					selectQuery.setCriteria(ctr);
					dobj = ZohoCreatorUtil.getCachedPer().get(selectQuery);
					pageCompRow = dobj .getRow("Page_Component");
					if(pageCompRow !=null){ 
						zcReportParentID = (Long) pageCompRow.get("PAGE_COMPONENT_ID"); 
						zcRepParentLinkName = (String) pageCompRow.get("COMPONENT_NAME"); 
					} 
				}
				// The form has no view on page 0, so one is created to act as the parent. Its name
				// is "Autoview_" plus a 13-digit millisecond time, "_" and the form link name, cut
				// to 48 characters. That leaves at most 25 characters of the form link name.
				if(zcReportParentID ==null){ 
					viewBean.setPageID(0l);
					long curMillsec = System.currentTimeMillis();
					
					String autoviewname = "Autoview_"+curMillsec+"_"+viewBean.getFormLinkName();
					if(autoviewname.length() >48)
					{
						autoviewname = autoviewname.substring(0,48);
					}
					autoviewname = AppCreatorUtil.replaceSpace(autoviewname);
					autoviewname = AppCreatorUtil.trimNumbers(autoviewname);
					autoviewname = AppCreatorUtil.trimEdges(autoviewname);
					viewBean.setViewDisplayName(autoviewname);

					viewBean.setViewLinkName(viewBean.getViewDisplayName().replace(" ", "_"));
					viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId()+1L);
					viewBean.setViewType(1);
					View view = new View(viewBean);
					view.addOrModifyViewProps();
					view.setPermissionsAndDisplayOpt();
					view.addAutoView();
					view.addView();
					view.addDefaultViewComp(viewBean, form, true, new ArrayList(),app, false);
					view.commitToDB(); 
					
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					selectQuery.addJoin(new Join("Page_Component","Form_To_View",new String[] {"PAGE_COMPONENT_ID"},new String[] {"VIEW_ID"},2));
					Criteria  ctr = new Criteria(new Column("Form_To_View","FORM_ID"), formId, 0 );
					ctr = ctr.and(new Criteria(new Column("Page_Component","PAGE_ID"), 0L,0 ));
					selectQuery.setCriteria(ctr);
					// This is the same lookup as above and is expected to find the auto view just
					// committed.
					DataObject dobj1 = ZohoCreatorUtil.getCachedPer().get(selectQuery);
					Row pageCompRow1 = dobj1 .getRow("Page_Component");
					zcReportParentID = (Long) pageCompRow1.get("PAGE_COMPONENT_ID"); 
					zcRepParentLinkName = (String) pageCompRow1.get("COMPONENT_NAME");
				}
				HashMap<String, String> userDetailMap = new HashMap<String, String>();
				userDetailMap.put("sharedByDisp",getSharedByDisp());
				userDetailMap.put("sharedByEmailID",ZohoCreatorUtil.getEmailFromUserName(getSharedBy()));
				userDetailMap.put("loginUserDisp",(String)request.getAttribute("loginUserDisp"));
				userDetailMap.put("loginUserEmailID",(String)request.getAttribute("loginUserEmailID"));
				userDetailMap.put("loginUserIPAddress",ZohoCreatorUtil.getIPAddress(request));
				// For an org, the report is created under the org owner's ZUID instead of the
				// sharer's.
				boolean isOrg = (boolean) (request.getAttribute("isOrg")==null?false:request.getAttribute("isOrg"));
				Long zuid = getSharedByZUID();
				if(isOrg)
				{
					zuid = OrgUtil.getOrgOwnerZuid();
				}
				String zrEditorUrl= ReportIntegClient.createZCReport(app, zcReportParentID, zcRepParentLinkName, zcReportType, userDetailMap, request, zuid , isBasedOnView,false);
				// The external report is already created at this point. A new page is made only
				// when page id 1 was requested.
				if(zcPageId == 1)
				{
					zcPageId = (Long) zcBean.createPage(viewBean.getPageName(),viewBean.getPageName(),appID);
					app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					Application_Page page = app.getApplicationPageEntity(zcPageId);
					Long sectionId = app.getApplicationSectionWebEntity(page.getPageLinkName()).getSectionId();
					viewBean.setSectionID(sectionId);
					viewBean.setPageID(zcPageId);
				}
				// The builder receives 1 for type 8 and 2 for type 7.
				if(zcReportType == 8)
				{
					zcReportType = 1;
				}
				else if(zcReportType == 7)
				{
					zcReportType = 2;
				}
				addToValueStack("ZCAPP", app);
				addToValueStack("ZREDITORURL", zrEditorUrl);
				addToValueStack("ZCREPORTNAME", zcReportName);
				addToValueStack("ZCREPORTTYPE", zcReportType);
				addToValueStack("ZCREPORTPARENTID", zcReportParentID);
				addToValueStack("ZCREPORTPAGEID", zcPageId);
				addToValueStack("ZCREPORTSECTIONID", viewBean.getSectionID());
				addToValueStack("ZCREPORTSTATUS", true);
				addToValueStack("ZCREPOEREXPORTOPTION", false);
				addToValueStack("ZCREPORTUNDERLYING", false);
				// The insights flag is pushed only when the plan has ZIA_INSIGHT.
				if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT))
				{
					addToValueStack("ZCREPORTZIAINSIGHTS", false );
				}
				addToValueStack("ZCFORMID", formId);
				addToValueStack("ISNEWREPORT", true);
				addToValueStack("DEVICETYPE", getDeviceType());
				
		        boolean isHiddenReport = viewBean.getSeqNo() == -1 ;
				if(!isHiddenReport)
				{
					// sectionIdMap is only filled in the first branch, so here the web section
					// path always runs.
					ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(),viewBean.getViewID(),viewBean.getSectionID(),sectionIdMap);
					if (sectionIdMap != null && sectionIdMap.containsKey("webSectionId") && sectionIdMap.containsKey("phoneSectionId") && sectionIdMap.containsKey("tabSectionId"))
					{
						SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
					}
					else
					{
						SectionUtil.updateSectionAsModifiedUsingWebSectionId(app.getApplicationId(), viewBean.getSectionID());
					}
				}
				return "showreportbuilder";
			}
			return "error";
		}
		catch(PopulateException pe) { 
			out.println(pe.getExceptionMessage()+"-ZCERRORMSG"); 
			return null;
		}
		catch (Exception e) {
			// Any other failure is logged and ends in "error".
			logger.log(Level.SEVERE, e.getMessage() ,e);
			return "error";
		}
	}
}
