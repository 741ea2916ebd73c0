/*
 * Derives display names for a form from the form's name: a section name, a default report name, a
 * success message and, when a base verb is found, a submit button label. It chains three ML steps:
 * part-of-speech tagging of the name, splitting the tagged words into naming parts, and a
 * word-forms query. initializeNaming returns a Naming only when each step yields data and the word
 * forms include noun forms for the suffix word. generateNames then reads the strings from that
 * Naming. If ML is not configured, a step comes back empty, or any exception occurs, the caller
 * gets a NamingResult with every field null.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.factory.MLServiceFactory;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.NamingUtil;
import com.zoho.creator.mlengine.vertical.query.TAQuery;
import com.zoho.creator.mlengine.vertical.result.POSResult;
import com.zoho.creator.mlengine.vertical.result.WordFormsResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NameGenerator
{
	private static final Logger LOGGER = Logger.getLogger(NameGenerator.class.getName());

	NameGenerator()
	{

	}
	public NamingResult generateNames(String formName)
	{
		// Returned as-is when ML is not configured, naming is empty, or the naming getters throw.
		NamingResult results = new NamingResult();
		if (MLUtils.isGeneralMLConfigured())
		{
			try
			{
				Optional<Naming> namingOpt = initializeNaming(formName);
				if (namingOpt.isPresent())
				{
					Naming naming = namingOpt.get();
					String sectionName = naming.getSectionName();
					String defaultReportName = naming.getDefaultReportName(sectionName);
					String successMessage = naming.getSuccessMessage();
					Optional<String> submitBtnName = naming.getFormSubmitBtnDisplayName();
					results = new NamingResult();
					results.setSectionName(sectionName);
					results.setDefaultReportName(defaultReportName);
					results.setSuccessMessage(successMessage);
					if (submitBtnName.isPresent())
					{
						results.setFormSubmitBtnName(submitBtnName.get());
					}
					
					// Logged at SEVERE even on success.
					LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [NAME-GENERATOR-STATUS] : : : "
							+ "Zia Naming Completed ::: Form Name ::: {0} -|- Report Name :::{1} -|- Success Message ::: {2} ",
							new Object[] { formName, results.getDefaultReportName(), results.getSuccessMessage()});
				}
				else
				{
					LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [NAME-GENERATOR-STATUS] : : : "
							+ "Zia Naming Failed ::: FormName ::: {0}",formName);
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [[NAME-GENERATOR-ALERT] : : : Exception while generating Names ::: "+e.getMessage(),e);
			}
		}
		return results;
	}
	private Optional<Naming> initializeNaming(String formName)
	{
		Naming naming = null;
		// The preprocessed text is used for tagging, for splitting into words and as the Naming
		// base name.
		formName = NamingUtil.preProcessFormName(formName);
		POSResult posResult = getPOSResult(formName);
		Map<String, String> posTagMap = posResult.getWordTags();
		if (!posTagMap.isEmpty())
		{
			// Lowercased and split on single spaces; empty pieces from repeated spaces are
			// dropped, so words and posTags stay index-aligned. A word missing from the tag map
			// adds a null tag at its position.
			String[] nameWords = formName.toLowerCase().split(" ");
			List<String> words = new ArrayList<>();
			List<String> posTags = new ArrayList<>();
			Arrays.stream(nameWords).map(String::trim).filter(word -> !word.equals("")).forEachOrdered(word -> {
				words.add(word);
				posTags.add(posTagMap.get(word));
			});
			Map<NamingUtil.NAMING_PARTS, List<String>> wordParts = NamingUtil.getWordParts(words, posTags);
			if(!wordParts.isEmpty())
			{
				WordFormsResult wordFormsResult = getWordForms(wordParts);
				String suffixWord = NamingUtil.getSuffixWord(wordParts.get(NamingUtil.NAMING_PARTS.NOUN_PARTS));
				// No Naming is built unless word forms exist for the suffix noun.
				if (wordFormsResult.hasNounWordForms(suffixWord))
				{
					naming = new Naming(formName);
					naming.setWordParts(wordParts);
					naming.setPosTags(posTags);
					naming.setWordFormsResult(wordFormsResult);
				}
			}
		}
		return Optional.ofNullable(naming);
	}
	private WordFormsResult getWordForms(Map<NamingUtil.NAMING_PARTS, List<String>> wordParts)
	{
		// NOUN_PARTS must be present and non-empty, otherwise get or the size minus one index
		// throws.
		List<String> sectionParts = new ArrayList<>(wordParts.get(NamingUtil.NAMING_PARTS.NOUN_PARTS));
		List<String> queryWords = new ArrayList<>();
		String suffixWord = sectionParts.get(sectionParts.size() - 1);
		// The query holds the last noun part plus, if present, the first base verb. Example: noun
		// parts [employee, detail] and base verb [add] give the query [detail, add].
		queryWords.add(suffixWord);
		if (wordParts.containsKey(NamingUtil.NAMING_PARTS.BASE_VERB))
		{
			queryWords.add(wordParts.get(NamingUtil.NAMING_PARTS.BASE_VERB).get(0));
		}
		MLService<TAQuery, WordFormsResult> word_form = MLServiceFactory.getWordFormsGenerator();
		TAQuery taQuery = word_form.getQueryInstance();
		taQuery.setSourceWords(queryWords);
		return word_form.getResult(taQuery);
	}
	private POSResult getPOSResult(String formName)
	{
		MLService<TAQuery, POSResult> pos = MLServiceFactory.getPOSTagger();
		TAQuery posQuery = pos.getQueryInstance();
		// The whole preprocessed name is sent to the tagger as a single source word.
		posQuery.setSourceWord(formName);
		return pos.getResult(posQuery);
	}
}
