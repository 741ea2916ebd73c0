/*
 * Single-method hook producing a text result from a prompt and records.
 */
package com.zoho.creator.live.action.chat;

import org.json.JSONArray;

@FunctionalInterface
public interface SummaryGenerator {
    String generate(String prompt, JSONArray records) throws Exception;
}
