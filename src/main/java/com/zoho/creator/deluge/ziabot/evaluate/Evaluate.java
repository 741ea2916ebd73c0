/*
 * Runs datasets of natural-language coding queries through ZiaBot, writes one CSV row per
 * evaluated case, and collects outcome counts and token usage into an AIStats whose final string
 * each test entry point returns. testRun, testing, testByCase and testByCaseList each read a JSON
 * file whose "DataAccess" array holds case objects. Each then opens a new, uniquely named CSV in
 * the result directory, writes the header and hands every chosen case to evaluateData.
 * evaluateData builds a CreatorMeta, requests a response, writes the row and updates the shared
 * AIStats, in that order. The remaining helpers pull fields out of the response JSON and fall back
 * to placeholder values when a field is missing.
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
     * Logger fills {0} with the 1-based case number, so each case's log output starts with a
     * visible separator line.
     */
    private static final String COUNTER_STR = "--------------------------------------------------------Count: {0}--------------------------------------------------------";
    private static final String ACTUAL_OUTPUT = "Actual_Output";
    private static final String EXPECTED_OUTPUT = "Expected_Output";
    private static final String QUERY = "Query";
    /**
     * Eleven columns, whose order must match the row array built in writeResponse, because
     * CSVWriter writes both positionally.
     */
    private static final List<String> HEADER_ROW = Arrays.asList("id", QUERY, EXPECTED_OUTPUT, ACTUAL_OUTPUT, "validation", "Exact_Message", "Service_Meta", "meta", "Query_Type", "Retries", "Time_Taken");

    /**
     * Loops over the dataset files through testing with an empty skip list and concatenates the
     * stats strings. A file that throws is logged and skipped. The "No Results" stats are returned
     * only when no file produced a string, for example when testFiles is empty or every file name
     * lacks a dot.
     */
    public static String testRun(String[] testFiles, String resultDirectory, int numberOfRows) {
        // With several files, the CSVs are grouped in a ddMMyy-named subfolder. If that folder
        // can't be created, the error is logged and the original directory is used instead.
        if (testFiles.length > 1) {
            String newDirNameCurrentDate = new SimpleDateFormat("ddMMyy").format(new Date());
            Path newDirPath = Paths.get(resultDirectory, newDirNameCurrentDate);
            try {
                Files.createDirectories(newDirPath);
                // A trailing "/" is appended because result paths are built by plain string
                // concatenation with the file name, so callers must also pass directories that end
                // in a separator.
                resultDirectory = newDirPath + "/";
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, e.getMessage());
            }
        }
        String result = null;
        for (String filePath : testFiles) {
            try {
                String fileResult = testing(filePath, new String[]{}, numberOfRows, resultDirectory);
                result = result != null ? result + fileResult : fileResult;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage());
            }
        }
        return result != null ? result : new AIStats("No Results").getFinalStats();
    }

    /**
     * Evaluates only the listed case IDs, in list order, against the first dataset entry whose
     * caseID matches. An ID with no match writes no row but still advances the iteration count,
     * and a duplicate ID is evaluated again. Unlike the other runners, this one does not pause
     * between cases.
     */
    public static String testByCaseList(String datasetFile, String resultDirectory, String[] caseList) {
        String fileName = datasetFile.substring(datasetFile.lastIndexOf("/") + 1);
        // A file name without a dot makes substring throw here, outside the try, so the exception
        // reaches the caller.
        String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));
        String currentDate = new SimpleDateFormat("ddMMyy").format(new Date());
        String baseFileName = currentDate + "_" + fileNameWithoutExtension;
        // The name comes from getUniqueFileName, e.g. "<ddMMyy>_cases_0.csv", or "_1" if that one
        // exists. CREATE_NEW makes the open fail rather than overwrite, and that failure is logged
        // inside the catch.
        String resultFile = resultDirectory + getUniqueFileName(resultDirectory, baseFileName, ".csv");
        AIStats aiStats = new AIStats(getFileNameWithoutExtension(resultFile));
        // Try-with-resources closes the CSVWriter before the underlying BufferedWriter, which
        // flushes anything still buffered.
        try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(resultFile), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE); CSVWriter csvWriter = new CSVWriter(writer)) {
            csvWriter.writeNext(HEADER_ROW.toArray(new String[0]));
            // Flushing right after the header leaves a valid, header-only CSV on disk even if
            // reading the dataset fails below.
            csvWriter.flush();

            String content = new String(Files.readAllBytes(Path.of(datasetFile)));
            // Each case object must carry string fields caseID, userQuery and expectedOutput,
            // which evaluateData reads with getString.
            JSONArray dataset = new JSONObject(content).getJSONArray("DataAccess");
            // One AIServiceMeta for the account is fetched per run and shared by every case
            // through CreatorMeta.
            AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());

            int iteration = 0;
            LocalDateTime startTime = LocalDateTime.now();
            for (String caseID : caseList) {
                for (Object data : dataset) {
                    JSONObject dataObj = (JSONObject) data;
                    if (dataObj.getString("caseID").equals(caseID)) {
                        evaluateData(dataObj, aiServiceMeta, csvWriter, aiStats, iteration, caseList.length);
                        break;
                    }
                }
                iteration++;
            }
            // Time taken is recorded only when every case has run; an exception skips it, so the
            // returned stats have no duration.
            aiStats.setTimeTaken(calculateTimeTaken(startTime));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage());
        }
        return aiStats.getFinalStats();
    }

    /**
     * Runs the single case five times in a row, pausing two seconds after each run, and writes all
     * five rows to one CSV named after the case ID. If no entry has that caseID, the file holds
     * only the header.
     */
    public static String testByCase(String datasetFile, String resultDirectory, String caseID) {
        String currentDate = new SimpleDateFormat("ddMMyy").format(new Date());
        String baseFileName = currentDate + "_" + caseID;
        String resultFile = resultDirectory + getUniqueFileName(resultDirectory, baseFileName, ".csv");
        AIStats aiStats = new AIStats(getFileNameWithoutExtension(resultFile));
        try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(resultFile), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE); CSVWriter csvWriter = new CSVWriter(writer)) {
            csvWriter.writeNext(HEADER_ROW.toArray(new String[0]));
            csvWriter.flush();

            String content = new String(Files.readAllBytes(Path.of(datasetFile)));
            JSONArray dataset = new JSONObject(content).getJSONArray("DataAccess");
            AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());
            LocalDateTime startTime = LocalDateTime.now();
            for (int i = 0; i < 5; i++) {
                for (Object data : dataset) {
                    JSONObject dataObj = (JSONObject) data;
                    if (dataObj.getString("caseID").equals(caseID)) {
                        evaluateData(dataObj, aiServiceMeta, csvWriter, aiStats, i, 5);
                        // The pause sits inside the match, so it happens only after a case was
                        // actually evaluated.
                        Thread.sleep(2000);
                        break;
                    }
                }
            }
            aiStats.setTimeTaken(calculateTimeTaken(startTime));
        } catch (InterruptedException e) {
            LOGGER.log(Level.SEVERE, "Interrupted!", e);
            Thread.currentThread().interrupt();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return aiStats.getFinalStats();
    }

    /**
     * Evaluates dataset entries in order from index 0 up to numberOfRows, capped at the array
     * length. Skipped IDs still count toward the limit: with numberOfRows 3 and the second case's
     * ID in skipList, only two cases are evaluated.
     */
    public static String testing(String datasetFile, String skipList[], int numberOfRows, String resultDirectory) {
        String fileName = datasetFile.substring(datasetFile.lastIndexOf("/") + 1);
        String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));
        String currentDate = new SimpleDateFormat("ddMMyy").format(new Date());
        String baseFileName = currentDate + "_" + fileNameWithoutExtension;
        String resultFile = resultDirectory + getUniqueFileName(resultDirectory, baseFileName, ".csv");
        AIStats aiStats = new AIStats(getFileNameWithoutExtension(resultFile));
        try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(resultFile), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE); CSVWriter csvWriter = new CSVWriter(writer)) {
            csvWriter.writeNext(HEADER_ROW.toArray(new String[0]));
            csvWriter.flush();

            String content = new String(Files.readAllBytes(Path.of(datasetFile)));
            JSONArray dataset = new JSONObject(content).getJSONArray("DataAccess");
            AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());
            // Zero means the whole dataset. A negative count makes the loop run no times, so only
            // the header is written.
            if (numberOfRows == 0) {
                numberOfRows = dataset.length();
            }
            LocalDateTime startTime = LocalDateTime.now();
            for (int i = 0; i < numberOfRows && i < dataset.length(); i++) {
                LOGGER.log(Level.INFO, COUNTER_STR, i + 1);
                JSONObject data = dataset.getJSONObject(i);
                String caseID = data.getString("caseID");
                // Matching is exact string equality on caseID; the list is rebuilt on every
                // iteration.
                if (!Arrays.asList(skipList).contains(caseID)) {
                    evaluateData(data, aiServiceMeta, csvWriter, aiStats, i, numberOfRows);
                    // The two-second pause follows only evaluated cases, so skipped entries cost
                    // no wait.
                    Thread.sleep(2000);
                }
            }
            aiStats.setTimeTaken(calculateTimeTaken(startTime));
        } catch (InterruptedException e) {
            LOGGER.log(Level.SEVERE, "Interrupted!", e);
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return aiStats.getFinalStats();
    }

    /**
     * Per-case pipeline. Any exception is logged and swallowed so the calling loop continues with
     * the next case. If writing the row throws, the stats for that case are never updated.
     */
    private static void evaluateData(JSONObject data, AIServiceMeta aiServiceMeta, CSVWriter csvWriter, AIStats aiStats, int iteration, int numberOfRows) {
        try {
            CreatorMeta creatorMeta = createCreatorMeta(data);
            JSONObject output = generateScript(data, creatorMeta, aiServiceMeta);
            writeResponse(data.getString("caseID"), data.getString("userQuery"), data.getString("expectedOutput"), output, csvWriter);
            updateAIStats(output, aiStats, iteration, numberOfRows);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage());
        }
    }

    /**
     * Optional keys fall back to 0 for the workflow integers and null for strings; a key that is
     * present but of the wrong type makes getInt or getString throw. expectedOutput is also stored
     * as the temp script, and the eval-call flag is always set to true.
     */
    private static CreatorMeta createCreatorMeta(JSONObject data) {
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
        creatorMeta.setTempScript(data.has("expectedOutput") ? data.getString("expectedOutput") : null);
        creatorMeta.setEvalCall(true);
        return creatorMeta;
    }

    /**
     * Active AI configurations are fetched again for every case, so a change between cases is
     * picked up by the next request.
     */
    private static JSONObject generateScript(JSONObject data, CreatorMeta creatorMeta, AIServiceMeta aiServiceMeta) throws Exception {
        JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
        creatorMeta.setAiServiceMeta(aiServiceMeta);
        creatorMeta.setAiServiceConfig(activeAIConfig);

        ZiaDelugeResponse ziaDelugeResponse = ZiaBot.getDelugeCopilotResponse(data.getString("userQuery"), creatorMeta, 1);
        return APIResponse.getFinalJSONResponse(creatorMeta, ziaDelugeResponse);
    }

    /**
     * "Successfull" with 0 retries counts as a first-try success and with 1 retry as a second-try
     * success. A success with 2 or more retries lands in neither bucket and is not a failure
     * either. Every other message, including "No Data", counts as a failure.
     */
    private static void updateAIStats(JSONObject output, AIStats aiStats, int iteration, int numberOfRows) {
        int len = getRetries(output);
        JSONObject validationResult = getValidationResult(output);
        String exactMessage = getExactMessage(validationResult);

        if (exactMessage.equals("Successfull") && len == 0) {
            aiStats.incrementSuccessOnFirstTryCount();
        } else if (exactMessage.equals("Successfull") && len == 1) {
            aiStats.incrementSuccessOnSecondTryCount();
        }
        if (!exactMessage.equals("Successfull")) {
            aiStats.incrementFailureCount();
        }

        // Token usage is summed across all attempts. With retries 2, it reads usage_stats,
        // usage_stats_1 and usage_stats_2, skipping any that are absent.
        for (int i = 0; i <= len; i++) {
            JSONObject usageStats = getUsageStats(output, i);
            if (usageStats != null) {
                updateStatsFromUsage(usageStats, aiStats);
            }
        }

        // Model and vendor details come only from the first LLM call and the first embedding call
        // in the initial usage_stats. Each case overwrites them, so the stats show the last case
        // that reported them.
        JSONObject dataMeta = (output.has("data") && output.getJSONObject("data").has("meta")) ? output.getJSONObject("data").getJSONObject("meta") : null;
        JSONObject llmCall = null;
        JSONObject embeddingCall = null;

        if (dataMeta != null) {
            JSONObject usageStats = dataMeta.optJSONObject("usage_stats", null);
            if (usageStats != null) {
                JSONObject llmStats = usageStats.optJSONObject("llmStats", null);
                JSONObject vectorizerStats = usageStats.optJSONObject("vectorizerStats", null);

                if (llmStats != null) {
                    JSONArray llmCalls = llmStats.optJSONArray("llmCalls", null);
                    if (llmCalls != null && llmCalls.length() > 0) {
                        llmCall = llmCalls.getJSONObject(0);
                    }
                }

                if (vectorizerStats != null) {
                    JSONArray embeddingCalls = vectorizerStats.optJSONArray("embeddingCalls", null);
                    if (embeddingCalls != null && embeddingCalls.length() > 0) {
                        embeddingCall = embeddingCalls.getJSONObject(0);
                    }
                }
            }
        }

        if(llmCall != null){
            JSONObject llmRequest = llmCall.optJSONObject("request");
            JSONObject llmPayload = (llmRequest != null) ? llmRequest.optJSONObject("payload") : null;
            String llmAPI = (llmRequest != null) ? llmRequest.optString("api", "") : "";
            String llmModel = (llmPayload != null) ? llmPayload.optString("model", "") : "";
            // dataMeta can't be null here, since llmCall is only set inside the dataMeta branch.
            // getJSONObject throws if "vendor" exists but is not an object.
            String llmVendor = dataMeta.has("vendor") ? dataMeta.getJSONObject("vendor").optString("llmVendor", "") : "";
            // -1 marks a temperature that was not reported, kept distinct from a real 0.
            int llmTemperature = (llmPayload != null) ? llmPayload.optInt("temperature", -1) : -1;
            aiStats.setLlmAPI(llmAPI);
            aiStats.setLlmModel(llmModel);
            aiStats.setLlmVendor(llmVendor);
            aiStats.setLlmTemperature(llmTemperature);
        }

        if(embeddingCall != null){
            JSONObject embeddingRequest = embeddingCall != null ? embeddingCall.optJSONObject("request") : null;
            JSONObject embeddingPayload = (embeddingRequest != null) ? embeddingRequest.optJSONObject("payload") : null;
            String embeddingAPI = (embeddingRequest != null) ? embeddingRequest.optString("api", "") : "";
            String embeddingModel = (embeddingPayload != null) ? embeddingPayload.optString("model", "") : "";
            // As with the LLM vendor, dataMeta is non-null whenever embeddingCall is set.
            String embeddingVendor = dataMeta.has("vendor") ? dataMeta.getJSONObject("vendor").optString("embeddingVendor", "") : "";
            // -1 marks dimensions that were not reported.
            int embeddingDimensions = (embeddingPayload != null) ? embeddingPayload.optInt("dimensions", -1) : -1;
            aiStats.setEmbeddingAPI(embeddingAPI);
            aiStats.setEmbeddingModel(embeddingModel);
            aiStats.setEmbeddingVendor(embeddingVendor);
            aiStats.setEmbeddingDimensions(embeddingDimensions);
        }
    }

    /**
     * A missing data object or retries field counts as 0, meaning the first attempt.
     */
    private static int getRetries(JSONObject output) {
        return output.has("data") && output.getJSONObject("data").has("retries") ? output.getJSONObject("data").getInt("retries") : 0;
    }

    private static JSONObject getUsageStats(JSONObject output, int index) {
        if (output.has("data") && output.getJSONObject("data").has("meta")) {
            JSONObject meta = output.getJSONObject("data").getJSONObject("meta");
            // Attempt 0 uses the plain key; attempt n uses the suffixed key "usage_stats_n".
            return index == 0 ? meta.optJSONObject("usage_stats") : meta.optJSONObject("usage_stats_" + index);
        }
        return null;
    }

    /**
     * A missing llmStats or vectorizerStats contributes zero tokens and zero calls. Call counts
     * are the lengths of the llmCalls and embeddingCalls arrays, while token counts are the totals
     * the response reports.
     */
    private static void updateStatsFromUsage(JSONObject usageStats, AIStats aiStats) {
        JSONObject llmStats = usageStats.optJSONObject("llmStats", null);
        JSONObject embeddingStats = usageStats.optJSONObject("vectorizerStats", null);

        long totalLLMInputTokens = llmStats != null ? llmStats.optLong("totalInputTokens", 0) : 0;
        long totalLLMOutputTokens = llmStats != null ? llmStats.optLong("totalOutputTokens", 0) : 0;
        long totalLLMTotalTokens = llmStats != null ? llmStats.optLong("totalTokens", 0) : 0;
        long totalLLMCalls = llmStats != null ? llmStats.optJSONArray("llmCalls", new JSONArray()).length() : 0;

        long totalEmbeddingInputTokens = embeddingStats != null ? embeddingStats.optLong("totalInputTokens", 0) : 0;
        long totalEmbeddingOutputTokens = embeddingStats != null ? embeddingStats.optLong("totalOutputTokens", 0) : 0;
        long totalEmbeddingTotalTokens = embeddingStats != null ? embeddingStats.optLong("totalTokens", 0) : 0;
        long totalEmbeddingCalls = embeddingStats != null ? embeddingStats.optJSONArray("embeddingCalls", new JSONArray()).length() : 0;

        aiStats.addInputTokens(totalLLMInputTokens, totalEmbeddingInputTokens);
        aiStats.addOutputTokens(totalLLMOutputTokens, totalEmbeddingOutputTokens);
        aiStats.addTotalTokens(totalLLMTotalTokens, totalEmbeddingTotalTokens);
        aiStats.addTotalCalls(totalLLMCalls, totalEmbeddingCalls);
    }

    private static void writeResponse(String caseID, String query, String expectedOut, JSONObject output, CSVWriter csvWriter) throws Exception {
        String id = getId(output);
        String actualOutput = getActualOutput(output);
        JSONObject validationResult = getValidationResult(output);
        String exactMessage = getExactMessage(validationResult);
        JSONObject serviceMeta = getServiceMeta(output);
        int retries = getRetries(output);
        String timeTaken = getTimeTaken(output);

        // The first cell joins the dataset caseID and the response id with a blank line between
        // them. The JSON cells are pretty-printed with an indent of 4, and the query type falls
        // back to "No QueryType" when the meta doesn't report one.
        String[] newRow = new String[]{caseID + "\n\n" + id,
                query,
                expectedOut,
                actualOutput,
                validationResult.toString(4),
                exactMessage,
                serviceMeta.toString(4),
                output.toString(4),
                output.has("data") && output.getJSONObject("data").has("meta") && output.getJSONObject("data").getJSONObject("meta").has("query_type") ? output.getJSONObject("data").getJSONObject("meta").getString("query_type") : "No QueryType",
                String.valueOf(retries),
                timeTaken
        };

        csvWriter.writeNext(newRow);
        // Flushing after every row means an interrupted run keeps the rows already written.
        csvWriter.flush();
    }

    private static String getId(JSONObject output) {
        if (output.has("data")) {
            JSONObject data = output.getJSONObject("data");
            if (data.has("id")) {
                return data.getString("id");
            }
        }
        // An empty string, not null, is returned so string concatenation in the first cell never
        // prints "null".
        return "";
    }

    /**
     * Error and conversation responses return their message. Code responses take the first script
     * entry after Validate.removeBlock, falling back to the raw script when that comes back empty.
     * Any other or missing type yields the literal "error".
     */
    private static String getActualOutput(JSONObject output) {
        if (output.has("data")) {
            JSONObject data = output.getJSONObject("data");
            if (data.has("type") && (data.getString("type").equals("error") || data.getString("type").equals("conversation"))) {
                return data.getString("message");
            } else if (data.has("type") && data.getString("type").equals("code")) {
                String outputScript = data.getJSONArray("script").getString(0);
                String code = Validate.removeBlock(outputScript);
                return !code.isEmpty() ? code : outputScript;
            }
        }
        return "error";
    }

    private static JSONObject getValidationResult(JSONObject output) {
        if (output.has("data")) {
            JSONObject data = output.getJSONObject("data");
            if (data.has("meta")) {
                JSONObject meta = data.getJSONObject("meta");
                if (meta.has("validation")) {
                    return meta.getJSONObject("validation");
                }
            }
        }
        // The placeholder has no "Validation_OK" status, so getExactMessage reports "No Data" and
        // updateAIStats counts the case as a failure.
        return new JSONObject().put("status", "No Data");
    }

    /**
     * An "error" key wins over status and is reduced through Utils.findExactError. The
     * "Successfull" spelling must stay identical to the comparisons in updateAIStats.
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
                if (meta.has("service_meta")) {
                    return meta.getJSONObject("service_meta");
                }
            }
        }
        // The placeholder object keeps the Service_Meta column as JSON text even when the meta is
        // absent.
        return new JSONObject().put("No Data", "No Data");
    }

    private static String getTimeTaken(JSONObject output) {
        if (output.has("data")) {
            JSONObject data = output.getJSONObject("data");
            if (data.has("meta")) {
                JSONObject meta = data.getJSONObject("meta");
                if (meta.has("time_taken")) {
                    return meta.getString("time_taken");
                }
            }
        }
        // The same "No Data" text is used here, so the Time_Taken column is never empty.
        return "No Data";
    }

    /**
     * Writes one "key: value" line per entry. A nested object or array starts on a new line with
     * no indentation, so nesting depth is not visible. Key order follows the object's keySet.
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
     * Array items are printed one after another without indices, and a nested container is
     * preceded by a newline.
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
     * Joins the cells with commas after escaping each one and ends the record with a newline.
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
     * Both tests look at the original text. Example: say "hi", bye becomes "say ""hi"", bye", with
     * each inner quote doubled and the whole cell wrapped because of the comma.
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

    public static String getFileNameWithoutExtension(String filePath) {
        // Null or empty input gives an empty string instead of a failure inside File.
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }
        File file = new File(filePath);
        String fullFileName = file.getName();
        int lastDotIndex = fullFileName.lastIndexOf('.');
        // Only the last extension is removed: "out/run_0.csv" gives "run_0". A name whose only dot
        // is at position 0 is kept whole.
        return (lastDotIndex > 0) ? fullFileName.substring(0, lastDotIndex) : fullFileName;
    }

    /**
     * Counting starts at 0 and the first free name wins. If base_0.csv exists and base_1.csv does
     * not, this returns "base_1.csv". The result is a bare name, which callers prefix with the
     * directory.
     */
    public static String getUniqueFileName(String directoryPath, String baseFileName, String extension) {
        int counter = 0;
        String fileName = baseFileName + "_" + counter + extension;
        File file = new File(directoryPath, fileName);

        while (file.exists()) {
            counter++;
            fileName = baseFileName + "_" + counter + extension;
            file = new File(directoryPath, fileName);
        }

        return fileName;
    }

    /**
     * Hours are not wrapped at 24, while minutes and seconds are taken modulo 60. For example,
     * 3725 seconds gives 3725/3600 = 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds,
     * formatted as "01:02:05".
     */
    public static String calculateTimeTaken(LocalDateTime startTime) {
        LocalDateTime endTime = LocalDateTime.now();
        Duration duration = Duration.between(startTime, endTime);
        long hours = duration.toHours();
        long minutes = duration.toMinutes() % 60;
        long seconds = duration.getSeconds() % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
