/*
 * OpenAI key-token management and querying through the platform AI service. Each method first sets
 * the service and account headers from the shared info. It then adds a body or a token_id header
 * as that call needs and executes the matching OpenAIAPI constant. query picks its endpoint from a
 * numeric mode through QueryMode.
 */
package com.zoho.creator.iengine.integrator.platformai.openai;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.platformai.openai.OpenAIInfo;
import com.zoho.creator.iengine.integrator.aiservice.AIServiceIntegrator;
import com.zoho.creator.iengine.integrator.platformai.PlatformAIIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.platformai.openai.OpenAIAPI;

import java.util.stream.Stream;

public class OpenAIIntegrator extends PlatformAIIntegrator<OpenAIAPI> implements AIServiceIntegrator {

    /**
     * Typed reference to the same info object passed to super, kept so getTokenId() is reachable
     * without a cast.
     */
    private OpenAIInfo openAIInfo;
    private static final String TOKEN_ID = "token_id";

    public OpenAIIntegrator(OpenAIInfo openAIInfo) {
        super(openAIInfo);
        this.openAIInfo = openAIInfo;
    }

    /**
     * Maps the numeric mode from callers to an endpoint: 1 selects CHAT and 2 selects COMPLETION.
     */
    private enum QueryMode {
        CHAT(1, OpenAIAPI.CHAT),
        COMPLETION(2, OpenAIAPI.COMPLETION);

        private Integer mode;
        private OpenAIAPI api;

        public Integer getMode() { return mode; }
        public OpenAIAPI getOpenAIApi() { return api; }

        QueryMode(Integer mode, OpenAIAPI api) {
            this.mode = mode;
            this.api = api;
        }

        /**
         * Linear scan comparing with equals. Any value other than 1 or 2, including null, yields
         * null.
         */
        public static QueryMode getInstance(Integer mode) {
            return Stream.of(QueryMode.values()).filter(service ->
                    service.getMode().equals(mode)).findFirst().orElse(null);
        }
    }

    @Override
    public BaseQuery initQuery() {
        return null;
    }

    @Override
    public IntegResponseInfo addAPIKeyToken(String data) throws Exception {
        setServiceHeaders();
        setAccountHeaders();
        setRequestBody(data);
        return connectAndExecute(OpenAIAPI.ADD_TOKEN, OpenAIAPI.ADD_TOKEN.get());
    }

    @Override
    public IntegResponseInfo updateAPIKeyToken(String data) throws Exception {
        setServiceHeaders();
        setAccountHeaders();
        setRequestBody(data);
        return connectAndExecute(OpenAIAPI.UPDATE_TOKEN, OpenAIAPI.UPDATE_TOKEN.get());
    }

    @Override
    public IntegResponseInfo deleteAPIKeyToken(String data) throws Exception {
        setServiceHeaders();
        setAccountHeaders();
        setAdditionalHeader(TOKEN_ID,openAIInfo.getTokenId().toString());
        return connectAndExecute(OpenAIAPI.DELETE_TOKEN, OpenAIAPI.DELETE_TOKEN.get());
    }

    @Override
    public IntegResponseInfo getAPIKeyToken(String data) throws Exception {
        setServiceHeaders();
        setAccountHeaders();
        return connectAndExecute(OpenAIAPI.GET_TOKEN, OpenAIAPI.GET_TOKEN.get());
    }

    @Override
    public IntegResponseInfo query(Integer mode, String data) throws Exception {
        setServiceHeaders();
        setAccountHeaders();
        setAdditionalHeader(TOKEN_ID,openAIInfo.getTokenId().toString());
        setRequestBody(data);
        OpenAIAPI openAIAPI = QueryMode.getInstance(mode).getOpenAIApi();
        return connectAndExecute(openAIAPI, openAIAPI.get());
    }

}
