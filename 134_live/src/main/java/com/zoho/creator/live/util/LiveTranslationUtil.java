/*
 * Collects UI translations for a locale into one map keyed by message key. Keys in appI18Nkeys are
 * resolved through AppCreatorUtil.getMessage, then keys in builderI18Nkeys through the
 * BuilderMessages resource bundle, so a caller gets both sets from a single call.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LiveTranslationUtil {
	private static final Logger LOGGER = Logger.getLogger(LiveTranslationUtil.class.getName());
	/**
	 * Fixed, unmodifiable list of keys looked up with AppCreatorUtil.getMessage; a key added here
	 * appears in every returned map.
	 */
	private static List<String> appI18Nkeys = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
			"zc.home.chat","zc.formlive.available","zc.formlive.busy","zc.formlive.editapp", "zc.formedit.language","zc.formedit.paymentchooselanguage",
			"zc.home.home","zc.home.setup","zc.home.myaccount","zc.home.mobileapp","zc.home.myaccount.changepasswordtitle","zc.live.switchtooldversion","zc.live.revokeaccessformyusers",
			"zc.live.grantaccessformyusers","zc.home.signout","zc.settings.users.changeemail.aboutochange","zc.settings.users.changeemail.codetoemail",
			"zc.settings.users.changeemail.surechangeemail","zc.newhome.customerportal.changeemailaddress","zc.settings.portal.mfa.myaccount",
			"zc.settings.users.changeemail.label.proceed","zc.live.appmobileview.header","zc.live.apptabletview.header","zc.live.appmobileview.subtitle",
			"zc.live.appmobileview.note1","zc.live.appmobileview.note2","zc.live.appmobileview.note3","zc.live.appmobileview.note4",
			"zc.live.appmobileview.sendmailaddress","zc.live.appmobileview.sendlink","zc.live.connections.headerstrip", "zc.live.quickaccess.goto.navbar.desc",
			"zc.accessibility.device.web","zc.accessibility.device.phone","zc.accessibility.device.tablet","zc.reports.live.sharedanalytics.section.createnewreport"
	)));

	/**
	 * Keys that must exist in the BuilderMessages bundle, because ResourceBundle.getString throws
	 * MissingResourceException for an absent key.
	 */
	private static List<String> builderI18Nkeys = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
			"zc.edit.done","zc.accacordian.upgrade","zc.accacordian.subscription","zc.common.builder.trialexpired","zc.common.builder.trialexpires",
			"zc.common.builder.trialexpires.day","zc.common.builder.trialexpires.days","zc.settings.translation.selectlang","zc.settings.livedesk.settings",
			"zc.home.help"
	)));

	/**
	 * Returns a new HashMap on each call. One try block wraps both loops, so the first exception
	 * stops all remaining lookups and the map comes back with only the entries added before it.
	 * For example, a missing builder key keeps every app key but drops that key and the builder
	 * keys after it.
	 */
	public static Map<String, String> getTransaltedKeys(Locale locale){
		Map<String,String> I18NtranslatedKeys = new HashMap<>();
		try{	
			for(String key : appI18Nkeys){
				I18NtranslatedKeys.put(key,AppCreatorUtil.getMessage(locale,key));
			}
			for(String key : builderI18Nkeys){
				// getBundle is called once per key with the same name and locale, and throws
				// MissingResourceException if no bundle matches.
				I18NtranslatedKeys.put(key,ResourceBundle.getBundle("BuilderMessages",locale).getString(key));
			}
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Exception in getTransaltedKeys method :: {0}", ex);

		}
		return I18NtranslatedKeys;
	}
}
