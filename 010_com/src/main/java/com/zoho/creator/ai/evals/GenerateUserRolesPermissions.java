/*
 * Reads app rows from an existing CSV, asks the LLM layer for user profiles and permission sets
 * for each app, and writes one result row per app to a new CSV in a folder named from the current
 * date and time. evaluateRolesAndPermissions drives the loop, and runPipeline handles one app.
 * runPipeline parses the stored app JSON, converts it to an AppSchema through getApp, getForm and
 * getField, drops portal-user profiles and requests permission sets for the rest.
 */
package com.zoho.creator.ai.evals;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIConstants;
import com.zoho.creator.ai.LLMMetaConverter;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.LLMServiceHandler;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.llm_interface.BaseLLMDriverImpl;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;
import com.zoho.llm_interface.bean.ReferenceInfo;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.evals.EvalUtil;
import com.zoho.llm_interface.response_parser.Pair;
import com.zoho.llm_interface.util.Util;

import java.io.BufferedWriter;
import java.io.FileReader;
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

import org.json.JSONObject;

public class GenerateUserRolesPermissions {

    private static final Logger LOGGER = Logger.getLogger(GenerateUserRolesPermissions.class.getName());

    /**
     * Processes data rows 1 through 300 of the input. A failure in one row's pipeline is logged
     * and skipped, while any other failure is logged and rethrown as an IOException.
     */
    public static void evaluateRolesAndPermissions(String[] args) throws IOException  {

        // Read from the environment; it is null when the variable is unset.
        String openAIApiKey = System.getenv("OPENAI_API_KEY");
        String directoryPath = "/Users/user-0002/ZC/llm_output_parser/resources/UserRolesPermissions/";
        String inputFilePath = "full_pipeline.csv";
        // Generate folder name in date-time format
        String outputFolder = EvalUtil.getFolderNameInDateTimeFormat();
        Path outputDir = Paths.get(directoryPath, outputFolder);
        if (!Files.exists(outputDir)) {
            Files.createDirectories(outputDir);
        }
        Path outPutFilePath = Paths.get(directoryPath, outputFolder, "user_permission_pipeline.csv");
        // CREATE_NEW refuses to overwrite an existing output file. The reader expects
        // full_pipeline.csv directly under directoryPath.
        try (BufferedWriter writer = Files.newBufferedWriter(outPutFilePath, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
             CSVReader csvReader = new CSVReader(new FileReader(Paths.get(directoryPath, inputFilePath).toFile()));
             CSVWriter csvWriter = new CSVWriter(writer);) {

            // The header matches the ten-element row built by runPipeline.
            csvWriter.writeNext(new String[]{"Domain", "AppDescription", "AppSchema", "Profiles", "New Prompt Permission set Output", "Old Prompt Permission set output", "New_Prompt_Rating", "Old_Prompt_Rating", "Better_Prompt", "Rating_Output"});
            String[] row;
            int count = 0;
            int totalRating = 0;
            while ((row = csvReader.readNext()) != null) {
                if (count == 0 || count > 300) {
                    count++;
                    continue;
                }
                // Input columns used: index 1 is the description, index 2 the app link name and
                // index 7 the app JSON. These reads sit outside the per-row try, so a row shorter
                // than eight columns ends the whole run through the outer catch.
                String appLinkName = row[2];
                String appDescription = row[1];
                String appSchema = row[7];
                try {
                    String[] result = runPipeline(openAIApiKey, appLinkName, appDescription, appSchema);
                    csvWriter.writeNext(result);
                    csvWriter.flush();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
                }
                // count advances only after the row has been attempted, whether or not it
                // succeeded.
                count++;
                LOGGER.log(Level.INFO, "END ============= : {0}", appDescription);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage() + Util.getStackTraces(e.getStackTrace()));
            // Non-IO exceptions are wrapped so the method keeps its IOException-only signature.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    /**
     * Turns each form of the app into a FormSchema and adds them in order under the app's name.
     */
    static AppSchema getApp(App app) {
        // Build the app schema from the app's forms
        AppSchema appSchema = new AppSchema(app.getAppName());
        app.getForms().forEach(form -> {
            FormSchema formSchema = getForm(form);
            appSchema.addForm(formSchema);
        });

        return appSchema;
    }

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
     * The component type starts as the default for the field type. Picklists with at most two
     * options become radio or check boxes, and lookups become 12 (single relation), 13 (many
     * relation) or 1 (no reference info).
     */
    static FormField getField(Field field) {
        String fieldName = field.getFieldName().replaceAll("_", " ");
        Field.FieldType fieldType = field.getFieldType();
        FormField formField = new FormField(fieldName, field.getDisplayName(), fieldType,
                AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));
        if (fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
            formField.setValues(field.getPickListOptions());
            if (formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.PICKLIST) {
                formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
            } else if (formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
                formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
            }
        } else if (fieldType == Field.FieldType.LOOKUP) {
            ReferenceInfo referenceInfo = field.getReferenceInfo();
            if (referenceInfo != null) {
                formField.setRefForm(referenceInfo.getRefFormName());
                formField.setRefFormField(referenceInfo.getDisplayFieldName());
                boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE) ||
                        referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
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
     * Builds the handler and driver for the active AI service, rebuilds the app from its stored
     * JSON and returns a row matching the header. The cast requires LLMDriver.getInstance to
     * return a BaseLLMDriverImpl; otherwise it throws ClassCastException.
     */
    private static String[] runPipeline(String openAIApiKey, String appLinkName, String appDescription, String existingApp) throws Exception {

        JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
        // optInt yields 0 when the activeAIService key is missing.
        AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
        AIServiceMeta aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
        LLMServiceHandler llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
        BaseLLMDriverImpl llmDriver = (BaseLLMDriverImpl) LLMDriver.getInstance(LLMMetaConverter.getLLMType(activeAIService), LLMQueryService.getInstance(aiServiceMeta));
        // existingApp must be JSON that App.fromJSON accepts. A parse error propagates to the
        // caller's per-row catch.
        App app = App.fromJSON(new JSONObject(existingApp));
        AppSchema appSchema = getApp(app);
        // get user profiles
        List<UserProfile> userProfiles = llmServiceHandler.getUserProfiles(appSchema, appLinkName, null, null);
        // Portal-user profiles are removed before permission sets are requested.
        userProfiles = userProfiles.stream().filter(userProfile -> !userProfile.isPortalUser()).collect(Collectors.toList());
        List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> newPromptPermissionSets = llmDriver.getPermissionSets(app, userProfiles, "", null, null);
        List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> oldPromptPermissionSets = llmDriver.getPermissionSets(app, userProfiles, "", null, null);

        JSONObject permissionRating = new JSONObject();
        JSONObject userProfileJson = new JSONObject();
        // Profiles are keyed by name. A repeated name keeps only the last description, since
        // JSONObject.put replaces the earlier value.
        for (UserProfile userProfile : userProfiles) {
            userProfileJson.put(userProfile.getProfileName(), userProfile.getProfileDescription());
        }
        return new String[]{appLinkName, appDescription, existingApp, userProfileJson.toString(), newPromptPermissionSets.toString(), oldPromptPermissionSets.toString(), String.valueOf(permissionRating.optInt("New_Prompt_Rating")), String.valueOf(permissionRating.optInt("Old_Prompt_Rating")), String.valueOf(permissionRating.optString("Better_Prompt")), permissionRating.toString()};
    }

}
