/*
 * Builds display names for a form, its reports, panels and charts from word analysis of the form
 * and field names. The constructor first sets default names from the AppMessageResources bundle.
 * When namingMap holds an analysis for the base name, it replaces them with names built from noun
 * parts, part-of-speech tags and word forms. The later getters look up a field's analysis in the
 * same map and use its pluralised noun phrase when one exists. Otherwise they fall back to the
 * pluralised form name, a fixed word, or the field name itself.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.mlengine.utils.NamingUtil;
import com.zoho.creator.mlengine.utils.NamingUtil.NAMING_PARTS;
import com.zoho.creator.mlengine.vertical.result.WordFormsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentNamingResult {
	
	private String baseName;
	private Naming formNaming;
	/**
	 * Word analysis keyed by raw form or field name. A missing key means the name gets plain
	 * fallbacks.
	 */
	private Map<String,Naming> namingMap;
	private String sectionName;
	private String defaultReportName;
	private String successMessage;
	private String formSubmitBtnName;
	
	public ComponentNamingResult(Map<String,Naming> namingMap,String baseName)
	{
		this.namingMap=namingMap;
		formNaming=namingMap.containsKey(baseName)?namingMap.get(baseName):null;
		this.baseName=baseName;

		ResourceBundle rb=ResourceBundle.getBundle("AppMessageResources");
    	sectionName=baseName;
    	// The default report name keeps at most the first 43 characters of the base name before
    	// the localised report word is appended.
    	String listReportName=baseName.length()>43?baseName.substring(0,43):baseName;
    	defaultReportName=listReportName+" "+PopulationUtil.getMessage(rb,"zc.appedit.pagehead.report", null);
    	successMessage=PopulationUtil.getMessage(rb,"zc.formedit.form.defaultsuccessmessage", null);
    	formSubmitBtnName=PopulationUtil.getMessage(rb,"zc.formedit.field.submit", null);
  		// The bundle defaults are replaced only when the base name was analysed.
  		if(Objects.nonNull(formNaming))
    	{
    		Map<NAMING_PARTS,List<String>> wordParts = formNaming.getWordParts();
        	List<String> posTags = formNaming.getPosTags();
        	WordFormsResult wordFormsResult = formNaming.getWordFormsResult();
        	sectionName=getFormPluralisedSuffix();
    		defaultReportName="All "+sectionName; 
    		// "Added" is kept when there is no base verb or no past tense is found for it.
    		String verbPart="Added";
        	if(wordParts.containsKey(NAMING_PARTS.BASE_VERB)) {
        		String verbWord=wordParts.get(NAMING_PARTS.BASE_VERB).get(0);
        		Optional<String> optVerb = wordFormsResult.getPastTense(verbWord);
        		verbPart=optVerb.isPresent()?optVerb.get():verbPart;
        	}
    		String singularSectionName=getFormSingularisedSuffix();
        	// The message is built from the singular noun phrase and the capitalised past tense:
        	// "Leave Request" with "applied" gives "Leave Request Applied Successfully".
        	successMessage=singularSectionName+" "+NamingUtil.captializeFirstLetter(verbPart)+" Successfully";
        	// The submit button shows the base verb itself, capitalised, in place of the bundle's
        	// label.
        	if(wordParts.containsKey(NAMING_PARTS.BASE_VERB)) {
        		String btnVerbPart=wordParts.get(NAMING_PARTS.BASE_VERB).get(0);
        		formSubmitBtnName=NamingUtil.captializeFirstLetter(btnVerbPart);
        	}
    	}
	}
	
	public String getSectionName() {
		return sectionName;
	}

	public String getDefaultReportName() {
		return defaultReportName;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public String getFormSubmitBtnName() {
		return formSubmitBtnName;
	}
	
	/**
	 * An analysed field gives its phrase alone, with no "Board" suffix. The fixed word is used
	 * only when neither the field nor the form was analysed.
	 */
	public String getKanbanReportName(String fieldName) {
		String fieldSuffix=getFieldPluralisedSuffix(fieldName);
		if(Objects.nonNull(fieldSuffix)) {
			return fieldSuffix;
		}
		String formSuffix=getFormPluralisedSuffix();
		if(Objects.nonNull(formSuffix)) {
			return formSuffix+" Board";
		}
		return "Board";
	}
	
	public String getCalendarReportName() {
		String formSuffix=getFormPluralisedSuffix();
		if(Objects.nonNull(formSuffix)) {
			return formSuffix+" Calendar";
		}
		return "Calendar";
	}
	
	public String getTimelineReportName() {
		String formSuffix=getFormPluralisedSuffix();
		if(Objects.nonNull(formSuffix)) {
			return formSuffix+" Timeline";
		}
		return "Timeline";
	}
	
	public String getMapReportNamee(String fieldName) {
		String fieldSuffix=getFieldPluralisedSuffix(fieldName);
		if(Objects.nonNull(fieldSuffix)) {
			return fieldSuffix;
		}
		String formSuffix=getFormPluralisedSuffix();
		if(Objects.nonNull(formSuffix)) {
			return formSuffix+" Map";
		}
		return "Map";	
	}

	public String getPanelName(String fieldName) {
		String fieldSuffix=getFieldPluralisedSuffix(fieldName);
		if(Objects.nonNull(fieldSuffix)) {
			return "Total "+fieldSuffix;
		}
		// Unanalysed names lose a leading whole word "Total", so "Total Sales" gives "Total
		// Sales", not "Total Total Sales".
		return "Total " + removePrefixRedundant(fieldName, "Total");
	}

	public String getPanelWithoutCriteriaName() {
		String formSuffix=getFormPluralisedSuffix();
		if(Objects.nonNull(formSuffix)) {
			return "Total "+formSuffix;
		}
		// The fallback counts the base form name, not a field.
		return "Count of " + removePrefixRedundant(baseName, "Count");
	}
	
	public String getPanelWithCriteriaName(String fieldName) {
		String fieldSuffix=getFieldPluralisedSuffix(fieldName);
		if(Objects.nonNull(fieldSuffix)) {
			return "Total "+fieldSuffix;
		}
		return "Count of " + removePrefixRedundant(fieldName, "Count");
	}

	/**
	 * Returns the field title under "T" and the choice values, each pluralised when analysed and
	 * kept in order, under "PT".
	 */
	public JSONObject getGroupedPanelName(String fieldName, JSONArray choicevalues) {
		JSONObject fieldResult = new JSONObject();
		fieldResult.put("T", fieldName);
		String fieldSuffix=getFieldPluralisedSuffix(fieldName);
		if(Objects.nonNull(fieldSuffix)) {
			fieldResult.put("T", fieldSuffix);
		}
		JSONArray choicevaluesResult = new JSONArray();
		for (int j = 0; j < choicevalues.length(); j++) {
			String choiceval = choicevalues.getString(j);
			String choiceSuffix=getFieldPluralisedSuffix(choiceval);
			if(Objects.nonNull(choiceSuffix)) {
				choicevaluesResult.put(choiceSuffix);
				continue;
			}
			choicevaluesResult.put(choiceval);
		}
		fieldResult.put("PT", choicevaluesResult);
		return fieldResult;
	}
	
	public String getPanelMinimumName(String fieldName) {
		String fieldSuffix=getFieldPluralisedSuffix(fieldName);
		if(Objects.nonNull(fieldSuffix)) {
			return "Least "+fieldSuffix;
		}
		return "Minimum of " + removePrefixRedundant(fieldName, "Minimum");
	}
	public String getPanelMaximumName(String fieldName) {
		String fieldSuffix=getFieldPluralisedSuffix(fieldName);
		if(Objects.nonNull(fieldSuffix)) {
			return "Most "+fieldSuffix;
		}
		return "Maximum of " + removePrefixRedundant(fieldName, "Maximum");
	}
	public String getPanelAverageName(String fieldName) {
		String fieldSuffix=getFieldPluralisedSuffix(fieldName);
		if(Objects.nonNull(fieldSuffix)) {
			return "Average "+fieldSuffix;
		}
		return "Average of " + removePrefixRedundant(fieldName, "Average");
	}

	public String getChartsName(String fieldName, String chartType) {
		
		String fieldSuffix =getFieldPluralisedSuffix(fieldName);
		// chartType reaches the result only when neither the field nor the form was analysed.
		// "Pie" and "Trend" become "Distribution", and anything else, including null, becomes
		// "Chart".
		if (Objects.isNull(chartType)) {
			chartType = "Others";
		}
		if (chartType.equals("Pie")) {
			chartType = "Distribution";
		} else if(chartType.equals("Trend")){
			chartType = "Distribution";
		}else {
			chartType = "Chart";
		}
		if(Objects.nonNull(fieldSuffix)) {
			return fieldSuffix;
		}
		String formSuffix=getFormPluralisedSuffix();
		if(Objects.nonNull(formSuffix)) {
			return formSuffix+" Chart";
		}
		return chartType ;
	}
	
	/**
	 * Copies the noun parts so the stored analysis is left unchanged. The last part is replaced
	 * with NamingUtil.getSuffixWord's word, which is pluralised only when the last POS tag is NN
	 * or NNP and a plural is found. The noun parts and tags must not be empty, or the index
	 * lookups throw.
	 */
	private static List<String> getPluralisedSuffix(Map<NAMING_PARTS,List<String>> wordParts, List<String> posTags,
			WordFormsResult wordFormsResult) {
		List<String> sectionParts=new ArrayList<String>(wordParts.get(NAMING_PARTS.NOUN_PARTS));
        String suffixWord=NamingUtil.getSuffixWord(sectionParts);
        String suffixPOS=posTags.get(posTags.size()-1);
        if(suffixPOS.equals("NN") || suffixPOS.equals("NNP")) {
        	Optional<String> plural = wordFormsResult.getPluralisedWord(suffixWord);
        	if(plural.isPresent()) {
        		suffixWord=plural.get();
        	}
        }
        sectionParts.set(sectionParts.size()-1, suffixWord);
        return sectionParts;
	}
	
	/**
	 * Mirror of getPluralisedSuffix: the suffix word is singularised only when the last POS tag is
	 * NNS or NNPS.
	 */
	private static List<String> getSingularisedSuffix(Map<NAMING_PARTS,List<String>> wordParts, List<String> posTags,
			WordFormsResult wordFormsResult) {
		List<String> sectionParts=new ArrayList<String>(wordParts.get(NAMING_PARTS.NOUN_PARTS));
        String suffixWord=NamingUtil.getSuffixWord(sectionParts);
        String suffixPOS=posTags.get(posTags.size()-1);
        if(suffixPOS.equals("NNS") || suffixPOS.equals("NNPS")) {
        	Optional<String> plural = wordFormsResult.getSingularisedWord(suffixWord);
        	if(plural.isPresent()) {
        		suffixWord=plural.get();
        	}
        }
        sectionParts.set(sectionParts.size()-1, suffixWord);
        return sectionParts;
	}
	
	/**
	 * Capitalises each part and joins them with single spaces, so ["sales", "orders"] becomes
	 * "Sales Orders".
	 */
	private static String getNounCompoundWord(List<String> sectionParts) {
		return sectionParts.stream()
                .map(NamingUtil::captializeFirstLetter)
                .collect(Collectors.joining(" "));
	}
	
	private String getFormSingularisedSuffix() {
		if(Objects.nonNull(formNaming)) {
			List<String> singularisedSuffix = getSingularisedSuffix(formNaming.getWordParts(), formNaming.getPosTags(),formNaming.getWordFormsResult());
			return getNounCompoundWord(singularisedSuffix);
		}
		return null;
	}
	
	private String getFormPluralisedSuffix() {
		if(Objects.nonNull(formNaming))
		{
			List<String> pluralisedSuffix = getPluralisedSuffix(formNaming.getWordParts(), formNaming.getPosTags(),formNaming.getWordFormsResult());
			return getNounCompoundWord(pluralisedSuffix);
		}
		return null;
	}
	
	private String getFieldPluralisedSuffix(String fieldName) {
		Naming fieldNaming=namingMap.containsKey(fieldName)?namingMap.get(fieldName):null;
		if(Objects.nonNull(fieldNaming))
		{
			List<String> pluralisedSuffix = getPluralisedSuffix(fieldNaming.getWordParts(), fieldNaming.getPosTags(),fieldNaming.getWordFormsResult());
			return getNounCompoundWord(pluralisedSuffix);
		}
		return null;
	}
	
	
	/**
	 * Trims both strings, then removes a leading replaceStr, ignoring case, only when it is a
	 * whole word. "Total Sales" becomes "Sales" while "Totals" stays, and a name equal to the word
	 * becomes empty.
	 */
	private String removePrefixRedundant(String oriStr, String replaceStr) {
		oriStr = oriStr.trim();
		replaceStr = replaceStr.trim();
		if(oriStr.toLowerCase().startsWith(replaceStr.toLowerCase())
				&& (oriStr.length()==replaceStr.length() || !Character.isLetterOrDigit(oriStr.charAt(replaceStr.length())))) {
			// replaceStr is read as a regular expression; every caller here passes a plain word.
			oriStr = oriStr.replaceFirst("(?i)"+replaceStr, "").trim();
		}
		return oriStr;
	}
}
