/*
 * Imports the production app named in the space info into the client workspace, as one command in
 * a commons-chain run. It reads the client scope, app link name and service type from the shared
 * DataSpaceInfo, and the developer scope from AppCreatorUtil. It resolves the target environment
 * from the service type, then calls the ServiceCreatorBean looked up for the client scope. Any
 * Throwable is logged and rethrown as a RuntimeException, which stops the chain.
 */
package com.zoho.creator.verticals.space.core;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ImportApp implements Command
{

    private static final Logger LOGGER = Logger.getLogger(ImportApp.class.getName());

	@Override
    public boolean execute(Context dataSpaceContext) throws Exception
    {	
    	ClientSpaceContext spaceContext = (ClientSpaceContext) dataSpaceContext;
    	DataSpaceInfo spaceInfo = spaceContext.getSpaceInfo();
        try
		{
			long devScope = AppCreatorUtil.getZohoSpaceId();
            long clientScope = spaceInfo.getClientScopeId();
            String appLinkName = spaceInfo.getProdAppLinkName();
            ServiceCreatorUtils.ServiceType serviceType = spaceInfo.getServiceType();

            // The bean is looked up with the client scope ID as its key, so the import runs
            // against that client's scope.
            ServiceCreatorBean scBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",String.valueOf(clientScope));
            EnvironmentsMeta accountEnvironments = MetaManagerBeanImpl.getInstance().getEnvironments(); 
            // The service type's string value names the environment to import into
            Environment appCurrentType = accountEnvironments.getEnvironmentwithEnvironmentLinkName(serviceType.getStringValue().toLowerCase());
            // If no environment has that link name, appCurrentType is null, and the resulting
            // exception goes to the catch below.
            Long environmentId = appCurrentType.getEnvironmnetID();

			LOGGER.log(Level.SEVERE, "ImportApp params :: clientScope:: {0}, devScope:: {1}, appLinkName:: {2}, environmentId:: {3}", new Object[]{clientScope,devScope,appLinkName,environmentId});

        	scBean.importAppToVerticalClients(clientScope, devScope, appLinkName, environmentId, 0L);
        } 
		catch (Throwable th)
		{
			LOGGER.log(Level.SEVERE,"[ImportApp] Exception while importing app :: ",th);
			throw new RuntimeException();
        }
        // Returning false tells the chain to go on to the next command.
        return false;
    }
}
