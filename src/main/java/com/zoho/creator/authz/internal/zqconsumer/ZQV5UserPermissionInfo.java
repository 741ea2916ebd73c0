/*
 * Version 5 permission set, made from include and exclude lists of UserV5Permission through a
 * Builder that extends the shared generic builder.
 */
package com.zoho.creator.authz.internal.zqconsumer;

import com.zoho.creator.authz.zqconsumer.ZQUserConsumerConstants;
import com.zoho.creator.authz.zqconsumer.ZQUserPermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class ZQV5UserPermissionInfo extends ZQUserPermissionInfo<ZQUserConsumerConstants.UserV5Permission> {
    private ZQV5UserPermissionInfo(List<ZQUserConsumerConstants.UserV5Permission> includePermissions, List<ZQUserConsumerConstants.UserV5Permission> excludePermissions) {
        super(includePermissions, excludePermissions);
    }
    public static class Builder extends ZQUserPermissionInfo.Builder<ZQUserConsumerConstants.UserV5Permission, ZQV5UserPermissionInfo.Builder>{
        @Override
        protected ZQV5UserPermissionInfo.Builder self() {
            return this;
        }
        @Override
        public ZQV5UserPermissionInfo build() {
            // Copies both lists into new ArrayLists, so later changes to the builder's lists do
            // not reach the built object.
            return new ZQV5UserPermissionInfo(new ArrayList<>(includePermissions),new ArrayList<>(excludePermissions));
        }
    }
}
