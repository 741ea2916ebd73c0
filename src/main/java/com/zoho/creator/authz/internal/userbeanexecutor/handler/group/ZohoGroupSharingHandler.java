/*
 * Holds a GroupSharingContext for the inherited GroupSharingHandler logic. The constructor only
 * assigns the inherited field, and nothing is overridden.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.group;

import com.zoho.creator.authz.internal.userbeanexecutor.GroupSharingHandler;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.GroupSharingContext;

public class ZohoGroupSharingHandler extends GroupSharingHandler{
    public ZohoGroupSharingHandler(GroupSharingContext groupSharingContext)
    {
       this.groupSharingContext = groupSharingContext;
    }

}
