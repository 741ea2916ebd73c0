/*
 * Turns form and component names into suggested section, report, success-message and submit-button
 * names. getNamings is the core: it normalizes names through NamingUtil, POS-tags them all in one
 * service call, and splits each into word parts. It then asks a word-forms service about every
 * needed suffix noun and base verb in a single second call, and keeps only names whose suffix noun
 * has noun word forms. The generate methods wrap the resulting Naming objects in NamingProcesser
 * or ComponentNamingResult, and the list form falls back to localized defaults.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.factory.MLServiceFactory;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.NamingUtil;
import com.zoho.creator.mlengine.vertical.query.TAQuery;
import com.zoho.creator.mlengine.vertical.result.POSResult;
import com.zoho.creator.mlengine.vertical.result.WordFormsResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class NameGenerator {

	private static final Logger LOGGER = Logger.getLogger(NameGenerator.class.getName());
	
	NameGenerator() {
		
	}

	/**
	 * Returns an empty NamingResult, with no localized defaults, when ML is not configured, when
	 * the name yields no Naming, or on any exception.
	 */
	public NamingResult generateNames(String formName) {

		NamingResult results = new NamingResult();

		if (MLUtils.isGeneralMLConfigured()) {
			try {
				Map<String, Naming> namingMap = getNaming(formName);
				// The map is keyed by the raw form name, not by the normalized query string.
				Naming naming = (namingMap.containsKey(formName) ? namingMap.get(formName) : null);
				if (Objects.nonNull(naming)) {
					NamingProcesser namingProcessor = new NamingProcesser(naming);
					results.setSectionName(namingProcessor.getSectionName());
					results.setDefaultReportName(namingProcessor.getDefaultReportName());
					results.setSuccessMessage(namingProcessor.getSuccessMessage());
					results.setFormSubmitBtnName(namingProcessor.getFormSubmitBtnName());
					LOGGER.log(Level.SEVERE, 
							"[ML-STATUS] -|- [NAME-GENERATOR-STATUS] : : : Zia Naming Completed ::: Form Name ::: {0} -|- Report Name :::{1} -|- Success Message ::: {2} ",
							new Object[]{formName, results.getDefaultReportName(), results.getSuccessMessage()});
				} else {
					LOGGER.log(Level.SEVERE, 
							"[ML-STATUS] -|- [NAME-GENERATOR-STATUS] : : : Zia Naming Failed ::: FormName ::: {0}",
							formName);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, 
						"[ML-ALERT] -|- [[NAME-GENERATOR-ALERT] : : : Exception while generating Names ::: "+e.getMessage(), e);
			}
		}

		return results;
	}

	/**
	 * Each input name gets an entry, built from ML data when it has a Naming and from
	 * getDefaultNamingResult otherwise; exceptions from getNamings are not caught here.
	 */
	public Map<String, NamingResult> generateNames(List<String> formNames) {
		Map<String, NamingResult> results = new HashMap<>();
		if (MLUtils.isGeneralMLConfigured()) {
			Map<String, Naming> namingMap = getNamings(formNames);
			for(String formName : formNames) {
				NamingResult result = new NamingResult();
				Naming naming = (namingMap.containsKey(formName) ? namingMap.get(formName) : null);
				if (Objects.nonNull(naming)) {
					NamingProcesser namingProcessor = new NamingProcesser(naming);
					result.setSectionName(namingProcessor.getSectionName());
					result.setDefaultReportName(namingProcessor.getDefaultReportName());
					result.setSuccessMessage(namingProcessor.getSuccessMessage());
					result.setFormSubmitBtnName(namingProcessor.getFormSubmitBtnName());
				} else {
					result = getDefaultNamingResult(formName);
				}
				results.put(formName, result);
			}
		} else {
			for(String formName : formNames) {
				NamingResult result = getDefaultNamingResult(formName);
				results.put(formName, result);
			}
		}
		return results;
	}
	
	private NamingResult getDefaultNamingResult(String formName) {
		NamingResult result = new NamingResult();
		// Needs a current request from SecurityUtil, whose locale selects the message bundle.
		ResourceBundle resourceBundle = ResourceBundle.getBundle("MessageResources", SecurityUtil.getCurrentRequest().getLocale());
		// Example: a 50-character name keeps its first 43 characters, then a space and the
		// localized report label are added; a 20-character name is kept whole.
		String ziaSuggestedReportName = formName.length() > 43 ? formName.substring(0, 43) : formName;
		ziaSuggestedReportName = ziaSuggestedReportName +" "+ PopulationUtil.getMessage(resourceBundle, "zc.appedit.pagehead.report",null);
		String ziaSuggestedSuccessMsg = PopulationUtil.getMessage(resourceBundle, "zc.formedit.form.defaultsuccessmessage",null);
		String ziaSuggestedSubmitBtnName = PopulationUtil.getMessage(resourceBundle, "zc.formedit.field.submit",null);
		result.setSectionName(formName);
		result.setDefaultReportName(ziaSuggestedReportName);
		result.setSuccessMessage(ziaSuggestedSuccessMsg);
		result.setFormSubmitBtnName(ziaSuggestedSubmitBtnName);
		return result;
	}

	/**
	 * Returns null rather than an empty result when ML is not configured or a failure occurs.
	 */
	public ComponentNamingResult generateComponetNames(String baseFormName, Set<String> componentNames) {

		
		ComponentNamingResult results = null;

		if (MLUtils.isGeneralMLConfigured()) {
			try {
				// Adds the base form name to the caller's own set, so the set must be mutable and
				// still holds the name afterwards.
				componentNames.add(baseFormName);
				Map<String, Naming> namingMap = getNamings(componentNames.stream().collect(Collectors.toList()));
				results = new ComponentNamingResult(namingMap,baseFormName);
				LOGGER.log(Level.SEVERE, 
						"[ML-STATUS] -|- [NAME-GENERATOR-STATUS] : : : Zia Naming Completed ::: Form Name ::: {0} -|- Report Name :::{1} -|- Success Message ::: {2} ",
						new Object[]{baseFormName,results.getDefaultReportName(),results.getSuccessMessage()});
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, 
						"[ML-ALERT] -|- [[NAME-GENERATOR-ALERT] : : : Exception while generating Names ::: "+e.getMessage(), e);
			}
		}

		return results;
	}

	protected static Map<String, Naming> getNaming(String formName) {


		// Wraps the single name so both entry points share the batched path.
		List<String> componentNames = Arrays.asList(formName);

		return getNamings(componentNames);

	}

	protected static Map<String, Naming> getNamings(List<String> componentNames) {
		Map<String, Naming> namingMap = new HashMap<>();
		// Each name goes through preProcessFormName and then cleanWord; the loop below repeats the
		// same two steps so its lookup key matches the POS result's keys.
		List<String> componentNamesQuery = componentNames.stream()
						.map(NamingUtil::preProcessFormName)
						.map(NamingUtil::cleanWord)
						.collect(Collectors.toList());
		POSResult posResult = getPOSResult(componentNamesQuery);
		Map<String, Map<String, String>> posTagsMap = posResult.getWordTags();
		// A null or empty tag map yields an empty result, which callers treat as no naming.
		if (!Objects.isNull(posTagsMap) && !posTagsMap.isEmpty()) {
			Map<String, Map<String, Object>> componentResults = new HashMap<>();
			Set<String> wordFormsQueryData = new HashSet<>();
			for (String componentName : componentNames) {
				Map<String, Object> componentResult = new HashMap<>();
				String componentNameQuery = NamingUtil.cleanWord(NamingUtil.preProcessFormName(componentName));
				Map<String, String> posTagMap = posTagsMap.get(componentNameQuery);
				if (!Objects.isNull(posTagMap) && !posTagMap.isEmpty()) {

					// Lowercased and split on single spaces, with empty pieces dropped so each
					// word lines up with its tag at the same index; a word missing from the tag
					// map gets a null tag.
					String[] nameWords = componentNameQuery.toLowerCase().split(" ");
					List<String> words = new ArrayList<>();
					List<String> posTags = new ArrayList<>();
					Arrays.stream(nameWords)
						.map(String::trim)
						.filter(word -> !word.equals(""))
						.forEachOrdered(word -> {
							words.add(word);
							posTags.add(posTagMap.get(word));
						});
					Map<NamingUtil.NAMING_PARTS, List<String>> wordParts = NamingUtil.getWordParts(words, posTags);
					// Names whose word parts come back empty are left out and so get no Naming.
					if (!wordParts.isEmpty()) {
						componentResult.put("WORD_PARTS", wordParts);
						componentResult.put("POS_TGAS", posTags);
						// Query words from all names go into one set, so each word is sent once in
						// a single word-forms call.
						wordFormsQueryData.addAll(getWordFormsQueryData(wordParts));
						componentResults.put(componentName, componentResult);
					}

				}
			}
			// With no query words no service call is made and the returned map stays empty.
			if (wordFormsQueryData.size() > 0) {
				WordFormsResult wordFormsResult = getWordForms(wordFormsQueryData);
				for (String componentName : componentNames) {
					if (componentResults.containsKey(componentName)) {
						Map<String, Object> componentResult = componentResults.get(componentName);
						Map<NamingUtil.NAMING_PARTS, List<String>> wordParts = (Map<NamingUtil.NAMING_PARTS, List<String>>) componentResult
								.get("WORD_PARTS");
						List<String> posTags = (List<String>) componentResult.get("POS_TGAS");
						String suffixWord = NamingUtil.getSuffixWord(wordParts.get(NamingUtil.NAMING_PARTS.NOUN_PARTS));
						// A tagged name still gets no Naming unless its suffix noun has noun word
						// forms.
						if (wordFormsResult.hasNounWordForms(suffixWord)) {
							Naming naming = new Naming(componentName);
							naming.setWordParts(wordParts);
							naming.setPosTags(posTags);
							naming.setWordFormsResult(wordFormsResult);
							namingMap.put(componentName, naming);
						}
					}
				}
			}
		}

		return namingMap;

	}

	/**
	 * Takes the last noun part as the suffix and the first base verb if one exists; NOUN_PARTS
	 * must be present and non-empty. Example: noun parts [leave, request] and base verb [apply]
	 * give {request, apply}.
	 */
	private static Set<String> getWordFormsQueryData(Map<NamingUtil.NAMING_PARTS, List<String>> wordParts) {
		Set<String> queryWords = new HashSet<>();
		List<String> sectionParts = new ArrayList<>(wordParts.get(NamingUtil.NAMING_PARTS.NOUN_PARTS));
		String suffixWord = sectionParts.get(sectionParts.size() - 1);
		queryWords.add(suffixWord);
		if (wordParts.containsKey(NamingUtil.NAMING_PARTS.BASE_VERB)) {
			queryWords.add(wordParts.get(NamingUtil.NAMING_PARTS.BASE_VERB).get(0));
		}
		return queryWords;
	}

	private static WordFormsResult getWordForms(Set<String> wordFormsQueryData) {
		List<String> queryWords = new ArrayList<>(wordFormsQueryData);
		MLService<TAQuery, WordFormsResult> word_form = MLServiceFactory.getWordFormsGenerator();

		TAQuery taQuery = word_form.getQueryInstance();
		taQuery.setSourceWords(queryWords);

		return word_form.getResult(taQuery);

	}

	private static POSResult getPOSResult(List<String> wordsList) {

		MLService<TAQuery, POSResult> pos = MLServiceFactory.getPOSTagger();

		TAQuery posQuery = pos.getQueryInstance();
		posQuery.setSourceWords(wordsList);

		return pos.getResult(posQuery);
	}

}
