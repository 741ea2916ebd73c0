/*
 * Serves the web endpoints behind an application's language and translation settings, all working
 * on the application named by getAppLinkName(). Page handlers load the ZCApplication through
 * MetaManagerBeanImpl, gather rows as hash maps, push them onto the value stack and return
 * SUCCESS, or ERROR if anything throws. Update handlers read request parameters and pass them to
 * TranslationUtil or ApplicationProperties. They then write "success" or "error" as a UTF-8
 * text/html body instead of returning a result. changeTranslateComponent parses the stored
 * translation file as JSON and pairs each component with its translation under keys such as
 * "Form.<id>". The request, response, logger and value stack all come from ApplicationEditBean.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.View_Component;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Every public method is a separate endpoint with no state kept between calls; each one reloads
 * the application itself and catches every exception it raises.
 */
public class LanguageSettings extends ApplicationEditBean {
	
	private static final long serialVersionUID = -6129524341187032045L;
	
	/**
	 * Returns whatever showLanguages returns. That method already catches its own exceptions, so
	 * the result here is SUCCESS or ERROR.
	 */
	public String showTranslateWorkbench(){

		try{
			return this.showLanguages();
		}
		catch(Exception exep){
			logger.log(Level.SEVERE, exep.getMessage(), exep);
			return ERROR;
		}
	}

	/**
	 * Writes no response body, and on failure logs only the message, not the stack trace.
	 */
	public void updateRTLStatus() {
		try {
			String language = request.getParameter("language");
      String appLinkName = this.getAppLinkName();
      // Boolean.valueOf yields true only for "true" in any letter case. A missing or other value
      // therefore stores direction 0.
      boolean booleanDirectionStatus = Boolean.valueOf(request.getParameter("status"));
      // Maps the flag to the stored number: true becomes 1 and false becomes 0. showLanguages
      // reads direction 1 back as the toggle being on.
      int direction = booleanDirectionStatus == true ? 1 : 0;
			TranslationUtil.updateRTLStatus(appLinkName, language, direction);
		} 
		catch (Exception exep) {
			logger.log(Level.SEVERE, "Exception in Updating RTL status" + exep.getMessage());
		}
	}
	
	/**
	 * Builds the language overview page: one row per configured language, plus the application's
	 * default language settings.
	 */
	public String showLanguages(){

		try{
	        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
	        ZCApplication app = mmbi.getApplication(this.getAppLinkName());
	        // The plan check runs before any rows are built. When MULTI_LANGUAGE is off, the page
	        // gets isTranslationEnabled=false and ERROR, and no language data.
	        if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MULTI_LANGUAGE)) {
	        	this.addToValueStack("isTranslationEnabled", Boolean.valueOf(false));
	        	return ERROR;
	        }
	        
	        List<HashMap<String, Object>> languageList = new ArrayList<HashMap<String, Object>>();
	        
	        Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();
	        while(languages.hasNext()){
	        	Application_Languages language = languages.next();
	        	
	        	HashMap<String, Object> hash = new HashMap<String, Object>();
	        	// The display name comes from TranslationUtil's language map by code. A code
	        	// missing from that map gives a null "language" entry while "languageCode" still
	        	// holds the code.
	        	hash.put("language", TranslationUtil.getLanguageMap().get(language.getLanguage()));
	        	hash.put("status", language.getStatus());
	        	hash.put("languageCode", language.getLanguage());
	        	hash.put("autoTranslate", language.getAutoTranslate());
        		boolean isRTLSupported = LiveUtil.isRTLSupported(language.getLanguage());
        		hash.put("isRTLSupported", isRTLSupported);
        		// "toggleStatus" is set only for right-to-left languages, so the template must
        		// allow that key to be absent. If such a language has a null direction, intValue()
        		// throws and the whole page returns ERROR.
        		if(isRTLSupported){
        			hash.put("toggleStatus", (language.getDirection().intValue() == 1)?true:false);
        		}
	        	languageList.add(hash);
	        }
	        this.addToValueStack("ZCAPP", app);
	        this.addToValueStack("languageList", languageList);
	        this.addToValueStack("lang_without_login", app.getLangaugeWithoutLogin());
	        this.addToValueStack("lang_with_login", app.getLangaugeWithLogin());
	        // Reads app property 10051, the same key that setDefaultUserChoice writes.
	        // getSharedBy() must parse as a long; otherwise the NumberFormatException sends the
	        // page to ERROR.
	        this.addToValueStack("userChoiceDefaultLang", ApplicationProperties.getAppProperty(Long.parseLong(this.getSharedBy()), app.getApplicationId(), 10051));
	        this.addToValueStack("isTranslationEnabled", Boolean.valueOf(true));
	        		
			return SUCCESS;
		}
		catch(Exception exep){
			logger.log(Level.SEVERE, exep.getMessage(), exep);
			return ERROR;
		}
	}
	
	/**
	 * Prepares the translation editor: a list of languages plus the form and report lists used to
	 * pick a component.
	 */
	public String showTranslate(){
		
		try{

	        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
	        ZCApplication app = mmbi.getApplication(this.getAppLinkName());

	        List<HashMap<String, String>> languageList = new ArrayList<HashMap<String, String>>();
	        
	        Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();
	        while(languages.hasNext()){
	        	Application_Languages language = languages.next();
	        	
	        	HashMap<String, String> hash = new HashMap<String, String>();
	        	hash.put("language", TranslationUtil.getLanguageMap().get(language.getLanguage()));
	        	hash.put("languageValue", language.getLanguage());
	        	// Status is shown as the literal text "Active" or "InActive" rather than a
	        	// boolean, unlike in showLanguages.
	        	hash.put("status", language.getStatus()?"Active":"InActive");
	        	languageList.add(hash);
	        }
	        
	        this.addToValueStack("languageList", languageList);
			this.addToValueStack("formList", app.getFormEntitiesList());
			this.addToValueStack("reportList", app.getViewEntitiesList());
			
			return SUCCESS;
		}
		catch(Exception exep){
            logger.log(Level.SEVERE, exep.getMessage(), exep);
			return ERROR;
		}
	}
	
	/**
	 * Only forwards to the add-language view; it loads no data.
	 */
	public String showAddLanguage(){
		return SUCCESS;
	}
	
	public void addLanguage(){
		PrintWriter out = null;

		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			String language = request.getParameter("chosenLanguage");
			// A missing autoTranslate parameter parses to false.
			Boolean autoTranslate = Boolean.valueOf(request.getParameter("autoTranslate"));
			String retMsg = TranslationUtil.addLanguage(this.getAppLinkName(), language, autoTranslate, this.getSharedBy());

			// The body is whatever message TranslationUtil.addLanguage returns, so the client must
			// handle those values as well as "error".
			out.print(retMsg);
		}
		catch(Exception exep){
			logger.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [TRANSLATION] Exception in Adding Language ::: "+ exep);
			out.print("error");
		}
	}
	
	/**
	 * Removes one language by code and, for sandbox IDE apps, records the removal for packaging.
	 */
	public void deleteLanguage(){
		PrintWriter out = null;
		
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			String language = request.getParameter("language");
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
	        ZCApplication zcapp = mmbi.getApplication(this.getAppLinkName());
	        
	        // The language id is read before deletion so the packaging record below can refer to
	        // it. If the code has no language entity, this line throws, nothing is deleted and
	        // "error" is printed.
	        Long languageId = zcapp.getApplicationLanguageEntity(language).getLanguageId();
	        
			TranslationUtil.deleteLanguage(zcapp.getApplicationId(), language);
			
		    // Both checks must pass: the new sandbox feature is on and the application is an IDE
		    // app. Then the deleted language id is recorded under the LOCALIZATIONADDITION
		    // component type.
		    if (FeatureStatusUtil.isNewSandboxEnabled()) {
		    	if(EnvironmentUtil.isIdeApp(zcapp.getApplicationId())){
		    		AppUpdateManager.getInstance(zcapp.getApplicationId()).updateDeletedComponents(PackageConstants.PackageComponentTypes.LOCALIZATIONADDITION, languageId, null);
		    	}
		    }
			
			out.print("success");
		}
		catch(Exception exep){
            logger.log(Level.SEVERE, exep.getMessage(), exep);
			out.print("error");
		}
	}
	
	public void changeLanguageStatus(){
		PrintWriter out = null;
		
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			String language = request.getParameter("language");
			// The status text is passed through unparsed; TranslationUtil decides what values it
			// accepts.
			String status = request.getParameter("status");
		
			TranslationUtil.changeLanguageStatus(this.getAppLinkName(), language, status);
			
			out.print("success");
		}
		catch(Exception exep){
            logger.log(Level.SEVERE, exep.getMessage(), exep);
			out.print("error");
		}
	}

	public void changeAutoTranslate(){
		PrintWriter out = null;
		
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			String language = request.getParameter("language");
			
			// Only the language code is sent. The call is named as a change rather than a set, and
			// the request carries no target value.
			TranslationUtil.changeAutoTranslate(this.getAppLinkName(), language);
			
			out.print("success");
		}
		catch(Exception exep){
            logger.log(Level.SEVERE, exep.getMessage(), exep);
			out.print("error");
		}
	}
	
	/**
	 * Lists translatable items of one kind, chosen by groupType, for one language. Each row has
	 * componentName (the source text) and componentLinkName (an identifier for the client). It
	 * also has translatedValue when the translation file holds an entry for that item. A groupType
	 * with no case (for example 10 or 12) leaves the list empty and still returns SUCCESS. A
	 * non-numeric groupType returns ERROR.
	 */
	public String changeTranslateComponent(){
		
		try{
			int groupType = Integer.parseInt(request.getParameter("groupType"));
			String language = request.getParameter("language");
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(this.getAppLinkName());

			JSONObject contentJson = new JSONObject(); 
			List<HashMap<String, String>> contentList = new ArrayList<HashMap<String,String>>();
			// With no translation file stored for the language, contentJson stays empty, so no row
			// gets translatedValue and every item appears untranslated.
			Long fileId = app.getTranslationFileId(language);
			if(fileId != null){
				String translateContent = TemplatesUtil.getInstance().getFileContent(fileId);
				contentJson = new JSONObject(translateContent);
			}

			switch(groupType){
				case 1 :	
					HashMap<String, String> hash = new HashMap<String, String>();
					hash.put("componentName", app.getApplicationName());
					hash.put("componentLinkName", app.getApplicationLinkName());
					// Translation keys join a type prefix and a numeric id. For example,
					// application id 5 is looked up as "App.5".
					if(contentJson.has("App." + app.getApplicationId())){
						hash.put("translatedValue", contentJson.get("App." + app.getApplicationId()).toString());
					}
					
					contentList.add(hash);
					break;
					
				case 2:
					// Sections use the "Section." prefix with the page id. The link name sent to
					// the client is the page link name, not that id.
					Iterator<Application_Page> sections = app.getApplicationPage();
					while(sections.hasNext()){
						Application_Page section = sections.next();
						HashMap<String, String> hashmap = new HashMap<String, String>();

						String componentName = section.getPageName();
						hashmap.put("componentLinkName", section.getPageLinkName());
						hashmap.put("componentName", componentName);

						if(contentJson.has("Section." + section.getPageId())){
							hashmap.put("translatedValue", contentJson.get("Section." + section.getPageId()).toString());
						}

						contentList.add(hashmap);
					}
					break;
										
				case 3:
					List<Form> forms = app.getFormEntitiesList();
					for(Form form: forms){
						
						HashMap<String, String> formhash = new HashMap<String, String>();
						
						String componentName = form.getFormIdBean().getDisplayName();
						formhash.put("componentName", componentName);
						formhash.put("componentLinkName", form.getFormIdBean().getComponentName());
						// For example, a form with id 42 reads its translation from key "Form.42".
						if(contentJson.has("Form." + form.getFormId())){
							formhash.put("translatedValue", contentJson.get("Form." + form.getFormId()).toString());
						}
						contentList.add(formhash);
					}
					break;
					
				case 4:
					List<AppCreator_Views> views = app.getViewEntitiesList();
					for(AppCreator_Views view : views){
						
						HashMap<String, String> ViewHash = new HashMap<String, String>();
						
						String componentName = view.getViewIdBean().getDisplayName();
						ViewHash.put("componentName", componentName);
						ViewHash.put("componentLinkName", view.getViewIdBean().getComponentName());
						// Views and reports share the "Report." prefix, so both lists are keyed in
						// the same namespace by their own ids.
						if(contentJson.has("Report." + view.getViewId())){
							ViewHash.put("translatedValue", contentJson.get("Report." + view.getViewId()).toString());
						}
						contentList.add(ViewHash);
					}
					
					List<AppCreator_Reports> reports = app.getReportEntitiesList();
					for(AppCreator_Reports report : reports){
						
						HashMap<String, String> reportHash = new HashMap<String, String>();
						
						String componentName = report.getZcReportIdBean().getDisplayName();
						reportHash.put("componentName", componentName);
						reportHash.put("componentLinkName", report.getZcReportIdBean().getComponentName());
						if(contentJson.has("Report." + report.getZcReportId())){
							reportHash.put("translatedValue", contentJson.get("Report." + report.getZcReportId()).toString());
						}
						contentList.add(reportHash);
					}
					break;

				case 5:
					List<Html_Page> pages = app.getHtmlPageEntitiesList();
					for(Html_Page page : pages){
						
						HashMap<String, String> PageHash = new HashMap<String, String>();
						
						String componentName = page.getHtmlPageIdBean().getDisplayName();
						PageHash.put("componentName", componentName);
						PageHash.put("componentLinkName", page.getHtmlPageIdBean().getComponentName());
						// HTML pages and ZC pages both use the "Page." prefix with their
						// respective ids.
						if(contentJson.has("Page." + page.getHtmlPageId())){
							PageHash.put("translatedValue", contentJson.get("Page." + page.getHtmlPageId()).toString());
						}
						contentList.add(PageHash);
					}
					
					List<ZCPages> zcpages = app.getZCPageEntitiesList();
					for(ZCPages page : zcpages){
						
						HashMap<String, String> PageHash = new HashMap<String, String>();
						
						String componentName = page.getZcpagesIdBean().getDisplayName();
						PageHash.put("componentName", componentName);
						PageHash.put("componentLinkName", page.getZcpagesIdBean().getComponentName());
						if(contentJson.has("Page." + page.getZcpagesId())){
							PageHash.put("translatedValue", contentJson.get("Page." + page.getZcpagesId()).toString());
						}
						contentList.add(PageHash);
					}
					break;
					
				case 6:
					// Needs the formLinkName parameter. If it names no form, zcform is null, the
					// call below throws and the result is ERROR.
					String formLinkName = request.getParameter("formLinkName");
					
					ZCForm zcform = app.getForm(formLinkName);
					
					Iterator<ZCFormField> formComponents = zcform.getFormFieldsSortBySeqNo();
					
					while(formComponents.hasNext()){
						HashMap<String, String> FormHash = new HashMap<String, String>();
						ZCFormField formComponent = formComponents.next();
						// Fields are taken in sequence order. Those with sequence number 0 or
						// below, and those whose component type value is 14, are skipped. The link
						// name is the numeric field id, also used in the "FormField." key.
						if(formComponent.getSequenceNumber() > 0 && formComponent.getComponentType().toValue() != 14){
							FormHash.put("componentName", formComponent.getDisplayName());
							FormHash.put("componentLinkName", formComponent.getFormComponentId().toString());
							if(contentJson.has("FormField." + formComponent.getFormComponentId())){
								FormHash.put("translatedValue", contentJson.get("FormField." + formComponent.getFormComponentId()).toString());
							}
							contentList.add(FormHash);
							// For an inline subform field, its own qualifying fields are added
							// right after the parent row and marked isInlineSubformField=true.
							// They use the same "FormField." key space, so for example sub-field
							// 88 reads "FormField.88".
							ZCForm subformObj = formComponent.isSubForm() ? GenerateScript.isInlineSubFormField(formComponent):null;
							if(subformObj != null) {
								Iterator<ZCFormField> subComponents = subformObj.getFormFieldsSortBySeqNo();
								while(subComponents.hasNext()) {
									HashMap<String, String> FormSubHash = new HashMap<String, String>();
									ZCFormField subformComponent = subComponents.next();
									if(subformComponent.getSequenceNumber() > 0 && subformComponent.getComponentType().toValue() != 14){
										FormSubHash.put("componentName", subformComponent.getDisplayName());
										FormSubHash.put("componentLinkName", subformComponent.getFormComponentId().toString());
										FormSubHash.put("isInlineSubformField", "true");
										if(contentJson.has("FormField." + subformComponent.getFormComponentId())){
											FormSubHash.put("translatedValue", contentJson.get("FormField." + subformComponent.getFormComponentId()).toString());
										}
										contentList.add(FormSubHash);
									}
								}
							}
						}
					}
					break;
					
				case 7:
					// Lists the columns of one report, given by viewLinkName, keyed
					// "ReportField.<viewComponentId>".
					String viewLinkName = request.getParameter("viewLinkName");
					
					ZCView zcview = app.getView(viewLinkName);
					Iterator<View_Component> viewComponents = zcview.getViewComponentEntities();

					while(viewComponents.hasNext()){
						View_Component viewComponent = viewComponents.next();

						HashMap<String, String> viewHash = new HashMap<String, String>();

						String componentName = viewComponent.getDisplayName();
						viewHash.put("componentName", componentName);
						viewHash.put("componentLinkName", viewComponent.getViewComponentId().toString());
						if(contentJson.has("ReportField." + viewComponent.getViewComponentId())){
							viewHash.put("translatedValue", contentJson.get("ReportField." + viewComponent.getViewComponentId()).toString());
						}
						contentList.add(viewHash);
					}
					break;
					
				case 8:
					String formLink = request.getParameter("formLinkName");
					
					ZCForm zcform1 = app.getForm(formLink);
					
					Iterator<Form_Button> formButtons = zcform1.getButtons();
					
					while(formButtons.hasNext()){
						Form_Button formButton = formButtons.next();						
						HashMap<String, String> FormHash = new HashMap<String, String>();
						
						String componentName = formButton.getDisplayName();
						FormHash.put("componentName", componentName);
						// The link name sent back is the button's label name, but the translation
						// is looked up by button id under "FormButton.".
						FormHash.put("componentLinkName", formButton.getLabelName());
						if(contentJson.has("FormButton." + formButton.getButtonId())){
							FormHash.put("translatedValue", contentJson.get("FormButton." + formButton.getButtonId()).toString());
						}
						contentList.add(FormHash);
					}
					break;
					
				case 9:
					// pickListLinkName carries a field id as text, as produced by
					// loadPickListComponent. When it is blank, no lookup happens and the list
					// stays empty.
					String formLinkName1 = request.getParameter("formLinkName");
					String pickListLinkName = request.getParameter("pickListLinkName");
					ZCFormField picklist = null;
					if(!StringUtils.isBlank(pickListLinkName)) {
						ZCForm zcformObj = app.getForm(formLinkName1);
						Iterator<ZCFormField> formcomponents = zcformObj.getFormFields();
						while(formcomponents.hasNext())
						{
							ZCFormField form_comp = formcomponents.next();
							// A top-level, non-subform field whose id matches ends the search at
							// once. Each inline subform met before that is also asked for the id,
							// and its answer is assigned to picklist.
							if(!form_comp.isSubForm() && form_comp.getFormComponentId() == Long.parseLong(pickListLinkName)) {
								picklist = zcformObj.getFormField(Long.parseLong(pickListLinkName));	
								break;
							} else if(form_comp.isSubForm()){	//	look up the field in the inline subform
								ZCForm subformObj = GenerateScript.isInlineSubFormField(form_comp);
								if(subformObj == null)
									continue;
								picklist = subformObj.getFormField(Long.parseLong(pickListLinkName));
							}
						}
						if(picklist != null) {
							// Option keys may be Integer or Long, so the value is fetched with the
							// matching type. Any other key type leaves the option text as "".
							SortedMap<Object, String> optionsMap = picklist.getOptions();
							Iterator<Object> options = optionsMap.keySet().iterator();
							while (options.hasNext()) {
								Object optionKey = options.next();
								String option = "";
								if (optionKey instanceof Integer) {
									option = optionsMap.get((Integer) optionKey);
								} else if (optionKey instanceof Long) {
									option = optionsMap.get((Long) optionKey);
								}

								HashMap<String, String> PickHash = new HashMap<String, String>();
								PickHash.put("componentName", option);
								PickHash.put("componentLinkName", optionKey.toString());
								// Option keys combine field id and option key. For example, field
								// 7 with option 3 reads "PicklistOption.7.3".
								if (contentJson.has("PicklistOption." + picklist.getFormComponentId() + "." + optionKey)) {
									PickHash.put("translatedValue", contentJson.get("PicklistOption." + picklist.getFormComponentId() + "." + optionKey).toString());
								}
								contentList.add(PickHash);
							}
						}
					}

					break;
				case 11: 
					String viewLinkName1 = request.getParameter("viewLinkName");
					ZCView zcview1 = app.getView(viewLinkName1);
					// Only custom actions are listed. Each is a JSON object whose displayName
					// becomes the source text and whose functionId is both the link name and the
					// "CustomAction." key suffix.
					if(zcview1.getCustomActions().iterator().hasNext()){
						
						Iterator<JSONObject> customActionItr = zcview1.getCustomActions().iterator();
						while(customActionItr.hasNext()){
							HashMap<String, String> caHash = new HashMap<String, String>();
							JSONObject customAction = customActionItr.next();
							caHash.put("componentName", String.valueOf(customAction.get("displayName")));
							caHash.put("componentLinkName", String.valueOf(customAction.get("functionId")));
							if(contentJson.has("CustomAction." + String.valueOf(customAction.get("functionId")))){
								caHash.put("translatedValue", String.valueOf(contentJson.get("CustomAction." + customAction.get("functionId").toString())));
							}
							contentList.add(caHash);
						}
					}
					break;
					
				case 13:
					// Lists every language the platform knows, not just the app's languages, so
					// that language names themselves can be translated. Keys have the form
					// "Languages List.<code>", with the space included.
					Map<String, String> langMap = TranslationUtil.getLanguageMap();
					List<String> langKeys = new ArrayList<String>(langMap.keySet());
					for(String langkey : langKeys){
						HashMap<String, String>  hashmap = new HashMap<String, String>();
						hashmap.put("componentName", langMap.get(langkey));
						hashmap.put("componentLinkName", langkey);
						if(contentJson.has("Languages List." + langkey)){
							hashmap.put("translatedValue", String.valueOf(contentJson.get("Languages List." + langkey)));
						}
						contentList.add(hashmap);
					}
					break;
			}
			
			this.addToValueStack("contentList", contentList);
			// groupType is passed back so the view can tell which kind of rows it is showing.
			this.addToValueStack("groupType", groupType);
			return SUCCESS;
		}
		catch(Exception exep){
            logger.log(Level.SEVERE, exep.getMessage(), exep);
			return ERROR;
		}
	}
	
	/**
	 * Collects the choice fields of one form for the picklist selector in changeTranslateComponent
	 * group 9. Single-select, inline single-select and multi-select fields qualify, and lookup
	 * fields are left out.
	 */
	public String loadPickListComponent(){
		
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(this.getAppLinkName());
			
			String formLinkName = request.getParameter("formLinkName");
			
			ZCForm zcform = app.getForm(formLinkName);
			Iterator<ZCFormField> picklists = zcform.getFormFields();  
			List<HashMap<String, String>> pickLists = new ArrayList<HashMap<String, String>>();
			
			while(picklists.hasNext()){
				ZCFormField picklist = picklists.next();
				// Only subform fields that resolve to an inline subform are descended into. Any
				// other field, including a subform field without an inline form, goes to the first
				// branch, where the isSubForm check leaves it out.
				ZCForm reference_form = picklist.isSubForm() ? GenerateScript.isInlineSubFormField(picklist) : null;     
				if(reference_form == null){
					if(picklist.isSingleSelectField() || picklist.isInlineSingleSelct() || picklist.isMultiSelectField()){
						if(!picklist.isSubForm() && !picklist.isLookupField()) { // For Lookup and subform field, we shouldn't create in form fields list
							HashMap<String, String> pickListmap = new HashMap<String, String>();
							pickListmap.put("pickListName", picklist.getDisplayName());
							pickListmap.put("pickListLinkName", picklist.getFormComponentId().toString());
							pickLists.add(pickListmap);
						}	
					}
				} else
				{
					//	inline subform iterate each.
					Iterator<ZCFormField> subpicklists = reference_form.getFormFields();
					// Inline subform fields are flattened into the same list with no marker, so
					// the client sees them as plain form fields named by their ids.
					while (subpicklists.hasNext())
					{
						ZCFormField subpicklist = subpicklists.next();
						if (subpicklist.isSingleSelectField() || subpicklist.isInlineSingleSelct() || subpicklist.isMultiSelectField())
							if (!subpicklist.isLookupField())	//	For lookup field, we shouldn't create in form field list
							{
								HashMap<String, String> subpickListmap = new HashMap<String, String>();
								subpickListmap.put("pickListName", subpicklist.getDisplayName());
								subpickListmap.put("pickListLinkName", subpicklist.getFormComponentId().toString());
								pickLists.add(subpickListmap);
							}
					}
				}
			}
			if(pickLists != null){
				this.addToValueStack("pickLists", pickLists);
			}
			
			return SUCCESS;
		}
		catch(Exception exep){
            logger.log(Level.SEVERE, exep.getMessage(), exep);
			return ERROR;
		}
	}
	
	public void updateTranslateContent(){
		PrintWriter out = null;

		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			String dataJSON = request.getParameter("JSONString");
			
			// The raw JSONString parameter and the request go straight to TranslationUtil, which
			// parses and stores them. This method does no validation.
			TranslationUtil.updateTranslateContent(this.getAppLinkName(), dataJSON, this.getSharedBy(), this.getLoginUser(), request);
			
			out.print("success");
		}
		catch(Exception exep){
            logger.log(Level.SEVERE, exep.getMessage(), exep);
			out.print("error");
		}
	}
	
	/**
	 * Stores one of two default-language properties, chosen by type, then updates sandbox tracking
	 * and the client portal's reset-password URL.
	 */
	public void setDefaultLanguage(){
		PrintWriter out = null;
		
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(this.getAppLinkName());

			String language = request.getParameter("language");
			// type 1 writes app property 1004 and type 2 writes 1005. Any other number writes
			// nothing but still runs the steps below and prints "success". A non-numeric type
			// prints "error".
			int type = Integer.parseInt(request.getParameter("type"));
			if(type == 1){
				ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 1004, language);
			}
			else if(type == 2){
				ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 1005, language);
			}
			
		    // In IDE apps under the new sandbox, this records the change as a modification of
		    // LOCALIZATIONSELECTION keyed by the application id. It is not recorded as a deletion
		    // or an addition.
		    if (FeatureStatusUtil.isNewSandboxEnabled()) {
		    	if(EnvironmentUtil.isIdeApp(app.getApplicationId())){
		    		AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentTypes.LOCALIZATIONSELECTION,app.getApplicationId());
		    	}
			}
		    
		    // Runs after the property write, for both types, so the portal's reset-password URL is
		    // rebuilt once the default language has changed.
		    ClientPortalUtil.updateResetPasswordUrl(this.getAppLinkName());
			out.print("success");
		}
		catch(Exception exep){
            logger.log(Level.SEVERE, exep.getMessage(), exep);
			out.print("error");
		}
	}
	
	public void setDefaultUserChoice(){
		PrintWriter out = null;
		
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(this.getAppLinkName());

			String language = request.getParameter("language");

			// Writes property 10051, the value showLanguages shows as userChoiceDefaultLang. No
			// check is made on the language code.
			ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 10051, language);

			out.print("success");
		}
		catch(Exception exep){
            logger.log(Level.SEVERE, exep.getMessage(), exep);
			out.print("error");
		}
	}
	
	public String getTranslateContent(){
		// The language is read outside the try so the catch block can include it in the log
		// message.
		String language = request.getParameter("language");
		
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(this.getAppLinkName());
			
			// TranslationUtil builds the full translation content for the language. The
			// application and language are pushed alongside it for the view.
			this.addToValueStack("translatedContent", TranslationUtil.getTranslateContent(mmb, app, language, this.getAppLinkName()));
			this.addToValueStack("ZCAPP", app);
			this.addToValueStack("language", language);
			
			return SUCCESS;
		}
		catch(Exception exep){
            // The logger fills the placeholders from the array in order: app link name, language,
            // then the exception.
            logger.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [LOCALIZATION]Exception in Translation appName {0,e}: Language : {1} :: {2} ", 
            		new Object[]{this.getAppLinkName(), language, exep});
			return ERROR;
		}
	}
	
	public void updateContent(){
		PrintWriter out = null;
		
		try{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			
			// Uses the translationDetails parameter and, unlike updateTranslateContent, does not
			// pass the request to TranslationUtil.
			String dataJSON = request.getParameter("translationDetails");
			TranslationUtil.updateContent(this.getAppLinkName(), dataJSON, this.getSharedBy(), this.getLoginUser());
			
			out.print("success");
		}
		catch(Exception exep){
            logger.log(Level.SEVERE, exep.getMessage(), exep);
			out.print("error");
		}
	}

}
