/*
 * Runs an offline evaluation over a CSV of apps. For each data row it asks a model for a new form
 * title, generates a schema for that title, then picks a random existing form of the same app and
 * asks for recommended fields. It times both calls and writes one result row per input row. Both
 * generation calls build their driver from the currently active AI service, so that service must
 * be configured before the entry method runs.
 */
package com.zoho.creator.ai.evals;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMDriverAdapter;
import com.zoho.creator.ai.LLMMetaConverter;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.evals.EvalUtil;
import com.zoho.llm_interface.util.Util;

import java.io.BufferedWriter;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormCreationFieldSuggestionEval {

    private static final Logger LOGGER = Logger.getLogger(FormCreationFieldSuggestionEval.class.getName());

    /**
     * The first %s takes the app name and the second takes the comma-joined existing form names.
     * The model's reply is used unchanged as the form description for schema generation, so any
     * extra text it returns becomes part of that description.
     */
    private static final String NEW_FORM_SUGGESTION_PROMPT = """
                suggest a new form for the %s app
                with existing forms such as\s
                \"\"\"
                %s
                \"\"\"
                
                Just provide the new form's title. make sure that is not available in the existing forms. Provide only the form name in two words without any surrounding text or explanation.""";

    /**
     * The output file is created or truncated on every run. A failure inside one row is logged and
     * that row is skipped. A failure opening either file is logged and rethrown.
     */
    public static void startFormCreationAndFieldSuggestionEvaluation() throws Exception {
        String directoryPath = "/Users/example-user/Desktop/EvalResults/";
        String folderName = "2025_09_08_21_48_14_qwen_4b";
        String inputFilePath = "full_pipeline.csv";
        String outPutFileName = "form_recommendFields_pipeline.csv";
        try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(directoryPath, folderName, outPutFileName), StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             CSVReader csvReader = new CSVReader(new FileReader(Paths.get(directoryPath, folderName, inputFilePath).toFile()));
             CSVWriter csvWriter = new CSVWriter(writer)) {

            csvWriter.writeNext(new String[]{"Domain", "AppDescription", "NewFormName", "FormSchema", "FormFieldsLength", "TimeFormSchema(ms)", "RecommendedFields", "RecFieldsCount", "TimeRecFields(ms)"});

            String[] row;
            int count = 0;
            // The counter only serves to skip the first line, which is taken to be the input's
            // header row.
            while((row = csvReader.readNext()) != null){
                if(count == 0){
                    count++;
                    continue;
                }
                // This is declared outside the try so that the END log line can still show the
                // description when the pipeline fails; it is null if reading column 1 itself
                // failed.
                String appDescription = null;
                try{
                    appDescription = row[1];
                    // Column 0 holds the domain, column 1 the description and column 6 the
                    // existing app's schema JSON.
                    String existingApp = row[6];
                    String[] result = runPipeline(row[0], appDescription, existingApp);
                    csvWriter.writeNext(result);
                    // Flushing after each row keeps finished rows on disk even if a later row or
                    // the whole run fails.
                    csvWriter.flush();
                }catch (Exception e){
                    LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
                }
                count++;
                LOGGER.log(Level.INFO, "END ============= : {0}", appDescription);
            }
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage() + Util.getStackTraces(e.getStackTrace()));
            throw e;
        }
    }

    /**
     * Returns nine values in the same order as the header written by the caller.
     */
    private static String[] runPipeline(String domain, String appDescription, String existingApp) throws Exception{
        AppSchema appSchema = AppSchema.fromJSON(new JSONObject(existingApp));
        String newFormName = "";
        Set<String> formNames = new HashSet<>();
        appSchema.getForms().forEach(form -> formNames.add(form.getFormName()));
        JSONObject result = EvalUtil.getLLMOutput(String.format(NEW_FORM_SUGGESTION_PROMPT, appSchema.getAppName(), String.join(",", formNames)));
        // getString throws if the model output lacks a "result" key, and the caller then skips the
        // row.
        newFormName = result.getString("result");
        // Only schema generation is timed; the name-suggestion call above is excluded.
        long startTime = System.nanoTime();
        FormSchema formSchema = generateFormSchema(appSchema, newFormName);
        long timeTaken = System.nanoTime() - startTime;
        // Converts nanoseconds to milliseconds, for example 2,500,000 ns becomes 2.5 ms.
        double timeTakenMillis = timeTaken / 1000000.0; 
        int formsLen = formNames.size();
        // nextInt requires a positive bound, so an app with no forms throws here and its row is
        // skipped.
        int randomNumber = new SecureRandom().nextInt(formsLen);
        // The set is copied into a list so that it can be indexed; HashSet order is unspecified,
        // so the chosen form varies between runs.
        String recFieldsFormName = new ArrayList<>(formNames).get(randomNumber);
        startTime = System.nanoTime();
        List<FormField> formFields = getAISuggestedFormFields(appSchema, recFieldsFormName);
        timeTaken = System.nanoTime() - startTime;
        FormSchema existingRecFieldsForm = appSchema.getForm(recFieldsFormName);
        Set<String> difference = new HashSet<>();
        existingRecFieldsForm.getFields().forEach(field -> difference.add(field.getName()));
        // The recommended fields are wrapped in a schema named after the chosen form so that they
        // serialize as JSON for the output row.
        FormSchema newRecFieldsForm = new FormSchema(recFieldsFormName);
        formFields.forEach(newRecFieldsForm::addField);
        Set<String> newRecFieldsFormFieldsName = new HashSet<>();
        newRecFieldsForm.getFields().forEach(field -> newRecFieldsFormFieldsName.add(field.getName()));
        // Leaves only names present both in the existing form and in the recommended
        // fields; any overlap is logged, not removed.
        difference.retainAll(newRecFieldsFormFieldsName);
        if(!difference.isEmpty()){
            LOGGER.log(Level.INFO, 
            "Same fields are recommended again : Same fields -> {0} || Existing fields  :: {1} || New Rec Fields :: {2}", new Object[]{String.join(",", difference), String.join(",", String.valueOf(existingRecFieldsForm.getFields())), String.join(",", newRecFieldsFormFieldsName)});
        }

        // timeTaken was last set around the recommendation call, so this value excludes the
        // overlap check.
        double timeTakenRecFieldsMillis = timeTaken / 1000000.0; 

        startTime = System.nanoTime();

        // RecFieldsCount is the size of the returned list, which can differ from the number of
        // names in the wrapped schema if duplicates collapse.
        return new String[]{domain, appDescription, newFormName, formSchema.toJSON().toString(), String.valueOf(formSchema.getFields().size()), String.valueOf(timeTakenMillis), newRecFieldsForm.toJSON().toString(), String.valueOf(formFields.size()), String.valueOf(timeTakenRecFieldsMillis)};
    }

    private static FormSchema generateFormSchema(AppSchema appSchema, String formDescription) throws Exception{
        LLMDriver llmDriver = LLMDriver.getInstance(LLMMetaConverter.getLLMType(AIConnectionUtil.getActiveAIService()), LLMQueryService.getInstance());
        LLMDriverAdapter llmDriverAdapter = LLMDriverAdapter.getInstance(llmDriver);
        FormSchema formSchema = llmDriverAdapter.getFormSchema(appSchema, formDescription, true);
        return formSchema;
    }

    private static List<FormField> getAISuggestedFormFields(AppSchema appSchema, String formName) throws Exception{
        LLMDriver llmDriver = LLMDriver.getInstance(LLMMetaConverter.getLLMType(AIConnectionUtil.getActiveAIService()), LLMQueryService.getInstance());
        LLMDriverAdapter llmDriverAdapter = LLMDriverAdapter.getInstance(llmDriver);
        List<FormField> formFields = llmDriverAdapter.getRecommendedFields(appSchema, formName, null, true);
        return formFields;
    }

}
