package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.form.pricing.FormFieldsLimitUsage;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.page.pricing.WidgetLimitUsage;
import com.zoho.creator.pricing.Limit;

public abstract class ADLMLimitUsage {

	public final Limit limit;
	
	public ADLMLimitUsage(Limit limit) {
		this.limit=limit;
	}
	
	/**
	 * Maps a limit to its usage calculator. The four AI-related limits share FormFieldsLimitUsage,
	 * which is keyed by the limit passed in, and WIDGETS uses WidgetLimitUsage. Any other limit
	 * throws IllegalArgumentException, so callers must pass only these five.
	 */
	public static ADLMLimitUsage getInstance(Limit limit) {
		switch(limit) {
			case PREDICTION_FIELDS:
			case ZIA_FIELDS:
			case CUSTOM_AI_MODELER:
			case READYTOUSE_AI_MODELER:{
				return new FormFieldsLimitUsage(limit);
			}
			case WIDGETS:
			{
				return new WidgetLimitUsage();
			}
			default:{
				throw new IllegalArgumentException("ADLMLimitClass not defined for "+limit);
			}
		}
	}
	
	/*
	 * Returns the current usage value for a limit excluding the objects associated with ADLM
	 * */
	public abstract long getNonADLMUsage() throws Exception;
	/*
	 * Returns the usage of the limit by the objects of ADLM applications in the given environment
	 * */
	public abstract long getADLMUsage(EnvironmentUtil.EnvironmentType env) throws Exception;
	
	//Provides the net usage change from all the versions combined associated with stages
	public final long getMaxPossibleNetIncreaseFromStackedVersions() throws Exception{
		return PackageUtil.getMaxPossibleNetIncreaseFromStackedVersions(limit);
	}
	
}
