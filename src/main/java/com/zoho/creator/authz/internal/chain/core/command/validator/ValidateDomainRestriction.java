/*
 * Marks portal users as failed when they are identified by email and the email's domain is one of
 * the org's own user domains, but only while domain restriction is on. Marked users get FAILURE
 * status and the DOMAIN_RESTRICTED code, and no exception is thrown. Users with any other
 * identifier type are not touched. The context's processUserList result then decides whether the
 * chain stops.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.PortalUserBean.AdditionStatus;
import com.zoho.creator.authz.portal.bean.PortalUserBean.IdentifierType;
import com.zoho.creator.authz.portal.helper.PortalUserAdditionHelper;

import java.util.List;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateDomainRestriction implements Command {

	private final PortalUserAdditionHelper helper = PortalUserAdditionHelper.getInstance();

	@Override
	public boolean execute(Context context) throws Exception {
		PortalUserContext portalUserContext = (PortalUserContext) context;
		List<PortalUserBean> portalUsers = portalUserContext.getPortalUsers();
		// With restriction off nothing is checked, and false lets the chain continue without
		// calling processUserList.
		if (!helper.isDomainRestrictionEnabled()) {
			return false;
		}

		// The org's domain list is fetched only after the enabled check, so the lookup happens
		// only when it is needed.
		List<String> userDomains = MyUsersProcessorImpl.getInstance().getUserEmailDomainsList();

		// Email users whose domain belongs to the org's user domains cannot be added as portal users
		portalUsers.stream()
				.filter(portalUser -> portalUser.getIdentifierType().equals(IdentifierType.EMAILID)
						&& userDomains.contains(helper.getDomainName(portalUser.getEmail())))
				.forEach(portalUser -> {
					portalUser.setAdditionStatus(AdditionStatus.FAILURE);
					portalUser.setErrorCode(PortalUserErrorCode.DOMAIN_RESTRICTED);
				});
		return portalUserContext.processUserList();
	}

}
