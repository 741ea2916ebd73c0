/*
 * Servlet filter guarding ICREST calls to a developer space. It reads the org id from the request
 * URI and looks up that space. The request passes only if the workspace is created, the space type
 * is DEVZONE_DEVELOPER, the org runs version CREATOR_6, and the current login user is active in
 * that space. On success it sets the sharedBy attribute before continuing the chain. Every refusal
 * throws UNAUTHORIZED_ACCESS, and refusals and unexpected errors alike are written out as an
 * ICREST error response without calling the chain.
 */
package com.zoho.creator.devzone.servlet.filter;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class DevZoneICRESTScopeFilter implements Filter {

	private static final Logger LOGGER = Logger.getLogger(DevZoneICRESTScopeFilter.class.getName());
	
	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException,ServletException {
		
		HttpServletRequest request = (HttpServletRequest) req;
		
		try
		{
			CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
			String uri=request.getRequestURI();
			// Long.parseLong throws NumberFormatException for a missing or non-numeric org id,
			// which lands in the generic catch below.
			Long spaceId=Long.parseLong(DevZoneICRESTUtil.getOrgId(uri));
			PublicUserMetaManagerBean pMMB = PublicUserMetaManagerBeanImpl.getInstance();
			Long creatorUserId =pMMB.getCreatorUserIdByZid(spaceId);
			// The space id maps to a creator user id, whose ZID details supply the
			// workspace-created flag and the space type.
			ZIDDetails spaceDetails = pMMB.getZIDDetailsByCreatorUserId(creatorUserId);
			
			if(spaceDetails != null && spaceDetails.getIsWorkspaceCreated())
			{
				Integer type = spaceDetails.getType();
				boolean isValidDeveloperSpaceType = DevZoneDataModelConstants.DevZoneSpaceType.DEVZONE_DEVELOPER.equalsToValue(type);
				
				// The version check below reads the org back from currentOrg, so it must be set
				// first; this happens for every created workspace, including ones that are then
				// refused.
				AppScriptUtil.currentOrg.set(SpaceUtil.getCurrentOrgFromCache(spaceId));

				if(isValidDeveloperSpaceType && (OrgConstants.Version.CREATOR_6.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getVersion())))
				{
					// Activity is checked against the login user's ZUID in the space's own data.
					boolean isLoginUserActive = DevZonePersistenceUtil.getZohoCreatorBean(spaceId, TransactionType._SUPPORTS).isUserActive(loginUser.getZuid());
					if(isLoginUserActive)
					{
						// Later handlers receive the space id as a string in the sharedBy request
						// attribute.
						req.setAttribute("sharedBy", String.valueOf(spaceId));
						chain.doFilter(req, res);
						return;
					}
					else
					{
						throw new DevZoneException(DevZoneException.DevZoneErrorCode.UNAUTHORIZED_ACCESS);
					}
				}
				else
				{
					throw new DevZoneException(DevZoneException.DevZoneErrorCode.UNAUTHORIZED_ACCESS);
				}
			}
			else
			{
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.UNAUTHORIZED_ACCESS);
			}

		}
		catch(DevZoneException ex)
		{
			// Refusals are turned into an ICREST error response built from the DevZoneException,
			// and the chain is not continued.
			DevZoneICRESTUtil.sendResponseAsICRESTException(req,res,DevZoneICRESTUtil.getICRESTException(ex));
		}
		catch(Exception ex)
		{
			// Any other failure, such as a bad org id, is logged as SEVERE and sent as an error
			// response built from the raw exception.
			LOGGER.log(Level.SEVERE, "Exception in DevZoneICRESTScopeFilter\n", ex);
			DevZoneICRESTUtil.sendResponseAsICRESTException(req,res,ex);
		}
	}
}
