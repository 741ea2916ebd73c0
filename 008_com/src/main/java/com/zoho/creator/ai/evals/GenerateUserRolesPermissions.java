/*
 * Runs a batch evaluation: for each row of a pipeline CSV it asks an LLM service handler for user
 * profiles and their permission sets, then writes the results as a row of a new CSV.
 * evaluateRolesAndPermissions owns the reader and writers and drives the loop. runPipeline handles
 * one row: it turns the app JSON into schema beans through getApp, getForm and getField. It then
 * calls getUserProfiles, and calls getPermissionSets on the non-portal profiles that call
 * returned.
 */
package com.zoho.creator.ai.evals;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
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

import java.io.BufferedWriter;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateUserRolesPermissions {
	
	private static final Logger LOGGER = Logger.getLogger(GenerateUserRolesPermissions.class.getName());
	
	public static void evaluateRolesAndPermissions(String[] args) {
		
		// A missing key fails fast with NullPointerException before any file is opened.
		String openAIApiKey = System.getenv("OPENAI_API_KEY");
		Objects.requireNonNull(openAIApiKey, "The openAIApiKey cannot be null");
	
		String directoryPath = "/Users/example-user/ZC/llm_output_parser/resources/";			
		String folderName = "2024_11_14_15_50_57";
		
		String inputFilePath = "full_pipeline.csv";
		String outPutFileName = "user_roles.csv";
		
		// The output is created if absent and truncated if present, so each run replaces the
		// previous file.
		try (
				BufferedWriter writer = Files.newBufferedWriter(Paths.get(directoryPath,folderName, outPutFileName), StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
				CSVReader csvReader = new CSVReader(new FileReader(Paths.get(directoryPath,folderName, inputFilePath).toFile()));
				CSVWriter csvWriter = new CSVWriter(writer);
			){
				csvWriter.writeNext(new String[] {"Domain", "AppDescription", "AppSchema", "Roles", "Personas - App", "Personas - Portal", "Role-Persona Json", "Errors", "Rating"});
				int count = 0;
				String row[];
				int totalRating = 0;
				int ratedRows = 0;

				// Data rows are processed while count is 1 through 300, so at most 300 follow the
				// header; later rows are still read but ignored.
				while ((row = csvReader.readNext()) != null) {
					// Skip the header row and everything after the first 300 rows
					if (count == 0 || count > 300) {
						count++;
						continue;
					}
					// These reads sit before the inner try, so a row with fewer than eight columns
					// throws into the outer catch and ends the whole run.
					String appDescription = row[1];
					String existingApp = row[7];
					try {						
						String[] result = runPipeline(openAIApiKey, row[0], appDescription, existingApp);
						// Only a result that carries a rating at index 10 counts toward the total.
						if (result.length > 10) {
							totalRating += Integer.parseInt(result[10]);
							ratedRows++;
						}
						csvWriter.writeNext(result);
						// Flushing per row keeps finished rows on disk if a later row hangs or the
						// run stops.
						csvWriter.flush();
					} catch (Exception e) {
						// The failing row is left out of the output, but count still advances
						// below, so it uses up one of the 300 slots.
						LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
					}
					count++;
					LOGGER.log(Level.INFO, "END ============= : {0}", appDescription);
				}
				// Each rated row allows 10 points, so three rated rows summing 24 give Total
				// Rating: 24/30, and none give 0/0.
				csvWriter.writeNext(new String[] {"Total Rating: " + totalRating + "/" + ratedRows * 10});
			} catch (Exception e) {
				// Failures here are only logged, at INFO level, and the method returns normally.
				LOGGER.log(Level.INFO, e.getMessage() + Util.getStackTraces(e.getStackTrace()));
			}
		
	}

	/**
	 * Forms are converted with getForm and added in the order getForms yields them.
	 */
	static AppSchema getApp(App app) {
		AppSchema appSchema = new AppSchema(app.getAppName());
		app.getForms().forEach((form) -> {
			FormSchema formSchema = getForm(form);
			appSchema.addForm(formSchema);
		});
		return appSchema;
	}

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

		// Underscores become spaces: customer_name turns into customer name.
		String fieldName = field.getFieldName().replaceAll("_", " ");
		Field.FieldType fieldType = field.getFieldType();
		FormField formField = new FormField(fieldName, fieldType,
				AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));
		// Picklists of two options or fewer switch to radio or check boxes, and lookups get
		// component type 12 or 13 by relation kind, or 1 without reference info.
		if (fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
			formField.setValues(field.getPickListOptions());
			if (formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.PICKLIST) {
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
				boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE)
						|| referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
				formField.setManyRelation(!isSingleRelation);
				if (isSingleRelation) {
					formField.setComponentType(12);
				} else {
					formField.setComponentType(13);
				}
			} else {
				formField.setComponentType(1);
			}
		}
		return formField;
	}

	
	/**
	 * Returns six cells in order: domain, description, profile list text, permission JSON, the
	 * unchanged app JSON and profileDescription's text.
	 */
	private static String[] runPipeline(String openAIApiKey, String domain, String appDescription, String existingApp) throws Exception {
		AIServiceMeta aiServiceMeta = new InternalAIServiceMeta(AIService.ZIA);
		LLMServiceHandler llmServiceHandler = LLMServiceHandler
				.getInstance(aiServiceMeta);
		// Malformed app JSON throws here, and the caller logs it and drops the row.
		App app = App.fromJSON(new JSONObject(existingApp));
		AppSchema appSchema = getApp(app);
		List<UserProfile> userProfiles = llmServiceHandler.getUserProfiles(appSchema,appDescription);
		JSONObject profilePermissionJSON = new JSONObject();
		List<Pair<String, String>> profileDescription = new ArrayList<>();
		// A permission failure is logged, and the row is still written with the profiles added so
		// far, or with an empty object.
		try {
			List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> permissionSets = llmServiceHandler
					.getPermissionSets(appSchema, userProfiles.stream().filter(userProfile -> !userProfile.isPortalUser()).collect(Collectors.toList()));
			for (Pair<UserProfile, List<Pair<String, PermissionSet>>> userProfilePermissions : permissionSets) {
				UserProfile userProfile = userProfilePermissions.getLeft();
				JSONArray appPermissions = new JSONArray();
				for (Pair<String, PermissionSet> appPermission : userProfilePermissions.getRight()) {
					JSONObject formPermission = new JSONObject();
					// Each pair becomes a one-key object mapping its string key to the
					// PermissionSet's JSON.
					formPermission.put(appPermission.getLeft(), appPermission.getRight().toJSON());
					appPermissions.put(formPermission);
				}
				JSONArray profileInfo = new JSONArray();
				profileInfo.put(userProfile.getProfileDescription());
				profileInfo.put(appPermissions);
				// The value is [description, permissions]; a later profile with the same name
				// replaces an earlier one.
				profilePermissionJSON.put(userProfile.getProfileName(), profileInfo);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
		}

		return new String[] { domain, appDescription, userProfiles.toString(), profilePermissionJSON.toString(), existingApp, profileDescription.toString()};

	}

}
