/*
 * Supplies the current data space's identity to shared storage code: a display name, an id for
 * bucket naming and the DFS client type. A space id of -1 maps to "Public", lowercased for
 * buckets, and a null id yields null. Any other id is printed as is for the name, and for buckets
 * it is resolved to its Creator user id.
 */
package com.zoho.creator.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.dfs.ClientType;
import com.zoho.commons.ServiceInfoSupplier;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class OPZCLServiceInfoSupplierImpl implements ServiceInfoSupplier {

	@Override
	public String getDataspaceName() {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		return spaceId != null ? spaceId == -1 ? "Public" : Long.toString(spaceId) : null;
	}
	
	@Override
	public String getIdForStratusBucketName() {
			try {
				Long spaceId = AppCreatorUtil.getZohoSpaceId();
				if(spaceId == null) {
					return null;
				}
				else if(spaceId == -1) {
					return "Public".toLowerCase();
				}
				else {
					Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
					return spaceIdCreatorUserId != null ? Long.toString(spaceIdCreatorUserId) : null;
				}
			}
			catch(Exception ex) {
				// Lookup failures are rethrown unchecked because this method declares no checked
				// exceptions.
				throw new RuntimeException(ex);
			}
	}

	@Override
	public ClientType getDFSClientType() {
		Integer clientType = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity().getDfsClientType();
		// An account with no stored client type falls back to ClientType.DEFAULT.
		return ClientType.getClientType(clientType != null ? clientType : ClientType.DEFAULT.getValue());
	}
	
	
	

}
