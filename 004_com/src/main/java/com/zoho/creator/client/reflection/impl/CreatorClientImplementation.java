/*
 * Implements the sheet client's reflection API for the current user's Creator scope: files, app
 * and component listings, app import from a script, component import, bulk record import, form
 * metadata, lookup options and upsert. The constructor resolves the caller's zuid, Creator user
 * ID, scope ID and scope name once, and every later call reuses them to get a scope-bound
 * ZohoCreatorBean and run its permission check before doing any work. Most methods catch their own
 * exceptions and answer with a JSON object whose "result" is "success" or "failure", adding
 * "errortype" and "errormessage" on failure. getAllLookupOptions and upsert instead hand the
 * servlet response to a v2 API class and let exceptions propagate.
 */
package com.zoho.creator.client.reflection.impl;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.WrappedException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.api.ImportDataApi;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.client.reflection.api.CreatorsSheetReflectionAPI;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.populate.ImportScriptBeanAPI;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.exception.form.field.FieldNotFoundException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.GetAllLookupOptions;
import com.zoho.creator.zcapi.v2.UpsertAPI;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Each instance is bound to the user who was current when it was constructed, because the identity
 * fields are assigned only during construction and are never re-read later.
 */
public class CreatorClientImplementation implements CreatorsSheetReflectionAPI {
	/**
	 * Set from CreatorIAMUtil's current zuid at construction, and used as the login user in
	 * contexts and permission lookups.
	 */
	private Long zuid;
	/**
	 * The Creator user ID resolved from zuid, which the per-app Administrator or Developer checks
	 * compare against.
	 */
	private Long userID;
	/**
	 * The space ID of the scope; its string form selects the ZohoCreatorBean, Api instance and
	 * plan limits used throughout.
	 */
	private Long scopeID;

	private String scopeName;

	private CreatorFileAPI fileAPI;

	private static final Logger LOGGER = Logger.getLogger(CreatorClientImplementation.class.getName());

	/**
	 * Pairs Creator's numeric component kinds with the type reported to the client, so REPORT and
	 * VIEW both surface as ClientComponentType.REPORT.
	 */
	private static enum ComponentType {

		FORM(1, ClientComponentType.FORM), REPORT(2, ClientComponentType.REPORT), VIEW(3, ClientComponentType.REPORT),
		PAGE(4, ClientComponentType.PAGE);

		private int creatorComponentType;

		private ClientComponentType clientComponentType;

		private ComponentType(int componentType, ClientComponentType clientComponentType) {
			this.creatorComponentType = componentType;
			this.clientComponentType = clientComponentType;
		}

		public int getCreatorComponentType() {
			return creatorComponentType;
		}

		public ClientComponentType getClientComponetType() {
			return clientComponentType;
		}

	}

	/**
	 * The order matters: zuid and userID are filled first, then scopeID, and the scope name is
	 * looked up by passing scopeID to getZCUsersByZuid. Any lookup failure escapes the
	 * constructor, so no half-built instance is returned.
	 */
	public CreatorClientImplementation() throws Exception {
		validateZUID(CreatorIAMUtil.getCurrentZuid());
		fileAPI = CreatorFileAPI.getInstance();
		scopeID = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
		scopeName = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeID).getScreenName();
	}

	/**
	 * Records the zuid and resolves the matching Creator user ID, filling both fields that the
	 * permission checks read later.
	 */
	private void validateZUID(long zuid) throws Exception {
		this.zuid = zuid;
		this.userID = AppCreatorUtil.getZohoCreatorBean().getUserIdFromZuid(zuid);
	}

	private Long getUserID() {
		return userID;
	}

	private Long getScopeID() {
		return scopeID;
	}

	/**
	 * Builds the context that record import and form-meta fetch run under. The admin user is the
	 * scope's super admin, carrying the scope ID as its ID, and the login user is the current
	 * zuid. Portal is always false. The locale is whatever the caller passes, which may be null.
	 */
	private BaseContext getBaseContext(Locale locale, String ipAddress)
			throws DataAccessException, MissingMetaObjectException, Exception {
		BaseContext baseContext = new BaseContext();
		ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
		Long loginUserID = bean.getUserIdFromZuid(getZUID());
		String adminUserName = bean.getUserName(bean.getUserIdFromZuid(bean.getSuperAdminZuid()));
		baseContext.setAdminUser(
				baseContext.new ZCUser(getScopeID(), adminUserName, bean.getSuperAdminEmail()));
		baseContext.setLoginUser(
				baseContext.new ZCUser(getZUID(), bean.getUserName(loginUserID), bean.getEmailFromZuid(getZUID())));
		baseContext.setSharedById(getScopeID());
		baseContext.setLoginUserId(loginUserID);
		baseContext.setLocale(locale);
		baseContext.setIpAddress(ipAddress);
		baseContext.setIsPortal(Boolean.FALSE);
		// The org flag comes from the scope's own user record, the same record the constructor
		// reads the scope name from.
		baseContext.setIsOrg(PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(getScopeID()).getIsOrg());
		return baseContext;
	}

	@Override
	public String getScopeName() {
		return scopeName;
	}

	@Override
	public long getZUID() {
		return zuid;
	}

	/* File API */
	@Override
	public boolean isFileExist(String filePath) throws Exception {
		// These stream operations pass straight through to the shared CreatorFileAPI instance and
		// let its exceptions propagate, unlike deleteFile, which reports its outcome in JSON.
		return fileAPI.isFileExist(filePath);
	}

	@Override
	public InputStream getFile(String filePath) throws Exception {
		return fileAPI.getFile(filePath);
	}

	@Override
	public OutputStream addFile(String filePath) throws Exception {
		return fileAPI.addFile(filePath);
	}

	/**
	 * A false return from the file layer gives errortype "fileerror", while an exception is logged
	 * and reported as "generalerror". The caller can tell the two cases apart only by errortype.
	 */
	@Override
	public JSONObject deleteFile(String filePath) throws Exception {
		JSONObject responseJSON = new JSONObject();

		try {
			if (fileAPI.deleteFile(filePath)) {
				responseJSON.put("result", "success");
			}
			else {
				responseJSON.put("result", "failure");
				responseJSON.put("errortype", "fileerror");
				responseJSON.put("errormessage", "Can't delete given filepath.");
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "deleteFile " + e.getMessage(), e);
			responseJSON.put("result", "failure");
			responseJSON.put("errormessage", "Error Occurred. We are sorry for the inconvenience.");
			responseJSON.put("errortype", "generalerror");
		}

		return responseJSON;
	}

	/* App Listing */
	@Override
	public JSONObject getAllApps() throws Exception {
		// Access is gated on the scope-wide create-app permission, looked up by the user's email,
		// rather than on a role in any one app.
		JSONObject responseJSON = new JSONObject();

		try {
			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
			if (bean.isCreateAppPermitted(bean.getEmailFromZuid(getZUID()))) {
				JSONArray apps = new JSONArray();

				// A failure while reading an app's names is logged and still yields an entry,
				// possibly missing one or both keys, so the list keeps one element per personal
				// app.
				Function<WebApplication, JSONObject> function = webApp -> {
					JSONObject json = new JSONObject();
					try {
						json.put("applicationlinkname", webApp.getLinkName());
						json.put("applicationdisplayname", webApp.getApplicationName());
					}
					catch (Exception e1) {
						LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
					}
					return json;
				};

				bean.getPersonalApps().stream().map(function).forEach(apps::put);
				responseJSON.put("result", "success").put("apps", apps);
			}
			else {
				responseJSON.put("result", "failure").put("errortype", "permissionerror")
						.put("errormessage", "The user does not have permission to create app.");
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "AppListing " + e.getMessage(), e);
			responseJSON.put("result", "failure")
					.put("errormessage", "Error Occurred. We are sorry for the inconvenience.")
					.put("errortype", "generalerror");
		}

		return responseJSON;
	}

	/* Component Listing */
	@Override
	public JSONObject getAppComponents(String applicationLinkName) throws Exception {
		// Requires the user to hold the Administrator or Developer profile in the named app. Each
		// page component becomes one entry carrying its link name, display name and client type.
		JSONObject responseJSON = new JSONObject();

		try {
			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
			ZCApplication app = bean.getApplication(applicationLinkName);
			if (bean.isAdministratorOrDeveloper(app.getApplicationId(), getUserID())) {
				JSONArray componentsArray = new JSONArray();
				Iterator<Page_Component> pageComponents = app.getPageComponents();
				while (pageComponents.hasNext()) {
					JSONObject componentJSON = new JSONObject();
					Page_Component pageComponent = pageComponents.next();
					Long pageComponentID = pageComponent.getPageComponentId();
					ClientComponentType clientComponentType = null;
					AppComponentsMeta appMeta = app.getAppComponentsDetails();
					// Form is tested first and report or view second, and anything matching
					// neither falls through to PAGE. For example, a view's ID is reported with the
					// REPORT client type.
					if (appMeta.isForm(pageComponentID)) {
						clientComponentType = ComponentType.FORM.getClientComponetType();
					}
					else if (appMeta.isReport(pageComponentID) || appMeta.isView(pageComponentID)) {
						clientComponentType = ComponentType.REPORT.getClientComponetType();
					}
					else {
						clientComponentType = ComponentType.PAGE.getClientComponetType();
					}

					componentJSON.put("componentlinkname", pageComponent.getComponentName());
					componentJSON.put("componentdisplayname", pageComponent.getDisplayName());
					componentJSON.put("componenttype", clientComponentType.getComponetType());
					componentsArray.put(componentJSON);
				}

				responseJSON.put("result", "success").put("appcomponents", componentsArray);
			}
			else {
				responseJSON.put("result", "failure").put("errortype", "permissionerror").put("errormessage",
						"The user is in neither app's Administrator nor in Developer profile.");
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Component Listing " + e.getMessage(), e);
			responseJSON.put("result", "failure")
					.put("errormessage", "Error Occurred. We are sorry for the inconvenience.")
					.put("errortype", "generalerror");
		}

		return responseJSON;
	}

	/* App DS */
	@Override
	public JSONObject importApp(String appDS, JSONObject propertiesJSON) throws Exception {
		// Creates a new app from a script after two gates, the create-app permission and the
		// plan's app limit. Every response, including errors, carries the scope name so the client
		// can name the workspace.
		JSONObject responseJSON = new JSONObject();

		try {
			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());

			if (bean.isCreateAppPermitted(bean.getEmailFromZuid(getZUID()))) {
				// The count here is of unpublished apps in the scope and is compared with the
				// plan's APPS limit, where -1 means unlimited. For example, a limit of 5 with 5
				// such apps already present yields applimiterror.
				int totalNoOfApps = AppCreatorUtil.getNoOfUnPublishedAppsCount(String.valueOf(scopeID));
				long maxNoOfApps = UpdatePlanImpl.getInstance("" + scopeID).getMaxLimit(Limit.APPS);
				if (maxNoOfApps != -1 && totalNoOfApps >= maxNoOfApps) {
					String errormessage;
					// Super admins and users allowed to manage the subscription get the admin
					// wording, and everyone else gets the user wording. Both are read in English
					// whatever the request locale is.
					if (bean.isSuperAdmin(this.zuid) || bean.isSubscriptionPermitted(this.userID)) {
						errormessage = AppCreatorUtil.getMessage(new Locale("en"),
								"zc.createapp.importfromsheet.admin");
					}
					else {
						errormessage = AppCreatorUtil.getMessage(new Locale("en"),
								"zc.createapp.importfromsheet.user");
					}
					responseJSON.put("scopename", scopeName);
					responseJSON.put("errormessage", errormessage);
					responseJSON.put("result", "failure");
					responseJSON.put("errortype", "applimiterror");
				}
				else {
					// Parameters for the script importer. The locale defaults to "en" when
					// propertiesJSON has none, and the compatibility flag defaults to false.
					JSONObject populationJSON = new JSONObject();
					populationJSON.put("script", appDS);
					populationJSON.put("loginZUID", getZUID());
					populationJSON.put("scopeID", getScopeID());
					populationJSON.put("setFromAppImportDS", Boolean.TRUE);
					populationJSON.put("locale", propertiesJSON.optString("locale", "en"));
					populationJSON.put("isDSCompatiblityAccepted", propertiesJSON.optBoolean("isDSCompatiblityAccepted"));
					populationJSON.put("requestType", PopulateData.ActionContext.IMPORT_DS);

					// The importer's response replaces responseJSON outright, so scopename and
					// result must be added after this line.
					responseJSON = new ImportScriptBeanAPI(populationJSON).getAppDSResponse();
					responseJSON.put("scopename", scopeName);

					// A response without "status" throws here and ends in the outer catch as a
					// generalerror. The importer's "status" is translated into this API's "result"
					// and then removed at the end of this branch, so only "result" reaches the
					// client.
					if (responseJSON.getString("status").equals("success")) {
						responseJSON.put("result", "success");
					}
					else {
						responseJSON.put("result", "failure");
						responseJSON.put("errortype", "dserror");
					}
					responseJSON.remove("status");
				}
			}
			else {
				responseJSON.put("scopename", scopeName);
				responseJSON.put("result", "failure");
				responseJSON.put("errortype", "permissionerror");
				responseJSON.put("errormessage", "The user does not have permission to create app.");
			}
		}
		catch (Exception e) {
			String message = e.getMessage();
			LOGGER.log(Level.SEVERE, "Import DS " + message, e);

			responseJSON.put("scopename", scopeName);
			responseJSON.put("result", "failure");
			// Only a FieldNotFoundException passes its own message to the client, and every other
			// failure gets the generic text.
			if (FieldNotFoundException.class.isInstance(e)) {
				responseJSON.put("errormessage", message);
				responseJSON.put("errortype", "fielderror");
			}
			else {
				responseJSON.put("errormessage", "Error Occurred. We are sorry for the inconvenience.");
				responseJSON.put("errortype", "generalerror");
			}
		}

		return responseJSON;
	}

	/* Import App Components */
	@Override
	public JSONObject importAppComponents(String appLinkName, JSONObject appComponentJSON) throws Exception {
		// Adds forms and views to an existing app, which the user must administer or develop.
		// Whatever the Api bean's populateFormsAndViews returns is wrapped under
		// response.sectioncomponentdetails.
		String errorMessage = null;

		JSONObject responseJSON = new JSONObject();
		try {
			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
			ZCApplication zcApp = bean.getApplication(appLinkName);
			if (bean.isAdministratorOrDeveloper(zcApp.getApplicationId(), getUserID())) {
				JSONObject beanPropertiesJSON = new JSONObject();
				beanPropertiesJSON.put("loginZUID", getZUID());
				beanPropertiesJSON.put("sharedBy", scopeID);
				beanPropertiesJSON.put("appLinkName", appLinkName);
				// Resource messages are always loaded in English for this import.
				beanPropertiesJSON.put("messageResources",
						ResourceBundle.getBundle("MessageResources", Locale.ENGLISH));

				ApiBean apibean = Api.getInstance(getScopeID().toString());
				responseJSON.put("response", new JSONObject().put("sectioncomponentdetails",
						apibean.populateFormsAndViews(appComponentJSON, beanPropertiesJSON)));
				responseJSON.put("result", "success");
			}
			else {
				responseJSON.put("result", "failure").put("errortype", "permissionerror").put("errormessage",
						"The user is in neither app's Administrator nor in Developer profile.");
			}
		}
		catch (Exception e) {
			Exception ex = e;
			// Unlike most methods here, the client sees the exception's own message whenever it is
			// non-empty.
			errorMessage = StringUtils.isNotEmpty(e.getMessage()) ? e.getMessage()
					: "Error Occurred. We are sorry for the inconvenience.";
			// A WrappedException is unwrapped only for the log entry; the message sent to the
			// client still comes from the wrapper.
			if (WrappedException.class.isInstance(e)) {
				ex = ((WrappedException) e).getOriginalException();
			}
			responseJSON.put("result", "failure");
			responseJSON.put("errormessage", errorMessage);
			responseJSON.put("errortype", "generalerror");
			LOGGER.log(Level.SEVERE, errorMessage, ex);
		}

		return responseJSON;
	}

	/* Data Import */
	@Override
	public JSONObject importFormData(String[][] table, String applicationLinkName, String formLinkName,
			JSONObject propertiesJSON) throws Exception {
		// Becomes true as soon as any row fails, which turns the overall result into "failure"
		// even when other rows succeeded.
		boolean flag = Boolean.FALSE;
		JSONObject responseJSON = new JSONObject();
		try {
			// The app link name is set on FunctionBeanConfig before the import runs.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(applicationLinkName);
			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
			ZCApplication zcApp = bean.getApplication(applicationLinkName);

			if (bean.isAdministratorOrDeveloper(zcApp.getApplicationId(), getUserID())) {
				try {
					// header row plus at most 3000 data rows
					if (table.length > 3001) {
						// The message of this exception is what the inner catch compares against
						// to pick error code 2964. An empty table fails at table[0] instead and
						// gets 2930.
						throw new Exception(ImportDataApi.IMPORT_ROW_COUNT_ERROR);
					}

					// The header row is extended by a trailing "ZCERROR" name, so a record value
					// array one entry longer than the header still gets a key for its last value.
					// For example, [Name, Age] becomes [Name, Age, ZCERROR].
					String[] newHeadrArry = Arrays.copyOf(table[0], table[0].length + 1);
					newHeadrArry[newHeadrArry.length-1] = "ZCERROR";

					BaseContext basContext = getBaseContext((Locale) propertiesJSON.opt("locale"),
							propertiesJSON.optString("ipaddress"));
					LiveUpdateContext mainContext = Api.getInstance().importData(Conversion.jsonToMap(propertiesJSON),
							table, basContext, zcApp.getForm(formLinkName));
					Iterator<FormRecordContext> formRecordContextItr = mainContext.getRecordContextIterator();
					// Report Result
					int rowNumber = 0;
					JSONArray successData = new JSONArray();
					JSONArray failureData = new JSONArray();
					// Error text falls back to English when no locale is given, whereas the base
					// context above receives the raw, possibly null, value.
					Locale locale = propertiesJSON.opt("locale") != null ? (Locale) propertiesJSON.opt("locale")
							: Locale.ENGLISH;
					while (formRecordContextItr.hasNext()) {
						rowNumber += 1;
						FormRecordContext recordContext = formRecordContextItr.next();
						if (recordContext != null) {
							String statusMsg = CommonUtil.commonResponseFromRecordContext(recordContext, locale,
									propertiesJSON.optBoolean("errorLog"));
							// Any status other than a case-insensitive "success" counts as a
							// failed row. Its submitted values are returned with HTML tags
							// stripped so the client can show them again.
							if (!("success".equalsIgnoreCase(statusMsg))) {
								flag = true;
								JSONObject failedRecordJSON = new JSONObject();
								JSONObject valuesJSON = new JSONObject();
								String oldArry[] = recordContext.getRecordContextValObj().getValueArr();
								for (int i = 0; i < oldArry.length; i++) {
									valuesJSON.put(newHeadrArry[i], Jsoup.parse(oldArry[i]).text());
								}
								failedRecordJSON.put("values", valuesJSON);
								// The status is stripped of HTML, split on commas, and its first
								// segment is dropped. For example, "A, B, C" yields the error list
								// ["B", "C"].
								String[] errorArray = Jsoup.parse(statusMsg).text().split(",");
								JSONArray errorListJSON = new JSONArray();
								for (int i = 1; i < errorArray.length; i++) {
									errorListJSON.put(errorArray[i].trim());
								}
								failedRecordJSON.put("error_list", errorListJSON);
								failedRecordJSON.put("row_number", rowNumber);
								failureData.put(failedRecordJSON);
							}
							else {
								JSONObject successRecord = new JSONObject();
								successRecord.put("row_number", rowNumber);
								// Successful rows report the new record's link ID as a string
								// alongside their row number.
								successRecord.put("record_id", recordContext.getRecordLinkId().toString());
								successData.put(successRecord);
							}
						}
					}
					// Both arrays are always returned, so a partial import still lists every row
					// that succeeded.
					responseJSON.put("result", flag ? "failure" : "success");
					responseJSON.put("failure_data", failureData);
					responseJSON.put("success_data", successData);
				}
				catch (Exception e) {
					responseJSON.put("result", "failure");
					if (ImportDataApi.IMPORT_ROW_COUNT_ERROR.equals(e.getMessage())) {
						// A row-count error is reported as numeric code 2964 with no errortype;
						// any other inner failure gives code 2930 with "generalerror".
						responseJSON.put("errormessage", 2964);
					}
					else {
						responseJSON.put("errormessage", 2930);
						responseJSON.put("errortype", "generalerror");
					}
					LOGGER.log(Level.SEVERE, "Data Import " + e.getMessage(), e);
				}
			}
			else {
				responseJSON.put("result", "failure");
				responseJSON.put("errortype", "permissionerror");
				responseJSON.put("errormessage", "The user is in neither app's Administrator nor in Developer profile.");
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Data Import " + e.getMessage(), e);
			responseJSON.put("result", "failure");
			responseJSON.put("errormessage", 2930);
			responseJSON.put("errortype", "generalerror");
		}

		return responseJSON;
	}

	/* Form Meta Fetch */
	@Override
	public JSONObject getFormMeta(String applicationLinkName, String formLinkName, JSONObject propertiesJSON)
			throws Exception {
		// Returns the v1 form metadata under "formmeta" for a user who administers or develops the
		// app. The lookup-fetch flag is passed on as given and is null when absent.
		JSONObject responseJSON = new JSONObject();
		try {
			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
			ZCApplication zcApp = bean.getApplication(applicationLinkName);
			if (bean.isAdministratorOrDeveloper(zcApp.getApplicationId(), getUserID())) {
				Map<String, Object> params = new HashMap<String, Object>();
				// A context is built here because getV1FormMeta takes the user and locale details
				// from the params map rather than from this object.
				params.put("baseContext",
						getBaseContext((Locale) propertiesJSON.opt("locale"), propertiesJSON.optString("ipaddress")));
				params.put("formLinkName", formLinkName);
				params.put("appLinkName", applicationLinkName);
				params.put("isLookupFetch", propertiesJSON.opt("islookupfetch"));
				responseJSON.put("result", "success").put("formmeta",
						Api.getInstance(scopeID.toString()).getV1FormMeta(params));
			}
			else {
				responseJSON.put("result", "failure").put("errortype", "permissionerror").put("errormessage",
						"The user is in neither app's Administrator nor in Developer profile.");
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Form meta fetch " + e.getMessage(), e);
			responseJSON.put("result", "failure").put("errortype", "generalerror").put("errormessage",
					"Error Occurred. We are sorry for the inconvenience.");
		}

		return responseJSON;
	}
	
	/**
	 * Streams all options of a lookup field directly into the servlet response. A bad limit, an
	 * unknown field or a non-lookup field surfaces as an exception thrown to the caller, not as a
	 * JSON error.
	 */
	@Override
	public void getAllLookupOptions(HttpServletResponse response, JSONObject inputJson) throws Exception {
			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(getScopeID().toString());
			ZCApplication app = bean.getApplication(inputJson.optString("applinkname"));
			ZCForm form = app.getForm(inputJson.optString("formlinkname"));
			// Missing limit and startIndex both default to 0 through optInt.
			int limit = inputJson.optInt("limit");
			int fromIDX = inputJson.optInt("startIndex");
			// 10000 itself is accepted; only larger limits are rejected.
			if (limit > 10000){
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_ERROR);
			}
			String fieldLinkName = inputJson.optString("link_name");
			// The field is validated against the form before it is fetched, so the lookup-field
			// check below runs only on a field that has passed validation.
			ApiUtil.validateField(form, fieldLinkName);
			ZCFormField lookupField = form.getFormField(fieldLinkName);
			
			if(!lookupField.isLookupField()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_VALID_OPTIONS_FIELD);
			}
			// From here on, form means the form the lookup points to, and the query reads option
			// records from that target form rather than from the form holding the field.
			form = lookupField.getRefForm();
			List<Form_Select_Fields> combinedLookupComponents = lookupField.getCombinedLookupComponents();
			List<Long> lookupComponentIds = new ArrayList<Long>();

			// The IDs are collected in the same order as the combined components list, because
			// both lists are passed side by side to the query and the writer.
			for(Form_Select_Fields component : combinedLookupComponents) {
				lookupComponentIds.add(component.getFormComponentId());
			}

			GetAllLookupOptions ga = new GetAllLookupOptions();
			// The query is built with the paging window fromIDX and limit, then handed to
			// writeSheet2AppLookupOptions together with the servlet response.
			RecordQuery readQuery = ga.constructQuery(form, combinedLookupComponents, lookupComponentIds, fromIDX, limit, lookupField);
			ga.writeSheet2AppLookupOptions(response, readQuery, form, combinedLookupComponents, lookupComponentIds);

		
	
	}

	/**
	 * Copies the upsert options from request parameters into inputJson and delegates to UpsertAPI,
	 * always returning null. getString throws when applinkname or viewlinkname is missing.
	 */
	public JSONObject upsert(HttpServletRequest request, HttpServletResponse response, JSONObject inputJson)
	throws Exception {
		String appLinkName = (String) inputJson.getString("applinkname");
		String viewLinkName = (String) inputJson.getString("viewlinkname");		
		// Boolean.parseBoolean makes a missing parameter, or any value other than a
		// case-insensitive "true", become false.
		inputJson.put("paste_data", Boolean.parseBoolean(request.getParameter("paste_data")));
		inputJson.put("is_update", Boolean.parseBoolean(request.getParameter("is_update")));
		inputJson.put("criteria_column", request.getParameter("criteria_column"));
		inputJson.put("need_data",Boolean.parseBoolean(request.getParameter("need_data")));
		// on_import_error defaults to "skip" when the request does not supply it.
		inputJson.put("on_import_error",request.getParameter("on_import_error")!= null? request.getParameter("on_import_error"):"skip");
		inputJson.put("execute_workflow", Boolean.parseBoolean(request.getParameter("execute_workflow")));

		// UpsertAPI receives the request, the response and the enriched inputJson, with "upsert"
		// as the operation name, and upsertOperation carries out the work.
		UpsertAPI ua = UpsertAPI.getInstance(request, response, appLinkName, viewLinkName, "upsert", inputJson);
		ua.upsertOperation();
		return null;

	}
	
}
