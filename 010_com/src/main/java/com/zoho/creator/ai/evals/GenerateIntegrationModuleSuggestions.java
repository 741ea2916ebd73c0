/*
 * Runs a batch evaluation that sends each hard-coded app description through an LLM pipeline and
 * writes the results as rows of a CSV file. evaluate creates a folder named from the current date
 * and time, writes a header, then calls runPipeline for every description. runPipeline generates
 * use cases, builds an app schema from them, and requests integration module suggestions three
 * times. getApp, getForm and getField convert an App bean into an AppSchema form by form and field
 * by field. convertJSONArrayToUseCaseList turns use-case JSON into UseCase beans for the
 * generation call.
 */
package com.zoho.creator.ai.evals;

import com.opencsv.CSVWriter;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIConstants;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.LLMServiceHandler;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;
import com.zoho.llm_interface.bean.IntegrationModuleSuggestion;
import com.zoho.llm_interface.bean.ReferenceInfo;
import com.zoho.llm_interface.evals.EvalUtil;
import com.zoho.llm_interface.util.Util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateIntegrationModuleSuggestions {

    private static final Logger LOGGER = Logger.getLogger(GenerateIntegrationModuleSuggestions.class.getName());
    /**
     * JSON keys read from each use-case object in convertJSONArrayToUseCaseList.
     */
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String IS_DELETED = "is_deleted";

    /**
     * Writes one CSV row per description, logging and skipping any description whose pipeline
     * fails so the rest of the batch still runs. Errors while creating the output folder propagate
     * as IOException, but errors opening or writing the CSV are only logged and the method returns
     * normally.
     */
    public static void evaluate(String[] args) throws IOException  {

        String[] appsList = {"develop a  SmartSchool Management System. this is a cutting-edge platform designed to streamline administrative processes, enhance communication, and improve overall student outcomes in educational institutions. By integrating essential features into a user-friendly interface, SmartSchool aims to empower schools, teachers, students, and parents alike",
                "Preciso de um sistema para gest\u00c3\u00a3o de ve\u00c3\u00adculos ,que permita cadastrar os ve\u00c3\u00adculos os da secret\u00c3\u00a1ria de transportes que deve conter dados dos ve\u00c3\u00adculos como marca ,modelo ,placa ,ano e cor. Al\u00c3\u00a9m do controle do ve\u00c3\u00adculo precisa ter controle di\u00c3\u00a1rio do motorista que usou o ve\u00c3\u00adculo , ent\u00c3\u00a3o precisa de um cadastro para selecionar o ve\u00c3\u00adculo e motorista. preciso tamb\u00c3\u00a9m de um cadastro de viagens com nome do usu\u00c3\u00a1rio com telefone endere\u00c3\u00a7o , RG e local da viagem e hor\u00c3\u00a1rio da sa\u00c3\u00adda ",
                "I want to create a portal for my clients where they would be able to view invoices, make payments, expenses made for them, create tickets to log complaints or issues, view their projects process and communicate with us using sales iq",
                "Desenvolver um aplicativo de f\u00c3\u00a1cil manuseio para fins de controle de entrada e sa\u00c3\u00adda de valores, em que algumas op\u00c3\u00a7\u00c3\u00b5es ser\u00c3\u00a3o multiplicados por 0,25 centavos e 0,01 centavo. logo ap\u00c3\u00b3s essa opera\u00c3\u00a7\u00c3\u00a3o um valor se diminuir pelo outro e o valor restante ser multiplicado por x30 para o colaborador.",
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
                "DEVELOP a erp for modular furniture with product entry then order entry then bom generation then po generation material in and material out finished good inventory and raw material inventory"
        };

        // Descriptions here are grouped by the domain comments (sales and marketing, HR, project
        // management), and this array is the one the loop below iterates.
        appsList = new String[] {//Sales and marketing
                "generate an application for blood donation that allows users to register as donors, find nearby blood donation camps",
                "Develop a quotation management application that enables the creation and delivery of customized quotes to potential clients based on their unique requirements, thereby optimising the sales process.",
                "Design a commission calculator application that allows sales professionals to input their sales data and automatically calculate commissions based on customizable commission structures, helping users track earnings and optimize their sales strategies effectively. ",
                "Develop a commission calculator application that seamlessly integrates with CRM systems to pull sales data automatically, enabling sales teams to calculate commissions in real-time based on predefined commission structures, while providing insights into performance metrics and earnings potential.",
                "Create a lead nurturing application that pulls potential client data from Zoho CRM to automate personalized email campaigns and track engagement metrics.",
                "Build a customer feedback application that collects and analyses feedback from clients, allowing businesses to improve their services based on client insights.",
                "Design an invoice management system that retrieves client information from Zoho CRM to generate and send invoices, track payments, and manage billing history.",
                "Create a sales forecasting application that uses historical sales data to predict future sales trends and help sales teams strategize effectively.",
                "Create a contract management application that integrates with Zoho CRM to streamline the creation, approval, and storage of client contracts, ensuring compliance and easy access.",
                "Develop a case management system that connects with Zoho CRM to streamline the handling of customer support cases, allowing agents to track case status and resolution times using the Cases module.",
                "Build a contact management application that enhances client interactions, enabling personalized communication and relationship building through organized contact data.",
                "Create a product catalogue management tool that allows sales teams to access product information easily, pricing, and availability when engaging with clients.",
                "Build a vendor management application to streamline vendor communications, track performance, and manage contracts effectively.",
                //HR
                "Create an application for the Festival gift distribution process across Employees from Zoho People.",
                "Create an application for the Employee on-boarding process and document management for Zoho people Employees",
                "Create feedback management application for employees that facilitates real-time feedback collection, performance evaluations, and anonymous surveys, fostering a culture of continuous improvement and open communication within the organization.",
                "Develop a performance management system that pulls employee data from Zoho People to facilitate goal setting, performance reviews, and feedback collection in a user-friendly interface.",
                "Create a training management tool that schedules, tracks, and evaluates employee training programs, ensuring compliance and skill development.",
                "Create an application for the Hiring process to apply for jobs, review and approve the requests, and Schedule the follow-up interview process.Here, Job openings can be referred from Zoho Recruit.",
                "Develop a candidate assessment tool that allows recruiters to create and manage assessments, track results, and evaluate candidates based on predefined criteria.",
                //Project Management
                "Develop a compliance tracking application for projects that enables teams to monitor regulatory requirements, manage compliance documentation, and automate reporting processes.",
                "Create a project budgeting tool that pulls data from project plans to track expenses, manage budgets, and generate financial reports for stakeholders.",
                "Design a task automation application that integrates with project management workflows to automate repetitive tasks, send notifications, and streamline processes.",
                "Develop a project risk management system that identifies potential risks, tracks mitigation strategies, and provides alerts to project managers.",
                "Build a resource management application that integrates with project data to optimize resource allocation, track availability, and manage workloads effectively.",
                "Create a client feedback portal that allows users to submit feedback on projects and report bugs, facilitating communication and improving overall project quality."
        };
        // Base directory under which each run gets its own subfolder.
        String directoryPath = "/Users/user-0001/source/llm_output_parser/resources/";

        // Generate folder name in date-time format
        String outputFolder = EvalUtil.getFolderNameInDateTimeFormat();
        // Each run writes into a subfolder named from the current date and time, so runs at
        // different times land in separate folders.
        Path outputDir = Paths.get(directoryPath, outputFolder);

        // createDirectories also creates missing parents; it sits outside the try, so a failure
        // here leaves the method as an IOException.
        if (!Files.exists(outputDir)) {
            Files.createDirectories(outputDir);
        }
        Path outPutFilePath = Paths.get(directoryPath, outputFolder, "full_pipeline.csv");
        // CREATE_NEW makes the open fail if full_pipeline.csv already exists in the folder; the
        // outer catch then logs the error and no rows are written.
        try (BufferedWriter writer = Files.newBufferedWriter(outPutFilePath, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
             CSVWriter csvWriter = new CSVWriter(writer);
             Stream<Path> paths = Files.walk(Paths.get(directoryPath))) {

            // Header columns line up with the six-element array returned by runPipeline.
            csvWriter.writeNext(new String[]{"Prompt", "App Schema", "Forms", "Integration Suggestions Top 1", "Top 2", "Top 3"});

            for (String appDescription : appsList) {
                String fileNameWithoutExtension = EvalUtil.removeExtension(appDescription);
                // Per-description handler: a failure is logged and the loop continues with the
                // next description.
                try {
                    String openAIApiKey = "";
                    // The same description fills both the description and existing-app parameters.
                    String[] row = runPipeline(openAIApiKey, appDescription, appDescription);
                    csvWriter.writeNext(row);
                    // Flushing after every row keeps completed rows on disk even if a later
                    // description fails or the run is stopped.
                    csvWriter.flush();
                    // One-second pause between descriptions spaces out successive pipeline runs.
                    Thread.sleep(1_000);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
                }
                // Logged whether the description succeeded or failed, marking the end of its
                // processing.
                LOGGER.log(Level.INFO, "END ============= : {0}", appDescription);
            }
        } catch (Exception e) {
            // Reached for failures outside the per-description handler, such as opening the output
            // file. The error is logged and not rethrown.
            LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
        }
    }


    /**
     * Converts an App bean into an AppSchema by turning each form into a FormSchema and adding the
     * forms in the order getForms returns them.
     */
    static AppSchema getApp(App app) {
        // Build the app schema from the app's forms
        AppSchema appSchema = new AppSchema(app.getAppName());
        app.getForms().forEach(form->{
            FormSchema formSchema = getForm(form);
            appSchema.addForm(formSchema);
        });

        return appSchema;
    }

    /**
     * Maps each field through getField, keeping field order, and wraps the list with the form's
     * name and display name.
     */
    static FormSchema getForm (Form form) {
        List<FormField> formFields = new ArrayList<>();
        form.getFields().forEach(field->{
            FormField formField = getField(field);
            formFields.add(formField);
        });
        FormSchema formSchema = new FormSchema(form.getFormName(), form.getDisplayName(), formFields);
        return formSchema;
    }

    /**
     * Builds a FormField whose component type starts as the default for its field type. Small
     * picklists and lookups then get a different component type.
     */
    static FormField getField (Field field) {
        // Underscores become spaces. For example, student_roll_no becomes "student roll no". The
        // underscore has no special regex meaning, so replaceAll matches it literally.
        String fieldName = field.getFieldName().replaceAll("_", " ");
        Field.FieldType fieldType = field.getFieldType();
        FormField formField = new FormField(fieldName, field.getDisplayName(), fieldType,
                AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));
        // Picklists with at most two options switch to radio (single select) or check boxes (multi
        // select). With three or more options, or null options, the default component type stays.
        // For example, a PICKLIST with options Yes and No becomes RADIO, while one with Low,
        // Medium and High keeps its default.
        if(fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
            formField.setValues(field.getPickListOptions());
            if (formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.PICKLIST) {
                formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
            } else if (formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
                formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
            }
        } else if (fieldType == Field.FieldType.LOOKUP) {
            // A lookup without reference info falls through to component type 1 below.
            ReferenceInfo referenceInfo = field.getReferenceInfo();
            if (referenceInfo!= null) {
                formField.setRefForm(referenceInfo.getRefFormName());
                formField.setRefFormField(referenceInfo.getDisplayFieldName());
                // ONE_TO_ONE and MANY_TO_ONE count as single relations; every other reference type
                // marks the field as a many relation. Single relations get component type 12 and
                // the rest get 13.
                boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE) ||
                        referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
                formField.setManyRelation(!isSingleRelation);
                if(isSingleRelation) {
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
     * Returns null rather than an empty list for a null or empty array, so callers receive null
     * when there are no prior use cases. Each element must be a JSONObject with title, description
     * and is_deleted keys. A missing key or a value of the wrong type makes org.json throw a
     * JSONException, which stops the conversion.
     */
    private static List<UseCase> convertJSONArrayToUseCaseList(JSONArray oldUseCasesArray) {

        if(oldUseCasesArray == null || oldUseCasesArray.isEmpty()) {
            return null;
        }
        List<UseCase> oldUseCases = new ArrayList<>();
        oldUseCasesArray.forEach(usecaseItem -> {
            JSONObject useCaseObj = (JSONObject) usecaseItem;
            UseCase useCase = new UseCase(useCaseObj.getString(TITLE), useCaseObj.getString(DESCRIPTION), useCaseObj.getBoolean(IS_DELETED));
            oldUseCases.add(useCase);
        });
        return oldUseCases;

    }

    /**
     * Runs the full chain for one description and returns a CSV row: the description, the app
     * schema JSON, the comma-joined form names and the three suggestion lists. Any exception from
     * the LLM calls propagates to evaluate, which logs it and writes no row.
     */
    private static String[] runPipeline(String openAIApiKey, String appDescription, String existingApp) throws Exception {

        // The handler is built for the current account, and every LLM call in this method goes
        // through it.
        AIServiceMeta aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
        LLMServiceHandler llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);

        //convert old use cases json array to list of use cases
        JSONArray oldUseCasesArray = new JSONArray();
        // Generate 3 use cases
        AppUseCase appUsecase = llmServiceHandler.generateAppUseCases(appDescription, 3, convertJSONArrayToUseCaseList(oldUseCasesArray), null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());

        // Generate more use cases based on the initial 3
        AppUseCase regenUseCase1 = llmServiceHandler.generateAppUseCases(appDescription, 1, appUsecase.getUseCases(), null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
        // The first call asked for three use cases with null prior use cases, because the empty
        // array converts to null. Each regeneration passes the current list as prior use cases,
        // asks for one more and appends the first entry returned, so three initial use cases grow
        // to five. An empty regeneration result makes get(0) throw.
        appUsecase.getUseCases().add(regenUseCase1.getUseCases().get(0));
        AppUseCase regenUseCase2 = llmServiceHandler.generateAppUseCases(appDescription, 1, appUsecase.getUseCases(), null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
        appUsecase.getUseCases().add(regenUseCase2.getUseCases().get(0));
        // The schema generation below uses the description together with the accumulated use
        // cases.
        LOGGER.log(Level.INFO, "App schema start : {0}", appDescription);
        System.nanoTime();
        // Generate app schema based on appDescription, list of use cases
        AppSchema appSchema = llmServiceHandler.getAppSchema(appDescription, appUsecase.getUseCases(), null, null, null, null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
        appSchema.getForms();
        // Form names are joined with a comma and space. For example, forms Students and Courses
        // give "Students, Courses".
        String formNames = appSchema.getForms().stream().map(FormSchema::getFormName).collect(Collectors.joining(", "));
        // Suggestions are requested three times, with the last argument set to 1, 2 and 3, to fill
        // the Top 1, Top 2 and Top 3 columns; each request is a separate handler call.
        List<IntegrationModuleSuggestion> integrationModuleSuggestions =  llmServiceHandler.getIntegrationModuleSuggestions(appDescription, appSchema, 1);
        List<IntegrationModuleSuggestion> integrationModuleSuggestionsTop2 =  llmServiceHandler.getIntegrationModuleSuggestions(appDescription, appSchema, 2);
        List<IntegrationModuleSuggestion> integrationModuleSuggestionsTop3 =  llmServiceHandler.getIntegrationModuleSuggestions(appDescription, appSchema, 3);
        // Element order must match the header written in evaluate. The schema goes out as JSON
        // text and the suggestion lists go out through their toString.
        return new String[]{appDescription, appSchema.toJSON().toString(), formNames, integrationModuleSuggestions.toString(), integrationModuleSuggestionsTop2.toString(), integrationModuleSuggestionsTop3.toString()};
    }


}
