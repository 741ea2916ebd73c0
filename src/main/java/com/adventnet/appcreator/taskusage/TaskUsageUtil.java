/*
 * Static helpers for task usage: the plan's maximum limit for a bucket, the creator user id of the
 * account's login, and today's date or month in the super admin's time zone.
 */
package com.adventnet.appcreator.taskusage;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.functionbean.util.FnBeanEnums.LimitKey;
import com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.TimeZone;

public class TaskUsageUtil {

    public static long getMaxLimit(UsageBucket usageBucket, LimitKey limitKey) throws Exception {
        // The LimitKey's string key is turned into the pricing Limit, and the limit is then read
        // for the bucket's id.
        return ZCPlanMeta.getInstance().getMaxLimit(Limit.getLimitKey(limitKey.getKey()), usageBucket.getBucketId());
    }

    public static Long getCreatorSpaceID() throws Exception {
        // The account's SAS login id is mapped to a creator user id. If the account has no info
        // entity, a RuntimeException is thrown instead of returning null.
        Account_Info accountInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
        if (accountInfo != null) {
            Long sasLoginId = accountInfo.getSasLoginId();
            return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(sasLoginId);
        } else {
            throw new RuntimeException("Creator Space Id is null");
        }
    }

    // The current date is taken in the super admin's time zone.
    public static LocalDate getCurrentLocalDate() throws DataAccessException {
        String timeZone = AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(MetaManagerBeanImpl.getInstance().getSuperAdminZuid()));
        // TimeZone.getTimeZone falls back to GMT when the id is not recognised, so an unknown zone
        // yields the GMT date rather than an error.
        return LocalDate.now(TimeZone.getTimeZone(timeZone).toZoneId());
    }

    public static YearMonth getCurrentYearMonth() throws DataAccessException {
        // This uses the same time zone lookup as getCurrentLocalDate, so the month agrees with the
        // day that method returns.
        String timeZone = AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(MetaManagerBeanImpl.getInstance().getSuperAdminZuid()));
        return YearMonth.now(TimeZone.getTimeZone(timeZone).toZoneId());
    }
}
