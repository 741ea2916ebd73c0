/*
 * Abstract layer between ClientSpaceContext and the Zoho vertical contexts; it redeclares the same
 * five hooks and adds no state.
 */
package com.zoho.creator.verticals.space.context;

import com.zoho.creator.signup.util.Service;
import com.zoho.creator.verticals.constants.PlatformService;

public abstract class ZohoServiceSpaceContext extends ClientSpaceContext
{
    public abstract PlatformService getPlatformService();
    public abstract int getPlanNo();
    public abstract Service getReserveSpaceService();
    public abstract Service getAssociateSpaceService();
    public abstract String getNotificationMailId();
}
