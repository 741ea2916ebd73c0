/*
 * Builds connector configuration property keys from a category template and parses keys back into
 * their category and placeholder values. An instance holds one category and fills in its template.
 * The static methods work on raw keys: they try the categories in declaration order and turn the
 * template's dots into literal dots and its {n} slots into wildcards.
 */
package com.zoho.creator.ipaas.connector.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZCCConfigProperty {

    private final ZCCConfigPropertyCategory propertyCategory;

    private ZCCConfigProperty(ZCCConfigPropertyCategory propertyCategory) {
        this.propertyCategory = propertyCategory;
    }

    public static ZCCConfigProperty getInstance(ZCCConfigPropertyCategory propertyCategory) {
        return new ZCCConfigProperty(propertyCategory);
    }

    public ZCCConfigPropertyCategory getPropertyCategory() {
        return propertyCategory;
    }

    /**
     * The number of values must equal the category's slot count, otherwise a RuntimeException
     * reports both counts. For example, AUTH_PARAM with "x" gives authparam.x.value.
     */
    public String generatePropertyKey(String... placeholderValues) {
        if(placeholderValues.length != propertyCategory.getNumberOfPlaceholders()) {
            String message = "{0} requires {1} placeholders. But provided {2} placeholders.";
            throw new RuntimeException(MessageFormat.format(message, propertyCategory.name(), propertyCategory.getNumberOfPlaceholders(), placeholderValues.length));
        }
        return MessageFormat.format(propertyCategory.getPropertyKeyString(), placeholderValues);
    }

    /**
     * Categories are tried in declaration order, and the first whose pattern matches the whole key
     * is returned; a key that matches none throws.
     */
    public static ZCCConfigPropertyCategory getPropertyCategory(String propertyKey) {
        for (ZCCConfigPropertyCategory propertyCategory: ZCCConfigPropertyCategory.values()) {
            String propertyKeyString = propertyCategory.getPropertyKeyString();
            propertyKeyString = propertyKeyString.replaceAll("\\.","\\\\.");
            // The slot pattern matches a single digit, so for AUTH_PARAM the result is
            // authparam\..*\.value.
            propertyKeyString = propertyKeyString.replaceAll("\\{[0-9]}", ".*");
            if(propertyKey.matches(propertyKeyString)) {
                return propertyCategory;
            }
        }
        throw new RuntimeException("Provided property key doesn't match any known property category.");
    }

    /**
     * Returns the values in slot order; for example, api.get.param.id.value gives [get, id].
     */
    public static List<String> getPropertyKeyPlaceholderValues(String propertyKey) {
        ZCCConfigPropertyCategory configPropertyCategory = getPropertyCategory(propertyKey);
        String propertyKeyTemplate = configPropertyCategory.getPropertyKeyString();
        List<String> placeholderValues = new ArrayList<>();
        String patternFromTemplate = propertyKeyTemplate.replaceAll("\\.", "\\\\.");
        patternFromTemplate = patternFromTemplate.replaceAll("\\{[0-9]}", "(.*)");
        Pattern p = Pattern.compile(patternFromTemplate);
        Matcher m = p.matcher(propertyKey);
        if (m.matches()) {
            // Splitting the template on its slots gives one piece more than there are slots when
            // text follows the last slot, so count minus one groups are read. For
            // api.{0}.param.{1}.value the split gives 3 pieces, and groups 1 and 2 are read. The
            // size check below catches any other outcome.
            int count = propertyKeyTemplate.split("\\{[0-9]}").length;
            for (int i = 1; i < count; i++) {
                placeholderValues.add(m.group(i));
            }
            if(configPropertyCategory.getNumberOfPlaceholders() != placeholderValues.size()) {
                throw new RuntimeException("Number of placeholders extracted does not match with the placeholder number configured in the property key.");
            }
            return placeholderValues;
        } else {
            throw new RuntimeException("Provided property key doesn't match any known property category.");
        }
    }

}
