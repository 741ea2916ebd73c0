/*
 * Removes the portal's stored files in two steps: first every custom JS file kept for the
 * application, then every file in the DEFAULT portal version storage. The version storage is keyed
 * by the application's reference id, which is derived from the link name looked up by application
 * id.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.app.AppDBQueryUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.filestorage.PortalCustomJSStorage;
import com.zoho.creator.filestorage.PortalVerStorage;
import com.zoho.creator.filestorage.impl.PortalCustomJSStorageImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeletePortalFilesInStratus implements Command{

	@Override
	public boolean execute(Context ctx) throws Exception {
		PortalContext portalCtx = ((PortalContextBase)ctx).getPortal();
		
		PortalCustomJSStorage storage = PortalCustomJSStorageImpl.newInstance(portalCtx.getApplicationId());
		storage.deleteAllCustomJSInPortal();
		
		// The link name comes from a database lookup on the context's application id, then is
		// converted to the reference id.
		String appLinkName = AppDBQueryUtil.getAppLinkName(portalCtx.getApplicationId());
		PortalVerStorage.newInstance(ApplicationUtil.getAppReferenceID(appLinkName), 
						PortalVerStorage.StorageType.DEFAULT).deleteAllFilesInPortal();
		
		return false;
	}

}
