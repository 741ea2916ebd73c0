/*
 * Marks extension API requests made on behalf of a space by setting the "sharedBy" request
 * attribute to the space id. For URIs containing the extension API orgs path with a current user,
 * it reads the space id and extension id from fixed path positions, resolves the space's details
 * and sets the attribute only when the details show a space of type 14 that can access the
 * extension. Errors are logged and the request always continues down the chain.
 */
package com.zoho.creator.framework.filter;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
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

import org.apache.commons.lang.math.NumberUtils;

public class ExtensionAPIScopeFilter implements Filter{
	/**
	 * Path positions after splitting on "/": "/extensionapi/v1/orgs/123/x/456" gives path[4] "123"
	 * and path[6] "456".
	 */
	private static final int EXTENSION_ID_INDEX = 6;
	private static final int SPACE_ID_INDEX = 4;
	private static final Logger LOGGER = Logger.getLogger(ExtensionAPIScopeFilter.class.getName());

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)throws IOException, ServletException{
		try {
			HttpServletRequest request = (HttpServletRequest)req;
			// Default used only until the URI is parsed; the attribute is never set from it.
			String spaceId = "-100";
			String requestUri = request.getRequestURI();
			CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			boolean isExtensionAPI = requestUri.contains("/extensionapi/v1/orgs/");

			if(isExtensionAPI && creatorUser != null){
				String[] path = requestUri.split("/");
				spaceId = path[SPACE_ID_INDEX];
				// NumberUtils.toLong yields 0 for a non-numeric segment instead of throwing.
				Long extensionId = NumberUtils.toLong(path[EXTENSION_ID_INDEX]);
				// Long.valueOf throws on a non-numeric space id; the catch below logs it and the
				// request still proceeds without the attribute.
				Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));
				ZIDDetails spaceDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
				if(spaceDetails!=null && spaceDetails.isSpaceId() && spaceDetails.getType().equals(14) && ExtensionUtil.hasAccessToExtension(spaceId, extensionId)){
					req.setAttribute("sharedBy", spaceId);
				}
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception in ExtensionAPIScopeFilter ", e);
		}
		// Outside the try, so the chain runs whether or not the checks passed or failed.
		chain.doFilter(req, res);
	}
}
