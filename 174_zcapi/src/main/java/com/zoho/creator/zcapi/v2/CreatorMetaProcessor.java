/*
 * Serves app-level API actions: duplicating and deleting an application, finding which other apps'
 * lookup fields point at an app, resolving a scope's name, listing apps for IAM scope generation,
 * sending feedback mail, and reporting on-premise client or portal details. Each public action
 * reads its inputs from the inherited request and login-user getters and writes one JSON response
 * through writeToStream, or throws an APIV2Exception carrying an error code. Deletion depends on
 * isAppReferred: if any reference is found, the app is not removed. getComponent and putEntity are
 * helpers that turn page components and renderer field maps into JSON, recursing into composite
 * and subform fields.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.util.CoreUtils;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatorMetaProcessor extends ApiActionBean {
	/**
	 * Renderer keys for form-level properties, held as strings so they can be matched against JSON
	 * keys.
	 */
	static final List<String> FORM_PROPS = new ArrayList<String>() {
		{
			add(RendererCons.APPLINKNAME.toString());
			add(RendererCons.FORMDISPLAYNAME.toString());
			add(RendererCons.FORMID.toString());
		}
	};
	/**
	 * Renderer keys copied for each field by putEntity; subform row components are filtered with
	 * this list too.
	 */
	static final List<String> FIELD_PROPS = new ArrayList<String>() {
		{
			add(RendererCons.FIELDTYPE.toString());
			add(RendererCons.FIELDDISPLAYNAME.toString());
			add(RendererCons.ACTUALLABEL.toString());
			add(RendererCons.SEQUENCE_NUMBER.toString());
			add(RendererCons.FIELDISHIDDEN.toString());
			add(RendererCons.FIELDMAXCHAR.toString());
			add(RendererCons.FIELDCOMPTYPE.toString());
			add(RendererCons.FIELDVALUE.toString());
			add(RendererCons.FIELDISMANDATORY.toString());
			add(RendererCons.FIELDCOMPID.toString());
		}
	};
	/**
	 * Keys kept for each part of a composite field; putEntity applies these instead of FIELD_PROPS
	 * when it recurses into COMPOSITEFIELDS.
	 */
	static final List<String> COMPOSITE_COMPONENTS = new ArrayList<String>() {
		{
			add("FORMCOMPID");
			add("FIELDCOMPTYPE");
			add("FIELDDISPLAYNAME");
			add("ACTUALLABEL");
			add("FIELDVALUE");
		}
	};

    /**
     * Copies the current app under the request's newAppName, then answers with the new app's id,
     * link name, owner, creation date and icon. The caller must be a super admin, or the app owner
     * with the lowest bit of their permission mask set, and the plan's app limit must not be
     * reached.
     */
    public void duplicateApp() throws Exception {
        String newAppName = request.getParameter("newAppName");
        boolean status = false;
        String adminScopeId = getSharedBy();
        String loginZuid = getLoginUserZuid().toString();
        String appLinkName = getAppLinkName();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        boolean isPermitted = false;

        // The duplicate-name check runs only for users that have a space; for no-space users
        // status stays false and the copy goes ahead.
        if (!SpaceUtil.isNoSpaceUser(adminScopeId)){
			status = AppCreatorUtil.isAppAlreadyPresent(newAppName, null, false);
        }

        JSONObject respObj = new JSONObject();

        if (!status) {
			try {
				ZCAccountUsers zcAccUser = ZCAccountUsers.getInstance();
				int permission = zcAccUser.getUserPermissions(loginZuid);
				int mask = 1;
				Long loginUserId = zcAccUser.getUserIdFromZuid(Long.valueOf(loginZuid));
				boolean isSuperAdmin = zcAccUser.isSuperAdmin(loginUserId);
				Long appOwnerId = app.getResource().getApplicationOwner().getUserId();
				// With mask 1, permission 5 passes (5 & 1 = 1) and permission 4 fails (4 & 1 = 0);
				// super admins skip both the owner check and the bit check.
				if (isSuperAdmin || (loginUserId.equals(appOwnerId) && (permission & mask) != 0)) {
					isPermitted = true;
				}
				if (!isPermitted) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DUPLICATE_APP_ERR);
				}
				long maxAppCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
				int appCount = AppCreatorUtil.getNoOfUnPublishedAppsCount(adminScopeId);
				// A limit of -1 means unlimited. With a limit of 5, a count of 5 unpublished apps
				// already fails, because the test is >=.
				if(maxAppCount != -1 && appCount >= maxAppCount) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_LIMIT_ERR);
				}
				try {
					ApplicationDao.getInstance();
					CreatorRequest populateRequest = new CreatorRequest(request.getRemoteAddr(), loginZuid);
					// Copies the whole application into the same admin scope; the returned
					// DataObject holds the new WebApplication row, which supplies the link name,
					// id and display name used below.
					DataObject newAppDobj = PersistenceUtil.copyApplication(appLinkName, newAppName, adminScopeId, null, adminScopeId, populateRequest, PopulateData.ActionContext.APP_DUPLICATION);
					Row newappRow = newAppDobj.getRow("WebApplication");
					String newLinkName = (String) newappRow.get("LINK_NAME");
					Long appId = (Long) newappRow.get("APPLICATION_ID");
					String appName = (String)newappRow.get("APPLICATION_NAME");
					// These steps run in sequence on the new app id: default teams and roles, the
					// Creator 5 property when the source is a Creator 5 app, beta features, the
					// caller added as an active Administrator, app ownership, and report users.
					// Each must succeed, or the exception reaches the catch and is rethrown.
					OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId, null, adminScopeId);
					if(ZohoCreatorUtil.isCreator5App(app)) {
						Long sharedById = Long.parseLong(adminScopeId);
						ApplicationProperties.addOrUpdateAppProperty(sharedById, appId, 555,
								Boolean.TRUE.toString());
					}
					BusinessUtil.updateAppBetaFeature(appId, Long.parseLong(adminScopeId));
					OrgUtil.addAppUser(loginUserId, appId, appName, "CEO", "Administrator", "Active", adminScopeId);
					OrgUtil.addOrUpdateOrgAppOwner(appId, loginUserId, adminScopeId);
					OrgUtil.addUsersToReport(-102L, appId, adminScopeId);
					// A copy that yields no link name leaves status false, so respObj stays empty
					// and is still written.
					if(newLinkName != null){
						status = true;
					}
					if (status) {
						List<String> themeColors = Arrays.asList("blue", "darkgrey", "red", "green", "yellow", "turquoise", "amethyst",
								"rose", "lightred");
						respObj.put("code", 3000);
						respObj.put("message", "Application duplicated successfully!");
						JSONObject newAppDetails = new JSONObject();
						ZCApplication appDetails = mmb.getApplication(appId);
						newAppDetails.put("application_id", appId.toString());
						newAppDetails.put("link_name", newLinkName);
						newAppDetails.put("application_name", appDetails.getApplicationName());
						newAppDetails.put("owner_name", ZCAccountUsers.getInstance().getUserName(loginUserId));
						newAppDetails.put("creation_date", appDetails.getCreationDate());
						newAppDetails.put("app_icon_type", appDetails.getAppIconDetails().get(0));
						newAppDetails.put("app_icon_name", appDetails.getAppIconDetails().get(1));
						// The theme is reported as a 1-based position in themeColors: "red" gives
						// indexOf 2 + 1 = 3, and a colour not in the list gives -1 + 1 = 0.
						newAppDetails.put("app_icon_theme", themeColors.indexOf(appDetails.getAppIconDetails().get(2)) + 1);
						newAppDetails.put("category", 1);
						respObj.put("details", newAppDetails);
					}
				} catch(Exception io) {
					logger.log(Level.SEVERE, "Exception in CopyApplication " + io.getMessage(), io);
					throw io;
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception during delete application permission check! Exception - " + ex.getMessage());
				throw ex;
			}

			writeToStream(respObj);
		} else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SAME_APP_NAME_ERR);
		}
	}
	
	/**
	 * Looks up the creator user behind the scopeid parameter and returns the result of checking
	 * the login user against that scope. An empty or missing id, an unknown user, or missing ZID
	 * details all yield an empty JSON object, not an error.
	 */
	public void getScopeName() throws Exception {
		String zid = request.getParameter("scopeid");
		JSONObject respObj = new JSONObject();
		if(zid != null && !"".equals(zid) ){
			PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
			Long creatorUserId = pMbi.getCreatorUserIdByZid(Long.valueOf(zid));
			if(creatorUserId != null ){
				ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
				if(zIDDetails != null && zIDDetails.getZid() != null) {
                    ApiBean apiBean = Api.getInstance(zIDDetails.getZid().toString());
                    respObj = apiBean.checkUserExist(getLoginUserZuid(),zIDDetails.getZid());
				}
			}
		}else{
			logger.log(Level.SEVERE, "Scope ID cannot be empty.");
		}
		writeToStream(respObj);
	}
	
	/**
	 * Deletes the current app, but only when the login user is its owner. If other live apps refer
	 * to its forms, it is not deleted and the response lists those references under code 3170.
	 */
	public void deleteApp() throws Exception {
		String loginZuid = getLoginUserZuid().toString();
		String appOwnerZuid = getSharedBy();
		String appLinkName = getAppLinkName();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		ZCApplication app = mmb.getApplication(appLinkName);
		boolean isPermitted = false;
		try {
			ZCAccountUsers zcAccUser = ZCAccountUsers.getInstance();
			Long loginUserId = zcAccUser.getUserIdFromZuid(Long.valueOf(loginZuid));
			Long appOwnerId = app.getResource().getApplicationOwner().getUserId();
			if (loginUserId.equals(appOwnerId)) {
				isPermitted = true;
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception during delete application permission check! Exception - " + ex.getMessage());
		}

		JSONObject respObj = new JSONObject();
		if (isPermitted) {
			try {
				ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(appOwnerZuid);
				ZCClientApplication zcClientApp = zohoBean.getZCClientApplication(app.getApplicationId());
				// Only the first installed package returned by the iterator is handed to the
				// package deletion handler. This runs before the reference check, so it also
				// happens when deletion is refused further down.
				if (zcClientApp != null && zcClientApp.getInstalledPackages().hasNext()) {
					PackageUtil.handleInstallPkgDeletion((Installed_Packages) zcClientApp.getInstalledPackages().next(), app, appOwnerZuid, loginZuid, request);
				}
				JSONObject referredPlaces = isAppReferred(app);
				// isAppReferred returns an empty object both when there are no references and when
				// its own lookup fails, so either case goes on to deletion.
				if (referredPlaces.length() == 0) {
					DeleteAppParams params = new DeleteAppParams();
					params.setAppId(app.getApplicationId());
					params.setLinkName(appLinkName);
					params.setAppOwnerZuid(appOwnerZuid);
					params.setLoginZuid(loginZuid);
					params.setUpdateRecordCount(Boolean.TRUE);
					CleanupManager.doAppDeletion(params);

					respObj.put("code", 3000);
					respObj.put("message", "Application deleted successfully!");
				}else{
					respObj.put("error", "The application is referred elsewhere");
					respObj.put("code", 3170);
					respObj.put("referredplaces", referredPlaces.get("FormsAndFields"));
				}
			} catch (Exception dae) {
				logger.log(Level.SEVERE, "Exception while deleting app :: " + dae.getMessage(), dae);
				throw dae;
			}

			writeToStream(respObj);
		} else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DELETE_APP_ERR);
		}
	}

	/**
	 * Returns the lookup fields of other applications that refer to this application's forms.
	 * @param app
	 * @return referred places
	 */
	private JSONObject isAppReferred(ZCApplication app) {
		// Lookup references are gathered form by form. For each form of this app, the first query
		// collects its component ids, and the second finds select-option rows in any form that
		// point at those components. Only rows that resolve to a different, non-deleted app, and
		// only when this app is a Creator 5 app, are added under FormsAndFields. Any exception is
		// logged and the object is returned as it stands; since the key is added only at the end,
		// that object is then empty.
		JSONObject referredPlaces = new JSONObject();
		Long appId = app.getApplicationId();
		try {
			List formidList = AppCreatorUtil.getFormIdsForAppId(appId);
			int len = formidList.size();
			JSONArray referredFields = new JSONArray();
			for (int i = 0; i < len; i++) {
				Long fid = (Long) (formidList.get(i));
				SelectQuery selectQuery =  new SelectQueryImpl(new Table("Form_Component"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.addJoin(new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
				Criteria c = new Criteria(new Column("Form_Component", "FORM_ID"), fid, 0);
				selectQuery.setCriteria(c);
				// dataObj keeps this form's components and their page component rows; later steps
				// read the referenced component and its form name from it.
				DataObject dataObj =  AppCreatorUtil.getCachedPer().get(selectQuery);
				List<Long> formCompList = new ArrayList<>();
				Iterator iterforid = dataObj.getRows("Form_Component");
				while (iterforid.hasNext()) {
					Row row = (Row) iterforid.next();
					formCompList.add((Long) row.get("FORM_COMPONENT_ID"));
				}
				selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"),
						AppCreatorUtil.getPrimitiveLongArray(formCompList), 8));
				selectQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" },
						new String[] { "FORM_COMPONENT_ID" }, 2));
				selectQuery.addJoin(new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" },
						new String[] { "PAGE_COMPONENT_ID" }, 2));
				selectQuery.addJoin(new Join("Form_Component", "Form", new String[] { "FORM_ID" },
						new String[] { "FORM_ID" }, 2));
				DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
				// Each row here is a referring component, which may live in any app.
				Iterator iter1 = dobj.getRows("Form_Component");
				while (iter1.hasNext()) {
					Row row = (Row) iter1.next();
					Object formId = row.get("FORM_ID");
					Object focid  = row.get("FORM_COMPONENT_ID");
					Row formRow = dobj.getRow("Form",new Criteria(new Column("Form", "FORM_ID"),  formId, 0) );
					Row pageComp = dobj.getRow("Page_Component",new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),  formId, 0) );
					Object formName = pageComp.get("DISPLAY_NAME");
					Object formLinkName = pageComp.get("COMPONENT_NAME");
					// A referring component in an inline form is reported under the form that owns
					// it. This query follows the inline form's record-link component through its
					// select option to the referenced component and its page component, and
					// replaces formId and both names.
					if(FormEnums.FormCategory.isInlineForm((Integer) formRow.get("CATEGORY"))){
						selectQuery = new SelectQueryImpl(new Table("Form_Component"));
						selectQuery.addSelectColumn(new Column(null, "*"));
						Criteria crit = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
						crit = crit.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), DataModelConstants.LABEL_RECORDLINKID, 0));
						selectQuery.setCriteria(crit);
						selectQuery.addJoin(new Join("Form_Component","Form_Select_Option", new String[] { "FORM_COMPONENT_ID" },
								new String[] { "REF_FORM_COMPONENT_ID" }, 2));
						selectQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component","referenceFormComponent") , new String[] { "FORM_COMPONENT_ID" },
								new String[] { "FORM_COMPONENT_ID" }, 2));
						selectQuery.addJoin(new Join(new Table("referenceFormComponent") , new Table("Page_Component","referencePageComponent"), new String[] { "FORM_ID" },
								new String[] { "PAGE_COMPONENT_ID" }, 2));
						DataObject refDO = AppCreatorUtil.getCachedPer().get(selectQuery);
						Row formCompRow = refDO.getRow("referenceFormComponent");
						formId = formCompRow.get("FORM_ID");
						Row pageCompRow = refDO.getRow("referencePageComponent");
						formName = pageCompRow.get("DISPLAY_NAME");
						formLinkName = pageCompRow.get("COMPONENT_NAME");
					}
					// Skipping equal app ids leaves out references from inside the app itself;
					// deleted apps are skipped as well.
					Long refAppId = AppCreatorUtil.getAppIdForPageCompId((Long) formId);
					if(!appId.equals(refAppId) && !MetaManagerBeanImpl.getInstance().getApplication(refAppId).isDeleted()) {
						String appName = AppCreatorUtil.getAppName(refAppId);
						// Finds which of this app's components the referring field points at, so
						// the entry can show the path as "form display name - component display
						// name".
						Row formselectrow = dobj.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), focid, 0));
						Object cn = formselectrow.get("REF_FORM_COMPONENT_ID");
						Row r = dataObj.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), cn, 0));
						Object compname = r.get("DISPLAY_NAME");
						Object columnName = row.get("DISPLAY_NAME");
						if(ZohoCreatorUtil.isCreator5App(app)) {
								Row curPageCompRow = dataObj.getRow("Page_Component", r);
								JSONObject valueMap = new JSONObject();
								valueMap.put("referenceType", "lookupRef");
								valueMap.put("tagName", "Lookup Field");
								valueMap.put("curFieldPath", curPageCompRow.get("DISPLAY_NAME") + " - " + compname);
								valueMap.put("fieldDisplayName", columnName);
								valueMap.put("fieldLinkName", row.get("LABEL_NAME"));
								valueMap.put("formDisplayName", formName);
								valueMap.put("formLinkName", formLinkName);
								valueMap.put("appDisplayName", appName);
								valueMap.put("appLinkName", AppCreatorUtil.getAppLinkName(refAppId));
								referredFields.put(valueMap);
						}
					}
				}
			}
			if (referredFields.length()>0){
				Map<String, String> valueMap = new HashMap<>();
				referredPlaces.put("FormsAndFields", referredFields);
			}
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Error while checking application references for the application, " + app.getApplicationId(), exp);
		}
		return referredPlaces;
	}

	/**
	 * Builds a JSON summary for one page component. Component type 2 becomes type 1 with a
	 * stateless flag, 3 and 5 become type 2 with the view type, and 4 and 14 become type 3. Any
	 * other value gets no type key and keeps the "Page" prefix. The display name goes through
	 * translation when one is present, using the key prefix.componentId, and then has its HTML
	 * tags stripped.
	 */
	public JSONObject getComponent(ZCApplication app, Page_Component pageComponent, int componentType) throws Exception {
		JSONObject component = new JSONObject();
		String translationPrefix = "Page";		
				switch(componentType) {
					case 2:
						component.put("isstateless", (app.getForm(pageComponent.getPageComponentId()).isStatelessForm()));
						component.put("type", 1);
						translationPrefix = "Form";
						break;
					case 3:
					case 5:
						component.put("type", 2);
						ZCView view = app.getView(pageComponent.getPageComponentId());
						int viewType = view.getType();
						component.put("viewtype", viewType);
						// View types 2 and 15 also carry the view's calendar default-date map.
						if (viewType == 2 || viewType == 15) {
							component.put("defaultdate", new JSONObject(view.getCalDefaultDateMap()));
						}
						translationPrefix = "Report";
						break;
					case 4:
					case 14:
						component.put("type", 3);
						break;
				}
				String displayName = pageComponent.getDisplayName();
				if (TranslationUtil.hasTranslation()) {
					displayName = TranslationUtil.getRebrandValue(translationPrefix + "." + pageComponent.getPageComponentId(), displayName);
				}
				displayName = LiveUtil.stripHtmlTags(displayName);
				component.put("linkname", pageComponent.getComponentName());
				component.put("displayname", displayName);
				component.put("componentid", pageComponent.getPageComponentId());

		return component;
	}
	
	/**
	 * Copies into a new object each listed property that fieldObj has, using the lowercased key:
	 * with props holding "P", an entry "P": 7 becomes "p": 7. The new object is appended to
	 * formFields before any nested arrays are attached. It is the same reference, so those arrays
	 * still show up in formFields.
	 */
	public void putEntity(JSONObject fieldObj,JSONArray formFields,Iterator<String> props) throws Exception {
		JSONObject field = new JSONObject();
		while(props.hasNext()) {
			String prop = props.next();
			if(fieldObj.has(prop)){
				field.put(prop.toLowerCase(), fieldObj.get(prop));
			}
		}
		formFields.put(field);
		String compositeFields = "COMPOSITEFIELDS";
		// Each composite part is copied through a recursive call that keeps only the
		// COMPOSITE_COMPONENTS keys.
		if (fieldObj.has(compositeFields)) {
			JSONArray compositeComponents = new JSONArray();
			JSONArray composite_fieldsObj = fieldObj.getJSONArray(compositeFields);
			for (int i = 0; i < composite_fieldsObj.length(); i++) {
				JSONObject compComponent = composite_fieldsObj.getJSONObject(i);
				putEntity(compComponent, compositeComponents, COMPOSITE_COMPONENTS.iterator());
			}
			field.put(compositeFields.toLowerCase(), compositeComponents);
		}
		String subformFields = "SUBFORMFIELDS";
		if (fieldObj.has(subformFields)) {
			JSONArray subformFieldsArr = fieldObj.getJSONArray(subformFields);
			// Only the SUBFORMROW of the first subform entry is read, and its components are
			// filtered with FIELD_PROPS. An empty SUBFORMFIELDS array adds no subformfields key.
			if (subformFieldsArr.length() > 0) {
				JSONArray subformComponents = new JSONArray();
				JSONArray subformRow = subformFieldsArr.getJSONObject(0).getJSONArray("SUBFORMROW");
				for (int i = 0; i < subformRow.length(); i++) {
					JSONObject subformcomponent = subformRow.getJSONObject(i);
					putEntity(subformcomponent, subformComponents, FIELD_PROPS.iterator());
				}
				field.put(subformFields.toLowerCase(), subformComponents);
			}
		}
	}
	
	/**
	 * Returns, for the zid parameter's space, the apps that the login user may use when generating
	 * IAM scopes. The call is logged before it runs.
	 */
	public void getAppsList() throws Exception {
		String spaceId = request.getParameter("zid");
		ApiBean apiBean = Api.getInstance(spaceId);
		logger.log(Level.SEVERE, " GET APPS LIST FOR IAM -- SPACE ID -- {0} -- LOGIN USER ID -- {1}", new Object[]{spaceId, getLoginUserZuid()});
		JSONArray appsArray = apiBean.getAppsForIamScopeGeneration(getLoginUserZuid(),spaceId);
		writeToStream(appsArray);
	}

	/**
	 * Sends the login user's feedback to the super admin of the space found from adminUserName,
	 * and only if that user belongs to the named app. All mail details are worked out before the
	 * membership check, which throws APPLICATION_NOT_ACCESSIBLE when it fails.
	 */
	public void sendFeedbackMail() throws Exception {
		String appLinkName = request.getParameter("appLinkName");
		String appAdminUserName = request.getParameter("adminUserName");
		Long scopeId = SpaceUtil.getZidFromScreenName(appAdminUserName);
		ApiBean apiBean = Api.getInstance(scopeId.toString());
		String superAdminMailId = apiBean.getSuperAdminMailId();
		boolean isAppUser = apiBean.validateAppUser(appLinkName, getLoginUserZuid());
		String subject = request.getParameter("title");
		String message = request.getParameter("message");
		CreatorUser userObj = CreatorIAMUtil.getUserByZuid(getLoginUserZuid());
		String mobileNumber = CreatorIAMUtil.getMobileNumber(userObj);
		String type = request.getParameter("type");
		// On a portal domain, a close_account request goes to the portal's from-address when one
		// is set, and otherwise falls back to the super admin.
		if(DomainUtil.isPortalDomain(request.getServerName()) && "close_account".equals(type)) {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			superAdminMailId = portalObj.getFromEmail() != null ? portalObj.getFromEmail() : superAdminMailId;
		}
		String fromEmailAddr;
		// When the user's only available PII is a mobile number, a fixed sender address is used.
		// The mobile number and display name are put in front of the message so the recipient can
		// tell who wrote it.
		if((ClientPortalUtil.getAvailablePII(userObj)).intValue() == ApiConstants.PortalAppConstants.MOBILE_NUMBER.getKey()){
			fromEmailAddr = "noreply@mailer.example";
			message = mobileNumber + " - " + getLoginUserDisp() +". "+ message;
		}else{
			fromEmailAddr = getLoginUserEmail();
		}
		if(isAppUser) {
			JSONObject respObj = ApiUtil.sendFeedBackMail(fromEmailAddr,Arrays.asList(superAdminMailId),subject,message,scopeId);
			writeToStream(respObj);
			logger.log(Level.SEVERE, "Response of Feedback Mail Status "+respObj);
		}else{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APPLICATION_NOT_ACCESSIBLE);
		}
	}

	/**
	 * Available only on on-premise builds, which answer with code 3000; other builds answer code
	 * 4000 with a denial message. Portal domains get the portal details, while other domains get
	 * the OAuth client details and the IAM server URL.
	 */
	public void getOnPremiseClientDetails() throws Exception {
		JSONObject respObj = new JSONObject();

		if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			if(DomainUtil.isPortalDomain(request.getServerName())){
				respObj = getPortalDetails();
			}else{
				respObj.put("client_details", getClientDetails());
				respObj.put("accounts_url", IAMProxy.getIAMServerURL());
			}
			respObj.put("code", 3000);
		} else {
			respObj.put("code", 4000);
			respObj.put("message", "Permission Denied");
		}

		writeToStream(respObj);
	}

	public JSONObject getPortalDetails() throws Exception {
		JSONObject result = new JSONObject(), portalResponse = new JSONObject();
		String portalUrl = request.getScheme() +"://"+request.getServerName();
		String domain = new URL(portalUrl).getHost();
		String subDomain = ClientPortalUtil.getSubDomainFromServerName(domain);
		Map<String,String> portalAppDetails = ClientPortalUtil.getAppDetailsFromPortalUrl(portalUrl);
		JSONObject portalDetails = ClientPortalUtil.getPortalInfoForApi(portalAppDetails.get("sharedBy"),portalAppDetails.get("appLinkName"),subDomain);
		result.put("app_display_name",portalDetails.get("appDisplayName"));
		result.put("app_id",portalDetails.get("applicationId"));
		result.put("app_link_name",portalDetails.get("appLinkName"));
		result.put("portal_id",portalDetails.get("IAMPortalId"));
		result.put("portal_url",portalDetails.get("portalUrl"));
		result.put("self_signup",portalDetails.get("selfSignup"));
		result.put("sub_domain",portalDetails.get("subdomain"));
		result.put("workspace_name",portalAppDetails.get("sharedByDisp"));
		portalResponse.put("portal_details",result);
		portalResponse.put("accounts_url", portalUrl + DataModelConstants.IAM_PORTAL_CONTEXT);
		return portalResponse;
	}

	/**
	 * Fetches OAuth client details for the fixed id "1000" and the product name read from the
	 * fullProductName property.
	 */
	public JSONObject getClientDetails() {
		return CoreUtils.getInstance().getOAuthClientDetails("1000",PropertiesUtil.ZCProperties.get("fullProductName"));
	}
}
