/*
 * Base context shared by all commands in a chain. It carries the DataSpaceInfo that commands read
 * and fill in, plus abstract hooks through which each vertical supplies its platform service, plan
 * number, signup services and notification mail ID.
 */
package com.zoho.creator.verticals.space.context;

import com.zoho.creator.signup.util.Service;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.space.DataSpaceInfo;

import java.util.logging.Logger;

import org.apache.commons.chain.impl.ContextBase;

public abstract class ClientSpaceContext extends ContextBase
{
    public static final Logger LOGGER = Logger.getLogger(ClientSpaceContext.class.getName());
    /**
     * This stays null until setSpaceInfo is called, and every command dereferences it at once, so
     * it must be set before the chain executes.
     */
    private DataSpaceInfo spaceInfo = null;
    public abstract PlatformService getPlatformService();
    public abstract int getPlanNo();
    public abstract Service getReserveSpaceService();
    public abstract Service getAssociateSpaceService();
    public abstract String getNotificationMailId();

    public void setSpaceInfo(DataSpaceInfo spaceInfo) {
        this.spaceInfo = spaceInfo;
    }

    public DataSpaceInfo getSpaceInfo() {
        return spaceInfo;
    }
}
