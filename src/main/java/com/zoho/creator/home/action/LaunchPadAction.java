/*
 * Serves a launch-pad preview that turns a free-text app idea into a sample app through an AI app
 * builder and returns the results as JSON written straight to the servlet response. The framework
 * injects the request and response through withServletRequest and withServletResponse, and every
 * action method then reads parameters from the request and writes to the response itself instead
 * of returning a result name. generatePreview runs the main path: fetchSchemaAIResponse generates
 * use cases, an app schema and user profiles, and convertAppSchemaIntoJSON trims the schema into
 * forms, report headers, module names and icons. fetchData serves follow-up calls that rebuild an
 * AppSchema from App JSON and return either sample rows for one module or permission lists for
 * edited profiles. Nearly every model-produced string passes through IAMEncoder.encodeHTML before
 * it is put into the output JSON.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SnapshotMarkerUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.ai.AIAppBuilderService;
import com.zoho.creator.ai.AIConstants;
import com.zoho.creator.ai.LLMMetaConverter;
import com.zoho.creator.ai.LLMServiceHandler;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.user_profile.UserProfile;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class LaunchPadAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	private static final Logger LOGGER = Logger.getLogger(LaunchPadAction.class.getName());
	/**
	 * Upper bound on how many forms convertAppSchemaIntoJSON keeps from a generated schema; forms
	 * beyond the fourth are dropped.
	 */
	private static final int MODULES_COUNT = 4;
	/**
	 * Upper bound on fields per form, and on cells per sample row in fetchReportData, so that
	 * sample rows line up with the report headers.
	 */
	private static final int FIELDS_COUNT = 9;
	private static final boolean ISFORMSVIEWENABLED = false;
	private static final boolean BLACKLISTUSERPROFILES = false;
	private static final boolean ISZIASUGGESTIONENABLED = true;
	private static final boolean GETPROFILESAFTERSCHEMA = false;

	
	/**
	 * Pool for getRandomIconNames; it contains repeated names, which that method tolerates because
	 * it collects into a set.
	 */
	private static final String[] DEFAULT_ICONS = {
			"business-laptop-71", "travel-info", "shopping-award", "tech-webcam-38", "ui-1-notification-69", "users-2-contacts-44",
			"ui-1-database", "users-2-a-add", "ui-1-simple-add", "business-globe", "shopping-shop-location",
			"business-hierarchy-53", "tech-watch-time", "media-1-video-67", "loader-refresh", "media-1-focus-circle",
			"media-1-play-69", "tech-laptop", "sport-trophy", "users-2-focus", "education-board-51", "design-2-selection",
			"users-2-woman", "users-2-a-edit", "users-2-woman-up", "users-2-contacts-44", "users-2-child", "travel-ny",
			"design-web-design", "media-1-action-74", "design-paper-dev", "media-1-image-add", "sport-cardio",
			"objects-wool-ball", "loader-refresh", "design-todo", "tech-keyboard", "users-2-woman", "media-1-button-pause",
			"users-2-a-edit", "users-2-contacts-44", "users-2-woman-up", "food-fishbone", "sport-tactic",
			"travel-swiss-knife", "shopping-bitcoin", "business-coins", "ui-1-calendar-grid-61", "users-2-b-check",
			"tech-2-l-remove", "design-2-form", "design-window-paragraph", "shopping-tag-sale", "education-atom",
			"design-web-design", "tech-ram", "users-2-focus", "media-1-play-68", "tech-2-l-search", "tech-laptop",
			"tech-2-wifi-off", "education-atom", "tech-2-l-settings" };

	/**
	 * Maps a sheet field-type name, as returned by AIConstants.sheetFieldTypes, to a display
	 * placeholder and a numeric launch-pad field type; getFormFieldPropertiesJSON looks constants
	 * up by name with valueOf.
	 */
	private enum FIELDTYPES {
		NAME("", 1), EMAIL("", 1), ADDRESS("", 1), SINGLE_LINE("", 1), PHONE_NUMBER("", 1), NUMBER("######", 1), CURRENCY("##,##,###.##", 1), DECIMAL("#######.##", 1), PERCENT("", 1), URL("https://", 1), DATE("dd-MMM-yyyy", 1), DATE_TIME("dd-MMM-yyyy HH:mm:ss", 1), TIME("HH:mm:ss", 1), MULTI_LINE("", 2), DECISION_BOX("", 3), DROP_DOWN("", 4), MULTI_SELECT_LIST("", 4), MULTI_SELECT_CHECKBOX("", 4), RADIO_BUTTON("", 5), AUTO_NUMBER("", 6), SINGLE_SELECT_LOOKUP("", 7), MULTI_SELECT_LOOKUP("", 7), ;

		private String placeholder;
		private int fieldType;

		FIELDTYPES(String plc, int fType) {
			placeholder = plc;
			fieldType = fType;
		}

		public String getPlaceholder() {
			return placeholder;
		}

		public int getFieldType() {
			return fieldType;
		}
	}

	/**
	 * Set by the framework through withServletRequest and withServletResponse before an action
	 * method runs; every action method dereferences these without a null check.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;


	public HttpServletRequest getServletRequest() {
		return request;
	}

	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	@Override
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}
	
	public HttpServletResponse getServletResponse() {
		return response;
	}

	/**
	 * Draws indices with SecureRandom until the set holds 3 distinct names, so a repeated draw
	 * only adds another loop pass; it ends because the pool holds more than 3 distinct names.
	 */
	private Set<String> getRandomIconNames() {
		SecureRandom random = new SecureRandom();

		Set<String> randomIcons = new HashSet<>();

		while (randomIcons.size() < 3) {
			int randomIndex = random.nextInt(DEFAULT_ICONS.length);
			randomIcons.add(DEFAULT_ICONS[randomIndex]);
		}

		return randomIcons;
	}

	/**
	 * Builds the per-field JSON that the preview renders: name, sheet field type, placeholder,
	 * launch-pad type, and optional lookup target and choice values.
	 */
	private JSONObject getFormFieldPropertiesJSON(FormField formField) {

		JSONObject field = new JSONObject();
		field.put("field_name", formField.getDisplayName());

		// A component type missing from sheetFieldTypes falls back to the entry stored under key
		// 1.
		String fieldType = AIConstants.sheetFieldTypes.containsKey(formField.getComponentType()) ? AIConstants.sheetFieldTypes.get(formField.getComponentType()) : AIConstants.sheetFieldTypes.get(1);
		// valueOf throws for a type name that has no FIELDTYPES constant, and for a null name; the
		// catch then uses an empty placeholder and launch-pad type 1 so that one unknown type does
		// not break the whole preview.
		try {
			FIELDTYPES fieldObj = FIELDTYPES.valueOf(fieldType);
			field.put("placeholder", fieldObj.getPlaceholder());
			field.put("launchPadFieldType", fieldObj.getFieldType());
		} catch (Exception e) {
			field.put("placeholder", "");
			field.put("launchPadFieldType", 1);
		}
		field.put("field_type", fieldType);

		// Lookup fields carry the referenced form and field; other fields leave both keys out.
		if (formField.getRefForm() != null) {
			field.put("ref_form", formField.getRefForm());
			field.put("ref_form_field", formField.getRefFormField());
		}

		if (formField.getValues() != null) {
			JSONArray values = new JSONArray();
			for (String choice : formField.getValues()) {
				values.put(choice);
			}

			field.put("values", values);
		}

		return field;

	}

	/**
	 * Asks the component icon recommender for icons per name and returns them as an object keyed
	 * by encoded name with encoded icon lists.
	 */
	private JSONObject getIconsForModules(List<String> formList, String appName) {
		JSONObject moduleIcons = new JSONObject();
		if (appName != null) {
			// Appends the app name to the caller's list in place, so the returned map can also
			// hold icons for the app itself; callers must not reuse the list expecting the
			// original contents.
			formList.add(appName);
		}
		long moduleIconStart = System.currentTimeMillis();
		Map<String, List<String>> moduleIconMap = Zia.getComponentIconRecommender().getIconRecommendation(formList);
		JSONObject encodedModuleIconMap = new JSONObject();
		moduleIconMap.forEach((moduleName, iconsList) -> {
			List<String> encodedIconList = new ArrayList<>();
			for (String iconName : iconsList) {
				encodedIconList.add(IAMEncoder.encodeHTML(iconName));
			}
			encodedModuleIconMap.put(IAMEncoder.encodeHTML(moduleName), encodedIconList);
		});
		moduleIcons = encodedModuleIconMap;
		long moduleIconEnd = System.currentTimeMillis();
		LOGGER.log(Level.INFO, "Launchpad performance - Module Icons :: {0}", (moduleIconEnd - moduleIconStart));
		return moduleIcons;
	}

	/**
	 * Labels each module for a listing, e.g. "Orders" maps to "All Orders", with key and label
	 * both encoded.
	 */
	private JSONObject getModuleNames(List<String> modulesList) {
		JSONObject moduleNames = new JSONObject();

		for (String module : modulesList) {
			moduleNames.put(IAMEncoder.encodeHTML(module), "All " + IAMEncoder.encodeHTML(module));
		}

		return moduleNames;
	}

	/**
	 * Flattens the schema into the preview shape, keeping at most MODULES_COUNT forms with at most
	 * FIELDS_COUNT fields each; a schema with 6 forms of 12 fields yields 4 forms of 9 fields.
	 */
	private JSONObject convertAppSchemaIntoJSON(String appName, AppSchema appSchema) {

		JSONObject appMeta = new JSONObject();
		appMeta.put("app_name", IAMEncoder.encodeHTML(appName));

		JSONArray formsArray = new JSONArray();
		ArrayList<String> formList = new ArrayList<>();
		JSONObject reportheadersList = new JSONObject();
		JSONObject formLinkVsDisplayName = new JSONObject();

		for (int form = 0; form < appSchema.getForms().size(); form++) {
			if (form >= MODULES_COUNT) {
				break;
			}
			FormSchema formSchema = appSchema.getForms().get(form);

			JSONObject formJSON = new JSONObject();
			JSONArray fieldJSONArray = new JSONArray();
			JSONArray headers = new JSONArray();

			for (int fields = 0; fields < formSchema.getFields().size(); fields++) {

				if (fields >= FIELDS_COUNT) {
					break;
				}

				JSONObject field = getFormFieldPropertiesJSON(formSchema.getFields().get(fields));
				// Report headers are the field names in field order, so header i names column i of
				// the sample rows from fetchReportData.
				headers.put(IAMEncoder.encodeHTML(field.getString("field_name")));
				fieldJSONArray.put(field);
			}

			String formName = IAMEncoder.encodeHTML(formSchema.getDisplayName());
			// The raw display name goes into formList because getModuleNames and
			// getIconsForModules encode names themselves; adding the encoded name would encode it
			// twice.
			formList.add(formSchema.getDisplayName());
			reportheadersList.put(formName, headers);
			formJSON.put(formName, fieldJSONArray);
			formsArray.put(formJSON);
			// Maps each encoded display name to the form's internal name so the client can address
			// a form by the name it shows.
			formLinkVsDisplayName.put(formName, formSchema.getFormName());
		}

		appMeta.put("reportHeaderFields", reportheadersList);
		// This must run before getIconsForModules, which appends the app name to formList; in the
		// other order the app name would show up as a module.
		appMeta.put("formList", getModuleNames(formList));
		appMeta.put("forms", formsArray);
		appMeta.put("moduleIcons", getIconsForModules(formList, appSchema.getAppName()));
		appMeta.put("formLinkVsDisplayName", formLinkVsDisplayName);

		return appMeta;
	}

	private ArrayList<String> fetchBenefitsForApp(List<UseCase> useCaseList) {
		ArrayList<String> appBenefits = new ArrayList<>();
		for (UseCase useCase : useCaseList) {
			appBenefits.add(IAMEncoder.encodeHTML(useCase.getDescription()));
		}
		return appBenefits;
	}

	/**
	 * Runs the whole AI pipeline for one description: use cases, then a schema built from them,
	 * then user profiles built from the schema, so each step depends on the one before. Any
	 * failure is logged and rethrown wrapped in a RuntimeException, which generatePreview turns
	 * into a 500 status.
	 */
	public JSONObject fetchSchemaAIResponse(String appDescription) throws Exception {JSONObject appPreviewDetailsJSON = new JSONObject();
		JSONObject appMeta = new JSONObject();
List<UseCase> usecaseList = new ArrayList<>();
		Integer mode = 2;

		AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance(Boolean.TRUE);
		aiAppBuilderService.setMode(mode);
		LLMServiceHandler llmInstance = LLMServiceHandler.getInstance(Boolean.TRUE);

		try {

		
			long appSchemaStart = System.currentTimeMillis();
			
			AppUseCase appUseCase = (AppUseCase) aiAppBuilderService.generateAppUseCases(appDescription, usecaseList, null, null, 3, Boolean.FALSE, TranslationUtil.getLanguageMap().get("en")).getRight();
			usecaseList = appUseCase.getUseCases();

			// Each use-case description becomes one encoded benefit line shown in the preview.
			ArrayList<String> appBenefits = fetchBenefitsForApp(appUseCase.getUseCases());
			LOGGER.log(Level.INFO, "Launchpad - App Usecases size :: {0}", usecaseList.toString().length());

			AppSchema appSchema = aiAppBuilderService.getAppSchema(appDescription, usecaseList, null, null, null, TranslationUtil.getLanguageMap().get("en"), null, null, Boolean.FALSE);

			// The schema is also converted to the LLM App model; its JSON, sent back as
			// "appSchema", has the shape that fetchData parses with App.fromJSON.
			App app = LLMMetaConverter.getInstance().getLLMApp(appSchema);
			LOGGER.log(Level.INFO, "Launchpad - App Schema size :: {0}", app.toJSON().toString().length());

			appMeta = convertAppSchemaIntoJSON(appUseCase.getAppName(), appSchema);
			long appSchemaEnd = System.currentTimeMillis();
			long totalAppSchemaTime = appSchemaEnd - appSchemaStart;
			LOGGER.log(Level.INFO, "Launchpad performance - App Schema :: {0}", totalAppSchemaTime);

 // The app name from the use-case step is what is passed as the description argument of
 // fetchProfile.
 List<UserProfile> userProfiles = fetchProfile(llmInstance, appUseCase.getAppName(), appSchema);
 JSONObject permissionJSON = new JSONObject();
			for(UserProfile userProfile : userProfiles) {
				// Each profile description is split into one permission per line, e.g. "Can
				// view\nCan edit" becomes two entries.
				String[] profilePermission = userProfile.getProfileDescription().split("\n");
				
				ArrayList<String> permissionSet = new ArrayList<>();
				for(String permission: profilePermission) {
					permissionSet.add(IAMEncoder.encodeHTML(permission));
				}
				permissionJSON.put(IAMEncoder.encodeHTML(userProfile.getProfileName()), permissionSet);
			}
							
			// Stored as a JSON string rather than a nested object, so the client has to parse this
			// value a second time.
			appPreviewDetailsJSON.put("userprofiles", permissionJSON.toString());
			LOGGER.log(Level.INFO, "Launchpad - User profiles size :: {0}", permissionJSON.toString().length());

			appPreviewDetailsJSON.put("appSchemaWithData", appMeta);
			appPreviewDetailsJSON.put("appSchema", app.toJSON().toString());
			appPreviewDetailsJSON.put("appBenefits", appBenefits);

			return appPreviewDetailsJSON;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in App Schema Fetch :: {0}", e.getMessage());
			throw new RuntimeException(e);
		} 
	}

	/**
	 * Asks the LLM for sample rows of one module and encodes each cell, cutting every row to
	 * FIELDS_COUNT cells so it matches the header cap; a row of 12 values keeps its first 9.
	 */
	public JSONArray fetchReportData(LLMServiceHandler llmInstance, String moduleName, AppSchema appSchema) throws Exception{
		long parseSampleDataStart = System.currentTimeMillis();
		
		List<List<String>> reportData = new ArrayList<>();
		reportData = llmInstance.getFormData(appSchema, moduleName);
		JSONArray reportDataJSONArray = new JSONArray();
		for (List<String> list : reportData) {
			List<String> encodeDataList = new ArrayList<>();
			for (int data = 0; data < list.size(); data++) {
				if (data >= FIELDS_COUNT) {
					break;
				}

				String record = list.get(data);
				encodeDataList.add(IAMEncoder.encodeHTML(record));

			}
			JSONArray innerArray = new JSONArray(encodeDataList);
			reportDataJSONArray.put(innerArray);
		}

		long parseSampleDataEnd = System.currentTimeMillis();
		long parseSampleData = parseSampleDataEnd - parseSampleDataStart;
		LOGGER.log(Level.INFO, "Launchpad performance - Fetch Sample Records :: {0} - {1}", new Object[] { parseSampleData, moduleName });
		
		return reportDataJSONArray;

	}

	/**
	 * Turns each profile into an entry keyed by its encoded name whose value is the encoded
	 * description split on newlines.
	 */
	private JSONObject fetchPermissionSetJSON( List<UserProfile> userProfiles) throws Exception{
		long permissionfetchStart = System.currentTimeMillis();
		JSONObject permissionJSON = new JSONObject();

			for(UserProfile userProfile : userProfiles) {
				String[] profilePermission = userProfile.getProfileDescription().split("\n");
				for (int index = 0; index < profilePermission.length; index++) {
					profilePermission[index] = IAMEncoder.encodeHTML(profilePermission[index]);
				}
				permissionJSON.put(IAMEncoder.encodeHTML(userProfile.getProfileName()), profilePermission);
			}
			
			long permissionfetch = System.currentTimeMillis() - permissionfetchStart;
			LOGGER.log(Level.INFO, "Launchpad performance - Permission Set :: {0}", permissionfetch);
		
		return permissionJSON;
	}

	/**
	 * Gets profiles for the schema, drops those marked as portal users, and keeps at most the
	 * first 4; six internal profiles give four.
	 */
	private List<UserProfile> fetchProfile(LLMServiceHandler llmInstance, String appDesc, AppSchema appSchema) throws Exception{
		long fetchProfileStart = System.currentTimeMillis();
		List<UserProfile> userProfiles = new ArrayList<>();
		
			userProfiles = llmInstance.getUserProfiles(appSchema, appDesc, null, null, TranslationUtil.getLanguageMap().get("en"));
			userProfiles = userProfiles.stream().filter(userProfile -> !userProfile.isPortalUser()).collect(Collectors.toList());
			// subList returns a view backed by the filtered list, not a copy.
			if(userProfiles.size() > 4) userProfiles = userProfiles.subList(0, 4);
			long fetchProfileEnd = System.currentTimeMillis();
			long totalTime = fetchProfileEnd - fetchProfileStart;
			LOGGER.log(Level.INFO, "Launchpad performance - User Profile :: {0}", totalTime);
		return userProfiles;
	}

	/**
	 * Converts the client's array of one-key objects, such as [{"Admin":"Can view"}], into
	 * {"external_users":[],"internal_users":[{"type":"Admin","description":"Can view"}]}, which
	 * UserProfile.fromJson then reads.
	 */
	private JSONObject formatUserProfileJSON(JSONArray userProfiles) {
		JSONObject userProfileJSON = new JSONObject();
		userProfileJSON.put("external_users", new JSONArray());
		JSONArray formattedProfiles = new JSONArray();

		for (int profile = 0; profile < userProfiles.length(); profile++) {
			JSONObject profileJSON = new JSONObject();
			try {
				JSONObject currentProfile = userProfiles.getJSONObject(profile);

				// Only the first key of each object is read; any further keys are ignored.
				String profileName = currentProfile.keys().next();
				profileJSON.put("type", profileName);
				profileJSON.put("description", currentProfile.getString(profileName));

				formattedProfiles.put(profileJSON);
			} catch (Exception exp) {
				throw new RuntimeException();
			}
		}
		userProfileJSON.put("internal_users", formattedProfiles);
		return userProfileJSON;
	}
	
	/**
	 * Expects an app_schema parameter holding App JSON and picks its branch by whether a
	 * userprofile parameter is present. With it, returns permission lists for the edited profiles;
	 * without it, returns sample rows for the module named by module_name.
	 */
	public void fetchData() throws Exception {
		String appSchemaString = request.getParameter("app_schema");
		PrintWriter responseWriter = response.getWriter();

		JSONObject appSchemaJSON = new JSONObject(appSchemaString);
		Integer mode = 2;

		AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance(Boolean.TRUE);
		aiAppBuilderService.setMode(mode);
		LLMServiceHandler llmInstance = LLMServiceHandler.getInstance(Boolean.TRUE);
		
		App app = App.fromJSON(appSchemaJSON);
		AppSchema appSchema = LLMMetaConverter.getInstance().getApp(app);
		
		if(request.getParameter("userprofile") != null) {
			String userprofile = request.getParameter("userprofile");
			
			List<UserProfile> userProfileList = UserProfile.fromJson(formatUserProfileJSON(new JSONArray(userprofile)));
			
			JSONObject permissionJSON = fetchPermissionSetJSON(userProfileList);
			responseWriter.write(permissionJSON.toString());
		}
		else {
			String reportName = request.getParameter("module_name");
			JSONArray sampleDataArray = fetchReportData(llmInstance, reportName, appSchema);
			responseWriter.write(sampleDataArray.toString());
		}
		
		AppCreatorUtil.closeResource(new Closeable[] { responseWriter });
	}
	
	/**
	 * Reads app_description and writes the full preview JSON; on any failure it writes no body,
	 * sets status 500, and still closes the writer in the finally block.
	 */
	public void generatePreview() throws ZCLSQLException, IOException {
				
		JSONObject appMeta = new JSONObject();

		String appDescription = request.getParameter("app_description");

		PrintWriter responseWriter = response.getWriter();

		try {
			LOGGER.log(Level.INFO,"LaunchPad Action");
			appMeta = fetchSchemaAIResponse(appDescription);
			responseWriter.write(appMeta.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in App Schema Fetch :: {0}", e.getMessage());
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		finally {
			AppCreatorUtil.closeResource(new Closeable[] { responseWriter });
		}

	}
	
	/**
	 * Only records which launch-pad component the user interacted with; nothing is written to the
	 * response.
	 */
	public void launchpadTracker() throws IOException {
		String componentName = request.getParameter("component");
		LOGGER.log(Level.INFO, "Launchpad Interaction - Component :: {0}", componentName);
	}

	/**
	 * Returns web-form details and, only when the bookings endpoint is configured and a bookings
	 * form id is set, a bookings embed URL built from the endpoint and that id; otherwise
	 * launchpad_bookings_details is an empty object.
	 */
	public void getData() throws Exception {

		PrintWriter responseWriter = response.getWriter();
		JSONObject responseObj = new JSONObject();

		responseObj.put("crm_web_form_details", BusinessUtil.getWebFormDetails());

		String bookings_id = BusinessUtil.getRebrandValForKey("lauchpad.bookings.formid");

		JSONObject launchpadBookingsData = new JSONObject();
		if (CEEndPoint.LAUNCHPAD_BOOKINGS_DOMAIN.doesCEEndpointExists() && StringUtils.isNotEmpty(bookings_id)) {
			launchpadBookingsData.put("bookings_url", String.valueOf(CEEndPoint.LAUNCHPAD_BOOKINGS_DOMAIN) + "/portal-embed#/" + bookings_id);
		}

		responseObj.put("launchpad_bookings_details", launchpadBookingsData);

		responseWriter.write(responseObj.toString());
		AppCreatorUtil.closeResource(new Closeable[] { responseWriter });
	}
	
	/**
	 * Stores the submitted app description as a snapshot marker for the given login user, only
	 * when the idea-to-app setting is on and loginZuid is present; otherwise it replies with
	 * status failure.
	 */
	public void updateIdeatoAppPrompt() throws IOException {
		
		PrintWriter responseWriter = response.getWriter();
		try {
			
			if(ServerSettings.isPropertyEnable("enable_idea_to_app") && request.getParameter("loginZuid") != null) {
				
				// A non-numeric loginZuid throws NumberFormatException here; the catch only logs
				// it, so the client gets an empty body with the default status.
				Long loginZuid = Long.parseLong(request.getParameter("loginZuid").toString());
				String appDescription = request.getParameter("app_description");
				
				int markedId = SnapshotMarkerUtil.getMarkerIdBySystemName("ai_appcreation_signin_prompt");
				SnapshotMarkerUtil.addSnapshotMarker(markedId, appDescription, loginZuid, -100l);
				
				JSONObject responseJSON = new JSONObject();
				responseJSON.put("status", "success");
				responseJSON.put("markedId", markedId);
				
				responseWriter.write(responseJSON.toString());
				LOGGER.log(Level.INFO, "Idea to App - Fetch prompt flow - Response :: {0}", responseJSON.toString());
			}
			else {
				LOGGER.log(Level.SEVERE, "Idea to App - Fetch prompt flow - Authentication Failed");
				JSONObject responseJSON = new JSONObject();
				responseJSON.put("status", "failure");
				responseWriter.write(responseJSON.toString());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Idea to App - Exception in updating prompt flow :: {0}{1}", new Object[] {e.getMessage(), e});
		}
		finally {
			AppCreatorUtil.closeResource(new Closeable[] { responseWriter });
		}
		
	}

	
	/**
	 * Takes the first key of value, which must be a JSONObject or the cast throws
	 * ClassCastException, and appends a one-entry object built from it to encodedProfiles.
	 */
	private static void encodeUserProfileEntry(JSONArray encodedProfiles, Object value) {
		JSONObject profile = new JSONObject();
		JSONObject currentProfile = (JSONObject) value;

		String profileName = IAMEncoder.encodeHTML(currentProfile.keys().next());
		String profileDescription = IAMEncoder.encodeHTML(currentProfile.getString(profileName));
		profile.put(profileName, profileDescription);
		encodedProfiles.put(profile);
	}

	/**
	 * Stores the encoded key against the encoded default report name from the naming result, in a
	 * raw HashMap.
	 */
	private static void encodeModuleNameEntry(HashMap moduleMap, String key, NamingResult value) {
		moduleMap.put(IAMEncoder.encodeHTML(key), IAMEncoder.encodeHTML(value.getDefaultReportName()));
	}
}
