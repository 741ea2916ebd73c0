/*
 * Maps the current account to a Creator user ID by reading the account info entity, taking its SAS
 * login ID and converting that through the public user metadata. A missing account info record
 * raises a RuntimeException instead of returning null.
 */
package com.zoho.creator.cassandra;

import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class Util {
    
    public static Long getCreatorSpaceID() throws Exception {
        Account_Info accInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
        if(accInfo != null)
        {
            Long zohoSpaceId = accInfo.getSasLoginId();
            Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zohoSpaceId);
            return creatorUserId;
        }
        else
        {
            throw new RuntimeException("Creator Space Id is null");
        }
    }
}
