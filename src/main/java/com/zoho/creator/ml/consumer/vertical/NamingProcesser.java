/*
 * Builds display text for one Naming: a section name whose last noun is pluralised, an "All"
 * report name built from it, a success message with that noun singularised and the base verb in
 * past tense, and a submit-button label from the base verb. The tag of the name's final word
 * decides whether the suffix is changed, and the new form is looked up in the shared
 * WordFormsResult. If no form is found, the word stays as it is.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.mlengine.utils.NamingUtil;
import com.zoho.creator.mlengine.vertical.result.WordFormsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class NamingProcesser {

	private Map<NamingUtil.NAMING_PARTS, List<String>> wordParts;
	private WordFormsResult wordFormsResult;
	private List<String> posTags = new ArrayList<>();

	NamingProcesser(Naming naming) {
		this.wordParts = naming.getWordParts();
		this.wordFormsResult = naming.getWordFormsResult();
		this.posTags = naming.getPosTags();
	}

	/**
	 * Example: noun parts [leave, request] with final tag NN and plural requests become leave and
	 * requests, each passed through captializeFirstLetter and joined with a space.
	 */
	public String getSectionName() {
		List<String> sectionParts = getPluralisedSuffix();
		return getNounCompoundWord(sectionParts);
	}

	public String getDefaultReportName() {
		return "All "+ getSectionName();
	}

	public String getSuccessMessage() {
		List<String> sectionParts = getSingularisedSuffix();
		// Used when the name has no base verb or the verb has no past-tense form.
		String verbPart = "Added";
		if (wordParts.containsKey(NamingUtil.NAMING_PARTS.BASE_VERB)) {
			String verbWord = wordParts.get(NamingUtil.NAMING_PARTS.BASE_VERB).get(0);
			Optional<String> optVerb = wordFormsResult.getPastTense(verbWord);
			verbPart = optVerb.isPresent() ? optVerb.get() : verbPart;
		}
		String sectionName = getNounCompoundWord(sectionParts);

		return sectionName+ " "+ NamingUtil.captializeFirstLetter(verbPart) + " Successfully";
	}

	public String getFormSubmitBtnName() {
		// Stays null when the name has no base verb, so callers receive null as the button name.
		String verbWord = null;
		if (wordParts.containsKey(NamingUtil.NAMING_PARTS.BASE_VERB)) {
			verbWord = wordParts.get(NamingUtil.NAMING_PARTS.BASE_VERB).get(0);
			verbWord = NamingUtil.captializeFirstLetter(verbWord);
		}
		return verbWord;
	}

	private List<String> getPluralisedSuffix() {
		List<String> sectionParts = new ArrayList<>(wordParts.get(NamingUtil.NAMING_PARTS.NOUN_PARTS));
		String suffixWord = NamingUtil.getSuffixWord(sectionParts);
		// The tag of the name's final word decides; an empty tag list throws here.
		String suffixPOS = posTags.get(posTags.size() - 1);
		if (suffixPOS.equals("NN") || suffixPOS.equals("NNP")) {
			Optional<String> plural = wordFormsResult.getPluralisedWord(suffixWord);
			if (plural.isPresent()) {
				suffixWord = plural.get();
			}
		}
		// The chosen form replaces only the last position, and in a copy, so wordParts itself is
		// never changed.
		sectionParts.set(sectionParts.size() - 1, suffixWord);
		return sectionParts;
	}

	private List<String> getSingularisedSuffix() {
		List<String> sectionParts = new ArrayList<>(wordParts.get(NamingUtil.NAMING_PARTS.NOUN_PARTS));
		String suffixWord = NamingUtil.getSuffixWord(sectionParts);
		String suffixPOS = posTags.get(posTags.size() - 1);
		// Mirrors the pluralising path: only the tags NNS or NNPS lead to a singular lookup.
		if (suffixPOS.equals("NNS") || suffixPOS.equals("NNPS")) {
			Optional<String> plural = wordFormsResult.getSingularisedWord(suffixWord);
			if (plural.isPresent()) {
				suffixWord = plural.get();
			}
		}
		sectionParts.set(sectionParts.size() - 1, suffixWord);
		return sectionParts;
	}
	
	private String getNounCompoundWord(List<String> sectionParts) {
		return sectionParts.stream()
				.map(NamingUtil::captializeFirstLetter)
				.collect(Collectors.joining(" "));
	}

}
