/*
 * Target host for an extension client that can carry an optional client widget id. It supports
 * none of the app id or link name mappings: each of those three methods throws
 * UnsupportedOperationException.
 */
package com.zoho.creator.packages.v2.installation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TargetExtensionClient extends TargetHost {
    private final Long clientWidgetId;

    private TargetExtensionClient(Long targetScopeId, Long clientWidgetId) {
        super(targetScopeId);
        this.clientWidgetId = clientWidgetId;
    }

    /**
     * This single-argument form leaves the client widget id null, so getClientWidgetId returns
     * null for such instances.
     */
    public static TargetExtensionClient getInstance(long targetScopeId) {
        return new TargetExtensionClient(targetScopeId, null);
    }

    public static TargetExtensionClient getInstance(long targetScopeId, Long clientWidgetId) {
        return new TargetExtensionClient(targetScopeId, clientWidgetId);
    }

    public Long getClientWidgetId() {
        return clientWidgetId;
    }

    @Override
    public LinkedHashMap<Long, Long> getSourceAppIdsVsTargetAppIds
    (Set<Long> sourceAppIds) {
        throw new UnsupportedOperationException("This method is unsupported");
    }

    @Override
    public Map<Long, Long> getSourceAppIdsVsTargetAppIds() {
        throw new UnsupportedOperationException("This method is unsupported");
    }

    @Override
    public Map<Long, String> getSourceAppIdsVsTargetAppLinkNames() {
        throw new UnsupportedOperationException("This method is unsupported");
    }
}
