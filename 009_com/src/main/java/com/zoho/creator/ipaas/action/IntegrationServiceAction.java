/*
 * Writes the complete JSON of the public integration service for the current entity reference to
 * the response. Only fetch has a body among the executor operations.
 */
package com.zoho.creator.ipaas.action;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;

import java.io.PrintWriter;

public class IntegrationServiceAction extends IntegrationExecutor {

    @Override
    public void create() throws Exception {

    }
    
    @Override
    public void edit() throws Exception {
    }

    @Override
    public void fetch() throws Exception {

        // The content type is set before the writer is obtained, so the printed body is sent as
        // UTF-8 JSON.
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        PrintWriter out = response.getWriter();

        // The service is looked up with the PUBLIC provision type, and its complete JSON becomes
        // the whole response.
        ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,
                getEntityReference());
        out.print(integService.getCompleteJSON());
    }

    
    @Override
    public void fetchAll() throws Exception {

    }
    
    @Override
    public void delete() throws Exception {
        
    }
}
