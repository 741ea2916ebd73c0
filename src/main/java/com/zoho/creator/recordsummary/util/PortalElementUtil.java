/*
 * Rewrites stored portal CSS for live use. Each template placeholder is swapped for the selector
 * string of the given portal type, and IAM content also loses its wrapper selector. The overloads
 * turn a portal type given as a string or int into the enum, default the IAM flag to true, and
 * then call the enum-based method.
 */
package com.zoho.creator.recordsummary.util;

import com.zoho.creator.recordsummary.elements.templates.PortalCSSTemplates;

import java.util.logging.Logger;

public class PortalElementUtil
{
	private static Logger logger = Logger.getLogger(PortalElementUtil.class.getName());
	/**
	 * Builds a new instance on every call; the class has no instance state.
	 */
	public static PortalElementUtil getInstance()
	{
		return new PortalElementUtil();
	}
	public String alterPortalCSSForLiveUsage(String configCSS, String portalType)
	{
		return alterPortalCSSForLiveUsage(configCSS, PortalCSSTemplates.PortalTypes.getPortal(portalType), Boolean.TRUE);
	}
	public String alterPortalCSSForLiveUsage(String configCSS, String portalType, Boolean isIAMContent)
	{
		return alterPortalCSSForLiveUsage(configCSS, PortalCSSTemplates.PortalTypes.getPortal(portalType),isIAMContent);
	}

	public String alterPortalCSSForLiveUsage(String configCSS, int portalTypeVal)
	{
		return alterPortalCSSForLiveUsage(configCSS, PortalCSSTemplates.PortalTypes.getPortal(portalTypeVal),Boolean.TRUE);
	}

	public String alterPortalCSSForLiveUsage(String configCSS, PortalCSSTemplates.PortalTypes portalType,Boolean isIAMContent)
	{
	    for(PortalCSSTemplates.PlaceholderEnum placeholder : PortalCSSTemplates.PlaceholderEnum.values())
	    {
            // Pairs each placeholder with the selector constant of the same name; valueOf throws
            // IllegalArgumentException if no such constant exists.
            String rep = PortalCSSTemplates.SelectorsEnum.valueOf(placeholder.name()).getSelectorString(portalType);
            String placeholderText = placeholder.getPlaceholder();
            // replaceAll reads the placeholder as a regex and the selector as a replacement
            // pattern, so characters such as $ and backslash carry special meaning.
            configCSS = configCSS.replaceAll(placeholderText, rep);
	    }
        // A null flag throws NullPointerException when unboxed.
        if(isIAMContent) // IAM content drops the portal wrapper selector
        {
            configCSS = configCSS.replace(".portalDiv","");
        }
        return configCSS;
	}
	
	
}
