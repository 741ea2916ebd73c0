/*
 * Runs an evaluation pipeline over app descriptions read from JSON files and records each run as
 * one CSV row. evaluateRolesAndPermissions walks a resource directory, takes up to three
 * descriptions from each JSON array and hands each one to runPipeline. runPipeline asks
 * LLMServiceHandler for use cases, an app schema and sample form data, times the schema and data
 * steps, and returns the nine cells that match the header. getApp, getForm and getField map App,
 * Form and Field beans into AppSchema, FormSchema and FormField, while the JSON helpers turn use
 * cases and schemas into text for CSV cells and error logs.
 */
package com.zoho.creator.ai.evals;

import com.opencsv.CSVWriter;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIConstants;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.LLMMetaConverter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateApp {
    private static final Logger LOGGER = Logger.getLogger(GenerateApp.class.getName());

    /**
     * JSON keys shared by the use-case converters; convertJSONArrayToUseCaseList also reads
     * IS_DELETED.
     */
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String IS_DELETED = "is_deleted";

    /**
     * The args parameter is not read; the input directory and the output location are fixed in the
     * body.
     */
    public static void evaluateRolesAndPermissions(String[] args) throws IOException {
        String directoryPath = "/Users/example-user/source/llm_output_parser/resources/";
        // Each run writes into a new folder named from the current date and time, so earlier
        // results are not overwritten.
        String outputFolder = EvalUtil.getFolderNameInDateTimeFormat();
        Path outputDir = Paths.get(directoryPath, outputFolder);
        if (!Files.exists(outputDir)) {
            Files.createDirectories(outputDir);
        }
        Path outPutFilePath = Paths.get(directoryPath, outputFolder, "full_pipeline.csv");
        AtomicInteger i = new AtomicInteger();

        // CREATE_NEW throws if full_pipeline.csv already exists; the outer catch then logs it and
        // nothing is written. Files.walk also descends into the new output folder, but the CSV
        // there is filtered out by the .json check.
        try (BufferedWriter writer = Files.newBufferedWriter(outPutFilePath, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
             CSVWriter csvWriter = new CSVWriter(writer);
             Stream<Path> paths = Files.walk(Paths.get(directoryPath))) {

            // Column order must match the array returned by runPipeline, which has nine cells in
            // the same order.
            csvWriter.writeNext(new String[]{
                    "Domain",
                    "Prompt",
                    "AppNameFromUseCase",
                    "UseCases",
                    "AddedUseCase",
                    "AddedUseCase2",
                    "AppSchema",
                    "Data",
                    "TimeAppSchema(ms)"
            });

            // Sorting the paths makes files, and therefore rows, come out in a stable alphabetical
            // order.
            paths.filter(Files::isRegularFile)
                    .filter(file -> file.toString().endsWith(".json"))
                    .sorted()
                    .forEach(file -> {
                        // The file name without its extension becomes the Domain column, so a file
                        // named retail.json labels its rows retail.
                        String fileNameWithoutExtension = EvalUtil.removeExtension(file.getFileName().toString());
                        try {
                            String content = new String(Files.readAllBytes(file));
                            // Each file must hold a JSON array of plain strings; a parse or read
                            // failure skips the whole file through the catch below.
                            JSONArray jsonArray = new JSONArray(content);

                            // Limiting the number of iterations to 3
                            for (int index = 0; index < jsonArray.length(); index++) {
                                if (index > 2) {
                                    break; // Stop the loop after 3 iterations
                                }
                                String appDescription = jsonArray.getString(index);
                                LOGGER.log(Level.INFO, "Pipeline Start for " + appDescription);
                                try {
                                    // An empty string is passed as the first argument, which
                                    // runPipeline does not read.
                                    String[] row = runPipeline("", fileNameWithoutExtension, appDescription);
                                    csvWriter.writeNext(row);
                                    // Flushing after each row keeps completed results on disk even
                                    // if a later description fails or the run stops.
                                    csvWriter.flush();
                                    // Sleep for 1 second between writes
                                    Thread.sleep(1000);
                                } catch (Exception e1) {
                                    // A failure in one description is only logged, so the loop
                                    // continues with the next index in the same file.
                                    LOGGER.log(Level.SEVERE, e1 + Util.getStackTraces(e1.getStackTrace()));
                                }
                                LOGGER.log(Level.INFO, appDescription + "Pipeline END "
                                        + "================================================================================================================================================================================================================================================================================================================================================ ");
                            }

                        } catch (Exception e1) {
                            LOGGER.log(Level.SEVERE, e1 + Util.getStackTraces(e1.getStackTrace()));
                        }
                    });
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
        }
    }
    /**
     * Builds the schema by converting every form in the app's order through getForm.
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
     * Fields keep their order from the source form.
     */
    static FormSchema getForm(Form form){
        List<FormField> formFields = new ArrayList<>();
        form.getFields().forEach(field -> {
            FormField formField = getField(field);
            formFields.add(formField);
        });
        FormSchema formSchema = new FormSchema(form.getFormName(),form.getDisplayName(),formFields);
        return formSchema;
    }

    static FormField getField(Field field){
        // Underscores become spaces, so a field named due_date is stored as due date.
        String fieldName = field.getFieldName().replaceAll("_"," ");
        Field.FieldType fieldType = field.getFieldType();
        FormField formField = new FormField(fieldName,field.getDisplayName(), fieldType,
                AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));

        // Picklists carry their options; with at most two options a single-choice picklist is
        // shown as radio buttons and a multi-select as check boxes. With three or more, or no
        // options list, the default component from getComponentTypeFromFieldType stays.
        if(fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST){
            formField.setValues(field.getPickListOptions());
            if(formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.PICKLIST){
                formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
            } else if (formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
                formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
            }
        } else if (fieldType == Field.FieldType.LOOKUP) {
            ReferenceInfo referenceInfo = field.getReferenceInfo();
            if(referenceInfo != null){
                formField.setRefForm(referenceInfo.getRefFormName());
                formField.setRefFormField(referenceInfo.getDisplayFieldName());

                // Only ONE_TO_ONE and MANY_TO_ONE count as single relations; every other reference
                // type marks the field as a many relation.
                boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE)
                        || referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
                formField.setManyRelation(!isSingleRelation);
                // Component types: 12 single lookup, 13 multi lookup, 1 plain text
                if(isSingleRelation){
                    formField.setComponentType(12);
                } else{
                    formField.setComponentType(13);
                }
            } else {
                formField.setComponentType(1);
            }
        }
        return formField;
    }

    private static JSONArray convertUseCaseListToJSONArray(List<UseCase> useCases){
        JSONArray useCaseArray = new JSONArray();
        for(UseCase useCase : useCases){
            useCaseArray.put(convertUseCaseToJSONObject(useCase));
        }
        return useCaseArray;
    }

    private static JSONObject convertUseCaseToJSONObject(UseCase useCase){
        JSONObject useCaseObj = new JSONObject();
        useCaseObj.put(TITLE,useCase.getTitle());
        useCaseObj.put(DESCRIPTION,useCase.getDescription());
        return useCaseObj;
    }

    /**
     * Each element must be a JSON object with title, description and is_deleted; org.json throws
     * if any is missing or has the wrong type.
     */
    private static List<UseCase> convertJSONArrayToUseCaseList(JSONArray oldUseCasesArray){
        // Returns null rather than an empty list for a null or empty array, so runPipeline's first
        // request passes null as the previous use cases.
        if(oldUseCasesArray == null || oldUseCasesArray.isEmpty()){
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
     * Used only for logging the schema when building the data text fails.
     */
    private static JSONObject convertAppSchemaIntoJSON(AppSchema appSchema){
        JSONObject appMeta = new JSONObject();
        appMeta.put("app_name",appSchema.getAppName());
        JSONArray formsArray = new JSONArray();
        appSchema.getForms().forEach(formSchema -> {
            JSONObject formJSON = new JSONObject();
            JSONArray fieldJSONArray = new JSONArray();
            formSchema.getFields().forEach(formField -> {
                JSONObject field = getFormFieldPropertiesJSON(formField);
                fieldJSONArray.put(field);
            });
            // Each form becomes a one-key object mapping the form name to its field array.
            formJSON.put(formSchema.getFormName(),fieldJSONArray);
            formsArray.put(formJSON);
        });
        appMeta.put("forms",formsArray);
        return appMeta;
    }

    private static JSONObject getFormFieldPropertiesJSON(FormField formField){
        JSONObject field = new JSONObject();
        field.put("field_name", formField.getName());
        String fieldType;
        // Component types missing from sheetFieldTypes fall back to the type stored under 1.
        if(AIConstants.sheetFieldTypes.containsKey(formField.getComponentType())){
            fieldType = AIConstants.sheetFieldTypes.get(formField.getComponentType());
        }else{
            fieldType = AIConstants.sheetFieldTypes.get(1);
        }
        field.put("field_type", fieldType);
        // Only lookups set a reference form, so only they get ref_form and ref_form_field.
        if(formField.getRefForm() != null) {
            field.put("ref_form", formField.getRefForm());
            field.put("ref_form_field", formField.getRefFormField());
        }
        if(formField.getValues() != null) {
            JSONArray values = new JSONArray();
            for (String choice : formField.getValues()) {
                values.put(choice);
            }
            field.put("values", values);
        }
        return field;
    }



    private static String[] runPipeline(String openAIApiKey, String domain, String appDescription) throws Exception {
        AIServiceMeta aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
        LLMServiceHandler llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
        JSONArray oldUseCasesArray = new JSONArray();

        // The first request is made with 3, and each later request with 1; each later request
        // receives the list built so far, so the service can see the existing use cases.
        AppUseCase appUsecase = llmServiceHandler.generateAppUseCases(appDescription, 3, convertJSONArrayToUseCaseList(oldUseCasesArray), null, null,AIServiceUtil.isAdvancedZohoLLMSupportedDC());
        AppUseCase regenUseCase1 = llmServiceHandler.generateAppUseCases(appDescription, 1, appUsecase.getUseCases(), null, null,AIServiceUtil.isAdvancedZohoLLMSupportedDC());
        // Only the first use case of each follow-up reply is appended; an empty reply throws here
        // and the caller skips the row. If the first reply had three use cases, the list ends with
        // five.
        appUsecase.getUseCases().add(regenUseCase1.getUseCases().get(0));
        AppUseCase regenUseCase2 = llmServiceHandler.generateAppUseCases(appDescription, 1, appUsecase.getUseCases(), null, null,AIServiceUtil.isAdvancedZohoLLMSupportedDC());
        appUsecase.getUseCases().add(regenUseCase2.getUseCases().get(0));

        LOGGER.log(Level.INFO, "App schema start : {0}", appDescription);
        // Timing starts after use-case generation, so it covers only the schema request and the
        // data request for every form.
        long startTime = System.nanoTime();
        AppSchema appSchema = llmServiceHandler.getAppSchema(appDescription, appUsecase.getUseCases(), null, null, null,null,null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
        List<FormSchema> forms = appSchema.getForms();
        // Create a new map to store the form names and their values
        Map<String, List<List<String>>> appData = new HashMap<>();
        // Generate data for each form in the schema
        for (FormSchema form : forms) {
            // Data rows are stored per form name; a later form with a duplicate name would replace
            // the earlier entry.
            appData.put(form.getFormName(), llmServiceHandler.getFormData(appSchema, form.getFormName()));
        }

        long endTime = System.nanoTime();
        long timeTaken = endTime - startTime;
        // Converts nanoseconds to milliseconds, for example 1,500,000,000 ns gives 1500.0 ms.
        double timeTakenMillis = (double) timeTaken / 1_000_000.0;
        StringJoiner csvData = new StringJoiner("\n");
        try {
            // Forms appear in HashMap iteration order, not in schema order.
            for (Map.Entry<String, List<List<String>>> entry : appData.entrySet()) {
                FormSchema form = appSchema.getForm(entry.getKey());
                csvData.add(form.getFormName());
                List<FormField> formFields = form.getFields();
                List<String> formFieldsAsString = new ArrayList<>();
                formFields.forEach(field -> formFieldsAsString.add(field.getName()));
                // The header line joins field names with commas without quoting them.
                csvData.add(String.join(",", formFieldsAsString));
                List<List<String>> value = entry.getValue();
                // Every cell is quoted and inner quotes are doubled, so a row of a and b"c becomes
                // "a","b""c"; a null cell becomes the text null.
                csvData.add(value.stream()
                        .map(innerList -> innerList.stream().map(s -> String.valueOf(s).replace("\"", "\"\"")).collect(Collectors.joining("\",\"", "\"", "\"")))
                        .collect(Collectors.joining("\n")));
                // A separator line divides one form's block from the next.
                csvData.add("\n========\n");
            }
        } catch (Exception e) {
            // On failure the raw data and the schema are logged, and whatever text was built
            // before the error is still returned.
            LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
            if (appData != null) {
                for (Map.Entry<String, List<List<String>>> entry : appData.entrySet()) {
                    LOGGER.log(Level.SEVERE, "Form Name: {0}", entry.getKey());
                    LOGGER.log(Level.SEVERE, "Values: {0}", entry.getValue());
                }
            }
            LOGGER.log(Level.SEVERE, "App: {0}", convertAppSchemaIntoJSON(appSchema).toString());
        }
        // UseCases holds the merged list including both appended items, while AddedUseCase and
        // AddedUseCase2 hold the full replies of the two follow-up requests.
        return new String[]{domain, appDescription, appUsecase.getAppName(), convertUseCaseListToJSONArray(appUsecase.getUseCases()).toString(), convertUseCaseListToJSONArray(regenUseCase1.getUseCases()).toString(), convertUseCaseListToJSONArray(regenUseCase2.getUseCases()).toString(), LLMMetaConverter.getInstance().getLLMApp(appSchema).toJSON().toString(), csvData.toString(), String.valueOf(timeTakenMillis)};
    }
}
