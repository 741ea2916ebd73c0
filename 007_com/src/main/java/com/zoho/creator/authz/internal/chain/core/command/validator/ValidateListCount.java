/*
 * Rejects a portal-user request whose user list is longer than the limit for its source. For
 * example, six users from UI or two from SIGNUP throw MORE_THAN_ALLOWED_COUNT. Within the limit it
 * returns false and the chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.functionbean.config.portal.Configuration.Source;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;

import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateListCount implements Command {

	/**
	 * Map.of builds an immutable map, so these per-source limits are fixed for the life of the
	 * command.
	 */
	private final Map<Source, Integer> max_count_map = Map.of(Source.SIGNUP, 1, Source.DELUGE, 1, Source.FEDERATED_SAML_JWT, 1,
			Source.UI, 5,Source.ZOHOONE,500);

	@Override
	public boolean execute(Context context) throws Exception {
		PortalUserContext portalUserContext = (PortalUserContext) context;
		Integer count = portalUserContext.getPortalUsers().size();
		if (count > max_count_map.get(portalUserContext.getConfiguration().getSource())) {
			throw new PortalUserException(PortalUserErrorCode.MORE_THAN_ALLOWED_COUNT);
		}
		return false;
	}

}
