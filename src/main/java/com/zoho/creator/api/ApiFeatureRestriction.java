/*
 * Decides whether a client app version meets the minimum version that a restriction sets for a
 * feature, app type and OS type. It also checks whether a form has fields that such a restriction
 * covers. The minimums live in the private FeatureRestriction enum and are found by matching all
 * four keys. Callers must set the feature type and app version before calling isCompatibleVersion,
 * while the app type defaults to CREATOR_APP and the OS type to 1.
 */
package com.zoho.creator.api;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.logging.Logger;

public class ApiFeatureRestriction
{
	private FeatureType featureType;
	private RestrictionType restrictionType;
	private AppType appType = AppType.CREATOR_APP;
	private int osType = 1;
	private String appVersion;
	private static Logger logger = Logger.getLogger(ApiFeatureRestriction.class.getName());

		
	ApiFeatureRestriction(RestrictionType restrictionType)
	{
		this.restrictionType = restrictionType;
	}

	public static ApiFeatureRestriction getInstance(RestrictionType restrictionType)
	{
		return new ApiFeatureRestriction(restrictionType);
	}
	
	public void setFeatureType(FeatureType featureType)
	{
		this.featureType = featureType;
	}
	
	public void setOsType(int osType)
	{
		this.osType = osType;
	}
	
	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}
	
	public void setAppType(AppType appType)
	{
		this.appType = appType;
	}
	
	/**
	 * Dot-separated parts are compared as integers from the left, and the first part that differs
	 * decides. Required "5.20" against current "5.3" gives false, since 20 > 3. When all shared
	 * parts are equal, the current version passes only if it has at least as many parts: "6.0.1"
	 * passes against "6.0", but "6" does not. A matching table entry must exist and every part
	 * must be numeric, or the call throws.
	 */
	public boolean isCompatibleVersion()
	{
		String reqAppVersion = FeatureRestriction.getMinAppVersion(restrictionType, featureType, appType, osType);
        String[] reqVersionComps = reqAppVersion.split("\\.");
        String[] currVersionComps = appVersion.split("\\.");
        int length = Math.min(reqVersionComps.length, currVersionComps.length);
        for(int i = 0; i < length; i++)
        {
            int result = new Integer(reqVersionComps[i]).compareTo(Integer.parseInt(currVersionComps[i]));
            if(result < 0)
			{
                return true;
            }
            else if(result > 0)
			{
                return false;
            }
        }
        return Integer.compare(reqVersionComps.length, currVersionComps.length)<=0;
	}
	
	/**
	 * Returns true at the first field that is a Zia field or of TIME type, and false for a form
	 * with no fields.
	 */
	public boolean isTimeOrZiaFieldExists(ZCForm form) throws DataAccessException, MissingMetaObjectException
	{
		Iterator<ZCFormField> fields = form.getFormFields();
		while(fields.hasNext())
		{
			ZCFormField field = fields.next();
			if(field.isZiaField() || field.getComponentType() == ZCDBFormField.ComponentType.TIME)
			{
				return true;
			}
		}
		return false;
	}


	public enum FeatureType {
		FORM
	}
	
	public enum RestrictionType {
		ZOHOLICS_19_TIMEZIA
	}
	
	public enum AppType{
		CREATOR_APP,PORTAL_APP
	}
	
	/**
	 * Each constant ties a restriction, feature, app type and OS type to the minimum app version
	 * needed for that combination.
	 */
	static private enum FeatureRestriction
	{
		ZOHOLICS_19_TIMEZIA_IOS(RestrictionType.ZOHOLICS_19_TIMEZIA, FeatureType.FORM, AppType.CREATOR_APP, 1, "5.20"),
		ZOHOLICS_19_TIMEZIA_PORTAL_IOS(RestrictionType.ZOHOLICS_19_TIMEZIA, FeatureType.FORM, AppType.PORTAL_APP, 1, "3.1.4"),
		ZOHOLICS_19_TIMEZIA_ANDROID(RestrictionType.ZOHOLICS_19_TIMEZIA, FeatureType.FORM, AppType.CREATOR_APP, 2, "6.0"),
		ZOHOLICS_19_TIMEZIA_PORTAL_ANDROID(RestrictionType.ZOHOLICS_19_TIMEZIA, FeatureType.FORM, AppType.PORTAL_APP, 2, "6.0");
		
		RestrictionType restrictionType;
		FeatureType featureType;
		AppType appType;
		int osType;
		String minAppVersion;
		
		FeatureRestriction(RestrictionType restrictionType, FeatureType featureType, AppType appType, int osType, String minAppVersion)
		{
			this.osType = osType;
			this.minAppVersion = minAppVersion;
			this.restrictionType = restrictionType;
			this.featureType = featureType;
			this.appType = appType;
		}
		
		/**
		 * A linear scan returns the version of the first entry that matches all four keys, or null
		 * when none matches.
		 */
		private static String getMinAppVersion(RestrictionType restrictionType, FeatureType featureType, AppType appType, int osType)
		{
			for(FeatureRestriction eachRestriction : FeatureRestriction.values())
			{
				if(eachRestriction.osType == osType && eachRestriction.featureType == featureType && eachRestriction.restrictionType == restrictionType && eachRestriction.appType == appType)
				{
					return eachRestriction.minAppVersion;
				}
			}
			return null;
		}

	}
}
