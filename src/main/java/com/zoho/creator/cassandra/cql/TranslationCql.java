/*
 * Each lookup returns an empty result, an immutable empty map or an empty string, whatever
 * language or key is passed, and updateCassandraTranslation stores nothing.
 */
package com.zoho.creator.cassandra.cql;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TranslationCql {

	public static Map<String, String> getCassandraMap(String language) {
		return Collections.emptyMap();
	}

	public static String getTranslatedValueFromCassandra(List<String> propList, String language, String key) throws Exception {
		return "";
	}

	public static void updateCassandraTranslation(String language , String key , String value ) {

	}
}
