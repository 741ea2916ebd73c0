/*
 * Lists where an AR set is used: form fields that reference it and pages that use it.
 * getArSetReferences builds nested JSON keyed by application link name, then environment name,
 * then form or page link name. fetchAll turns each application entry into one resource object.
 * Repeated hits on the same form or page are merged by appending to a comma-joined display-name
 * string rather than adding new entries.
 */
package com.zoho.creator.framework.handlers.orgs.arsets;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ReferencesResource extends ICRESTResourceHandler{
	
	private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());
	
    /**
     * Keys written into each form or page entry and returned to the client as they are.
     */
    private static final String REFERRED_APP_DISPLAYNAME = "ReferredAppDisplayName";
    private static final String REFFERED_FORM_DISPLAYNAME = "ReferredFormDisplayName";
    private static final String REFFERED_FIELD_DISPLAYNAME = "ReferredFieldDisplayName";
    private static final String REFFERED_PAGE_DISPLAYNAME = "ReferredPageDisplayName";
    private static final String REFFERED_ELEMENT_DISPLAYNAME = "ReferredElementDisplayName";
	private static final String MODULE = "module";
	private static final String FORM = "form";
	private static final String PAGE = "page";
	private static final String AR_VIEWER = "Ar Viewer";
	private static final String VIEWLINK = "viewlink";
	private static final String DEVELOPMENT = "Development";
	/**
	 * These three names are both the keys pre-created under each application and the names used to
	 * look up an environment. An environment type string outside this set would make getJSONObject
	 * throw.
	 */
	private static final String STAGE = "Stage";
	private static final String PRODUCTION = "Production";


	/**
	 * Produces one resource per application key. The order follows JSONObject key iteration, not
	 * the order in which references were found.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try {
			Long arSetId = Long.parseLong(uri.getResourceIdentifer("arsets")+"");
			// The orgs identifier is cast to String. Any cast or parse failure is caught below and
			// reported as GENERAL_ERROR without a custom message.
			Long scopeId = Long.valueOf((String)uri.getResourceIdentifer("orgs"));
			JSONObject references = getArSetReferences(arSetId,scopeId);
	        Iterator<String> keys = references.keys();
	        while (keys.hasNext()) {
	            ResourceObject resourceObject = new DefaultResourceObject(references.getJSONObject(keys.next()));
				resultObjList.add(resourceObject);
	        }
	        
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching references for the ar set",exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resultObjList;
	}
	
    /**
     * Result shape: {appLink: {ReferredAppDisplayName, Development: {}, Stage: {}, Production:
     * {formOrPageLink: {...}}}}. Form references are added first, then page references, into the
     * same map.
     */
    private JSONObject getArSetReferences(Long setId,Long scopeId) throws Exception {
    	JSONObject reference = new JSONObject();
        List<Long> formComponentIds = FormDBQueryUtil.getFormFieldReferences(setId);
        String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
        for (int i = 0; i < formComponentIds.size(); i++)
        {
        	Long formCompoentId = formComponentIds.get(i);
        	ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(formCompoentId);
        	ZCForm form = field.getForm();

        	ZCApplication application = form.getApplicationMeta();

        	String appLinkName = application.getApplicationLinkName();
            String appDisplayName = application.getApplicationDisplayName();
    		EnvironmentUtil.EnvironmentType environmentType = null;
      	  	// For environment-enabled apps the link name is replaced by the production link name.
      	  	// Each environment's copy of one app therefore shares a key and is separated only by
      	  	// the environment object.
      	  	boolean environmentApp = EnvironmentUtil.isEnvironmentEnabledForApp(application.getApplicationId().longValue());
      	  	if(environmentApp) {
      	  		environmentType = EnvironmentUtil.getEnvironmentType(application);
      	  		appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
      	  	}
            // The application entry is created on first sight only, so later references reuse it
            // and keep the first display name.
            if(!reference.has(appLinkName))
            	reference.put(appLinkName, constructAppJson(appDisplayName));
            JSONObject appJson = reference.getJSONObject(appLinkName);
            String environmentName = environmentApp ? environmentType.getStringValue():PRODUCTION;
            JSONObject environment = appJson.getJSONObject(environmentName);
            // The entry is keyed by the field's own form link name. An inline subform therefore
            // gets its own entry, even though constructFormJson fills it with the parent form's
            // names.
            if(!environment.has(form.getLinkName())) {
            	// A builder link is added only for apps without environments, or for the
            	// development copy of an app that has them.
            	boolean hasViewLink = !environmentApp || environmentType.getValue() == EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue();
            	environment.put(form.getLinkName(), constructFormJson(field,hasViewLink,screenName,appLinkName));
            } else {
                JSONObject formJson = environment.getJSONObject(form.getLinkName());
            	String referredFieldValue = formJson.getString(REFFERED_FIELD_DISPLAYNAME);
            	String fieldDisplayName = field.getDisplayName();
        		if(form.isInlineSubForm()) {
        			ZCFormField subFormField = form.getParentFieldForInlineSubForm();
        			// Subform fields are shown with their parent field's name, for example
        			// "Items.Qty". Fields Name and then Items.Qty on one form give
        			// "Name,Items.Qty".
        			fieldDisplayName = subFormField.getDisplayName()+"."+field.getDisplayName();
        		}
            	referredFieldValue = referredFieldValue+","+fieldDisplayName;
            	formJson.put(REFFERED_FIELD_DISPLAYNAME, referredFieldValue);
            }
        }
        // Second pass over pages using the set, grouped the same way as forms.
        List<Long> pageComponentIds = PageQueryUtil.getARUsedPages(setId);
        for (int i = 0; i < pageComponentIds.size(); i++)
        {
        	Long pageId = pageComponentIds.get(i);
        	ZCPage page = MetaManagerBeanImpl.getInstance().getZCPage(pageId);
        	ZCApplication application = page.getApplication();
        	String appLinkName = application.getApplicationLinkName();
            String appDisplayName = application.getApplicationDisplayName();
    		EnvironmentUtil.EnvironmentType environmentType = null;
      	  	boolean environmentApp = EnvironmentUtil.isEnvironmentEnabledForApp(application.getApplicationId().longValue());
      	  	if(environmentApp) {
      	  		environmentType = EnvironmentUtil.getEnvironmentType(application);
      	  		appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
      	  	}
            if(!reference.has(appLinkName))
            	reference.put(appLinkName, constructAppJson(appDisplayName));
            JSONObject appJson = reference.getJSONObject(appLinkName);
            String environmentName = environmentApp ? environmentType.getStringValue():PRODUCTION;
            JSONObject environment = appJson.getJSONObject(environmentName);
            // Each page entry is created once. A page id returned twice gives "Ar Viewer,AR
            // Viewer" in the element display name.
            if(!environment.has(page.getLinkName())) {
            	boolean hasViewLink = !environmentApp || environmentType.getValue() == EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue();
            	environment.put(page.getLinkName(), constructPageJson(page,hasViewLink,screenName,appLinkName));
            } else {
                JSONObject formJson = environment.getJSONObject(page.getLinkName());
            	String referredFieldValue = formJson.getString(REFFERED_ELEMENT_DISPLAYNAME);
				referredFieldValue = referredFieldValue +",AR Viewer";
				formJson.put(REFFERED_ELEMENT_DISPLAYNAME, referredFieldValue);
            }
        }
    	return reference;
    }

	/**
	 * All three environment objects are created up front, so the lookup by environment name in
	 * both loops finds an object for any of the three names.
	 */
	private JSONObject constructAppJson(String appDisplayName) throws Exception {
    	JSONObject appJson = new JSONObject();
    	appJson.put(REFERRED_APP_DISPLAYNAME, appDisplayName);
    	appJson.put(DEVELOPMENT, new JSONObject());
    	appJson.put(STAGE, new JSONObject());
    	appJson.put(PRODUCTION, new JSONObject());
    	return appJson;
	}

	/**
	 * For an inline subform, the form names come from the parent form and the field's display and
	 * label names are prefixed with the subform field's names. The link then opens the parent
	 * form's builder at that field, for example
	 * "/appbuilder/screen/app/formbuilder/orders/edit#field:Items.Qty".
	 */
	private JSONObject constructFormJson(ZCFormField field, boolean addViewLink,String screenName, String appLinkName) throws Exception {
		ZCForm form = field.getForm();
		String formDisplayName = form.getDisplayName();
		String formLinkName = form.getLinkName();
		String fieldDisplayName = field.getDisplayName();
		String fieldLabelName = field.getLabelName();
		if(form.isInlineSubForm()) {
			ZCFormField subFormField = form.getParentFieldForInlineSubForm();
			formDisplayName = subFormField.getForm().getDisplayName();
			formLinkName = subFormField.getForm().getLinkName();
			fieldDisplayName = subFormField.getDisplayName()+"."+fieldDisplayName;
			fieldLabelName = subFormField.getLabelName()+"."+fieldLabelName;
		}
		JSONObject formJson = new JSONObject();
		formJson.put(REFFERED_FORM_DISPLAYNAME, formDisplayName);
		formJson.put(MODULE, FORM);
		if(addViewLink) {
			// For environment apps, appLinkName is the production link name computed by the
			// caller.
			formJson.put(VIEWLINK, "/appbuilder/"+screenName+"/"+appLinkName+"/formbuilder"+"/"+formLinkName+"/edit#field:"+fieldLabelName);
		}
		formJson.put(REFFERED_FIELD_DISPLAYNAME, fieldDisplayName);
		return formJson;
	}
	/**
	 * Builds a page entry whose element display name starts as AR_VIEWER. Later repeats of the
	 * page extend it in getArSetReferences.
	 */
	private JSONObject constructPageJson(ZCPage page, boolean addViewLink,String screenName, String appLinkName) throws Exception {
		String pageDisplayName = page.getDisplayName();
		JSONObject pageJson = new JSONObject();
		pageJson.put(REFFERED_PAGE_DISPLAYNAME, pageDisplayName);
		pageJson.put(MODULE, PAGE);
		if(addViewLink) {
			pageJson.put(VIEWLINK, "/appbuilder/"+screenName+"/"+appLinkName+"/pagebuilder"+"/"+page.getLinkName()+"/edit");
		}
		pageJson.put(REFFERED_ELEMENT_DISPLAYNAME, AR_VIEWER);
		return pageJson;
	}
}
