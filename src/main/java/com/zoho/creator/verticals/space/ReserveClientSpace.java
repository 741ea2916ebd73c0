/*
 * Reserves a single client data space for a developer app on the calling thread. reserveSpace
 * looks up the app's service, picks its ClientSpaceContext through DataSpaceFactory.getInstance,
 * builds a DataSpaceInfo, repeats the space limit check, and lets DataSpaceProcessor do the
 * reservation. On failure it marks any space already given a client scope id as deleted and
 * rethrows; in every case it lowers the pending-space counter by one. ReserveClientSpaceTask and
 * DataSpaceFactory.addDataSpaceWithoutSchedule drive it.
 */
package com.zoho.creator.verticals.space;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.solution.util.SolutionClientsUtil;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.creator.verticals.space.core.DataSpaceProcessor;
import com.zoho.creator.verticals.util.ServiceUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ReserveClientSpace {

    private static final Logger LOGGER = Logger.getLogger(ReserveClientSpace.class.getName());
    private final long devAppId;
    private       ZCService   zcService;
    private final String      prodAppLinkName;
    private final ServiceCreatorUtils.ServiceType serviceType;
    /**
     * Kept as a field so the catch block can still read a client scope id set on it before the
     * failure.
     */
    private       DataSpaceInfo dsi;

    public ReserveClientSpace(long devAppId, String prodAppLinkName, ServiceCreatorUtils.ServiceType serviceType) {
        this.devAppId = devAppId;
        this.prodAppLinkName = prodAppLinkName;
        this.serviceType = serviceType;
    }

    //Reserve a Creator space
    public long reserveSpace() throws Exception {
        PlatformService platformService = null;
        try {
            platformService = initDataSpaceInfo();
            ClientSpaceContext spaceContext = DataSpaceFactory.getInstance(platformService);
            LOGGER.log(Level.SEVERE, "[ZCP][SPACE] add dataspace info: serviceId:{0}, devAppId:{1}, devAppLinkName:{2}", new Object[]{zcService.getServiceId(), devAppId, prodAppLinkName});
            dsi = new DataSpaceInfo();
            dsi.setZCService(zcService);
            dsi.setDevAppId(devAppId);
            dsi.setProdAppLinkName(prodAppLinkName);
            dsi.setServiceType(serviceType);
            dsi.setActionType(WorkspaceContext.Action.CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE);
            dsi.setSpaceLimitInfo(ServiceUtil.fillSpaceLimitInfo(zcService, AppCreatorUtil.getZohoSpaceId(), devAppId));
            // Checked with freshly filled limit info, so the scheduled path is limited when the
            // job runs and not only when it was queued.
            if (!ServiceUtil.isSpaceCreationAllowed(dsi, 1)) {
                throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_LIMIT_EXCEEDED);
            }
            spaceContext.setSpaceInfo(dsi);
            DataSpaceProcessor dsp = new DataSpaceProcessor(spaceContext);
            dsp.reserveSpace();
            LOGGER.log(Level.SEVERE, "[ZCP][SPACE] Add Dataspace successful - Space Id: {0}", dsi.getClientScopeId());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][SPACE] Error in add dataspace", e);
            // dsi is null when the failure comes before it is built, and a zero scope id means
            // nothing was reserved to undo.
            if (dsi != null && dsi.getClientScopeId() != 0) {
                SolutionClientsUtil.markSpaceAsDeletedNT(dsi.getClientScopeId());
            }
            throw e;
        } finally {
            // Pairs with the increment made in DataSpaceFactory for this space; no dev space id is
            // passed here.
            ServiceUtil.updateFreeDataSpaceToBeCreated(null, devAppId, -1);
        }
        return dsi.getClientScopeId();
    }

    private PlatformService initDataSpaceInfo() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        zcService = mmb.getService(devAppId);
        // Sets the current app link name before any processing, and the returned PlatformService
        // decides which space context is used.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(prodAppLinkName);
        return zcService.getPlatformService();
    }

}
