// Stand-in for the maker's geo lists: countries, languages and time zones built from the JDK locale / zone data,
// with names in the given language.
package com.zoho.accounts;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class IAMGeoDetails {
	private static final Map<String, IAMGeoDetails> INSTANCES = new ConcurrentHashMap<>();

	private final Locale locale;

	private IAMGeoDetails(String language) {
		this.locale = new Locale(language == null ? "en" : language);
	}

	public static IAMGeoDetails getInstance(String language) {
		return INSTANCES.computeIfAbsent(language == null ? "en" : language, IAMGeoDetails::new);
	}

	public ArrayList<CountryDetails> getCountryDetails() {
		ArrayList<CountryDetails> list = new ArrayList<>();
		for (String iso : Locale.getISOCountries()) {
			list.add(new CountryDetails(iso, new Locale("", iso).getDisplayCountry(locale)));
		}
		list.sort(Comparator.comparing(CountryDetails::getDisplayName));
		return list;
	}

	public ArrayList<TimeZoneDetails> getTimeZoneDetails() {
		ArrayList<TimeZoneDetails> list = new ArrayList<>();
		for (String id : TimeZone.getAvailableIDs()) {
			if (!id.contains("/") || id.startsWith("Etc/") || id.startsWith("SystemV/")) {
				continue;
			}
			TimeZone tz = TimeZone.getTimeZone(id);
			int off = tz.getRawOffset() / 60000;
			String gmt = String.format("GMT %s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60);
			list.add(new TimeZoneDetails(id, tz.getDisplayName(locale), gmt));
		}
		return list;
	}

	public static ArrayList<LanguageDetails> getLanguageDetails() {
		Map<String, LanguageDetails> map = new TreeMap<>();
		for (String code : Locale.getISOLanguages()) {
			Locale l = new Locale(code);
			map.put(code, new LanguageDetails(code, l.getDisplayLanguage(l)));
		}
		return new ArrayList<>(map.values());
	}
}
