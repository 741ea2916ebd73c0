/*
 * Answers scope lookups by passing them straight to the MetaDataProvider singleton, returning its
 * results and letting its exceptions propagate.
 */
package com.zoho.creator.cpa.provider;

import com.zoho.creator.cda.provider.ScopeProvider;
import com.zoho.creator.metaprovider.MetaDataProvider;

public class ScopeProviderImpl extends ScopeProvider {
	@Override
	public Long getScopeId() throws Exception {
		return MetaDataProvider.getInstance().getScopeId();
	}
	
	@Override
	public String getResolvedScopeId(String appLinkName) throws Exception {
		return MetaDataProvider.getInstance().getResolvedScopeId(appLinkName);
	}
	
}
