package com.zoho.creator.designstudio.modules.portal.service.builder;

import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageResponseCode;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public final class PortalPageResponseBuilder {

	private static final Logger LOGGER = Logger.getLogger(PortalPageResponseBuilder.class.getName());
	
	private boolean success;
	
	private String message;
	
	private int httpStatus;
	
	/**
	 * -1 means no code has been set yet. build() checks it to decide whether to return an empty
	 * object.
	 */
	private int responseCode = -1;
	
	private PortalPageContentBean contentBean;
	
	private PortalPageResponseBuilder() {
	}
    
    /**
     * Creates a new builder instance.
     *
     * @return A new PortalPageResponseBuilder instance.
     */
    public static PortalPageResponseBuilder builder() {
        return new PortalPageResponseBuilder();
    }
    
    /**
     * Sets the response code and automatically derives success status, HTTP status, and default message.
     *
     * @param code The PortalPageResponseCode.
     * @return This builder.
     */
    public PortalPageResponseBuilder code(PortalPageResponseCode code) {
    	// A null code leaves all earlier fields unchanged. If no code was ever set, build() still
    	// returns an empty object.
    	if (code == null) {
			LOGGER.log(Level.WARNING, "PortalPageResponseBuilder.code() invoked with null PortalPageResponseCode");
			return this;
		}
		// Each call overwrites success, message and HTTP status, so a custom message set before
		// code() is lost. Call message() afterwards.
		this.responseCode = code.getCode();
		// Only SUCCESS counts as success. Every other code produces a response without data
		// fields.
		this.success = (code == PortalPageResponseCode.SUCCESS);
		this.message = code.getDefaultMessage();
		this.httpStatus = code.getHttpStatus();
        return this;
    }
    
    /**
     * Sets a custom message. If null or empty, keeps the default message from the PortalPageResponseCode.
     *
     * @param message The custom message.
     * @return This builder.
     */
    public PortalPageResponseBuilder message(String message) {
        if (message != null && !message.isEmpty()) {
            this.message = message;
        }
        return this;
    }
    
    /**
     * Sets the PortalPageContentBean data to be included in the response.
     *
     * @param contentBean The PortalPageContentBean.
     * @return This builder for method chaining.
     */
    public PortalPageResponseBuilder data(PortalPageContentBean contentBean) {
        this.contentBean = contentBean;
        return this;
    }

    /**
     * Builds and returns the final JSON response object.
     *
     * @return A JSONObject containing the formatted response.
     */
    @SuppressWarnings("unchecked")
	public JSONObject build() {
		JSONObject response = new JSONObject();

		// Defensive: ensure a response code was set
		if (responseCode == -1) {
			LOGGER.log(Level.WARNING,
					"PortalPageResponseBuilder.build() called without setting a response code. Returning empty response.");
			// Contains no keys at all, not even "success".
			return response;
		}

		response.put("success", success);
		response.put("code", responseCode);
		response.put("message", message);
		response.put("httpStatus", httpStatus);

		// Bean data is added only on success. On failure a supplied bean is ignored.
		if (success) {
			if (contentBean == null) {
				LOGGER.log(Level.SEVERE,
						"PortalPageResponseBuilder.build() - contentBean is null for a success response. Skipping data fields.");
			} else {
				// The IDs are written as strings via String.valueOf.
				response.put("portalId", String.valueOf(contentBean.getPortalId()));
				response.put("portalPageId", String.valueOf(contentBean.getPortalPageId()));
				response.put("portalPageName", contentBean.getPortalPageName());
				response.put("portalPageLinkName", contentBean.getPortalPageLinkUrl());
			}
		}

		return response;
	}
}
