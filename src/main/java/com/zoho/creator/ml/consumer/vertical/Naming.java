/*
 * Holds one analysed form name, with its naming parts, tags and word-forms result, and builds
 * display strings from them. The section name pluralises the last noun part when the name's last
 * tag is NN or NNP. The success message singularises it when that tag is NNS or NNPS, then adds
 * the past tense of the base verb, or "Added" if none is found. The three setters must be called
 * before any name getter, because the getters read wordParts, posTags and wordFormsResult without
 * null checks.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.mlengine.utils.NamingUtil;
import com.zoho.creator.mlengine.vertical.result.WordFormsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

class Naming
{
	private String baseName;
	private Map<NamingUtil.NAMING_PARTS, List<String>> wordParts;
	private WordFormsResult wordFormsResult;
	private List<String> posTags = new ArrayList<>();
	
	Naming(String baseName)
	{
		this.baseName = baseName;
	}
	public String getBaseName()
	{
		return this.baseName;
	}
	public void setWordFormsResult(WordFormsResult result)
	{
		this.wordFormsResult = result;
	}
	public WordFormsResult getWordFormsResult()
	{
		return this.wordFormsResult;
	}
	public List<String> getPosTags()
	{
		return this.posTags;
	}
	public void setPosTags(List<String> posTags)
	{
		this.posTags = posTags;
	}
	public Map<NamingUtil.NAMING_PARTS, List<String>> getWordParts()
	{
		return this.wordParts;
	}
	public void setWordParts(Map<NamingUtil.NAMING_PARTS, List<String>> wordParts)
	{
		this.wordParts = wordParts;
	}
	/**
	 * Example: noun parts [employee, detail] with last tag NN and plural form "details" produce
	 * the parts [employee, details], each passed through captializeFirstLetter and joined by a
	 * space.
	 */
	public String getSectionName()
	{
		List<String> sectionParts = getPluralisedSuffix();
		return getNounCompoundWord(sectionParts);
	}
	public String getDefaultReportName(String sectionName)
	{
		return "All " + sectionName;
	}
	public String getSuccessMessage()
	{
		List<String> sectionParts = getSingularisedSuffix();
		String verbPart = "Added";
		if (wordParts.containsKey(NamingUtil.NAMING_PARTS.BASE_VERB))
		{
			String verbWord = wordParts.get(NamingUtil.NAMING_PARTS.BASE_VERB).get(0);
			// Falls back to "Added" when the word forms hold no past tense for the verb.
			Optional<String> optVerb = wordFormsResult.getPastTense(verbWord);
			verbPart = optVerb.isPresent() ? optVerb.get() : verbPart;
		}

		String sectionName = getNounCompoundWord(sectionParts);
		// Example: section "Order" and verb form "placed" give "Order" + " " + the capitalised
		// "placed" + " Successfully".
		return sectionName + " " + NamingUtil.captializeFirstLetter(verbPart) + " Successfully";
	}
	public Optional<String> getFormSubmitBtnDisplayName()
	{
		String verbWord = null;
		if (wordParts.containsKey(NamingUtil.NAMING_PARTS.BASE_VERB))
		{
			verbWord = wordParts.get(NamingUtil.NAMING_PARTS.BASE_VERB).get(0);
			verbWord = NamingUtil.captializeFirstLetter(verbWord);
		}
		// Empty when there is no base verb; otherwise the first base verb with its first letter
		// capitalised.
		return Optional.ofNullable(verbWord);
	}
	private List<String> getPluralisedSuffix()
	{
		List<String> sectionParts = new ArrayList<>(wordParts.get(NamingUtil.NAMING_PARTS.NOUN_PARTS));
		String suffixWord = NamingUtil.getSuffixWord(sectionParts);
		// This is the tag of the whole name's last word, which matches the last noun part only
		// when the name ends with that noun.
		String suffixPOS = posTags.get(posTags.size() - 1);
		if (suffixPOS.equals("NN") || suffixPOS.equals("NNP"))
		{
			Optional<String> plural = wordFormsResult.getPluralisedWord(suffixWord);
			if (plural.isPresent())
			{
				suffixWord = plural.get();
			}
		}
		// Only the last element is swapped, and sectionParts is a copy, so the stored wordParts
		// stay unchanged.
		sectionParts.set(sectionParts.size() - 1, suffixWord);
		return sectionParts;
	}
	private String getNounCompoundWord(List<String> sectionParts)
	{
		return sectionParts.stream().map(NamingUtil::captializeFirstLetter).collect(Collectors.joining(" "));
	}
	private List<String> getSingularisedSuffix()
	{
		List<String> sectionParts = new ArrayList<>(wordParts.get(NamingUtil.NAMING_PARTS.NOUN_PARTS));
		String suffixWord = NamingUtil.getSuffixWord(sectionParts);
		String suffixPOS = posTags.get(posTags.size() - 1);
		// Only plural tags are singularised; a singular suffix is kept as is.
		if (suffixPOS.equals("NNS") || suffixPOS.equals("NNPS"))
		{
			Optional<String> plural = wordFormsResult.getSingularisedWord(suffixWord);
			if (plural.isPresent())
			{
				suffixWord = plural.get();
			}
		}
		sectionParts.set(sectionParts.size() - 1, suffixWord);
		return sectionParts;
	}
}
