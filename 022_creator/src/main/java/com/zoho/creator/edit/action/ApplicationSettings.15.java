package com.zoho.creator.edit.action;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;

public class ApplicationSettings extends ApplicationEditBean
{
	/**
	 * Filled from the request by BeanUtils.populate in the save actions. updateSection may replace
	 * it with a device section id.
	 */
	Long pageId=null;
	/**
	 * Component id to its new sequence number, filled by populate.
	 */
	Map<Long, Integer> pageCompIdVsSeqNo = new HashMap<Long, Integer>();
	/**
	 * Page or section id to its new sequence number. saveSectionOrder may rekey it to device
	 * section ids.
	 */
	Map<Long, Integer> pageIdVsSeqNo = new HashMap<Long, Integer>();
	public String settingpage="/appbuilder/edit/app/jsp/";

	/**
	 * Collects request parameters for BeanUtils.populate, dropping every name with a "class"
	 * segment so binding never walks through getClass() into runtime class objects. Names split on
	 * dots, brackets and parentheses, and matching ignores case and surrounding spaces, so
	 * "class.x", "a.Class" and "m[ class ]" are dropped while "pageIdVsSeqNo(12)" is kept.
	 */
	private Map<String, Object> getBindableParameters()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		for (Object entry : request.getParameterMap().entrySet()) {
			Map.Entry<?, ?> param = (Map.Entry<?, ?>) entry;
			String name = String.valueOf(param.getKey());
			boolean classProperty = false;
			for (String segment : name.split("[.\\[\\]()]")) {
				if ("class".equalsIgnoreCase(segment.trim())) {
					classProperty = true;
					break;
				}
			}
			if (!classProperty) {
				params.put(name, param.getValue());
			}
		}
		return params;
	}
	
	/**
	 * Writes "success" or "error" as plain text rather than returning a view name.
	 */
	public void deleteUsers() {
		PrintWriter out=null;
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");

		try
		{
			out=response.getWriter();
			String listOfEmails = request.getParameter("emails");
			String loginUserEmail = AppCreatorUtil.getEmailFromZuid(getLoginUserZuid());
			MetaManagerBean metaManagerBeanBean = MetaManagerBeanImpl.getInstance();
			ZCApplication app = metaManagerBeanBean.getApplication(getAppLinkName());
			metaManagerBeanBean.getAccount();
			
			Application_Owner appOwner = metaManagerBeanBean.getResource(app.getApplicationId()).getApplicationOwner();
			Long appOwnerUserId=appOwner.getUserId();
			String appOwnerEmailid=ZCAccountUsers.getInstance().getEmailId(appOwnerUserId);
			// Neither the logged-in user nor the app owner may be removed
			if(listOfEmails != null) {
				// The emails are split on commas only, and each entry must equal an address
				// exactly to block the delete.
				List<String> emailList = Arrays.asList(listOfEmails.split(","));
				if(emailList.contains(loginUserEmail) ||
						emailList.contains(appOwnerEmailid)) {
					out.print("error");
					return;
				}
			}
			// Groups are passed through even when no emails are given, so a group-only delete
			// skips the email check.
			String listOfGroups = request.getParameter("groups");
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.DELETEAPPUSER);

			if(listOfEmails != null) {
				mainContext.setEmailIds(listOfEmails);
			}
			mainContext.setGroupIds(listOfGroups);
			mainContext.setAppId(app.getApplicationId());
			mainContext.setInvokedFromApp(true);
			mainContext.setRequest(request);
			BaseContext baseContext=CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			mainContext.setZCApplication(app);
			UsersProcessor processor = new UsersProcessor(mainContext);
			// The delete context is prepared before process runs, and the order of these two calls
			// is kept.
			processor.processDeleteContext();

			processor.process();
			out.print("success");	
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
		return;
	}

	public String showUpgradePlan()
	{
		return "upgrade";
	}
	
	public String showRearrangeLinks()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("ZCAPP",app);
			addToValueStack("MANAGEDSECTIONS", PackageUtil.getManagedComponentIdForType(app.getApplicationId(), PackageConstants.PackageComponentType.SECTION.getIntValue()));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}
	
	public String showApplicationSearch()
	{
		try
		{
			addToValueStack("ZCAPP",MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()));
			this.settingpage=this.settingpage+"appsearchsetting.jsp";
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}

	/**
	 * Saves only Capture IP feature in the "Audit Settings" popup.
	 * Only app property 757 will be updated.
	 */
	public void saveAuditSettings() {
		PrintWriter out = null;
		
		try {
			out = response.getWriter();
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			String captureIP = getParam("captureIP");
			
			ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 757, captureIP);
			out.print("success");
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Error in saving Audit settings", e);
			out.print("error");
		}
		
	}

	public String showLayouts()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("ZCAPP",app);
			LayoutUtil.setLayoutDetails(request, getAppLinkName());

			addToValueStack("swidth",app.getScreenWidth());
			addToValueStack("dirValue",request.getAttribute("dirValue"));

			addToValueStack("layout",request.getAttribute("ltype"));
			addToValueStack("theme",request.getAttribute("selTheme"));
			addToValueStack("color",request.getAttribute("selColor"));

			addToValueStack("actThemeName",request.getAttribute("themeName"));
			addToValueStack("actThemeId",request.getAttribute("themeId"));
			addToValueStack("customList",request.getAttribute("customList"));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}

	public void saveLayout()
	{

		PrintWriter out=null;
		try
		{
			// Any non-numeric layout, theme, color or width throws before the writer is opened,
			// and the request ends in "error".
			int layout = Integer.parseInt(getParam("layout"));
			String theme = getParam("theme");
			int color = Integer.parseInt(getParam("color"));
			int swidth = Integer.parseInt(getParam("swidth"));
			// The theme is parsed only to classify it, and the original string is what gets saved.
			// "101" counts as custom and "100" as default.
			Long themeId=Long.parseLong(theme);
			// Theme ids above 100 are custom themes
			boolean isDefaultTheme=true;
			if(themeId > 100)
			{
				isDefaultTheme=false;	
			}
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out=response.getWriter();
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populatePageDetails.saveLayout(getAppLinkName(),  layout, theme, color, isDefaultTheme, swidth);
			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

    public void savePagesOrder()
	{
		PrintWriter out=null;
		try
		{
			// Binds request parameters onto this action's properties, including pageIdVsSeqNo. It
			// must run before the map is read below.
			BeanUtils.populate(this,getBindableParameters());
			// Content type and encoding are set before getWriter, because the servlet API ignores
			// a charset set after the writer is obtained.
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");	
			out=response.getWriter();
			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populatePageDetails.updatePageOrder(appBean, pageIdVsSeqNo);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}
	
	public String saveSectionOrder()
	{
		try
		{
			BeanUtils.populate(this,getBindableParameters());
			Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean sectionRefresh = false;
			if(deviceType==2 || deviceType==3) {
				DataObject dobj=ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(),deviceType);
				// No device-specific sections yet: create them and map the given ids onto the new sections
				if(dobj==null || dobj.isEmpty() || dobj.getRow("Application_Section")==null) {
					ZohoCreatorUtil.populateDeviceSectionAndPageComp(app,deviceType);
					Map<Long, Integer> sectionIdVsSeqNo = new HashMap<Long, Integer>();
					// Reloaded because the cached app does not hold the device sections that were
					// just created, so the lookups below would miss them.
					app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					// Maps each web section id onto the new device section with the same link
					// name. For example, {10→1}, where section 10 is "home" and the device copy of
					// "home" has id 55, becomes {55→1}.
					for (Long key : pageIdVsSeqNo.keySet()) {
						Integer seqNo = pageIdVsSeqNo.get(key);
						String sectionLinkName = app.getApplicationSectionEntity(key).getSectionLinkName();
						Application_Section appSection = app.getApplicationSectionDeviceEntity(sectionLinkName,deviceType);
						sectionIdVsSeqNo.put(appSection.getSectionId(),seqNo);
						// Device type 2 is tracked as a mobile section and 3 as a tablet section.
						PackageConstants.PackageComponentType packageCompType = deviceType==2?PackageConstants.PackageComponentType.MOBILE_SECTION:PackageConstants.PackageComponentType.TABLET_SECTION;
						AppUpdateManager.getInstance().updateModifiedTime(packageCompType.getIntValue(), appSection.getSectionId(), false);
					}
					// From here on the map is keyed by device section ids, which is what
					// updateSectionOrder expects for this device type.
					pageIdVsSeqNo=sectionIdVsSeqNo;
					sectionRefresh = true;
				}
			}
			populatePageDetails.updateSectionOrder(appBean, pageIdVsSeqNo, deviceType);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			// Extra change tracking, per device type, runs only with the new sandbox feature on
			// and for IDE apps.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
				AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageUtil.getSectionOrderTypeForDevice(deviceType), MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId());
			}
			// Reloaded so the view shows the order just saved.
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// Tells the view that device sections were created during this request and the whole
			// list must be redrawn.
			addToValueStack("sectionRefresh", sectionRefresh);
			addToValueStack("ZCAPP",app);
			addToValueStack(SectionUtil.getSectionDetails(app,deviceType));
			addToValueStack("deviceType",deviceType);
			addToValueStack("sectionComp",SectionUtil.getDeviceComponentDetails(app,deviceType));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}

    public void savePageComponentsOrder()
	{
		PrintWriter out=null;
		try
		{
			BeanUtils.populate(this,getBindableParameters());


			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");	
			out=response.getWriter();
			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populatePageDetails.updatePageComponentsOrder(appBean, pageId, pageCompIdVsSeqNo);
			
			// The containing page is always marked modified, whether or not any component is
			// tracked below.
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION.getIntValue(), pageId, true);
			// The application id is taken from the WebApplication row for this link name and
			// sharer.
			Long applicationId = (Long) AppCreatorUtil.getAppDetailsForAppLinkName(getAppLinkName(),getSharedByZUID().toString()).getRow("WebApplication").get("APPLICATION_ID");
			ZCUniqueComponents uniqueComponents=ZCUniqueComponents.getInstance(applicationId);
			// Per-component change tracking runs only when the app has unique-component entries to
			// resolve package types from.
			if(uniqueComponents.getUniqueComponentsEntities() != null && uniqueComponents.getUniqueComponentsEntities().hasNext())
			{
				for (Map.Entry<Long, Integer> pageComponentEntry : pageCompIdVsSeqNo.entrySet()) {
				int packageComponentType = uniqueComponents.getPackageComponentTypeFromPageComponentId(pageComponentEntry.getKey());
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType,pageComponentEntry.getKey(),true);
				}
			}
			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public String saveSectionPageComponentsOrder()
	{
		try
		{
			BeanUtils.populate(this,getBindableParameters());

			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			// A missing or non-numeric sectionId or deviceType throws here, and the request ends
			// in "error".
			Long sectionId = Long.parseLong(request.getParameter("sectionId"));
			Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean sectionRefresh = false;
			boolean isTracked = false;
			// For device types 2 and 3, the first edit on an app with no device sections creates
			// them. The client's ids then refer to web sections, so sectionId is resolved again.
			// Other device types use sectionId as sent.
			if(deviceType==2 || deviceType==3) {
				DataObject dobj=ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(),deviceType);
				if(dobj==null || dobj.isEmpty() || dobj.getRow("Application_Section")==null) {
					ZohoCreatorUtil.populateDeviceSectionAndPageComp(app,deviceType);
					// Resolve the device section that now holds the first given component
					Long compId = (Long) pageCompIdVsSeqNo.keySet().toArray()[0];
					sectionId = ZohoCreatorUtil.getSectionIdFromPageComponentId(compId, ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType));
					sectionRefresh = true;
					List<Application_Section> appSections = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationSectionList(deviceType);
					for (Application_Section section : appSections) {
						AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue(), section.getSectionId(), false);
					}
					// Every new device section and the section order are already marked modified,
					// so the single-section update after saving is skipped.
					isTracked = true;
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				}
			}
			populatePageDetails.updateSectionPageComponentsOrder(appBean, sectionId, pageCompIdVsSeqNo, deviceType);
			if(!isTracked) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue(), sectionId, true);
			}
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("sectionRefresh", sectionRefresh);
			addToValueStack("ZCAPP",app);
			addToValueStack(SectionUtil.getSectionDetails(app,deviceType));
			addToValueStack("deviceType",deviceType);
			addToValueStack("sectionComp",SectionUtil.getDeviceComponentDetails(app,deviceType));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		return "success";
	}

    public void updatePage()
	{
		PrintWriter out=null;
		try
		{
			String pageName=request.getParameter("pageName");
			String pageLinkName=request.getParameter("pageLinkName");
			String oldPageLinkName=request.getParameter("oldPageLinkName");
			

			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");	
			out=response.getWriter();
			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populatePageDetails.updatePageDetails(appBean, pageId, pageName, pageLinkName, oldPageLinkName);
			out.print("success");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public void updateSection()
	{
		PrintWriter out=null;
		try
		{
			String pageName=request.getParameter("pageName");
			String pageLinkName=request.getParameter("pageLinkName");
			String oldPageLinkName=request.getParameter("oldPageLinkName");
			Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
			ApplicationBean appBean= new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());

			out=response.getWriter();
			
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			boolean sectionRefresh = false;
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// Same lazy creation of device sections as in saveSectionOrder. pageId is then
			// remapped to the device section with the requested link name, and keeps its sent
			// value if none matches.
			if(deviceType==2 || deviceType==3) {
				DataObject dobj=ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(),deviceType);
				if(dobj==null || dobj.isEmpty() || dobj.getRow("Application_Section")==null) {
					ZohoCreatorUtil.populateDeviceSectionAndPageComp(app,deviceType);
					app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkName,deviceType);
					if(appSection!=null)
						pageId = appSection.getSectionId();
					List<Application_Section> appSections = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationSectionList(deviceType);
					for (Application_Section section : appSections) {
						AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue(), section.getSectionId(), false);
					}
					sectionRefresh=true;
				}
			}
			boolean isSuccess= populatePageDetails.updateSectionDetails(appBean, pageId, pageName, pageLinkName, oldPageLinkName, deviceType);
			if(isSuccess){
				if(ZohoCreatorUtil.isCreator5App(app)) {
					logger.log(Level.SEVERE, "***[Zia::: SectionUpdate -|- sectionId::: "+pageId+" -|- sectionName::: "+pageName+"]***");
				}
				JSONObject responseText=new JSONObject();
				app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
				addToValueStack(SectionUtil.getSectionDetails(app,deviceType));
				responseText.put("sectionRefresh", sectionRefresh);
				responseText.put("deviceType",deviceType);
				responseText.put("pageName",pageName);
				// The link name is read back from the stored section, not echoed from the request.
				responseText.put("pageLinkName",app.getApplicationSectionDeviceEntity(pageId,deviceType).getSectionLinkName());
				responseText.put("sectionComp",SectionUtil.getDeviceComponentDetails(app,deviceType));
				responseText.put("status","success");
	            CustomThemeUtil.getJSONWriter(response).write(responseText.toString());
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

}
