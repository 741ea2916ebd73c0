/*
 * Splits a name's words into an optional base verb and a list of noun parts by matching the words'
 * part-of-speech tags against ordered regex rules. getWordParts joins the tags with "-", tries
 * each rule in the order of rules, and applies the evaluator registered for the first pattern that
 * matches the whole tag string. The other methods are string helpers that clean punctuation, strip
 * a trailing "form" or "application" word, and change case.
 */
package com.zoho.creator.mlengine.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class NamingUtil
{
	public static enum NAMING_PARTS
	{
		BASE_VERB, NOUN_PARTS
	}

	private NamingUtil()
	{

	}

	private static final String ADJECTIVE = "JJ";
	private static final String VERB_BASE_FORM = "VB";

	public static final String NOUN = "NN";
	public static final String PRONOUN = "NNP";

	public static final String NOUN_PLURAL = "NNS";
	public static final String PRONOUN_PLURAL = "NNPS";



	/**
	 * Keyed by the same rule names as rules; filled in the second static block and then replaced
	 * by unmodifiable views.
	 */
	private static Map<String, Pattern> rule_matcher = new HashMap<>();

	private static Map<String, Function<List<String>, Map<NAMING_PARTS, List<String>>>> rule_evaluator = new HashMap<>();

	public static Function<List<String>, Map<NAMING_PARTS, List<String>>> vb_nn_rule = null;
	public static Function<List<String>, Map<NAMING_PARTS, List<String>>> amb_noun_rule = null;
	public static Function<List<String>, Map<NAMING_PARTS, List<String>>> noun_rule = null;
	public static Function<List<String>, Map<NAMING_PARTS, List<String>>> vbo_nn_rule = null;

	/**
	 * Must stay above the static block that fills rule_evaluator, because static initializers run
	 * in source order; moved below it, that block would store null evaluators.
	 */
	static
	{
			vb_nn_rule = NamingUtil::baseVerbNounRuleEvaluator;
			noun_rule = NamingUtil::nounRuleEvaluator;
			amb_noun_rule = NamingUtil::ambiguousNounRuleEvaluator;
			vbo_nn_rule = NamingUtil::otherVerbRuleEvaluator;
	}

	/**
	 * Order decides the result because the first match wins. Tags VB, NNP, NN join to "VB-NNP-NN":
	 * VB_NN fails, since (NN-)* cannot consume "NNP-" and matches() needs the whole string, so
	 * VB_NNP_N is the rule that matches.
	 */
	private static List<String> rules = Arrays.asList(
			"VB_NN",
			"VB_NNP_N",
			"VB_NNP",
			"VB_NNP_N_N",
			"VB_J_N",
			"NN",
			"NNP",
			"A_NN",
			"A_NNP_N",
			"A_NNP",
			"A_NNP_N_N",
			"J_N",
			"VBO_NN",
			"VBO_NNP_N",
			"VBO_NNP",
			"VBO_NNP_N_N"
			);

	static
	{
		// verb base form - singular/plural noun
		Pattern p1 = Pattern.compile("VB-(NN-)*(NN|NNS)");
		rule_matcher.put("VB_NN", p1);
		rule_evaluator.put("VB_NN", vb_nn_rule);

		// verb base form - proper nouns - singular/plural noun
		Pattern p2 = Pattern.compile("VB-(NNP-)*(NN|NNS)");
		rule_matcher.put("VB_NNP_N", p2);
		rule_evaluator.put("VB_NNP_N", vb_nn_rule);

		// verb base form - proper nouns - singular/plural proper noun
		Pattern p3 = Pattern.compile("VB-(NNP-)*(NNP|NNPS)");
		rule_matcher.put("VB_NNP", p3);
		rule_evaluator.put("VB_NNP", vb_nn_rule);

		Pattern p4 = Pattern.compile("VB-(NNP-)*(NN-)*(NN|NNS)");
		rule_matcher.put("VB_NNP_N_N", p4);
		rule_evaluator.put("VB_NNP_N_N", vb_nn_rule);

		Pattern p5 = Pattern.compile("VB-JJ-(NN-)*(NN|NNS)");
		rule_matcher.put("VB_J_N", p5);
		rule_evaluator.put("VB_J_N", vb_nn_rule);

		Pattern noun_1 = Pattern.compile("(NN|NNS)");
		rule_matcher.put("NN", noun_1);
		rule_evaluator.put("NN", noun_rule);

		Pattern noun_2 =  Pattern.compile("(NNP|NNPS)");
		rule_matcher.put("NNP", noun_2);
		rule_evaluator.put("NNP", noun_rule);

		Pattern ambn_1 = Pattern.compile("(NN-)+(NN|NNS)");
		rule_matcher.put("A_NN", ambn_1);
		rule_evaluator.put("A_NN", amb_noun_rule);

		Pattern ambn_2 = Pattern.compile("(NNP-)+(NN|NNS)");
		rule_matcher.put("A_NNP_N", ambn_2);
		rule_evaluator.put("A_NNP_N", amb_noun_rule);

		Pattern ambn_3 = Pattern.compile("(NNP-)+(NNP|NNPS)");
		rule_matcher.put("A_NNP", ambn_3);
		rule_evaluator.put("A_NNP", amb_noun_rule);

		Pattern ambn_4 = Pattern.compile("(NNP-)+(NN-)+(NN|NNS)");
		rule_matcher.put("A_NNP_N_N", ambn_4);
		rule_evaluator.put("A_NNP_N_N", amb_noun_rule);

		Pattern adj_1 = Pattern.compile("JJ-(NN-)*(NN|NNS)");
		rule_matcher.put("J_N", adj_1);
		rule_evaluator.put("J_N", noun_rule);

		Pattern vo1 = Pattern.compile("(VBD-|VBG-|VBN-)(NN-)*(NN|NNS)");
		rule_matcher.put("VBO_NN", vo1);
		rule_evaluator.put("VBO_NN", vbo_nn_rule);

		Pattern vo2 = Pattern.compile("(VBD-|VBG-|VBN-)(NNP-)*(NN|NNS)");
		rule_matcher.put("VBO_NNP_N", vo2);
		rule_evaluator.put("VBO_NNP_N", vbo_nn_rule);

		Pattern vo3 = Pattern.compile("(VBD-|VBG-|VBN-)(NNP-)*(NNP|NNPS)");
		rule_matcher.put("VBO_NNP", vo3);
		rule_evaluator.put("VBO_NNP", vbo_nn_rule);

		Pattern vo4 = Pattern.compile("(VBD-|VBG-|VBN-)(NNP-)*(NN-)*(NN|NNS)");
		rule_matcher.put("VBO_NNP_N_N", vo4);
		rule_evaluator.put("VBO_NNP_N_N", vbo_nn_rule);

		// Made unmodifiable only after every rule is registered; any later put would throw.
		rule_matcher = Collections.unmodifiableMap(rule_matcher);
		rule_evaluator = Collections.unmodifiableMap(rule_evaluator);
	}

	/**
	 * Takes the first word as the base verb and the rest as noun parts. The list must be
	 * non-empty, and the noun list is a subList view of the caller's list.
	 */
	private static Map<NAMING_PARTS, List<String>> baseVerbNounRuleEvaluator(List<String> wordParts)
	{
		Map<NAMING_PARTS, List<String>> result = new HashMap<>();

		String verbPart = wordParts.get(0);
		List<String> sectionParts = wordParts.subList(1, wordParts.size());

		result.put(NAMING_PARTS.BASE_VERB, Arrays.asList(verbPart));
		result.put(NAMING_PARTS.NOUN_PARTS, sectionParts);

		return result;
	}

	/**
	 * Keeps every word as a noun part and adds no BASE_VERB entry.
	 */
	private static Map<NAMING_PARTS, List<String>> ambiguousNounRuleEvaluator(List<String> wordParts)
	{
		Map<NAMING_PARTS, List<String>> result = new HashMap<>();

		result.put(NAMING_PARTS.NOUN_PARTS, wordParts);

		return result;
	}


	private static Map<NAMING_PARTS, List<String>> nounRuleEvaluator(List<String> wordParts)
	{
		Map<NAMING_PARTS, List<String>> result = new HashMap<>();

		result.put(NAMING_PARTS.NOUN_PARTS, wordParts);

		return result;
	}

	/**
	 * Drops the first word, the non-base verb, and returns the rest as noun parts with no
	 * BASE_VERB entry. The list must be non-empty.
	 */
	private static Map<NAMING_PARTS, List<String>> otherVerbRuleEvaluator(List<String> wordParts)
	{
		Map<NAMING_PARTS, List<String>> result = new HashMap<>();

		List<String> sectionParts = wordParts.subList(1, wordParts.size());

		result.put(NAMING_PARTS.NOUN_PARTS, sectionParts);

		return result;
	}

	/**
	 * words and posTags are expected to line up one to one, because matching uses the tags while
	 * the evaluator splits the words. If no rule matches, the result is an empty map; for example,
	 * ["VBG","NN"] matches VBO_NN and returns only the second word.
	 */
	public static Map<NAMING_PARTS, List<String>> getWordParts(List<String> words, List<String> posTags)
	{
		Map<NAMING_PARTS, List<String>> wordParts = new HashMap<>();

		String posPattern = posTags.stream().collect(Collectors.joining("-"));

		for(String rule : rules)
		{
			Pattern pattern = rule_matcher.get(rule);
			Matcher m = pattern.matcher(posPattern);

			if(m.matches())
			{
				wordParts = rule_evaluator.get(rule).apply(words);
				break;
			}
		}

		return wordParts;

	}

	/**
	 * Needs a non-empty word, since substring(0, 1) on an empty string throws.
	 */
	public static String captializeFirstLetter(String word)
	{
		return word.substring(0, 1).toUpperCase() + word.substring(1);
	}

	/**
	 * Returns the last element; an empty list throws IndexOutOfBoundsException.
	 */
	public static String getSuffixWord(List<String> wordParts)
	{
		return wordParts.get(wordParts.size() - 1);
	}

	/**
	 * Lowercases the word and turns apostrophes, commas and semicolons into spaces: "Rock'n,Roll"
	 * becomes "rock n roll". cleanWordFormsQuery deletes them instead and gives "rocknroll".
	 */
	public static String cleanWord(String word)
	{
		word = word.toLowerCase();
		String regex = "[',;]";
		word = word.replaceAll(regex, " ");
		return word;
	}

	public static String cleanWordFormsQuery(String word)
	{
		word = word.toLowerCase();
		String regex = "[',;]";
		word = word.replaceAll(regex, "");
		return word;
	}

	public static String cleanExplanation(String word){
		// Greedy, so it removes everything from the first "{" to the last "}". "a {x} b {y} c"
		// becomes "a  c", and "{}" stays because at least one character is needed between the
		// braces.
		word = word.replaceAll("\\{[\\s\\S]+}","");
		return word;
	}

	/**
	 * Strips a trailing form word only when the lowercased name ends with " form"; for example,
	 * "Leave Request Form" becomes "Leave Request".
	 */
	public static String preProcessFormName(String formName)
	{
		// Remove form word from the name
		if(formName.toLowerCase().endsWith(" form"))
		{
			String[] temp = formName.split(" ");
			if(temp.length > 1)
			{
				formName = formName.replaceAll("\\s*[Ff]orm$", "");
				formName = formName.trim();
			}
		}
		return formName;
	}

	/**
	 * Lowercased first, so the result is always lowercase. The regex is anchored at the end:
	 * "Sales Applications" becomes "sales", while "my application tracker" stays "my application
	 * tracker".
	 */
	public static String preProcessAppName(String appName)
	{
		appName = appName.toLowerCase();
		// Remove application word from the name
		if(appName.contains(" application"))
		{
			String[] temp = appName.split(" ");
			if(temp.length > 1)
			{
				appName = appName.replaceAll("\\s*[Aa]pplication[sS]?$", "");
				appName = appName.trim();
			}
		}
		return appName;
	}

	/**
	 * Splits on single spaces and keeps the empty pieces that double spaces create, so spacing is
	 * preserved: "hELLO  world" becomes "Hello  World".
	 */
	public static String getTitleCase(String text)
	{
		return Arrays.stream(text.split(" "))
				.map(word -> word.isEmpty() ? word
						: Character.toTitleCase(word.charAt(0)) + word.substring(1).toLowerCase())
						.collect(Collectors.joining(" "));
	}
}
