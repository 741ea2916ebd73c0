/*
 * Helpers for AI requests: extracting text from an uploaded PDF or plain-text file, writing
 * Server-Sent Events to the current HTTP response, and choosing a model name for an AI service.
 * setupSSEHeaders sets and flushes the event-stream headers and returns the response that
 * sendSSEEvent and sendSSEErrorEvent then write frames to. Both send methods log write failures
 * instead of throwing. The model helpers prefer an explicitly requested model and otherwise map
 * the service id to a fixed model.
 */
package com.zoho.creator.ai;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.llm_interface.LLMType;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONObject;

public class AIResourceUtil {

    private static final Logger LOGGER = Logger.getLogger(AIResourceUtil.class.getName());
    
    public static String extractFileContent(UploadedFileItem uploadedFileItem) throws Exception {
		// A null or empty upload yields null rather than an error.
		if (uploadedFileItem != null && uploadedFileItem.getFileSize() > 0) {
            File uploadedFile = uploadedFileItem.getUploadedFile();

            if (!uploadedFile.exists() && !uploadedFile.canRead()) {
                return null;
            }
            
            // Dispatch uses the detected content type, not the uploaded file's name.
            if (AIConstants.GEN_AI_SUPPORTED_FILE_FORMAT.PDF.getContentType().equals(uploadedFileItem.getDetectedContentType())) {
            	// try-with-resources closes the loaded PDF even if text stripping fails.
            	try (PDDocument document = Loader.loadPDF(uploadedFileItem.getUploadedFile())) {
                    PDFTextStripper stripper = new PDFTextStripper();
                    String text = stripper.getText(document);
                    return text;
                }
            } else if(AIConstants.GEN_AI_SUPPORTED_FILE_FORMAT.TEXT.getContentType().equals(uploadedFileItem.getDetectedContentType())){
            	// No charset is passed, so Commons IO decodes the text with the platform default
            	// charset.
            	return FileUtils.readFileToString(uploadedFile);
            }
            // Any other detected type goes to the exception helper.
            AIServiceUtil.throwGenerativeLLMException("Uploaded File is not supported.");
        }
        
        return null;
	}
    
    public static HttpServletResponse setupSSEHeaders() throws IOException {
		HttpServletResponse httpResponse = AppScriptUtil.CURRENT_RESPONSE.get();
		
        // Set SSE headers
        httpResponse.setContentType("text/event-stream");
        httpResponse.setCharacterEncoding("UTF-8");
        // Together with the next two headers, this stops caches and buffering proxies from holding
        // events back, so each frame reaches the client as soon as it is flushed.
        httpResponse.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        httpResponse.setHeader("Connection", "keep-alive");
        httpResponse.setHeader("X-Accel-Buffering", "no");
        
        // Flush headers immediately
        httpResponse.flushBuffer();
        return httpResponse;
    }
    
    /**
     * Frames the event as, for example, eventName "progress" with data {"a":1} becoming "event:
     * progress\ndata: {"a":1}\n\n"; a single data line suffices because JSONObject.toString emits
     * no newlines.
     */
    public static void sendSSEEvent(HttpServletResponse httpResponse, String eventName, JSONObject data) {
        try {
            OutputStream out = httpResponse.getOutputStream();

            // SSE format: event name, data, and double newline
            String event = "event: " + eventName + "\n" +
                    "data: " + data.toString() + "\n\n";

            out.write(event.getBytes(StandardCharsets.UTF_8));
            // Flushing after each event pushes it out immediately instead of waiting for the
            // buffer to fill.
            out.flush();
            LOGGER.log(Level.INFO, "{0} streamed to client", eventName);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to stream " + eventName, e);
        }
    }

    /**
     * JSONObject.quote escapes quotes and newlines in the message, so the hand-built data line
     * stays valid JSON and one line long.
     */
    public static void sendSSEErrorEvent(HttpServletResponse httpResponse, String errorMessage) {
        try {
            OutputStream out = httpResponse.getOutputStream();
            
            // Send error as SSE event
            String errorEvent = "event: error\n" +
                    "data: {\"message\": " + JSONObject.quote(errorMessage) + "}\n\n";

            out.write(errorEvent.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (Exception streamEx) {
            LOGGER.log(Level.WARNING, "Failed to send SSE error event to client", streamEx);
        }
    }

	public static String getModelForService(String requestedModel, Integer activeAIServiceId){
		// A null, empty or whitespace-only requested model falls through to the service-id
		// mapping.
		if(StringUtils.isNotBlank(requestedModel)){
			return requestedModel;
		}
		return getModelForService(activeAIServiceId);
	}
	
    public static String getModelForService(Integer activeAIServiceId){
    	// Calling equals on the constant side means a null id raises no exception; null and
    	// unrecognised ids both reach the final else and get the Qwen thinking model.
    	if(AIService.OPENAI.getServiceId().equals(activeAIServiceId)) {
    		return LLMType.Model.OPENAI_GPT_5_1.getModelName();
    	} else if(AIService.GOOGLE.getServiceId().equals(activeAIServiceId)) {
    		return LLMType.Model.GEMINI_2_5_PRO.getModelName();
    	} else if(AIService.ANTHROPIC.getServiceId().equals(activeAIServiceId)) {
    		return LLMType.Model.CLAUDE_4_6_OPUS.getModelName();
    	} else {
    		return LLMType.Model.ZLABS_QWEN_3_5_122B_THINKING.getModelName();
    	}
	}
}
