/*
 * Static helpers for log queries: cutting strings to a length limit, mapping the current account
 * to its creator space id and back to a scope id, and converting epoch milliseconds to a local
 * date-time.
 */
package com.zoho.creator.cframework.zlquery;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class LogsQueryUtil {

  /**
   * Null data is returned unchanged. Otherwise the text is cut to the limit; for example, "abcdef"
   * with limit 4 gives "abcd". A null limit with non-null data fails on unboxing.
   */
  public static String trimDataIfExceedsLimit(String data, Integer limit) {
    if (data != null) {
      if (data.length() > limit) {
        data = data.substring(0, limit);
      }
    }
    return data;
  }

  /**
   * The account's SAS login id is treated as a zid and mapped to a creator user id. Missing
   * account info and DataAccessException both surface as RuntimeException.
   */
  public static Long getCreatorSpaceID() {
    try {
      Account_Info accountInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
      if (accountInfo == null) {
        throw new RuntimeException("Creator Space Id is null");
      }
      Long spaceId = accountInfo.getSasLoginId();
      return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
    } catch (DataAccessException dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
  }

  /**
   * Maps the other way: from creator user id through its zid details to the zid.
   */
  public static Long getScopeIdFromCreatorSpaceId(Long creatorSpaceId) {
    return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorSpaceId).getCreatorZidsEntity().getZid();
  }

  public static LocalDateTime getLocalDateTime(Long millis) {
    // The JVM default zone is used, so the same instant can give different results on servers in
    // different zones. A null millis fails on unboxing.
    ZoneId zoneId = ZoneId.systemDefault();
    return Instant.ofEpochMilli(millis).atZone(zoneId).toLocalDateTime();
  }
}
