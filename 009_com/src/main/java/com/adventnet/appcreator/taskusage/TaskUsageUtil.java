/*
 * Helpers for task usage: a plan's maximum for a usage bucket, the creator user id behind the
 * current account, and the owner's current date and month.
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

public class TaskUsageUtil {

	/**
	 * Turns the enum's key string into a pricing Limit, then asks the plan metadata for that
	 * limit's maximum within the bucket's id.
	 */
	public static long getMaxLimit(FnBeanEnums.UsageBucket bucket, FnBeanEnums.LimitKey limitKey) throws Exception {

		long limit = ZCPlanMeta.getInstance().getMaxLimit(Limit.getLimitKey(limitKey.getKey()),bucket.getBucketId());
	    return limit;
	}

	/**
	 * Resolves the account's SAS login id to a creator user id; an account with no info entity
	 * throws instead of returning null.
	 */
	public static Long getCreatorSpaceID() throws Exception {

		Account_Info accountInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
		Long spaceId = null;

		if(accountInfo != null) {
			spaceId = accountInfo.getSasLoginId();
			return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
		}
		else {
			throw new RuntimeException("Creator Space Id is null");
		}

	}

	/**
	 * Uses the owner's IAM time zone, so near midnight this date may differ from the server's;
	 * TimeZone maps an unrecognised zone ID to GMT.
	 */
	public static LocalDate getCurrentLocalDate() throws DataAccessException {
		return LocalDate.now(TimeZone.getTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(MetaManagerBeanImpl.getInstance().getOwnerZuid()))).toZoneId());
	}

	/**
	 * Same zone lookup, so the month boundary follows the owner's clock rather than the server's.
	 */
	public static YearMonth getCurrentYearMonth() throws DataAccessException {
		return YearMonth.now(TimeZone.getTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(MetaManagerBeanImpl.getInstance().getOwnerZuid()))).toZoneId());
	}
}
