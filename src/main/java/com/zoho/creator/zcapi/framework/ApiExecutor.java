/*
 * Base for API actions: execute maps the request's HTTP method to one of six abstract handlers,
 * gives it a newly built ApiRequestParser, and writes the returned JSONObject through
 * writeToStream. Helpers let a subclass send server-sent events, close the output stream and copy
 * the app and chat link names into an ApiContext. The chat link name is held per instance and
 * stays null until setChatLinkName is called.
 */
package com.zoho.creator.zcapi.framework;

import org.json.JSONObject;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.util.ApiConstants;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import org.apache.commons.lang3.StringUtils;

public abstract class ApiExecutor extends ApiActionBean{
	
	@Override
	public String execute() throws Exception {
		JSONObject  resObj = null;
		ApiRequestParser apiRequestProcessor = new ApiRequestParser(request);
		// PATCH and PUT both go to update, and every method not listed here, GET included, falls
		// through to get.
		if("POST".equals(getMethod())) {
			resObj = add(apiRequestProcessor);
		}else if("PATCH".equals(this.getMethod()) || "PUT".equals(getMethod())){
			resObj = update(apiRequestProcessor);
		}else if("DELETE".equals(this.getMethod())){
			resObj = delete(apiRequestProcessor);
		}else if("OPTIONS".equals(this.getMethod())){
			resObj = options(apiRequestProcessor);
		}else if("HEAD".equals(this.getMethod())){
			resObj = head(apiRequestProcessor);
		}else{
			resObj = get(apiRequestProcessor);
		}
		writeToStream(resObj);
		return null;
	}
	
	public abstract JSONObject add(ApiRequestParser apiRequestProcessor)throws Exception;
	
	public abstract JSONObject update(ApiRequestParser apiRequestProcessor)throws Exception;
	
	public abstract JSONObject delete(ApiRequestParser apiRequestProcessor)throws Exception;
	
	public abstract JSONObject get(ApiRequestParser apiRequestProcessor)throws Exception;
	
	public abstract JSONObject  options(ApiRequestParser apiRequestProcessor)throws Exception;
	
	public abstract JSONObject  head(ApiRequestParser apiRequestProcessor)throws Exception;

	private String chatLinkName;

    public void setChatLinkName(String chatLinkName) {
        this.chatLinkName = chatLinkName;
    }

    protected String getChatLinkName() {
        return this.chatLinkName;
    }

    protected JSONObject getDataObj() throws APIV2Exception {
        // Builds another parser over the request instead of reusing one; the cast throws
        // ClassCastException when the payload is not a JSONObject.
        return (JSONObject) new ApiRequestParser(request).getData();
    }

    protected void setStreamingContentType() {
        response.setContentType("text/event-stream");
        response.setCharacterEncoding(ApiConstants.ApiResponseConstants.STREAMING_CHARACTER_ENCODING);
    }

    protected void streamResponse(String event, String data) {
        // Does nothing when event is blank or data is null. For event "update" and data "42" the
        // bytes written are "event: update\ndata: 42\n\n", where the blank line ends one
        // server-sent event.
        if (StringUtils.isNotBlank(event) && data != null) {
            // Setting Content Type
            if (!String.format("%s;charset=%s", "text/event-stream", ApiConstants.ApiResponseConstants.STREAMING_CHARACTER_ENCODING).equals(response.getContentType())) {
                setStreamingContentType();
            }
            try {
                // Transmit data
                OutputStream outputStream = response.getOutputStream();
                outputStream.write(String.format("event: %s\ndata: %s\n\n", event, data).getBytes(ApiConstants.ApiResponseConstants.STREAMING_CHARACTER_ENCODING));
                // Flushing after each event sends it to the client at once instead of waiting for
                // the buffer to fill.
                outputStream.flush();
            }
            catch (IOException e) {
                logger.log(Level.SEVERE, "Failed to transmit ; Event : {0} ; Data {1}", new Object[] {event, data});
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    protected void closeStream() {
        try {
            response.getOutputStream().close();
        }
        catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    protected void fillCommonChatDetails(ApiContext apiContext) throws Exception {
        apiContext.put("applinkname", this.getAppLinkName());
        apiContext.put("chat_link_name", this.getChatLinkName());
    }
}
