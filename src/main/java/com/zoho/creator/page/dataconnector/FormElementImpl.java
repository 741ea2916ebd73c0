package com.zoho.creator.page.dataconnector;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the embedded form component for the builder, the draft, live and mobile. A search string
 * comes in three shapes, and each method picks its branch by shape. The first is pipe-joined pairs
 * such as "id=value|id=value". The second is a single "key=value" pair. The third is "&"-joined
 * text in which "&" may also appear inside a value.
 */
public class FormElementImpl implements FormProxy
{
   private static Logger logger = Logger.getLogger(FormElementImpl.class.getName());
   
   /**
    * This function is used to get the data required to render the component in the page builder
    * 
    * @param formParam A map that contains the attributes of the component and its parent
    * @return returnMap A map which contains the data required to render the component in the page builder
    */
    @Override
    public Map<String,Object> getBuilderContent(FormParam formParam) throws JSONException
    {       
        Map <String,Object> returnMap = new HashMap<String,Object>();
        JSONObject config = ((JSONObject) formParam.getParam("config"));
        returnMap.put("path",PagesUtil.getPath());
        // importedTemplate is unboxed, so it must be set to a Boolean. For an imported template,
        // the config from formParam is returned as it is, together with an error message, and no
        // field lookups run.
        if(!(boolean)formParam.getParam("importedTemplate"))
        {
            ElementsImpl elementsImpl = new ElementsImpl();
            config = elementsImpl.getBuilderContent(formParam);
            config.put("isCompPublished",formParam.getParam("isCompPublished"));
            config.put("allowPublicAccess",formParam.getParam("allowPublicAccess"));
            String searchString = config.getString("searchString");
            try 
            {
                // A search string without "|" is read as "&"-joined text. One with "|" is read as
                // pipe-joined pairs. Either way, field names are replaced by field ids.
                if(!searchString.isEmpty())
                {
                    if(!searchString.contains("|")){
                        searchString = getSearchStringWithIds(searchString,(Long)formParam.getParam("formId"));  
                    }
                    else {
                        searchString = getSearchStringWithIds(searchString,(Long)formParam.getParam("formId"),"|");
                    }
                    
                }
            } 
            catch (Exception e) 
            {
                // If the conversion throws, searchString keeps its earlier value and is stored
                // unconverted.
                logger.log(Level.SEVERE,e.getMessage());
            }
            config.put("searchString",searchString);
        }
        else 
        {
            returnMap.put("formMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.builder.form.errormsg"));
        }
        returnMap.put("config",config.toMap());
        return returnMap;
    }
    
    /**
     * This function is used to get the applink name and linkname and urlapplink name based on which the values changed in builder
     * 
     * @param formParam A map that contains the form related data
     * @param contextMap A map that contains the current applinkname
     * @return linkNames A map that contains the required linknames based on which the respective values are replaced
     */
    public Map<String,Object> getAllLinkNames(FormParam formParam, Map<String,Object> contextMap) throws Exception
    {
        Map<String,Object> linkNames = new HashMap<String,Object>();
        if(!(boolean)formParam.getParam("importedTemplate"))
        {
            ZCApplication app = ComponentDraftUtil.getApp((Long)formParam.getParam("appId"));
            String appLinkName = app.getApplicationLinkName();
            appLinkName = ElementsImpl.getActualAppLinkName(contextMap, appLinkName);
            linkNames.put("appLinkName", appLinkName);
            Long formId = (Long)formParam.getParam("formId");
            linkNames.put("linkName", app.getPageComponentName(formId));
            JSONObject config = (JSONObject)formParam.getParam("config");
            String searchString = config.getString("searchString");
            // Pipe-joined id pairs are turned into field names, and a single pair gets its key
            // resolved. Anything else is "&"-joined text that is only re-joined with "|"; for
            // example, "a=1&b=2" becomes "a=1|b=2".
            if(!searchString.isEmpty()) 
            {
                if(searchString.contains("|"))
                {
                    searchString = getSearchStringWithLinkName(searchString, formId, false);
                }
                // Construct search string with linkname
                else if(StringUtils.countMatches(searchString, "=")==1)
                {
                    searchString = constructSearchStringWithLinkName(searchString, formId, false);
                }
                else 
                {
                    searchString = getSearchStringWithLinkName(searchString, formId, "|", false);
                }
                linkNames.put("searchString", searchString);
            }
            String urlAppLinkName = (String)formParam.getParam("urlAppLinkName");
            if(!urlAppLinkName.isEmpty())
            {
                // A redirect into the current app, matched case-insensitively, is written as the
                // alias "thisapp". updateRedirectUrlData and prepareLiveConfig treat that alias as
                // the current app.
                urlAppLinkName =   urlAppLinkName.equalsIgnoreCase((String)contextMap.get("appLinkName")) ? "thisapp" : urlAppLinkName;
                linkNames.put("urlAppLinkName",urlAppLinkName);
            }
        }
        return linkNames;
    }

    /**
     * This function resolves the id of the component the form redirects to and stores it, together with the
     * urlAppLinkName, in formParam so that they can be used when updating the draft.
     * 
     * @param formParam A map that contains the component related data
     * @param contextMap A map that contains the current applinkname
     */
    public void updateRedirectUrlData(FormParam formParam, Map<String,Object> contextMap) 
    {
        String urlAppLinkName = (String)formParam.getParam("urlAppLinkName");
        if(!urlAppLinkName.isEmpty())
        {
            String redirectTo = (String)formParam.getParam("urlType"),zcNextUrl = (String)formParam.getParam("zc_NextUrl");
            Long urlCompId = 0L;
            try 
            {
                // "thisapp" is expanded to the current app before the lookup and collapsed back at
                // the end. The stored name therefore follows the same rule as in getAllLinkNames.
                if(urlAppLinkName.equalsIgnoreCase("thisapp"))
                {
                    urlAppLinkName =  (String)contextMap.get("appLinkName");
                }
                ZCApplication app = ComponentDraftUtil.getApp(urlAppLinkName);
                if(redirectTo.equalsIgnoreCase("form"))
                {
                    // zc_NextUrl carries a type prefix that must be stripped before the link-name
                    // lookup. The prefix is "#" for a form, "#Report:" for a report and "#Page:"
                    // for a page, so "#Page:Home" looks up "Home". replaceFirst takes a regex, and
                    // these prefixes contain no special characters.
                    zcNextUrl = zcNextUrl.replaceFirst("#","");
                    urlCompId = app.getForm(zcNextUrl).getFormId();
                }
                else if(redirectTo.equalsIgnoreCase("report"))
                {
                    zcNextUrl = zcNextUrl.replaceFirst("#Report:","");
                    urlCompId = app.getView(zcNextUrl).getViewId();
                }
                else if(redirectTo.equalsIgnoreCase("page"))
                {
                    zcNextUrl = zcNextUrl.replaceFirst("#Page:","");
                    urlCompId = app.getZCPage(zcNextUrl).getPagesID();
                }
                // An unknown urlType leaves urlCompId at 0, which is stored as the string "0". If
                // a lookup throws, urlCompId is not updated, but urlAppLinkName still is.
                formParam.updateParam("urlCompId", String.valueOf(urlCompId));
            } 
            catch (Exception e) 
            {
                logger.log(Level.SEVERE,e.getMessage());
            }
            urlAppLinkName =  urlAppLinkName.equalsIgnoreCase((String)contextMap.get("appLinkName")) ? "thisapp" : urlAppLinkName;
            formParam.updateParam("urlAppLinkName", urlAppLinkName);
        }
    }
    
    /**
     * This function is used to construct the actual jsonobject that is to be used while updating the draft 
     * 
     * @param config jsonobject which contains the value that is to be used to render the component in the page builder
     * @param formParam A map that contains the component related data
     * @return config jsonobject that is used to update the draft
     */
    @Override
    public JSONObject constructConfigForForm(JSONObject config, FormParam formParam) throws Exception
    {
        // The URL attributes are grouped under "urlAttr", and prepareLiveConfig reads and rewrites
        // them from there.
        JSONObject urlattr = new JSONObject();
        urlattr.put("zc_SuccMsg",formParam.getParam("zc_SuccMsg"));
        urlattr.put("zc_SubmitVal",formParam.getParam("zc_SubmitVal"));
        urlattr.put("zc_ResetVal",formParam.getParam("zc_ResetVal"));
        urlattr.put("zc_NextUrl",formParam.getParam("zc_NextUrl"));
        urlattr.put("zc_Header",formParam.getParam("zc_Header"));
        urlattr.put("zc_OpenUrlIn",formParam.getParam("zc_OpenUrlIn"));
        config.put("urlType",formParam.getParam("urlType"));
        config.put("urlCompId",formParam.getParam("urlCompId"));
        config.put("heightValue",formParam.getParam("heightValue"));
        config.put("heightType",formParam.getParam("heightType"));
        config.put("urlAppLinkName",formParam.getParam("urlAppLinkName"));
        // The form id is stored under "compId", the key prepareLiveConfig reads it back from.
        config.put("compId",formParam.getParam("formId"));
        config.put("appId",formParam.getParam("appId"));
        String searchString = (String)formParam.getParam("searchString");
        // Only a config with "codeEditor" gets its search string converted to field ids here.
        // Otherwise the string is stored as received.
        if(!searchString.isEmpty() && config.has("codeEditor"))
        {
            if(!searchString.contains("|")){
                searchString = getSearchStringWithIds(searchString,(Long)formParam.getParam("formId"));  
            }
            else {
                searchString = getSearchStringWithIds(searchString,(Long)formParam.getParam("formId"),"|");
            }
        }
        config.put("searchString",searchString);
        config.put("urlAttr",urlattr);
        return config;
    }

    
    /**
     * This function is used to get the default form entity of the application
     * 
     * @param formParam A map that contains the component related data
     * @param contextMap A map that contains the current applinkname
     * @return returnMap that contains the formdata
     */
    @Override
    public Map<String, Object> getFormEntity(FormParam formParam,Map<String, Object> contextMap) throws Exception
    {
        Map <String,Object> returnMap = new HashMap<String,Object>();
        ZCApplication app = ComponentDraftUtil.getApp(String.valueOf(contextMap.get("appLinkName")));
        List<Form> forms = app.getFormEntitiesList();
        // The first form in the list becomes the default, and formParam gets the same values as
        // strings. With no forms, the map stays empty and formParam is unchanged.
        if(forms.size()>0)
        {
            returnMap.put("size",forms.size());
            Long formid = forms.get(0).getFormId();
            Long appId = app.getApplicationId();
            String appName = app.getApplicationLinkName();
            String formName = app.getForm(formid).getFormLinkName();
            returnMap.put("appId",appId);
            formParam.updateParam("appId", String.valueOf(appId));
            returnMap.put("appLinkName",appName);
            formParam.updateParam("appLinkName", appName);
            returnMap.put("formId",formid);
            formParam.updateParam("formId", String.valueOf(formid));
            returnMap.put("linkName",formName);
            formParam.updateParam("linkName", formName);
        }
        return returnMap;
    }
    
    /**
	* This method is used to get the application ID.
    *
    * @param appLinkName Application Link Name
    *
    * @return appid  Application ID
*/
    @Override
	public Long getApplicationId(String appLinkName) throws Exception
	{
		Long  appid = null;
		ZCApplication application = ComponentDraftUtil.getApp(appLinkName);
		appid = application.getApplicationId();
		return appid;
	}
	
    /**
    * This method is used to get form ID.
    *
    * @param appLinkName Application Link Name
    * @param formLinkName form linkname
    *
    * @return formId formId of the application component
*/
	@Override
	public Long getFormId(String appLinkName,String formLinkName) throws Exception
	{
		Long  formId = null;
		ZCForm form=ComponentDraftUtil.getForm(appLinkName,formLinkName);
		formId =form.getFormId();
		return formId;
	}
	
	/**
	 * This method is used to check whether the app/workflow component is published or not.
     *
     * @param formParam A map that contains the component related data
     *
     * @return True or false weather the component is published or not
	 */
    @Override 
    public boolean isComponentPublished(FormParam formParam)
    {
        return PageQueryUtil.isComponentPublished(formParam.getParam("formId"));
    }
    
    /**
     * This function is used to record all the component ids used in the embed component.
     * 
     * @param formParam A map that contains the component related data
     * @param contextMap Map that contains the draft dao used to record the component usage
     */
    @Override
    public void populateReferenceComps(FormParam formParam, Map<String, Object> contextMap)throws Exception
    {
        if(!(boolean)formParam.getParam("importedTemplate"))
        {
            // The context key is "drafDao", spelled as written.
            PageDraftDAO dao = (PageDraftDAO)contextMap.get("drafDao");
            Long formId = (Long)formParam.getParam("formId");
            dao.updatePageComps(formId);
            dao.updatePageCompUsage(formId,"Embed");
            JSONObject config =  (JSONObject)formParam.getParam("config");
            String searchString = config.getString("searchString");
            String keyValuePair[] = {};
            // Only pipe-joined search strings are scanned for field ids, so "&"-joined text
            // records no fields.
            if(searchString.contains("|"))
            {
                String result[] = searchString.split("\\|");
                for(int i = 0; i<result.length; i++)
                {
                    keyValuePair = result[i].split("=",2);
                    try
                    {
                        // A key that is not a numeric field id throws here. It is logged and
                        // skipped, and the loop moves on to the next pair.
                        Long fieldId = Long.valueOf(keyValuePair[0]);
                        dao.updateFormComps(fieldId);
                    }
                    catch(Exception e)
                    {
                        logger.log(Level.SEVERE,e.getMessage());
                    }
                }
            }
        }
    }
    
    /**
     * This function is used to construct the live config variable that is to returned in live while rendering the component
     * 
     * @param formParam A map that contains the component related data
     * @param contextMap A map which contains the page params and the current applinkname
     * @return returnMap A map which contains the live config json that is required to render the component in live 
     */
    @Override
    public Map<String, Object> prepareLiveConfig(FormParam formParam, Map<String, Object> contextMap) throws Exception
    {
        Map<String, Object> returnMap = new HashMap<String,Object>();
        returnMap.put("path",PagesUtil.getPath());
        try
        {
            JSONObject configJson = (JSONObject)formParam.getParam("config");
            if(!(boolean)formParam.getParam("importedTemplate"))
            {
                JSONObject urlAttr = configJson.getJSONObject("urlAttr");
                String searchString = configJson.getString("searchString");
                Map<String,Object> pageParamMap = (Map)contextMap.get("pageParams");
                if(!searchString.isEmpty())
                {
                    // Page params are substituted before the shape check. A param value containing
                    // "|" or "=" therefore changes which branch parses the string.
                    searchString = PageElementUtil.prepareTextWithParam(searchString, pageParamMap);
                    if(searchString.contains("|"))
                    {
                        searchString = getSearchStringWithLinkName(searchString, Long.valueOf(configJson.getLong("compId")), true);
                    }
                    else if(StringUtils.countMatches(searchString, "=")==1) 
                    {
                        // Passing true URL-encodes the values for the live URL.
                        searchString = constructSearchStringWithLinkName(searchString, configJson.getLong("compId"), true);
                    } 
                    else 
                    {
                        searchString = getSearchStringWithLinkName(searchString, Long.valueOf(configJson.getLong("compId")), "|" , true);
                    }
                    configJson.put("searchString", searchString);
                }
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();			
                ZCForm form = mmb.getForm(configJson.getLong("compId"));
                String appLinkName = form.getApplication().getApplicationLinkName();
                // The live config exposes the production app link name.
                configJson.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(appLinkName));
                
                configJson.put("compLinkName",form.getLinkName());
                configJson.put("dispName",form.getDisplayName());
                String urltype = configJson.getString("urlType");
                // For a redirect into another app, zc_NextUrl is rebuilt from the stored component
                // id. For "thisapp", the stored zc_NextUrl is used.
                if((urltype.equals("form") || urltype.equals("report") || urltype.equals("page")) && !configJson.get("urlAppLinkName").equals("thisapp"))
                {
                    JSONObject config = new JSONObject();
                    config.put("componenttype",configJson.getString("urlType"));
                    // The key is "formid", in lowercase.
                    config.put("formId".toLowerCase(),configJson.get("urlCompId"));
                    String appnameForUrl = configJson.get("urlAppLinkName").equals("thisapp") ? configJson.getString("appLinkName") : configJson.getString("urlAppLinkName");
                    config.put("appname",appnameForUrl);
                    urlAttr.put("zc_NextUrl" ,PagesUtil.getURLStringForCompId(config,false));
                }
                // The domain rewrite runs on the URL after param substitution.
                String url = PageElementUtil.prepareTextWithParam(urlAttr.getString("zc_NextUrl"), pageParamMap);
                urlAttr.put("zc_NextUrl" ,LiveUtil.replaceWithCreatorAppDomain(url));
                urlAttr.put("zc_SuccMsg" ,PageElementUtil.prepareTextWithParam(urlAttr.getString("zc_SuccMsg"), pageParamMap));
                urlAttr.put("zc_SubmitVal" ,PageElementUtil.prepareTextWithParam(urlAttr.getString("zc_SubmitVal"), pageParamMap));
                urlAttr.put("zc_ResetVal" ,PageElementUtil.prepareTextWithParam(urlAttr.getString("zc_ResetVal"), pageParamMap));
                // Focus is always turned off in live.
                urlAttr.put("zc_Focus","false");
                // The private link is added only when the component allows public access and the
                // request is on the public domain.
                if((boolean)formParam.getParam("allowPublicAccess") && ((Variables)AuthUtil.variables.get()).isPublicDomain())
                {
                    String privatelink = form.getPrivateLink();
                    urlAttr.put("privatelink",privatelink);
                }
                configJson.put("urlAttr",urlAttr);
            }
            else if(PagesUtil.isAdmin()) 
            {
                returnMap.put("formMsg",PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.form.adminerrormsg"));
            }
            else 
            {
                returnMap.put("formMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.form.errormsg"));
                returnMap.put("formSharedMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.contactadminerrormsg"));
            }
            returnMap.put("config",configJson.toMap());
        }
        catch(Exception e)
        {
            // Any exception is logged, and the map returns whatever it held by then, at least
            // "path".
            logger.log(Level.SEVERE, e.getMessage(),e);
        }
        return returnMap;
    }
    
    /**
     * This function is used to construct the config that is required to render the component in mobile
     * 
     * @param formParam A map that contains the component related data
     * @param contextMap A map which contains the page params and the base element
     * @return returnMap A map which contains the data that is required to render the component in mobile 
     */
    @Override
    public Map<String, Object> prepareMobileConfig(FormParam formParam, Map<String, Object> contextMap) throws Exception
    {
        Map<String, Object> returnMap = new HashMap<String,Object>();
        try
        {
            if(!(boolean)formParam.getParam("importedTemplate"))
            {
                ZCApplication app = ComponentDraftUtil.getApp((Long)formParam.getParam("appId"));
                String appLinkName = app.getApplicationLinkName();
                returnMap.put("appLinkName",EnvironmentUtil.getProductionAppLinkName(appLinkName));
                returnMap.put("environment",EnvironmentUtil.getEnvironmentType(appLinkName));
                returnMap.put("linkName",app.getPageComponentName((Long)formParam.getParam("formId")));
                String urlType = (String)formParam.getParam("urlType");
                // A redirect URL is added only for form, report or page targets, and only when
                // urlCompId is non-zero.
                if(!urlType.isEmpty() && (urlType.equals("form") || urlType.equals("report") || urlType.equals("page")))
                {
                    JSONObject config = new JSONObject();
                    config.put("componenttype",urlType);
                    Long urlCompId = (Long)formParam.getParam("urlCompId");
                    config.put("formId".toLowerCase(),urlCompId);
                    // "thisapp" resolves to the appLinkName param.
                    String appnameForUrl = formParam.getParam("urlAppLinkName").equals("thisapp") ? (String)formParam.getParam("appLinkName") : (String)formParam.getParam("urlAppLinkName");
                    config.put("appname",appnameForUrl);
                    if(urlCompId != 0L)
                    {
                        returnMap.put("zc_NextUrl" ,PagesUtil.getURLStringForCompId(config, false));
                    }
                }
                JSONObject configJson = (JSONObject)formParam.getParam("config");
                String searchString = configJson.getString("searchString");
                if(!searchString.isEmpty())
                {
                    Map<String,Object> pageParams = (Map<String,Object>) contextMap.get("pageParams");
                    searchString = PageElementUtil.prepareTextWithParam(searchString, pageParams);
                    if(searchString.contains("|"))
                    {
                        searchString = getSearchStringWithLinkName(searchString, (Long)formParam.getParam("formId"), false);
                        // Mobile takes "&"-joined pairs, so after ids are turned into names the
                        // "|" separators become "&". Values are not URL-encoded here.
                        searchString = searchString.replace("|", "&");
                    }
                    else if(StringUtils.countMatches(searchString, "=")==1) 
                    {
                        // A single pair gets its key resolved. "&"-joined text with several pairs
                        // is passed on as substituted.
                        searchString = constructSearchStringWithLinkName(searchString, (Long)formParam.getParam("formId"), false);
                    } 
                    returnMap.put("searchString",searchString);
                }
            }
            else 
            {
                returnMap.put("errorContent",DataUtil.getErrorContent((PageBaseLiveElement)contextMap.get("baseElement"),(String)formParam.getParam("eltype")));
            }
        }
        catch(Exception e)
        {
            // Failures are logged, and the returned map may be partial or empty.
            logger.log(Level.SEVERE, e.getMessage(),e);
        }
        return returnMap;
    }
    
    /**
        * This function is used to update the searchstring with ids 
        * 
        * @param searchString Value that is used to update the component and it isnt updated already
        * @param formId Id of the form
        * @param separator Used to sepearate different key and value pairs
        * @return processedString Processed value of searchstring with field ids
    */
    private String getSearchStringWithIds(String searchString,Long formId,String separator) throws Exception
    {
        String processedString = "";
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        String keyValuePair[] = {};
        // The input is always split on "|", whatever separator is passed. The separator only joins
        // the output.
        String result[] = searchString.split("\\|");
        for(int i = 0; i<result.length; i++)
        {
            // The limit of 2 keeps any further "=" inside the value. A piece with no "=" is
            // written back as "key=" with an empty value.
            keyValuePair = result[i].split("=",2);
            String fieldName = keyValuePair[0].trim();
            Long fieldId = 0L;
            try
            {
                if(fieldName.contains("."))
                {
                    JSONObject compositeFieldConfig = ElementConfigUtil.getFieldConfig(form, fieldName);
                    fieldId = compositeFieldConfig.getLong("fcid");
                }
                else 
                {
                    fieldId = form.getFormField(fieldName).getFormComponentId();
                }
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, e.getMessage());
            }
            finally
            {
                processedString += ((fieldId == 0L ? keyValuePair[0] : fieldId) + "=" + (keyValuePair.length == 2 ? keyValuePair[1] : "")); 
            }
            if(i != (result.length-1))
            {
                processedString += separator;
            }
        }
        return processedString;
    }
    
    /**
    * This function is used to update the searchstring with ids 
    * 
    * @param searchString Value that is used to update the component and it isnt updated already
    * @param formId Id of the form
    * @return processedString Processed value of searchstring with field ids
    */
    private String getSearchStringWithIds(String searchString,Long formId) throws Exception
    {
        String processedString = "";
        // "&*&" matches a run of one or more ampersands, so "a=1&&b=2" splits into "a=1" and
        // "b=2". Trailing empty pieces are dropped by split.
        String REGEX = "&*&";
        Pattern pattern = Pattern.compile(REGEX);
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        String keyValuePair[] = {};
        String result[] = pattern.split(searchString);
        // A piece without "=" is taken as the tail of the previous value and re-joined with a
        // single "&". A "|" is written only before a piece that starts a new pair. For example,
        // "Name=Tom&Jerry&Age=5" becomes "<id of Name>=Tom&Jerry|<id of Age>=5".
        for(int i = 0; i<result.length; i++)
        {
            Long fieldId = 0L;
            if(result[i].contains("="))
            {
                keyValuePair = result[i].split("=",2);
                String fieldName = keyValuePair[0].trim();
                try
                {
                    // A dotted key names a subfield as "Parent.Child" and is resolved through the
                    // field config's "fcid". A plain key is resolved through the form field.
                    if(fieldName.contains("."))
                    {
                        JSONObject compositeFieldConfig = ElementConfigUtil.getFieldConfig(form, fieldName);
                        fieldId = compositeFieldConfig.getLong("fcid");
                    }
                    else 
                    {
                        fieldId = form.getFormField(fieldName).getFormComponentId();
                    }
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE, e.getMessage());
                }
                finally
                {
                    // This runs in finally, so the pair is always appended. If the lookup threw or
                    // gave 0, the key is kept as written, untrimmed, instead of an id.
                    processedString += ((fieldId == 0L ? keyValuePair[0] : fieldId) + "=" + (keyValuePair.length == 2 ? keyValuePair[1] : "")); 
                }
            }
            else 
            {
                processedString += "&"+result[i];
            }
            if(i != (result.length-1) && result[i+1].contains("="))
            {
                processedString += "|";
            }
        }
        return processedString;
    }
    
    /**
    * This function is used to update the searchstring with ids or linkname 
    * 
    * @param searchString Value that is used to update the component and it isnt updated already
    * @param formId Id of the form
    * @param separator Used to sepearate different key and value pairs
    * @param isLive whether it is applied in pre or live
    * @return processedString Processed value of searchstring based on the flag which represents in id or linkname
    */
    private String getSearchStringWithLinkName(String searchString,Long formId,String separator,boolean isLive) throws Exception
    {
        String processedString = "";
        String REGEX = "&*&";
        Pattern pattern = Pattern.compile(REGEX);
        MetaManagerBeanImpl.getInstance().getForm(formId);
        String keyValuePair[] = {};
        // Keys are not translated here. This only re-joins "&"-separated pairs with the separator
        // and re-attaches value fragments with "&".
        String result[] = pattern.split(searchString);
        for(int i = 0; i<result.length; i++)
        {
            if(result[i].contains("="))
            {
                keyValuePair = result[i].split("=",2);
                if(isLive)
                {
                    // In live only the value is URL-encoded, using the one-argument
                    // URLEncoder.encode and so the platform default charset. The key is left as
                    // written.
                    processedString += (keyValuePair[0] + "=" + URLEncoder.encode(keyValuePair.length == 2 ? keyValuePair[1] : ""));
                }
                else 
                {
                    processedString += (keyValuePair[0] + "=" + (keyValuePair.length == 2 ? keyValuePair[1] : ""));
                }
            }
            else 
            {
                if(isLive)
                {
                    // The "&" is encoded together with the fragment, becoming "%26". This keeps
                    // the fragment part of the previous value instead of starting a new query
                    // parameter.
                    processedString += URLEncoder.encode("&" + result[i]);
                }
                else 
                {
                    processedString += "&"+result[i];
                }
            }
            if(i != (result.length-1) && result[i+1].contains("="))
            {
                processedString += separator;
            }
        }
        return processedString;
    }
    
    /**
    * This function is used to update the searchstring with ids or linkname 
    * 
    * @param searchString Value that is used to update the component and it isnt updated already
    * @param formId Id of the form
    * @param isLive whether it is applied in pre or live
    * @return processedString Processed value of searchstring based on the flag which represents in id or linkname
    */
    private String getSearchStringWithLinkName(String searchString,Long formId,boolean isLive) throws Exception
    {
        String processedString = "";
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        String keyValuePair[] = {};
        String result[] = searchString.split("\\|");
        for(int i = 0; i<result.length; i++)
        {
            keyValuePair = result[i].split("=",2);
            String fieldName = keyValuePair[0];
            try
            {
                // Keys are expected to be numeric field ids. A key that is not a number, or not a
                // field of this form, throws, is logged and is kept unchanged.
                Long fieldId = Long.valueOf(keyValuePair[0]);
                ZCFormField field = form.getFormField(fieldId);
                // Subfields are written as "Parent.Child" deluge names, the same dotted form that
                // getSearchStringWithIds resolves back to ids.
                if(field.isCompositeComponent())
                {
                    fieldName = field.getParentGroupField().getDelugeName() + "." + field.getDelugeName();
                }
                else 
                {
                    fieldName = field.getDelugeName();
                }
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, e.getMessage());
            }
            if(isLive)
            {
                processedString += (fieldName + "=" + URLEncoder.encode((keyValuePair.length == 2 ? keyValuePair[1] : "")));
            }
            else 
            {
                processedString += (fieldName + "=" + (keyValuePair.length == 2 ? keyValuePair[1] : ""));
            }
            if(i != (result.length-1))
            {
                processedString += "|";
            }
        }
        return processedString;
    }
    
    /**
    * This function is used to update the searchstring with the form expects
    * 
    * @param searchString Field id that is either used for pre or live and whose format doesn't matches the format that form expects
    * @param formId Id of the form
    * @param isLive whether it is applied in pre or live
    * @return processedString Searchstring in the format that form expects
   */
    private String constructSearchStringWithLinkName(String searchString, Long formId, boolean isLive)
    {
        String processedString = searchString;
        try
        {
            String keyValuePair[] = searchString.split("=",2);
            String fieldData = keyValuePair[0];
            ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
            // "[0-9]*" also matches an empty key; Long.valueOf then throws and the input comes
            // back unchanged and unencoded. A non-numeric key is taken as a name already, and only
            // the value is rewritten.
            if(fieldData.matches("[0-9]*"))
            {
                ZCFormField field = form.getFormField(Long.valueOf(fieldData));
                if(field.isCompositeComponent())
                {
                    fieldData = field.getParentGroupField().getDelugeName() + "." + field.getDelugeName();
                }
                else 
                {
                    fieldData = field.getDelugeName();
                }
            }
            if(isLive)
            {
                processedString = fieldData + "=" + URLEncoder.encode((keyValuePair.length == 2 ? keyValuePair[1] : ""));
            }
            else 
            {
                processedString = fieldData + "=" + (keyValuePair.length == 2 ? keyValuePair[1] : "");
            }
        }
        catch(Exception e) 
        {
            // On any failure the search string is returned exactly as it came in.
            logger.log(Level.SEVERE, e.getMessage());
        }
        return processedString;        
    }
}
