/*
 * Serves a form element placed on a page through the FormProxy interface, producing its builder,
 * saved, link-name, live and mobile configurations from values held in a FormParam. Most methods
 * do their work only when the "importedTemplate" flag is false. A recurring task is rewriting the
 * element's search string. Builder and save paths turn field names into field component IDs.
 * Link-name, live and mobile paths turn IDs back into field names, and the live path URL-encodes
 * the values. Redirect targets of type form, report or page are resolved to an app link name and
 * component ID the same way in several methods.
 */
package com.zoho.creator.page.dataconnector;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.ElementConfigUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.element.PageBaseLiveElement;
import com.zoho.dashboard.common.params.FormParam;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.proxy.FormProxy;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class FormElementImpl implements FormProxy
{
	private static Logger logger = Logger.getLogger(FormElementImpl.class.getName());

	/**
	 * Returns "path" plus the element config as a map. For an imported template, the stored config
	 * is returned as is with a localized "formMsg". Otherwise the config is rebuilt by
	 * ElementsImpl and then enriched.
	 */
	public Map<String, Object> getBuilderContent(FormParam formParam) throws Exception {
		Map<String, Object> returnMap = new HashMap<>(); 
		JSONObject config = (JSONObject) formParam.getParam("config");
		returnMap.put("path", PagesUtil.getPath());
		
		// The flag must be present in formParam, because it is unboxed directly.
		if(!(Boolean)formParam.getParam("importedTemplate")){
			ElementsImpl elementsImpl = new ElementsImpl();
			config = elementsImpl.getBuilderContent(formParam);
			config.put("isCompPublished", formParam.getParam("isCompPublished"));
			config.put("allowPublicAccess", formParam.getParam("allowPublicAccess"));
			
			// A search string with no "|" is treated as "&"-joined pairs, and one with "|" as
			// pipe-joined pairs. Each format goes to its own getSearchStringWithIds overload.
			String searchString = config.getString("searchString");
			try {
				if(!searchString.isEmpty()){
					if(!searchString.contains("|")){
						searchString = getSearchStringWithIds(searchString, (Long)formParam.getParam("formId"));
					}
					else{
						searchString = getSearchStringWithIds(searchString, (Long)formParam.getParam("formId"), "|");
					}
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage());
			}
			config.put("searchString",searchString);
			
			// Only the form, report and page redirect types point at a component, so only they
			// need the target app's link name. When "urlAppId" is missing, it is derived from the
			// target component ID and also stored in the config.
			String urlType = config.get("urlType").toString();
			if(urlType.equals("form") || urlType.equals("report") || urlType.equals("page")){
				if(config.has("urlAppId")){
					config.put("urlAppLinkName", ComponentDraftUtil.getAppLinkName(Long.valueOf(config.get("urlAppId").toString())));
				}
				else{
					String urlAppId = PagesUtil.getAppId(config.get("urlCompId").toString());
					config.put("urlAppId", urlAppId);
					config.put("urlAppLinkName", ComponentDraftUtil.getAppLinkName(Long.valueOf(urlAppId)));
				}
			} 
		}
		else{
			returnMap.put("formMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.builder.form.errormsg"));
		}
		returnMap.put("config", config.toMap());
		return returnMap;
	}
	
	/**
	 * Collects link names that stand in for numeric IDs: the app link name adjusted through
	 * ElementsImpl.getActualAppLinkName, the form's page component name, the search string with
	 * field names, and the redirect URL and app. An imported template yields an empty map.
	 */
	public Map<String, Object> getAllLinkNames(FormParam formParam, Map<String, Object> contextMap) throws Exception {
		
		Map<String, Object> linkNames = new HashMap<>();
		if(!(Boolean)formParam.getParam("importedTemplate")){
			ZCApplication app = ComponentDraftUtil.getApp((Long)formParam.getParam("appId"));
			String appLinkName = app.getApplicationLinkName();
			appLinkName = ElementsImpl.getActualAppLinkName(contextMap, appLinkName);
			linkNames.put("appLinkName", appLinkName);
			
			Long formId = (Long)formParam.getParam("formId");
			linkNames.put("linkName", app.getPageComponentName(formId));
			
			JSONObject config = (JSONObject) formParam.getParam("config");
			String searchString = config.getString("searchString");
			// Three formats are told apart: pipe-joined pairs, a single pair with exactly one "=",
			// or "&"-joined text that is rejoined with "|". Example: "a=1&b=2" has two "=" and no
			// "|", so it takes the last branch and becomes "a=1|b=2".
			if(!searchString.isEmpty()){
				if(searchString.contains("|")){
					searchString = getSearchStringWithLinkName(searchString, formId, false);
				}
				else if(StringUtils.countMatches(searchString, "=") == 1){
					searchString = constructSearchStringWithLinkName(searchString, formId, false);
				}
				else{
					searchString = getSearchStringWithLinkName(searchString, formId, "|", false);
				}
				linkNames.put("searchString", searchString);
			}
			
			String urlType = (String) formParam.getParam("urlType");
			if(urlType.equals("form") || urlType.equals("report") || urlType.equals("page")){
				JSONObject configJson = new JSONObject();
				String urlAppLinkName = "";
				if(config.has("urlAppId")){
					urlAppLinkName = ComponentDraftUtil.getAppLinkName(Long.valueOf(config.get("urlAppId").toString()));
				}
				else{
					String urlAppId = PagesUtil.getAppId(config.get("urlCompId").toString());
					urlAppLinkName = ComponentDraftUtil.getAppLinkName(Long.valueOf(urlAppId));

				}
				configJson.put("appname",urlAppLinkName);
				configJson.put("componenttype", urlType);
				// The key is stored as "formid".
				configJson.put("formId".toLowerCase(),config.get("urlCompId"));
				
				// zc_NextUrl is built from the raw target link name. Only after that is the name
				// passed through getActualAppLinkName, so "urlAppLinkName" holds the adjusted
				// value.
				linkNames.put("zc_NextUrl", PagesUtil.getURLStringForCompId(configJson, true));
				urlAppLinkName = ElementsImpl.getActualAppLinkName(contextMap, urlAppLinkName);
				linkNames.put("urlAppLinkName", urlAppLinkName);
			}
			else{
				linkNames.put("urlAppLinkName", "");
			}
		}
		return linkNames;
	}

	/**
	 * Reverses the link-name export for the redirect. From the environment-resolved app link name
	 * and the "zc_NextUrl" link, it writes the target's "urlAppId" and "urlCompId" back into
	 * formParam. Other URL types and an empty app link name leave formParam unchanged.
	 */
	public void updateRedirectUrlData(FormParam formParam, Map<String, Object> contextMap) throws Exception
	{
		String urlAppLinkName = getAppLinkNameForEnvironment((String)formParam.getParam("urlAppLinkName"), contextMap);
		String urlType = (String)formParam.getParam("urlType");
		if(urlType.equals("form") || urlType.equals("report") || urlType.equals("page"))
		{
			if(!urlAppLinkName.isEmpty())
			{
				String zcNextUrl = (String)formParam.getParam("zc_NextUrl");
				Long urlCompId = 0L;
				ZCApplication app = ComponentDraftUtil.getApp(urlAppLinkName);
				formParam.updateParam("urlAppId", app.getApplicationId().toString());

				if (urlType.equalsIgnoreCase("form"))
				{
					// Strips the type prefix to leave the component link name; a form URL may
					// carry "#Form:" or just "#". Example: "#Form:Orders" and "#Orders" both
					// become "Orders", and "#Report:All_Orders" becomes "All_Orders".
					zcNextUrl = zcNextUrl.contains("#Form:") ? zcNextUrl.replaceFirst("#Form:", "") : zcNextUrl.replaceFirst("#", "");
				}
				else if (urlType.equalsIgnoreCase("report"))
				{
					zcNextUrl = zcNextUrl.replaceFirst("#Report:", "");
				}
				else if (urlType.equalsIgnoreCase("page"))
				{
					zcNextUrl = zcNextUrl.replaceFirst("#Page:", "");		
				}
				// The stripped link name is resolved within the redirect's app, which is not
				// necessarily the page's app.
				urlCompId = app.getComponentId(zcNextUrl);
				
				formParam.updateParam("urlCompId", String.valueOf(urlCompId));
				
				// A target in the page's own app is stored as "thisapp". The match against the
				// context "appLinkName" ignores case.
				urlAppLinkName = urlAppLinkName.equalsIgnoreCase((String)contextMap.get("appLinkName")) ? "thisapp" : urlAppLinkName;
				formParam.updateParam("urlAppLinkName", urlAppLinkName);
			}
		}
	}
	
	/**
	 * Builds the saved config from the submitted FormParam. Display texts and redirect settings go
	 * into a nested "urlAttr" object, and the rest go at the top level of the given config, which
	 * is modified in place and returned.
	 */
	public JSONObject constructConfigForForm(JSONObject config, FormParam formParam, Map<String, Object> contextMap) throws Exception
	{
		JSONObject urlattr = new JSONObject();
		urlattr.put("zc_SuccMsg",formParam.getParam("zc_SuccMsg"));
		urlattr.put("zc_SubmitVal",formParam.getParam("zc_SubmitVal"));
		urlattr.put("zc_ResetVal",formParam.getParam("zc_ResetVal"));
		urlattr.put("zc_NextUrl",formParam.getParam("zc_NextUrl"));
		urlattr.put("zc_Header",formParam.getParam("zc_Header"));
		urlattr.put("zc_OpenUrlIn",formParam.getParam("zc_OpenUrlIn"));

		config.put("heightValue", formParam.getParam("heightValue"));
		config.put("heightType", formParam.getParam("heightType"));
		config.put("compId", formParam.getParam("formId"));
		config.put("appId", formParam.getParam("appId"));
		
		String urlType = (String)formParam.getParam("urlType");
		config.put("urlType", urlType);
		// Redirect IDs are copied only for component URL types; other types do not set them here.
		if(urlType.equals("form") || urlType.equals("report") || urlType.equals("page")){
			config.put("urlCompId", formParam.getParam("urlCompId"));
			config.put("urlAppId", formParam.getParam("urlAppId"));
		}
		
		String searchString = (String)formParam.getParam("searchString");
		// Names are turned into IDs only when the config has "codeEditor". Otherwise the submitted
		// string is stored as given.
		if(!searchString.isEmpty() && config.has("codeEditor")){
			if(!searchString.contains("|")){
				searchString = getSearchStringWithIds(searchString, (Long)formParam.getParam("formId"));
			}
			else{
				searchString = getSearchStringWithIds(searchString, (Long)formParam.getParam("formId"), "|");
			}
			
			// The composite check runs on the converted string. It therefore sees IDs for fields
			// that resolved and names for those that did not.
			if(contextMap.containsKey("isDSPZml")){
				checkAndLogCompositeFields(searchString);
			}
		}
		config.put("searchString",searchString);
		
		config.put("urlAttr",urlattr);
		return config;
	}
	
	/**
	 * Passes the field key of each pair to PagesUtil.checkAndLogCompositeSubfields under a fixed
	 * tag. An "&"-joined string with more than one "=" and no "|" is not checked.
	 */
	private void checkAndLogCompositeFields(String searchString){
		if(searchString.contains("|")){
			String[] result = searchString.split("\\|");
				
			for(int i = 0; i < result.length; i++){
				// A limit of 2 splits only at the first "=", so a value may itself contain "=".
				String[] keyValuePair = result[i].split("=", 2);
				PagesUtil.checkAndLogCompositeSubfields(keyValuePair[0], "ZCPAGE : FORM SEARCH STRING", true);
			}
		}
		else{
			if(StringUtils.countMatches(searchString, "=") == 1){
				String[] keyValuePair = searchString.split("=", 2);
				PagesUtil.checkAndLogCompositeSubfields(keyValuePair[0], "ZCPAGE : FORM SEARCH STRING", true);
			}
		}
	}
	
	/**
	 * Picks the first form from the context app's form list. Its app ID, app link name, form ID
	 * and link name go both into the returned map and, as strings, into formParam, along with the
	 * list "size". With no forms, the map is empty and formParam is untouched.
	 */
	public Map<String, Object> getFormEntity(FormParam formParam, Map<String, Object> contextMap) throws Exception{
		Map<String,Object> returnMap = new HashMap<>();
		ZCApplication app = ComponentDraftUtil.getApp(String.valueOf(contextMap.get("appLinkName")));
		List<Form> forms = app.getFormEntitiesList();
		if(forms.size() > 0){
			returnMap.put("size", forms.size());
			
			Long formid = forms.get(0).getFormId();
			Long appId = app.getApplicationId();
			String appName = app.getApplicationLinkName();
			String formName = app.getForm(formid).getFormLinkName();
			returnMap.put("appId", appId);
			formParam.updateParam("appId", String.valueOf(appId));
			returnMap.put("appLinkName", appName);
			formParam.updateParam("appLinkName", appName);
			returnMap.put("formId", formid);
			formParam.updateParam("formId", String.valueOf(formid));
			returnMap.put("linkName", formName);
			formParam.updateParam("linkName", formName);
		}
		return returnMap;
	}

	public Long getApplicationId(String appLinkName) throws Exception{
		ZCApplication app = ComponentDraftUtil.getApp(appLinkName);
		return app.getApplicationId();
	}
	
	public Long getFormId(String appLinkName, String formLinkName) throws Exception{
		ZCForm form = ComponentDraftUtil.getForm(appLinkName, formLinkName);
		return form.getFormId();
	}

	public boolean isComponentPublished(FormParam formParam){
		return PageQueryUtil.isComponentPublished(formParam.getParam("formId"));
	}
	
	//Records the components and fields referenced by the form element if it is not imported
	
	public void populateReferenceComps(FormParam formParam, Map<String, Object> contextMap) throws Exception
	{
		// Uses the draft DAO stored under the context key "drafDao". The form is recorded both as
		// a page component and with usage "Embed".
		if(!(Boolean)formParam.getParam("importedTemplate")){
			PageDraftDAO dao = (PageDraftDAO)contextMap.get("drafDao");
			Long formId = (Long)formParam.getParam("formId");
			JSONObject config = (JSONObject) formParam.getParam("config");
	
			dao.updatePageComps(formId);
		
			dao.updatePageCompUsage(formId, "Embed");
			
			String urlType = (String) formParam.getParam("urlType");
			if(urlType.equals("form") || urlType.equals("report") || urlType.equals("page")){
				// A redirect to a form, report or page also makes its target a referenced
				// component.
				dao.updatePageComps(Long.valueOf (config.get("urlCompId").toString()));
			}
			
			// Each key must parse as a Long field ID. One try wraps the whole loop, so a
			// non-numeric key stops it and the pairs after that key are not recorded. An
			// "&"-joined string with several "=" records nothing.
			String searchString = config.getString("searchString");
			try {
				if(searchString.contains("|")){
					String[] result = searchString.split("\\|");
					for(int i = 0; i < result.length; i++){
						String[] keyValuePair = result[i].split("=", 2);
						
						Long fieldId = Long.valueOf(keyValuePair[0]);
						dao.updateFormComps(fieldId);
					}
				}
				else {
					if(StringUtils.countMatches(searchString, "=") == 1){
						String[] keyValuePair = searchString.split("=", 2);
						
						Long fieldId = Long.valueOf(keyValuePair[0]);
						dao.updateFormComps(fieldId);
					}
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage());
			}
		}
	}

	/**
	 * Produces the run-time config. Page parameters are filled into the search string and texts,
	 * field IDs become names with URL-encoded values, and form metadata and the redirect URL are
	 * added. Any exception is logged; the map then holds only "path", because "config" is put at
	 * the end.
	 */
	public Map<String, Object> prepareLiveConfig(FormParam formParam, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<>();
		returnMap.put("path", PagesUtil.getPath());
		
		try{
			JSONObject configJson = (JSONObject)formParam.getParam("config");
			if(!(Boolean)formParam.getParam("importedTemplate")){
				JSONObject urlAttr = configJson.getJSONObject("urlAttr");
				String searchString = configJson.getString("searchString");
				
				Map<String, Object> pageParamMap = (Map<String, Object>) contextMap.get("pageParams");
				long compId = Long.valueOf(configJson.get("compId").toString());
				
				if(!searchString.isEmpty()){
					// Parameters are substituted before the ID-to-name conversion, so the
					// substituted values are URL-encoded too.
					searchString = PageElementUtil.prepareTextWithParam(searchString, pageParamMap);
					if(searchString.contains("|")){
						searchString = getSearchStringWithLinkName(searchString, Long.valueOf(compId), true);
					}
					else if(StringUtils.countMatches(searchString, "=") == 1){
						searchString = constructSearchStringWithLinkName(searchString, compId, true);
					}
					else{
						searchString = getSearchStringWithLinkName(searchString, Long.valueOf(compId), "|", true);
					}
					configJson.put("searchString",searchString);
				}
				
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCForm form = mmb.getForm(compId);
				String appLinkName = form.getApplication().getApplicationLinkName();
				// The app link name is mapped to its production name through EnvironmentUtil.
				configJson.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(appLinkName));
				configJson.put("compLinkName", form.getLinkName());
				configJson.put("dispName", form.getDisplayName());
				
				String urltype = configJson.get("urlType").toString();
				if(urltype.equals("form") || urltype.equals("report") || urltype.equals("page")){
					String urlAppLinkName = "";
					if(configJson.has("urlAppId")){
						urlAppLinkName = ComponentDraftUtil.getAppLinkName(Long.valueOf(configJson.get("urlAppId").toString()));
					}
					else{
						String urlAppId = PagesUtil.getAppId(configJson.get("urlCompId").toString());
						urlAppLinkName = ComponentDraftUtil.getAppLinkName(Long.valueOf(urlAppId));
					}
	
					JSONObject config = new JSONObject();
					config.put("componenttype",urltype);
					config.put("formId".toLowerCase(),configJson.get("urlCompId"));
					config.put("appname",urlAppLinkName);
					// For component redirects, the URL is rebuilt from the stored IDs and replaces
					// the saved zc_NextUrl. Other types keep the saved URL. Both then go through
					// page-parameter substitution and the app-domain rewrite below.
					urlAttr.put("zc_NextUrl", PagesUtil.getURLStringForCompId(config, false));
				}
				String url = PageElementUtil.prepareTextWithParam(urlAttr.getString("zc_NextUrl"), pageParamMap);
				urlAttr.put("zc_NextUrl", LiveUtil.replaceWithCreatorAppDomain(url));
				urlAttr.put("zc_SuccMsg", PageElementUtil.prepareTextWithParam(urlAttr.getString("zc_SuccMsg"), pageParamMap));
				urlAttr.put("zc_SubmitVal", PageElementUtil.prepareTextWithParam(urlAttr.getString("zc_SubmitVal"), pageParamMap));
				urlAttr.put("zc_ResetVal", PageElementUtil.prepareTextWithParam(urlAttr.getString("zc_ResetVal"), pageParamMap));
				
				urlAttr.put("zc_Focus", "false");
				// The form's private link is added only when public access is allowed and the
				// context has a "privatelink" key; the key's value is not read.
				if((Boolean)formParam.getParam("allowPublicAccess") && contextMap.containsKey("privatelink")){
					String privatelink = form.getPrivateLink();
					urlAttr.put("privatelink", privatelink);
				}
				
				configJson.put("urlAttr",urlAttr);
			}
			else {
				// Admins get one message. Other users get a different message plus a second one
				// under "formSharedMsg".
				if(PagesUtil.isAdmin()){
					returnMap.put("formMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.form.adminerrormsg"));
				}
				else {
					returnMap.put("formMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.form.errormsg"));
					returnMap.put("formSharedMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.contactadminerrormsg"));
				}
			}
			returnMap.put("config",configJson.toMap());
		}
		catch (Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMap;
	}
	
	/**
	 * Builds the flat map for mobile clients: production app link name, environment type, form
	 * link name, redirect URL and the search string with field names. Imported templates get
	 * "errorContent" from DataUtil instead. On an exception, the error is logged and whatever was
	 * put so far is returned.
	 */
	public Map<String, Object> prepareMobileConfig(FormParam formParam, Map<String, Object> contextMap)throws Exception
	{
		Map<String, Object> returnMap = new HashMap<>();
		try{
			if(!(Boolean)formParam.getParam("importedTemplate")){
				ZCApplication app = ComponentDraftUtil.getApp((Long)formParam.getParam("appId"));
				String appLinkName = app.getApplicationLinkName();
				returnMap.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(appLinkName));
				returnMap.put("environment", EnvironmentUtil.getEnvironmentType(appLinkName));
				returnMap.put("linkName", app.getPageComponentName((Long)formParam.getParam("formId")));
				
				JSONObject configJson = (JSONObject)formParam.getParam("config");
				String urlType = (String)formParam.getParam("urlType");
				if(!urlType.isEmpty()){
					if(urlType.equals("form") || urlType.equals("report") || urlType.equals("page")){
						JSONObject config = new JSONObject();
						config.put("componenttype",urlType);
						
						Long urlCompId = Long.valueOf(configJson.get("urlCompId").toString());
						config.put("formId".toLowerCase(),urlCompId);
						
						String urlAppLinkName = "";
						if(configJson.has("urlAppId")){
							urlAppLinkName = ComponentDraftUtil.getAppLinkName(Long.valueOf(configJson.get("urlAppId").toString()));
						}
						else{
							String urlAppId = PagesUtil.getAppId(urlCompId.toString());
							urlAppLinkName = ComponentDraftUtil.getAppLinkName(Long.valueOf(urlAppId));
						}

						config.put("appname",urlAppLinkName);
						
						// Only a non-zero target ID yields zc_NextUrl, though the app link name
						// lookup above still runs for 0.
						if(urlCompId != 0){
							returnMap.put("zc_NextUrl", PagesUtil.getURLStringForCompId(config,false));
						}
					}
				}
	
				String searchString = configJson.getString("searchString");
				if(!searchString.isEmpty()){
					Map<String, Object> pageParams = (Map<String, Object>)contextMap.get("pageParams");
					searchString = PageElementUtil.prepareTextWithParam(searchString, pageParams);
					
					if(searchString.contains("|")){
						searchString = getSearchStringWithLinkName(searchString, (Long)formParam.getParam("formId"), false);
						// Mobile pairs are joined with "&" instead of "|". Example: "12=a|13=b"
						// with fields named Name and City becomes "Name=a&City=b". A string with
						// several "=" and no "|" is passed on after parameter substitution only.
						searchString = searchString.replace("|", "&");
					}
					else if(StringUtils.countMatches(searchString, "=") == 1){
						searchString = constructSearchStringWithLinkName(searchString, (Long)formParam.getParam("formId"), false);
					}
					returnMap.put("searchString",searchString);
				}
			}
			else {
				returnMap.put("errorContent", DataUtil.getErrorContent((PageBaseLiveElement)contextMap.get("baseElement"), (String)formParam.getParam("eltype")));
			}
		}	
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMap;
	}
	
	/**
	 * Converts each "name=value" pair of a "|"-joined string into "fieldId=value", joined with
	 * seperator. The input is always split on "|". A dotted name is a composite subfield whose ID
	 * is the "fcid" of its field config; other names use the form field's component ID. A pair
	 * with no "=" becomes "name=".
	 */
	private String getSearchStringWithIds(String searchString, Long formId, String seperator) throws Exception{
		String processedString = "";
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		
		String[] result = searchString.split("\\|");
		for(int i = 0; i < result.length; i++){
			String[] keyValuePair = result[i].split("=", 2);
			String fieldName = keyValuePair[0].trim();
			Long fieldId = 0L;
			try {
				if(fieldName.contains(".")){
					JSONObject compositeFieldConfig = ElementConfigUtil.getFieldConfig(form, fieldName);
					fieldId = compositeFieldConfig.getLong("fcid");
				}
				else{
					fieldId = form.getFormField(fieldName).getFormComponentId();
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage());
			}
			finally{
				// Appending in finally gives every pair output even when its lookup threw. In that
				// case fieldId stays 0 and the untrimmed name is kept. Example: "Name=x|Age=5"
				// with Age unknown gives "<id of Name>=x|Age=5".
				processedString += (fieldId == 0 ? keyValuePair[0] :fieldId) + "="+ (keyValuePair.length == 2 ? keyValuePair[1]:"");
			}
			
			if(i != result.length-1){
				processedString += seperator;
			}
		}
		
		return processedString;
	}
	
	/**
	 * Handles "&"-joined text whose values may themselves contain "&". A piece without "=" is
	 * glued back onto the previous value with a single "&", and "|" is added only before a piece
	 * that has "=". Example: "a=1&b=x&y" splits into "a=1", "b=x" and "y", and becomes "<id of
	 * a>=1|<id of b>=x&y".
	 */
	private String getSearchStringWithIds(String searchString, Long formId) throws Exception{
		
		String processedString = "";
		// "&*&" matches a run of one or more "&", so "&&" inside a value comes back as a single
		// "&".
		String REGEX = "&*&";
		Pattern pattern = Pattern.compile(REGEX);
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		String[] result = pattern.split(searchString);
		for(int i = 0; i < result.length; i++){
			Long fieldId = 0L;
			if(result[i].contains("=")){
				String[] keyValuePair = result[i].split("=", 2);
				
				String fieldName = keyValuePair[0].trim();
				try {
					if(fieldName.contains(".")){
						JSONObject compositeFieldConfig = ElementConfigUtil.getFieldConfig(form, fieldName);
						fieldId = compositeFieldConfig.getLong("fcid");
					}
					else{
						fieldId = form.getFormField(fieldName).getFormComponentId();
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage());
				}
				finally{
					processedString += (fieldId == 0 ? keyValuePair[0] :fieldId) + "="+ (keyValuePair.length == 2 ? keyValuePair[1]:"");
				}
			}
			else {
				processedString += ("&" + result[i]);
			}
			if(i != result.length-1 && result[i+1].contains("=")){
				processedString += "|";
			}
		}
		return processedString;
	}
	
	/**
	 * Splits "&"-joined text the same way as the two-argument getSearchStringWithIds and rejoins
	 * pairs with seperator, leaving keys unchanged. With isLive, each value is URL-encoded. A
	 * glued-back piece is encoded together with its "&", which then appears as "%26".
	 */
	private String getSearchStringWithLinkName(String searchString, Long formId, String seperator, boolean isLive) throws Exception{
		String processedString = "";
		String REGEX = "&*&";
		Pattern pattern = Pattern.compile(REGEX);
		MetaManagerBeanImpl.getInstance().getForm(formId);
		String[] result = pattern.split(searchString);
		for(int i = 0; i < result.length; i++){
			if(result[i].contains("=")){
				String[] keyValuePair = result[i].split("=", 2);
				
				if(isLive){
					processedString += keyValuePair[0] + "="+ URLEncoder.encode(keyValuePair.length == 2 ? keyValuePair[1]:"");
				}
				else{
					processedString += keyValuePair[0] + "="+ (keyValuePair.length == 2 ? keyValuePair[1]:"");
				}
			}
			else {
				if(isLive){
					processedString += URLEncoder.encode("&" + result[i]);
				}
				else{
					processedString += ("&" + result[i]);
				}
			}
			if(i != result.length-1 && result[i+1].contains("=")){
				processedString += seperator;
			}
		}
		
		return processedString;
	}
	
	/**
	 * Converts each "fieldId=value" pair of a "|"-joined string to "fieldName=value", using
	 * "parent.child" deluge names for composite subfields. A key that is not a number, or not a
	 * field of the form, is logged and kept as is. With isLive, only the value is URL-encoded, so
	 * "12=a b" becomes "Name=a+b".
	 */
	private String getSearchStringWithLinkName(String searchString, Long formId, boolean isLive) throws Exception{
		String processedString = "";
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		
		String[] result = searchString.split("\\|");
		for(int i = 0; i < result.length; i++){
			String[] keyValuePair = result[i].split("=", 2);
			
			String fieldName = keyValuePair[0];
			try {
				Long fieldId = Long.valueOf(keyValuePair[0]);
				ZCFormField field = form.getFormField(fieldId);
				if(field.isCompositeComponent()){
					fieldName = field.getParentGroupField().getDelugeName() + "." +field.getDelugeName();
				}
				else{
					fieldName = field.getDelugeName();
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage());
			}
			
			if(isLive){
				processedString += fieldName + "="+ URLEncoder.encode(keyValuePair.length == 2 ? keyValuePair[1]:"");
			}
			else{
				processedString += fieldName + "="+ (keyValuePair.length == 2 ? keyValuePair[1]:"");
			}
			
			if(i != result.length-1){
				processedString += "|";
			}
		}
		
		return processedString;
	}
	
	/**
	 * Handles a single "key=value" pair. A key of digits only is treated as a field ID and
	 * replaced by its deluge name, with the parent prefix for composite subfields; any other key
	 * is kept. An empty key also matches the pattern but fails to parse. On any failure the input
	 * is returned unchanged.
	 */
	private String constructSearchStringWithLinkName(String searchString, Long formId, boolean isLive){
		String processedString = searchString;
		
		try{
			String[] keyValuePair = searchString.split("=", 2);
			String fieldData = keyValuePair[0];
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
			if(fieldData.matches("[0-9]*")){
				ZCFormField field = form.getFormField(Long.valueOf(fieldData));
				if(field.isCompositeComponent()){
					fieldData = field.getParentGroupField().getDelugeName() + "." +field.getDelugeName();
				}
				else{
					fieldData = field.getDelugeName();
				}
			}
			
			if(isLive){
				processedString = fieldData + "="+ URLEncoder.encode(keyValuePair.length == 2 ? keyValuePair[1]:"");
			}
			else{
				processedString = fieldData + "="+ (keyValuePair.length == 2 ? keyValuePair[1]:"");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		return processedString;
	}
	
	/**
	 * Delegates to ElementsImpl; updateRedirectUrlData uses it to resolve the redirect's app link
	 * name.
	 */
	public String getAppLinkNameForEnvironment(String appLinkName, Map<String, Object> contextMap) throws Exception {
        return ElementsImpl.getAppLinkNameForEnvironment(appLinkName, contextMap);
    }
}
