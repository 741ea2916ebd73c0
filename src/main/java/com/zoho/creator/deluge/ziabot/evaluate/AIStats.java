/*
 * Gathers the totals of one evaluation run and renders them as a single HTML table. Outcome
 * counters split cases into first-try passes, second-try passes and failures, and the derived
 * totals are sums of these. Token and call counts build up across repeated add calls. Vendor,
 * model, API, temperature and dimension settings keep the first real value they are given, so
 * later calls cannot overwrite them. getFinalStats reads all of this state at the moment it is
 * called, so it should run after all the counting is done.
 */
package com.zoho.creator.deluge.ziabot.evaluate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AIStats {

	/**
	 * The three outcome counters are disjoint buckets: each case should bump exactly one of them,
	 * or getTotalCases will count it twice or miss it.
	 */
	private long successfullOnFirstTry = 0;
	private long successfullOnSecondTry = 0;
	private long failedCases = 0;
	
	/**
	 * Kept as a ready-made string and printed verbatim; nothing here measures or formats the
	 * duration.
	 */
	private String timeTaken;
	private final String resultFileName;
	
	/**
	 * Each of these six descriptors is write-once: its setter only assigns while the field is
	 * still null or empty.
	 */
	private String llmVendor;
	private String embeddingVendor;
	private String llmModel;
	private String embeddingModel;
	private String llmAPI;
	private String embeddingAPI;
	
	// -999 marks a value that has not been set yet
	private int llmTemperature = -999;
	private int embeddingDimensions = -999;
	
	/**
	 * Input, output and total tokens are tracked separately; the totals are whatever callers pass
	 * to addTotalTokens, not the sum of input and output.
	 */
	private long llmInputTokens = 0;
	private long llmOutputTokens = 0;
	private long llmTotalTokens = 0;
	private long embeddingInputTokens = 0;
	private long embeddingOutputTokens = 0;
	private long embeddingTotalTokens = 0;
	
	private long totalLLMCalls = 0;
	private long totalEmbeddingCalls = 0;
	
	
	/**
	 * The file name is only stored and echoed in the report; no file is opened here.
	 */
	public AIStats(String fileName) {
		this.resultFileName=fileName;
	}
	
	
	public void incrementFailureCount() {
		this.failedCases+=1;
	}
	
	public void incrementSuccessOnFirstTryCount() {
		this.successfullOnFirstTry+=1;
	}
	
	public void incrementSuccessOnSecondTryCount() {
		this.successfullOnSecondTry+=1;
	}
	
	/**
	 * Sums the two pass buckets, e.g. 3 first-try plus 2 second-try gives 5.
	 */
	public long getTotalSuccessfulCases() {
		return this.successfullOnFirstTry+this.successfullOnSecondTry;
	}
	
	/**
	 * Adds failures to the passes, so 3 first-try, 2 second-try and 1 failure give 6.
	 */
	public long getTotalCases() {
		return this.successfullOnFirstTry+this.successfullOnSecondTry+this.failedCases;
	}
	
	/**
	 * Updates both sides in one call; pass 0 for the side that did not run.
	 */
	public void addInputTokens(long llmInput, long embeddingInput) {
		this.llmInputTokens+=llmInput;
		this.embeddingInputTokens+=embeddingInput;
	}
	
	public void addOutputTokens(long llmOutput, long embeddingOutput) {
		this.llmOutputTokens+=llmOutput;
		this.embeddingOutputTokens+=embeddingOutput;
	}
	
	/**
	 * Accumulated on its own, so a caller that forgets this call leaves the report's total rows at
	 * 0 even when input and output are non-zero.
	 */
	public void addTotalTokens(long llmTotal, long embeddingTotal) {
		this.llmTotalTokens+=llmTotal;
		this.embeddingTotalTokens+=embeddingTotal;
	}
	
	/**
	 * Call counts add up like the token counters; each argument is a delta, not a running total.
	 */
	public void addTotalCalls(long llmCalls, long embeddingCalls) {
		this.totalLLMCalls+=llmCalls;
		this.totalEmbeddingCalls+=embeddingCalls;
	}

	public String getTimeTaken() {
		return timeTaken;
	}


	public void setTimeTaken(String timeTaken) {
		this.timeTaken = timeTaken;
	}
	

	public int getLlmTemperature() {
		return llmTemperature;
	}

	/**
	 * First real value wins: setting 1 and then 0 leaves 1. Because -999 marks "unset", passing
	 * -999 keeps the field open for the next call. The field is an int, so only whole-number
	 * temperatures can be kept.
	 */
	public void setLlmTemperature(int llmTemperature) {
		if (this.llmTemperature==-999) {
			this.llmTemperature = llmTemperature;
		}
	}


	public int getEmbeddingDimensions() {
		return embeddingDimensions;
	}


	/**
	 * Uses the same -999 first-write rule as the temperature.
	 */
	public void setEmbeddingDimensions(int embeddingDimensions) {
		if (this.embeddingDimensions==-999) {
			this.embeddingDimensions = embeddingDimensions;
		}
	}

	public String getLlmVendor() {
		return llmVendor;
	}

	/**
	 * An empty string counts as unset: setting "" and then "x" keeps "x", but setting "a" and then
	 * "b" keeps "a". The other string setters below follow the same rule.
	 */
	public void setLlmVendor(String llmVendor) {
		if (this.llmVendor==null || this.llmVendor.isEmpty()) {
			this.llmVendor = llmVendor;
		}
	}

	public String getEmbeddingVendor() {
		return embeddingVendor;
	}

	public void setEmbeddingVendor(String embeddingVendor) {
		if (this.embeddingVendor==null || this.embeddingVendor.isEmpty()) {
			this.embeddingVendor = embeddingVendor;
		}
	}

	public String getLlmModel() {
		return llmModel;
	}

	public void setLlmModel(String llmModel) {
		if (this.llmModel==null || this.llmModel.isEmpty()) {
			this.llmModel = llmModel;
		}
	}

	public String getEmbeddingModel() {
		return embeddingModel;
	}

	public void setEmbeddingModel(String embeddingModel) {
		if (this.embeddingModel==null || this.embeddingModel.isEmpty()) {
			this.embeddingModel = embeddingModel;
		}
		
	}


	public String getLlmAPI() {
		return llmAPI;
	}


	public void setLlmAPI(String llmAPI) {
		if (this.llmAPI==null || this.llmAPI.isEmpty()) {
			this.llmAPI = llmAPI;
		}
	}


	public String getEmbeddingAPI() {
		return embeddingAPI;
	}


	public void setEmbeddingAPI(String embeddingAPI) {
		if (this.embeddingAPI==null || this.embeddingAPI.isEmpty()) {
			this.embeddingAPI = embeddingAPI;
		}
	}

	public long getFailedCases() {
		return failedCases;
	}

	public long getSuccessfullOnFirstTry() {
		return successfullOnFirstTry;
	}

	public long getSuccessfullOnSecondTry() {
		return successfullOnSecondTry;
	}

	public long getLlmInputTokens() {
		return llmInputTokens;
	}

	public long getLlmOutputTokens() {
		return llmOutputTokens;
	}

	public long getLlmTotalTokens() {
		return llmTotalTokens;
	}

	public long getEmbeddingInputTokens() {
		return embeddingInputTokens;
	}

	public long getEmbeddingOutputTokens() {
		return embeddingOutputTokens;
	}

	public long getEmbeddingTotalTokens() {
		return embeddingTotalTokens;
	}

	public long getTotalLLMCalls() {
		return totalLLMCalls;
	}

	public long getTotalEmbeddingCalls() {
		return totalEmbeddingCalls;
	}

	public String getResultFileName() {
		return resultFileName;
	}
	
	/**
	 * A new SimpleDateFormat is built on every call and uses the JVM default time zone. Day 5 of
	 * month 3 prints as "05/03/" followed by the four-digit year.
	 */
	public String getCurrentDate(){
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		String dateToBeDisplayed = formatter.format(date);
		
		return dateToBeDisplayed;
	}
	
	/**
	 * The date is taken when this is called, not when the run began. Values are joined with string
	 * concatenation, so unset descriptors print as "null" and unset temperature or dimensions
	 * print as -999. Rows run in three sections, LLM then embedding settings then usage, after the
	 * outcome block.
	 */
	public String getFinalStats() {
		String stats = "<div style='text-align: center; font-size: 1em; height: 100vh; display: flex; align-items: center; justify-content: center; width: 100%;'>" +
		               "<table style='margin: 0 auto; border-collapse: collapse; font-size: 0.9em; width: 90%;'>" +
		               "<tr><th colspan='2' style='padding: 8px; border: 1px solid #ddd;'>Evaluation Results</th></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Date:</td><td style='padding: 8px; border: 1px solid #ddd;'>" +this.getCurrentDate()+ "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Result File Name:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getResultFileName() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Cases Passed on 1st attempt:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getSuccessfullOnFirstTry() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Cases Passed on 2nd attempt:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getSuccessfullOnSecondTry() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Total Cases Passed:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getTotalSuccessfulCases() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Cases Failed:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getFailedCases() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Total Cases:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getTotalCases() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Total TimeTaken:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getTimeTaken() + "</td></tr>" +
		               "<tr><th colspan='2' style='padding: 8px; border: 1px solid #ddd;'>LLM Configurations</th></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>LLM Vendor:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getLlmVendor() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>LLM Model:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getLlmModel() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>LLM API:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getLlmAPI() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>LLM Temperature:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getLlmTemperature() + "</td></tr>" +
		               "<tr><th colspan='2' style='padding: 8px; border: 1px solid #ddd;'>Embedding Configurations</th></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Embedding Vendor:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getEmbeddingVendor() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Embedding Model:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getEmbeddingModel() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Embedding API:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getEmbeddingAPI() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Embedding Dimensions:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getEmbeddingDimensions() + "</td></tr>" +
		               "<tr><th colspan='2' style='padding: 8px; border: 1px solid #ddd;'>Usage Stats</th></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Total LLM Input Tokens:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getLlmInputTokens() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Total LLM Output Tokens:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getLlmOutputTokens() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Total Embedding Input Tokens:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getEmbeddingInputTokens() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Total Embedding Output Tokens:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getEmbeddingOutputTokens() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Total LLM Tokens:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getLlmTotalTokens() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Total Embedding Tokens:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getEmbeddingTotalTokens() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Total LLM Calls:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getTotalLLMCalls() + "</td></tr>" +
		               "<tr><td style='padding: 8px; border: 1px solid #ddd;'>Total Embedding Calls:</td><td style='padding: 8px; border: 1px solid #ddd;'>" + this.getTotalEmbeddingCalls() + "</td></tr>" +
		               "</table></div>";

		
		// Nothing is cached; each call rebuilds the HTML from the current field values.
		return stats;
	}
	
}
