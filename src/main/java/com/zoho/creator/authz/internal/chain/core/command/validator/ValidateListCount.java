/*
 * Rejects a batch of portal users that is larger than the limit for the request's configured
 * source, throwing MORE_THAN_ALLOWED_COUNT; otherwise the chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;

import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateListCount implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalUserContext portalUserContext = (PortalUserContext) context;
		Integer count = portalUserContext.getPortalUsers().size();
		// Example: a UI request with 6 users exceeds its limit of 5 and throws, while exactly 5
		// passes because the comparison is strict.
		if (count > max_count_map.get(portalUserContext.getConfiguration().getSource())) {
			throw new PortalUserException(PortalUserErrorCode.MORE_THAN_ALLOWED_COUNT);
		}
		return false;
	}

	/**
	 * Per-source caps: one user each for SIGNUP, DELUGE and FEDERATED_OR_SAML, five for UI, and
	 * 500 for ZOHOONE.
	 */
	private final Map<Configuration.Source, Integer> max_count_map = Map.of(Configuration.Source.SIGNUP, 1,
			Configuration.Source.DELUGE, 1, Configuration.Source.FEDERATED_OR_SAML, 1, Configuration.Source.UI, 5,
			Configuration.Source.ZOHOONE, 500);

}
