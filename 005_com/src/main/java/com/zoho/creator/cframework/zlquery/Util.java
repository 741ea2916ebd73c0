/*
 * Helpers for the batch-log code: cutting a string to a length, mapping the current account to its
 * creator space id and back to a scope id through the metadata managers, and turning epoch
 * milliseconds into a local date-time.
 */
package com.zoho.creator.cframework.zlquery;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class Util {

    /**
     * Returns null for null data and otherwise keeps at most limit characters, so "abcdef" with
     * limit 3 gives "abc"; limit is unboxed, so a null limit fails once data is non-null.
     */
    public static String trimDataIfExceedsLimit(String data,Integer limit){
        if(data !=null){
            return (data.length()> limit ) ?  data.substring(0,limit) : data;
        }
        return null;
    }
    public static Long getCreatorSpaceID() {
        // Any DataAccessException from the lookups is rethrown unchecked.
        try {
            Account_Info accountInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
            if (accountInfo == null) {
                throw new RuntimeException("Creator Space Id is null");
            }
            Long zid = accountInfo.getSasLoginId();
            return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zid);
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static Long getScopeIdFromCreatorSpaceId(Long creatorSpaceId) {
        return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorSpaceId).getCreatorZidsEntity().getZid();
    }
    public static LocalDateTime getLocalDateTime(Long logTime){
        ZoneId zoneId = ZoneId.systemDefault();
        return Instant.ofEpochMilli(logTime).atZone(zoneId).toLocalDateTime();
    }
}
