/*
 * Lists and creates app accounts for an organisation through the directory REST API. fetchAll asks
 * only for the current user's accounts and maps each one to an AppAccountBean. createOrg posts a
 * new account with a single member and writes the id the server returns back into the bean it was
 * built from. formatResponse parses the body into respObj, judges success by the code expected for
 * the resource in use, and records the status code that failures carry in their ResourceException.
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
import com.zoho.creator.iengine.resource.directory.AppAccountAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppAccountIntegrator extends ZCRESTIntegrator<AppAccountAPI>
{
    private static Logger logger = Logger.getLogger(AppAccountIntegrator.class.getName());

    private AppAccountIntegrator()
    {

    }

    private AppAccountIntegrator(AppAccountBean appAccountBean)
    {
        this.appAccountBean = appAccountBean;
    }

    public static AppAccountIntegrator getInstance()
    {
        return new AppAccountIntegrator();
    }

    /**
     * The bean supplies the zuid, zarid, app name and org id that createOrg sends. The no-argument
     * getInstance keeps the default bean instead.
     */
    public static AppAccountIntegrator getInstance(AppAccountBean appAccountBean)
    {
        return new AppAccountIntegrator(appAccountBean);
    }

    AppAccountBean appAccountBean= new AppAccountBean();
    private static final String ZAAID = "zaaid";
    private static final String APP_NAME = "app_name";
    private static final String APP_ACCOUNTS = "appaccounts";
    private static final String DISPLAY_NAME = "display_name";
    private static final String APP_ID = "app_id";
    private static final String ZUID = "zuid";
    private static final String ZARID = "zarid";
    private static final String MEMBERS = "members";
    private static final String FILTER_CURRENT_USER ="filter_current_user";
    private JSONObject respObj;

    public List<AppAccountBean> fetchAll(String orgId) throws Exception
    {
        Map <String, String> params = new HashMap<>();
        // Limits the listing to accounts of the user making the request.
        params.put(FILTER_CURRENT_USER,"true");
        setRequestParams(params);
        responseInfo = connectAndExecute(AppAccountAPI.FETCH, AppAccountAPI.FETCH.get(orgId));
        logger.log(Level.SEVERE," Directory Response {0,e}",respObj);
        if( responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
        {
            List<AppAccountBean> appAccountBeanList = new ArrayList<>();
            JSONArray appAccounts = respObj.getJSONArray(APP_ACCOUNTS);
            // There is no per-entry error handling, so one entry that lacks a field throws and
            // fails the whole listing.
            for(int i=0; i< appAccounts.length(); i++)
            {
             // This local bean shadows the field, so listing never changes the instance's own
             // appAccountBean.
             AppAccountBean appAccountBean = new AppAccountBean();
             JSONObject appAccount = (JSONObject) appAccounts.get(i);
             appAccountBean.setDisplayName(appAccount.getString(DISPLAY_NAME));
             appAccountBean.setAppAccountId(appAccount.getString(APP_ID));
             appAccountBean.setZaaid(appAccount.getString(ZAAID));
             appAccountBean.setAppName(appAccount.getString(APP_NAME));
             appAccountBeanList.add(appAccountBean);
            }
            return appAccountBeanList;
        }
        else
        {
            ResourceException exception = new ResourceException();
            exception.setErrorCode(String.valueOf(responseInfo.getStatusCode()));
            throw exception;
        }
    }

    public AppAccountBean createOrg() throws Exception
    {
        JSONObject createAppAccoutJson = new JSONObject();
        JSONObject jsonMembers = new JSONObject();
        // Builds the body {appaccounts: {members: [{zuid, zarid}], app_name}}, with the single
        // member taken from the bean.
        jsonMembers.put(ZUID, appAccountBean.getZuid());
        jsonMembers.put(ZARID, appAccountBean.getZarid());
        JSONArray adminMemJson = new JSONArray();
        adminMemJson.put(jsonMembers);
        createAppAccoutJson.put(MEMBERS, adminMemJson);
        createAppAccoutJson.put(APP_NAME, appAccountBean.getAppName());
        JSONObject appAccResponseBody = new JSONObject();
        appAccResponseBody.put(APP_ACCOUNTS,createAppAccoutJson);
        setRequestBody(appAccResponseBody.toString());
        responseInfo = connectAndExecute(AppAccountAPI.CREATE, AppAccountAPI.CREATE.get(appAccountBean.getOrgId()));
        logger.log(Level.SEVERE, "SERVICE_CREATION_RESPONSE :: {0}", respObj);
        if( responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
        {
            JSONObject appAccountsObj = respObj.getJSONObject(APP_ACCOUNTS);
            // The returned app_id is read as a long and stored as the bean's zaaid, so the caller
            // gets back the same bean, now holding the new id.
            Long zaaid=appAccountsObj.getLong(APP_ID);
            appAccountBean.setZaaid(String.valueOf(zaaid));
            appAccountBean.setAppName(appAccountBean.getAppName());
            return appAccountBean;
        }
        else
        {
            logger.log(Level.SEVERE, "Creation Failed for app : {0}",appAccountBean.getAppName());
            ResourceException accountCreationExp = new ResourceException();
            accountCreationExp.setErrorCode(String.valueOf(responseInfo.getStatusCode()));
            throw accountCreationExp;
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
            // Create calls succeed on CREATE_SUCCESS and every other resource on FETCH_SUCCESS.
            // Any other code leaves the status unset, which fetchAll and createOrg turn into an
            // exception.
            switch (apiResource)
            {
                case CREATE:
                    if (status == DirectoryAPIConstants.StatusCode.CREATE_SUCCESS.getKey())
                    {
                        responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
                    }
                    break;
                default:
                    if (status == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey())
                    {
                        responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
                    }
                    break;
           }
            // Stored for every parsed response so that fetchAll and createOrg can put it in their
            // exceptions.
            responseInfo.setStatusCode(status);
        }
        catch (Exception exp)
        {
            logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
        }
    }
}
