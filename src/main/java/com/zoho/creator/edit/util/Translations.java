/*
 * Keeps one shared cache of per-language string maps, loading a language's map through
 * TranslationCql on its first request and returning the cached map afterwards.
 */
package com.zoho.creator.edit.util;

import com.zoho.creator.cassandra.cql.TranslationCql;

import java.util.HashMap;
import java.util.Map;

public class Translations {

	private static Translations translations = new Translations();
	
	private Map<String, Map<String, String>> translationsMap = new HashMap<String, Map<String, String>>();

	private Translations()
	{
		//hiding constructor
	}
	
	public static Translations getInstance()
	{
		return translations;
	}
	
	/**
	 * Synchronized because the cache is a plain HashMap, so concurrent first requests for one
	 * language load it only once.
	 */
	public synchronized Map<String,String> getLanguageMap(String language)
	{
		Map<String,String> languageMap = translationsMap.get(language);
		
		if(languageMap == null)
		{
			// A null result is cached but still reads as missing, so it is loaded again next call.
			languageMap = TranslationCql.getCassandraMap(language);
			translationsMap.put(language, languageMap);
		}
		return languageMap;
	}
}
