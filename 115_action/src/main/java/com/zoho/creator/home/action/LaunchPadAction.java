/*
 * Serves a launch pad that turns a free-text app description into an AI-generated app preview,
 * then fills that preview in on demand. generatePreview reads app_description and calls
 * fetchSchemaAIResponse. That method asks the AI app builder for use cases and a schema, and
 * fetches up to four non-portal user profiles. It turns all of this into trimmed, HTML-encoded
 * JSON and writes it as one object. fetchData later receives the serialized schema back and
 * returns either encoded sample rows for one module or permission lists for posted profiles. The
 * handlers read request and response, which the framework injects through the two with* setters
 * before any handler runs.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.ai.meta.InternalAIServiceMeta;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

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

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class LaunchPadAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private static final Logger LOGGER = Logger.getLogger(LaunchPadAction.class.getName());
	/**
	 * Both loops that use this test with <=, so up to five forms (indices 0 to 4) are kept.
	 */
	private static final int MODULES_COUNT = 4;
	/**
	 * Also used with <=, so up to ten fields per form and ten cells per sample row are kept.
	 */
	private static final int FIELDS_COUNT = 9;

	private static final boolean ISFORMSVIEWENABLED = false;
	private static final boolean BLACKLISTUSERPROFILES = false;
	private static final boolean ISZIASUGGESTIONENABLED = true;
	/**
	 * Passed as the flag argument of getAppSchemaWithData in fetchSchemaAIResponse.
	 */
	private static final boolean LOADAPPSCHEMAWITHDATA = false;
	private static final boolean GETPROFILESAFTERSCHEMA = false;

	/**
	 * Some names appear more than once, for example users-2-contacts-44 three times, which makes
	 * them likelier to be drawn by getRandomIconNames.
	 */
	private static final String[] DEFAULT_ICONS = new String[] {"business-laptop-71","travel-info","shopping-award","tech-webcam-38","ui-1-notification-69","users-2-contacts-44","ui-1-database","users-2-a-add","ui-1-simple-add","business-globe","shopping-shop-location","business-hierarchy-53", "tech-watch-time", "media-1-video-67","loader-refresh","media-1-focus-circle","media-1-play-69","tech-laptop","sport-trophy","users-2-focus","education-board-51","design-2-selection","users-2-woman","users-2-a-edit","users-2-woman-up","users-2-contacts-44","users-2-child","travel-ny","design-web-design","media-1-action-74","design-paper-dev","media-1-image-add","sport-cardio","objects-wool-ball","loader-refresh","design-todo","tech-keyboard","users-2-woman","media-1-button-pause","users-2-a-edit","users-2-contacts-44","users-2-woman-up","food-fishbone","sport-tactic","travel-swiss-knife","shopping-bitcoin","business-coins","ui-1-calendar-grid-61","users-2-b-check","tech-2-l-remove","design-2-form","design-window-paragraph","shopping-tag-sale","education-atom","design-web-design","tech-ram","users-2-focus","media-1-play-68","tech-2-l-search","tech-laptop","tech-2-wifi-off","education-atom","tech-2-l-settings"};

	/**
	 * Draws random indices until the set holds three distinct names; repeated draws of the same
	 * name are absorbed by the set. The loop ends because the array has far more than three
	 * distinct names.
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
	 * Resolved by exact name with valueOf, so constant names must match the strings held in
	 * AIConstants.sheetFieldTypes. Each constant pairs a placeholder pattern with a numeric launch
	 * pad type that several constants may share, e.g. DROP_DOWN and both multi-select lists share
	 * 4.
	 */
	private static enum FIELDTYPES {
		
		NAME("", 1),

		EMAIL("", 1),

		ADDRESS("", 1),

		SINGLE_LINE("", 1),

		PHONE_NUMBER("", 1),

		NUMBER("######", 1),

		CURRENCY("##,##,###.##", 1),

		DECIMAL("#######.##", 1),

		PERCENT("", 1),

		URL("https://", 1),

		DATE("dd-MMM-yyyy", 1),

		DATE_TIME("dd-MMM-yyyy HH:mm:ss", 1),

		TIME("HH:mm:ss", 1),

		MULTI_LINE("", 2),

		DECISION_BOX("", 3),

		DROP_DOWN("", 4), // single dropdown

		MULTI_SELECT_LIST("", 4),

		MULTI_SELECT_CHECKBOX("", 4),

		RADIO_BUTTON("", 5),

		AUTO_NUMBER("", 6),

		SINGLE_SELECT_LOOKUP("", 7),

		MULTI_SELECT_LOOKUP("", 7),

		;

		private String placeholder;
		private int fieldType;

		private FIELDTYPES(String placeholder, int fieldType) {
			this.placeholder = placeholder;
			this.fieldType = fieldType;
		}

		public String getPlaceholder() {
			return placeholder;
		}

		public int getFieldType() {
			return fieldType;
		}
	}

	/**
	 * Set by withServletRequest; every handler reads parameters from it without a null check.
	 */
	protected HttpServletRequest request;

	public HttpServletRequest getServletRequest() {
		return request;
	}

	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	protected HttpServletResponse response;

	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}

	/**
	 * Keys the HTML-encoded field name to the encoded default report name of the naming result.
	 */
	private static void putEncodedModuleEntry(HashMap internalModules, String fieldName, NamingResult fields) {
		internalModules.put(IAMEncoder.encodeHTML(fieldName),
						IAMEncoder.encodeHTML(fields.getDefaultReportName()));
	}

	/**
	 * Treats the profile as a single-entry object and takes its first key as the profile name,
	 * then stores the encoded name and description as a new one-entry object.
	 */
	private static void encodeProfileEntry(JSONArray profileJSONArray, Object userProfile) {
		JSONObject profiles = new JSONObject();
		JSONObject tempProfile = (JSONObject) userProfile;

		String profileName = IAMEncoder.encodeHTML(tempProfile.keys().next());
		String profileDescription = IAMEncoder.encodeHTML(tempProfile.getString(profileName));

		profiles.put(profileName, profileDescription);
		profileJSONArray.put(profiles);
	}

	/**
	 * Maps the component type through sheetFieldTypes, falling back to the entry for key 1 when
	 * the type is unknown, then resolves that name to a FIELDTYPES constant. Example: a type
	 * mapped to CURRENCY yields placeholder ##,##,###.## and launchPadFieldType 1. field_name is
	 * stored unencoded; convertAppSchemaIntoJSON encodes its own copy for the header list.
	 */
	private JSONObject getFormFieldPropertiesJSON(FormField field) {

		JSONObject fieldJSON = new JSONObject();

		fieldJSON.put("field_name", field.getName());

		String fieldType = AIConstants.sheetFieldTypes.containsKey(field.getComponentType())
				? AIConstants.sheetFieldTypes.get(field.getComponentType())
				: AIConstants.sheetFieldTypes.get(1);
		// valueOf throws for a name that is not a constant or for null; either case falls back to
		// an empty placeholder and type 1, so field_type still holds the looked-up name.
		try {
			FIELDTYPES fieldObj = FIELDTYPES.valueOf(fieldType);
			fieldJSON.put("placeholder", fieldObj.getPlaceholder());
			fieldJSON.put("launchPadFieldType", fieldObj.getFieldType());
		}
		catch(Exception e) {
			fieldJSON.put("placeholder", "");
			fieldJSON.put("launchPadFieldType", 1);
		}
		fieldJSON.put("field_type", fieldType);

		if(field.getRefForm() != null) {
			fieldJSON.put("ref_form", field.getRefForm());
			fieldJSON.put("ref_form_field", field.getRefFormField());
		}

		if(field.getValues() != null) {
			JSONArray fieldValues = new JSONArray();

			for(String fieldValue: field.getValues()) {
				fieldValues.put(fieldValue);
			}

			fieldJSON.put("values", fieldValues);
		}

		return fieldJSON;
	}

	/**
	 * Returns module name to icon list, with every key and icon HTML-encoded, and logs how long
	 * the recommender took.
	 */
	private JSONObject getIconsForModules(List<String> modulesList, String appname) {

		JSONObject moduleIcons = new JSONObject();

		// Appends to the caller's list, so the list must be mutable and the caller sees the added
		// app name afterwards.
		if(appname != null) {
			modulesList.add(appname);
		}

		long moduleIconStart = System.currentTimeMillis();
		Map<String, List<String>> moduleIconMap = Zia
						.getComponentIconRecommender().getIconRecommendation(modulesList);

		JSONObject encodedModuleIconMap = new JSONObject();

		moduleIconMap.forEach((moduleName, iconsList) ->
		{
			List<String> encodedIconList = new ArrayList<>();
			for (String iconName : iconsList) {
				encodedIconList.add(IAMEncoder.encodeHTML(iconName));
			}
			encodedModuleIconMap.put(IAMEncoder.encodeHTML(moduleName), encodedIconList);
		});

		moduleIcons = encodedModuleIconMap;
		long moduleIconEnd = System.currentTimeMillis();
		LOGGER.log(Level.INFO, "Launchpad performance - Module Icons :: {0}", moduleIconEnd - moduleIconStart);

		return moduleIcons;

	}

	/**
	 * Example: Orders becomes the entry Orders to All Orders; duplicate names collapse into one
	 * key.
	 */
	private JSONObject getModuleNames(List<String> modulesList) {

		JSONObject moduleNameMap = new JSONObject();

		for (String moduleName : modulesList) {
			moduleNameMap.put(IAMEncoder.encodeHTML(moduleName),"All "+IAMEncoder.encodeHTML(moduleName));
		}

		return moduleNameMap;
	}

	/**
	 * Builds the preview JSON from a schema. Example: seven forms of twelve fields each yield five
	 * forms of ten fields. formList keeps raw form names, which the helper methods encode
	 * themselves, while the JSON keys here are encoded directly.
	 */
	private JSONObject convertAppSchemaIntoJSON(String appName, AppSchema appSchema) {
		JSONObject appMeta = new JSONObject();
		appMeta.put("app_name", IAMEncoder.encodeHTML(appName));

		JSONArray modulesList = new JSONArray();
		ArrayList<String> formList = new ArrayList<>();
		JSONObject reportHeaderList = new JSONObject();

		for (int moduleIndex = 0; moduleIndex < appSchema.getForms().size() && moduleIndex <= MODULES_COUNT;
						moduleIndex++) {
			FormSchema currentForm = appSchema.getForms().get(moduleIndex);
			JSONObject formJSON = new JSONObject();
			JSONArray fieldList = new JSONArray();
			JSONArray headerFieldList = new JSONArray();

			for(int fieldIndex = 0; fieldIndex < currentForm.getFields().size() && fieldIndex <= FIELDS_COUNT; fieldIndex++) {
				JSONObject fieldProperties = getFormFieldPropertiesJSON(currentForm.getFields().get(fieldIndex));
				// The header list mirrors the kept fields in the same order, so report columns
				// line up with the fields array.
				headerFieldList.put(IAMEncoder.encodeHTML(fieldProperties.getString("field_name")));
				fieldList.put(fieldProperties);
			}

			String formName = IAMEncoder.encodeHTML(currentForm.getFormName());

			formList.add(currentForm.getFormName());
			reportHeaderList.put(formName, headerFieldList);
			formJSON.put(formName, fieldList);
			modulesList.put(formJSON);
		}

		appMeta.put("reportHeaderFields", reportHeaderList);
		// Must run before getIconsForModules, which appends the app name to formList; this way the
		// app name gets icons but no All label.
		appMeta.put("formList", getModuleNames(formList));
		appMeta.put("forms", modulesList);
		appMeta.put("moduleIcons", getIconsForModules(formList,appSchema.getAppName()));

		return appMeta;
	}

	/**
	 * One encoded use case description per benefit, in use case order.
	 */
	private ArrayList<String> fetchBenefitsForApp(List<UseCase> useCaseList) {

		ArrayList<String> benefits = new ArrayList<>();

		for(UseCase useCase: useCaseList) {

			benefits.add(IAMEncoder.encodeHTML(useCase.getDescription()));
		}

		return benefits;
	}

	/**
	 * Runs the full preview pipeline with mode 2 on the ZIA internal service. The result holds
	 * four keys: userprofiles (a JSON string of profile name to permission lines),
	 * appSchemaWithData (the preview), appSchema (the serialized App that fetchData later accepts
	 * as app_schema) and appBenefits. Any failure is logged and rethrown wrapped in a
	 * RuntimeException.
	 */
	public JSONObject fetchSchemaAIResponse(String appDescription) throws Exception {

		JSONObject allDetails = new JSONObject();
		JSONObject appMeta = new JSONObject();

		List<UseCase> usecaseList = new ArrayList<>();

		Integer mode = 2;
		AIServiceMeta aiServiceMeta = new InternalAIServiceMeta(AIService.ZIA);
		AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance(aiServiceMeta);
		aiAppBuilderService.setMode(mode);

		LLMServiceHandler llmInstance = LLMServiceHandler.getInstance(aiServiceMeta);

		try {

			long appSchemaStart = System.currentTimeMillis();

			// The list passed in starts empty; the generated use cases then replace it so the
			// schema request is built from them.
			AppUseCase appUseCase = aiAppBuilderService.generateAppUseCases(appDescription, usecaseList, 3);

			usecaseList = appUseCase.getUseCases();

			ArrayList<String> appBenefits = fetchBenefitsForApp(appUseCase.getUseCases());

			Pair<AppSchema, Map<String, List<List<String>>>> appSchemaWithData = aiAppBuilderService.getAppSchemaWithData(appDescription, usecaseList, LOADAPPSCHEMAWITHDATA);

			// The converted App is serialized into the result and later sent back by the client to
			// fetchData.
			App app = LLMMetaConverter.getInstance().getLLMApp(appSchemaWithData.getLeft());

			appMeta = convertAppSchemaIntoJSON(appUseCase.getAppName(), appSchemaWithData.getLeft());

			long appSchemaEnd = System.currentTimeMillis();

			long totalAppSchemaTime = appSchemaEnd - appSchemaStart;
			LOGGER.log(Level.INFO, "Launchpad performance - App Schema :: {0}", totalAppSchemaTime);

			List<UserProfile> userProfiles = fetchProfile(llmInstance, appUseCase.getAppName(), appSchemaWithData.getLeft());

			JSONObject permissionJSON = new JSONObject();
			for (UserProfile profile : userProfiles) {
				// Each line of a profile description becomes one encoded permission; a later
				// profile with the same encoded name overwrites an earlier one.
				String[] permissionArray = profile.getProfileDescription().split("\n");
				ArrayList<String> permissionList = new ArrayList<>();
				for (String permission : permissionArray) {
					permissionList.add(IAMEncoder.encodeHTML(permission));
				}
				permissionJSON.put(IAMEncoder.encodeHTML(profile.getProfileName()), permissionList);

			}

			allDetails.put("userprofiles", permissionJSON.toString());

			allDetails.put("appSchemaWithData", appMeta);
			allDetails.put("appSchema", app.toJSON().toString());
			allDetails.put("appBenefits", appBenefits);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in App Schema Fetch :: {0}", e.getMessage());
			throw new RuntimeException(e);
		}
		return allDetails;
	}

	/**
	 * Asks the LLM handler for sample rows of one module and keeps at most the first ten cells of
	 * each row, HTML-encoded. Example: a 14-value row becomes 10 values. The elapsed time is
	 * logged together with the module name.
	 */
	public JSONArray fetchReportData(LLMServiceHandler llmInstance, String moduleName, AppSchema appSchema) throws Exception {
		long fetchSampleDataStart = System.currentTimeMillis();
		List<List<String>> reportData = new ArrayList<>();

		reportData = llmInstance.getFormData(appSchema, moduleName);

		JSONArray reportDataJSONArray = new JSONArray();

		for(List<String> list: reportData) {
			List<String> convertedData = new ArrayList<>();

			for(int index = 0; index < list.size() && index <= FIELDS_COUNT; index++) {
				String data = list.get(index);
				convertedData.add(IAMEncoder.encodeHTML(data));
			}

			JSONArray jsonArrayRow = new JSONArray(convertedData);
			reportDataJSONArray.put(jsonArrayRow);
		}

		long fetchSampleDataEnd = System.currentTimeMillis();

		long fetchSampleData = fetchSampleDataEnd - fetchSampleDataStart;
		LOGGER.log(Level.INFO, "Launchpad performance - Fetch Sample Records :: {0} - {1}", new Object[] {fetchSampleData, moduleName});

		return reportDataJSONArray;
	}

	/**
	 * Same shaping as the profile loop in fetchSchemaAIResponse, but it encodes the split lines in
	 * place and stores the arrays directly; the elapsed time is logged.
	 */
	private JSONObject fetchPermissionSetJSON(List<UserProfile> userProfiles) throws Exception {

		long permissionfetchStart = System.currentTimeMillis();

		JSONObject permissionJSON = new JSONObject();
		for (UserProfile profile : userProfiles) {
			String[] permissionArray = profile.getProfileDescription().split("\n");
			for (int index = 0; index < permissionArray.length; index++) {
				permissionArray[index] = IAMEncoder.encodeHTML(permissionArray[index]);
			}
			permissionJSON.put(IAMEncoder.encodeHTML(profile.getProfileName()), permissionArray);
		}

		long permissionfetch = System.currentTimeMillis() - permissionfetchStart;
		LOGGER.log(Level.INFO, "Launchpad performance - Permission Set :: {0}", permissionfetch);

		return permissionJSON;
	}

	/**
	 * Drops portal users, then keeps the first four remaining profiles in the order the handler
	 * returned them. The second argument is passed through unchanged; fetchSchemaAIResponse
	 * supplies the app name there.
	 */
	private List<UserProfile> fetchProfile(LLMServiceHandler llmInstance, String appDesc, AppSchema appSchema) throws Exception {

		long fetchProfileStart = System.currentTimeMillis();

		List<UserProfile> userProfiles = new ArrayList<>();

		userProfiles = llmInstance.getUserProfiles(appSchema, appDesc);
		userProfiles = userProfiles.stream().filter(e -> !e.isPortalUser()).collect(Collectors.toList());

		if(userProfiles.size() > 4) {
			userProfiles = userProfiles.subList(0, 4);
		}

		long fetchProfileEnd = System.currentTimeMillis();
		long totalTime = fetchProfileEnd - fetchProfileStart;

		LOGGER.log(Level.INFO, "Launchpad performance - User Profile :: {0}", totalTime);
		return userProfiles;

	}

	/**
	 * Converts an array of single-entry objects into the external_users and internal_users shape
	 * given to UserProfile.fromJson. Example: [{Manager: Approves orders}] becomes internal_users
	 * [{type: Manager, description: Approves orders}] with an empty external_users array. Any
	 * malformed entry throws a RuntimeException with no cause attached.
	 */
	private JSONObject formatUserProfileJSON(JSONArray profileJSONArray) {
		JSONObject userProfilesJSON = new JSONObject();
		userProfilesJSON.put("external_users", new JSONArray());
		JSONArray userProfiles = new JSONArray();

		for (int index = 0; index < profileJSONArray.length(); index++) {
			JSONObject profileJSON = new JSONObject();
			try {
				JSONObject userProfile = profileJSONArray.getJSONObject(index);
				String profileName = (String) userProfile.keys().next();
				profileJSON.put("type", profileName);
				profileJSON.put("description", userProfile.getString(profileName));
			}
			catch(Exception exp) {
				throw new RuntimeException();
			}

			userProfiles.put(profileJSON);
		}

		userProfilesJSON.put("internal_users", userProfiles);

		return userProfilesJSON;

	}

	/**
	 * Rebuilds an AppSchema from the app_schema parameter, which is the serialized App returned by
	 * the preview. A missing or invalid value makes parsing fail and the exception propagates. If
	 * a userprofile parameter is present, it writes the permission lists for those profiles;
	 * otherwise it writes sample rows for module_name.
	 */
	public void fetchData() throws Exception {
		String appSchemaString = request.getParameter("app_schema");
		PrintWriter pw = response.getWriter();

		JSONObject appSchemaJSON = new JSONObject(appSchemaString);

		Integer mode = 2;
		AIServiceMeta aiServiceMeta = new InternalAIServiceMeta(AIService.ZIA);
		AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance(aiServiceMeta);
		aiAppBuilderService.setMode(mode);
		LLMServiceHandler llmInstance = LLMServiceHandler.getInstance(aiServiceMeta);

		App app = App.fromJSON(appSchemaJSON);
		AppSchema appSchema = LLMMetaConverter.getInstance().getApp(app);

		if(request.getParameter("userprofile") != null) {
			String userprofile = request.getParameter("userprofile");
			// The posted userprofile value must be a JSON array of single-entry name to
			// description objects, as formatUserProfileJSON expects.
			List<UserProfile> userProfileList = UserProfile.fromJson(formatUserProfileJSON(new JSONArray(userprofile)));

			JSONObject permissionJSON = fetchPermissionSetJSON(userProfileList);
			pw.write(permissionJSON.toString());
		}
		else {
			String moduleName = request.getParameter("module_name");

			JSONArray reportDataJSONArray = fetchReportData(llmInstance, moduleName, appSchema);
			pw.write(reportDataJSONArray.toString());
		}

		AppCreatorUtil.closeResource(pw);

	}

	/**
	 * Writes the preview JSON for app_description. On any failure it only logs the error message,
	 * so the response body stays empty; the writer is closed in either case.
	 */
	public void generatePreview() throws ZCLSQLException, IOException {

		JSONObject appMeta = new JSONObject();
		String appDescription = request.getParameter("app_description");
		PrintWriter pw = response.getWriter();

		try {
			LOGGER.log(Level.INFO, "LaunchPad Action");

			appMeta = fetchSchemaAIResponse(appDescription);

			pw.write(appMeta.toString());

		}
		catch(Exception e) {
			// The exception here is usually the RuntimeException wrapper from
			// fetchSchemaAIResponse, so the logged message comes from that wrapper.
			LOGGER.log(Level.SEVERE, "Exception in App Schema Fetch :: {0}", e.getMessage());
		}
		finally {
			AppCreatorUtil.closeResource(pw);
		}

	}

	/**
	 * Only logs which launch pad component the user interacted with; it writes no response body.
	 */
	public void launchpadTracker() throws IOException {
		String componentName = request.getParameter("component");

		LOGGER.log(Level.INFO, "Launchpad Interaction - Component :: {0}", componentName);
	}


}
