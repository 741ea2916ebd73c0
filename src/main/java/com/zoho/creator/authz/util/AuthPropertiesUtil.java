/*
 * Loads zc-auth.properties from the creator config directory once, when the class initializes,
 * into a read-only map. It then splits two of its entries into read-only string sets exposed as
 * public constants. The static blocks run in the order written, so the map is filled before either
 * set reads it.
 */
package com.zoho.creator.authz.util;

import com.adventnet.appcreator.util.ConfigUtil;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AuthPropertiesUtil
{
	private static final String ZC_AUTH_PROP_FILE = "zc-auth.properties";
	private static final String ZC_AUTH_PROP_FILE_PATH = ConfigUtil.getCreatorConfDir() + File.separator + ZC_AUTH_PROP_FILE;
	private static final Map<String, String> ZC_AUTH_PROP;
	
	static
	{
		@SuppressWarnings("serial")
		Map<String, String> stringMap = new HashMap<String, String>() {
			{
				// Any failure to open or parse the file is rethrown unchecked, which makes class
				// initialization fail, so no member of this class becomes usable.
				try
				{
					Properties properties = new Properties();
					try (FileReader reader = new FileReader(ZC_AUTH_PROP_FILE_PATH))
					{
						properties.load(reader);
					}
					putAll((Map) properties);
				}
				catch (Exception exception)
				{
					throw new RuntimeException(exception);
				}
			}
		};
		
		ZC_AUTH_PROP = Collections.unmodifiableMap(stringMap);
	}
	
	public static final Set<String> PUBLIC_DOMAINS;
	
	static
	{
		@SuppressWarnings("serial")
		Set<String> stringSet = new HashSet<String>() {
			{
				String propValue = ZC_AUTH_PROP.get(Key.PUBLIC_DOMAINS);
				// A missing key leaves the set empty rather than null.
				if (propValue != null)
				{
					// Pieces are added as split, without trimming, and duplicate pieces collapse
					// into one set entry.
					String[] values = propValue.split(AuthConstants.Strings.COMMA);
					Arrays.stream(values).forEach(value -> add(value));
				}
			}
		};
		
		PUBLIC_DOMAINS = Collections.unmodifiableSet(stringSet);
	}
	
	public static final Set<String> RESERVED_SCREEN_NAMES;
	
	static
	{
		@SuppressWarnings("serial")
		Set<String> stringSet = new HashSet<String>() {
			{
				String propValue = ZC_AUTH_PROP.get(Key.RESERVED_SCREEN_NAMES);
				if (propValue != null)
				{
					String[] values = propValue.split(AuthConstants.Strings.COMMA);
					Arrays.stream(values).forEach(value -> add(value));
				}
			}
		};
		
		RESERVED_SCREEN_NAMES = Collections.unmodifiableSet(stringSet);
	}
	
	/**
	 * Property names looked up in the loaded map.
	 */
	private static final class Key
	{
		private static final String PUBLIC_DOMAINS = "public_domains";
		private static final String RESERVED_SCREEN_NAMES = "reserved_screen_names";
	}
}
