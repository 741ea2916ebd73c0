/*
 * Lists the places where an AR set is used inside an org, as one REST resource per app.
 * getArSetReferences first walks the form fields and then the custom pages that use the set, and
 * gathers both into one shared JSON. That JSON is keyed by app link name, then by environment
 * bucket, then by form or page link name. Apps with environments are grouped under their
 * production link name, so development, stage and production copies share one app entry and differ
 * only by bucket. constructAppJson, constructFormJson and constructPageJson build the nested
 * objects that fetchAll finally unpacks.
 */
package com.zoho.creator.framework.handlers.orgs.arsets;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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

public class ReferencesResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());
	/**
	 * Keys written into the app, form and page entries; the field and element keys hold
	 * comma-separated lists that grow as more references to the same form or page are found.
	 */
	private static final String REFERRED_APP_DISPLAYNAME        =   "ReferredAppDisplayName";
	private static final String REFFERED_FORM_DISPLAYNAME       =   "ReferredFormDisplayName";
	private static final String REFFERED_FIELD_DISPLAYNAME      =   "ReferredFieldDisplayName";
	private static final String REFFERED_PAGE_DISPLAYNAME       =   "ReferredPageDisplayName";
	private static final String REFFERED_ELEMENT_DISPLAYNAME    =   "ReferredElementDisplayName";
	private static final String MODULE                          =   "module";
	private static final String FORM                            =   "form";
	private static final String PAGE                            =   "page";
	private static final String AR_VIEWER                       =   "Ar Viewer";
	private static final String VIEWLINK                        =   "viewlink";
	/**
	 * These names are also the bucket keys inside each app entry, so
	 * environmentType.getStringValue() must produce one of them, or the getJSONObject lookup
	 * throws.
	 */
	private static final String DEVELOPMENT                     =   "Development";
	private static final String STAGE                           =   "Stage";
	private static final String PRODUCTION                      =   "Production";

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();
		try {
			// The arsets identifier is parsed from its string form, while the orgs identifier is
			// cast to String. A bad value of either fails here and is reported by the catch below.
			Long arSetId = Long.parseLong(uri.getResourceIdentifer("arsets") + "");
			Long scopeId = Long.valueOf((String) uri.getResourceIdentifer("orgs"));
			JSONObject references = getArSetReferences(arSetId, scopeId);
			// Each top-level key is one app, so the result has exactly one resource per referring
			// app, with its environment buckets nested inside.
			Iterator<String> keys = references.keys();
			while (keys.hasNext()) {
				resultObjList.add(new DefaultResourceObject(references.getJSONObject(keys.next())));
			}
			return resultObjList;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching references for the ar set", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@SuppressWarnings("unused")
	private JSONObject getArSetReferences(Long setId, Long scopeId) throws Exception {
		JSONObject reference = new JSONObject();

		/* Form Fields */
		List<Long> formComponentIds = FormDBQueryUtil.getFormFieldReferences(setId);
		// Resolved once from the org id and reused in every view link built below.
		String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
		for (int i = 0; i < formComponentIds.size(); i++) {
			Long formCompoentId = formComponentIds.get(i);
			ZCFormField field = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(formCompoentId);
			ZCForm form = field.getForm();
			ZCApplication application = form.getApplicationMeta();
			String appLinkName = application.getApplicationLinkName();
			String appDisplayName = application.getApplicationDisplayName();

			EnvironmentUtil.EnvironmentType environmentType = null;
			// For environment-enabled apps the bucket comes from the app's environment type, and
			// the key is switched to the production link name so that all copies of the app merge
			// into one entry.
			boolean environmentApp = EnvironmentUtil.isEnvironmentEnabledForApp(application.getApplicationId());
			if (environmentApp) {
				environmentType = EnvironmentUtil.getEnvironmentType(application);
				appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
			}

			// The first reference to an app creates its entry with three empty buckets, so its
			// display name comes from whichever copy is met first.
			if (!reference.has(appLinkName)) {
				reference.put(appLinkName, constructAppJson(appDisplayName));
			}
			JSONObject appJson = reference.getJSONObject(appLinkName);
			// Apps without environments always land in the Production bucket.
			String environmentName = environmentApp ? environmentType.getStringValue() : PRODUCTION;
			JSONObject environment = appJson.getJSONObject(environmentName);
			if (!environment.has(form.getLinkName())) {
				// A view link is added only for apps without environments or for the development
				// copy. For example, a stage copy gets an entry with no viewlink.
				boolean hasViewLink = (environmentApp
						&& environmentType.getValue() != EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue()) ? false
								: true;
				environment.put(form.getLinkName(),
						constructFormJson(field, hasViewLink, screenName, appLinkName));
			} else {
				// The form was already recorded, so this field is appended to the list. For
				// example, "Email" followed by "Phone" gives "Email,Phone", and a field inside an
				// inline subform is written as "Items.Price", prefixed by the parent field's
				// display name.
				JSONObject formJson = environment.getJSONObject(form.getLinkName());
				String referredFieldValue = formJson.getString(REFFERED_FIELD_DISPLAYNAME);
				String fieldDisplayName = field.getDisplayName();
				if (form.isInlineSubForm()) {
					ZCFormField subFormField = form.getParentFieldForInlineSubForm();
					fieldDisplayName = subFormField.getDisplayName() + "." + field.getDisplayName();
				}

				referredFieldValue = referredFieldValue + ",";
				referredFieldValue = referredFieldValue + fieldDisplayName;
				formJson.put(REFFERED_FIELD_DISPLAYNAME, referredFieldValue);
			}
		}

		/* CustomPages */
		List<Long> pageComponentIds = PageQueryUtil.getARUsedPages(setId);
		for (int i = 0; i < pageComponentIds.size(); i++) {
			Long pageId = pageComponentIds.get(i);
			// Same grouping as the form pass, with entries keyed by page link name.
			ZCPage page = MetaManagerBeanImpl.getInstance().getZCPage(pageId);
			ZCApplication application = page.getApplication();
			String appLinkName = application.getApplicationLinkName();
			String appDisplayName = application.getApplicationDisplayName();
			
			EnvironmentUtil.EnvironmentType environmentType = null;
			boolean environmentApp = EnvironmentUtil.isEnvironmentEnabledForApp(application.getApplicationId());
			if (environmentApp) {
				environmentType = EnvironmentUtil.getEnvironmentType(application);
				appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
			}

			if (!reference.has(appLinkName)) {
				reference.put(appLinkName, constructAppJson(appDisplayName));
			}
			JSONObject appJson = reference.getJSONObject(appLinkName);
			String environmentName = environmentApp ? environmentType.getStringValue() : PRODUCTION;
			JSONObject environment = appJson.getJSONObject(environmentName);
			if (!environment.has(page.getLinkName())) {
				boolean hasViewLink = (environmentApp
						&& environmentType.getValue() != EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue()) ? false
								: true;
				environment.put(page.getLinkName(),
						constructPageJson(page, hasViewLink, screenName, appLinkName));
			} else {
				// A repeated page reference appends another ",AR Viewer" to the element list
				// instead of a field name.
				JSONObject formJson = environment.getJSONObject(page.getLinkName());
				String referredFieldValue = formJson.getString(REFFERED_ELEMENT_DISPLAYNAME);
				referredFieldValue = referredFieldValue + ",";
				referredFieldValue = referredFieldValue + "AR Viewer";
				formJson.put(REFFERED_ELEMENT_DISPLAYNAME, referredFieldValue);
			}
		}
		return reference;
	}

	/**
	 * All three buckets are created up front, so the later bucket lookup for any known environment
	 * name finds an object.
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
	 * For an inline subform the entry shows the parent form's display and link names, and the
	 * field's display and label names are prefixed by the parent field's. For example, label Price
	 * under subform field Items gives the link
	 * /appbuilder/screen/app/formbuilder/orders/edit#field:Items.Price.
	 */
	private JSONObject constructFormJson(ZCFormField field, boolean addViewLink, String screenName,
			String appLinkName) throws Exception {
		ZCForm form = field.getForm();
		String formDisplayName = form.getDisplayName();
		String formLinkName = form.getLinkName();
		String fieldDisplayName = field.getDisplayName();
		String fieldLabelName = field.getLabelName();

		if (form.isInlineSubForm()) {
			ZCFormField subFormField = form.getParentFieldForInlineSubForm();
			formDisplayName = subFormField.getForm().getDisplayName();
			formLinkName = subFormField.getForm().getLinkName();
			fieldDisplayName = subFormField.getDisplayName() + "." + fieldDisplayName;
			fieldLabelName = subFormField.getLabelName() + "." + fieldLabelName;
		}
		JSONObject formJson = new JSONObject();
		formJson.put(REFFERED_FORM_DISPLAYNAME, formDisplayName);
		formJson.put(MODULE, FORM);
		if (addViewLink) {
			formJson.put(VIEWLINK, "/appbuilder/" + screenName + "/" + appLinkName
					+ "/formbuilder/" + formLinkName + "/edit#field:" + fieldLabelName);
		}
		formJson.put(REFFERED_FIELD_DISPLAYNAME, fieldDisplayName);
		return formJson;
	}

	/**
	 * Page entries carry the page display name, module "page", an optional page builder edit link
	 * and an element list that starts as "Ar Viewer".
	 */
	private JSONObject constructPageJson(ZCPage page, boolean addViewLink, String screenName, String appLinkName)
			throws Exception {
		String pageDisplayName = page.getDisplayName();
		JSONObject pageJson = new JSONObject();
		pageJson.put(REFFERED_PAGE_DISPLAYNAME, pageDisplayName);
		pageJson.put(MODULE, PAGE);
		if (addViewLink) {
			pageJson.put(VIEWLINK, "/appbuilder/" + screenName + "/" + appLinkName
					+ "/pagebuilder/" + page.getLinkName() + "/edit");
		}
		pageJson.put(REFFERED_ELEMENT_DISPLAYNAME, AR_VIEWER);
		return pageJson;
	}
}
