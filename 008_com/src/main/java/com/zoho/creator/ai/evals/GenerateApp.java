/*
 * Runs an evaluation pipeline over app descriptions stored in JSON files and records each run as
 * one CSV row. The entry method walks a resources folder, reads each JSON array of descriptions
 * and hands each description to runPipeline. runPipeline asks an LLMServiceHandler for use cases,
 * an app schema and sample data for each form, then packs these into columns that match the header
 * row. The static converters translate between the llm_interface beans (App, Form, Field) and the
 * AppSchema, FormSchema and FormField beans, and between use case lists and JSON. A failure for
 * one description or one file is logged and the walk continues with the next.
 */
package com.zoho.creator.ai.evals;

import com.opencsv.CSVWriter;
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

/**
 * Driver class to run pipeline to get the results and evaluate
 */
public class GenerateApp {

    private static final Logger LOGGER = Logger.getLogger(GenerateApp.class.getName());
    //Usecase
    private static final String TITLE = "title";
    /**
     * Keys used by the use case JSON converters; convertJSONArrayToUseCaseList requires all three
     * keys, while convertUseCaseToJSONObject writes only title and description.
     */
    private static final String DESCRIPTION = "description";
    private static final String IS_DELETED = "is_deleted";

    /**
     * Runs the pipeline for the app descriptions in the JSON files of the resources folder
     * and writes the results to a CSV file in a new dated output folder.
     *
     * @param args Command-line arguments (not used).
     * @throws IOException If the output folder cannot be created.
     */
    public static void evaluateRolesAndPermissions(String[] args) throws IOException 
    {
		String directoryPath = "/Users/example-user/source/llm_output_parser/resources/";
		// The output folder is named from the current date and time and is created inside the same
		// folder that is walked for input; the CSV written into it is skipped by the .json filter
		// below.
		String outputFolder = EvalUtil.getFolderNameInDateTimeFormat();
		Path outputDir = Paths.get(directoryPath, outputFolder);
		
		if (!Files.exists(outputDir)) {
		    Files.createDirectories(outputDir);
		}
		// The writer opens this file with CREATE_NEW, so if it already exists the open throws and
		// the outer catch logs it without processing any input.
		Path outPutFilePath = Paths.get(directoryPath, outputFolder,"full_pipeline.csv");
		
		AtomicInteger sno = new AtomicInteger();

        // Generated App Details and time taken for all steps
        try (
                BufferedWriter writer = Files.newBufferedWriter(outPutFilePath, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
                CSVWriter csvWriter = new CSVWriter(writer);
                Stream<Path> paths = Files.walk(Paths.get(directoryPath))) {
            // Column order here must match the array returned by runPipeline: domain, prompt, app
            // name, the full use case list, the two regenerated use case lists, the app schema
            // JSON, the form data text and the timing.
            csvWriter.writeNext(new String[]{
                "Domain","Prompt","AppNameFromUseCase","UseCases","AddedUseCase","AddedUseCase2","AppSchema", "Data", "TimeAppSchema(ms)"
            });

            // Filter for regular files, get their names without extension and then iterate through them
            paths.filter(Files::isRegularFile)
                 .filter(file -> file.toString().endsWith(".json"))
                 .sorted()
                 .forEach(file -> 
                 
                 {
                	 // The file name without its extension becomes the Domain column, e.g.
                	 // retail.json gives retail. Files.walk also descends into subfolders, and
                	 // sorting the paths fixes the processing order.
                	 String fileNameWithoutExtension = EvalUtil.removeExtension(file.getFileName().toString());
                	 try {
						// Each file must hold a JSON array of description strings; a read or parse
						// failure is caught below, and only that file is skipped.
						String content = new String(Files.readAllBytes(file));

						JSONArray jsonArray = new JSONArray(content);

			            for (int i = 0; i < jsonArray.length(); i++){
			            	// Only indices 0 to 2 are run, so at most three descriptions per file
			            	// reach the pipeline; later entries are still iterated but ignored.
			            	if(i<=2) {
			                // getString throws if an entry is not a string; that exception is
			                // outside the per-description try, so it ends processing for the rest
			                // of this file.
			                String appDescription = jsonArray.getString(i);

			                LOGGER.log(Level.INFO, "Pipeline Start for " + appDescription);
			                try {
			                	String[] row = runPipeline("", fileNameWithoutExtension, appDescription);
				                csvWriter.writeNext(row);
				                // Flushing after each row keeps completed results on disk if a
				                // later run fails. The one second pause happens only after a
				                // successful row, since an exception jumps past it.
				                csvWriter.flush();
				                // Delay between pipeline runs
				                Thread.sleep(1000);
							} catch (Exception e1) {
								LOGGER.log(Level.SEVERE, e1 + Util.getStackTraces(e1.getStackTrace()));
							}
			                LOGGER.log(Level.INFO, appDescription+
			                		"Pipeline END ================================================================================================================================================================================================================================================================================================================================================ ");
			            }	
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
     * Converts an llm_interface App into an AppSchema with the same name, converting each form in
     * order through getForm.
     */
    static AppSchema getApp(App app){
		AppSchema appSchema = new AppSchema(app.getAppName());
		app.getForms().forEach(form -> {
			FormSchema formSchema = getForm(form);
			appSchema.addForm(formSchema);
		});
		return appSchema;
	}
	
	/**
	 * Builds a FormSchema with the form's name and one FormField per field, in the field order of
	 * the source form.
	 */
	static FormSchema getForm(Form form){
		List<FormField> formFields = new ArrayList<>();
		form.getFields().forEach(field -> {
			FormField formField = getField(field);
			formFields.add(formField);
		});
		FormSchema formSchema = new FormSchema(form.getFormName(), formFields);
		return formSchema;
	}
	
	/**
	 * Underscores in the name become spaces, e.g. due_date becomes due date. The component type
	 * starts from the one mapped for the field type and is then refined for pick lists and
	 * lookups.
	 */
	static FormField getField(Field field){
		String fieldName = field.getFieldName().replaceAll("_", " ");
		Field.FieldType fieldType = field.getFieldType();
		FormField formField = new FormField(fieldName, fieldType, AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));
		if(fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST){
			formField.setValues(field.getPickListOptions());
			// Pick lists with two or fewer options switch to the radio component type, and
			// multi-select lists with two or fewer switch to check boxes; null options or three or
			// more options keep the default.
			if(formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.PICKLIST){
				formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
			} else if(formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.MULTISELECT_PICKLIST){
				formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
			}
		} else if(fieldType == Field.FieldType.LOOKUP){
			ReferenceInfo referenceInfo = field.getReferenceInfo();
			if(referenceInfo != null){
				formField.setRefForm(referenceInfo.getRefFormName());
				formField.setRefFormField(referenceInfo.getDisplayFieldName());
				// ONE_TO_ONE and MANY_TO_ONE count as single relations; every other reference type
				// sets the many relation flag and gets component type 13 instead of 12.
				boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE) || referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
				formField.setManyRelation(!isSingleRelation);
				// Component type depends on whether the relation is single or many
				if(isSingleRelation){
					formField.setComponentType(12);
				} else {
					formField.setComponentType(13);
				}
			} else {
				//No reference, default to a single line field.
				formField.setComponentType(1);
			}
		}
		return formField;
	}
	
	/**
	 * Writes only the title and description of each use case, so the is_deleted flag is not
	 * carried into the CSV.
	 */
	private static JSONArray convertUseCaseListToJSONArray(List<UseCase> useCases){
    	JSONArray useCaseArray = new JSONArray();
    	for(UseCase useCase : useCases){
            useCaseArray.put(convertUseCaseToJSONObject(useCase));
        }
        return useCaseArray;
    }
    
    private static JSONObject convertUseCaseToJSONObject(UseCase useCase){
		JSONObject useCaseObj = new JSONObject();
		useCaseObj.put(TITLE, useCase.getTitle());
		useCaseObj.put(DESCRIPTION, useCase.getDescription());
	    return useCaseObj;  
    }

	/**
	 * Each element must be a JSONObject with title, description and is_deleted, or the cast or the
	 * getters throw. Returns null, not an empty list, when the array is null or empty, which is
	 * the case for the empty array passed in runPipeline.
	 */
	private static List<UseCase> convertJSONArrayToUseCaseList(JSONArray oldUseCasesArray){

    	if(oldUseCasesArray != null && !oldUseCasesArray.isEmpty()){
			List<UseCase> oldUseCases = new ArrayList<>();
			 oldUseCasesArray.forEach(usecaseItem -> {
				JSONObject useCaseObj = (JSONObject) usecaseItem;
				UseCase useCase = new UseCase(useCaseObj.getString(TITLE), useCaseObj.getString(DESCRIPTION), useCaseObj.getBoolean(IS_DELETED));
				oldUseCases.add(useCase);
			});
			return oldUseCases;
		}
		return null;
	}
    
    /**
     * The forms array holds one single-key object per form, mapping the form name to that form's
     * field array; runPipeline uses this only to log the schema when building the data text fails.
     */
    private static JSONObject convertAppSchemaIntoJSON(AppSchema appSchema) {
		JSONObject appMeta = new JSONObject();
    	appMeta.put("app_name", appSchema.getAppName());

		JSONArray formsArray = new JSONArray();
    	appSchema.getForms().forEach(formSchema -> {
    		JSONObject formJSON = new JSONObject();
			JSONArray fieldJSONArray = new JSONArray();
			formSchema.getFields().forEach(formField -> {
				JSONObject field = getFormFieldPropertiesJSON(formField);
				fieldJSONArray.put(field);
			});
			formJSON.put(formSchema.getFormName(), fieldJSONArray);
			formsArray.put(formJSON);
		});
		appMeta.put("forms", formsArray);
		return appMeta;
    }

	private static JSONObject getFormFieldPropertiesJSON(FormField formField) {
		//Name, field type, choices (only if pick list)
		JSONObject field = new JSONObject();
		field.put("field_name", formField.getName());
		// A component type missing from sheetFieldTypes falls back to the entry for type 1, so
		// every field gets some field_type.
		String fieldType = AIConstants.sheetFieldTypes.containsKey(formField.getComponentType()) ?
				AIConstants.sheetFieldTypes.get(formField.getComponentType()) :
				AIConstants.sheetFieldTypes.get(1);
		field.put("field_type", fieldType);
		if(formField.getRefForm() != null){
			field.put("ref_form", formField.getRefForm());
			field.put("ref_form_field", formField.getRefFormField());
		}
		if(formField.getValues() != null){
			JSONArray values = new JSONArray();
			for(String choice: formField.getValues()){
				values.put(choice);
			}
			field.put("values", values);
		}
		return field;
	}
    
    /**
     * Any exception from the LLM calls propagates to the caller, which logs it and writes no row;
     * only the building of the data text has its own catch.
     */
    private static String[] runPipeline(String openAIApiKey, String domain, String appDescription) throws Exception {
		long startTime, endTime, timeTaken;

		AIServiceMeta aiServiceMeta = new InternalAIServiceMeta(AIService.ZIA);
		
		LLMServiceHandler llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
		JSONArray oldUseCasesArray = new JSONArray();
		//Generate use case
		AppUseCase appUsecase = llmServiceHandler.generateAppUseCases(appDescription, 3, convertJSONArrayToUseCaseList(oldUseCasesArray));
		AppUseCase regenUseCase1 = llmServiceHandler.generateAppUseCases(appDescription, 1, appUsecase.getUseCases());
		appUsecase.getUseCases().add(regenUseCase1.getUseCases().get(0));
		AppUseCase regenUseCase2 = llmServiceHandler.generateAppUseCases(appDescription, 1, appUsecase.getUseCases());
		appUsecase.getUseCases().add(regenUseCase2.getUseCases().get(0));
		LOGGER.log(Level.INFO, "App schema start : {0}", appDescription);
		// Timing starts after use case generation, so TimeAppSchema covers only the schema call
		// and the data calls for every form. Nanoseconds are divided by a million, e.g.
		// 2,500,000,000 ns gives 2500.0 ms.
		startTime = System.nanoTime();
		AppSchema appSchema = llmServiceHandler.getAppSchema(appDescription, appUsecase.getUseCases());
		List<FormSchema> forms = appSchema.getForms();

		//All form data, keyed by form name
		Map<String, List<List<String>>> appData = new HashMap<>();
		// Data is keyed by form name in a HashMap, so the order of forms in the Data column is not
		// tied to the schema's form order; each form's data is a list of rows, and each row is a
		// list of cell strings.
		for(FormSchema form : forms) {
			appData.put(form.getFormName(), llmServiceHandler.getFormData(appSchema, form.getFormName()));
		}
		endTime = System.nanoTime();
		timeTaken = endTime - startTime;
		double timeTakenMillis = timeTaken / 1000000.0;  // Convert to milliseconds

		StringJoiner csvData = new StringJoiner("\n");
		try {
			for (Map.Entry<String, List<List<String>>> entry : appData.entrySet()) {
				// Each form contributes its name, a comma-joined line of field names, one line per
				// data row with every cell quoted, e.g. [Ann, 30] becomes "Ann","30", and then a
				// separator line.
				FormSchema form = appSchema.getForm(entry.getKey());
				//Add form name to the csv
				csvData.add(form.getFormName());
				//Add field to csv
				List<FormField> formFields = form.getFields();
				List<String> formFieldsAsString = new ArrayList<>();
				formFields.forEach(field -> {
					formFieldsAsString.add(field.getName());
				});
				csvData.add(String.join(",", formFieldsAsString));
				//add List(list(value row)) to csv
				List<List<String>> value = entry.getValue();
				csvData.add(value
						.stream()
						.map(innerList -> innerList.stream().collect(Collectors.joining("\",\"", "\"", "\""))) // Join each inner list
						.collect(Collectors.joining("\n")));
				//Add separator
				csvData.add("\n========\n");
			}
		} catch (Exception e) {
			// On failure the row is still returned with whatever text was built so far, after each
			// form's raw data and the schema JSON are logged.
			LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
			if (appData != null) {
				for (Map.Entry<String, List<List<String>>> entry : appData.entrySet()) {
					LOGGER.log(Level.SEVERE, "Form Name: {0}", entry.getKey());
					LOGGER.log(Level.SEVERE, "Values: {0}", entry.getValue());
				}
			}
			LOGGER.log(Level.SEVERE, "App: {0}", convertAppSchemaIntoJSON(appSchema).toString());
		}

		// The UseCases column holds all use cases including the two appended ones, while
		// AddedUseCase and AddedUseCase2 hold the full list returned by each regeneration.
		return new String[]{domain, appDescription, appUsecase.getAppName(),
				convertUseCaseListToJSONArray(appUsecase.getUseCases()).toString(),
				convertUseCaseListToJSONArray(regenUseCase1.getUseCases()).toString(),
				convertUseCaseListToJSONArray(regenUseCase2.getUseCases()).toString(),
				LLMMetaConverter.getInstance().getLLMApp(appSchema).toJSON().toString(), csvData.toString(), String.valueOf(timeTakenMillis)};
	}
}
