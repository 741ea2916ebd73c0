/*
 * Wraps the shared LLM service handler for document processing: the constructor makes sure an LLM
 * integration exists on non-free plans and then takes the handler instance, which every later call
 * reuses. Each public method reads the active AI service again on every call and picks a model
 * name from it. Text queries go through queryDocument and image requests go through
 * extractTextFromImage. The nested class keeps the prompt texts used here and by the
 * query-answering code, and the public constants are the confidence and size cut-offs that code
 * compares against.
 */
package com.zoho.creator.documentprocessor;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.LLMServiceHandler;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.llm_interface.LLMType;

import java.awt.image.BufferedImage;

import org.json.JSONObject;

public class DocumentProcessorAIUtil 
{
    /**
     * Set once in the constructor from LLMServiceHandler.getInstance() and used by every request
     * this object sends.
     */
    private LLMServiceHandler llmServiceHandler;
    /**
     * Per-page answers in QueryAnsweringProcessor.queryPageByPage are kept only when their
     * confidence is strictly above this value, so 81 is kept and 80 is dropped.
     */
    public static final int CONFIDENCE_SCORE_HIGH_THRESHOLD = 80;
    /**
     * A whole-document answer is returned directly only when its confidence is strictly above this
     * value; a score of 20 or less falls back to page-by-page querying.
     */
    public static final int CONFIDENCE_SCORE_LOW_THRESHOLD = 20;
    /**
     * QueryAnsweringProcessor sends all pages in one request only when their stored character
     * counts add up to less than this; 49,999 qualifies and 50,000 does not.
     */
    public static final int ALL_CONTENT_QUERY_CHARACTER_THRESHOLD = 50000;

    /**
     * The integration check runs before the handler is fetched, so the handler is never obtained
     * on a paid plan without that step having run first; any exception from either call leaves the
     * object unconstructed.
     */
    public DocumentProcessorAIUtil() throws Exception
    {
        if(!AIServiceUtil.isFreePlan())
        {
            AIServiceUtil.checkAndCreateZohoLLMIntegration();
        }
        llmServiceHandler = LLMServiceHandler.getInstance();
    }

    /**
     * This method invokes LLMServiceHandler queryDocument method with the default model flag and timeout.
     * @Param userQuery - user prompt string.
     * @Param systemPrompt -  system prompt guiding the AI
     * @Return responseJSON - response in JSON format
     */
    public JSONObject chatCompletion(String userQuery, String systemPrompt) throws Exception
    {
        // Uses the non-basic model choice and a timeout value of 3000.
        return chatCompletion(userQuery, systemPrompt, false, 3000);
    }

    /**
     * This method invokes LLMServiceHandler queryDocument method to get chat completion from LLM.
     * @Param userQuery - user prompt string.
     * @Param systemPrompt -  system prompt guiding the AI
     * @Param isBasicQuery -  its used to switch between models
     * @Param timeOut -  Timeout passed to the LLM service.
     * @Return responseJSON - response in JSON format
     */
    public JSONObject chatCompletion(String userQuery, String systemPrompt, Boolean isBasicQuery, Integer timeOut) throws Exception
    {
        // Stays null when the active service is neither OpenAI nor ZIA, and null is then passed on
        // to the handler as the model.
        String model = null;

        AIService activeAIService = AIConnectionUtil.getActiveAIService();

        if(AIService.OPENAI.equals(activeAIService))
        {
            // isBasicQuery is a Boolean, so a null value throws NullPointerException when it is
            // unboxed here; true picks GPT-4o and false picks GPT-4.1.
            model = isBasicQuery ? LLMType.Model.OPENAI_GPT_4O.getModelName() : LLMType.Model.OPENAI_GPT_4_1.getModelName();
        }
        else if(AIService.ZIA.equals(activeAIService))
        {
            // Under ZIA the isBasicQuery flag has no effect and the same Qwen model is used for
            // every query.
            model = LLMType.Model.ZLABS_QWEN_3_30B.getModelName();
        }

        JSONObject responseJSON = llmServiceHandler.queryDocument(userQuery, systemPrompt, model, timeOut);

        return responseJSON;
    }

    /** This method gives text json object from image.
     * It uses gpt-4.1 vision capabilities when OpenAI is the active service.
     * This method invokes LLMServiceHandler extractTextFromImage method.
     * @param image Image
     * @return JSONResponse in format {"text": <extracted_text_content>, "has_continuation": <true|false>} 
     * @throws Exception Exception
     */
    public JSONObject getTextFromImage(BufferedImage image) throws Exception
    {
        String model = null;

        // Only OpenAI gets an explicit vision model; under any other service the model is left
        // null.
        if(AIService.OPENAI.equals(AIConnectionUtil.getActiveAIService()))
        {
            model = LLMType.Model.OPENAI_GPT_4_1.getModelName();
        }
        // The system prompt and the user prompt are joined with a newline and sent as a single
        // prompt string, because extractTextFromImage here takes only one prompt.
        String prompt = DocumentProcessorAIPrompt.VISION_TEXT_EXTRACION_SYSTEM_PROMPT+
                        "\n"+
                        DocumentProcessorAIPrompt.VISION_TEXT_EXTRACION_USER_PROMPT;
        
        // Sends the image as png with a timeout value of 10000, more than the 3000 used for the
        // orientation check.
        return llmServiceHandler.extractTextFromImage(image, prompt, model, "png", 10000);
    }

    /**
     * Get the orientation of the text.
     * @param image Image
     * @return result JSON with orientation value.
     * @throws Exception Exception.
     */
    public JSONObject getOrientation(BufferedImage image) throws Exception
    {
        String model = null;

        if(AIService.OPENAI.equals(AIConnectionUtil.getActiveAIService()))
        {
            model = LLMType.Model.OPENAI_GPT_4_1.getModelName();
        }

        // Reuses the image-text call with the orientation prompt, so the reply is expected to hold
        // a single "orientation" key with one of the four values listed in VISION_ORIENTATION.
        return llmServiceHandler.extractTextFromImage(image, DocumentProcessorAIPrompt.VISION_ORIENTATION, model, "png", 3000);
    }

    /**
     * Package-private holder for prompt texts; QueryAnsweringProcessor reads them as
     * DocumentProcessorAIUtil.DocumentProcessorAIPrompt constants.
     */
    class DocumentProcessorAIPrompt
    {
        /**
         * Expects {"user_prompt", "content"} and asks for {"result", "confidence"}; those two keys
         * are what queryWholeContent's callers and queryPageByPage read back.
         */
        public static final String QUERY_PROCESSOR_PROMPT = """
                You are an intelligent AI text processor that answers a user query by processing a text content.

                ## Hard rules (follow exactly):
                 - Output a single JSON object and nothing else. Do NOT reveal chain-of-thought or any reasoning.
                 - **Table handling:**
                  - If the user query asks for a table, return the rows in **pipe-delimited Markdown table format**.
                 - **Confidence guidance:**
                  - If the requested information is found in the content, set confidence between 75–100.
                  - If the requested information is partially found, inferred, or ambiguous, set confidence between 25–74.
                  - If the requested information is NOT found at all in the content, set confidence = 0 and return an appropriate "not found" answer.
                 - **Response format:**
                  - **Input format:** {"user_prompt": <user_prompt>, "content": <content_string>}
                  - **Output format:** {"result": <result>, "confidence": <integer>}
                 - If any other format specific information is given in user_prompt. It should be reflected inside result only. Outer output structure should be as mentioned. - Always follow the exact JSON output schema. Do not include any other fields, commentary, or markup outside the JSON object.""";
        
        /**
         * Used only in queryPageByPage's fallback path; the integer array under "page_numbers" is
         * used to look up entries in the page-to-answer map.
         */
        public static final String QUERY_PROCESSOR_ANSWER_MAP_PAGENUM_PROMPT= """
                You are an intelligent AI text processor. You will get an user query and a map of page numbers vs answers.\s
                Your job is to provide page numbers with answer matching the user query.\s
                ## Hard rules (follow exactly):
                 - **Response format:**
                  - **Input format:** {"user_prompt": <user_prompt>, "page_vs_content": <page_num_vs_content_map>}
                  - **Output format:** {"page_numbers": [integer_array], "confidence": <integer>}
                 - If any other format specific information is given in user_prompt. It should not be reflected in output format.
                 - Always follow the exact JSON output schema. Do not include any other fields, commentary, or markup outside the JSON object.""";
        
        /**
         * Used to merge the accepted per-page answers into one final answer; the "result" key of
         * the reply replaces the running result.
         */
        public static final String QUERY_PROCESSOR_ANSWER_MAP_PROMPT= """
                You are an intelligent AI text processor.\s
                You will get an user query and a map of page numbers vs answers.\s
                Your job is to provide a final answer based on the individual pages' answers.\s
                ## Hard rules (follow exactly):
                 - If the user query asks for a list of items, provide all the list items.
                 - **Response format:**
                  - **Input format:** {"user_prompt": <user_prompt>, "page_vs_content": <page_num_vs_content_map>}
                  - **Output format:** {"result": <result>, "confidence": <integer>}
                 - If any other format specific information is given in user_prompt. It should be reflected inside result only. Outer output structure should be as mentioned.
                 - Always follow the exact JSON output schema. Do not include any other fields, commentary, or markup outside the JSON object.""";

        /**
         * Placed ahead of VISION_TEXT_EXTRACION_USER_PROMPT in getTextFromImage.
         */
        public static final String VISION_TEXT_EXTRACION_SYSTEM_PROMPT =
                        "You are an intelligent image processor that extracts text from base64Image following the given instructions.";
        
        /**
         * The has_continuation flag it asks for lets a caller tell whether the last paragraph of a
         * page may continue on another page.
         */
        public static final String VISION_TEXT_EXTRACION_USER_PROMPT = """
                Extract and give the text from image in the specified JSONObject format:
                {"text": <extracted_text_content>, "has_continuation": <true|false>}

                where\s
                "text"  is the Exctracted text from the image in reading order.
                "has_continuation" specifies if the last paragraph is incomplete and may have continuation elsewhere.


                Hard rules (follow exactly):
                * If a table data is detected, extract table content as a pipe-delimited markdown table.
                * If any embedded image, vector diagram or flowchart is present, convert the flowchart/image into text with description.
                * Strictly return the reponse as JSONObject without any explanation or surrounding text.""";

        /**
         * Each value names where the top of the page now sits, for example rotated_90_left means
         * the top edge is on the left.
         */
        public static final String VISION_ORIENTATION = """
            You are an OCR analyzer. Examine the following document image and determine the orientation of the text.

            Hard rules (follow exactly):

            Output ONLY a JSON object with the orientation.

            Possible values for "orientation":

            "upright" → image is upright and text is readable.

            "rotated_90_right" → image is rotated 90° **right**. Top of the document is now on right side.

            "rotated_180" → image is rotated 180°. Top of the document is now on bottom

            "rotated_90_left" → image is rotated 90° **left**. Top of the document is now on left side

            Output format example:{ "orientation": "rotated_90_right" }
            """;
        
    }
}
