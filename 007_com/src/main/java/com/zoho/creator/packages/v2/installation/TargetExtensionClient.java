/*
 * Target host for an extension client, identified by a scope id and a client widget id that stays
 * null when the one-argument getInstance is used. The source scope equals the target scope. Every
 * app-mapping method throws UnsupportedOperationException, so the inherited getTargetAppId also
 * throws for any id not already in the shared cache.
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

	public static TargetExtensionClient getInstance(long targetScopeId) {
		return new TargetExtensionClient(targetScopeId, null);
	}

	public static TargetExtensionClient getInstance(long targetScopeId, Long clientWidgetId) {
		return new TargetExtensionClient(targetScopeId, clientWidgetId);
	}

	@Override
	public Long getSourceScopeId() {
		return getTargetScopeId();
	}

	public Long getClientWidgetId() {
		return clientWidgetId;
	}

	@Override
	public LinkedHashMap<Long, Long> getSourceAppIdsVsTargetAppIds(Set<Long> sourceAppIds) {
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
