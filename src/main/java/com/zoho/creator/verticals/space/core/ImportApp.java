/*
 * Imports a production app into a client's vertical space as one Commons Chain step. It maps the
 * space's service type to an environment and takes the latest version deployed there. It then
 * passes that version, with the dev and client scope ids and the app link name, to the client's
 * ServiceCreatorBean.
 */
package com.zoho.creator.verticals.space.core;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ImportApp implements Command {

    private static final Logger LOGGER = Logger.getLogger(ImportApp.class.getName());
    
    @Override
    public boolean execute(final Context dataSpaceContext) throws Exception {
        // The cast sits outside the try, so a context that is not a ClientSpaceContext fails with
        // a plain ClassCastException rather than the wrapped exception below.
        final ClientSpaceContext spaceContext = (ClientSpaceContext)dataSpaceContext;
        final DataSpaceInfo spaceInfo = spaceContext.getSpaceInfo();
        try {
            final long devScope = AppCreatorUtil.getZohoSpaceId();
            final long clientScope = spaceInfo.getClientScopeId();
            final String appLinkName = spaceInfo.getProdAppLinkName();
            final ServiceCreatorUtils.ServiceType serviceType = spaceInfo.getServiceType();
            final EnvironmentsMeta accountEnvironments = MetaManagerBeanImpl.getInstance().getEnvironments();
            // Environments are matched by link name, using the service type's string value
            // lowercased.
            final Environment appCurrentType = accountEnvironments.getEnvironmentwithEnvironmentLinkName(serviceType.getStringValue().toLowerCase());
            final Long environmentId = appCurrentType.getEnvironmnetID();
            
            Row latestVersionRow = PackageUtil.getTargetEnvLatestVersionRow(appLinkName, environmentId);
            // The deployment app version id of that latest row is the version passed to the
            // import.
            final Long targetAppVersionId = latestVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID");
            
            final ServiceCreatorBean scBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", String.valueOf(clientScope));
            LOGGER.log(Level.SEVERE, "ImportApp params :: clientScope:: {0}, devScope:: {1}, appLinkName:: {2}, targetDepAppVerId:: {3}", new Object[] {clientScope, devScope, appLinkName, targetAppVersionId});
            
            scBean.importAppToVerticalClients(clientScope, devScope, appLinkName, targetAppVersionId, 0l);
        }
        catch (final Throwable e) {
            LOGGER.log(Level.SEVERE, "[ImportApp] Exception while importing app :: ", e);
            throw new RuntimeException(e);
        }
        // Returning false tells Commons Chain that processing is not complete, so the chain goes
        // on to its next command.
        return false;
    }
    
}
