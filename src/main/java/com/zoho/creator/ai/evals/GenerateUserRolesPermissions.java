/*
 * Runs an evaluation batch over apps saved in a CSV. Each row's app JSON is rebuilt into App and
 * AppSchema beans, the LLM service proposes user profiles for it, and the active LLM driver
 * produces permission sets for the non-portal profiles. evaluateRolesAndPermissions reads
 * full_pipeline.csv from the resources directory, skips its first row and ignores rows after the
 * 300th. It writes one result row per app to user_permission_pipeline.csv in a timestamped folder.
 * Per-row failures are logged and skipped; a failure around the whole run is logged and rethrown
 * as IOException.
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
import com.zoho.creator.edit.util.TranslationUtil;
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

    public static void evaluateRolesAndPermissions(String[] args) throws IOException {

        String openAIApiKey = System.getenv("OPENAI_API_KEY");

        String directoryPath = "/Users/eval-user-2/ZC/llm_output_parser/resources/UserRolesPermissions/";
        String inputFilePath = "full_pipeline.csv";

        String outputFolder = EvalUtil.getFolderNameInDateTimeFormat();
        Path outputDir = Paths.get(directoryPath, outputFolder);
        if (!Files.exists(outputDir)) {
            Files.createDirectories(outputDir);
        }
        Path outPutFilePath = Paths.get(directoryPath, outputFolder, "user_permission_pipeline.csv");

        // CREATE_NEW makes opening fail if the output file already exists, and a missing input CSV
        // makes the FileReader fail. Both errors reach the outer catch and are rethrown before any
        // row is read.
        try (BufferedWriter writer = Files
                .newBufferedWriter(outPutFilePath, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
                CSVReader csvReader = new CSVReader(new FileReader(Paths.get(directoryPath, inputFilePath).toFile()));
                CSVWriter csvWriter = new CSVWriter(writer)) {

            // Write header to the output CSV
            csvWriter.writeNext(new String[] { "Domain", "AppDescription", "AppSchema", "Profiles",
                    "New Prompt Permission set Output", "Old Prompt Permission set output", "New_Prompt_Rating",
                    "Old_Prompt_Rating", "Better_Prompt", "Rating_Output" });

            String[] row;

            // Read each row from the input CSV
            int count = 0;
            int totalRating = 0;
            // count counts every row read, including skipped and failed ones. Row 0 is the header,
            // rows 1 to 300 are processed, and later rows are read but skipped. Example: a file of
            // 500 rows sends 300 to runPipeline and skips the other 199 after the header.
            while ((row = csvReader.readNext()) != null) {

                if (count == 0 || count > 300) {
                    count++;
                    continue;
                }

                // Input columns are 1 for the description, 2 for the app link name and 7 for the
                // app JSON. These reads sit inside the per-row try, so a row with fewer than
                // eight columns is logged and skipped like any other failed row.
                String appDescription = null;

                try {
                    String appLinkName = row[2];
                    appDescription = row[1];
                    String appSchema = row[7];

                    String[] result = runPipeline(openAIApiKey, appLinkName, appDescription, appSchema);
                    csvWriter.writeNext(result);
                    // Flushing per row keeps finished results on disk if a later row fails or the
                    // run stops.
                    csvWriter.flush();
                } catch (Exception e) {
                    // A failed row writes nothing but still advances count, so it uses up one of
                    // the 300 processed slots.
                    LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
                }
                count++;
                LOGGER.log(Level.INFO, "END ============= : {0}", appDescription);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage() + Util.getStackTraces(e.getStackTrace()));
            // Unlike the per-row catch, failures here end the run and reach the caller as an
            // IOException that wraps the cause.
            throw new IOException(e);
        }
    }

    /**
     * Get App
     *
     * @return appSchema
     */
    static AppSchema getApp(App app) {
        // Adds one FormSchema per form, converted by getForm, under the app's name.
        AppSchema appSchema = new AppSchema(app.getAppName());
        app.getForms().forEach(form -> {
            FormSchema formSchema = getForm(form);
            appSchema.addForm(formSchema);
        });
        return appSchema;
    }

    /**
     * Get Form
     *
     * @param form
     * @return formSchema
     */
    static FormSchema getForm(Form form) {
        List<FormField> formFields = new ArrayList<FormField>();
        form.getFields().forEach(field -> {
            FormField formField = getField(field);
            formFields.add(formField);
        });

        FormSchema formSchema = new FormSchema(form.getFormName(), form.getDisplayName(), formFields);

        return formSchema;
    }

    /**
     * Get Form Field
     *
     * @param field
     * @return formField
     */
    static FormField getField(Field field) {
        // Underscores in names become spaces. Picklists with one or two options become RADIO or
        // CHECK_BOXES. Lookups get component type 12 for ONE_TO_ONE or MANY_TO_ONE references, 13
        // for other reference types and 1 when there is no reference info. Every other field type
        // keeps the default from its field type.
        String fieldName = field.getFieldName().replaceAll("_", " ");
        Field.FieldType fieldType = field.getFieldType();
        FormField formField = new FormField(fieldName, field.getDisplayName(), fieldType,
                AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));

        if (fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
            formField.setValues(field.getPickListOptions());
            if ((formField.getValues() != null && formField.getValues().size() <= 2)
                    && fieldType == Field.FieldType.PICKLIST) {
                formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
            } else if ((formField.getValues() != null && formField.getValues().size() <= 2)
                    && fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
                formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
            }
        } else if (fieldType == Field.FieldType.LOOKUP) {
            ReferenceInfo referenceInfo = field.getReferenceInfo();
            if (referenceInfo != null) {
                formField.setRefForm(referenceInfo.getRefFormName());
                formField.setRefFormField(referenceInfo.getDisplayFieldName());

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
     * Builds one output row whose column order must match the header written in
     * evaluateRolesAndPermissions; any exception goes up to the per-row catch there.
     */
    private static String[] runPipeline(String openAIApiKey, String appLinkName, String appDescription,
            String existingApp) throws Exception {

        JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();

        // The driver type follows the AI service named in the active configuration. The result is
        // cast to BaseLLMDriverImpl, so a driver of another class throws ClassCastException and
        // the row fails.
        AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
        LLMServiceHandler llmServiceHandler = LLMServiceHandler.getInstance();
        BaseLLMDriverImpl llmDriver = (BaseLLMDriverImpl) LLMDriver
                .getInstance(LLMMetaConverter.getLLMType(activeAIService), LLMQueryService.getInstance());
        // existingApp is the app JSON column. App.fromJSON builds the App bean that
        // getPermissionSets takes, and getApp converts it into the AppSchema that getUserProfiles
        // takes.
        App app = App.fromJSON(new JSONObject(existingApp));
        AppSchema appSchema = getApp(app);
        List<UserProfile> userProfiles = llmServiceHandler.getUserProfiles(appSchema, appLinkName, null, null,
                TranslationUtil.getLanguageMap().get("en"));
        // Portal-user profiles are dropped, so only non-portal profiles get permission sets and
        // appear in the Profiles column.
        userProfiles = userProfiles.stream().filter(userProfile -> !userProfile.isPortalUser())
                .collect(Collectors.toList());
        // Both calls send the same app, profiles and arguments; each result pairs a profile with a
        // list of (String, PermissionSet) pairs.
        List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> newPromptPermissionSets = llmDriver
                .getPermissionSets(app, userProfiles, "", null, null);
        List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> oldPromptPermissionSets = llmDriver
                .getPermissionSets(app, userProfiles, "", null, null);

        JSONObject permissionRating = new JSONObject();

        // Profiles become a JSON object mapping name to description. For a repeated profile name
        // only the last description is kept, because put replaces the earlier value.
        JSONObject userProfileJson = new JSONObject();
        for (UserProfile userProfile : userProfiles) {
            userProfileJson.put(userProfile.getProfileName(), userProfile.getProfileDescription());
        }

        // The rating columns are read with optInt and optString, which return default values
        // instead of throwing when a key is absent from permissionRating.
        return new String[] { appLinkName, appDescription, existingApp, userProfileJson.toString(),
                newPromptPermissionSets.toString(), oldPromptPermissionSets.toString(),
                String.valueOf(permissionRating.optInt("New_Prompt_Rating")),
                String.valueOf(permissionRating.optInt("Old_Prompt_Rating")),
                String.valueOf(permissionRating.optString("Better_Prompt")), permissionRating.toString() };
    }

}
