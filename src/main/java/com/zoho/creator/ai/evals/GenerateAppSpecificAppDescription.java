/*
 * Runs a batch evaluation that passes a fixed list of app descriptions through an LLM-backed
 * app-generation pipeline and writes one CSV row per description. For each description,
 * runPipeline requests three use cases and then asks twice more for a single extra use case given
 * the list so far. It builds an app schema from the combined list, generates sample records for
 * every form and times those two steps. The package-level getApp, getForm and getField helpers map
 * an llm_interface App tree onto AppSchema, FormSchema and FormField beans. Private helpers turn
 * use cases and schemas into JSON for CSV cells and error logs.
 */
package com.zoho.creator.ai.evals;

import com.opencsv.CSVWriter;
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
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateAppSpecificAppDescription {

	private static final Logger LOGGER = Logger.getLogger(GenerateAppSpecificAppDescription.class.getName());

	/**
	 * JSON keys shared by the use-case conversions in both directions, so the writer and reader
	 * agree on property names.
	 */
	private static final String TITLE = "title";
	private static final String DESCRIPTION = "description";
	private static final String IS_DELETED = "is_deleted";

	/**
	 * Accepts args but never reads it. It writes a header and then one row per entry of appsList,
	 * in array order. A failure in one app is logged and the loop moves on, so a single bad
	 * generation does not stop the batch.
	 */
	public static void evaluateRolesAndPermissions(String[] args) throws IOException{
		String[] appsList = new String[] {
				"Customer feedback management for an e-commerce platform",
				"Inventory management system for an electronics retailer",
				"Supplier quality management for an automotive manufacturer",
				"Customer loyalty program for a hotel chain",
				"Customer relationship management for a real estate agency",
				"Procurement management system for a manufacturing company",
				"Applicant tracking system for a university",
				"Customer support ticket management for a SaaS provider",
				"Safety incident database for a construction company",
				"Fleet management system for a logistics company",
				"Employee shift scheduler for a hospital",
				"Product lifecycle management for a tech hardware company",
				"Travel request management for a global consulting firm",
				"Talent management system for a staffing agency",
				"Research grant management for a university",
				"Equipment maintenance tracker for a factory",
				"Order management system for an e-commerce business",
				"Supplier invoice tracker for a large manufacturer",
				"Project budget management for a construction firm",
				"Patient appointment scheduler for a clinic chain",
				"Sales performance tracker for a retail company",
				"Compliance training management for a financial institution",
				"Marketing asset management for a global brand",
				"Inventory reorder system for a pharmacy chain",
				"Warehouse management for an e-commerce fulfillment center",
				"Loan application processing for a bank",
				"Event management system for a conference organizer",
				"Customer success management for a SaaS company",
				"Service level agreement (SLA) monitor for an IT outsourcing company",
				"Expense report auditing tool for a management consulting firm",
				"Clinical trial participant management for a pharmaceutical research company",
				"Inventory shrinkage tracker for a national grocery chain",
				"Marketing ROI calculator for a digital advertising agency",
				"Product defect tracker for an automotive parts manufacturer",
				"Customer referral program manager for a B2B software company",
				"Sales commission calculator for a direct sales cosmetics company",
				"Content calendar management for a digital media publishing house",
				"Procurement cost savings tracker for a hospitality group",
				"Regulatory compliance checklist for an investment bank",
				"Project risk assessment tool for an engineering consultancy",
				"Inventory aging report generator for an electronics distributor",
				"Employee equipment request system for a healthcare network",
				"Sales forecast modeling tool for a consumer goods manufacturer",
				"Vendor contract management for an aerospace company",
				"Customer support knowledge base for a software as a service provider",
				"Employee pulse survey tool for a multinational retail corporation",
				"Product feature request prioritization for a mobile app development company",
				"Customer loyalty point tracker for an international airline",
				"Recruitment candidate pipeline for a fast-growing tech unicorn",
				"IT change management system for a healthcare technology provider",

		};
		String directoryPath = "/Users/demo-user/source/llm_output_parser/resources/";
		// Each run writes into a new subfolder of directoryPath, named by EvalUtil, which keeps
		// earlier runs' CSV files separate.
		String outputFolder = EvalUtil.getFolderNameInDateTimeFormat();

	    Path outputDir = Paths.get(directoryPath, outputFolder);
	    if (!Files.exists(outputDir)) {
	        Files.createDirectories(outputDir);
	    }

	    // Create the output file path
	    Path outPutFilePath = Paths.get(directoryPath, outputFolder, "full_pipeline.csv");

	    // CREATE_NEW makes the open fail if full_pipeline.csv already exists in the folder. That
	    // failure lands in the outer catch, so nothing is generated.
	    try (BufferedWriter writer = Files.newBufferedWriter(outPutFilePath, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
	         CSVWriter csvWriter = new CSVWriter(writer);
	         Stream<Path> paths = Files.walk(Paths.get(directoryPath))) {

	    	 // The nine header columns must stay aligned with the nine-element array that
	    	 // runPipeline returns, in the same order.
	    	 csvWriter.writeNext(new String[] {"Domain", "Prompt", "AppNameFromUseCase", "UseCases", "AddedUseCase", "AddedUseCase2",
	    			 "AppSchema", "Data", "TimeAppSchema(ms)"});

	    	 for (String appDescription : appsList) {
	    		 // The Domain column gets the description after EvalUtil.removeExtension, while
	    		 // the Prompt column gets it unchanged.
	    		 String fileNameWithoutExtension = EvalUtil.removeExtension(appDescription);

	    		 try {
	    			 // The first argument goes into runPipeline's openAIApiKey parameter, which
	    			 // its body never uses.
	    			 String[] row = runPipeline("", fileNameWithoutExtension, appDescription);
	    			 csvWriter.writeNext(row);
	    			 // Flushing after every row means rows already written stay in the file even
	    			 // if a later app or the whole batch fails.
	    			 csvWriter.flush();

	    			 // Waits one second after each successful app before starting the next
	    			 // pipeline run. A failed app skips this pause because the exception jumps
	    			 // straight to the catch.
	    			 Thread.sleep(1000);
	    		 } catch (Exception e) {
	    			 // The message is the exception's toString followed by its stack trace text,
	    			 // since the log call has no Throwable argument.
	    			 LOGGER.log(Level.SEVERE, e+ Util.getStackTraces(e.getStackTrace()));
	    		 }
	    		 LOGGER.log(Level.INFO, "END ============= : {0}", appDescription);
	    	 }
	    } catch (Exception e) {
	    	LOGGER.log(Level.SEVERE, e+ Util.getStackTraces(e.getStackTrace()));
	    }
	}

	/**
	 * Builds the schema form by form in the order getForms returns them, adding each converted
	 * form to the AppSchema.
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
	 * Field order in the FormSchema matches the order of form.getFields.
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
	 * Starts from the component type given by getComponentTypeFromFieldType and then overrides it
	 * for small picklists and for lookups.
	 */
	static FormField getField(Field field) {
		// Underscores become spaces in the stored name, so "order_id" becomes "order id". The
		// display name is copied unchanged.
		String fieldName = field.getFieldName().replaceAll("_", " ");
		Field.FieldType fieldType = field.getFieldType();
		FormField formField = new FormField(fieldName, field.getDisplayName(), fieldType, AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));
		if(fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
			formField.setValues(field.getPickListOptions());
			// The override needs a non-null option list with at most two entries. Two options make
			// a PICKLIST a RADIO and a MULTISELECT_PICKLIST CHECK_BOXES, while three or more keep
			// the default type.
			if(formField.getValues()!= null && formField.getValues().size()<=2 && fieldType == Field.FieldType.PICKLIST) {
				formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
			}else if(formField.getValues()!= null && formField.getValues().size()<=2 && fieldType == Field.FieldType.MULTISELECT_PICKLIST){
				formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
			}
		}else if(fieldType == Field.FieldType.LOOKUP) {
			ReferenceInfo referenceInfo = field.getReferenceInfo();
			if(referenceInfo!=null) {
				formField.setRefForm(referenceInfo.getRefFormName());
				formField.setRefFormField(referenceInfo.getDisplayFieldName());
				//TODO getReferenceType inspect this
				boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE) || referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
				// ONE_TO_ONE and MANY_TO_ONE count as single relations. Any other reference type
				// marks the field as a many relation.
				formField.setManyRelation(!isSingleRelation);
				if(isSingleRelation) {
					// Single relations get component type 12 and many relations get 13.
					formField.setComponentType(12);
				}else {
					formField.setComponentType(13);
				}
			}else {
				// A lookup with no ReferenceInfo gets component type 1, has no reference form set
				// and falls through as that plain type.
				formField.setComponentType(1);
			}
		}

		return formField;
	}

	/**
	 * Keeps the input order and writes only title and description, so the deletion flag is not
	 * carried into the JSON.
	 */
	private static JSONArray convertUseCaseListToJSONArray(List<UseCase> useCases) {
		JSONArray useCaseArray = new JSONArray();
		for(UseCase useCase : useCases) {
			useCaseArray.put(convertUseCaseToJSONObject(useCase));
		}
		return useCaseArray;
	}

	private static JSONObject convertUseCaseToJSONObject(UseCase useCase) {
		JSONObject useCaseObj = new JSONObject();
		useCaseObj.put(TITLE, useCase.getTitle());
		useCaseObj.put(DESCRIPTION, useCase.getDescription());
		return useCaseObj;
	}

	private static List<UseCase> convertJSONArrayToUseCaseList(JSONArray oldUseCasesArray) {
		// Null or empty input gives null rather than an empty list. runPipeline's first call
		// therefore passes null as the earlier use cases.
		if(oldUseCasesArray == null || oldUseCasesArray.isEmpty()) return null;
		List<UseCase> oldUseCases = new ArrayList<>();
		oldUseCasesArray.forEach(usecaseItem -> {
			JSONObject useCaseObj = (JSONObject)usecaseItem;
			// Every item must be a JSONObject holding title, description and is_deleted; getString
			// and getBoolean throw if a key is missing.
			UseCase useCase = new UseCase(useCaseObj.getString(TITLE), useCaseObj.getString(DESCRIPTION), useCaseObj.getBoolean(IS_DELETED));
			oldUseCases.add(useCase);
		});
		return oldUseCases;
	}

	/**
	 * Used only to log the schema when building the Data text fails.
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
			// Each form becomes a single-key object mapping its form name to its field array, for
			// example {"Orders":[...]}.
			formJSON.put(formSchema.getFormName(), fieldJSONArray);
			formsArray.put(formJSON);
		});
		appMeta.put("forms", formsArray);
		return appMeta;
	}

	private static JSONObject getFormFieldPropertiesJSON(FormField formField) {
		JSONObject field = new JSONObject();
		field.put("field_name", formField.getName());
		// Component types missing from sheetFieldTypes fall back to the label for type 1.
		String fieldType = AIConstants.sheetFieldTypes.containsKey(formField.getComponentType()) ? AIConstants.sheetFieldTypes.get(formField.getComponentType()) : AIConstants.sheetFieldTypes.get(Integer.valueOf(1));
		field.put("field_type", fieldType);
		// Only fields with a reference form, such as lookups with ReferenceInfo, get ref_form and
		// ref_form_field.
		if (formField.getRefForm() != null) {
			field.put("ref_form", formField.getRefForm());
			field.put("ref_form_field", formField.getRefFormField());
		}
		// Choices are written only when a value list was set, which getField does for picklist
		// types.
		if (formField.getValues() != null) {
			JSONArray values = new JSONArray();
			for (String choice : formField.getValues()) {
				values.put(choice);
			}
			field.put("values", values);
		}
		return field;
	}

	/**
	 * Returns the nine CSV cells in header order. The UseCases cell holds the full grown list,
	 * normally three plus one plus one, so five. AddedUseCase and AddedUseCase2 hold what each
	 * extra request returned.
	 */
	private static String[] runPipeline(String openAIApiKey, String domain, String appDescription) throws Exception{
		AIServiceMeta aiServiceMeta = new InternalAIServiceMeta(AIService.ZIA);
		LLMServiceHandler llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
		JSONArray oldUseCasesArray = new JSONArray();
		// Asks for three use cases with no earlier ones supplied, because the empty array converts
		// to null.
		AppUseCase appUsecase = llmServiceHandler.generateAppUseCases(appDescription, 3, convertJSONArrayToUseCaseList(oldUseCasesArray),null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
		// Passes the current list so the service can take it into account and return one further
		// use case.
		AppUseCase regenUseCase1 = llmServiceHandler.generateAppUseCases(appDescription, 1, appUsecase.getUseCases(),null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
		// Only the first returned use case is appended. An empty result makes get(0) throw, and
		// the app is then skipped by the caller's catch.
		appUsecase.getUseCases().add(regenUseCase1.getUseCases().get(0));
		AppUseCase regenUseCase2 = llmServiceHandler.generateAppUseCases(appDescription, 1, appUsecase.getUseCases(),null, null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
		appUsecase.getUseCases().add(regenUseCase2.getUseCases().get(0));
		LOGGER.log(Level.INFO, "App schema start : {0}",appDescription);
		// Timing starts after use-case generation. It covers the schema call and the data
		// generation for every form.
		long startTime = System.nanoTime();
		AppSchema appSchema = llmServiceHandler.getAppSchema(appDescription, appUsecase.getUseCases(), null, null , null, null,null, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
		List<FormSchema> forms = appSchema.getForms();
		Map<String, List<List<String>>> appData = new HashMap<>();
		for(FormSchema form : forms) {
			// Makes one getFormData call per form, keyed by form name. A repeated form name would
			// overwrite the earlier entry.
			appData.put(form.getFormName(), llmServiceHandler.getFormData(appSchema, form.getFormName()));
		}
		long endTime = System.nanoTime();
		long timeTaken = endTime - startTime;
		// Nanoseconds become fractional milliseconds; 2,500,000,000 ns gives 2500.0.
		double timeTakenMillis = timeTaken / 1e6;
		StringJoiner csvData = new StringJoiner("\n");
		try {
			// HashMap iteration order is unspecified, so forms may appear in a different order
			// than in the schema.
			for (Map.Entry<String, List<List<String>>> entry : appData.entrySet()) {
				FormSchema form = appSchema.getForm(entry.getKey());
				csvData.add(form.getFormName());

				List<FormField> formFields = form.getFields();
				List<String> formFieldsAsString = new ArrayList<>();
				formFields.forEach(field -> formFieldsAsString.add(field.getName()));
				csvData.add(String.join(",", formFieldsAsString));

				List<List<String>> value = entry.getValue();
				// Every cell is wrapped in double quotes and inner quotes are doubled. The row [x,
				// a"b] becomes "x","a""b", and a null cell becomes "null".
				csvData.add(value.stream()
						.map(innerList -> innerList.stream().map(s -> String.valueOf(s).replace("\"", "\"\"")).collect(Collectors.joining("\",\"", "\"", "\"")))
						.collect(Collectors.joining("\n")));

				// Each form block ends with a separator line, and the joiner's newline adds blank
				// lines around it.
				csvData.add("\n========\n");
			}
		}catch (Exception e) {
			// If building the Data text fails, the row is still returned with whatever text was
			// built so far. The raw data and schema are logged to help with diagnosis.
			LOGGER.log(Level.SEVERE, e+ Util.getStackTraces(e.getStackTrace()));
			if (appData != null) {
				for (Map.Entry<String, List<List<String>>> entry : appData.entrySet()) {
					LOGGER.log(Level.SEVERE, "Form Name: {0}", entry.getKey());
					LOGGER.log(Level.SEVERE, "Values: {0}", entry.getValue());
				}
			}
			LOGGER.log(Level.SEVERE, "App: {0}", convertAppSchemaIntoJSON(appSchema).toString());
		}
		// The AppSchema cell uses LLMMetaConverter's JSON form rather than
		// convertAppSchemaIntoJSON.
		return new String[] { domain, appDescription, appUsecase.getAppName(),
				convertUseCaseListToJSONArray(appUsecase.getUseCases()).toString(), 
				convertUseCaseListToJSONArray(regenUseCase1.getUseCases()).toString(), 
				convertUseCaseListToJSONArray(regenUseCase2.getUseCases()).toString(), 
				LLMMetaConverter.getInstance().getLLMApp(appSchema).toJSON().toString(), csvData.toString(), String.valueOf(timeTakenMillis) };
	}
}
