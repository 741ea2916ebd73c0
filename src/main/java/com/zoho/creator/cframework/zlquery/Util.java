/*
 * Static helpers that trim a string to a length, resolve the current account's creator space id
 * and its scope id, and turn epoch millis into a local date-time.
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
     * Returns null for null data and otherwise at most limit characters, so with limit 5000 a
     * 6000-character string keeps its first 5000. limit is unboxed, so it must be non-null
     * whenever data is non-null.
     */
    public static String trimDataIfExceedsLimit(String data, Integer limit) {
        if (data != null) {
            return data.length() > limit ? data.substring(0, limit) : data;
        } else {
            return null;
        }
    }

    /**
     * Takes the SAS login id from the current account's info entity and maps it to a creator user
     * id. A missing info entity throws a RuntimeException.
     */
    public static Long getCreatorSpaceID() throws DataAccessException {
        Account_Info logInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
        if (logInfo != null) {
            Long spaceId = logInfo.getSasLoginId();
            return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
        } else {
            throw new RuntimeException("Creator Space Id is null");
        }
    }

    /**
     * Looks up the zid recorded for the given creator user id.
     */
    public static Long getScopeIdFromCreatorSpaceId(Long creatorSpaceId) {
        return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorSpaceId).getCreatorZidsEntity().getZid();
    }

    /**
     * Get LocalDateTime equivalent of long time millis. Zone ID is considered as system default time zone.
     * @param timeInMillis time in millis
     * @return LocalDataTime of the provided time
     */
    public static LocalDateTime getLocalDateTime(Long timeInMillis) {
        ZoneId zoneId = ZoneId.systemDefault();
        return Instant.ofEpochMilli(timeInMillis).atZone(zoneId).toLocalDateTime();
    }

}
