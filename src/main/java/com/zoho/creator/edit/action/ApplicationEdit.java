/*
 * Serves the application editor's action requests. Most methods load the application by its link
 * name through MetaManagerBeanImpl, then either write JSON or text straight to the response or
 * push values onto the value stack and return a result name for the view. editApp builds the main
 * editor state: developer and setup permissions, beta and walkthrough flags, onboarding detection,
 * page and component maps, the app migration, and the theme and appearance module for the device.
 * computeSectionsAndComponents caches its maps as request attributes, and editApp reads them back.
 * getAppearance delegates to the static getMetaInfoForComponent, which turns a page's stored
 * layout style string into width and margin values.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationEdit extends ApplicationEditBean {

	private static final long serialVersionUID = -6385415261376818550L;

	/**
	 * Records the bean's current deviceType against the application's id and writes nothing to the
	 * response. Any failure, such as an unknown app link name, is only logged.
	 */
	public void setDevice() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app;
			app = mmb.getApplication(this.getAppLinkName());
			AppCreatorUtil.setDeviceType(app.getApplicationId(), getDeviceType());
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	/**
	 * Writes the accordion component JSON for the app as the whole response body. An exception is
	 * logged and not rethrown, so the client may get an empty or partial body.
	 */
	public void fetchAccordian()
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app=null;
			app = mmb.getApplication(this.getAppLinkName());
			response.setContentType("application/json;charset=utf-8");
			// These headers mark the JSON as an attachment named response.json, so a browser
			// downloads it instead of rendering it; noopen also stops older Internet Explorer from
			// opening the download in place.
			response.setHeader("X-Download-Options", "noopen");
			response.setHeader("Content-Disposition", "attachment; filename=response.json");
			PrintWriter out = response.getWriter(); 
			out.print(MetaDataUtil.getAccordionCompJSON(app));
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}	
	}
	
	/**
	 * Unlike most methods here, this one does not catch exceptions, so failures from the IP lookup
	 * or the writer reach the caller.
	 */
	public void fetchIpInfo() throws Exception{
		JSONObject responseJson = BusinessUtil.ipDetailsNewJSON(request);
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(responseJson);
	}
	
	/**
	 * Returns the result name "c5workflowrestriction" only when the account is in C5 evaluation
	 * mode or the request flags a cloud function and a message text was found; in every other case
	 * it returns an empty string.
	 */
	public String c5WorkflowRestriction() throws Exception {
		String compName = request.getParameter("compName");
		if(compName == null) {
			compName = getText("zc.workflow.c4restriction.automationname");
		}
		
		if("workflow".equals(compName)) {
			compName = getText("zc.workflow.c4restriction.workflowname");
		}
		
		// Boolean.parseBoolean gives false for a missing parameter and for any value other than
		// "true" in any case.
		boolean isCloudFunction = Boolean.parseBoolean(request.getParameter("isCloudFunction"));
		boolean isC5EvalMode  = ZohoCreatorUtil.isC5EvalMode();
		if(isC5EvalMode || isCloudFunction) {
			// When both conditions hold, the cloud-function message takes priority over the
			// evaluation-mode one.
			String infoMsg = isCloudFunction ? getText("zc.workflow.c4restriction.faasfunction") : getText("zc.workflow.c4restriction.editactions");
			if(infoMsg != null) {
				setAccessRestrictionParameters(infoMsg, "zc-c4-noedit-workflow-icon", compName);//No I18N
				return "c5workflowrestriction";//No I18N
			}
		}
		return "";
	}
	
	/**
	 * Assembles the editor page state and always returns getSuccess(), even when an exception
	 * stops it partway, in which case the view receives only the values pushed before the failure.
	 */
	@SuppressWarnings("unchecked")
	public String editApp()
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app=null;
			// Set to true only for a Creator 5 app that has no page components; it later stops the
			// appearance module from replacing the "onboard" module name.
			boolean isOnBoard = Boolean.FALSE;
			app = mmb.getApplication(this.getAppLinkName());
			
			ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean();
			ZCAppResource resource = zohoCreatorBean.getResource(app.getApplicationId());
			String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
			Long loginUserId = zohoCreatorBean.getUserIdForEmailId(loginUserEmail);

			boolean isUserAppDeveloper = resource.isDeveloper(loginUserId);
			boolean isSetupPermitted = zohoCreatorBean.isSetupPermitted(loginUserId);
			
			CommonUtil.triggerWFMigration(request, this.getSharedBy(), app, "APPLICATION-EDIT");
			
			addToValueStack("ZCAPP", app);//No l18n
			// Pushes the default of false first; the onboarding branch below pushes true under the
			// same key.
			addToValueStack("isOnboard", Boolean.valueOf(false));//No l18n		
			addToValueStack("isNewPopulation", Boolean.valueOf(BusinessUtil.isNewPopulation())); //No I18N
			addToValueStack("isUserAppDeveloper",isUserAppDeveloper);
			addToValueStack("isSetupPermitted",isSetupPermitted);
			
			boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForAppOwner(app.getApplicationId());
			addToValueStack("showBetaFeaturePopup", Boolean.valueOf(hasUnseenFeature));
			if(hasUnseenFeature) {
				addToValueStack("BETAFEATURES",ZohoCreatorUtil.getBetaFeatures(true));
			}
			
			if(ZohoCreatorUtil.isCreator5App(app))
			{
				// Walkthrough is always off on-premise; elsewhere it is shown only when the user's
				// feature status for 500 is false.
				boolean showWalkThrough = ZohoCreatorUtil.IS_ONPREMISE ? false : !FeatureStatus.getFeatureStatus(getLoginUserZuid(), 500);//Disabling walkthrough in onpremise
				addToValueStack("showWalkthrough", Boolean.valueOf(showWalkThrough));//No l18n
				addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());//No l18n
				
				Iterator<Page_Component> components =app.getPageComponents();
				if(!components.hasNext()){
					isOnBoard = Boolean.TRUE;
						
					addToValueStack("isOnboard", Boolean.valueOf(true));
					addToValueStack("modulename", "onboard");
				}
				// Long.valueOf throws NumberFormatException when the sharedBy request attribute is
				// missing or not numeric, and the catch then skips every later step.
				setDeviceType(AppCreatorUtil.getCurrentDevice(Long.valueOf((String) request.getAttribute("sharedBy")), app, this.getDeviceType()));
			}
			
			// Must run before the two reads below, because it fills the PAGES and COMPONENTS
			// request attributes that those lines push.
			computeSectionsAndComponents(request, app);
			addToValueStack("isBackupFeatureEnabled", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MANUAL_BACKUP));
			
			addToValueStack("PAGES", request.getAttribute("PAGES"));//No I18N
			addToValueStack("COMPONENTS", request.getAttribute("COMPONENTS"));//No I18N
			
			logger.log(Level.SEVERE,"migrateOldAppToCreatorFive ");		
			logger.log(Level.SEVERE,"migrating...");		

			// Runs after the page and component maps are captured, so those maps reflect the
			// application as it was loaded at the start.
			ZohoCreatorUtil.migrateOldAppToCreatorFive(app);
			
			if(ZohoCreatorUtil.isCreator5App(app))
			{
				if (app.getUsedThemeEntity() != null)
				{
					// The account id comes from sharedBy parsed as a long; a non-numeric value
					// throws and ends the method through the catch.
					JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong( getSharedBy()), 0L, app.getUsedThemeEntity());
					addToValueStack("customThemeMeta",CustomThemeUtil.computeCustomThemeIconsJSON(config));
					addToValueStack(CustomThemeUtil.getConfigDetails(Long.parseLong( getSharedBy()), getLoginUserZuid(),app.getUsedThemeEntity()));
				}
				
				// Fetched again by id, so the device component details below are read from the
				// instance returned after migration and theme handling, not the one loaded at the
				// start.
				app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
				if(!isOnBoard) {
					// Device type 1 selects "webappearance"; 2 or 3 push mobile component JSON and
					// select "mobileappearance"; any other value leaves the module name unset
					// here.
					if(getDeviceType() == 1){
						addToValueStack("modulename", "webappearance");//No l18n
					}else if(getDeviceType() == 2 || getDeviceType() == 3){
						addToValueStack("mobileCompsJSON", SectionUtil.getDeviceComponentDetails(app, getDeviceType()));//No l18n
						addToValueStack("modulename", "mobileappearance");//No l18n
					}
				}
			}
			
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return getSuccess();
	}
	
	
	/**
	 * Prepares the new-component dialog: form and view lists, feature flags, the sheet import URL,
	 * payment and function details, and the form components. Exceptions are not caught.
	 */
	@SuppressWarnings("unchecked")
	public String newComponent() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
		addToValueStack("ZCAPP", app);//No I18N
		addToValueStack("formEntities", app.getFormEntitiesList());//No I18N
		addToValueStack("viewEntities", app.getViewEntitiesList());//No I18N
		addToValueStack("isBasedOnView", FeatureUtil.isFeatureEnabled(37)?1:0);//No I18N
		addToValueStack("sharedByDisp", this.getSharedByDisp());//No I18N
		addToValueStack("sharedByZUID", this.getSharedByZUID());//No I18N
		addToValueStack("disablePayment", AccountProfile.isC5PaymentRestricted());//No I18N
		addToValueStack("relatedTemplates", com.zoho.creator.iengine.util.CommonUtil.getRelatedTemplate());//No I18N
		addToValueStack("isBlueprintEnabled", BlueprintUtil.isBlueprintEnabled(app.getApplicationId()));//No I18N
		
		String scheme = request.getScheme() + "://";//No I18N
		
		String sheet2appDomain = DataModelConstants.INTEGRATIONSHEET2APP_DOMAIN;
		
		String creatorDomain = request.getServerName();
		String originServerUrl = scheme + creatorDomain;
		boolean isEnvironmentEnabled = SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(getAppLinkName());
		
		StringBuilder builder = new StringBuilder();
		if(!ZohoCreatorUtil.IS_ONPREMISE) {
			addToValueStack("relatedServices", ServiceUtil.getRelatedService());//No I18N
			// Cloud accounts use the "/import" path; on-premise uses "/sheetapp/home". Both then
			// get the same query string.
			builder.append(scheme).append(sheet2appDomain).append("/import");
		} else {
			builder.append(scheme).append(sheet2appDomain).append("/sheetapp/home");
		}
		builder.append("?from=creator");//No I18N
		builder.append("&importMode=ADD_FORM");//No I18N
		builder.append("&sharedBy="+this.getSharedByDisp());//No I18N
		builder.append("&is24HourFormat="+app.is24HourFormat()).append("");//No I18N
		builder.append("&appLinkName=").append(app.getApplicationLinkName());
		// Only the display name is URL-encoded; the link name and sharedBy are appended as they
		// are.
		builder.append("&appDisplayName=").append(URLEncoder.encode(app.getApplicationName(), "UTF-8"));//No I18N
		// The flag is added to the URL only when true; otherwise it is left out rather than sent
		// as false.
		if(isEnvironmentEnabled) {
			builder.append("&isEnvironmentEnabled=").append(isEnvironmentEnabled);//No I18N
		}
		// Passes the first label of the host as the callback, for example "creator.host.local"
		// gives "creator"; a host with no dot sends no callback.
		if(creatorDomain.indexOf(".") != -1) {
			builder.append("&callback=").append(creatorDomain.substring(0,creatorDomain.indexOf(".")));//No I18N
		}
		builder.append("&new_client=true");//No I18N
		builder.append("&frameorigin=").append(originServerUrl);//No I18N
		
		addToValueStack("originUrl",originServerUrl);//No I18N 
		addToValueStack("sheet2appDomain", sheet2appDomain);//No I18N
		addToValueStack("sheet2AppURL", builder.toString());//No I18N
		addToValueStack("isSheet2AppNewClient", "true");//No I18N
		addToValueStack("cloudPickerUrl",DataModelConstants.INTEGRATIONGADGETSURL);//No I18N

		boolean isC5PmtEnabled = FeatureStatusUtil.isC5PaymentEnabled();
		// The payment keys are pushed only when C5 payment is enabled, so a view must treat them
		// as possibly absent.
		if(isC5PmtEnabled) {
			addToValueStack("C5Payment", isC5PmtEnabled);//No I18N
			addToValueStack("hasPmtGateways",ConnectionUtil.getActivePaymentGateway() != null);//No I18N
			addToValueStack("categoryDetails",ServiceUtil.getCategoryByServices(ZCIntegService.ServiceCategory.PAYMENT,IntegrationContext.TaskService.PAYMENT_WORKFLOW));//No I18N

			String setupPageUrl = request.getScheme() + "://" + request.getServerName() + "/userhome/" + this.getSharedByDisp() + "/dashboard/setup#integrationpage";//No I18N
			addToValueStack("setupPage",setupPageUrl);//No I18N
		}

		Hashtable<String, Object> functionDets = DelugeUtil.getFunctionDetails(app.getApplicationId(), Long.valueOf(this.getSharedBy()));
		List<String> nS = (List<String>) functionDets.get("nameSpaces");
		addToValueStack("nameSpaces", nS);//No I18N
		addToValueStack("isCloudFunctionEnabled",AccountProfile.isZCloudFunctionEnabled());//No I18N
		addToValueStack("isCloudFunctionRestricted",AccountProfile.isCloudFunctionRestricted());//No I18N

		// org.json's get throws JSONException when "forms" is missing, and that exception leaves
		// this method.
		JSONObject mainCompJson = (JSONObject)MetaDataUtil.getPageCompJSON(app);
		
		addToValueStack("formComp", (JSONArray)mainCompJson.get("forms"));//No I18N

		addToValueStack("isSandBoxApp",SandboxUtil.isSandboxApp(app));//No I18N
		addToValueStack("isEnvironmentEnabled",isEnvironmentEnabled);//No I18N
		
		return "success";//No l18n
	}

	/**
	 * Builds two maps in section order from getApplicationSectionItr(1): section link name to
	 * section name, and section link name to a map of component name to display name. Each map is
	 * stored as a request attribute only when that attribute is absent, so a value already set
	 * earlier in the request is kept. LinkedHashMap keeps the order; a repeated key replaces the
	 * earlier value but keeps its first position.
	 */
	private void computeSectionsAndComponents(HttpServletRequest request, ZCApplication app) throws Exception{
		Iterator<Application_Section> sectionsIterator = null;
		
		if(request.getAttribute("PAGES") == null){ //No I18N
			sectionsIterator = app.getApplicationSectionItr(1);
			Map<String, String> sectionsMap = new LinkedHashMap<String, String>();
			for(;sectionsIterator.hasNext();){
				Application_Section oneSection = sectionsIterator.next();
					sectionsMap.put(oneSection.getSectionLinkName(), oneSection.getSectionName());
			}
			request.setAttribute("PAGES", sectionsMap); //No I18N
		}
		
		if(request.getAttribute("COMPONENTS") == null ) {
			LinkedHashMap<String, LinkedHashMap<String, String>> pageComponents = new LinkedHashMap<String, LinkedHashMap<String, String>>();
			// A new iterator is needed because the one above is either used up or was never
			// created when PAGES was already set.
			sectionsIterator = app.getApplicationSectionItr(1);
			while (sectionsIterator.hasNext()) {
				Application_Section page = sectionsIterator.next();
				Iterator<Page_Component> pageComponentsIterator = app.getPageComponents(page);
				LinkedHashMap<String, String> components = new LinkedHashMap<String, String>();
				while (pageComponentsIterator.hasNext()) {
					Page_Component pageComponent = (Page_Component) pageComponentsIterator.next();
						components.put(pageComponent.getComponentName(), pageComponent.getDisplayName());
				}
				pageComponents.put(page.getSectionLinkName(), components);
			}
			request.setAttribute("COMPONENTS", pageComponents); //No I18N
		}
	}
	/**
	 * Pushes the app, the current plan number and the support-page flag; errors are only logged,
	 * and "success" is still returned.
	 */
	@SuppressWarnings("unchecked")
	public String support() {
		try {
			addToValueStack("ZCAPP", MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName()));//No I18N
			addToValueStack("zcAccountPlan", ZCPlanMeta.getInstance().getCurrentPlanNo());//No I18N
			addToValueStack("isSupportPage",true);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "success";
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException when compType is missing or not numeric. Types
	 * 1, 2 and 3 map to the form, report and page views, and any other number falls back to
	 * "success".
	 */
	@SuppressWarnings("unchecked")
	public String getAppearance() throws Exception
	{
		Integer compType = Integer.parseInt(request.getParameter("compType")); //No I18N
		String componentLinkName = request.getParameter("compLinkName"); //No I18N
		addToValueStack(getMetaInfoForComponent(this.getAppLinkName(), componentLinkName, compType));
		addToValueStack("deviceType", this.getDeviceType());
		if (compType.intValue() == 1) {
			return "c5_form";
		}
		if (compType.intValue() == 2) {
			return "c5_report";
		}
		if (compType.intValue() == 3) {
			return "c5_page";
		}
		return "success";
	}
	
	/**
	 * Returns an ordered map with ZCAPP plus type-specific settings, which are added only when the
	 * component link name resolves to an entity. Any exception, including a null compType unboxed
	 * by the switch or a style missing an expected key, returns an empty map with no ZCAPP. A
	 * compType other than 1 to 3 yields only ZCAPP.
	 */
	@SuppressWarnings("unchecked")
	public static final Map<String, Object> getMetaInfoForComponent(String appLinkName, String componentLinkName, Integer compType)
	{
		Map returnMap ;
		try
		{
			JSONObject deviceConfJson;
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(appLinkName);
			returnMap = new LinkedHashMap();
			returnMap.put("ZCAPP", zcapp);
			Page_Component entity = zcapp.getPageComponentEntity(componentLinkName);
			Long componentId = entity == null ? null : entity.getPageComponentId();
			switch (compType)
			{
			case 1:
				returnMap.put("compTypeName", "form");
				if (componentId != null)
				{
					ZCForm form = mmb.getForm(componentId);
					returnMap.put("colLayout", form.getColumnLayout());
					returnMap.put("labelAlignment", Integer.valueOf(form.getAlignment().getIntValue()));
				}
				break;
			case 2:
				returnMap.put("compTypeName", "report");
				if (componentId != null)
				{
					ZCView view = mmb.getView(componentId);
					returnMap.put("reportType", view.getType());
				}
				break;
			case 3:
				returnMap.put("compTypeName", "page");
				if (componentId != null) {
					ZCPage zcpageobj = (ZCPage)mmb.getZCPage(componentId);
					// Always reads device configuration 1, whatever device type the caller is
					// working with.
					String deviceConf = zcpageobj.getDeviceConfig(1);
					if (deviceConf != null) {
						deviceConfJson = new JSONObject(deviceConf);
						// Layout settings may be nested under "layout" or sit at the top level
						JSONObject deviceConfLayoutJson = deviceConfJson.optJSONObject("layout") != null ? deviceConfJson.getJSONObject("layout"): deviceConfJson;
						returnMap.put("design", deviceConfLayoutJson.get("design"));
						returnMap.put("displayType", deviceConfLayoutJson.get("displayType"));
						String style = (String)deviceConfLayoutJson.get("style");
						// For a fixed design, width is the text after "width:". For example,
						// "width:1200px;padding-top:30px;padding-bottom:10px" gives width "1200",
						// fixedmarginTop "30" and fixedmarginBottom "10", while the plain margins
						// are forced to "0".
						if (deviceConfLayoutJson.get("design").equals("fixed")) {
							String width = style.split("width:")[1];
							// The check looks at the whole rest of the style, not only the width.
							// When no "px" follows, the defaults 980, 20 and 20 are used.
							if (width.contains("px")) {
								width = width.split("px")[0];
								returnMap.put("fixedmarginTop", style.split("padding-top:")[1].split("px")[0]);
								returnMap.put("fixedmarginBottom", style.split("padding-bottom:")[1].split("px")[0]);
							}
							else {
								width = "980";
								returnMap.put("fixedmarginTop", "20");
								returnMap.put("fixedmarginBottom", "20");
							}
							returnMap.put("marginTop", "0");
							returnMap.put("marginBottom", "0");
							returnMap.put("width", width);
							returnMap.put("marginLeft", "0");
							returnMap.put("marginRight", "0");
						}
						else {
							// For other designs, margins come from padding-* when the style
							// mentions padding anywhere, otherwise from margin-*. For example,
							// "margin-top:10px" gives marginTop "10". Width and fixed margins take
							// the 980 and 20 defaults.
							String temp = style.contains("padding") ? "padding" : "margin";
							returnMap.put("marginRight", style.split(temp + "-right:")[1].split("px")[0]);
							returnMap.put("marginLeft", style.split(temp + "-left:")[1].split("px")[0]);
							returnMap.put("marginTop", style.split(temp + "-top:")[1].split("px")[0]);
							returnMap.put("marginBottom", style.split(temp + "-bottom:")[1].split("px")[0]);
							returnMap.put("width", "980");
							returnMap.put("fixedmarginTop", "20");
							returnMap.put("fixedmarginBottom", "20");
						}
					}
					else {
						// A page with no stored configuration gets a fluid card layout with zero
						// margins and the same width defaults.
						returnMap.put("design", "fluid");
						returnMap.put("displayType", "card");
						returnMap.put("marginTop", "0");
						returnMap.put("marginBottom", "0");
						returnMap.put("marginLeft", "0");
						returnMap.put("marginRight", "0");
						returnMap.put("width", "980");
						returnMap.put("fixedmarginTop", "20");
						returnMap.put("fixedmarginBottom", "20");
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Exception while computing basicMetaInfo::" + e.getMessage(), e);
			return Collections.EMPTY_MAP;
		}
		return returnMap;
	}
	
	/**
	 * Passes the raw params string and the isreverse flag (false when absent) to the address
	 * lookup and prints its result as is.
	 */
	public void getZMapResponse() throws Exception{
		response.getWriter().print(AddressUtil.getMapApiResponse(request.getParameter("params"), Boolean.parseBoolean(request.getParameter("isreverse"))));
	}

}
