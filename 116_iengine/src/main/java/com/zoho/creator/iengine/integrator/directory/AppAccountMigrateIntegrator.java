/*
 * Sends one request that migrates an app account to an organisation, using the AppAccountBean
 * passed to the constructor. associateService wraps the zaaid, app name, current user zuid and
 * admin zuid in an appaccountsmigrate object and posts it. It returns true only when
 * formatResponse saw CREATE_SUCCESS; otherwise it throws a ResourceException carrying the server's
 * status code.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.AppAccountMigrateAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppAccountMigrateIntegrator extends ZCRESTIntegrator<AppAccountMigrateAPI>
{
    private static Logger logger = Logger.getLogger(AppAccountMigrateIntegrator.class.getName());

    public AppAccountMigrateIntegrator(AppAccountBean appAccountMigrateBean)
    {
        this.appAccountMigrateBean = appAccountMigrateBean;
    }

    /**
     * Field initialisers run before the constructor body, so this default bean is always replaced
     * by the constructor argument.
     */
    AppAccountBean appAccountMigrateBean= new AppAccountBean();
    private static final String ZAAID = "zaaid";
    private static final String APP_NAME = "app_name";
    private static final String CURRENT_USER = "current_user";
    private static final String ADMIN_USER = "admin_user";
    private static final String APP_ACCOUNTS_MIGRATE="appaccountsmigrate";
    private JSONObject respObj;


    public boolean associateService() throws Exception
    {
        // org.json drops a key whose value is null, so an unset bean field is left out of the body
        // rather than sent as null.
        JSONObject requestBody = new JSONObject();
        requestBody.put(ZAAID, appAccountMigrateBean.getZaaid());
        requestBody.put(APP_NAME, appAccountMigrateBean.getAppName());
        requestBody.put(CURRENT_USER, appAccountMigrateBean.getZuid());
        requestBody.put(ADMIN_USER, appAccountMigrateBean.getAdminZuid());

        JSONObject appAccountMigrateJson = new JSONObject();
        appAccountMigrateJson.put(APP_ACCOUNTS_MIGRATE,requestBody);
        setRequestBody(appAccountMigrateJson.toString());
        responseInfo = connectAndExecute(AppAccountMigrateAPI.CREATE, AppAccountMigrateAPI.CREATE.get(appAccountMigrateBean.getOrgId()));
        logger.log(Level.SEVERE, "APP_ACCOUNT ASSOCIATION_RESPONSE :: {0}", respObj);
        if( responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
        {
            return true;
        }
        else
        {
            ResourceException accountExistsExp = new ResourceException();
            // Uses the raw status code recorded by formatResponse, so callers can tell one failure
            // reason from another.
            accountExistsExp.setErrorCode(String.valueOf(responseInfo.getStatusCode()));
            throw accountExistsExp;
        }
    }

    @Override
    public BaseQuery initQuery() {
        return null;
    }

    @Override
    public void formatResponse(HttpClientResponse httpResp)
    {
        try
        {
            responseInfo = new IntegResponseInfo();
            String httpRespStr = httpResp.getResponse();
            respObj = new JSONObject(httpRespStr);
            int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
            if (status == DirectoryAPIConstants.StatusCode.CREATE_SUCCESS.getKey())
            {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            }
            // Recorded for every parsed response, success or not, so that associateService can
            // report it in its exception.
            responseInfo.setStatusCode(status);
        }
        catch (Exception exp)
        {
            logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
        }
    }
}
