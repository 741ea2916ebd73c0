/*
 * Declares one callback that answers a get-content request through the servlet request and
 * response and may throw any exception.
 */
package com.zoho.creator.designstudio.service.handler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface DSModuleHandler {

     /**
     * Handles a get-content request.
     */
    void handleGetContentRequest(
            HttpServletRequest request,
            HttpServletResponse response
    ) throws Exception;
 }
