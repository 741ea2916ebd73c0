/*
 * Turns the auto-approval bit for CRM contacts on or off in the portal's stored permissions. When
 * turning it on, it also makes sure a CRM system connection exists. The new mask is written to the
 * application's Customer_Portals row and copied back to the context only after those steps
 * succeed. Any exception is logged and swallowed.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateAutoApproveZCRMContacts implements Command{

	private static final Logger LOGGER = Logger.getLogger(UpdateAutoApproveZCRMContacts.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		try{
			int permission =  portalContext.getPermissions();
			// The bit is set with OR when the flag is on and cleared with AND of its complement
			// when off, leaving other bits alone. For example, with the bit worth 4, a mask of 1
			// becomes 5 when on and a mask of 5 becomes 1 when off.
			permission = portalContext.isAutoApproveForZCRM() ? permission |= PortalConstants.PERMISSIONS.AUTO_APPROVAL_FOR_ZCRM.getBit() : (permission &= ~PortalConstants.PERMISSIONS.AUTO_APPROVAL_FOR_ZCRM.getBit()); 
	
			UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");	
			// The mask is stored as hexadecimal text, so 5 is written as "5" and 26 as "1a".
			updateQuery.setUpdateColumn("PERMISSIONS", Integer.toHexString(permission));
			updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"),portalContext.getApplicationId(),0));
			AppCreatorUtil.getPersistence().update(updateQuery);
			if(portalContext.isAutoApproveForZCRM()){
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				ZCConnection conn = ZCConnection.getInstance(Connections.SystemService.ZOHOCRM);

				// A missing connection and a null or empty auth key are treated alike: in every
				// case a public CRM connection is created if none exists. It is shared by the
				// account's space id, or by an empty string when the account has none.
				String authKey = conn!=null ? conn.getAuthKey() : null ;
				if(authKey==null || "".equals(authKey)){
					ConnectionInfo zohocrmConnInfo = new ConnectionInfo();
					zohocrmConnInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOCRM.getServiceLinkName()));//No I18N
					zohocrmConnInfo.setSharedBy(account.getZohoSpaceId() !=null ? account.getZohoSpaceId().toString(): "");
					ConnectionUtil.createIfNotExist(zohocrmConnInfo);
				}
			}
			// The context is updated only at the end. If the connection step fails, the context
			// keeps the old mask even though the database row may already hold the new one.
			portalContext.setPermissions(permission);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while updating Auto approve ZCRM contacts feature", e);
		}
		return false;
	}

}
