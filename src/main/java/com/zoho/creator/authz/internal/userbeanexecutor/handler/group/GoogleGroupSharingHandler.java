/*
 * Wraps a GroupSharingContext in a GroupSharingHandler subclass by storing it in the inherited
 * groupSharingContext field. It adds no behaviour of its own.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.group;

import com.zoho.creator.authz.internal.userbeanexecutor.GroupSharingHandler;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.GroupSharingContext;

public class GoogleGroupSharingHandler extends GroupSharingHandler{

    public GoogleGroupSharingHandler(GroupSharingContext groupSharingContext)
    {
        this.groupSharingContext = groupSharingContext;
    }



}
