/*
 * Builds the HTML-encoded map of UI text keys that the live pages need, translated for a locale.
 * getTransaltedKeys walks the fixed ALL_KEYS list and asks resolveValue for each key, which picks
 * a lookup by the entry's Source: app Miscellaneous translations through LiveUtil, or a properties
 * bundle. Bundle values then pass through applyAppTranslation, which swaps in the current app's
 * own translation when the request's Variables provide one.
 */
package com.zoho.creator.live.util;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.TranslationUtil;

import java.util.Arrays;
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
     * Tells resolveValue where a key's text comes from: the app's Miscellaneous translations, the
     * BuilderMessages bundle, or the MessageResources bundle.
     */
    private enum Source {
        APP,
        BUILDER,
        MESSAGE_RESOURCE
    }

    private static class I18nEntry {
        final String key;
        final Source source;

        I18nEntry(String key, Source source) {
            this.key = key;
            this.source = source;
        }
    }

    /**
     * Fixed, ordered list of every key the map can return; adding a key here with the right Source
     * is enough for getTransaltedKeys to include it, but the key must exist in its bundle, since a
     * missing one stops the loop.
     */
    private static final List<I18nEntry> ALL_KEYS = Arrays.asList(

        // --- Miscellaneous app translations ---
        new I18nEntry("zc.home.chat", Source.APP),
        new I18nEntry("zc.formlive.available", Source.APP),
        new I18nEntry("zc.formlive.busy", Source.APP),
        new I18nEntry("zc.formlive.editapp", Source.APP),
        new I18nEntry("zc.formedit.language", Source.APP),
        new I18nEntry("zc.formedit.paymentchooselanguage", Source.APP),
        new I18nEntry("zc.home.home", Source.APP),
        new I18nEntry("zc.home.myaccount", Source.APP),
        new I18nEntry("zc.home.mobileapp", Source.APP),
        new I18nEntry("zc.live.switchtooldversion", Source.APP),
        new I18nEntry("zc.live.revokeaccessformyusers", Source.APP),
        new I18nEntry("zc.live.grantaccessformyusers", Source.APP),
        new I18nEntry("zc.home.signout", Source.APP),
        new I18nEntry("zc.settings.users.changeemail.aboutochange", Source.APP),
        new I18nEntry("zc.settings.users.changeemail.codetoemail", Source.APP),
        new I18nEntry("zc.settings.users.changeemail.surechangeemail", Source.APP),
        new I18nEntry("zc.newhome.customerportal.changeemailaddress", Source.APP),
        new I18nEntry("zc.settings.portal.mfa.myaccount", Source.APP),
        new I18nEntry("zc.settings.users.changeemail.label.proceed", Source.APP),
        new I18nEntry("zc.live.appmobileview.header", Source.APP),
        new I18nEntry("zc.live.apptabletview.header", Source.APP),
        new I18nEntry("zc.live.appmobileview.subtitle", Source.APP),
        new I18nEntry("zc.live.appmobileview.note1", Source.APP),
        new I18nEntry("zc.live.appmobileview.note2", Source.APP),
        new I18nEntry("zc.live.appmobileview.note3", Source.APP),
        new I18nEntry("zc.live.appmobileview.note4", Source.APP),
        new I18nEntry("zc.live.appmobileview.sendmailaddress", Source.APP),
        new I18nEntry("zc.live.appmobileview.sendlink", Source.APP),

        new I18nEntry("zc.live.connections.headerstrip", Source.APP),
        new I18nEntry("zc.live.quickaccess.goto.navbar.desc", Source.APP),
        new I18nEntry("zc.accessibility.device.web", Source.APP),
        new I18nEntry("zc.accessibility.device.phone", Source.APP),
        new I18nEntry("zc.accessibility.device.tablet", Source.APP),
        new I18nEntry("zc.reports.live.sharedanalytics.section.createnewreport", Source.APP),
        new I18nEntry("zc.themes.new.themegallery.newtheme.hey", Source.APP),

        // --- From the BuilderMessages bundle ---
        new I18nEntry("zc.edit.done", Source.BUILDER),
        new I18nEntry("zc.accacordian.upgrade", Source.BUILDER),
        new I18nEntry("zc.accacordian.subscription", Source.BUILDER),
        new I18nEntry("zc.common.builder.trialexpired", Source.BUILDER),
        new I18nEntry("zc.common.builder.trialexpires", Source.BUILDER),
        new I18nEntry("zc.common.builder.trialexpires.day", Source.BUILDER),
        new I18nEntry("zc.common.builder.trialexpires.days", Source.BUILDER),
        new I18nEntry("zc.settings.translation.selectlang", Source.BUILDER),
        new I18nEntry("zc.settings.livedesk.settings", Source.BUILDER),
        new I18nEntry("zc.home.help", Source.BUILDER),

        // --- From the MessageResources bundle ---
        new I18nEntry("zc.settings.users.namepersonalisation.dashboard.user", Source.MESSAGE_RESOURCE),
        new I18nEntry("zc.settings.users.namepersonalisation.livemode.moderntheme.mail", Source.MESSAGE_RESOURCE)
    );

    /**
     * Returns key to translated text for each entry that resolves, with values passed through
     * IAMEncoder.encodeHTML so they can be written into HTML.
     */
    public static Map<String, String> getTransaltedKeys(Locale locale) {
        Map<String, String> encodedMap = new HashMap<>(ALL_KEYS.size());
        try {
            for (I18nEntry entry : ALL_KEYS) {
                String rawValue = resolveValue(entry, locale);
                encodedMap.put(entry.key, IAMEncoder.encodeHTML(rawValue));
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in getTransaltedKeys method :: {0}", ex);
        }
        return encodedMap;
    }

    /**
     * Gets the unencoded text for one entry in the given locale; bundle lookups throw when the
     * bundle or key is missing, and that reaches the caller's catch.
     */
    private static String resolveValue(I18nEntry entry, Locale locale) {
        switch (entry.source) {
            // Unlike the bundle cases, APP keys skip applyAppTranslation and return whatever
            // LiveUtil gives for the Miscellaneous category.
            case APP: {
                // Use the app's Miscellaneous translations.
                return LiveUtil.getTranslatedValue(entry.key, "Miscellaneous", locale, false);
            }
            case BUILDER: {
                // BuilderMessages: load base value, then apply app language
                // translation override if the app has a custom translation.
                String baseValue = ResourceBundle.getBundle("BuilderMessages", locale).getString(entry.key);
                return applyAppTranslation(entry.key, baseValue);
            }
            case MESSAGE_RESOURCE: {
                // MessageResources: load base value, then apply app language
                // translation override if the app has a custom translation.
                String baseValue = ResourceBundle.getBundle("MessageResources", locale).getString(entry.key);
                return applyAppTranslation(entry.key, baseValue);
            }
        }

        // Reached only if a Source constant has no case above; the key itself is then used as its
        // text.
        return entry.key;
    }

    /**
     * Checks the app's language translation for the given key.
     * If the app has a custom translation, it is used; otherwise
     * the base value from the properties bundle is returned.
     */
    private static String applyAppTranslation(String key, String defaultValue) {
        try {
            // When AuthUtil.variables holds no Variables, there is no app or request to consult,
            // so the bundle value is kept.
            Variables variables = (Variables) AuthUtil.variables.get();
            if (variables == null) {
                return defaultValue;
            }
            String language = variables.getApplication().getLanguage();
            // The override is looked up under the same Miscellaneous category the APP entries use,
            // e.g. "Miscellaneous.zc.edit.done", with the bare key passed as well.
            String translationKey = "Miscellaneous." + key;
            String translated = TranslationUtil.getValue(translationKey, key, language, variables.getRequest().getLocale());
            // A null result or one equal to the key is taken to mean the app has no translation of
            // its own.
            if (translated == null || translated.equals(key)) {
                return defaultValue;
            }
            return translated;
        } catch (Exception ex) {
            LOGGER.log(Level.FINE, "Unable to apply app translation for key: {0}", key);
            return defaultValue;
        }
    }
}
