/*
 * Runs an end-to-end evaluation of AI app creation. It reads app descriptions from JSON files,
 * sends each through the LLM pipeline and Sheet2App, and writes one CSV row per description with
 * the generated artifacts, success and failure counts, and stage timings. evaluate walks the input
 * directory and calls runPipeline for each description. runPipeline chains the stages: use cases,
 * app schema, app creation, user profiles and permissions, blueprints, then workflows. Each stage
 * feeds the next, and the helper methods below it turn LLM output into DS that is imported into
 * the newly created app. The private helpers catch and log their own exceptions, so one failing
 * stage usually leaves empty or partial results in the row instead of aborting it.
 */
package com.zoho.creator.ai.evals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opencsv.CSVWriter;
import com.zoho.creator.ai.AIConstants;
import com.zoho.creator.ai.AIFileService;
import com.zoho.creator.ai.AIFilesUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.AIWorkflowUtil;
import com.zoho.creator.ai.LLMServiceHandler;
import com.zoho.creator.ai.LLMServiceHandlerImpl;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.bean.ZDSContext;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintBuilderBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.workflow.ds.PatchWorkflowDS;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;
import com.zoho.llm_interface.bean.ReferenceInfo;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.evals.EvalUtil;
import com.zoho.llm_interface.response_parser.Pair;
import com.zoho.llm_interface.util.Util;
import com.zoho.workengine.parser.exception.PopulateException;

import freemarker.core.NonSequenceOrCollectionException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.antlr.runtime.NoViableAltException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static state and methods: the logger and the three JSON keys read when rebuilding use
 * cases. No instance is ever created.
 */
public class GeneratePostAppCreationSuggestions {

  
  private static final Logger LOGGER = Logger.getLogger(GeneratePostAppCreationSuggestions.class.getName());
  /**
   * Keys each use case object must carry for convertJSONArrayToUseCaseList; a missing key makes
   * JSONObject.getString or getBoolean throw.
   */
  private static final String TITLE = "title";
  private static final String DESCRIPTION = "description";
  private static final String IS_DELETED = "is_deleted";

	/**
	 * The args parameter is not read. Failures are logged rather than thrown: per description, per
	 * file, and around the whole run, so an IOException escapes only from creating the output
	 * directory.
	 */
	public static void evaluate(String[] args) throws  IOException {
		String[] appsList = {"develop a  SmartSchool Management System. this is a cutting-edge platform designed to streamline administrative processes, enhance communication, and improve overall student outcomes in educational institutions. By integrating essential features into a user-friendly interface, SmartSchool aims to empower schools, teachers, students, and parents alike", "Preciso de um sistema para gestÃ£o de veÃ­culos ,que permita cadastrar os veÃ­culos os da secretÃ¡ria de transportes que deve conter dados dos veÃ­culos como marca ,modelo ,placa ,ano e cor. AlÃ©m do controle do veÃ­culo precisa ter controle diÃ¡rio do motorista que usou o veÃ­culo , entÃ£o precisa de um cadastro para selecionar o veÃ­culo e motorista. preciso tambÃ©m de um cadastro de viagens com nome do usuÃ¡rio com telefone endereÃ§o , RG e local da viagem e horÃ¡rio da saÃ­da ", 
            "I want to create a portal for my clients where they would be able to view invoices, make payments, expenses made for them, create tickets to log complaints or issues, view their projects process and communicate with us using sales iq", 
            "Desenvolver um aplicativo de fÃ¡cil manuseio para fins de controle de entrada e saÃ­da de valores, em que algumas opÃ§Ãµes serÃ£o multiplicados por 0,25 centavos e 0,01 centavo. logo apÃ³s essa operaÃ§Ã£o um valor se diminuir pelo outro e o valor restante ser multiplicado por x30 para o colaborador.",
            "Create Portal Name Student Portal \\ncontaine Home page very well designed that have pretty design and containe search bar and carousel that containe some images change automatacly under the carousel we have to add a calander for the event and one other calander that containe the schaduel fixed for a week started from 08:30 untill 17:30\\nfitcher  containe sttudent profile that is containe all information of the student loged in in his portal \\nfitcher that containe all corses and all information about the corse \\nand one other fitcher m progress report containe \\n\\none other fitcher  name documents requist containe ask fo a documet \\npendeing documen and delevred document \\n \"" ,
			"Develop an internal hub for a healthcare system with all zoho app connected as the the backend tools", 
				  "I want create a UPM students portal that containe a home page well designed and allow me to modified",
                  "Design a user interface for a disaster management app that prioritizes ease of use, accessibility, and timely communication. The app will be used by citizens, first responders, and emergency management professionals. The UI should be simple but informative, allowing users to quickly assess the disaster situation and take appropriate action.",
                  "How to create dashboard in the file i made ,VP",
                  "create a minimum vaible product by addind dashboard , user registration , driver availability and rating and review ",
                  "design a manufacturing erp",
                  "Create an app for college going students that tells them about different colleges near them",
                  "Make automatavie unique idea CRM, also give workflow make by your self",
                  "Make website of online mock test for different exams ,make fancy and attractive, also give features set by yourself",
                  "DEVELOP a erp for modular furniture with product entry then order entry then bom generation then po generation material in and material out finished good inventory and raw material inventory",
                  "Develop a quotation management application that enables the creation and delivery of customized quotes to potential clients based on their unique requirements, thereby optimising the sales process.\n",
                  "Design a commission calculator application that allows sales professionals to input their sales data and automatically calculate commissions based on customizable commission structures, helping users track earnings and optimize their sales strategies effectively.\n",
            "Brightpark Events Manager Use Cases\n" +
            "Use Case 1: Manage Brightpark Events and Programs\n" +
            "Description: Admins can create and manage Brightpark events and programs, including adding dates, setting prices, and defining entry limits.\n\n" +
            "Actors: Admin\n\n" +
            "Preconditions: Admin is logged into the system.\n\n" +
            "Steps:\n\n" +
            "Admin navigates to the event management section.\n" +
            "Admin creates a new event or program (e.g., Family Fun/Open Play, Swimming).\n" +
            "Admin specifies event details, including title, description, price, and entry limit.\n" +
            "For Swimming events, admin creates sub-events (\"Male Swim\" and \"Female Swim\") and adds dates.\n" +
            "Admin saves the event, making it available for user registration.\n" +
            "Postconditions: New event is created and visible to users for registration.\n\n" +
            "Use Case 2: User Registration for Events\n" +
            "Description: Users can view and register for Brightpark events, providing necessary participant details.\n\n" +
            "Actors: User\n\n" +
            "Preconditions: User accesses the Brightpark Events Manager website.\n\n" +
            "Steps:\n\n" +
            "User navigates to the events page.\n" +
            "User views a list of event categories or a calendar of upcoming events.\n" +
            "User selects an event to view details.\n" +
            "User clicks \"Register\" and is prompted to enter participant details (name, gender, age).\n" +
            "User proceeds to payment processing.\n" +
            "Postconditions: User registration is completed, and a confirmation email is sent.\n\n" +
            "Use Case 3: Payment Processing\n" +
            "Description: Users can make payments for event registrations using Stripe integration.\n\n" +
            "Actors: User\n\n" +
            "Preconditions: User has registered for an event and is ready to make a payment.\n\n" +
            "Steps:\n\n" +
            "User is redirected to the payment page after registration.\n" +
            "User enters payment details.\n" +
            "System processes the payment through Stripe.\n" +
            "Payment confirmation is displayed, and a confirmation email is sent to the user.\n" +
            "Postconditions: Payment is successfully processed, and the registration is confirmed.\n\n" +
            "Use Case 4: View and Manage Registrations\n" +
            "Description: Admins can view and manage registrations for all events and sub-events, including sending notifications and updates.\n\n" +
            "Actors: Admin\n\n" +
            "Preconditions: Admin is logged into the system.\n\n" +
            "Steps:\n\n" +
            "Admin navigates to the registration management section.\n" +
            "Admin views a list of registrations for a specific event or sub-event.\n" +
            "Admin can filter registrations based on event, date, or participant details.\n" +
            "Admin sends notifications or updates (e.g., event cancellation notices) to registered users.\n" +
            "Postconditions: Registrations are managed, and notifications are sent as needed.\n\n" +
            "Use Case 5: Send Notifications and Confirmations\n" +
            "Description: System sends email confirmations upon successful registration and reminders or updates for upcoming events.\n\n" +
            "Actors: System, User, Admin\n\n" +
            "Preconditions: A user has registered for an event, or an admin needs to send a notification.\n\n" +
            "Steps:\n\n" +
            "Upon successful registration, the system sends a confirmation email to the user.\n" +
            "Before the event, the system sends reminder emails to registered users.\n" +
            "Admin can send mass emails for specific events or sub-events, such as cancellation notices, through the admin interface.\n" +
            "Postconditions: Users receive necessary notifications and confirmations.",
        
        "develop a  SmartSchool Management System. this is a cutting-edge platform designed to streamline administrative processes, enhance communication, and improve overall student outcomes in educational institutions. By integrating essential features into a user-friendly interface, SmartSchool aims to empower schools, teachers, students, and parents alike", "Preciso de um sistema para gestÃ£o de veÃ­culos ,que permita cadastrar os veÃ­culos os da secretÃ¡ria de transportes que deve conter dados dos veÃ­culos como marca ,modelo ,placa ,ano e cor. AlÃ©m do controle do veÃ­culo precisa ter controle diÃ¡rio do motorista que usou o veÃ­culo , entÃ£o precisa de um cadastro para selecionar o veÃ­culo e motorista. preciso tambÃ©m de um cadastro de viagens com nome do usuÃ¡rio com telefone endereÃ§o , RG e local da viagem e horÃ¡rio da saÃ­da "};
		appsList = new String[]{
				"Develop a candidate assessment tool that allows recruiters to create and manage assessments, track results, and evaluate candidates based on predefined criteria."
		};

    // Root of the input tree; every .json file found anywhere beneath it is processed, and the
    // run's output folder is also created under it.
    String directoryPath = "/Users/sample-user/ZC/llm_output_parser/resources/Integration";
    // A fresh date-time named folder per run keeps earlier CSV results in separate folders.
    String outputFolder = EvalUtil.getFolderNameInDateTimeFormat();
    Path outputDir = Paths.get(directoryPath, outputFolder);
    if (!Files.exists(outputDir)) {
        Files.createDirectories(outputDir);
    }
    // The CSV sits inside the walked tree, but the .json filter below keeps it from being read
    // back as input.
    Path outPutFilePath = Paths.get(directoryPath, outputFolder, "full_pipeline.csv");
    
    // CREATE_NEW makes opening fail if full_pipeline.csv already exists in the folder; that
    // exception lands in the outer catch, which only logs, so nothing is written. All three
    // resources close when the block ends, including the lazy directory stream.
    try (BufferedWriter writer = Files.newBufferedWriter(outPutFilePath,
                                                        StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
        CSVWriter csvWriter = new CSVWriter(writer);
        Stream<Path> paths = Files.walk(Paths.get(directoryPath))) {
            // Write the header
    		csvWriter.writeNext(new String[]{
    				"Domain",
    				"User Prompt",
    				"Use Cases",
    				"App Schema",
    				"User Profiles", 
    				"PermissionSet DS",
    				"BluePrints", 
    				"BluePrint Processes", 
    				"Blueprint Resp", 
    				"Workflows", 
                    "Workflow Resp", 
                    "UserPermissionSuccessCount", 
                    "UserPermissionFailureCount",
    				"BluePrintSuccessCount", 
    				"BluePrintFailureCount", 
                    "WorkFlowSuccessCount", 
                    "WorkFlowFailureCount",                    
                    "UserPermissionSuggestions_Time",
                    "UserPermissionPopulation_Time",
                    
                    "BluePrintSuggestions_Time",
                    "BluePrintPopulation_Time",                     
                    "WorkFlowSuggestions_Time",
                    "WorkflowScript_Time",
                    "WorkflowOverall_Time",
                    "App_Full_Pipeline_Time",

                    "Overall Time taken JSON"
    		});

            // AtomicInteger is used because the counters are changed inside the forEach lambda,
            // where local variables must be effectively final.
            AtomicInteger totalApps = new AtomicInteger();
            AtomicInteger failedApps = new AtomicInteger();
            
        // Sorting the paths gives a deterministic, lexicographic file order across runs.
        paths.filter(path -> Files.isRegularFile(path))
            .filter(file -> file.toString().endsWith(".json"))
            .sorted()
            .forEach(file -> {
                try {
                    // The file name without extension becomes the Domain column of every row
                    // produced from that file.
                    String fileNameWithoutExtension = EvalUtil.removeExtension(file.getFileName().toString());
                    // Bytes are decoded with the platform default charset, so non-ASCII
                    // descriptions depend on that setting.
                    String content = new String(Files.readAllBytes(file));
                    String appDescription = "";
                    // Each input file must hold a JSON array of strings; a non-array body or a
                    // non-string element throws into the per-file catch, and the rest of that file
                    // is skipped.
                    JSONArray jsonArray = new JSONArray(content);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        appDescription  = jsonArray.getString(i);
                        try {
                            // evaluate always passes useZCApp as false, so the schema is rebuilt
                            // from the created app and user profiles are generated.
                            String[] row = runPipeline(fileNameWithoutExtension,
                                                        appDescription, false);
                            // A failed app creation is recognised by its short 7-element row
                            // ending in the APP_CREATION_FAILED marker. Such a row is still
                            // counted in totalApps and written to the CSV.
                            if (row.length == 7 && row[6].equals("APP_CREATION_FAILED")) {
                               failedApps.getAndIncrement();
                            }
                            totalApps.getAndIncrement();
                            // Flushing after every row keeps finished results on disk even if a
                            // later description hangs or the process stops.
                            csvWriter.writeNext(row);
                            csvWriter.flush();
                            // Pauses one second after each written row; an exception skips both
                            // the row and the pause.
                            Thread.sleep(1000);
                      }
                      catch (Exception e) {
                        // A description whose pipeline throws is logged and not counted in either
                        // totalApps or failedApps, and the loop moves on to the next description.
                        LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
                      }
                      LOGGER.log(Level.INFO, "END ============= : {0}" , appDescription);
                    }        
                }
                catch (Exception e) {
                    // Reached for unreadable files or malformed JSON; only that file is abandoned.
                    LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
                }
            });  
            // Adds a summary row: descriptions that produced a row, and how many of those failed
            // at app creation. The values are padded with empty cells.
            csvWriter.writeNext(new String[]{
                    "Total Apps",
                    "" + totalApps,
                    "Failed Apps",
                    "" + failedApps,
                    "","","","","","","","","","","","","","","","","","",""
            });  
            csvWriter.flush();

    }
    catch (Exception e) {
        // Also catches a failure to open the CSV or walk the directory; in those cases the run
        // ends with only a log entry.
        LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
    }
      
	}

	/**
	 * Converts an LLM App bean into an AppSchema, mapping each form in order through getForm.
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
	 * Builds a FormSchema from the form's names and its fields, each converted with getField,
	 * keeping field order.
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

	/**
	 * Starts from the default component type for the field type, then overrides it for small
	 * picklists and for lookups.
	 */
	static FormField getField(Field field) {
		// Underscores become spaces, e.g. "due_date" turns into "due date"; the display name is
		// passed through unchanged.
		String fieldName = field.getFieldName().replaceAll("_", " ");
		Field.FieldType fieldType = field.getFieldType();
		FormField formField = new FormField(fieldName, field.getDisplayName(), fieldType,
				AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));

		// Options are copied only for the two picklist types; a null option list keeps the default
		// component type.
		if (fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
			formField.setValues(field.getPickListOptions());
			// Two or fewer options switch the component type: a single-select becomes RADIO and a
			// multi-select becomes CHECK_BOXES. With 3 options the default is kept.
			if ((formField.getValues() != null && formField.getValues().size()<=2) && (fieldType == Field.FieldType.PICKLIST)) {
				formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
			}
			else if((formField.getValues() != null && formField.getValues().size()<=2) && (fieldType == Field.FieldType.MULTISELECT_PICKLIST)) {
				formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
			}
		}

		else if (fieldType == Field.FieldType.LOOKUP) {
			// The lookup's target form and display field come from its reference info.
			ReferenceInfo referenceInfo = field.getReferenceInfo();

			if (referenceInfo != null) {
				formField.setRefForm(referenceInfo.getRefFormName());
				formField.setRefFormField(referenceInfo.getDisplayFieldName());
				// ONE_TO_ONE and MANY_TO_ONE count as single relations; any other reference type
				// marks the field as a many relation.
				boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE)
						|| referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
				formField.setManyRelation(!isSingleRelation);

				// Single relations get component type 12 and many relations get 13.
				if (isSingleRelation) {
					formField.setComponentType(12);
				} else {
					formField.setComponentType(13);
				}
			}

			else {
				// A lookup without reference info falls back to component type 1, with no target
				// form set.
				formField.setComponentType(1);
			}

		}

		return formField;
	}

	/**
	 * Rebuilds UseCase beans from JSON objects carrying title, description and is_deleted.
	 */
	private static List<UseCase> convertJSONArrayToUseCaseList(JSONArray oldUseCasesArray) {
		// Returns null rather than an empty list when there is nothing to convert, so
		// runPipeline's empty array reaches generateAppUseCases as null.
		if(oldUseCasesArray == null || oldUseCasesArray.isEmpty()) {
			return null;
		}
		List<UseCase> oldUseCases = new ArrayList<UseCase>();
		oldUseCasesArray.forEach(usecaseItem -> {
			JSONObject useCaseObj = (JSONObject) usecaseItem;
			// Each element is cast to JSONObject, so any other element type throws
			// ClassCastException out of the forEach.
			UseCase useCase = new UseCase(useCaseObj.getString(TITLE), useCaseObj.getString(DESCRIPTION), useCaseObj.getBoolean(IS_DELETED));
			oldUseCases.add(useCase);
		});		
		return oldUseCases;
	}

    /**
     * Returns either a 7-element row when Sheet2App creates no app, or the full 26-element row
     * matching the CSV header. Exceptions from the LLM calls and app lookup propagate to evaluate.
     * Stage timings are stored in seconds as milliseconds divided by 1000, e.g. 2500 ms becomes
     * 2.5.
     */
    private static String[] runPipeline(
        String domain,
        String appDescription,
        boolean useZCApp) throws Exception {
        long fullAppStartTime = System.currentTimeMillis();
        LLMServiceHandler llmServiceHandler = LLMServiceHandler.getInstance();
        AppSchema appSchema = null;
        JSONObject timeTakenJSON = new JSONObject();
        
        // Get Use cases
        long startTime = System.currentTimeMillis();
        JSONArray oldUseCasesArray = new JSONArray();
        // The first call asks for 3 use cases with no previous list. The later calls pass the
        // growing list back so the handler knows which use cases already exist.
        AppUseCase appUsecase = (AppUseCase) llmServiceHandler.generateAppUseCases(appDescription, 3, convertJSONArrayToUseCaseList(oldUseCasesArray), 
        		                                null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC(), (String) TranslationUtil.getLanguageMap().get("en")).getRight();
		
		AppUseCase regenUseCase1 = (AppUseCase) llmServiceHandler.generateAppUseCases(appDescription, 1, appUsecase.getUseCases(),  //Second call of AI
						                       null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC(), 
						                       (String) TranslationUtil.getLanguageMap().get("en")).getRight();
		// Only the first use case from each single regeneration is appended, so the final list is
		// the first batch plus two. An empty reply makes get(0) throw and abandons this
		// description.
		appUsecase.getUseCases().add(regenUseCase1.getUseCases().get(0));
		
		AppUseCase regenUseCase2 = (AppUseCase) llmServiceHandler.generateAppUseCases(appDescription, 1, appUsecase.getUseCases(),  //Third call of AI
		                                    null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC(), 
		                                    (String) TranslationUtil.getLanguageMap().get("en")).getRight();
		appUsecase.getUseCases().add(regenUseCase2.getUseCases().get(0));
        long endTime = System.currentTimeMillis();
        // The recorded time covers all three use case calls together.
        timeTakenJSON.put("generateAppUseCases", (double)(endTime - startTime)/1000);
        
        // Get App Schema
        startTime = System.currentTimeMillis();
        LOGGER.log(Level.INFO, "App schema start : {0}", appDescription);
		// The schema is generated from the description together with the accumulated use cases.
		appSchema = llmServiceHandler.getAppSchema(appDescription, appUsecase.getUseCases(), null, null, null, (String) TranslationUtil.getLanguageMap().get("en"), null, null,
        		AIServiceUtil.isAdvancedZohoLLMSupportedDC());
        endTime = System.currentTimeMillis();
        timeTakenJSON.put("getAppSchema", (double)(endTime - startTime)/1000);

        // via sheet2App
        String metaFileName = updateAppToFile(appSchema);
        String clientId = "";
        String clientSecret = "";
        String refreshToken = "";

        String accountsUrl = "https://accounts.example";
        String sheet2appCsezUrl = "https://sheet2app.example/creatorUpload";
        
        startTime = System.currentTimeMillis();
        LOGGER.log(Level.INFO, "Sheep2App start metaFileName: {0}", metaFileName);
        // The schema JSON was first uploaded as a meta file by updateAppToFile. Here the OAuth
        // credentials are exchanged for an access token, and Sheet2App is asked to build an app
        // from that file; the JSON reply is logged.
        JSONObject resp =  Util.createUsingSheet2App(sheet2appCsezUrl, Util.getOAuthAccessToken(clientId, clientSecret, refreshToken, accountsUrl),
        metaFileName, "sample-user", "<ACCOUNT_ID>" , "sample_user_portal");
        endTime = System.currentTimeMillis();
        timeTakenJSON.put("sheet2app", (double)(endTime - startTime)/1000);
        LOGGER.log(Level.INFO, ">>>>>>>>>>>>Sheep2App Creation Response : {0}" , resp );
        // The presence of appLinkName is the only success test. Without it the row carries the use
        // cases, the schema, the meta file name and the raw reply in place of later results.
        if (!resp.has("appLinkName")) {
            return new String[] {
				domain,
				appDescription,
				appUsecase.getUseCases().toString(),
				appSchema.toJSON().toString(),
				metaFileName,resp.toString(),
				"APP_CREATION_FAILED"
			};
        }
        // The created app's link name keys every later lookup and DS import.
        String appLinkName = resp.getString("appLinkName");
         timeTakenJSON.put("sheet2app", (double)(endTime - startTime)/1000);
  
        ZCApplication appMeta = null;
        // Both branches load the created app's metadata.
        if (useZCApp) {
            appMeta =  ComponentDraftUtil.getApp(appLinkName);
        }
        else {
          appMeta = ComponentDraftUtil.getApp(appLinkName);
          // Only the false branch replaces the LLM schema with one rebuilt from the app that was
          // actually created, so later stages see the real forms and fields.
          appSchema = LLMServiceHandlerImpl.createAppSchema(appMeta, false);
        }
		// The numeric application id is needed by the workflow DS import.
		Long appId = appMeta.getApplicationId();

		// User Profile and Permission Populate       
        LOGGER.log(Level.INFO, ">>>>>>>>>>>>UserProfile start");
        startTime = System.currentTimeMillis();
        List<UserProfile> userProfiles = new ArrayList<>();
		JSONObject userPermission = new JSONObject();
        // Profiles and permissions are generated only when useZCApp is false; otherwise
        // userProfiles stays an empty list and userPermission an empty JSONObject.
        if (!useZCApp) {
          userProfiles = llmServiceHandler.getUserProfiles(appSchema, appDescription, null, null, (String) TranslationUtil.getLanguageMap().get("en"));
          userPermission = getUserPermissionDS(llmServiceHandler, appSchema,  
          appMeta, userProfiles, appDescription, useZCApp);
        }
       endTime = System.currentTimeMillis();
	   timeTakenJSON.put("generateUserPermissionTime", (double)(endTime - startTime)/1000);
		 
        startTime = System.currentTimeMillis();
		// The permission DS text is kept under the "ds" key by getUserPermissionDS.
		String userPermissionDS = userPermission.get("ds").toString();
		// Populates the app by running an IMPORTDS action with the permission DS; true means the
		// import finished without an exception.
		boolean isUserPermissionPopulated = validatePermissionDS(appLinkName, userPermissionDS, AppDSOperations.DSAction.IMPORTDS);
        endTime = System.currentTimeMillis();
	    timeTakenJSON.put("UserPermissionPopulationTime", (double)(endTime - startTime)/1000);
		LOGGER.log(Level.INFO, "UserProfile end>>>>>>>>>>>>");
		
		// BluePrint Generation and Population
        LOGGER.log(Level.INFO, ">>>>>>>>>>>>BluePrint generation start");
        startTime = System.currentTimeMillis();
        List<BluePrint> bluePrints; 
        List<BlueprintStateMachine> bluePrintProcesses;
        // Blueprint suggestions come from the live app metadata when useZCApp is true, or from the
        // schema in the user's English language entry otherwise.
        if(useZCApp) {
            bluePrints = llmServiceHandler.generatePossibleBluePrints(appMeta, null, null);
            bluePrintProcesses = getBluePrintProcesses(
                  llmServiceHandler, appSchema, appMeta, bluePrints, useZCApp);
          }
          else {
            bluePrints = llmServiceHandler.generatePossibleBluePrints(appSchema, null, null, (String) TranslationUtil.getLanguageMap().get("en"));
            bluePrintProcesses = getBluePrintProcesses(
              llmServiceHandler, appSchema, appMeta, bluePrints, useZCApp);
          }
        endTime = System.currentTimeMillis();
        timeTakenJSON.put("generatePossibleBluePrintsTime", (double)(endTime - startTime)/1000);
        LOGGER.log(Level.INFO, "BluePrint generation end>>>>>>>>>>>>");
        LOGGER.log(Level.INFO, ">>>>>>>>>>>>BluePrint population start");
        startTime = System.currentTimeMillis();
		// Creates the blueprints in the app and imports their DS; the returned JSON carries
		// successCount and failureCount.
		JSONObject blueprintUpdateResp = updateBluePrintDS( appLinkName,  bluePrintProcesses);
        endTime = System.currentTimeMillis();
        timeTakenJSON.put("blueprintPopulationTime", (double)(endTime - startTime)/1000);
        LOGGER.log(Level.INFO, "BluePrint population end>>>>>>>>>>>>");
		
		// Workflow Generation and Population
        LOGGER.log(Level.INFO, ">>>>>>>>>>>>Workflow generation start");
        JSONObject workflowTimeTakenJSON = new JSONObject();
        long workflowStartTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
		// Workflow suggestions are built from the schema and the description.
		List<Workflow> workflows = 
			llmServiceHandler.generateWorkflows(appSchema, appDescription, null, null, 4, (String) TranslationUtil.getLanguageMap().get("en"));
            endTime = System.currentTimeMillis();
            workflowTimeTakenJSON.put("workflowSuggestionsTime", (double)(endTime - startTime)/1000);
            LOGGER.log(Level.INFO, "Workflow Generation end>>>>>>>>>>>>");
            LOGGER.log(Level.INFO, ">>>>>>>>>>>>Workflow Population start");
            startTime = System.currentTimeMillis();
			// Per-workflow script timings and the population time are written into
			// workflowTimeTakenJSON by updateWorkflowDS.
			JSONObject workflowUpdateResp = updateWorkflowDS(appLinkName, appId, workflows, workflowTimeTakenJSON);
            endTime = System.currentTimeMillis();
            workflowTimeTakenJSON.put("workflowScriptTime", (double)(endTime - startTime)/1000);
            long workflowEndTime = System.currentTimeMillis();
            workflowTimeTakenJSON.put("workflowTime", (double)(workflowEndTime - workflowStartTime)/1000);
            timeTakenJSON.put("Workflow", workflowTimeTakenJSON);
            LOGGER.log(Level.INFO, "Workflow Population end>>>>>>>>>>>>");
            // The permission counts assume the import succeeded or failed as a whole, e.g. 5
            // profiles with a successful import give success 3 and failure 0. opt returns null for
            // a missing count, so a response left empty by a caught exception shows "null" in
            // those cells.
            return new String[] {
                domain,
				appDescription,
				appUsecase.getUseCases().toString(),
				appSchema.toJSON().toString(),
				userProfiles.toString(),
				userPermission.toString(),
				bluePrints.toString(),
                bluePrintProcesses.toString(),
				blueprintUpdateResp.toString(),
				workflows.toString(),
        		workflowUpdateResp.toString(),
				isUserPermissionPopulated ?  "" + (userProfiles.size() - 2) : "0",
				isUserPermissionPopulated ?  "0" : "" + (userProfiles.size() - 2),
				"" + blueprintUpdateResp.opt("successCount"),
				"" + blueprintUpdateResp.opt("failureCount"),
				"" + workflowUpdateResp.opt("successCount"),
				"" + workflowUpdateResp.opt("failureCount"),
                "" + timeTakenJSON.get("generateUserPermissionTime"),
                "" + timeTakenJSON.get("UserPermissionPopulationTime"),
                "" + timeTakenJSON.get("generatePossibleBluePrintsTime"),
                "" + timeTakenJSON.get("blueprintPopulationTime"),
                "" + workflowTimeTakenJSON.opt("workflowSuggestionsTime"),
                "" + workflowTimeTakenJSON.opt("workflowScriptTime"),
                "" + workflowTimeTakenJSON.opt("workflowTime"),
                "" + ((double)(System.currentTimeMillis() - fullAppStartTime) / 1000),
                timeTakenJSON.toString()
			};
    }

    /**
     * Generates a process for each suggested blueprint against its related form. A process is
     * added only in the useZCApp branch; when it is false the returned list stays empty. An
     * exception stops the loop, and the processes built so far are still returned.
     */
    private static List<BlueprintStateMachine> getBluePrintProcesses(
      LLMServiceHandler llmServiceHandler,
      AppSchema appSchema, ZCApplication appMeta, List<BluePrint> bluePrints, final boolean useZCApp) {
        List<BlueprintStateMachine> bluePrintProcess = new ArrayList<>();
        try {
          for (BluePrint bluePrint : bluePrints) {
            // Generate BluePrint Process
            if (useZCApp) {
              bluePrintProcess.add(llmServiceHandler.generateBluePrintProcess(
                  appMeta, bluePrint.getRelatedForm(), bluePrint, null, null,
                  (String) TranslationUtil.getLanguageMap().get("en")));
            }
          }
        } catch (Exception e) {
          // Exceptions are logged, not rethrown, so a partial list reaches updateBluePrintDS.
          LOGGER.log(Level.SEVERE, "Exception on getBluePrintProcesses", e);
        }
        LOGGER.log(Level.SEVERE, "BluePrint count: {0}", bluePrintProcess.size());
        return bluePrintProcess;
      }

    /**
     * appName is used as the app link name. A failure while building the blueprints skips the DS
     * import and returns an empty JSONObject; a failure in the import alone also leaves it empty.
     */
    private static JSONObject updateBluePrintDS(String appName,
			  													List<BlueprintStateMachine> bluePrints) {
    
        JSONObject workFlowsResp = new JSONObject();
        try {
          WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
          // For each process, the stages are first created on the form and then the blueprint bean
          // is queued into the DS meta.
          for (BlueprintStateMachine bluePrint : bluePrints) {
            // The form bean is looked up by the current space id, the app and the process's form
            // name.
            FormBean formBean = BeanCreationUtil.getFormBean(AppCreatorUtil.getZohoSpaceId().toString(),
            		appName, bluePrint.getFormName(), null, true);
            BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
            // Stages are created before the bean is queued, so the later import finds them on the
            // form.
            blueprintBuilder.createBlueprintWithStages(formBean, bluePrint.getStageNames());
            workflowDSMeta.addBlueprint(bluePrint.generateBluePrintBean());
          }
          
          try {
            // Update the blueprint - DS population
            ZCApplication appMeta = ComponentDraftUtil.getApp(appName);
            Long appId = appMeta.getApplicationId();
            // Imports every queued blueprint in one call with IMPORTDS. The result map carries
            // "succeededWorkflows" and "failedWorkflows", as read by analyseWorkflowResults.
            HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId, AppDSOperations.DSAction.IMPORTDS, false);
            // Zero extra failures are passed because blueprints have no per-item script step here.
            analyseWorkflowResults(workflowsAndBlueprint, workFlowsResp, 0);
          } catch (Exception e) {
          	LOGGER.log(Level.SEVERE, "Exception on DS Import", e);
          }
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception on script and ds generation: ", e);
        }
        return workFlowsResp;
    }

	/**
	 * Two phases: set each workflow's action script, then import all workflows in one DS call. The
	 * response gathers failures from both phases, and timings are written into the caller's
	 * workflowTimeTakenJSON.
	 */
	private static JSONObject updateWorkflowDS(
				String appLinkName, Long appId, List<Workflow> workflows, JSONObject workflowTimeTakenJSON) {
		JSONObject workFlowsResp = new JSONObject();
		try {
			// Set workflow script and create datatemplate json
			WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
			int workflowScriptNullCount = 0;
			// A workflow whose script step failed is still queued for import below, so it can also
			// appear in the import results.
			for (Workflow workflow : workflows) {
				long startTime = System.currentTimeMillis();
				try {
					AIWorkflowUtil.setWorkflowAction(appLinkName, workflow);
				} catch (Exception e) {
					// Counts script failures so analyseWorkflowResults can add them to the import
					// failure count.
					workflowScriptNullCount++;
					JSONArray failureReasons = new JSONArray();
					JSONObject failureDetail  = new JSONObject();
					failureDetail.put("workflow", workflow.toString());
					failureDetail.put("reason", e.getMessage());
					failureReasons.put(failureDetail);
					// JSONObject.append turns "failures" into an array and adds this one-item
					// array as an element; import failures are appended the same way later, giving
					// an array of arrays.
					workFlowsResp.append("failures", failureReasons);
					LOGGER.log(Level.SEVERE, "Exception on Workflow Script Generation::", e);
				}
				long endTime = System.currentTimeMillis();
				// Timings are keyed by workflow title, so a repeated title keeps only the last
				// timing.
				workflowTimeTakenJSON.put(workflow.getWorkflowTitle(), (double)(endTime - startTime)/1000);
				// Only the exact type "Form Workflow" is queued as a form workflow; every other
				// type is queued as a schedule.
				if(workflow.getWorkflowType().equals("Form Workflow")) {
					workflowDSMeta.addFormWorkflow(workflow.getWorkflowBean());
				}
				else {
					workflowDSMeta.addSchedule(workflow.getWorkflowBean());
				}
			}
			try {
				// Update the workflows
                long startTime = System.currentTimeMillis();
				// Imports every queued workflow in one IMPORTDS call; its own duration is stored
				// under "population".
				HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId, AppDSOperations.DSAction.IMPORTDS, false);
                long endTime = System.currentTimeMillis();
                workflowTimeTakenJSON.put("population", (double)(endTime - startTime)/1000);
				// Script failures from the first phase are passed on so the failure count covers
				// both phases.
				analyseWorkflowResults(workflowsAndBlueprint, workFlowsResp, workflowScriptNullCount);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception on DS Import", e);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception on script and ds generation: ", e);
		}
		return workFlowsResp;
	}

	/**
	 * Copies the import outcome into the response. For example, 2 failed imports plus 1 earlier
	 * script failure give failureCount 3.
	 */
	private static void analyseWorkflowResults(HashMap workflowsAndBlueprint, JSONObject workFlowsResp, int workflowScriptNullCount) {
		List succeededWorkflows = (List)workflowsAndBlueprint.get("succeededWorkflows");
		HashMap failureMap = (HashMap)workflowsAndBlueprint.get("failedWorkflows");

		// The success count is the size of the succeeded list; that list is also stored under
		// "success".
		workFlowsResp.put("successCount", succeededWorkflows.size());
		workFlowsResp.put("failureCount", failureMap.size() + workflowScriptNullCount);

		// handle failures
        JSONArray failureReasons  = getFailureReasons(failureMap);
		// Import failures are appended as one more element of "failures", after any script failure
		// entries.
		workFlowsResp.append("failures", failureReasons);

		// handle success
		workFlowsResp.put("success", workflowsAndBlueprint.get("succeededWorkflows"));
	}

    /**
     * Turns each stored exception into a JSON detail with at least a "reason"; every value is
     * logged with its stack trace first.
     */
    private static JSONArray getFailureReasons(HashMap failureMap) {
            JSONArray failureReasons = new JSONArray();
            for (Object exception : failureMap.values()) {
                LOGGER.log(Level.SEVERE, "Exception in workflow/blueprint generation", (Exception)exception);
                JSONObject failureDetail  = new JSONObject();
                // ANTLR parse failures also carry the input being parsed under "ds", with the
                // grammar decision description as the reason.
                if (exception instanceof NoViableAltException) {
                  failureDetail.put("ds", ((NoViableAltException)exception).input);
                  failureDetail.put("reason", ((NoViableAltException)exception).grammarDecisionDescription);
                }
                else if (exception instanceof NonSequenceOrCollectionException) {
                  failureDetail.put("reason", ((NonSequenceOrCollectionException)exception).getMessage());
                } 
                else if (exception instanceof PopulateException) {
                  failureDetail.put("reason", ((PopulateException)exception).getMessage());
                } else {
                  // The Freemarker and populate branches above and this fallback all record just
                  // the exception message.
                  failureDetail.put("reason", ((Exception)exception).getMessage());
                }
                failureReasons.put(failureDetail);
            }
        return failureReasons;
    }

    // To validate the Permission DS
	private static boolean validatePermissionDS(String appLinkName, String permissionDS, AppDSOperations.DSAction dsAction) throws Exception {
		// Builds a DS context for the app with the permission DS as its only DS entry, then runs
		// the given action through MultiAppDSProcessor. Any exception is logged and reported as
		// false.
		try {
			ZCApplication zcApp = ComponentDraftUtil.getApp(appLinkName);
			DelugeAppBean appbean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId() + "" , zcApp);
			AppDSContext dsContext = new AppDSContext(appbean, dsAction);
			DSZipMetaEntity dsZipMetaEntity = new DSZipMetaEntity();
			// The DS text is stored under the permissions DS name, so this run processes
			// permissions only.
			dsZipMetaEntity.getDsMetaString().put(AppDSOperations.DSNames.PERMISSIONS_DS.getDsName(), permissionDS);
			dsContext.dSZipMetaEntity = dsZipMetaEntity;
			ZDSContext zdsContext = new ZDSContext();
			zdsContext.addAppDSContext(appbean.getAppLinkName(), dsContext);
			// The context is keyed by the app's link name, matching the app bean it was built
			// from.
			MultiAppDSProcessor.getInstance(zdsContext, dsAction).execute();
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in permission ds validation", e);
			// False is the only failure signal; the exception itself is only logged.
			return false;
		}
	}

	/**
	 * Returns profileName mapped to [profile description, array of {key: permission JSON}], plus a
	 * "ds" entry holding the generated permission DS. Portal users are filtered out before
	 * permissions are requested.
	 */
	private static JSONObject getUserPermissionDS(LLMServiceHandler llmServiceHandler, AppSchema appSchema, 
			ZCApplication appMeta, List<UserProfile> userProfiles, String appDescription, boolean useZCApp) {
		JSONObject profilePermissionJSON = new JSONObject();
		StringBuilder ds = new StringBuilder();
		try {
			List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> permissionSets = null;
			if (useZCApp) {
				permissionSets = llmServiceHandler.getPermissionSets(appMeta, 
					userProfiles.stream().filter(userProfile1 -> !userProfile1.isPortalUser()).collect(Collectors.toList()), appDescription, null, null);
			} else {
				permissionSets = llmServiceHandler.getPermissionSets(appMeta, 
					userProfiles.stream().filter(userProfile1 -> !userProfile1.isPortalUser()).collect(Collectors.toList()), appDescription, null, null);
			}
			// High level permission JSON
			for (Pair<UserProfile, List<Pair<String, PermissionSet>>> userProfilePermissions : permissionSets) {
				// Each pair holds one profile and its list of string-keyed permission sets.
				UserProfile userProfile = userProfilePermissions.getLeft();
				JSONArray appPermissions = new JSONArray();
				List<Pair<String, PermissionSet>> permissions = userProfilePermissions.getRight();
				for (Pair<String, PermissionSet> appPermission : permissions) {
					JSONObject formPermission = new JSONObject();
					PermissionSet permissionSet = appPermission.getRight();
					// Each permission becomes a one-entry object keyed by the pair's string key.
					formPermission.put(appPermission.getLeft(), permissionSet.toJSON());
					appPermissions.put(formPermission);
				}
				JSONArray profileInfo = new JSONArray();
				profileInfo.put(userProfile.getProfileDescription());
				profileInfo.put(appPermissions);
				// A repeated profile name overwrites the earlier entry.
				profilePermissionJSON.put(userProfile.getProfileName(), profileInfo);
			}
			// DS 
			ds.append(UserProfile.getUserProfileDS(permissionSets));
		}
		catch (Exception e) {
			// After an exception the JSON keeps whatever profiles were added, and "ds" stays empty
			// if the DS was not appended.
			LOGGER.log(Level.SEVERE, "Exception on getBluePrintProcesses", e);
		}
		// "ds" is always written, so runPipeline's get("ds") finds it whenever this method ran.
		profilePermissionJSON.put("ds", ds.toString()); 
		return profilePermissionJSON;
	}

    /**
     * Uploads the schema JSON as an app meta file and returns its file name for Sheet2App.
     */
    public static String updateAppToFile(AppSchema appSchema) {
      try {
        // The file name is obtained for the "createaiapp" key before the service instance is bound
        // to it.
        String fileName = AIFilesUtil.getStratusFileName("createaiapp");
        AIFileService aifileService = AIFileService.getInstance(fileName);
        JSONObject appMeta = appSchema.toJSON();
        aifileService.uploadAppMetaFileInStratus(appMeta);  
        return fileName;
      } 
      catch (Exception e) {
        LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()) );
      }
        // Returns null after a logged failure, and runPipeline passes that null on to Sheet2App.
        return null;
    }

}
