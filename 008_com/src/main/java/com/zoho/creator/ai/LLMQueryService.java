/*
 * Sends prompt payloads to the active AI service through an AIServiceConnector and turns the JSON
 * reply into an LLMResponse for the llm_interface layer. query picks the request mode, either from
 * the LLMQuery built for the active service or, for the internal API, a fixed mode per vendor.
 * getParsedResponse turns error payloads into exceptions. send reads token counts and the first
 * result from the reply. sendAsync runs several sends in parallel and waits for all of them; query
 * and send rely on aiServiceMeta, which only the meta-based constructor sets.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.connection.AIServiceConnector;
import com.zoho.creator.ai.connection.AIServiceConnectorImpl;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.ai.model.LLMQuery;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.integrator.platformai.openai.OpenAIIntegrator;
import com.zoho.creator.iengine.integrator.platformai.zia.ZiaIntegrator;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class LLMQueryService implements LLMRequest {
    private static final String ERROR = "error";
    private static final String DATA = "data";
    private static final String USAGE = "usage";
    private static final String AI_STATS = "ai_stats";
    private static final String INPUT_TOKENS = "input_tokens";
    private static final String OUTPUT_TOKENS = "output_tokens";
    private static final String RESULTS = "results";
    private static final String AI_VENDOR = "ai_vendor";
    private static final String OPEN_AI = "openai";
    private static final String ZIA = "zia";
    private AIServiceMeta aiServiceMeta;
    private AIServiceConnector serviceConnector;
    private LLMQuery llmQuery;
    private LLMQueryService(AIServiceConnector serviceConnector) {
        this.serviceConnector = serviceConnector;
    }

    private LLMQueryService(AIServiceMeta aiServiceMeta) {
        this.aiServiceMeta = aiServiceMeta;
        this.serviceConnector = new AIServiceConnectorImpl(aiServiceMeta);
        this.llmQuery = LLMQuery.getInstance(LLMQuery.LLMService.getLLMService(aiServiceMeta.getActiveAIService()));
    }

    public static LLMQueryService getInstance(AIServiceMeta aiServiceMeta){
        return new LLMQueryService(aiServiceMeta);
    }

    public JSONObject query(String input) throws Exception {
        // The internal API overrides the service's own mode: OPENAI uses the chat internal-API
        // mode, and any other active service uses the Zia completion internal-API mode.
        int mode = llmQuery.getMode();
        if(aiServiceMeta.IsInternalAPI()){
            mode = AIService.OPENAI.equals(aiServiceMeta.getActiveAIService())? OpenAIIntegrator.QueryMode.CHAT_INTERNAL_API.getMode():ZiaIntegrator.QueryMode.COMPLETION_INTERNAL_API.getMode();
        }
        String response = serviceConnector.query(mode, input);
        return getParsedResponse(response);
    }

    public static JSONObject getParsedResponse(String response) throws Exception {
        // The response must be a JSON object, or the JSONObject constructor throws.
        JSONObject result = new JSONObject(response);
        String errorMsg = null;
        // An error object carrying api_error yields its message; an error object without it throws
        // a plain Exception with its message right away; a string error is used as the message. An
        // empty message, or an error of any other type, raises nothing and the result is returned.
        if(result.opt(ERROR)!=null){
            Object error = result.get(ERROR);
            if(error instanceof JSONObject){
                JSONObject apiError = ((JSONObject) error).optJSONObject("api_error");
                if(apiError==null){
                    throw new Exception(((JSONObject) error).optString("message"));
                }
                errorMsg = apiError.getString("message");
            } else if(error instanceof String){
                errorMsg = error.toString();
            }
        }
        if(!StringUtils.isEmpty(errorMsg)){
            AIConnectionUtil.throwAIException(errorMsg);
        }
        return result;
    }

    @Override
    public LLMResponse send(JSONObject input) throws Exception {
        // The vendor tag is added only for the internal API, and it is written into the caller's
        // own input object.
        if(aiServiceMeta.IsInternalAPI()){
            if(AIService.OPENAI.equals(aiServiceMeta.getActiveAIService())){
                input.put(AI_VENDOR, OPEN_AI);
            } else if(AIService.ZIA.equals(aiServiceMeta.getActiveAIService())){
                input.put(AI_VENDOR, ZIA);
            }
        }
        JSONObject result = query(input.toString());
        // The reply must carry data.usage.ai_stats.input_tokens and output_tokens plus a
        // data.results array; any missing key throws JSONException, and only the first result is
        // used.
        JSONObject queryResponse = result.getJSONObject(DATA);
        JSONObject usageDetails = queryResponse.getJSONObject(USAGE);
        JSONObject aiStats = usageDetails.getJSONObject(AI_STATS);
        int promptTokens = aiStats.getInt("input_tokens");
        int completionTokens = aiStats.getInt("output_tokens");

        String results = queryResponse.getJSONArray(RESULTS).getString(0);

        return new LLMResponse(promptTokens, completionTokens, results);
    }

    public List<LLMResponse> sendAsync(List<JSONObject> payloadList) throws Exception {
        List<CompletableFuture<LLMResponse>> futures = new ArrayList<>(payloadList.size());
        for(int i=0; i< payloadList.size(); i++){
            // A copy of i is needed because the lambda can capture only effectively final locals.
            int finalI = i;
            // supplyAsync without an executor runs each send on the common ForkJoinPool.
            CompletableFuture<LLMResponse> future =CompletableFuture.supplyAsync(()->{
                try {
                    return send(payloadList.get(finalI));
                } catch (Exception e) {
                    // Checked exceptions from send are wrapped so they fit the Supplier and fail
                    // this future.
                    throw new RuntimeException(e);
                }
            });
            futures.add(future);
        }

        CompletableFuture<Void> allOf = CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
        // join runs only after allOf completes, so it does not block, and the responses keep the
        // order of payloadList.
        CompletableFuture<List<LLMResponse>> allResults = allOf.thenApply(v ->
                futures.stream()
                        .map(CompletableFuture::join)
                        .collect(Collectors.toList())
        );
        // Blocks until every send finishes; if any one failed, this throws ExecutionException and
        // no partial list is returned. An empty payload list yields an empty list.
        return allResults.get();
    }
}
