/*
 * Takes an app definition as JSON from the first argument and converts it into the AppSchema beans
 * through getApp, getForm and getField, one form and field at a time. It then asks the LLM service
 * handler for user profiles and logs them. Next it asks for permission sets, for the non-portal
 * profiles only. It logs a JSON object that maps each profile name to a two-element array: the
 * profile description, then a list of one-key objects from each permission set's string key to
 * that set's JSON. Nothing is returned, and errors are only logged.
 */
package com.zoho.creator.ai.evals;

import com.zoho.creator.ai.AIConstants;
import com.zoho.creator.ai.LLMServiceHandler;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.ai.meta.InternalAIServiceMeta;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;
import com.zoho.llm_interface.bean.ReferenceInfo;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;
import com.zoho.llm_interface.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateUserRolesPermissionsSingle {

	private static final Logger LOGGER = Logger.getLogger(GenerateUserRolesPermissionsSingle.class.getName());

	public static void evaluateRolesAndPermissions(String[] args) {
		String openAIApiKey = System.getenv("OPENAI_API_KEY");
		// Fails fast with a NullPointerException when the environment variable is unset, before
		// any argument or service is touched.
		Objects.requireNonNull(openAIApiKey, "The openAIApiKey cannot be null");

		String existingApp = "{\"appName\":\"Epidemiological Data Tracking\",\"forms\":[{\"formName\":\"Epidemiological Data\",\"fields\":[[\"Disease\",\"text\",true,\"\",\"\"],[\"Country\",\"text\",true,\"\",\"\"],[\"Region\",\"text\",true,\"\",\"\"],[\"City\",\"text\",true,\"\",\"\"],[\"Date\",\"date\",true,\"\",\"\"],[\"Confirmed Cases\",\"number\",true,\"\",\"\"],[\"Deaths\",\"number\",true,\"\",\"\"],[\"Recovered\",\"number\",true,\"\",\"\"],[\"Active Cases\",\"number\",true,\"\",\"\"]]},{\"formName\":\"Data Analysis\",\"fields\":[[\"Disease\",\"text\",true,\"\",\"\"],[\"Country\",\"text\",true,\"\",\"\"],[\"Region\",\"text\",true,\"\",\"\"],[\"City\",\"text\",true,\"\",\"\"],[\"Date\",\"date\",true,\"\",\"\"],[\"Pattern Detected\",\"boolean\",true,\"\",\"\"],[\"Trend Detected\",\"boolean\",true,\"\",\"\"],[\"Analysis Notes\",\"large_text\",true,\"\",\"\"],[\"Analysis Date\",\"date\",true,\"\",\"\"],[\"Analysis Time\",\"time\",true,\"\",\"\"]]},{\"formName\":\"Data Visualization\",\"fields\":[[\"Disease\",\"text\",true,\"\",\"\"],[\"Country\",\"text\",true,\"\",\"\"],[\"Region\",\"text\",true,\"\",\"\"],[\"City\",\"text\",true,\"\",\"\"],[\"Date\",\"date\",true,\"\",\"\"],[\"Chart Type\",\"picklist\",true,\"\",\"\",\"Bar Chart,Line Chart,Pie Chart,Scatter Plot\"],[\"Chart Title\",\"text\",true,\"\",\"\"],[\"Chart Description\",\"large_text\",true,\"\",\"\"],[\"Chart Image\",\"url\",true,\"\",\"\"],[\"Chart Date\",\"date\",true,\"\",\"\"]]},{\"formName\":\"Contact Tracing\",\"fields\":[[\"Disease\",\"text\",true,\"\",\"\"],[\"Confirmed Case\",\"text\",true,\"\",\"\"],[\"Contact Name\",\"person_name\",true,\"\",\"\"],[\"Contact Email\",\"email\",true,\"\",\"\"],[\"Contact Address\",\"address\",true,\"\",\"\"],[\"Contact Phone\",\"phone_number\",true,\"\",\"\"],[\"Contact Date\",\"date\",true,\"\",\"\"],[\"Contact Time\",\"time\",true,\"\",\"\"]]},{\"formName\":\"Data Prediction\",\"fields\":[[\"Disease\",\"text\",true,\"\",\"\"],[\"Country\",\"text\",true,\"\",\"\"],[\"Region\",\"text\",true,\"\",\"\"],[\"City\",\"text\",true,\"\",\"\"],[\"Date\",\"date\",true,\"\",\"\"],[\"Predicted Cases\",\"number\",true,\"\",\"\"],[\"Predicted Deaths\",\"number\",true,\"\",\"\"],[\"Prediction Date\",\"date\",true,\"\",\"\"],[\"Prediction Time\",\"time\",true,\"\",\"\"],[\"Prediction Notes\",\"large_text\",true,\"\",\"\"]]}]}";
		// The inline literal is replaced at once, so the app JSON always comes from the first
		// argument; with no arguments this throws outside the try and ends the method.
		existingApp = args[0];
		try {
			// The service meta and handler are built before parsing, so a failure to set up the
			// service and a malformed app JSON both land in the outer catch.
			AIServiceMeta aiServiceMeta = new InternalAIServiceMeta(AIService.ZIA);
			LLMServiceHandler llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
			App app = App.fromJSON(new JSONObject(existingApp));
			AppSchema appSchema = getApp(app);
			List<UserProfile> userProfiles = llmServiceHandler.getUserProfiles(appSchema, "appDescription", null, null);
			LOGGER.log(Level.INFO, "User Profiles :: {0}", userProfiles.toString());
			JSONObject profilePermissionJSON = new JSONObject();
			// Permission generation has its own try, so the profiles logged above are kept in the
			// log even when this step fails.
			try {
				List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> permissionSets = llmServiceHandler
						.getPermissionSets(null,
								userProfiles.stream().filter(userProfile -> !userProfile.isPortalUser())
										.collect(Collectors.toList()),
								null, null, null);
				for (Pair<UserProfile, List<Pair<String, PermissionSet>>> userProfilePermissions : permissionSets) {
					UserProfile userProfile = userProfilePermissions.getLeft();
					JSONArray appPermissions = new JSONArray();
					for (Pair<String, PermissionSet> appPermission : userProfilePermissions.getRight()) {
						JSONObject formPermission = new JSONObject();
						// Each permission entry becomes its own single-key object, giving a list
						// such as [{"A": {...}}, {"B": {...}}] rather than one merged map.
						formPermission.put(appPermission.getLeft(), appPermission.getRight().toJSON());
						appPermissions.put(formPermission);
					}
					JSONArray profileInfo = new JSONArray();
					profileInfo.put(userProfile.getProfileDescription());
					profileInfo.put(appPermissions);
					// JSONObject.put replaces an existing key, so when two profiles share a name
					// only the later one survives.
					profilePermissionJSON.put(userProfile.getProfileName(), profileInfo);
					// Logs the accumulated object on every pass, so the last log line holds the
					// full mapping.
					LOGGER.log(Level.INFO, "profilePermissionJSON :: {0}", profilePermissionJSON.toString());
				}
			} catch (Exception exp) {
				LOGGER.log(Level.INFO, exp.getMessage() + Util.getStackTraces(exp.getStackTrace()));
			}
		} catch (Exception exp) {
			LOGGER.log(Level.INFO, exp.getMessage() + Util.getStackTraces(exp.getStackTrace()));
		}

	}

	/**
	 * Builds the schema in the App's form order, delegating each form to getForm.
	 */
	static AppSchema getApp(App app) {
		AppSchema appSchema = new AppSchema(app.getAppName());
		app.getForms().forEach(form -> {
			FormSchema formSchema = getForm(form);
			appSchema.addForm(formSchema);
		});
		return appSchema;
	}

	/**
	 * Keeps the App's field order and pairs the converted fields with the form's name and display
	 * name.
	 */
	static FormSchema getForm(Form form) {
		List<FormField> formFields = new ArrayList<>();
		form.getFields().forEach(field -> {
			FormField formField = getField(field);
			formFields.add(formField);
		});
		FormSchema formSchema = new FormSchema(form.getFormName(), form.getDisplayName(), formFields);
		return formSchema;
	}

	static FormField getField(Field field) {
		// Underscores in the field name become spaces, so "Contact_Email" is passed on as "Contact
		// Email".
		String fieldName = field.getFieldName().replaceAll("_", " ");
		Field.FieldType fieldType = field.getFieldType();
		// The component type starts from the default mapped from the field type; the branches
		// below override it only for picklists with few options and for lookups.
		FormField formField = new FormField(fieldName, field.getDisplayName(), fieldType,
				AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));
		if (fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
			formField.setValues(field.getPickListOptions());
			// With null options or three or more, the default component stays; for example a
			// single picklist with options [Yes, No] has 2 ≤ 2 and becomes a radio component.
			if (formField.getValues() != null && formField.getValues().size() <= 2
					&& fieldType == Field.FieldType.PICKLIST) {
				formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
			} else if (formField.getValues() != null && formField.getValues().size() <= 2
					&& fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
				formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
			}
		} else if (fieldType == Field.FieldType.LOOKUP) {
			ReferenceInfo referenceInfo = field.getReferenceInfo();
			if (referenceInfo != null) {
				formField.setRefForm(referenceInfo.getRefFormName());
				formField.setRefFormField(referenceInfo.getDisplayFieldName());
				// Only ONE_TO_ONE and MANY_TO_ONE count as single relations; any other reference
				// type marks the field as a many relation.
				boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE)
						|| referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
				formField.setManyRelation(!isSingleRelation);
				if (isSingleRelation) {
					formField.setComponentType(12);
				} else {
					formField.setComponentType(13);
				}
			} else {
				// A lookup with no reference info gets neither a referenced form nor a relation
				// flag, only this component type.
				formField.setComponentType(1);
			}
		}
		return formField;
	}
}
