/*
 * Holds one component name with the ML data that NameGenerator.getNamings attaches to it: its word
 * parts keyed by NamingUtil.NAMING_PARTS, the POS tags of its words in order, and the
 * WordFormsResult shared by the whole batch. NamingProcesser reads these three values through the
 * getters to build display names.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.mlengine.utils.NamingUtil;
import com.zoho.creator.mlengine.vertical.result.WordFormsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Naming {

	private String baseName;
	private Map<NamingUtil.NAMING_PARTS, List<String>> wordParts;
	private WordFormsResult wordFormsResult;
	/**
	 * Kept in word order, one tag per word; NamingProcesser reads the final entry as the tag of
	 * the suffix word.
	 */
	private List<String> posTags = new ArrayList<>();

	Naming(String baseName) {
		this.baseName = baseName;
	}

	public String getBaseName() {
		return this.baseName;
	}

	public void setWordFormsResult(WordFormsResult result) {
		this.wordFormsResult = result;
	}

	public WordFormsResult getWordFormsResult() {
		return this.wordFormsResult;
	}

	public List<String> getPosTags() {
		return posTags;
	}

	public void setPosTags(List<String> posTags) {
		this.posTags = posTags;
	}

	public Map<NamingUtil.NAMING_PARTS, List<String>> getWordParts() {
		return wordParts;
	}

	public void setWordParts(Map<NamingUtil.NAMING_PARTS, List<String>> wordParts) {
		this.wordParts = wordParts;
	}

}
