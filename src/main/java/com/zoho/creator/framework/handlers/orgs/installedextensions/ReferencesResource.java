/*
 * Reports which pages in an org embed a given installed extension as a widget. Both fetchAll and
 * fetch read the extension id and org scope id from the request URI, load the extension's
 * references grouped by component type, and pass them to constructExtensionReferenceJSON. That
 * method turns each referencing page into a JSON entry and returns an object with a "hasReference"
 * flag and, when anything was found, a "page" array. fetch then narrows that array to the pages of
 * one application. Any exception is logged and rethrown as a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs.installedextensions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This resource class represents the collection of pages in the applications using the installed extension
 */
public class ReferencesResource extends ICRESTResourceHandler
{
    private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());
    
    /**
     * Keys written into each page entry of the "page" array.
     */
    public static final String PAGE_DISPLAY_NAME = "page_display_name";
    public static final String APP_DISPLAY_NAME = "app_display_name";
    public static final String PAGE_VIEW_LINK = "page_view_link";
    public static final String WIDGET_REFERENCES = "widgetReferences";
    public static final String APP_ENVIRONMENT = "app_environment";
    public static final String APP_LINK_NAME = "app_link_name";
    
    /**
     * Gets references to an extension and constructs JSONArray with the widget/page details to which extension is referred to
     */
    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
    {
        List<ResourceObject> resultObjList = new ArrayList<>();
        try
        {
            // Concatenating with "" turns the identifier into a string before parsing, whatever
            // its type; a non-numeric value throws NumberFormatException, which is caught below.
            Long extensionId = Long.parseLong("" + uri.getResourceIdentifer("installedextensions"));
            // The org identifier is cast to String, so a non-String value throws
            // ClassCastException, which the catch block also turns into a general error.
            Long scopeId = Long.valueOf((String)uri.getResourceIdentifer("orgs"));
            Map<Integer, Map<Long, Set<Long>>> extensionReferences = InstalledExtensionUtil.getExtensionReferences(extensionId);
            JSONObject references = constructExtensionReferenceJSON(extensionReferences, scopeId);
            // The list holds a single object even when no page refers to the extension; in that
            // case it carries only hasReference false.
            resultObjList.add(new DefaultResourceObject(references));
        }
        catch (Exception exception)
        {
            LOGGER.log(Level.SEVERE,"Error occured while fetching references for the given extension", exception);
            // Callers see only GENERAL_ERROR; the underlying cause is kept only in the log entry
            // above.
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
        return resultObjList;
    }
    
    /**
     * Override fetch method and get only widget/page reference details which belong to the given application
     */
    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException
    {
        // Like fetchAll, failures here are logged and reported as a general error.
        try {
            Long extensionId = Long.parseLong("" + restURI.getResourceIdentifer("installedextensions"));
            Long scopeId = Long.valueOf((String)restURI.getResourceIdentifer("orgs"));
            Map<Integer, Map<Long, Set<Long>>> extensionReferences = InstalledExtensionUtil.getExtensionReferences(extensionId);
            JSONObject responseJSON = constructExtensionReferenceJSON(extensionReferences, scopeId);
            
            // The identifier is converted to its production link name because the app_link_name
            // values built by constructExtensionReferenceJSON are production names too, so both
            // sides are compared in the same form.
            String productionAppLinkName = EnvironmentUtil.getProductionAppLinkName(identifier);//identifier is the app link name
            
            // Filter page references for the given identifier
            if (responseJSON.getBoolean("hasReference") && responseJSON.has("page")) {
                // The flag is cleared and set again only when a page matches. For example, with
                // pages from apps "crm" and "hr" and an identifier resolving to "CRM", the
                // case-insensitive check keeps one entry and the flag becomes true; an identifier
                // resolving to "sales" leaves an empty array and false.
                responseJSON.put("hasReference", false);
                JSONArray pages = responseJSON.getJSONArray("page");
                JSONArray currentAppPages = new JSONArray();
                for (int i = 0; i < pages.length(); i++) {
                    JSONObject pageDetails = pages.getJSONObject(i);
                    if (pageDetails.getString("app_link_name").equalsIgnoreCase(productionAppLinkName)) {
                        currentAppPages.put(pages.get(i));
                        responseJSON.put("hasReference", true);
                    }
                }
                // "page" is replaced even when nothing matched, so the response can hold an empty
                // array with hasReference false. When there were no references at all, the key
                // stays absent.
                responseJSON.put("page", currentAppPages);
            }
            ResourceObject response = new DefaultResourceObject(responseJSON);
            
            return response;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching the details of the Extension used in App " + identifier, e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
    
    /**
     * This is the common method used by the operations to construct the JSONObject with page references through out all the applications
     * @param extensionReferences component type vs widget extension id vs page ids map
     * @param scopeId selected org scopeId
     * @return returns reference object for the Selected Extension containing the References details in an array
     */
    private JSONObject constructExtensionReferenceJSON(Map<Integer, Map<Long, Set<Long>>> extensionReferences, Long scopeId) throws Exception
    {
        JSONObject references = new JSONObject();
        boolean hasReference = false;
        for (Map.Entry<Integer, Map<Long, Set<Long>>> component : extensionReferences.entrySet())
        {
            // Only the widget component type produces entries; references under any other
            // component type are ignored.
            if (component.getKey().intValue() == ExtensionConstants.ExtensionComponent.getComponentType(ExtensionConstants.ExtensionComponent.WIDGETS))// WIDGET Component
            {
                JSONArray widgetReferences = new JSONArray();
                for (Map.Entry<Long, Set<Long>> widgetExtensionVsPages : component.getValue().entrySet())
                {
                    for (Long pageId : widgetExtensionVsPages.getValue())
                    {
                        JSONObject pageDetails = new JSONObject();
                        // Each page id is resolved to its page metadata so that display names,
                        // link names and its application can be read.
                        ZCPage page = MetaManagerBeanImpl.getInstance().getZCPage(pageId);
                        ZCApplication application = page.getApplication();
                        // Pages whose application is deleted are left out and do not set
                        // hasReference.
                        if(application.isDeleted())
                        {
                            continue;
                        }
                        pageDetails.put(PAGE_DISPLAY_NAME, page.getDisplayName());
                        pageDetails.put(APP_LINK_NAME, EnvironmentUtil.getProductionAppLinkName(application.getApplicationLinkName()));
                        pageDetails.put(APP_DISPLAY_NAME, application.getApplicationDisplayName());
                        
                        EnvironmentUtil.EnvironmentType envType = EnvironmentUtil.getEnvironmentType(page.getApplication());
                        pageDetails.put(APP_ENVIRONMENT, envType.getStringValue());
                        
                        // An edit link is added only when environments are not enabled for the app
                        // or the page belongs to its development environment; otherwise the entry
                        // has no page_view_link key.
                        if (!EnvironmentUtil.isEnvironmentEnabledForApp(application.getApplicationId()) || envType == EnvironmentUtil.EnvironmentType.DEVELOPMENT)
                        {
                            // The link has the form /appbuilder/<screen name for
                            // scopeId>/<production app link name>/pagebuilder/<page link
                            // name>/edit.
                            String pageUrl = "/appbuilder/"+AppCreatorUtil.getScreenNameFromZuid(scopeId)+"/"+EnvironmentUtil.getProductionAppLinkName(application.getApplicationLinkName())+"/pagebuilder/"+page.getLinkName()+"/edit";
                            pageDetails.put(PAGE_VIEW_LINK, pageUrl);
                        }
                        widgetReferences.put(pageDetails);
                        // hasReference is shared across all loops; once a page is added it stays
                        // true.
                        if(!hasReference)
                        {
                            hasReference = true;
                        }
                    }
                }
                // "page" is written only after at least one page was added, so an extension whose
                // widget references point only to deleted apps yields no "page" key.
                if(hasReference)
                {
                    references.put("page", widgetReferences);
                }
            }
        }
        // The flag is always present, which lets fetch call getBoolean("hasReference") without
        // checking for the key first.
        references.put("hasReference", hasReference);
        return references;
    }
}
