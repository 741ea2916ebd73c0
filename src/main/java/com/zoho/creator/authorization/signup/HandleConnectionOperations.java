/*
 * Creates the system connection for the SDPOD service on the workspace named by the context's
 * space ID. It obtains the public integration service for SDPOD and builds a ConnectionInfo
 * holding that service's display name, the connection link name, empty connection details, and
 * config params carrying the space ID. It then hands this to the space's ConnectionBean. It
 * returns false so the chain continues, and since postprocess returns false, exceptions are not
 * marked as handled.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class HandleConnectionOperations implements Filter
{

    private static Logger logger = Logger.getLogger(HandleConnectionOperations.class.getName());

    @Override
    public boolean execute(Context paramContext) throws Exception
    {
        logger.log(Level.INFO, "executing "+this.getClass().getName());
        WorkspaceContext mainContext = (WorkspaceContext)paramContext;

        String spaceId = mainContext.getSpaceId();

        ZCIntegService   integService  = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,Connections.SystemService.SDPOD.getServiceLinkName());
        JSONObject configParams  = new JSONObject();
        // The space ID doubles as the appid config parameter of the new connection.
        configParams.put("appid", spaceId);

        ConnectionBean connectionBean = AppCreatorUtil.getConnectionBean(spaceId);

        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.setDisplayName(integService.getDisplayName());
        connectionInfo.setLinkName(Connections.SystemService.SDPOD.getConnectionLinkName());
        connectionInfo.setConnectionDetails(new JSONObject());
        connectionInfo.setConfigParams(configParams);
        connectionInfo.setIntegService(integService);

        connectionBean.createConnection(connectionInfo);

        return false;
    }

    @Override
    public boolean postprocess(Context paramContext, Exception paramException)
    {
        return false;
    }

}
