/*
 * Static helpers for the task usage code: a plan limit lookup for a bucket and LimitKey, the
 * creator space id of the current account, and today's date or month in the super admin's time
 * zone. Each call queries its sources again, since nothing is cached here.
 */
package com.adventnet.appcreator.taskusage;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.TimeZone;

public class TaskUsageUtil
{

    public static long getMaxLimit(FnBeanEnums.UsageBucket usageBucket, FnBeanEnums.LimitKey limitKey) throws Exception
    {
        // Turns the LimitKey into its plan Limit through its string key, then asks the plan
        // metadata for that limit under the bucket's id.
        return ZCPlanMeta.getInstance().getMaxLimit( Limit.getLimit( limitKey.getKey() ), usageBucket.getBucketId() );
    }

    public static Long getCreatorSpaceID() throws Exception
    {
        Account_Info accountInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
        if (accountInfo != null)
        {
            Long spaceId = accountInfo.getSasLoginId();
            // The SaS login id is passed to getCreatorUserIdByZid, and that result, not the login
            // id itself, is returned.
            return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
        }
        else
        {
            throw new RuntimeException("Creator Space Id is null");
        }
    }

    public static LocalDate getCurrentLocalDate() throws DataAccessException {
        // The date comes from the super admin's zone, not the server's, so near midnight it can
        // differ from the server date. TimeZone.getTimeZone falls back to GMT for an unknown id.
        return LocalDate.now(TimeZone.getTimeZone( AppScriptUtil.getUserTimeZoneFromIAM( String.valueOf( MetaManagerBeanImpl.getInstance().getSuperAdminZuid() ) ) ).toZoneId());
    }

    public static YearMonth getCurrentYearMonth() throws DataAccessException {
        return YearMonth.now(TimeZone.getTimeZone( AppScriptUtil.getUserTimeZoneFromIAM( String.valueOf( MetaManagerBeanImpl.getInstance().getSuperAdminZuid() ) ) ).toZoneId());
    }

}
