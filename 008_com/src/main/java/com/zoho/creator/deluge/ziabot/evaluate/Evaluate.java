/*
 * Runs saved question-and-expected-script cases from JSON dataset files through the
 * script-generation service and records how each case turned out. Each public entry point reads
 * the dataset's "DataAccess" array, picks cases (all rows, a list of IDs, or one ID five times)
 * and sends each picked case to evaluateData. evaluateData builds request metadata, calls the
 * service, writes one CSV row and folds the response into a shared AIStats. The CSV writer and
 * AIStats live only for one run, and every run ends by returning the stats summary, even when the
 * run stopped early. The remaining helpers pull fields out of the nested response JSON, falling
 * back to placeholder values when a field is absent.
 */
package com.zoho.creator.deluge.ziabot.evaluate;

import com.opencsv.CSVWriter;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.deluge.ziabot.ZiaBot;
import com.zoho.creator.deluge.ziabot.bean.CreatorMeta;
import com.zoho.creator.deluge.ziabot.response.APIResponse;
import com.zoho.creator.deluge.ziabot.response.ZiaDelugeResponse;
import com.zoho.creator.deluge.ziabot.utils.Utils;
import com.zoho.creator.deluge.ziabot.validation.Validate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Evaluate {
    protected static final Logger LOGGER = Logger.getLogger(Evaluate.class.getName());
    /**
     * Logger fills the {0} placeholder through its MessageFormat handling, using the parameter
     * passed at the log call (the 1-based row number).
     */
    private static final String COUNTER_STR = "--------------------------------------------------------Count: {0}--------------------------------------------------------";
    private static final String ACTUAL_OUTPUT = "Actual_Output";
    private static final String EXPECTED_OUTPUT = "Expected_Output";
    private static final String QUERY = "Query";
    /**
     * Column order here must stay in step with the array built in writeResponse; both have eleven
     * entries, and a column added to one but not the other shifts every later value under the
     * wrong heading.
     */
    private static final List<String> HEADER_ROW = Arrays.asList("id", QUERY, EXPECTED_OUTPUT,  ACTUAL_OUTPUT, "validation", "Exact_Message", "Service_Meta", "meta", "Query_Type", "Retries", "Time_Taken");

    /**
     * When more than one file is given, results go to a subfolder named by the current day under
     * resultDirectory. If creating it fails, the error is logged and results go to resultDirectory
     * itself. An empty array runs nothing and returns the summary of a fresh AIStats.
     */
    public static String testRun(String[] testFiles, String resultDirectory) {
        if (testFiles.length > 1){
            String newDirNameCurrentDate = new SimpleDateFormat("ddMMyy").format(new Date());
            Path newDirPath = Paths.get(resultDirectory, newDirNameCurrentDate);
            try {
                Files.createDirectories(newDirPath);
                // Other methods join the directory and file name by plain concatenation, so the
                // trailing separator is needed; callers passing a single file must supply their
                // own.
                resultDirectory = newDirPath + "/";
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, e.getMessage());
            }
        }
        String firstResult = null;
        for (String filePath : testFiles) {
            try {
                // Every file is run. The stats of the first run that completes without throwing
                // are returned.
                String result = Evaluate.testing(filePath, new String[0], 0, resultDirectory);
                if (firstResult == null) {
                    firstResult = result;
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage());
            }
        }
        if (firstResult != null) {
            return firstResult;
        }

        return new AIStats().getFinalStats();
    }

    /**
     * Runs the cases in the order listed in caseList. The dataset is scanned from the top for each
     * ID and only the first row with that caseID is evaluated. An ID with no matching row writes
     * nothing.
     */
    public static String testByCaseList(String datasetFile, String resultDirectory, String[] caseList){
        String fileName = datasetFile.substring(datasetFile.lastIndexOf("/") + 1);
        String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));
        String currentDate = new SimpleDateFormat("ddMMyy").format(new Date());
        String baseFileName = currentDate + "_" + fileNameWithoutExtension;

        // Only the name comes back from getUniqueFileName, so the directory is prefixed here.
        // CREATE_NEW makes the open fail rather than overwrite if another process creates the same
        // name in between.
        String resultFile = resultDirectory + Evaluate.getUniqueFileName(resultDirectory , baseFileName, ".csv");

        AIStats aiStats = new AIStats();
        try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(resultFile),  StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
             CSVWriter csvWriter = new CSVWriter(writer)) {

            csvWriter.writeNext(HEADER_ROW.toArray(new String[0]));
            // Flushing the header straight away means the file has its columns even if the run
            // fails before the first case.
            csvWriter.flush();

            String content = new String(Files.readAllBytes(Path.of(datasetFile)));
            JSONObject jsonObject = new JSONObject(content);
            
            // A dataset without a "DataAccess" array throws here; the catch logs it and the
            // returned stats show no cases.
            JSONArray dataset = jsonObject.getJSONArray("DataAccess");
            AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());
            int iteration = 0;

            LocalDateTime startTime = LocalDateTime.now();

            for(String caseID: caseList){
                for(Object data: dataset){
                    JSONObject dataObj = (JSONObject) data;
                    // getString throws for a row without "caseID", which ends the whole run
                    // through the outer catch, not just this row.
                    if(dataObj.getString("caseID").equals(caseID)){
                        Evaluate.evaluateData(dataObj, aiServiceMeta, csvWriter, aiStats, iteration, caseList.length);
                        break;
                    }
                }
                // The counter moves on even when no row matched, so it always equals the position
                // in caseList. updateAIStats relies on this to spot the first and last positions.
                iteration++;
            }
            aiStats.setTimeTaken(Evaluate.calculateTimeTaken(startTime));

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage());
        }
        
        return aiStats.getFinalStats();
    }


    /**
     * Every pass writes a row to a file named from the current day and the case ID, and results
     * are meant to be compared across repeated calls. If no row has this caseID, the five passes
     * write nothing.
     */
    public static String testByCase(String datasetFile, String resultDirectory, String caseID) {
        // Evaluate the same case 5 times
        String currentDate = new SimpleDateFormat("ddMMyy").format(new Date());
        String baseFileName = currentDate + "_" + caseID;

        String resultFile = resultDirectory + Evaluate.getUniqueFileName(resultDirectory , baseFileName, ".csv");

        AIStats aiStats = new AIStats();
        try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(resultFile),  StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
             CSVWriter csvWriter = new CSVWriter(writer)) {

            csvWriter.writeNext(HEADER_ROW.toArray(new String[0]));
            csvWriter.flush();

            String content = new String(Files.readAllBytes(Path.of(datasetFile)));
            JSONObject jsonObject = new JSONObject(content);
            
            JSONArray dataset = jsonObject.getJSONArray("DataAccess");
            AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());
            LocalDateTime startTime = LocalDateTime.now();
            for(int i=0; i<5; i++){
                for(Object data: dataset){
                    JSONObject dataObj = (JSONObject) data;
                    if(dataObj.getString("caseID").equals(caseID)){
                        // Passing 5 as the total makes passes 0 and 4 the ones where updateAIStats
                        // records model and vendor details.
                        Evaluate.evaluateData(dataObj, aiServiceMeta, csvWriter, aiStats, i, 5);
                        // Pauses two seconds after each service call before the next pass begins.
                        Thread.sleep(2000);
                        break;
                    }
                }
            }

            aiStats.setTimeTaken(Evaluate.calculateTimeTaken(startTime));

        }catch (InterruptedException e) {
            LOGGER.log(Level.SEVERE, "Interrupted!", e);
            Thread.currentThread().interrupt();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }


        return aiStats.getFinalStats();
    }

    /**
     * numberOfRows limits how many leading rows are looked at, with 0 meaning the whole dataset.
     * Rows whose caseID is in skipList are passed over but still count toward that limit. For
     * example, with numberOfRows 3 and the second row skipped, only rows 0 and 2 are evaluated.
     */
    public static String testing(String datasetFile, String[] skipList, int numberOfRows, String resultDirectory) {
        String fileName = datasetFile.substring(datasetFile.lastIndexOf("/") + 1);
        String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));
        String currentDate = new SimpleDateFormat("ddMMyy").format(new Date());
        String baseFileName = currentDate + "_" + fileNameWithoutExtension;

        String resultFile = resultDirectory + Evaluate.getUniqueFileName(resultDirectory , baseFileName, ".csv");

        AIStats aiStats = new AIStats();
        try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(resultFile),  StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
             CSVWriter csvWriter = new CSVWriter(writer)) {

            csvWriter.writeNext(HEADER_ROW.toArray(new String[0]));
            csvWriter.flush();

            String content = new String(Files.readAllBytes(Path.of(datasetFile)));
            JSONObject jsonObject = new JSONObject(content);
            
            JSONArray dataset = jsonObject.getJSONArray("DataAccess");
            AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());

            if (numberOfRows == 0) {
                // A limit larger than the dataset is also safe, because the loop checks
                // dataset.length() as well.
                numberOfRows = dataset.length();
            }

            LocalDateTime startTime = LocalDateTime.now();

            for (int i = 0; i < numberOfRows && i < dataset.length(); i++) {
                LOGGER.log(Level.INFO,COUNTER_STR,i+1);
                JSONObject data = dataset.getJSONObject(i);
                String caseID = data.getString("caseID");
                
                if (!Arrays.asList(skipList).contains(caseID)) {
                    // The total passed on is numberOfRows, so the "last row" check in
                    // updateAIStats only matches when row numberOfRows-1 exists and is not
                    // skipped.
                    Evaluate.evaluateData(data, aiServiceMeta, csvWriter, aiStats, i, numberOfRows);
                    Thread.sleep(2000);
                }
                
                
            }

            aiStats.setTimeTaken(Evaluate.calculateTimeTaken(startTime));

        }catch (InterruptedException e) {
            LOGGER.log(Level.SEVERE, "Interrupted!", e);
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return aiStats.getFinalStats();
    
    }

    /**
     * A failure in one case is logged and that case is dropped, so the calling loop moves on to
     * the next case. writeResponse runs first, so if writing the row throws, the stats are not
     * updated for that case either.
     */
    private static void evaluateData(JSONObject data, AIServiceMeta aiServiceMeta, CSVWriter csvWriter, AIStats aiStats, int iteration, int totalIterations) {
        try {
            CreatorMeta creatorMeta = Evaluate.createCreatorMeta(data);
            JSONObject output = Evaluate.generateScript(data, creatorMeta, aiServiceMeta);
            Evaluate.writeResponse(data.getString("caseID"), data.getString("userQuery"), data.getString("expectedOutput"), output, csvWriter);
            Evaluate.updateAIStats(output, aiStats, iteration, totalIterations);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage());
        }
    }
    

    private static CreatorMeta createCreatorMeta(JSONObject data) {
        // Any optional key that is missing becomes 0 for the integer fields and null for the
        // string fields. getInt and getString still throw if a key is present but holds the wrong
        // type.
        CreatorMeta creatorMeta = new CreatorMeta(data.has("workflowType") ? data.getInt("workflowType") : 0);
        creatorMeta.setWorkflowEvent(data.has("workflowEvent") ? data.getInt("workflowEvent") : 0);
        creatorMeta.setWorkflowSubEvent(data.has("workflowSubevent") ? data.getInt("workflowSubevent") : 0);
        creatorMeta.setAppLinkName(data.has("appLinkName") ? data.getString("appLinkName") : null);
        creatorMeta.setFormLinkName(data.has("formLinkName") ? data.getString("formLinkName") : null);
        creatorMeta.setFormCompName(data.has("formComp") ? data.getString("formComp") : null);
        creatorMeta.setSubformCompName(data.has("subFormComp") ? data.getString("subFormComp") : null);
        creatorMeta.setAppMeta(data.has("appMeta") ? data.getString("appMeta") : null);
        creatorMeta.setSelectedIndex(data.has("selectedIndex") ? data.getString("selectedIndex") : null);
        creatorMeta.setExistingScript(data.has("existingScript") ? data.getString("existingScript") : null);
        // The case's expected output is passed along as the temp script, so the service sees the
        // reference answer as well as the query.
        creatorMeta.setTempScript(data.has("expectedOutput") ? data.getString("expectedOutput") : null);
        creatorMeta.setEvalCall(true);

        return creatorMeta;
    }

    private static JSONObject generateScript(JSONObject data, CreatorMeta creatorMeta, AIServiceMeta aiServiceMeta) throws Exception {
        creatorMeta.setAiServiceMeta(aiServiceMeta);
        // The query comes from the same "userQuery" field that writeResponse later writes to the
        // Query column.
        ZiaDelugeResponse ziaDelugeResponse = ZiaBot.getDelugeCopilotResponse(data.getString("userQuery"), creatorMeta, 1);
        return APIResponse.getFinalJSONResponse(creatorMeta, ziaDelugeResponse);
    }

    /**
     * Counts each case as a first-try success, a second-try success or a failure, and adds up
     * token and call usage over every attempt. On the first and last iteration it also records
     * which API, model and vendor served the request. Those details are only recorded when the
     * first usage block lists at least one LLM call.
     */
    private static void updateAIStats(JSONObject output, AIStats aiStats, int iteration, int totalIterations) {
        int len = getRetries(output);
        JSONObject validationResult = getValidationResult(output);
        String exactMessage = getExactMessage(validationResult);

        if(iteration == 0 || iteration == totalIterations -1 ){
            // Each long chain checks every level with has() before reading it, so a partial
            // response yields null instead of throwing. Only the first entry of each call array is
            // read.
            JSONObject llmCall = output.has("data") && output.getJSONObject("data").has("meta") && output.getJSONObject("data").getJSONObject("meta").has("usage_stats") && output.getJSONObject("data").getJSONObject("meta").getJSONObject("usage_stats").has("llmStats") && output.getJSONObject("data").getJSONObject("meta").getJSONObject("usage_stats").getJSONObject("llmStats").has("llmCalls") && output.getJSONObject("data").getJSONObject("meta").getJSONObject("usage_stats").getJSONObject("llmStats").getJSONArray("llmCalls").length() > 0 ? output.getJSONObject("data").getJSONObject("meta").getJSONObject("usage_stats").getJSONObject("llmStats").getJSONArray("llmCalls").getJSONObject(0) : null;
            JSONObject embedddingCall = output.has("data") && output.getJSONObject("data").has("meta") && output.getJSONObject("data").getJSONObject("meta").has("usage_stats") && output.getJSONObject("data").getJSONObject("meta").getJSONObject("usage_stats").has("vectorizerStats") && output.getJSONObject("data").getJSONObject("meta").getJSONObject("usage_stats").getJSONObject("vectorizerStats").has("embeddingCalls") && output.getJSONObject("data").getJSONObject("meta").getJSONObject("usage_stats").getJSONObject("vectorizerStats").getJSONArray("embeddingCalls").length() > 0 ? output.getJSONObject("data").getJSONObject("meta").getJSONObject("usage_stats").getJSONObject("vectorizerStats").getJSONArray("embeddingCalls").getJSONObject(0) : null;

            if (llmCall != null){
                String llmAPI = llmCall.has("request") && llmCall.getJSONObject("request").has("api") ? llmCall.getJSONObject("request").getString("api") : "";
                String llmModel = llmCall.has("request") && llmCall.getJSONObject("request").has("payload") && llmCall.getJSONObject("request").getJSONObject("payload").has("model") ? llmCall.getJSONObject("request").getJSONObject("payload").getString("model") : "";
                // getInt turns the number into an int, so a fractional temperature such as 0.7 is
                // stored as 0. A missing temperature is stored as -1, and missing dimensions are
                // stored the same way.
                int llmTemperature = llmCall.has("request") && llmCall.getJSONObject("request").has("payload") && llmCall.getJSONObject("request").getJSONObject("payload").has("temperature") ? llmCall.getJSONObject("request").getJSONObject("payload").getInt("temperature") : -1;
                String llmVendor = output.has("data") && output.getJSONObject("data").has("meta") && output.getJSONObject("data").getJSONObject("meta").has("vendor") && output.getJSONObject("data").getJSONObject("meta").getJSONObject("vendor").has("llmVendor") ? output.getJSONObject("data").getJSONObject("meta").getJSONObject("vendor").getString("llmVendor") : "";


                // Embedding details are optional here: with no embedding call they come out as ""
                // or -1 while the LLM details are still set.
                String embeddingAPI = embedddingCall != null && embedddingCall.has("request") && embedddingCall.getJSONObject("request").has("api") ? embedddingCall.getJSONObject("request").getString("api") : "";
                String embeddingModel = embedddingCall != null && embedddingCall.has("request") && embedddingCall.getJSONObject("request").has("payload") && embedddingCall.getJSONObject("request").getJSONObject("payload").has("model") ? embedddingCall.getJSONObject("request").getJSONObject("payload").getString("model") : "";
                int embeddingDimensions = embedddingCall != null && embedddingCall.has("request") && embedddingCall.getJSONObject("request").has("payload") && embedddingCall.getJSONObject("request").getJSONObject("payload").has("dimensions") ? embedddingCall.getJSONObject("request").getJSONObject("payload").getInt("dimensions") : -1;
                String embeddingVendor = output.has("data") && output.getJSONObject("data").has("meta") && output.getJSONObject("data").getJSONObject("meta").has("vendor") && output.getJSONObject("data").getJSONObject("meta").getJSONObject("vendor").has("embeddingVendor") ? output.getJSONObject("data").getJSONObject("meta").getJSONObject("vendor").getString("embeddingVendor") : "";

                aiStats.setLlmAPI(llmAPI);
                aiStats.setLlmModel(llmModel);
                aiStats.setLlmVendor(llmVendor);
                aiStats.setLlmTemperature(llmTemperature);

                aiStats.setEmbeddingAPI(embeddingAPI);
                aiStats.setEmbeddingModel(embeddingModel);
                aiStats.setEmbeddingVendor(embeddingVendor);
                aiStats.setEmbeddingDimensions(embeddingDimensions);

            }
        }

        // Example: with exactMessage "Successfull" and 0 retries the case counts as a first-try
        // success, and with 1 retry as a second-try success. With 2 or more retries a success is
        // counted in neither bucket and is not a failure either.
        if (exactMessage.equals("Successfull") && len == 0){
            aiStats.incrementSuccessOnFirstTryCount();
        }else if(exactMessage.equals("Successfull") && len == 1){
            aiStats.incrementSuccessOnSecondTryCount();
        }

        // Any other message, including the "No Data" fallback used when the response has no
        // validation block, counts as a failure.
        if (!exactMessage.equals("Successfull")) {
            aiStats.incrementFailureCount();
        }

        // The bound is inclusive because attempt 0 keeps its usage under "usage_stats" and attempt
        // n under "usage_stats_n". With retries = 2 the blocks usage_stats, usage_stats_1 and
        // usage_stats_2 are added up, and any of them that is missing is skipped.
        for (int i = 0; i <= len; i++) {
            JSONObject usageStats = getUsageStats(output, i);
            if (usageStats != null) {
                updateStatsFromUsage(usageStats, aiStats);
            }
        }

    }

    /**
     * A response without data.retries is treated as having had no retries.
     */
    private static int getRetries(JSONObject output) {
        return output.has("data") && output.getJSONObject("data").has("retries") ? output.getJSONObject("data").getInt("retries") : 0;
    }

    /**
     * Returns null when data or meta is missing. optJSONObject also gives null when the key is
     * absent or is not an object, so callers only need the one null check.
     */
    private static JSONObject getUsageStats(JSONObject output, int index) {
        if (output.has("data") && output.getJSONObject("data").has("meta")) {
            JSONObject meta = output.getJSONObject("data").getJSONObject("meta");
            return index == 0 ? meta.optJSONObject("usage_stats") : meta.optJSONObject("usage_stats_" + index);
        }
        return null;
    }

    /**
     * Missing stats objects or fields add 0, so a partial block still adds what it has. Call
     * counts are taken from the length of the call arrays, not from a counter field.
     */
    private static void updateStatsFromUsage(JSONObject usageStats, AIStats aiStats) {
        JSONObject llmStats = usageStats.optJSONObject("llmStats");
        JSONObject embeddingStats = usageStats.optJSONObject("vectorizerStats");

        long totalLLMInputTokens = llmStats != null ? llmStats.optLong("totalInputTokens", 0) : 0;
        long totalLLMOutputTokens = llmStats != null ? llmStats.optLong("totalOutputTokens", 0) : 0;
        long totalLLMTotalTokens = llmStats != null ? llmStats.optLong("totalTokens", 0) : 0;
        long totalLLMCalls = llmStats != null && llmStats.optJSONArray("llmCalls") != null ? llmStats.optJSONArray("llmCalls").length() : 0;

        long totalEmbeddingInputTokens = embeddingStats != null ? embeddingStats.optLong("totalInputTokens", 0) : 0;
        long totalEmbeddingOutputTokens = embeddingStats != null ? embeddingStats.optLong("totalOutputTokens", 0) : 0;
        long totalEmbeddingTotalTokens = embeddingStats != null ? embeddingStats.optLong("totalTokens", 0) : 0;
        long totalEmbeddingCalls = embeddingStats != null && embeddingStats.optJSONArray("embeddingCalls") != null ? embeddingStats.optJSONArray("embeddingCalls").length(): 0;
        

        aiStats.addInputTokens(totalLLMInputTokens, totalEmbeddingInputTokens);
        aiStats.addOutputTokens(totalLLMOutputTokens, totalEmbeddingOutputTokens);
        aiStats.addTotalTokens(totalLLMTotalTokens, totalEmbeddingTotalTokens);
        aiStats.addTotalCalls(totalLLMCalls, totalEmbeddingCalls);

    }

    /**
     * Builds one CSV row in HEADER_ROW order and flushes it at once, so rows already written stay
     * in the file if a later case or the process fails.
     */
    private static void writeResponse(String caseID, String query, String expectedOut, JSONObject output, CSVWriter csvWriter) throws Exception {
        String id = getId(output);
        String actualOutput = getActualOutput(output);
        JSONObject validationResult = getValidationResult(output);
        String exactMessage = getExactMessage(validationResult);
        JSONObject serviceMeta = getServiceMeta(output);
        int retries = getRetries(output);
        
        String timeTaken = getTimeTaken(output);

        
        // The id cell puts the dataset caseID and the response id in one cell, separated by a
        // blank line. The JSON cells are indented four spaces, and CSVWriter quotes the resulting
        // multi-line values.
        String[] newRow = new String[] {caseID+"\n\n"+id, query, expectedOut, actualOutput, validationResult.toString(4), exactMessage, serviceMeta.toString(4), output.toString(4), output.has("data") && output.getJSONObject("data").has("meta") && output.getJSONObject("data").getJSONObject("meta").has("query_type") ? output.getJSONObject("data").getJSONObject("meta").getString("query_type") : "No QueryType", String.valueOf(retries), timeTaken};
        csvWriter.writeNext(newRow);
        csvWriter.flush();
    }

    private static String getId(JSONObject output) {
        if (output.has("data")) {
            JSONObject data = output.getJSONObject("data");
            if (data.has("id")) return data.getString("id");
        }
        return "";
    }

    /**
     * For error or conversation replies the message text is returned. For code replies the first
     * script entry goes through Validate.removeBlock, and the raw script is used if that leaves an
     * empty string. Any other type, or a response with no data, gives the string "error".
     */
    private static String getActualOutput(JSONObject output) {
        if (output.has("data")) {
            JSONObject data = output.getJSONObject("data");

            if(data.has("type") && (data.getString("type").equals("error") || data.getString("type").equals("conversation"))){
                return data.getString("message");
            } else if(data.has("type") && data.getString("type").equals("code")){
                // A code reply must carry a non-empty "script" array; otherwise this throws and
                // evaluateData drops the case.
                String outputScript = data.getJSONArray("script").getString(0);
                String code = Validate.removeBlock(outputScript);
                if (!code.isEmpty()) return code;
                return outputScript;
            } else {
                return "error";
            }
        }
        return "error";
    }

    private static JSONObject getValidationResult(JSONObject output) {
        if (output.has("data")) {
            JSONObject data = output.getJSONObject("data");
            if (data.has("meta")) {
                JSONObject meta = data.getJSONObject("meta");
                if (meta.has("validation")) return meta.getJSONObject("validation");
            }
        }
        // The fallback object has status "No Data", which getExactMessage turns into "No Data" and
        // updateAIStats counts as a failure.
        return new JSONObject().put("status", "No Data");
    }

    /**
     * An "error" key wins over "status", so a result that has both is reported as the error that
     * Utils.findExactError extracts.
     */
    private static String getExactMessage(JSONObject validationResult) {
        if (validationResult.has("error")) {
            return Utils.findExactError(validationResult.getString("error"));
        } else if (validationResult.has("status") && validationResult.getString("status").equals("Validation_OK")) {
            return "Successfull";
        }
        return "No Data";
    }

    private static JSONObject getServiceMeta(JSONObject output) {
        if (output.has("data")) {
            JSONObject data = output.getJSONObject("data");
            if (data.has("meta")) {
                JSONObject meta = data.getJSONObject("meta");
                if (meta.has("service_meta")) return meta.getJSONObject("service_meta");
            }
        }
        // The placeholder keeps the Service_Meta column filled, because writeResponse calls
        // toString on the result without checking for null.
        return new JSONObject().put("No Data", "No Data");
    }

    private static String getTimeTaken(JSONObject output) {
        if (output.has("data")) {
            JSONObject data = output.getJSONObject("data");
            if (data.has("meta")) {
                JSONObject meta = data.getJSONObject("meta");
                // getString requires time_taken to be a JSON string; a numeric value makes
                // writeResponse throw and the case is dropped.
                if (meta.has("time_taken")) return meta.getString("time_taken");
            }
        }
        return "No Data";
    }

    /**
     * Flattens the object recursively into "key: value" lines in keySet order. A nested object or
     * array starts on a new line after its key and is not indented, so nesting depth does not show
     * in the text.
     */
    private static StringBuilder prettyPrintJSON(JSONObject jsonObject) {
        StringBuilder prettyJsonString = new StringBuilder();
        jsonObject.keySet().forEach(key -> {
            prettyJsonString.append(key).append(": ");
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                prettyJsonString.append("\n").append(prettyPrintJSON((JSONObject) value));
            } else if (value instanceof JSONArray) {
                prettyJsonString.append("\n").append(prettyPrintJSON((JSONArray) value));
            } else {
                prettyJsonString.append(value).append("\n");
            }
        });
        return prettyJsonString;
    }
    
    /**
     * Array items are written one per line with no index. A nested item is set off by an extra
     * newline, the same way as nested values in the object form.
     */
    private static StringBuilder prettyPrintJSON(JSONArray jsonArray) {
        StringBuilder prettyJsonString = new StringBuilder();
        jsonArray.forEach(item -> {
            if (item instanceof JSONObject) {
                prettyJsonString.append("\n").append(prettyPrintJSON((JSONObject) item));
            } else if (item instanceof JSONArray) {
                prettyJsonString.append("\n").append(prettyPrintJSON((JSONArray) item));
            } else {
                prettyJsonString.append(item).append("\n");
            }
        });
        return prettyJsonString;
    }

    public static String prettify(JSONObject jsonObject) {
        return prettyPrintJSON(jsonObject).toString();
    }

    /**
     * Joins the escaped cells with commas and ends the row with a single '\n'; the writer is
     * neither flushed nor closed here.
     */
    private static void writeRow(FileWriter writer, List<String> row) throws IOException {
        for (int i = 0; i < row.size(); i++) {
            writer.append(escapeSpecialCharacters(row.get(i)));
            if (i < row.size() - 1) {
                writer.append(',');
            }
        }
        writer.append('\n');
    }

    /**
     * Follows the usual CSV quoting: embedded quotes are doubled and the cell is wrapped in quotes
     * when it contains a comma or a newline. For example, a,"b" becomes "a,""b""".
     */
    private static String escapeSpecialCharacters(String data) {
        String escapedData = data;
        if (data.contains("\"")) {
            escapedData = data.replace("\"", "\"\"");
        }
        if (data.contains(",") || data.contains("\n")) {
            escapedData = "\"" + escapedData + "\"";
        }
        return escapedData;
    }

    /**
     * Returns only the file name, not the full path. Example: with base "run" and ".csv", if
     * run_0.csv and run_1.csv already exist, the result is run_2.csv. The check is not atomic with
     * the later file creation.
     */
    public static String getUniqueFileName(String directoryPath, String baseFileName, String extension) {
        int counter = 0;
        String fileName = baseFileName + "_" + counter + extension;
    
        File file = new File(directoryPath, fileName);
    
        // Keep checking if the file exists, and if it does, increment the counter and update the filename
        while (file.exists()) {
            counter++;
            fileName = baseFileName + "_" + counter + extension;
            file = new File(directoryPath, fileName);
        }
    
        return fileName;
    }

    /**
     * Hours are not wrapped at 24, so 3725 seconds gives 01:02:05 and a 26-hour run gives
     * 26:00:00. Minutes and seconds are taken modulo 60 from the same duration, so they always
     * stay between 00 and 59.
     */
    public static String calculateTimeTaken(LocalDateTime startTime){
        LocalDateTime endTime = LocalDateTime.now(); 
        Duration duration = Duration.between(startTime, endTime); 
        long hours = duration.toHours(); 
        long minutes = duration.toMinutes() % 60; 
        long seconds = duration.getSeconds() % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
