/*
 * Base for Struts actions in this API. The request and response are injected through the
 * ServletRequestAware and ServletResponseAware callbacks and shared with subclasses.
 * Request-scoped values such as the app link name and the BaseContext are read from request
 * attributes. Helper methods write server-sent events: a stream is fed with streamResponse calls,
 * each flushed at once, and ended with closeStream.
 */
package com.zoho.creator.zcapi.framework;

import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.util.ApiConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public abstract class AbstractActionBean extends ActionSupport
        implements ServletRequestAware, ServletResponseAware {

    protected HttpServletRequest request;

    protected HttpServletResponse response;

    protected String appLinkName;

    private String chatLinkName;

    protected static Logger logger = Logger.getLogger(AbstractActionBean.class.getName());

    protected JSONObject getDataObj() throws APIV2Exception {
        // Builds a new ApiRequestParser over the request on every call and casts its parsed body
        // to JSONObject; the result is null when the body held no data.
        return (JSONObject) new ApiRequestParser(request).getData();
    }

    public String getAppLinkName() {
        // A request attribute named appLinkName takes precedence over the field.
        return request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : appLinkName;
    }

    public BaseContext getBaseContext() {
        return (BaseContext) request.getAttribute("baseContext");
    }

    public String getSharedBy() {
        return this.getBaseContext().getSharedBy();
    }

    public void setChatLinkName(String chatLinkName) {
        this.chatLinkName = chatLinkName;
    }

    protected String getChatLinkName() {
        return this.chatLinkName;
    }

    protected void setStreamingContentType() {
        response.setContentType("text/event-stream");
        response.setCharacterEncoding(ApiConstants.ApiResponseConstants.STREAMING_CHARACTER_ENCODING);
    }

    protected void streamResponse(String event, String data) {
        // Nothing is sent when the event name is blank or data is null.
        if (StringUtils.isNotBlank(event) && data != null) {
            // Setting Content Type
            if (!String.format("%s;charset=%s", "text/event-stream", ApiConstants.ApiResponseConstants.STREAMING_CHARACTER_ENCODING).equals(response.getContentType())) {
                setStreamingContentType();
            }
            try {
                // Transmit data
                OutputStream outputStream = response.getOutputStream();
                // Frames one server-sent event: event progress with data {} becomes event:
                // progress, a newline, data: {}, then a blank line that ends the event.
                outputStream.write(String.format("event: %s\ndata: %s\n\n", event, data).getBytes(ApiConstants.ApiResponseConstants.STREAMING_CHARACTER_ENCODING));
                // Flushing pushes each event to the client at once instead of waiting for the
                // buffer to fill.
                outputStream.flush();
            }
            catch (IOException e) {
                // A failed write is logged with its event and data and not rethrown, so later
                // events are still attempted.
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
        // Stores the app and chat link names under the keys applinkname and chat_link_name.
        apiContext.put("applinkname", this.getAppLinkName());
        apiContext.put("chat_link_name", this.getChatLinkName());
    }
}
