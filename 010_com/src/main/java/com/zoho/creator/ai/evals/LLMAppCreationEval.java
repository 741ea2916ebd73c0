/*
 * Runs a batch evaluation of AI app generation, one input at a time, and records one CSV row per
 * input. startOpenAIEvalution walks a source directory of description JSON files or image files
 * and hands each input to runPipeline. runPipeline generates use cases, an app schema with sample
 * data and two extra use cases, writes numbered meta and data files, creates the app, then
 * suggests and creates blueprints, permissions and workflows against that app. The static flags
 * pick which stages run and also fix the CSV column layout, so the header and the row arrays must
 * stay in step. The static appCounter numbers the per-app files, and the creation stages depend on
 * the app link name that app creation returns.
 */
package com.zoho.creator.ai.evals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.opencsv.CSVWriter;
import com.zoho.creator.ai.AIAppBuilderService;
import com.zoho.creator.ai.AIBlueprintBuilderService;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIFileService;
import com.zoho.creator.ai.AIFilesUtil;
import com.zoho.creator.ai.AIIntegrationUtil;
import com.zoho.creator.ai.AIPermissionSetService;
import com.zoho.creator.ai.AIPopulationUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.AIWorkflowBuilderService;
import com.zoho.creator.ai.AIWorkflowUtil;
import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintBuilderBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.workflow.ds.PatchWorkflowDS;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.integrator.sheet2app.Sheet2AppConnection;
import com.zoho.creator.ipaas.creatorutil.AIUtil;
import com.zoho.creator.ipaas.creatorutil.DSUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;
import com.zoho.llm_interface.util.Util;
import com.zoho.workengine.parser.exception.PopulateException;

import freemarker.core.NonSequenceOrCollectionException;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.antlr.runtime.NoViableAltException;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members; startOpenAIEvalution is the entry point and every other method is a
 * step or helper it reaches through runPipeline.
 */
public class LLMAppCreationEval extends Exception {
	private static final Logger LOGGER = Logger.getLogger(LLMAppCreationEval.class.getName());
	/**
	 * When true, getAppSchemaWithData also fetches sample data, runPipeline writes the app and
	 * data files, and createAppUsingSheet2 uploads the data and sets has_sample_data on the meta.
	 */
	static final boolean INCLUDE_SAMPLE_DATA = true;
	static final boolean ORIGINAL_CREATION_NEEDED = true; // Need to ensure the value as TRUE
	static final boolean CORE_COMPONENTS_SUGGESTION_NEEDED = true; // Based on the ORIGINAL_CREATION_NEEDED
	static final boolean CORE_COMPONENTS_CREATION_NEEDED = true; // Based on the ORIGINAL_CREATION_NEEDED
	/**
	 * Read once at class load and sent as the scope id of every app creation request.
	 */
	static final String SCOPE_ID = String.valueOf(AppCreatorUtil.getZohoSpaceId());
	static String scopeName = "";
	static {
		try {
			// If the lookup throws, scopeName stays empty and that empty value is still passed to
			// sendSheet2AppRequest.
			scopeName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Issue in fetching the scopeName");
		}
	}
	/**
	 * Shared numbering for the meta_N, app_N and data_N files; it is advanced only in the
	 * description branch, after a row has been written.
	 */
	public static int appCounter = 1;

	/**
	 * Chooses the source directory and file filter in startOpenAIEvalution.
	 */
	public enum EvalCategory {
		ONLY_DESCRIPTION(1),
		ONLY_IMAGE(2),
		ONLY_PDF(3);

		private int evalCategoryValue;

		EvalCategory(int evalCategory) {
			this.evalCategoryValue = evalCategory;
		}
	}

	/**
	 * Creates a timestamped output folder, writes the CSV header that matches the flags, then
	 * feeds each matching input file to runPipeline and appends its row; a failing input is logged
	 * and skipped so the run goes on.
	 */
	public static void startOpenAIEvalution() throws Exception {
		String outputDirectoryPath = "/Users/evaluser/Desktop/EvalResults";
		EvalCategory evalCategoryValue = EvalCategory.ONLY_DESCRIPTION;

		// Names have one-second resolution, so two runs started in the same second share a folder,
		// and the CREATE_NEW open below then throws for the second run.
		String outputFolder = getFolderNameInDateTimeFormat();
		Path outputDir = Paths.get(outputDirectoryPath, outputFolder);
		if (!Files.exists(outputDir)) {
			Files.createDirectories(outputDir);
		}

		Path outPutFilePath = Paths.get(outputDirectoryPath, outputFolder, "full_pipeline.csv");


		String sourceDirectoryPath;
		// Determine the source directory based on the evalCategoryValue
		switch (evalCategoryValue) {
			case ONLY_DESCRIPTION:
				sourceDirectoryPath = "/Users/evaluser/git/llm_output_parser/resources/";
				break;
			case ONLY_IMAGE:
				sourceDirectoryPath = "/Users/evaluser/Work Related/Media Files/Images/Flowcharts/";
				break;
			// ONLY_PDF reaches this default, but the later switch has no ONLY_PDF case, so such a
			// run writes just the header row.
			default:
				sourceDirectoryPath = "/Users/evaluser/git/llm_output_parser/resources/";
		}

		AtomicInteger counter = new AtomicInteger();
		// Resources close in reverse order: the walk stream, then the CSV writer, which flushes
		// and closes the buffered writer.
		try (
				BufferedWriter writer = Files.newBufferedWriter(outPutFilePath, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
				CSVWriter csvWriter = new CSVWriter(writer);
				Stream<Path> paths = Files.walk(Paths.get(sourceDirectoryPath))) {
			// These four headers have 21, 14, 11 and 10 columns, matching the four arrays
			// runPipeline returns under the same flag tests; adding a column means changing both
			// places.
			if(ORIGINAL_CREATION_NEEDED && CORE_COMPONENTS_SUGGESTION_NEEDED && CORE_COMPONENTS_CREATION_NEEDED ) {
				csvWriter.writeNext(new String[]{
						"Domain",
						"Prompt",
						"AppNameFromUseCase",
						"UseCases",
						"Regen1",
						"Regen2",
						"AppSchema",
						"Data",
						"TimeAppSchema(mins)",
						"Cost(In dollar)",
						"appLinkName",
						"Blueprint Suggestions",
						"Permission Suggestions",
						"Workflow Suggestions",
						"Blueprint Creations",
						"BP Success Count",
						"BP Failure Count",
						"Permission Creations",
						"Workflow Creations",
						"WF Success Count",
						"WF Failure Count",
				});
			} else if(ORIGINAL_CREATION_NEEDED && CORE_COMPONENTS_SUGGESTION_NEEDED) {
				csvWriter.writeNext(new String[]{
						"Domain",
						"Prompt",
						"AppNameFromUseCase",
						"UseCases",
						"Regen1",
						"Regen2",
						"AppSchema",
						"Data",
						"TimeAppSchema(mins)",
						"Cost(In dollar)",
						"appLinkName",
						"Blueprint Suggestions" ,
						"Permission Suggestions" ,
						"Workflow Suggestions"

				});
			} else if(ORIGINAL_CREATION_NEEDED) {
				csvWriter.writeNext(new String[]{
						"Domain",
						"Prompt",
						"AppNameFromUseCase",
						"UseCases",
						"Regen1",
						"Regen2",
						"AppSchema",
						"Data",
						"TimeAppSchema(mins)",
						"Cost(In dollar)",
						"appLinkName"
				});
			} else {
				csvWriter.writeNext(new String[]{
						"Domain",
						"Prompt",
						"AppNameFromUseCase",
						"UseCases",
						"Regen1",
						"Regen2",
						"AppSchema",
						"Data",
						"TimeAppSchema(mins)",
						"Cost(In dollar)"
				});
			}

			switch (evalCategoryValue) {
				case ONLY_DESCRIPTION:
					// Each .json file must hold a JSON array of description strings; its base name
					// becomes the Domain column.
					paths
							.filter(Files::isRegularFile)
							.filter(file -> file.toString().endsWith(".json"))
							.sorted() // Sort to maintain a consistent order
							.forEach(file -> {
								String fileNameWithoutExtension = removeExtension(file.getFileName().toString());
								try {
									String content = new String(Files.readAllBytes(file));
									JSONArray jsonArray = new JSONArray(content);
									for (int i = 0; i < jsonArray.length(); i++) {
										// Only array indices 60 to 64 inclusive are run, so a file
										// yields at most five rows, and an array of 60 or fewer
										// entries yields none.
										if(i >=60 && i<=64) {
											String appDescription = jsonArray.getString(i);
											LOGGER.log(Level.INFO, "Pipeline Start for " + appDescription);
											try {
												// No images and no file content are passed; 5 is the
												// use-case limit handed to generateUseCases.
												String[] row = runPipeline(fileNameWithoutExtension, appDescription, null, null, 5);
												csvWriter.writeNext(row);
												// Flushing after every row keeps completed results
												// on disk if a later input or the whole run fails.
												csvWriter.flush();
												appCounter++;
											} catch (Exception e) {
												LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
											}
											LOGGER.log(Level.INFO, appDescription + "Pipeline END ================================================================================================================================================================================================================================================================================================================================================ ");
										}
									}
								} catch (Exception e) {
									// A file that cannot be read or is not a JSON array is skipped
									// entirely; errors from single descriptions were already
									// caught above.
									LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
								}

							});
					break;

				case ONLY_IMAGE:
					// One row per .jpg or .png file, with the image as the only input and an empty
					// description.
					paths
							.filter(Files::isRegularFile)
							.filter(file -> file.toString().endsWith(".jpg")
									|| file.toString().endsWith(".png"))
							.sorted() // Sort to maintain a consistent order
							.forEach(file -> {
								try {
									String fileNameWithoutExtension = removeExtension(file.getFileName().toString());
									String appDescription = "";
									List<AppImage> images = new ArrayList<>();
									// getAppImage returns null when the file cannot be read, and
									// the pipeline then runs with an empty image list.
									AppImage appImage = getAppImage(file.toFile());
									if (appImage != null) {
										images.add(appImage);
									}
									try {
										String[] row = runPipeline(fileNameWithoutExtension, appDescription, images, null, 5);
										csvWriter.writeNext(row);
										csvWriter.flush();
										// Waits one second between images before the next pipeline
										// call.
										Thread.sleep(1000);

									} catch (Exception e) {
										LOGGER.log(Level.SEVERE, "file_name = " + file.getFileName());
										LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
									}
								} catch (Exception ex) {
									LOGGER.log(Level.SEVERE, ex + Util.getStackTraces(ex.getStackTrace()));
								}
							});

					break;
			}
		} catch (Exception e) {
			// Reached for setup failures such as an existing CSV or an unreadable source
			// directory, which end the whole run.
			LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
		}
	}

	/**
	 * Builds one app end to end and returns its CSV row; synchronized on the class so concurrent
	 * callers cannot interleave use of the shared appCounter and output files.
	 */
	private synchronized static String[] runPipeline(String domain, String appDescription, List<AppImage> images, String fileContent, int limit) throws Exception
	{

		String appLinkName = "";
		AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());
		// An empty array means the first generation starts with no prior use cases.
		JSONArray oldUseCasesArray = new JSONArray();
		AppUseCase appUsecase = generateUseCases(aiServiceMeta, appDescription, UseCase.convertJSONArrayToUseCaseList(oldUseCasesArray), images,fileContent, limit);
		LOGGER.log(Level.INFO, "App schema start : {0}", appDescription);
		// Timing starts after the first use-case call, so the reported minutes cover schema and
		// data generation, both regenerations and the meta/data file writes.
		long startTime = System.nanoTime();
		Pair<AppSchema, Map<String, List<List<String>>>> appSchemaWithData = getAppSchemaWithData(aiServiceMeta, appDescription, appUsecase.getUseCases(), images, fileContent, INCLUDE_SAMPLE_DATA);
		// Each regeneration asks for one use case while passing the current list as prior ones,
		// and its first result is appended, so regenUsecase2 sees regen1's use case; an empty
		// result would throw on get(0).
		AppUseCase regenUsecase1 = generateUseCases(aiServiceMeta, appDescription, appUsecase.getUseCases(), images, fileContent, 1);
		// The schema was already built from the original use cases, so the appended ones only show
		// up in the UseCases column and the summary step.
		appUsecase.getUseCases().add(regenUsecase1.getUseCases().get(0));
		AppUseCase regenUsecase2 = generateUseCases(aiServiceMeta, appDescription, appUsecase.getUseCases(), images, fileContent, 1);
		appUsecase.getUseCases().add(regenUsecase2.getUseCases().get(0));
		AppSchema appSchema = appSchemaWithData.getLeft();
		String[] dataSources = AIIntegrationUtil.getDataSources(appSchema);
		Map<String, List<List<String>>> appData = appSchemaWithData.getRight();

		String directoryPath = "/Users/evaluser/Desktop/finaloutcome/";
		// Files are named with the current appCounter, so a repeated counter value overwrites the
		// earlier files in the same directory.
		writeAppMeta(appSchema, appCounter, directoryPath);
		if(INCLUDE_SAMPLE_DATA) {
			writeAppData(appData, appCounter, directoryPath);
		}

		long endTime = System.nanoTime();
		long timeTaken = endTime - startTime; // in nanoseconds
		// Example: 90,000,000,000 ns becomes 90,000 ms here and 1.5 in the minutes column.
		double timeTakenMillis = timeTaken / 1000000.0; // convert to milliseconds
		StringJoiner csvData = new StringJoiner("\n");
		// For each form with data, adds the form name, a line of field names, the data rows and a
		// separator; when appData is null or a form is not found, the exception is logged with the
		// raw data and schema, and the Data column keeps whatever was added so far.
		try {
			for (Map.Entry<String, List<List<String>>> entry : appData.entrySet()) {
				FormSchema form = appSchema.getForm(entry.getKey());
				csvData.add(form.getFormName());
				List<FormField> formFields = form.getFields();
				List<String> formFieldsAsString = new ArrayList<>();
				formFields.forEach(field -> formFieldsAsString.add(field.getName()));
				csvData.add(String.join(",", formFieldsAsString));

				List<List<String>> value = entry.getValue();
				// Each row is quoted and comma-joined, so the values a and b give "a","b".
				csvData.add(value.stream()
						.map(innerList -> innerList.stream().collect(Collectors.joining("\",\"", "\"", "\"")))
						.collect(Collectors.joining("\n")));

				// Because the joiner also adds newlines, the separator ends up with blank lines on
				// both sides.
				csvData.add("\n========\n");
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
			if(appData != null) {
				for (Map.Entry<String, List<List<String>>> entry : appData.entrySet()) {
					LOGGER.log(Level.SEVERE, "Form Name: {0}", entry.getKey());
					LOGGER.log(Level.SEVERE, "Values: {0}", entry.getValue());
				}
			}
			LOGGER.log(Level.SEVERE, "App: {0}", appSchema.toJSON().toString());
		}

		// Never changed below, so the Cost column is always 0.0.
		double totalTokens = 0;
		if(ORIGINAL_CREATION_NEEDED) {
			// The returned link name identifies the created app for the creation stages; it stays
			// empty when app creation is off.
			appLinkName = createAppUsingSheet2(appSchemaWithData, dataSources);
		}
		JSONObject suggestionResultJSON = new JSONObject();
		String summarizedAppDescription = appDescription;
		if(CORE_COMPONENTS_SUGGESTION_NEEDED) {
			AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance(aiServiceMeta);
			// The summary replaces the raw description for permission and workflow suggestions and
			// for permission sets; blueprints are suggested from the schema and images.
			summarizedAppDescription = aiAppBuilderService.getSummarizedAppDescription(appDescription, appUsecase.getUseCases());
			// Third-party forms are dropped from the schema only after the app was created, so
			// they still exist in the app but get no suggestions.
			appSchema.getForms().forEach((form) -> {
                if (FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory() == form.getCategory()) {
                    appSchema.removeForm(form.getFormName());
                }
            });

			List<BluePrint> blueprints = AIBlueprintBuilderService.getInstance(aiServiceMeta).generatePossibleBluePrints(appSchema, images, null);
			JSONArray componentJSONArray = new JSONArray();
			for (BluePrint blueprint : blueprints) {
				componentJSONArray.put(blueprint.toJSON());
			}
			suggestionResultJSON.put("blueprints", componentJSONArray);

			List<UserProfile> userProfiles = AIPermissionSetService.getInstance(aiServiceMeta).getUserProfiles(appSchema, summarizedAppDescription, null, null);
			componentJSONArray = new JSONArray();
			for (UserProfile userProfile: userProfiles) {
				componentJSONArray.put(userProfile.toJSON());
			}
			suggestionResultJSON.put("permissions", componentJSONArray);

			List<Workflow> workflows = AIWorkflowBuilderService.getInstance(aiServiceMeta).generateWorkflows(appSchema, summarizedAppDescription, images, null, 4);
			componentJSONArray = new JSONArray();
			for (Workflow workflow : workflows) {
				componentJSONArray.put(workflow.toJSON());
			}
			suggestionResultJSON.put("workflows", componentJSONArray);
		}
		JSONObject suggestedComponentsCreationJSON = new JSONObject();
		if(CORE_COMPONENTS_CREATION_NEEDED) {
			// Loads the app created above by its link name; its id is needed for the DS imports
			// below.
			ZCApplication appMeta = ComponentDraftUtil.getApp(appLinkName);
			Long appId = appMeta.getApplicationId();

			// JSONObject.get throws when a key is absent, so these checks rely on the suggestion
			// block having stored every key.
			if (suggestionResultJSON.get("blueprints") != null) {
				List<BluePrint> blueprintList = new ArrayList<>();
				for (int i = 0; i < ((JSONArray) suggestionResultJSON.get("blueprints")).length(); i++) {
					// The creation stage rebuilds beans from the same JSON that goes into the CSV,
					// so what is created matches the logged suggestions.
					JSONObject blueprintJSON = (JSONObject) ((JSONArray) suggestionResultJSON.get("blueprints")).getJSONObject(i);
					BluePrint blueprint = BluePrint.fromJSON(blueprintJSON);
					blueprintList.add(blueprint);
				}

				List<BlueprintStateMachine> bluePrintProcess = new ArrayList<>();
				// The try wraps the whole loop, so one failing blueprint stops the rest, while
				// processes already generated are still imported.
				try {
					for (BluePrint blueprint : blueprintList) {
						BlueprintStateMachine blueprintStateMachine = AIBlueprintBuilderService.getInstance(aiServiceMeta).generateBluePrintProcess(appMeta, blueprint.getRelatedForm(), blueprint, images, null);
						bluePrintProcess.add(blueprintStateMachine);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception on getBluePrintProcesses", e);
				}

				// Returns success and failure counts that later fill the BP count columns.
				JSONObject blueprintResult = updateBluePrintDS(appLinkName, appId, bluePrintProcess);
				suggestedComponentsCreationJSON.put("blueprints", blueprintResult);
			}
			if (suggestionResultJSON.get("permissions") != null) {
				List<UserProfile> userProfileList = UserProfile.fromJSON((JSONArray) suggestionResultJSON.get("permissions"));
				List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> permissionSet = AIPermissionSetService.getInstance(aiServiceMeta).getPermissionSets(appMeta, userProfileList, summarizedAppDescription, null, null);
				// Permission sets are turned into a permissions DS and imported into the app; only
				// the boolean outcome is recorded.
				boolean isPopulated = AIPopulationUtil.populatePermissionDS(appLinkName, UserProfile.getUserProfileDS(permissionSet), AppDSOperations.DSNames.PERMISSIONS_DS.getDsName(), AppDSOperations.DSAction.IMPORTDS);
				suggestedComponentsCreationJSON.put("permissions", isPopulated);
			}

			if (suggestionResultJSON.get("workflows") != null) {
				List<Workflow> workflowList = new ArrayList<>();
				for (int i = 0; i < ((JSONArray) suggestionResultJSON.get("workflows")).length(); i++) {
					JSONObject workflowJSON = (JSONObject) ((JSONArray) suggestionResultJSON.get("workflows")).getJSONObject(i);
					Workflow workflow = Workflow.fromJSON(workflowJSON);
					workflowList.add(workflow);
				}
				// Its successCount and failureCount fill the WF count columns; optInt gives 0 when
				// the import failed and left the result empty.
				JSONObject workflowResult = updateWorkflowDS(appLinkName, appId, workflowList);
				suggestedComponentsCreationJSON.put("workflows", workflowResult);
			}
		}

		if(ORIGINAL_CREATION_NEEDED && CORE_COMPONENTS_SUGGESTION_NEEDED && CORE_COMPONENTS_CREATION_NEEDED) {
			// Element order must match the 21-column header written in startOpenAIEvalution.
			return new String[]{
					domain,
					appDescription,
					appUsecase.getAppName(),
					UseCase.convertUseCaseListToJSONArray(appUsecase.getUseCases()).toString(),
					UseCase.convertUseCaseListToJSONArray(regenUsecase1.getUseCases()).toString(),
					UseCase.convertUseCaseListToJSONArray(regenUsecase2.getUseCases()).toString(),
					appSchema.toJSON().toString(),
					csvData.toString(),
					String.valueOf(timeTakenMillis / 60000.0), // convert to minutes
					String.valueOf(totalTokens), // used for count - no use
					appLinkName,
					suggestionResultJSON.get("blueprints").toString(),
					suggestionResultJSON.get("permissions").toString(),
					suggestionResultJSON.get("workflows").toString(),
					suggestedComponentsCreationJSON.get("blueprints").toString(),
					String.valueOf(((JSONObject) suggestedComponentsCreationJSON.get("blueprints")).optInt("successCount")),
					String.valueOf(((JSONObject) suggestedComponentsCreationJSON.get("blueprints")).optInt("failureCount")),
					suggestedComponentsCreationJSON.get("permissions").toString(),
					suggestedComponentsCreationJSON.get("workflows").toString(),
					String.valueOf(((JSONObject) suggestedComponentsCreationJSON.get("workflows")).optInt("successCount")),
					String.valueOf(((JSONObject) suggestedComponentsCreationJSON.get("workflows")).optInt("failureCount"))
			};
		} else if(ORIGINAL_CREATION_NEEDED && CORE_COMPONENTS_SUGGESTION_NEEDED) {
			return new String[]{
					domain,
					appDescription,
					appUsecase.getAppName(),
					UseCase.convertUseCaseListToJSONArray(appUsecase.getUseCases()).toString(),
					UseCase.convertUseCaseListToJSONArray(regenUsecase1.getUseCases()).toString(),
					UseCase.convertUseCaseListToJSONArray(regenUsecase2.getUseCases()).toString(),
					appSchema.toJSON().toString(),
					csvData.toString(),
					String.valueOf(timeTakenMillis / 60000.0), // convert to minutes
					String.valueOf(totalTokens), // used for count - no use
					appLinkName,
					suggestionResultJSON.get("blueprints").toString(),suggestionResultJSON.get("permissions").toString(),
					suggestionResultJSON.get("workflows").toString(),
			};
		}else if(ORIGINAL_CREATION_NEEDED) {
			return new String[]{
					domain,
					appDescription,
					appUsecase.getAppName(),
					UseCase.convertUseCaseListToJSONArray(appUsecase.getUseCases()).toString(),
					UseCase.convertUseCaseListToJSONArray(regenUsecase1.getUseCases()).toString(),
					UseCase.convertUseCaseListToJSONArray(regenUsecase2.getUseCases()).toString(),
					appSchema.toJSON().toString(),
					csvData.toString(),
					String.valueOf(timeTakenMillis / 60000.0), // convert to minutes
					String.valueOf(totalTokens), // used for count - no use
					appLinkName,
			};
		} else {
			return new String[]{
					domain,
					appDescription,
					appUsecase.getAppName(),
					UseCase.convertUseCaseListToJSONArray(appUsecase.getUseCases()).toString(),
					UseCase.convertUseCaseListToJSONArray(regenUsecase1.getUseCases()).toString(),
					UseCase.convertUseCaseListToJSONArray(regenUsecase2.getUseCases()).toString(),
					appSchema.toJSON().toString(),
					csvData.toString(),
					String.valueOf(timeTakenMillis / 60000.0), // convert to minutes
					String.valueOf(totalTokens), // used for count - no use
			};
		}
	}

	/**
	 * Asks the app builder for a schema from the description, use cases, integration meta and
	 * optional images or file content, then, if requested, for sample data keyed by form name.
	 */
	private static Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(AIServiceMeta aiServiceMeta,
																						 String appDescription, List<UseCase> appUseCase, List<AppImage> images, String fileContent, Boolean includeSampleData) throws Exception {
		AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance(aiServiceMeta);
		aiAppBuilderService.setMode(1);
		JSONObject integrationMeta = AIUtil.getIntegrationMeta();
		AppSchema appSchema = aiAppBuilderService.getAppSchema(appDescription, appUseCase, integrationMeta,images, fileContent, null, null,AIServiceUtil.isAdvancedZohoLLMSupportedDC());
		if(includeSampleData) {
			// Only the data map from the returned pair is kept; without sample data the right side
			// is null.
			return new Pair(appSchema, aiAppBuilderService.getAppData(appSchema).getRight());
		} else {
			return new Pair(appSchema, null);
		}
	}

	/**
	 * limit caps how many use cases are requested; the old use cases are passed so new ones can
	 * differ from them.
	 */
	private static AppUseCase generateUseCases(AIServiceMeta aiServiceMeta, String appDescription, List<UseCase> oldUsecase, List<AppImage> images, String fileContent, int limit) throws Exception {
		AppUseCase appUseCase = AIAppBuilderService.getInstance(aiServiceMeta).generateAppUseCases(appDescription, oldUsecase, images, fileContent,limit, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
		return appUseCase;
	}


	private static String getFolderNameInDateTimeFormat() {
		Date currentDate = new Date();
		// Pattern gives year_month_day_hour_minute_second with underscores, which is safe in
		// folder names.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(currentDate);
	}

	/**
	 * Removes the file extension from a given file name.
	 *
	 * @param fileName The name of the file from which to remove the extension.
	 * @return The file name without the extension.
	 */
	protected static String removeExtension(String fileName) {
		// Only the last dot counts: report.final.json gives report.final, while .json and README
		// stay unchanged.
		int dotIndex = fileName.lastIndexOf('.');
		// Names without a dot or starting with a dot are returned unchanged
		if (dotIndex != -1 && dotIndex != 0) {
			return fileName.substring(0, dotIndex);
		}
		return fileName;
	}

	/**
	 * Writes the schema JSON to meta_N.json; write errors are logged and not thrown, so the
	 * pipeline goes on.
	 */
	private static void writeAppMeta(AppSchema appSchema, int count, String directoryPath) {
		JSONObject appMeta = appSchema.toJSON();
		String metaFileName = "meta_"+count+".json";
		String filePath = directoryPath + metaFileName;
		try (FileWriter fileWriter = new FileWriter(filePath)) {
			fileWriter.write(appMeta.toString());
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "{0} has some issues", new Object[]{metaFileName});
		}
	}

	/**
	 * Writes app_N.json with the map's toString text, then a Java-serialized copy to data_N.txt,
	 * which can be read back with ObjectInputStream.
	 */
	private static void writeAppData(Map<String, List<List<String>>> appData, int count, String directoryPath) throws IOException {
		String appFileName = "app_" + count + ".json";
		String appFilePath = directoryPath + appFileName;
		try (FileWriter fileWriter = new FileWriter(appFilePath)) {
			fileWriter.write(appData.toString());
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "{0} has some issues", new Object[]{appData.toString()});
		}

		// ByteArrayOutputStream to hold the serialized object
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Serialization throws NotSerializableException if the map or its lists are not
		// serializable, and that exception propagates to runPipeline.
		try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {
			objectOutputStream.writeObject(appData);
		}

		// File to write the byte array to
		String fileNameData = "data_" + count + ".txt";
		String filePathData = directoryPath + fileNameData;
		FileOutputStream fos = new FileOutputStream(new File(filePathData));
		try {
			byteArrayOutputStream.writeTo(fos);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "{0} has some issues", new Object[]{fileNameData});
		} finally {
			// Closing in finally releases the file even when writeTo fails.
			fos.close();
		}
	}

	/**
	 * Reads the whole file into a base64 data URL; returns null on any read failure.
	 */
	protected static AppImage getAppImage(File file) {
		AppImage appImage = null;
		try (InputStream imgStream = new FileInputStream(file)) {
			String imgUrl = Base64.getEncoder().encodeToString(imgStream.readAllBytes());
			// The subtype is the text after the last dot, so chart.png becomes
			// data:image/png;base64 followed by the encoded bytes; a name without a dot uses the
			// whole name.
			imgUrl = "data:image/" + file.getName().substring(file.getName().lastIndexOf(".") + 1) + ";base64," + imgUrl;
			appImage = new AppImage("base64", null, imgUrl);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception on getAppImage method :: ", ex);
		}
		return appImage;
	}


	/**
	 * Uploads the app meta, optional sample data and optional integration DS under one generated
	 * file name, then requests app creation for that file; the uploads must come first because the
	 * request only carries the file name.
	 */
	private static String createAppUsingSheet2(Pair<AppSchema, Map<String, List<List<String>>>> appSchemaWithData, String[] dataSources) throws Exception{
		String fileName = AIFilesUtil.getStratusFileName("createaiapp");
		AIFileService aifileService = AIFileService.getInstance(fileName);
		Map<String, List<List<String>>> appData = appSchemaWithData.getRight();
		JSONObject appMeta = appSchemaWithData.getLeft().toJSON();

		if (INCLUDE_SAMPLE_DATA) {
			aifileService.uploadAppDataFileInStratus(appData);
			appMeta.put("has_sample_data", true);
		}
		aifileService.uploadAppMetaFileInStratus(appMeta);

		// A DS is built only when the schema lists data sources; a null or empty DS is logged and
		// creation proceeds without it.
		if(dataSources != null && dataSources.length > 0) {
			String ds = DSUtil.getDSForDatasource(dataSources);
			if (ds == null || StringUtils.isEmpty(ds)) {
				LOGGER.log(Level.SEVERE, "DS Generation got failed for the datasources :: {0}", new Object[]{dataSources});
			} else {
				aifileService.uploadIntegrationDSInStratus(ds);
			}
		}
		String response = sendSheet2AppRequest(SCOPE_ID, scopeName, fileName);
		return response;
	}

	/**
	 * Sends the create request with the builder sub-domain and the AI service parameter that
	 * matches the active configuration.
	 */
	private static String sendSheet2AppRequest(String scopeId, String scopeName, String fileName) throws Exception{
		String builderDomain = BusinessUtil.getRebrandValForKey("creatorservername");
		// Keeps the text before the first dot, so creator.example.com gives creator; a value
		// without a dot throws here.
		String builderSubDomain = builderDomain.substring(0,builderDomain.indexOf("."));
		JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
		// optInt yields 0 when the key is missing, which matches neither test below and keeps the
		// default service parameter.
		Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
		String currentService = String.valueOf(ApiConstants.AppCreationConstants.ZOHO_AI.getParamConstant());
		if (AIServiceUtil.isBYOKService(activeAIServiceId)) {
			currentService = String.valueOf(ApiConstants.AppCreationConstants.EXTERNAL_AI.getParamConstant());
		} else if (AIService.ZIA.getServiceId().equals(activeAIServiceId)) {
			currentService = String.valueOf(ApiConstants.AppCreationConstants.ZOHO_AI.getParamConstant());
		}
		return Sheet2AppConnection.getInstance().createApp(scopeId, scopeName, fileName, currentService, false, builderSubDomain);
	}

	/**
	 * Collects every workflow into one DS meta, then imports it once and summarises the result; a
	 * workflow that fails to convert is logged and left out, and an import failure leaves the
	 * returned object empty.
	 */
	private static JSONObject updateWorkflowDS(String appName, Long appId, List<Workflow> workflows) {
		JSONObject workFlowsResp = new JSONObject();
		try {
			WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();

			for (Workflow workflow : workflows) {
				try {
					AIWorkflowUtil.setWorkflowAction(appName, workflow);
					// Only the exact type "Form Workflow" is added as a form workflow; every other
					// type is added as a schedule.
					if(workflow.getWorkflowType().equals("Form Workflow")) {
						workflowDSMeta.addFormWorkflow(workflow.getWorkflowBean());
					} else {
						workflowDSMeta.addSchedule(workflow.getWorkflowBean());
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Workflow Generetion Failed.", e);
				}
			}

			try {
				HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId, AppDSOperations.DSAction.IMPORTDS, false);
				analyseWorkflowResults(workflowsAndBlueprint, workFlowsResp);
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception on DS Import", e);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception on script and ds generation: ", e);
		}
		return workFlowsResp;
	}


	/**
	 * Expects succeededWorkflows as a list and failedWorkflows as a map of exceptions in the
	 * import result, and stores counts, failure reasons and successes under successCount,
	 * failureCount, failures and success.
	 */
	private static void analyseWorkflowResults(HashMap workflowsAndBlueprint, JSONObject workFlowsResp) {
		List succeededWorkflows = (List) workflowsAndBlueprint.get("succeededWorkflows");
		HashMap failureMap =  (HashMap) workflowsAndBlueprint.get("failedWorkflows");
		workFlowsResp.put("successCount", (int) succeededWorkflows.size());
		workFlowsResp.put("failureCount", (int) failureMap.size());
		JSONArray failureReasons = getFailureReasons(failureMap);
		workFlowsResp.put("failures", failureReasons);
		workFlowsResp.put("success", workflowsAndBlueprint.get("succeededWorkflows"));
	}

	/**
	 * Logs each failure with its stack trace and builds one reason object per failure; only ANTLR
	 * parse errors also carry the DS input that failed.
	 */
	private static JSONArray getFailureReasons(HashMap failureMap) {
		JSONArray failureReasons = new JSONArray();
		for (Object exception : failureMap.values()) {
			LOGGER.log(Level.SEVERE, "Exception in workflow/blueprint generation", (Exception) exception);
			JSONObject failureDetail = new JSONObject();
			if (exception instanceof NoViableAltException) {
				failureDetail.put("ds", ((NoViableAltException)exception).input);
				failureDetail.put("reason", ((NoViableAltException)exception).grammarDecisionDescription);
			} else if(exception instanceof NonSequenceOrCollectionException) {
				failureDetail.put("reason", ((NonSequenceOrCollectionException) exception).getMessage());
			} else if(exception instanceof PopulateException) {
				failureDetail.put("reason", ((PopulateException) exception).getMessage());
			} else {
				failureDetail.put("reason", ((Exception)exception).getMessage());
			}
			failureReasons.put(failureDetail);
		}
		return failureReasons;
	}
	/**
	 * For each state machine, creates the blueprint with its stages on the form, then adds its
	 * bean to one DS meta that is imported once; any failure in the loop skips the remaining
	 * blueprints and the import, leaving the result empty.
	 */
	private static JSONObject updateBluePrintDS(String appName, Long appId, List<BlueprintStateMachine> bluePrints) {
		JSONObject workFlowsResp = new JSONObject();
		try {
			WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
			for (BlueprintStateMachine bluePrint : bluePrints) {
				// The form bean is loaded through the current space id and app link name, so the
				// app must already exist.
				FormBean formBean = BeanCreationUtil.getFormBean(AppCreatorUtil.getZohoSpaceId().toString(), appName, bluePrint.getFormName(), null, true);
				BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
				blueprintBuilder.createBlueprintWithStages(formBean, bluePrint.getStageNames());
				workflowDSMeta.addBlueprint(bluePrint.generateBluePrintBean());
			}
			try {
				// Uses the same import and result analysis as updateWorkflowDS, so blueprint
				// counts have the same keys.
				HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId, AppDSOperations.DSAction.IMPORTDS, false);
				analyseWorkflowResults(workflowsAndBlueprint, workFlowsResp);
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception on DS Import", e);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception on script and ds generation: ", e);
		}
		return workFlowsResp;
	}

}
