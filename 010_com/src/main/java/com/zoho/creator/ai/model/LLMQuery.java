/*
 * Holds the query mode for a language-model request and maps each model service to a numeric id
 * and an AIService. Lookups go from an id or an AIService back to the enum constant, and
 * getInstance builds a query already set to chat mode.
 */
package com.zoho.creator.ai.model;

import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.llm_interface.QueryMode;

import java.util.stream.Stream;

public class LLMQuery {

    private QueryMode queryMode;

    public QueryMode getMode() {
        return this.queryMode;
    }

    public void setMode(QueryMode queryMode) {
        this.queryMode = queryMode;
    }

    /**
     * Each constant pairs a distinct numeric id (1 to 4) with one AIService, so either lookup
     * below matches at most one constant.
     */
    public static enum LLMService {
        OPENAI(1, AIService.OPENAI),
        LLAMA3_8B(2, AIService.ZIA),
        GEMINI(3, AIService.GOOGLE),
        CLAUDE(4, AIService.ANTHROPIC);

        private Integer llmServiceId;
        private AIService aiService;

        private LLMService(Integer llmServiceId, AIService aiService) {
            this.llmServiceId = llmServiceId;
            this.aiService = aiService;
        }

        public Integer getllmServiceId() {
            return this.llmServiceId;
        }

        public AIService getAIService() {
            return this.aiService;
        }

        /**
         * Scans values() and calls equals on the stored id, so a null argument returns null rather
         * than throwing; an unknown id such as 5 also returns null.
         */
        public static LLMService getLLMService(Integer llmServiceId) {
            return Stream.of(LLMService.values()).filter(llmService -> llmService.getllmServiceId().equals(llmServiceId)).findFirst().orElse(null);
        }

        /**
         * Goes by declaration order, so AIService.GOOGLE returns GEMINI; an unmapped or null
         * service gives null.
         */
        public static LLMService getLLMService(AIService aiService) {
            return Stream.of(LLMService.values()).filter(llmService -> llmService.getAIService().equals(aiService)).findFirst().orElse(null);
        }

    }

    /**
     * Returns a new query whose mode is already QueryMode.CHAT.
     */
    public static LLMQuery getInstance(LLMService llmService) {
        LLMQuery llmQuery = new LLMQuery();
        llmQuery.setMode(QueryMode.CHAT);
        return llmQuery;
    }
}
