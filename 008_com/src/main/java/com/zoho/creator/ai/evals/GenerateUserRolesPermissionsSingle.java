/*
 * Runs user profile and permission generation once for a single app definition given as JSON, and
 * logs the results instead of writing a file. evaluateRolesAndPermissions parses args[0] into an
 * App and converts it with getApp, getForm and getField into the AppSchema the LLM service handler
 * expects. It then asks for user profiles, requests permission sets for the non-portal profiles
 * only, and logs the permission JSON as it grows. getApp calls getForm for every form and getForm
 * calls getField for every field, so the conversion is a plain top-down walk.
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
		
		// A missing key stops the run with NullPointerException before args are read.
		String openAIApiKey = System.getenv("OPENAI_API_KEY");
		Objects.requireNonNull(openAIApiKey, "The openAIApiKey cannot be null");
		
		String existingApp = "";
		
		existingApp = "{\"appName\":\"Epidemiological Data Tracking\",\"forms\":[{\"formName\":\"Epidemiological Data\",\"fields\":[[\"Disease\",\"text\",true,\"\",\"\"],[\"Country\",\"text\",true,\"\",\"\"],[\"Region\",\"text\",true,\"\",\"\"],[\"City\",\"text\",true,\"\",\"\"],[\"Date\",\"date\",true,\"\",\"\"],[\"Confirmed Cases\",\"number\",true,\"\",\"\"],[\"Deaths\",\"number\",true,\"\",\"\"],[\"Recovered\",\"number\",true,\"\",\"\"],[\"Active Cases\",\"number\",true,\"\",\"\"]]},{\"formName\":\"Data Analysis\",\"fields\":[[\"Disease\",\"text\",true,\"\",\"\"],[\"Country\",\"text\",true,\"\",\"\"],[\"Region\",\"text\",true,\"\",\"\"],[\"City\",\"text\",true,\"\",\"\"],[\"Date\",\"date\",true,\"\",\"\"],[\"Pattern Detected\",\"boolean\",true,\"\",\"\"],[\"Trend Detected\",\"boolean\",true,\"\",\"\"],[\"Analysis Notes\",\"large_text\",true,\"\",\"\"],[\"Analysis Date\",\"date\",true,\"\",\"\"],[\"Analysis Time\",\"time\",true,\"\",\"\"]]},{\"formName\":\"Data Visualization\",\"fields\":[[\"Disease\",\"text\",true,\"\",\"\"],[\"Country\",\"text\",true,\"\",\"\"],[\"Region\",\"text\",true,\"\",\"\"],[\"City\",\"text\",true,\"\",\"\"],[\"Date\",\"date\",true,\"\",\"\"],[\"Chart Type\",\"picklist\",true,\"\",\"\",\"Bar Chart,Line Chart,Pie Chart,Scatter Plot\"],[\"Chart Title\",\"text\",true,\"\",\"\"],[\"Chart Description\",\"large_text\",true,\"\",\"\"],[\"Chart Image\",\"url\",true,\"\",\"\"],[\"Chart Date\",\"date\",true,\"\",\"\"]]},{\"formName\":\"Contact Tracing\",\"fields\":[[\"Disease\",\"text\",true,\"\",\"\"],[\"Confirmed Case\",\"text\",true,\"\",\"\"],[\"Contact Name\",\"person_name\",true,\"\",\"\"],[\"Contact Email\",\"email\",true,\"\",\"\"],[\"Contact Address\",\"address\",true,\"\",\"\"],[\"Contact Phone\",\"phone_number\",true,\"\",\"\"],[\"Contact Date\",\"date\",true,\"\",\"\"],[\"Contact Time\",\"time\",true,\"\",\"\"]]},{\"formName\":\"Data Prediction\",\"fields\":[[\"Disease\",\"text\",true,\"\",\"\"],[\"Country\",\"text\",true,\"\",\"\"],[\"Region\",\"text\",true,\"\",\"\"],[\"City\",\"text\",true,\"\",\"\"],[\"Date\",\"date\",true,\"\",\"\"],[\"Predicted Cases\",\"number\",true,\"\",\"\"],[\"Predicted Deaths\",\"number\",true,\"\",\"\"],[\"Prediction Date\",\"date\",true,\"\",\"\"],[\"Prediction Time\",\"time\",true,\"\",\"\"],[\"Prediction Notes\",\"large_text\",true,\"\",\"\"]]}]}";
		// The literal above is replaced by the first argument, which must be app JSON; with no
		// arguments this throws ArrayIndexOutOfBoundsException outside the try.
		existingApp = args[0];
		
		try {
				AIServiceMeta aiServiceMeta = new InternalAIServiceMeta(AIService.ZIA);
				LLMServiceHandler llmServiceHandler = LLMServiceHandler
						.getInstance(aiServiceMeta);
				// Invalid JSON or a failing profile call reaches the outer catch and is logged, so
				// the method still returns normally.
				App app = App.fromJSON(new JSONObject(existingApp));
				AppSchema appSchema = getApp(app);
				List<UserProfile> userProfiles = llmServiceHandler.getUserProfiles(appSchema, "appDescription");
				LOGGER.log(Level.INFO, "User Profiles :: {0}", userProfiles.toString());
				
				
				JSONObject profilePermissionJSON = new JSONObject();
				try {
					List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> permissionSets = llmServiceHandler
							.getPermissionSets(appSchema, userProfiles.stream().filter(userProfile -> !userProfile.isPortalUser()).collect(Collectors.toList()));
					for (Pair<UserProfile, List<Pair<String, PermissionSet>>> userProfilePermissions : permissionSets) {
						UserProfile userProfile = userProfilePermissions.getLeft();
						JSONArray appPermissions = new JSONArray();
						for (Pair<String, PermissionSet> appPermission : userProfilePermissions.getRight()) {
							JSONObject formPermission = new JSONObject();
							formPermission.put(appPermission.getLeft(), appPermission.getRight().toJSON());
							appPermissions.put(formPermission);
						}
						JSONArray profileInfo = new JSONArray();
						profileInfo.put(userProfile.getProfileDescription());
						profileInfo.put(appPermissions);
						// Entries are keyed by profile name, so a repeated name keeps only the
						// last profile's entry; the log after it shows the whole object so far,
						// not just this profile.
						profilePermissionJSON.put(userProfile.getProfileName(), profileInfo);
						LOGGER.log(Level.INFO, "profilePermissionJSON :: {0}", profilePermissionJSON.toString());
					}
				} catch (Exception e) {
					// A failure while building permissions keeps what was already logged and only
					// logs this error.
					LOGGER.log(Level.INFO, e.getMessage() + Util.getStackTraces(e.getStackTrace()));
				}
			} catch (Exception e) {
				LOGGER.log(Level.INFO, e.getMessage() + Util.getStackTraces(e.getStackTrace()));
			}
		
	}
	
	/**
	 * Builds an AppSchema named after the app and adds one FormSchema per form, in getForms order.
	 */
	static AppSchema getApp(App app) {
		AppSchema appSchema = new AppSchema(app.getAppName());
		app.getForms().forEach((form) -> {
			FormSchema formSchema = getForm(form);
			appSchema.addForm(formSchema);
		});
		return appSchema;
	}

	/**
	 * Field order is kept: fields are converted and appended one by one, then wrapped with the
	 * form name.
	 */
	static FormSchema getForm(Form form) {
		List<FormField> formFields = new ArrayList<>();
		form.getFields().forEach((field) -> {
			FormField formField = getField(field);
			formFields.add(formField);
		});
		FormSchema formSchema = new FormSchema(form.getFormName(), formFields);
		return formSchema;
	}

	static FormField getField(Field field) {

		// Underscores become spaces, so due_date is presented as due date; a null field name would
		// throw here.
		String fieldName = field.getFieldName().replaceAll("_", " ");
		Field.FieldType fieldType = field.getFieldType();
		// The starting component type comes from the field type, and the branches below only
		// override it for picklists and lookups.
		FormField formField = new FormField(fieldName, fieldType,
				AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));
		if (fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {

			formField.setValues(field.getPickListOptions());
			// With two options or fewer, a picklist becomes radio and a multi-select picklist
			// becomes check boxes; three or more options, or null options, keep the default.
			if (formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.PICKLIST) {
				formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
			} else if (formField.getValues() != null && formField.getValues().size() <= 2
					&& fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
				formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
			}
		} else if (fieldType == Field.FieldType.LOOKUP) {

			ReferenceInfo referenceInfo = field.getReferenceInfo();
			if (referenceInfo != null) {
				// A lookup records the referenced form and its display field; ONE_TO_ONE and
				// MANY_TO_ONE are single relations, and any other reference type marks the field
				// as a many relation.
				formField.setRefForm(referenceInfo.getRefFormName());
				formField.setRefFormField(referenceInfo.getDisplayFieldName());
				// getReferenceType must not return null, since equals is called on its result.
				boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE)
						|| referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
				formField.setManyRelation(!isSingleRelation);
				// Single relations get component type 12 and many relations get 13.
				if (isSingleRelation) {
					formField.setComponentType(12);
				} else {
					formField.setComponentType(13);
				}
			} else {
				// A lookup without reference info falls back to component type 1 and records no
				// referenced form.
				formField.setComponentType(1);
			}
		}
		return formField;
	}	

}
