/*
 * Gathers notification-center data from the Creator metadata and account layers: admin and space
 * lookups, app details for notified apps, announcement plan matching, and above all turning a
 * stored notification's action JSON into a navigation target. getActionDetails reads the stored
 * JSON and rewrites a second parsed copy of it. In that copy it swaps space, app and component ids
 * for names, picks a report where the category allows it, and adds an error_status code when the
 * app, component or view is missing or not permitted. getVariablesInfo feeds
 * AuthUtil.initPublicVariables before AuthModel is consulted, and the shared mmb field serves
 * every application lookup.
 */
package com.zoho.creator.notificationcenter;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;
import com.zoho.creator.notificationcenter.notificationstorage.notification.CreatorApp;
import com.zoho.creator.notificationcenter.notificationstorage.notification.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBeanImpl implements NotificationBean {

	private static final Logger LOGGER = Logger.getLogger(NotificationBeanImpl.class.getName());
	/**
	 * Shared meta manager instance, used by getAdminZuid, getActionDetails and fillAppDetails for
	 * super-admin and application lookups.
	 */
	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

	@Override
	public Long getAdminZuid() throws Exception {

		// getSuperAdminZuid is called twice, once for the log entry and once for the returned
		// value.
		LOGGER.log(Level.INFO, "adminZuid :: {0}", new Object[] { mmb.getSuperAdminZuid() });
		return mmb.getSuperAdminZuid();
	}

	@Override
	public ZCAccountUsers getAccountUsers() throws Exception {

		return ZCAccountUsers.getInstance();
	}

	@Override
	public Long getAdminUserId(Long adminZuid) throws Exception {

		return getAccountUsers().getUserIdFromZuid(adminZuid);
	}

	@Override
	public String getSpaceName(Long adminZuid) throws Exception {

		return SpaceUtil.getScreenNameFromZid(adminZuid);
	}

	/**
	 * Builds three JSON-string entries keyed scopeDetails, loginDetails and componentDetails, kept
	 * in that insertion order. Any exception is logged and swallowed, so callers may get a partial
	 * or empty map.
	 */
	private LinkedHashMap<String, String> getVariablesInfo(ZCApplication app, Long adminZuid) {
		LinkedHashMap<String, String> variablesInfo = new LinkedHashMap<String, String>();
		try {

			JSONObject scopeDetails = new JSONObject();
			// The scope is the current space, not one derived from adminZuid.
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			String scopeName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
			scopeDetails.put("scopeId", scopeId);
			scopeDetails.put("scopeName", scopeName);
			scopeDetails.put("isOrg", AppCreatorUtil.isOrgSpace());
			variablesInfo.put("scopeDetails", scopeDetails.toString());

			ZCAccountUsers zcAccountUsers = getAccountUsers();
			Long loginUserId = zcAccountUsers.getUserIdFromZuid(adminZuid);
			MyUsers loginUser = zcAccountUsers.getMyUserEntity(loginUserId);
			// The zuid is read back from the user entity rather than reusing adminZuid.
			Long loginUserZuid = loginUser.getZuid();

			JSONObject loginDetails = new JSONObject();
			loginDetails.put("loginZuid", loginUserZuid);
			loginDetails.put("loginEmail", zcAccountUsers.getEmailFromZuid(loginUserZuid));
			loginDetails.put("loginUserId", loginUserId);
			loginDetails.put("loginName", zcAccountUsers.getUserName(loginUserId));
			variablesInfo.put("loginDetails", loginDetails.toString());

			JSONObject componentDetails = new JSONObject();
			componentDetails.put("appLinkName", app.getApplicationLinkName());
			componentDetails.put("appId", app.getApplicationId());
			variablesInfo.put("componentDetails", componentDetails.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getting variableInfo :::: ", e);
		}
		return variablesInfo;
	}

	@Override
	public JSONObject getActionDetails(Long loginUserZuid, Notification notification) throws JSONException, Exception {
		// The action JSON is parsed twice. This copy stays untouched so space_id, app_id,
		// component_id and form_id can still be read after the response copy has had those keys
		// removed.
		JSONObject actionDetails = new JSONObject(notification.getActionDetails());
		JSONObject targetComponentDetails = actionDetails.getJSONObject("target_component");
		Long targetScopeId = targetComponentDetails.getLong("space_id");

		JSONObject actionDetailsResponse = new JSONObject(notification.getActionDetails());
		JSONObject targetComponentDetailsResponse = actionDetailsResponse.getJSONObject("target_component");
		targetComponentDetailsResponse.put("scope_name", getSpaceName(targetScopeId));
		targetComponentDetailsResponse.remove("space_id");

		// app_id is stored as a string, so a non-numeric value throws NumberFormatException out of
		// this method.
		Long appId = Long.parseLong(targetComponentDetails.getString("app_id"));
		ZCApplication app = null;

		try {
			app = mmb.getApplication(appId);
		} catch (MissingMetaObjectException exp) {
			// Only a missing Application sets APP_NOT_AVAILABLE. For any other resource the
			// exception is swallowed, app stays null, and the response returns with app_id still
			// present and no error_status.
			if (exp.getResourceName().equals("Application")) {
				actionDetailsResponse.put("error_status", NotificationConstants.ActionErrorCode.APP_NOT_AVAILABLE.getCode());
			}
		}

		if (app != null) {

			LinkedHashMap<String, String> variablesMap = getVariablesInfo(app, loginUserZuid);

			AuthUtil.initPublicVariables(variablesMap);

			String appLinkName = app.getApplicationLinkName();

			// Environment-bound notifications point to the production app link name
			if (notification.getEnvironment() != null) {
				appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
				// The environment key is overwritten only when the stored details already carry
				// one; it is never added.
				if (targetComponentDetailsResponse.has("environment")) {
					targetComponentDetailsResponse.put("environment", notification.getEnvironment().getEnvLinkName());
				}
			}

			targetComponentDetailsResponse.put("app_link_name", appLinkName);
			targetComponentDetailsResponse.remove("app_id");

			boolean showPreferredReportOptions = false;
			String category = notification.getCategory().getFilterValue();

			// Only record mentions and blueprint transitions may resolve to a report chosen from
			// the form's views.
			if (category.equals(NotificationConstants.Category.RECORD_MENTIONS.getFilterValue())
					|| category.equals(NotificationConstants.Category.BLUEPRINT_TRANSITIONS.getFilterValue())) {
				showPreferredReportOptions = true;
			}

			AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
			// An app the user cannot access gets APP_PERMISSION_DENIED and no component rewriting.
			if (authModel.isAppAccessible()) {
				int componentType = targetComponentDetails.getInt("component_type");
				Long componentId = Long.parseLong(targetComponentDetails.getString("component_id"));
				// An empty link name is taken to mean the component no longer exists.
				String componentLinkName = app.getPageComponentName(componentId);
				if (category.equals(NotificationConstants.Category.BLUEPRINT_TRANSITIONS.getFilterValue())
						&& componentLinkName.isEmpty()) {
					actionDetailsResponse.put("error_status", NotificationConstants.ActionErrorCode.FORM_NOT_AVAILABLE.getCode());
				} else {
					// Three paths: other categories with a known component just swap the id for
					// its link name; report-choosing categories go to report selection; other
					// categories with an empty name get an error by component type.
					if (!showPreferredReportOptions && !componentLinkName.isEmpty()) {
						targetComponentDetailsResponse.put("component_link_name", componentLinkName);
						targetComponentDetailsResponse.remove("component_id");
					} else if (showPreferredReportOptions) {
						ZCView preferredReport = null;
						// A preferred report exists only when the target is a report whose page
						// component still exists.
						if (componentType == NotificationConstants.ComponentType.REPORT.getType()) {
							if (app.getPageComponentEntity(componentId) != null) {
								preferredReport = app.getView(componentId);
							}
						}
						// A record mention whose preferred report is viewable links straight to
						// it.
						if (category.equals(NotificationConstants.Category.RECORD_MENTIONS.getFilterValue()) && preferredReport != null
								&& authModel.isViewRecordAllowed(preferredReport.getViewId())) {
							targetComponentDetailsResponse.put("component_link_name", preferredReport.getViewLinkName());
							targetComponentDetailsResponse.remove("component_id");
						} else {
							ZCForm baseForm = null;
							String firstViewLinkName = null;
							if (category.equals(NotificationConstants.Category.RECORD_MENTIONS.getFilterValue())) {
								// Record mentions take the base form from form_id. Blueprint
								// targets are the form itself, so component_type is switched to
								// report.
								baseForm = app.getForm(Long.parseLong(targetComponentDetails.getString("form_id")));
							} else {
								baseForm = app.getForm(componentId);
								targetComponentDetailsResponse.put("component_type",
										NotificationConstants.ComponentType.REPORT.getType());
							}
							List<ZCView> permittedViews = new ArrayList<ZCView>();
							Iterator<Long> viewItr = baseForm.getViewIds();
							// Only views whose page component exists count. Permitted views are
							// kept in order, and the first non-permitted view's link name is
							// remembered as a fallback.
							while (viewItr.hasNext()) {
								Long viewId = viewItr.next();
								Page_Component pageCompEntity = app.getPageComponentEntity(viewId);
								if (pageCompEntity != null) {
									ZCView zcView = app.getView(viewId);
									if (authModel.isViewRecordAllowed(viewId)) {
										permittedViews.add(zcView);
									} else {
										if (firstViewLinkName == null) {
											firstViewLinkName = zcView.getViewLinkName();
										}
									}
								}
							}
							// One permitted view links straight to it as a report.
							if (permittedViews.size() == 1) {
								String targetViewLinkName = permittedViews.get(0).getViewLinkName();
								targetComponentDetailsResponse.put("component_link_name", targetViewLinkName);
								targetComponentDetailsResponse.put("component_type",
										NotificationConstants.ComponentType.REPORT.getType());
								targetComponentDetailsResponse.remove("component_id");

							} else if (permittedViews.size() > 1) {
								targetComponentDetailsResponse.remove("component_id");
								JSONArray preferredReportArr = new JSONArray();
								permittedViews.stream().forEach(view -> {
									JSONObject viewJson = new JSONObject();
									viewJson.put("display_name", view.getDisplayName());
									viewJson.put("link_name", view.getLinkName());
									preferredReportArr.put(viewJson);
								});
								targetComponentDetailsResponse.put("preferred_report_options", preferredReportArr);
							} else if (permittedViews.size() == 0) {
								// VIEW_NOT_AVAILABLE when a record mention's component is gone, or
								// a blueprint form has no existing views and no preferred report.
								// Otherwise views exist but none is permitted, so it is
								// VIEW_PERMISSION_DENIED.
								if ((category.equals(NotificationConstants.Category.RECORD_MENTIONS.getFilterValue())
										&& componentLinkName.isEmpty())
										|| (category.equals(NotificationConstants.Category.BLUEPRINT_TRANSITIONS.getFilterValue())
												&& firstViewLinkName == null && preferredReport == null)) {
									actionDetailsResponse.put("error_status",
											NotificationConstants.ActionErrorCode.VIEW_NOT_AVAILABLE.getCode());
								} else {
									actionDetailsResponse.put("error_status",
											NotificationConstants.ActionErrorCode.VIEW_PERMISSION_DENIED.getCode());
								}
								// Even with an error status, a link name is still supplied when
								// one is known, with the preferred report chosen before the first
								// denied view.
								if (preferredReport != null) {
									targetComponentDetailsResponse.put("component_link_name", preferredReport.getViewLinkName());
									targetComponentDetailsResponse.remove("component_id");
								} else {
									if (firstViewLinkName != null) {
										targetComponentDetailsResponse.put("component_link_name", firstViewLinkName);
										targetComponentDetailsResponse.remove("component_id");
									}
								}
							}
						}
					} else {
						// Component types other than report or form with an empty name get no
						// error_status.
						if (componentLinkName.isEmpty()) {
							if (componentType == NotificationConstants.ComponentType.REPORT.getType()) {
								actionDetailsResponse.put("error_status", NotificationConstants.ActionErrorCode.VIEW_NOT_AVAILABLE.getCode());
							} else if (componentType == NotificationConstants.ComponentType.FORM.getType()) {
								actionDetailsResponse.put("error_status", NotificationConstants.ActionErrorCode.FORM_NOT_AVAILABLE.getCode());
							}
						}
					}
				}
			} else {
				actionDetailsResponse.put("error_status", NotificationConstants.ActionErrorCode.APP_PERMISSION_DENIED.getCode());
			}
		}
		return actionDetailsResponse;
	}

	@Override
	public List<HashMap<String, Object>> fillAppDetails(List<CreatorApp> creatorAppList) throws Exception {
		List<HashMap<String, Object>> appDetailsList = new ArrayList<HashMap<String, Object>>();
		for (CreatorApp creatorApp : creatorAppList) {
			try {
				ZCApplication app = mmb.getApplication(creatorApp.getAppId());
				if (app != null && !app.isDeleted()) {
					HashMap<String, Object> appDetailsMap = new HashMap<String, Object>();
					appDetailsMap.put("filterValue", creatorApp.getFilterValue());
					appDetailsMap.put("spaceId", creatorApp.getCreatorSpaceId());
					appDetailsMap.put("appId", creatorApp.getAppId());
					appDetailsMap.put("appDisplayName", app.getApplicationDisplayName());
					appDetailsList.add(appDetailsMap);
				}
			} catch (MissingMetaObjectException e) {
				LOGGER.log(Level.SEVERE, "Exception while getting application for notified apps : ", e);
			}
		}
		return appDetailsList;
	}

	@Override
	public Long getZuidForPlanNumber(Announcement announcement, String spaceId) throws Exception {

		// Triggers when the current plan number equals any of the announcement's target values,
		// e.g. plan "3" against targets {1, 3}.
		boolean triggerNotification = false;

		String planNumber = NotificationUtil.getPlanNumber();
		Set<Long> selectedPlan = announcement.getTarget().getTargetValues();
		for (Long planNum : selectedPlan) {
			// A null or empty plan number never matches, so the method returns null. A non-numeric
			// one throws NumberFormatException.
			if (planNumber != null && !planNumber.isEmpty() && planNum.equals(Long.parseLong(planNumber))) {
				triggerNotification = true;
			}
		}

		if (triggerNotification) {
			// The super admin zuid may still be null here; it is logged with spaceId, which is
			// used only for that message, and returned as is.
			Long targetZuid = NotificationUtil.getSuperAdminZuid();
			if (targetZuid == null) {
				LOGGER.log(Level.SEVERE, "TargetZUID not available for the scope ::: {0}", spaceId);
			}
			return targetZuid;
		}
		return null;
	}
}
