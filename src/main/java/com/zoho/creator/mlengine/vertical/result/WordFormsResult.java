/*
 * Answers word-form questions (plural, singular, past tense) from a word-forms response. After the
 * shared validation, items maps each word to an object whose N entry holds noun forms and whose V
 * entry holds verb forms, each a list of candidate objects. The public getters find the relevant
 * inflection object, pick the first candidate marked HIGH through getHighPreferenceWord, and pass
 * it through NamingUtil.cleanExplanation. Lookups that miss return an empty Optional or false, and
 * exceptions are logged instead of thrown.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.utils.NamingUtil;
import com.zoho.creator.mlengine.vertical.query.TAQuery;

import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordFormsResult extends TAResult {

    private static final Logger LOGGER = Logger.getLogger(WordFormsResult.class.getName());

    public WordFormsResult(TAQuery query, JSONObject response) throws JSONException {
        super(query, response);
    }

    /**
     * Looks the word up exactly as given, so a capitalized word only matches a capitalized key.
     * Null means there is no entry or no noun forms.
     */
    private JSONObject getNounInflections(String word) {

        try {
            if (!this.getItems().has(word)) {
                return null;
            } else {
                JSONObject inflections = this.getItems().getJSONObject(word);
                if (!inflections.has("N")) {
                    return null;
                } else {
                    return inflections.getJSONObject("N");
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while getting Noun Inflections in Word Forms Generator : : : " + e.getMessage(), e);
            return null;
        }
    }

    private JSONObject getVerbInflections(String word) {
        // Verb lookups are lower-cased first, unlike noun lookups, so "Walk" finds the entry
        // stored under "walk".
        word = word.toLowerCase();

        try {
            if (!this.getItems().has(word)) {
                return null;
            } else {
                JSONObject inflections = this.getItems().getJSONObject(word);
                if (!inflections.has("V")) {
                    return null;
                } else {
                    return inflections.getJSONObject("V");
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while getting the Verb Inflections in Word Forms Generator : : : " + e.getMessage(), e);
            return null;
        }
    }

    public Optional<String> getPastTense(String word) {
        JSONObject verbInflections = getVerbInflections(word);
        String pastTenseWord = null;
        try {
            // The Optional stays empty unless the word has verb forms with a PAST list that
            // contains a HIGH candidate.
            if ((verbInflections != null) && (verbInflections.has("PAST"))) {
                pastTenseWord = getHighPreferenceWord(verbInflections.getJSONArray("PAST"));
                pastTenseWord = Objects.nonNull(pastTenseWord) ?NamingUtil.cleanExplanation(pastTenseWord):pastTenseWord;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while getting the Past Tense in Word Forms Generator : : : " + e.getMessage(), e);
        }
        return Optional.ofNullable(pastTenseWord);
    }

    public Optional<String> getPluralisedWord(String word) {
        JSONObject nounInflections = this.getNounInflections(word);
        String pluralWord = null;
        try {
            // Reads the PLURAL list of the noun forms; getSingularisedWord does the same with
            // SINGULAR.
            if ((nounInflections != null) && (nounInflections.has("PLURAL"))) {
                pluralWord = getHighPreferenceWord(nounInflections.getJSONArray("PLURAL"));
                pluralWord = Objects.nonNull(pluralWord ) ? NamingUtil.cleanExplanation(pluralWord) : pluralWord;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while getting the Plural form in Word Forms Generator : : : " + e.getMessage(), e);
        }
        return Optional.ofNullable(pluralWord);
    }

    public Optional<String> getSingularisedWord(String word) {
        JSONObject nounInflections = this.getNounInflections(word);
        String singularWord = null;
        try {
            if ((nounInflections != null) && (nounInflections.has("SINGULAR"))) {
                singularWord = WordFormsResult.getHighPreferenceWord(nounInflections.getJSONArray("SINGULAR"));
                singularWord = Objects.nonNull(singularWord ) ? NamingUtil.cleanExplanation(singularWord) : singularWord;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while getting the Singularised form in Word Forms Generator : : : " + e.getMessage(), e);
        }
        return Optional.ofNullable(singularWord);
    }

    /**
     * True as soon as noun forms exist, even when they hold neither PLURAL nor SINGULAR. A true
     * result therefore does not promise that either getter returns a value.
     */
    public boolean hasNounWordForms(String word) {
        boolean result = false;

        try {
            JSONObject nounObj = this.getNounInflections(word);
            if (nounObj != null) {
                result = true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception in determination of NounWordForm possibility in Word Forms Generator : : : " + e.getMessage(), e);
        }

        return result;
    }

    /**
     * Returns the word of the first element whose preference is exactly HIGH, compared
     * case-sensitively, and skips elements without a preference. For [{word: "dreamt", preference:
     * "LOW"}, {word: "dreamed", preference: "HIGH"}] it returns "dreamed". An empty array, or one
     * with no HIGH, gives null. Being public and static, it throws to direct callers when an
     * element is not an object.
     */
    public static String getHighPreferenceWord(JSONArray wordsArr) {
        for (int i = 0; i < wordsArr.length(); ++i) {
            JSONObject wordObj = wordsArr.getJSONObject(i);
            if (wordObj.has("preference") && wordObj.getString("preference").equals("HIGH")) {
                return wordObj.getString("word");
            }
        }
        return null;
    }
}
