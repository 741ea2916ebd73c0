/*
 * Maps each app distribution kind between a numeric code, a lowercase string key and the
 * application meta's DevZone app type. The `find` overloads search every constant for a match and
 * return the first one found. The two app-type converters cover only the marketplace and
 * private-share kinds.
 */
package com.zoho.creator.devzone.constants;

import com.zoho.creator.metaobject.application.ApplicationMeta;

import java.util.Arrays;

public class DevZoneConstants 
{
	public enum DistributionType
	{
		MARKETPLACE(9, "marketplace"),
		PRIVATE_SHARE(10, "private_share"),
		CUSTOM_SOLUTION(11, "custom_solution");
		final int intVal;
		final String strVal;
		DistributionType(int intVal,String strVal)
		{
			this.intVal = intVal;
			this.strVal = strVal;
		}
		public int getInt()
		{
			return this.intVal;
		}
		public String getStrVal()
		{
			return strVal;
		}
		/**
		 * If no constant's string equals the argument, including when the argument is null,
		 * `get()` throws NoSuchElementException.
		 */
		public static DistributionType find(String distType)
		{
			return Arrays.stream(DistributionType.values()).filter(type -> type.strVal.equals(distType)).findFirst().get();
		}
		public static DistributionType find(int distType)
		{
			return Arrays.stream(DistributionType.values()).filter(type -> type.intVal == distType).findFirst().get();
		}
		/**
		 * Any other app type, including null, returns null, so CUSTOM_SOLUTION never comes back
		 * from here.
		 */
		public static Integer getIntOrNull(ApplicationMeta.DevZoneAppType devZoneAppType)
		{
			if(devZoneAppType == ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP)
			{
				return MARKETPLACE.getInt();
			}
			else if(devZoneAppType == ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP)
			{
				return PRIVATE_SHARE.getInt();
			}
			return null;
		}

		/**
		 * A null argument makes the switch throw NullPointerException, whereas getIntOrNull
		 * returns null for it.
		 */
		public static String getStrValue(ApplicationMeta.DevZoneAppType devZoneAppType)
        {
            switch(devZoneAppType)
            {
                case MARKET_PLACE_APP:
                {
                    return DevZoneConstants.DistributionType.MARKETPLACE.getStrVal();
                }
                case PRIVATE_SHARE_APP:
                {
                    return DevZoneConstants.DistributionType.PRIVATE_SHARE.getStrVal();
                }
                default:
                {
                    return null;
                }
            }
        }
	}
}
