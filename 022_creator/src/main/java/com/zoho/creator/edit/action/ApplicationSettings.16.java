package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.SharingRules.RuleContext;
import com.zoho.creator.authorization.SharingRules.RulesProcessor;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCGroup;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

/**
 * Settings actions for pages, sections and data sharing rules. The void handlers write plain
 * "success" or "error" text; the others return view result names.
 */
public class ApplicationSettings extends ApplicationEditBean {

	private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());

	/**
	 * Id of the page or section the page and section handlers act on.
	 */
	Long pageId = null;

	public void showHidePage(){
		PrintWriter out = null;
		try{
			// A missing value or anything other than "true" (case-insensitive) parses as false,
			// which hides the page.
			Boolean showPage = Boolean.parseBoolean(request.getParameter("show"));
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populatePageDetails.updatePageVisibility(appBean, pageId, showPage);
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public void deletePage(){
		PrintWriter out = null;
		ZCApplication app  = null;
		try{
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Application_Page appPage = app.getApplicationPageEntity(pageId);
			// A page is deleted only if it exists and has no components; otherwise control falls
			// through to the trailing "error".
			if(appPage != null && !app.getPageComponents(appPage).hasNext()){
				ApplicationBean appBean = new ApplicationBean();
				appBean.setAppLinkName(getAppLinkName());
				appBean.setOwnerZUID(getSharedByZUID());
				PopulationBean populatePageDetails = (PopulationBean)BeanUtil.lookup("PopulationBean");
				populatePageDetails.deletePage(appBean, pageId, app.getApplicationId());
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
				// The package change log is written only when the update manager asks for it; name
				// and link name come from the entity read before deletion.
				if(appUpdateManager.getIsUpdateNeeded()) {
					JSONObject moreInfo = new JSONObject();
					moreInfo.put("displayName",appPage.getPageName());
					moreInfo.put("linkName",appPage.getPageLinkName());
					if (ZohoCreatorUtil.isCreator5App(app)) {
						PackageConstants.PackageComponentType compType = PackageConstants.PackageComponentType.SECTIONC5;
					}
					else{
						appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.SECTION, pageId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreInfo.toString());
					}
				}
				out.print("success");
				// Returns so the trailing "error" is written only on the failure paths.
				return;
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		out.print("error");
	}

	public void deleteSection(){
		PrintWriter out = null;
		ZCApplication app = null;
		try{
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(getAppLinkName());
			appBean.setOwnerZUID(getSharedByZUID());
			PopulationBean populatePageDetails = (PopulationBean)BeanUtil.lookup("PopulationBean");
			// The section entity and its device type are read before deletion so the name, link
			// name and component type are still available for the change record.
			Application_Section applicationSection = app.getApplicationSectionEntity(pageId);
			int deviceType = applicationSection.getAppDeviceConfigIdBean().getDeviceType();
			String responseMessage = populatePageDetails.deleteSection(appBean, pageId, app.getApplicationId());
			// deleteSection signals failure only with the exact string "error"; any other message
			// counts as success and is sent back unchanged.
			if(!responseMessage.equals("error")){
				JSONObject sectionDeletionInfo = new JSONObject();
				App_Device_Config appDeviceConfig = app.getAppDeviceConfigEntity(applicationSection.getAppDeviceConfigId());
				sectionDeletionInfo.put("displayName",applicationSection.getSectionName());
				sectionDeletionInfo.put("linkName",applicationSection.getSectionLinkName());
				sectionDeletionInfo.put("deviceType",appDeviceConfig.getDeviceType());
				AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType), pageId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,sectionDeletionInfo.toString());
				// With the new sandbox on an IDE app, the deletion is also recorded in the v2
				// package deleted-components list.
				if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
					AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForDeviceSection(deviceType), applicationSection.getSectionId(), null);
				}
			}
			out.print(responseMessage);
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public String addPage() {
		ZCApplication app = null;
		try {
			app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName()); 
			String pageName = request.getParameter("pageName");
			String pageLinkName = request.getParameter("pageLinkName");
			// Defaults to device type 1 when the parameter is absent; a non-numeric value throws
			// and ends in "error".
			Integer deviceType = request.getParameter("deviceType") != null ? Integer.parseInt(request.getParameter("deviceType")) : 1;
			boolean sectionRefresh = false;
			PopulationBean populatePageDetails = (PopulationBean)BeanUtil.lookup("PopulationBean");
			// Device types 2 and 3 need their own section set, so when none exists yet it is
			// created first and every new section plus the section order is recorded as changed.
			if (deviceType == 2 || deviceType == 3) {
				DataObject dobj = ZohoCreatorUtil.getDeviceSectionDO(app.getApplicationId(), deviceType);
				if (dobj == null || dobj.isEmpty() || dobj.getRow("Application_Section") == null) {
					ZohoCreatorUtil.populateDeviceSectionAndPageComp(app, deviceType);
					sectionRefresh = true;

					// Fetched again because populating the device sections changed the application
					// metadata.
					List<Application_Section> appSections =  MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName()).getApplicationSectionList(deviceType);
					for(Application_Section section : appSections) {
						AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageUtil.getPackageComponentTypeForDevice(deviceType.intValue()).getIntValue()),section.getSectionId(),false);
					}

					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName()).getApplicationId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				}
			}
			Row pageRow = populatePageDetails.addSection(app, pageName, pageLinkName, deviceType);
			JSONObject pageDetails = new JSONObject();
			pageDetails.put("PAGELINKNAME",pageRow.get("SECTION_LINK_NAME"));
			pageDetails.put("PAGENAME",pageRow.get("SECTION_NAME"));
			// Concatenated with an empty string so the id goes to the client as a string.
			pageDetails.put("PAGEID",pageRow.get("SECTION_ID")+"");
			pageDetails.put("ISHIDDEN",pageRow.get("IS_HIDDEN"));
			// Fetched again so the value stack reflects the section just added.
			app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			// Tells the view that the whole device section list was just created, not only the one
			// section.
			addToValueStack("sectionRefresh", Boolean.valueOf(sectionRefresh));
			addToValueStack("ZCAPP", app);
			addToValueStack(SectionUtil.getSectionDetails(app, deviceType));
			addToValueStack("deviceType", deviceType);
			addToValueStack("sectionComp", SectionUtil.getDeviceComponentDetails(app, deviceType));
			addToValueStack("pageDetails",pageDetails);
			return "success";
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return "error";
	}
	
	public void addSection(){
		PrintWriter out = null;
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			String pageName = request.getParameter("pageName");
			String pageLinkName = request.getParameter("pageLinkName");
			Integer deviceType = request.getParameter("deviceType") != null ? Integer.parseInt(request.getParameter("deviceType")) : 1;
			PopulationBean populatePageDetails = (PopulationBean)BeanUtil.lookup("PopulationBean");
			
			populatePageDetails.addSection(app, pageName, pageLinkName, deviceType);
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			out.print("error");
		}
	}

	/**
	 * Prepares the new-rule view: Creator 5 apps also get the form list and the "datashare"
	 * result, others "success"; an exception also yields "success".
	 */
	public String showNewSharingRule(){

		Long appId = this.getAppId();
		Long formId = this.getFormId();

		try{
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCResource zcResource = mmbi.getResource(appId);
			ZCGroup zcgroup = mmbi.getGroupByAppId(appId);
			mmbi.getAccount();
			ZCApplication app  = mmbi.getApplication(appId);;
			
			List<Roles> roles = IteratorUtils.toList(zcResource.getRoleEntities());
			List<Groups> groups = IteratorUtils.toList(zcgroup.getGroupEntities());

			if(formId != null){
				ZCForm zcform = mmbi.getForm(formId);
				this.setZCForm(zcform);
				List<Long> formComponentIds = zcform.getUserDefinedFormComponentIds();
				// Maps each field's label name to [display name, component type]; a repeated label
				// name keeps only the last field.
				HashMap hm = new HashMap();

				for(Long formComponentId: formComponentIds){
					List fieldProperties = new ArrayList();
					fieldProperties.add(zcform.getFormComponentDisplayName(formComponentId));//Display Name
					fieldProperties.add(zcform.getFormComponentComponentType(formComponentId));//Component type
					hm.put(zcform.getFormComponentLabelName(formComponentId), fieldProperties); 
				}
				this.addToValueStack("displayName",zcform.getDisplayName());
				this.addToValueStack("hm",hm);

			}
			this.addToValueStack("formId",formId);
			// Roles are sorted case-insensitively by name; groups keep the iterator's order.
			Collections.sort(roles, (p1,p2) -> p1.getName().compareToIgnoreCase(p2.getName()));
			this.addToValueStack("roles", roles);
			this.addToValueStack("groups", groups);

			Set<Long> userIds = TempAppUserDetails.getAppUserIds(appId);
			Map<Long, String> userid_vs_username = new HashMap<>();
			for (Long userid : userIds) {
				userid_vs_username.put(userid,
						ZCAccountUsers.getInstance().getUserName(userid));
			}
			this.addToValueStack("userIds", userIds);
			this.addToValueStack("userNames", userid_vs_username);
			this.addToValueStack("APPID", appId);
			if(!ZohoCreatorUtil.isCreator5App(app)){
				return "success";
			}else {
				this.addToValueStack("MODULES",app.getFormEntitiesList());
				return "datashare";
			}
		}catch(Exception e){
			
			LOGGER.log(Level.SEVERE,"Exception",e);
			
		}
		return "success";
		
	}

	/**
	 * Sets the update flag, then reuses the create path, which also sets the rule id when the flag
	 * is on.
	 */
	public String updateSharingRule(){
		this.setUpdate(true);
		return this.createSharingRule();
	}
	
	
	/**
	 * Builds one rule from the request. Type codes 1 = group, 2 or 3 = role, 4 = user; any other
	 * code leaves the id null. Rule type 1 shares from such an entity, any other type from a
	 * criteria expression.
	 */
	public String createSharingRule()
	{
		Long appId = this.getAppId();
		Long formId = this.getFormId();
		Integer sharedFromType = this.getSharedFromType();
		Integer sharedToType = this.getSharedToType();
		// levelOfAccess must be present and numeric, because this parse runs before the try, so a
		// missing or non-numeric value leaves the method as an exception instead of reaching
		// showDataSharing.
		this.setLevelOfAccess(Integer.parseInt(request.getParameter("levelOfAccess").toString()));
		Long sharedFromId = null;
		Long sharedToId = null;
		String sharedFromColumn = null;
		String sharedToColumn = null;

		try{
			
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(appId);
			Long scopeId = mmbi.getZohoSpaceId();
			SharingRulesUpdateContext mainContext = null;
			RuleContext ruleContext = new RuleContext();
			ruleContext.setRuleName(this.getRuleName());
			ruleContext.setPageCompId(formId);
			ruleContext.setLevelOfAccess(this.getLevelOfAccess().toString());
			ruleContext.setSharedFromType(sharedFromType.toString());
			ruleContext.setSharedToType(sharedToType.toString());
			ruleContext.setRuleType(getRuleType().toString());
			if(getRuleType().equals(Integer.parseInt("1"))){
				if(sharedFromType.equals(1)){
					sharedFromId = this.getSharedFromGroup();
				}
				else if(sharedFromType.equals(2) || sharedFromType.equals(3)){
					sharedFromId = this.getSharedFromRole();
				}
				else if(sharedFromType.equals(4)){
					sharedFromId = this.getSharedFromUser();
				}
				ruleContext.setSharedFromId(sharedFromId);

			}
			else{
				// For criteria rules the boolean expression built from the criteria string serves
				// as the shared-from id, and the local sharedFromId stays null, so the same-value
				// check below never applies to them.
				String criString = this.getCriteriaBuilderMap("key").getCriteriaString();
				ZCForm zcform = mmbi.getForm(formId);
				FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(scopeId), app.getApplicationLinkName(), zcform.getFormLinkName(), null, true);
				HashMap<String,Object> expressionHash = DelugePopulationUtil.populateBooleanExpression(criString, (DelugeFormBean)formBean);
				Long expressionId = (Long)expressionHash.get("booleanExpressionID");
				ruleContext.setSharedFromId(expressionId);
			}

			if(sharedToType.equals(1)){
				sharedToId = this.getSharedToGroup();
			}
			else if(sharedToType.equals(2)|| sharedToType.equals(3)){
				sharedToId = this.getSharedToRole();
			}
			else if(sharedToType.equals(4)){
				sharedToId = this.getSharedToUser();
			}
			ruleContext.setSharedToId(sharedToId);
			
			
			if(sharedFromType == sharedToType && sharedFromId != null && sharedFromId.equals(sharedToId)){
				// This exception is caught below and only logged, so the user still lands on the
				// data sharing page.
				throw new Exception(AppCreatorUtil.getMessage(request, "zc.settings.builder.users.datasharing.samevalue"));
			}
			
			if(this.getIsUpdate()){
				mainContext = new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.UPDATE);
				ruleContext.setRuleId(this.getRuleId());
			}
			else{
				mainContext = new SharingRulesUpdateContext(SharingRulesUpdateContext.RuleAction.CREATE);
			}

			mainContext.setAppId(appId);
			mainContext.setLoginUserId(AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
			List<Page_Component> pageCompIds = new ArrayList<Page_Component>();

			List<Form> formsList = new ArrayList<Form>();

			app.getPageComponents().forEachRemaining(pageCompIds::add);

			app.getFormEntities().forEachRemaining(formsList::add);

			Predicate<Long> isForm = componentId -> formsList.stream().anyMatch(form -> componentId.equals(form.getFormId())) ;

			// Keeps only page components whose id is also a form id, so the rules see forms alone;
			// each component is checked against the whole form list.
			pageCompIds.retainAll(pageCompIds.stream().filter(comp -> isForm.test(comp.getPageComponentId())).collect(Collectors.toList()));
			mainContext.setFormEntities(pageCompIds);

			RulesProcessor ruleProcessor = new RulesProcessor(mainContext);
			// The rule and the main context are linked both ways before processing starts.
			mainContext.addRuleContext(ruleContext);
			ruleContext.setParentRuleContext(mainContext);

			ruleProcessor.processRuleContext();
			ruleProcessor.process();

			// Only the first error is shown, and this path returns without going through
			// showDataSharing.
			if(!mainContext.getErrors().isEmpty()){
				this.addToValueStack("ERROR", mainContext.getErrors().get(0));
				if(!ZohoCreatorUtil.isCreator5App(app)) {
					return "success";
				}else {
					return "sharerule";
				}
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception",e);
			
		}
		// Both a successful save and any caught exception end on the data sharing view.
		return this.showDataSharing();

	}

}
