/*
 * Runs an end-to-end evaluation that turns app descriptions into live apps and records the
 * results. evaluate walks a fixed directory for JSON arrays of description strings and calls
 * runPipeline once per string. Each call writes one CSV row, and a totals row closes the file.
 * runPipeline chains LLM calls (use cases, app schema, user profiles and permission sets,
 * blueprints, workflows) with platform steps: uploading the schema, creating the app through a
 * remote upload service, and importing generated definitions into that app. The app must exist
 * before any import runs, because every import step is keyed by the returned appLinkName. Most
 * helpers catch and log their own exceptions and return partial or empty results, so a failing
 * stage shows up as empty or "null" cells rather than a missing row.
 */
package com.zoho.creator.ai.evals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opencsv.CSVWriter;
import com.zoho.creator.ai.AIConnectionUtil;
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
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintBuilderBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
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
 * Holds no instance state; every member is static, and the three string constants are the JSON
 * keys read when rebuilding use cases.
 */
public class GeneratePostAppCreationSuggestions {

    private static final Logger LOGGER = Logger.getLogger(GeneratePostAppCreationSuggestions.class.getName());
    /**
     * These keys must match the objects passed to convertJSONArrayToUseCaseList; getString and
     * getBoolean throw if one is absent.
     */
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String IS_DELETED = "is_deleted";

    /**
     * Writes its CSV into a new timestamped subfolder of the same directory it reads descriptions
     * from, so the walk below also visits that folder; the ".json" filter keeps the new CSV from
     * being read back as input.
     */
    public static void evaluate(String[] args) throws IOException {

        // Hard-coded list of app descriptions
        String[] appsList = new String[]{"develop a  SmartSchool Management System. this is a cutting-edge platform designed to streamline administrative processes, enhance communication, and improve overall student outcomes in educational institutions. By integrating essential features into a user-friendly interface, SmartSchool aims to empower schools, teachers, students, and parents alike",
                "Preciso de um sistema para gestÃ£o de veÃ­culos ,que permita cadastrar os veÃ­culos os da secretÃ¡ria de transportes que deve conter dados dos veÃ­culos como marca ,modelo ,placa ,ano e cor. AlÃ©m do controle do veÃ­culo precisa ter controle diÃ¡rio do motorista que usou o veÃ­culo , entÃ£o precisa de um cadastro para selecionar o veÃ­culo e motorista. preciso tambÃ©m de um cadastro de viagens com nome do usuÃ¡rio com telefone endereÃ§o , RG e local da viagem e horÃ¡rio da saÃ­da ",
                "I want to create a portal for my clients where they would be able to view invoices, make payments, expenses made for them, create tickets to log complaints or issues, view their projects process and communicate with us using sales iq",
                "Desenvolver um aplicativo de fÃ¡cil manuseio para fins de controle de entrada e saÃ­da de valores, em que algumas opÃ§Ãµes serÃ£o multiplicados por 0,25 centavos e 0,01 centavo. logo apÃ³s essa operaÃ§Ã£o um valor se diminuir pelo outro e o valor restante ser multiplicado por x30 para o colaborador.",
                "Create Portal Name Student Portal \\ncontaine Home page very well designed that have pretty design and containe search bar and carousel that containe some images change automatacly under the carousel we have to add a calander for the event and one other calander that containe the schaduel fixed for a week started from 08:30 untill 17:30\\nfitcher  containe sttudent profile that is containe all information of the student loged in in his portal \\nfitcher that containe all corses and all information about the corse \\nand one other fitcher m progress report containe \\n\\none other fitcher  name documents requist containe ask fo a documet \\npendeing documen and delevred document \\n \"",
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
                "Lifetown Events Manager Use Cases\n" +
                        "Use Case 1: Manage Lifetown Events and Programs\n" +
                        "Description: Admins can create and manage Lifetown events and programs, including adding dates, setting prices, and defining entry limits.\n" +
                        "\n" +
                        "Actors: Admin\n" +
                        "\n" +
                        "Preconditions: Admin is logged into the system.\n" +
                        "\n" +
                        "Steps:\n" +
                        "\n" +
                        "Admin navigates to the event management section.\n" +
                        "Admin creates a new event or program (e.g., Family Fun/Open Play, Swimming).\n" +
                        "Admin specifies event details, including title, description, price, and entry limit.\n" +
                        "For Swimming events, admin creates sub-events (\"Male Swim\" and \"Female Swim\") and adds dates.\n" +
                        "Admin saves the event, making it available for user registration.\n" +
                        "Postconditions: New event is created and visible to users for registration.\n" +
                        "\n" +
                        "Use Case 2: User Registration for Events\n" +
                        "Description: Users can view and register for Lifetown events, providing necessary participant details.\n" +
                        "\n" +
                        "Actors: User\n" +
                        "\n" +
                        "Preconditions: User accesses the Lifetown Events Manager website.\n" +
                        "\n" +
                        "Steps:\n" +
                        "\n" +
                        "User navigates to the events page.\n" +
                        "User views a list of event categories or a calendar of upcoming events.\n" +
                        "User selects an event to view details.\n" +
                        "User clicks \"Register\" and is prompted to enter participant details (name, gender, age).\n" +
                        "User proceeds to payment processing.\n" +
                        "Postconditions: User registration is completed, and a confirmation email is sent.\n" +
                        "\n" +
                        "Use Case 3: Payment Processing\n" +
                        "Description: Users can make payments for event registrations using Stripe integration.\n" +
                        "\n" +
                        "Actors: User\n" +
                        "\n" +
                        "Preconditions: User has registered for an event and is ready to make a payment.\n" +
                        "\n" +
                        "Steps:\n" +
                        "\n" +
                        "User is redirected to the payment page after registration.\n" +
                        "User enters payment details.\n" +
                        "System processes the payment through Stripe.\n" +
                        "Payment confirmation is displayed, and a confirmation email is sent to the user.\n" +
                        "Postconditions: Payment is successfully processed, and the registration is confirmed.\n" +
                        "\n" +
                        "Use Case 4: View and Manage Registrations\n" +
                        "Description: Admins can view and manage registrations for all events and sub-events, including sending notifications and updates.\n" +
                        "\n" +
                        "Actors: Admin\n" +
                        "\n" +
                        "Preconditions: Admin is logged into the system.\n" +
                        "\n" +
                        "Steps:\n" +
                        "\n" +
                        "Admin navigates to the registration management section.\n" +
                        "Admin views a list of registrations for a specific event or sub-event.\n" +
                        "Admin can filter registrations based on event, date, or participant details.\n" +
                        "Admin sends notifications or updates (e.g., event cancellation notices) to registered users.\n" +
                        "Postconditions: Registrations are managed, and notifications are sent as needed.\n" +
                        "\n" +
                        "Use Case 5: Send Notifications and Confirmations\n" +
                        "Description: System sends email confirmations upon successful registration and reminders or updates for upcoming events.\n" +
                        "\n" +
                        "Actors: System, User, Admin\n" +
                        "\n" +
                        "Preconditions: A user has registered for an event, or an admin needs to send a notification.\n" +
                        "\n" +
                        "Steps:\n" +
                        "\n" +
                        "Upon successful registration, the system sends a confirmation email to the user.\n" +
                        "Before the event, the system sends reminder emails to registered users.\n" +
                        "Admin can send mass emails for specific events or sub-events, such as cancellation notices, through the admin interface.\n" +
                        "Postconditions: Users receive necessary notifications and confirmations.",
                "develop a  SmartSchool Management System. this is a cutting-edge platform designed to streamline administrative processes, enhance communication, and improve overall student outcomes in educational institutions. By integrating essential features into a user-friendly interface, SmartSchool aims to empower schools, teachers, students, and parents alike",
                "Preciso de um sistema para gestÃ£o de veÃ­culos ,que permita cadastrar os veÃ­culos os da secretÃ¡ria de transportes que deve conter dados dos veÃ­culos como marca ,modelo ,placa ,ano e cor. AlÃ©m do controle do veÃ­culo precisa ter controle diÃ¡rio do motorista que usou o veÃ­culo , entÃ£o precisa de um cadastro para selecionar o veÃ­culo e motorista. preciso tambÃ©m de um cadastro de viagens com nome do usuÃ¡rio com telefone endereÃ§o , RG e local da viagem e horÃ¡rio da saÃ­da "}; // Add your app descriptions here

        appsList = new String[]{"Develop a candidate assessment tool that allows recruiters to create and manage assessments, track results, and evaluate candidates based on predefined criteria."};
        // Directory containing the JSON files of app descriptions
        String directoryPath = "/Users/user-0001/ZC/llm_output_parser/resources/Integration";
        // A fresh name per run matters because the CSV is opened with CREATE_NEW, which fails when
        // the file already exists.
        String outputFolder = EvalUtil.getFolderNameInDateTimeFormat();

        // Create output directory if it doesn't exist
        Path outputDir = Paths.get(directoryPath, outputFolder);
        // The folder must exist before the writer is opened, since newBufferedWriter does not
        // create parent directories.
        if (!Files.exists(outputDir)) {
            Files.createDirectories(outputDir);
        }

        // The resources below close in reverse order (walk stream, CSV writer, file writer), so
        // the CSV writer flushes into the still-open file writer. If opening throws, for example
        // because the file already exists, the outer catch logs it and no rows are written.
        Path outPutFilePath = Paths.get(directoryPath, outputFolder, "full_pipeline.csv");
        try (BufferedWriter writer = Files.newBufferedWriter(outPutFilePath,
                StandardOpenOption.CREATE_NEW,
                StandardOpenOption.WRITE);
                CSVWriter csvWriter = new CSVWriter(writer);
                Stream<Path> paths = Files.walk(Paths.get(directoryPath))) {
            // Write CSV headers
            csvWriter.writeNext(new String[]{"Domain", "User Prompt", "Use Cases", "App Schema",
                    "User Profiles", "PermissionSet DS", "BluePrints",
                    "BluePrint Processes", "Blueprint Resp", "Workflows", "Workflow Resp",
                    "UserPermissionSuccessCount", "UserPermissionFailureCount",
                    "BluePrintSuccessCount", "BluePrintFailureCount",
                    "WorkFlowSuccessCount", "WorkFlowFailureCount",
                    "UserPermissionSuggestions_Time", "UserPermissionPopulation_Time",
                    "BluePrintSuggestions_Time", "BluePrintPopulation_Time",
                    "WorkFlowSuggestions_Time", "WorkflowScript_Time", "WorkflowOverall_Time",
                    "App_Full_Pipeline_Time"
                    , "Overall Time taken JSON"
            });
            // Atomic counters are used because the forEach lambda can only capture effectively
            // final variables, yet the counts must change per description.
            AtomicInteger totalApps = new AtomicInteger();
            AtomicInteger failedApps = new AtomicInteger();
            // Sorting by full path fixes the processing order across runs, so rows appear grouped
            // by file in name order.
            paths.filter(Files::isRegularFile) // Filter only regular files (not directories)
                    .filter(file -> file.toString().endsWith(".json")) // Only .json files
                    .sorted()
                    .forEach(file -> {
                        // This per-file try lets an unreadable file or one that is not a JSON
                        // array of strings be logged and skipped without stopping the walk over
                        // the remaining files.
                        try {

                            // The file's base name becomes the Domain column for every description
                            // it contains; for example, "hr.json" yields "hr".
                            String fileNameWithoutExtension = EvalUtil.removeExtension(file.getFileName().toString());

                            // Read the content of the file as a JSON array
                            String content = new String(Files.readAllBytes(file));

                            // Declared outside the loop so the END log line can name the
                            // description just processed, even when its pipeline threw.
                            String appDescription = "";

                            // Parse the content as a JSON array
                            JSONArray jsonArray = new JSONArray(content);
                            // Iterate over each element in the array
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Get the app description for each entry in the array
                                appDescription = jsonArray.getString(i);

                                // A description whose pipeline throws is logged and produces no
                                // row; it is also not counted in totalApps, because the increment
                                // below is skipped.
                                try {
                                    // run the pipeline
                                    String[] row = runPipeline(fileNameWithoutExtension, appDescription, false);
                                    // Only the early-exit row from runPipeline has seven cells,
                                    // and its last cell is the failure marker, while a full row
                                    // has 26. A failed creation is still counted in totalApps and
                                    // still written.
                                    if (row.length == 7) {
                                        if (row[6].equals("APP_CREATION_FAILED")) {
                                            failedApps.getAndIncrement();
                                        }
                                    }
                                    totalApps.getAndIncrement();

                                    // Write a CSV row: domain, appDescription, and response content
                                    csvWriter.writeNext(row);
                                    // Flushing after every row keeps finished results on disk
                                    // during a long run. The one-second pause after it runs inside
                                    // the same try, so an interrupt is logged like any other
                                    // failure.
                                    csvWriter.flush();

                                    // Introduce a 1-second delay between each request
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    // The exception text and its stack trace are joined into one
                                    // log message rather than passed as a Throwable parameter.
                                    LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
                                }
                                // Runs after both success and failure, marking the end of each
                                // description in the log.
                                LOGGER.log(Level.INFO, "END ============= : {0}", appDescription);
                            }

                        } catch (Exception e) {
                            // Catches read and parse failures for a whole file; descriptions
                            // already processed from that file keep their rows.
                            LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
                        }
                    });

            // The totals row has 24 cells: the two labels, the two counts, and twenty empty
            // strings, against the 26 header columns. For example, 10 descriptions with 2 creation
            // failures writes "Total Apps","10","Failed Apps","2".
            csvWriter.writeNext(new String[]{"Total Apps", totalApps + "", "Failed Apps", failedApps + "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""});
            // This final flush pushes the totals row out before the writers close.
            csvWriter.flush();

        } catch (Exception e) {
            // Reached when the output file cannot be created or the directory walk itself fails;
            // per-file and per-description errors are handled inside the loop.
            LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
        }
    }

    /**
     * Builds an AppSchema named after the app and adds one FormSchema per form in the app's form
     * order, delegating each field to getField through getForm.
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
     * Converts each field in order, so the schema's field order matches the source form.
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
     * Underscores in the field name become spaces, so "due_date" becomes "due date"; the display
     * name is kept unchanged. The component type first comes from the field-type mapping and is
     * then overridden for small picklists and for lookups.
     */
    static FormField getField(Field field) {


        String fieldName = field.getFieldName().replaceAll("_", " ");
        Field.FieldType fieldType = field.getFieldType();
        FormField formField = new FormField(fieldName, field.getDisplayName(), fieldType,
                AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));

        // A picklist with at most two options becomes a radio component, and a multiselect
        // picklist with at most two options becomes checkboxes. For example, a PICKLIST with
        // options "Yes" and "No" becomes RADIO, while one with three options keeps the mapped
        // type. With null options, the mapped type is kept.
        if (fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
            formField.setValues(field.getPickListOptions());
            if (formField.getValues() != null && formField.getValues().size() <= 2
                    && fieldType == Field.FieldType.PICKLIST) {
                formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
            } else if (formField.getValues() != null && formField.getValues().size() <= 2
                    && fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
                formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
            }
        } else if (fieldType == Field.FieldType.LOOKUP) {
            // A lookup without reference info gets component type 1 and no referenced form.
            ReferenceInfo referenceInfo = field.getReferenceInfo();
            if (referenceInfo != null) {
                formField.setRefForm(referenceInfo.getRefFormName());
                formField.setRefFormField(referenceInfo.getDisplayFieldName());
                // ONE_TO_ONE and MANY_TO_ONE count as single relations and get type 12 with
                // manyRelation false. Every other reference type gets type 13 with manyRelation
                // true.
                boolean isSingleRelation = referenceInfo.getReferenceType()
                        .equals(ReferenceInfo.ReferenceType.ONE_TO_ONE)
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
     * Returns null rather than an empty list for null or empty input, so callers receive null as
     * "no previous use cases". Each element must be a JSONObject with title, description and
     * is_deleted, or the cast or getter throws.
     */
    private static List<UseCase> convertJSONArrayToUseCaseList(JSONArray oldUseCasesArray) {

        if (oldUseCasesArray == null || oldUseCasesArray.isEmpty()) {
            return null;
        }

        List<UseCase> oldUseCases = new ArrayList<>();
        oldUseCasesArray.forEach(usecaseItem -> {
            JSONObject useCaseObj = (JSONObject) usecaseItem;
            UseCase useCase = new UseCase(useCaseObj.getString(TITLE), useCaseObj.getString(DESCRIPTION),
                    useCaseObj.getBoolean(IS_DELETED));
            oldUseCases.add(useCase);
        });
        return oldUseCases;
    }

    /**
     * Returns either a seven-cell failure row when app creation gives no appLinkName, or a 26-cell
     * row laid out in the header's order: texts of each generated artifact, success and failure
     * counts, stage timings in seconds, total time, and the full timing JSON. useZCApp chooses
     * whether generation reads the created application's metadata or the schema rebuilt from it;
     * evaluate always passes false.
     */
    private static String[] runPipeline(String domain, String appDescription, boolean useZCApp) throws Exception {

        // Taken before any LLM call, so App_Full_Pipeline_Time covers use cases, schema, upload,
        // app creation and all population steps.
        long fullAppStartTime = System.currentTimeMillis();
        AIServiceMeta aiServiceMeta = new AIServiceMeta(
                AIConnectionUtil.getAccountId());

        LLMServiceHandler llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
        AppSchema appSchema = null;
        JSONObject timeTakenJSON = new JSONObject();
        long startTime = System.currentTimeMillis();

        // UseCases generation

        JSONArray oldUseCasesArray = new JSONArray();
        // The array is always empty here, so the converter returns null and this first call
        // requests three use cases with no earlier ones to avoid.
        AppUseCase appUsecase = llmServiceHandler.generateAppUseCases(appDescription, 3,
                convertJSONArrayToUseCaseList(oldUseCasesArray),
                null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());

        // regenerate usecases:
        AppUseCase regenUseCase1 = llmServiceHandler.generateAppUseCases(appDescription, 1,
                appUsecase.getUseCases(), null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
        // Each regeneration call passes the current list and asks for one more, and only its first
        // element is appended. If the first call returned three use cases, the list ends with
        // five. An empty regeneration result makes get(0) throw, and the whole description is
        // skipped.
        appUsecase.getUseCases().add(regenUseCase1.getUseCases().get(0));
        AppUseCase regenUseCase2 = llmServiceHandler.generateAppUseCases(appDescription, 1,
                appUsecase.getUseCases(), null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
        appUsecase.getUseCases().add(regenUseCase2.getUseCases().get(0));
        long endTime = System.currentTimeMillis();
        // Milliseconds are divided by 1000.0 to give fractional seconds; for example, 2350 ms is
        // stored as 2.35.
        timeTakenJSON.put("generateAppUseCases", (endTime - startTime) / 1000.0);

        // App Schema generation
        startTime = System.currentTimeMillis();

        LOGGER.log(Level.INFO, "App schema start : {0}", appDescription);

        // The schema is generated from the description plus the full, extended use-case list built
        // above.
        appSchema = llmServiceHandler.getAppSchema(appDescription, appUsecase.getUseCases(), null,
                null, null, null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());

        endTime = System.currentTimeMillis();
        timeTakenJSON.put("getAppSchema", (endTime - startTime) / 1000.0);

        // Sheet2App API for App Creation

        String metaFileName = updateAppToFile(appSchema);
        String clientId = "";
        String clientSecret = "";
        String refreshToken = "";
        String accountsUrl = "https://accounts.internal.example";
        String sheet2appCsezUrl = "https://sheet2app.internal.example/creatorUpload";

        startTime = System.currentTimeMillis();

        LOGGER.log(Level.INFO, "Sheep2App start metaFileName: {0}", metaFileName);
        // The OAuth access token is fetched right before the upload call, and the upload creates
        // the app from the meta file name returned by updateAppToFile. A successful response
        // carries appLinkName, which every later stage uses to find the app.
        JSONObject resp = Util.createUsingSheet2App(sheet2appCsezUrl, 
            Util.getOAuthAccessToken(clientId, clientSecret, refreshToken, accountsUrl),
            metaFileName, "user-0001", "10000001", "owner_portal01");
        endTime = System.currentTimeMillis();
        timeTakenJSON.put("sheet2app", (endTime - startTime) / 1000.0);
        
        LOGGER.log(Level.INFO, ">>>>>>>>>>>>Sheep2App Creation Response : {0}",
                resp);
        // Without appLinkName nothing else runs. The seven-cell row puts the meta file name and
        // the raw response where user profiles and the permission DS would go, and ends with the
        // marker that evaluate counts.
        if (!resp.has("appLinkName")) {
            return new String[]{
                domain,
                appDescription,
                appUsecase.getUseCases().toString(),
                appSchema.toJSON().toString(),
                metaFileName,
                resp.toString(),
                "APP_CREATION_FAILED"
            };
        }
        String appLinkName = resp.getString("appLinkName");
        timeTakenJSON.put("sheet2app", (endTime - startTime) / 1000.0);

        ZCApplication appMeta = null;

        // When useZCApp is false, the LLM's draft schema is replaced by one built from the created
        // application, so permissions, blueprints and workflows are generated against the forms
        // and fields the app actually has.
        if (useZCApp) {
            appMeta = ComponentDraftUtil.getApp(appLinkName);
        } else {
            appMeta = ComponentDraftUtil.getApp(appLinkName);
            appSchema = LLMServiceHandlerImpl.createAppSchema(appMeta, false);
        }

        // The numeric id is needed by the workflow import, while the blueprint and permission
        // steps look the app up again by link name.
        Long appId = appMeta.getApplicationId();

        // UserPermission generation and population

        LOGGER.log(Level.INFO, ">>>>>>>>>>>>UserProfile start");
        startTime = System.currentTimeMillis();
        List<UserProfile> userProfiles = new ArrayList<>();
        JSONObject userPermission = new JSONObject();
        // Profiles and permission sets are generated only when useZCApp is false; otherwise both
        // keep their empty initial values.
        if (!useZCApp) {
            userProfiles = llmServiceHandler.getUserProfiles(appSchema, appDescription, null, null);
            userPermission = getUserPermissionDS(llmServiceHandler, appSchema, appMeta, userProfiles, appDescription,
                    useZCApp);
        }

        endTime = System.currentTimeMillis();
        timeTakenJSON.put("generateUserPermissionTime", (endTime - startTime) / 1000.0);

        startTime = System.currentTimeMillis();
        // getUserPermissionDS always sets "ds", to an empty string if generation failed, so
        // validation still runs and its result decides the permission counts.
        String userPermissionDS = userPermission.get("ds").toString();
        // Success means the import of the permission DS into the created app finished without an
        // exception. The row then reports the profile count minus two, split by this flag. For
        // example, five profiles give "3","0" on success and "0","3" on failure.
        boolean isUserPermissionPopulated = validatePermissionDS(appLinkName, userPermissionDS, AppDSOperations.DSAction.IMPORTDS);
        endTime = System.currentTimeMillis();
        timeTakenJSON.put("UserPermissionPopulationTime", (endTime - startTime) / 1000.0);

        LOGGER.log(Level.INFO, "UserProfile end>>>>>>>>>>>>");

        // BluePrint generation and population

        LOGGER.log(Level.INFO, ">>>>>>>>>>>>BluePrint generation start");
        startTime = System.currentTimeMillis();
        List<BluePrint> bluePrints;
        List<BlueprintStateMachine> bluePrintProcesses;
        // Both branches produce one state-machine process per suggested blueprint; only the source
        // of the suggestions differs.
        if (useZCApp) {
            bluePrints = llmServiceHandler.generatePossibleBluePrints(appMeta, null, null);
            bluePrintProcesses = getBluePrintProcesses(llmServiceHandler, appSchema, appMeta, bluePrints, useZCApp);
        } else {
            bluePrints = llmServiceHandler.generatePossibleBluePrints(appSchema, null, null);
            bluePrintProcesses = getBluePrintProcesses(llmServiceHandler, appSchema, appMeta, bluePrints, useZCApp);
        }

        endTime = System.currentTimeMillis();
        timeTakenJSON.put("generatePossibleBluePrintsTime", (endTime - startTime) / 1000.0);
        LOGGER.log(Level.INFO, "BluePrint generation end>>>>>>>>>>>>");

        LOGGER.log(Level.INFO, ">>>>>>>>>>>>BluePrint population start");
        startTime = System.currentTimeMillis();
        // The response gets successCount and failureCount only if the import reached analysis.
        // Otherwise it stays empty, opt returns null, and the row cells read "null".
        JSONObject blueprintUpdateResp = updateBluePrintDS(appLinkName, bluePrintProcesses);
        endTime = System.currentTimeMillis();
        timeTakenJSON.put("blueprintPopulationTime", (endTime - startTime) / 1000.0);
        LOGGER.log(Level.INFO, "BluePrint population end>>>>>>>>>>>>");

        // Workflows generation and population
        LOGGER.log(Level.INFO, ">>>>>>>>>>>>Workflow generation start");
        // Workflow timings are kept in their own JSON, which also collects per-workflow script
        // times keyed by title and the import time under "population". The whole JSON is later
        // nested under "Workflow" in the overall timing JSON.
        JSONObject workflowTimeTakenJSON = new JSONObject();
        long workflowStartTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
        List<Workflow> workflows;
        if (useZCApp) {
            workflows = llmServiceHandler.generateWorkflows(appMeta, appDescription, null, null, 4);
        } else {
            workflows = llmServiceHandler.generateWorkflows(appSchema, appDescription, null, null, 4);
        }
        endTime = System.currentTimeMillis();
        workflowTimeTakenJSON.put("workflowSuggestionsTime", (endTime - startTime) / 1000.0);
        LOGGER.log(Level.INFO, "Workflow Generation end>>>>>>>>>>>>");

        LOGGER.log(Level.INFO, ">>>>>>>>>>>>Workflow Population start");
        startTime = System.currentTimeMillis();
        // Passes the timing JSON so updateWorkflowDS can add its per-workflow and population
        // timings to the same object.
        JSONObject workflowUpdateResp = updateWorkflowDS(appLinkName, appId, workflows, workflowTimeTakenJSON);
        endTime = System.currentTimeMillis();
        // workflowScriptTime covers script generation and the import together; workflowTime also
        // includes the suggestion call.
        workflowTimeTakenJSON.put("workflowScriptTime", (endTime - startTime) / 1000.0);
        long workflowEndTime = System.currentTimeMillis();
        // The three workflow timing cells in the returned row are read from this JSON with opt, so
        // a missing key yields "null" rather than an exception.
        workflowTimeTakenJSON.put("workflowTime", (workflowEndTime - workflowStartTime) / 1000.0);
        timeTakenJSON.put("Workflow", workflowTimeTakenJSON);
        LOGGER.log(Level.INFO, "Workflow Population end>>>>>>>>>>>>");

        // Build the CSV row
        return new String[]{domain,
            appDescription,
            appUsecase.getUseCases().toString(),
            appSchema.toJSON().toString(),
            userProfiles.toString(),
            userPermission.toString(), bluePrints.toString(),
            bluePrintProcesses.toString(), blueprintUpdateResp.toString(),
            workflows.toString(), workflowUpdateResp.toString(),
            isUserPermissionPopulated ? "" + (userProfiles.size() - 2) : "0",
            isUserPermissionPopulated ? "0" : "" + (userProfiles.size() - 2),
            "" + (blueprintUpdateResp.opt("successCount")),
            "" + (blueprintUpdateResp.opt("failureCount")),
            "" + (workflowUpdateResp.opt("successCount")),
            "" + (workflowUpdateResp.opt("failureCount")),
            "" + timeTakenJSON.get("generateUserPermissionTime"),
            "" + timeTakenJSON.get("UserPermissionPopulationTime"),
            "" + timeTakenJSON.get("generatePossibleBluePrintsTime"),
            "" + timeTakenJSON.get("blueprintPopulationTime"),
            "" + (workflowTimeTakenJSON.opt("workflowSuggestionsTime")),
            "" + (workflowTimeTakenJSON.opt("workflowScriptTime")),
            "" + (workflowTimeTakenJSON.opt("workflowTime")),
            "" + ((System.currentTimeMillis() - fullAppStartTime) / 1000.0),
            timeTakenJSON.toString()
        };
    }

    /**
     * Makes one generateBluePrintProcess call per blueprint, passing the blueprint's related form.
     * The first exception stops the loop, and the processes already built are returned, so the
     * list can be shorter than the suggestions.
     */
    private static List<BlueprintStateMachine> getBluePrintProcesses(LLMServiceHandler llmServiceHandler, AppSchema appSchema,
            ZCApplication appMeta, List<BluePrint> bluePrints, boolean useZCApp) {
        List<BlueprintStateMachine> bluePrintProcess = new ArrayList<>();
        try {
            for (BluePrint bluePrint : bluePrints) {
                if (useZCApp) {
                    bluePrintProcess
                            .add(llmServiceHandler.generateBluePrintProcess(appMeta, bluePrint.getRelatedForm(), bluePrint, null, null));
                } else {
                    bluePrintProcess
                            .add(llmServiceHandler.generateBluePrintProcess(appMeta, bluePrint.getRelatedForm(), bluePrint, null, null));
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception on getBluePrintProcesses", e);
        }

        LOGGER.log(Level.SEVERE, "BluePrint count: {0}", bluePrintProcess.size());

        return bluePrintProcess;
    }

    /**
     * Works in two phases. For each process it loads the form bean by space id, app link name and
     * form name, creates a blueprint with the process's stage names on that form, and adds the
     * generated bean to one WorkflowDSMeta. It then imports that meta into the app in one call.
     * Any failure leaves the returned JSON without counts.
     */
    private static JSONObject updateBluePrintDS(String appName, List<BlueprintStateMachine> bluePrints) {
        JSONObject workFlowsResp = new JSONObject();

        try {
            WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
            for (BlueprintStateMachine bluePrint : bluePrints) {
                // Get form bean
                FormBean formBean = BeanCreationUtil.getFormBean(AppCreatorUtil.getZohoSpaceId().toString(), appName, bluePrint.getFormName(), null, true);

                // The stages must be created on the form before the import, because the imported
                // blueprint bean refers to them by name.
                BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
                blueprintBuilder.createBlueprintWithStages(formBean, bluePrint.getStageNames());

                // Add blue print to workflow meta
                workflowDSMeta.addBlueprint(bluePrint.generateBluePrintBean());
            }

            // Import
            try {
                // The app is looked up again by link name because the import needs the numeric
                // application id, which this method is not given.
                ZCApplication appMeta = ComponentDraftUtil.getApp(appName);
                Long appId = appMeta.getApplicationId();
                HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId,
                                AppDSOperations.DSAction.IMPORTDS, false); // may throw exceptions
                // Zero is passed because blueprints have no separate script step whose failures
                // would add to the import failure count.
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
     * Each workflow's action script is generated first, then its bean is added to one
     * WorkflowDSMeta, and the whole set is imported in one call. A workflow whose script
     * generation throws is still added to the meta; the failure is counted in
     * workflowScriptNullCount and also recorded under "failures".
     */
    private static JSONObject updateWorkflowDS(String appLinkName, Long appId, List<Workflow> workflows,
            JSONObject workflowTimeTakenJSON) {
        JSONObject workFlowsResp = new JSONObject();
        try {
            // set script and ds
            WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
            int workflowScriptNullCount = 0;
            for (Workflow workflow : workflows) {
                long startTime = System.currentTimeMillis();
                try {
                    AIWorkflowUtil.setWorkflowAction(appLinkName, workflow);
                } catch (Exception e) {    
                    workflowScriptNullCount++;
                    JSONArray failureReasons = new JSONArray();
                    JSONObject failureDetail = new JSONObject();
                    // JSONObject.append stores each one-element array as a new entry. After two
                    // script failures, "failures" is [[{...}],[{...}]], and analyseWorkflowResults
                    // later appends the import failures as a further inner array.
                    failureDetail.put("workflow", workflow.toString());     
                    failureDetail.put("reason", e.getMessage());
                    failureReasons.put(failureDetail);
                    workFlowsResp.append("failures", failureReasons);
                    LOGGER.log(Level.SEVERE, "Exception on Workflow Script Generation::", e);
                }
                long endTime = System.currentTimeMillis();
                // Timings are keyed by workflow title, so two workflows with the same title keep
                // only the later time.
                workflowTimeTakenJSON.put(workflow.getWorkflowTitle(), (endTime - startTime) / 1000.0);
                // Only the exact type "Form Workflow" is added as a form workflow; any other type
                // string is added as a schedule.
                if (workflow.getWorkflowType().equals("Form Workflow")) {
                    workflowDSMeta.addFormWorkflow(workflow.getWorkflowBean());
                } else {
                    workflowDSMeta.addSchedule(workflow.getWorkflowBean());
                }
            }

            try {
                long startTime = System.currentTimeMillis();
                // The import result map is what analyseWorkflowResults reads; if the import
                // throws, the response holds only the script failures, with no counts.
                HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId,
                        AppDSOperations.DSAction.IMPORTDS, false); // may throw exceptions
                long endTime = System.currentTimeMillis();
                workflowTimeTakenJSON.put("population", (endTime - startTime) / 1000.0);
                analyseWorkflowResults(workflowsAndBlueprint, workFlowsResp, workflowScriptNullCount);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception on DS Import", e);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception on script and ds generation: ", e);
        }

        return workFlowsResp;
    }

    /**
     * Expects the import result to hold a List under "succeededWorkflows" and a HashMap under
     * "failedWorkflows". Script failures are added to the failure count; for example, two import
     * failures plus one script failure give failureCount 3. "success" stores the succeeded list
     * itself.
     */
    private static void analyseWorkflowResults(HashMap workflowsAndBlueprint, JSONObject workFlowsResp, int workflowScriptNullCount) {

        List succeededWorkflows = (List) workflowsAndBlueprint.get("succeededWorkflows");
        HashMap failureMap = (HashMap) workflowsAndBlueprint.get("failedWorkflows");

        workFlowsResp.put("successCount", succeededWorkflows.size());
        workFlowsResp.put("failureCount", failureMap.size() + workflowScriptNullCount);
        JSONArray failureReasons = getFailureReasons(failureMap);
        workFlowsResp.append("failures", failureReasons);

        workFlowsResp.put("success", workflowsAndBlueprint.get("succeededWorkflows"));
    }

    /**
     * Each map value is treated as an Exception and logged with its stack trace. Parser
     * NoViableAltException failures also record the rejected input as "ds" and the grammar
     * decision description as the reason. Every other type records only its message, which may be
     * absent from the JSON when the message is null.
     */
    private static JSONArray getFailureReasons(HashMap failureMap) {
        JSONArray failureReasons = new JSONArray();
        for (Object exception : failureMap.values()) {
            LOGGER.log(Level.SEVERE, "Exception in workflow/blueprint generation", (Exception) exception);
            JSONObject failureDetail = new JSONObject();

            if (exception instanceof NoViableAltException) {
                failureDetail.put("ds", ((NoViableAltException) exception).input);
                failureDetail.put("reason", ((NoViableAltException) exception).grammarDecisionDescription);

            } else if (exception instanceof NonSequenceOrCollectionException) {
                failureDetail.put("reason", ((NonSequenceOrCollectionException) exception).getMessage());

            } else if (exception instanceof PopulateException) {
                failureDetail.put("reason", ((PopulateException) exception).getMessage());
            } else {
                failureDetail.put("reason", ((Exception) exception).getMessage());
            }
            failureReasons.put(failureDetail);
        }

        return failureReasons;
    }

    /**
     * Imports the permission DS string into the app under the permissions DS name, using a
     * single-app processor context, and reports success as a boolean. Any exception from lookup,
     * bean creation or execution is logged and turned into false.
     */
    private static boolean validatePermissionDS(String appLinkName, String permissionDS, AppDSOperations.DSAction dsAction) throws Exception {
        try {
            ZCApplication zcApp = ComponentDraftUtil.getApp(appLinkName);
            DelugeAppBean appbean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId() + "", zcApp);

            AppDSContext dsContext = new AppDSContext(appbean, dsAction);
            DSZipMetaEntity dsZipMetaEntity = new DSZipMetaEntity();
            // The DS text is stored under the permissions DS entry of the zip meta's string map;
            // that entry is the only content this context gives the processor to import.
            dsZipMetaEntity.getDsMetaString().put(AppDSOperations.DSNames.PERMISSIONS_DS.getDsName(), permissionDS);
            dsContext.dSZipMetaEntity = dsZipMetaEntity;

            MultiAppDSProcessor.getInstance(List.of(dsContext), dsAction).execute();

            return true;
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in permission ds validation", e);
        }
        return false;
    }

    /**
     * Portal users are filtered out before permission sets are requested, so they get no entry.
     * The result maps each profile name to [description, [{key: permissionSetJSON}, ...]], where
     * each key is the string half of a permission pair, and "ds" holds the combined DS text.
     * Profiles with the same name overwrite each other.
     */
    private static JSONObject getUserPermissionDS(LLMServiceHandler llmServiceHandler, AppSchema appSchema,
            ZCApplication appMeta, List<UserProfile> userProfiles, String appDescription, boolean useZCApp) {

        JSONObject profilePermissionJSON = new JSONObject();
        StringBuilder ds = new StringBuilder();
        try {

            List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> permissionSets = null;
            if (useZCApp) {
                permissionSets = llmServiceHandler.getPermissionSets(appMeta,
                        userProfiles.stream()
                                .filter(userProfile -> !(userProfile.isPortalUser()))
                                .collect(Collectors.toList()),
                        appDescription, null, null);
            } else {
                permissionSets = llmServiceHandler.getPermissionSets(appMeta,
                        userProfiles.stream()
                                .filter(userProfile -> !(userProfile.isPortalUser()))
                                .collect(Collectors.toList()),
                        appDescription, null, null);
            }
            // create ds

            for (Pair<UserProfile, List<Pair<String, PermissionSet>>> userProfilePermissions : permissionSets) {
                UserProfile userProfile = userProfilePermissions.getLeft();
                JSONArray appPermissions = new JSONArray();
                List<Pair<String, PermissionSet>> permissions = userProfilePermissions.getRight();
                for (Pair<String, PermissionSet> appPermission : permissions) {
                    JSONObject formPermission = new JSONObject();
                    PermissionSet permissionSet = appPermission.getRight();
                    formPermission.put(appPermission.getLeft(), permissionSet.toJSON());
                    appPermissions.put(formPermission);
                }
                JSONArray profileInfo = new JSONArray();
                profileInfo.put(userProfile.getProfileDescription());
                profileInfo.put(appPermissions);
                profilePermissionJSON.put(userProfile.getProfileName(), profileInfo);
            }

            // The DS text is built from the full permission-set list in one call. If anything
            // above throws, it is skipped and "ds" is set to an empty string below.
            ds.append(UserProfile.getUserProfileDS(permissionSets));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception on getBluePrintProcesses", e);
        }
        // Set outside the try so the caller can always read "ds", even after a failure.
        profilePermissionJSON.put("ds", ds.toString());
        return profilePermissionJSON;
    }

    /**
     * Gets a generated file name with the "createaiapp" prefix, uploads the schema JSON to file
     * storage under that name, and returns the name for the app-creation call. It returns null if
     * naming or uploading throws, and that null is then passed on to the upload request.
     */
    public static String updateAppToFile(AppSchema appSchema) {

        try {
            String fileName = AIFilesUtil.getStratusFileName("createaiapp");
            AIFileService aifileService = AIFileService.getInstance(fileName);

            JSONObject AppMeta = appSchema.toJSON();

            aifileService.uploadAppMetaFileInStratus(AppMeta);
            return fileName;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
        }

        return null;
    }

}
