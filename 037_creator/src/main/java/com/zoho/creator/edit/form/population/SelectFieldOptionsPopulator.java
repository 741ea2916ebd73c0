/*
 * Reconciles the stored option rows of a select-type form field with the choices JSON on the
 * field's bean. The rows sit in an insertion-ordered map keyed by exact choice text, plus a
 * lowercase index when case-insensitive matching is on. updateSelectedOptions runs the flow in a
 * fixed order: validate, rename, deduplicate, add or update, then on an update re-sequence or
 * negate the stored rows through the DataObject. Several steps are hooks that do nothing or return
 * false or null here. getResolvedChoiceMap orders renamed choices so that a chained rename runs
 * before the rename that takes over its old name.
 */
package com.zoho.creator.edit.form.population;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectFieldOptionsPopulator {

	public RelatedFormComponentBean relatedFormComponentBean;
	public DataObject dataObject;
	/**
	 * True unless feature 305 is enabled; when false, comparisons lowercase the choice text and
	 * the lowercase index is kept.
	 */
	public boolean isCaseSensitive;
	
	public LinkedHashMap<String, Row> choiceMap;
	/**
	 * Maps a lowercased choice to its exact key in choiceMap. It is only created when
	 * case-insensitive, so it stays null otherwise, and every use is guarded by !isCaseSensitive.
	 */
	public LinkedHashMap<String, String> caseInSensitiveChoiceMap;
	public boolean processSelectedChoices;

	/**
	 * Returned as-is by getNextSeqNo, so stored rows get null as their sequence number unless this
	 * field has been set.
	 */
	public Long lastSeqNo;
	public Object getNextSeqNo() {
		return lastSeqNo;
	}

	/**
	 * -1 marks a row as negative; removeChoices and imported choices that match a stored row both
	 * get this value.
	 */
	public Object getNegativeSeqNo() {
		return -1;
	}

	public SelectFieldOptionsPopulator(RelatedFormComponentBean fieldCompBean,DataObject doObj) throws DataAccessException
	{
		relatedFormComponentBean = fieldCompBean;
		dataObject  = doObj;

		isCaseSensitive = !FeatureUtil.isFeatureEnabled(305);
		processSelectedChoices = fieldCompBean.getFieldChoices()!=null;

		choiceMap = new LinkedHashMap<String, Row>();

		if(!isCaseSensitive) 
		{
			caseInSensitiveChoiceMap = new LinkedHashMap<String, String>();
		}
	}

	public boolean isHiddenChoice(Row choiceRow) {
		return false;
	}

	public String getOptionValue(Row optionRow) {
		return null;
	}

	public Row getCaseSensitiveChoiceRow(String choice){
		return choiceMap.get(choice);
	}

	/**
	 * Tries the exact key first, then the lowercase index: with "Red" stored and case-insensitive,
	 * "RED" misses the exact lookup, maps through "red" to "Red" and finds that row.
	 */
	public Row getChoiceRow(String choice){

		Row optionRow = getCaseSensitiveChoiceRow(choice);
		if(optionRow == null && !isCaseSensitive){
			optionRow = getCaseSensitiveChoiceRow(caseInSensitiveChoiceMap.get(choice.toLowerCase()));
		}
		return optionRow;
		
	}

	public void addChoiceToMap(String choice, Row choiceRow) {

		// When two keys share a lowercase form, the index keeps only the later one, so
		// case-insensitive lookups reach just that entry.
		choiceMap.put(choice, choiceRow);
		if(!isCaseSensitive){ 
			caseInSensitiveChoiceMap.put(choice.toLowerCase(), choice); 		
		}
		
	}
	
	/**
	 * With "RED" stored, removing "Red" drops "RED" through the lowercase index and then any exact
	 * "Red" entry, so no case variant survives.
	 */
	public void removeSimilarChoices(String choice){

		if(!isCaseSensitive) { 

			String lowerCaseChoice = choice.toLowerCase();

			if(caseInSensitiveChoiceMap.containsKey(lowerCaseChoice))
			{
				if(choiceMap.containsKey(caseInSensitiveChoiceMap.get(lowerCaseChoice)))
				{
					choiceMap.remove(caseInSensitiveChoiceMap.get(lowerCaseChoice));
				}
				caseInSensitiveChoiceMap.remove(lowerCaseChoice);
			}
		}

		if(choiceMap.containsKey(choice))
		{
			choiceMap.remove(choice);
		}
	}

	public void updateChoiceMap(String oldChoice, String choice, Row updatedRow)
	{
		// Both old and new text are cleared before the add, so no case variant of either is left
		// beside the updated row.
		removeSimilarChoices(oldChoice);
		removeSimilarChoices(choice);
		addChoiceToMap(choice, updatedRow);

	}

	private void validateChoices() throws Exception
	{
		JSONObject fieldChoices = relatedFormComponentBean.getFieldChoices();
		JSONArray optionsArray = fieldChoices.getJSONArray("choices");
		int viewPortCount = fieldChoices.has("viewPortCount") ? fieldChoices.getInt("viewPortCount") : 0;
		int maxLength = relatedFormComponentBean.getMaxLength();
		// Component type 13 skips every length check below; all other types are limited to
		// maxLength.
		boolean isSingleSelect = relatedFormComponentBean.getComponentType() != 13;

		Set<String> trimmedOptions = new HashSet<String>();

		for(int i=0; i< optionsArray.length(); i++)
		{
			String choice = optionsArray.getString(i);
			// Length is tested before trimming, so surrounding spaces count toward the limit.
			if(isSingleSelect && choice.length() > maxLength)
			{
				throw new Exception("MAXCHARLIMIT");
			}
			// Duplicates are found after trimming and, when case-insensitive, lowercasing: " Red"
			// and "red" clash, and the message carries the untrimmed text.
			choice = isCaseSensitive ? choice.trim() : choice.toLowerCase().trim();

			if(trimmedOptions.contains(choice))
			{
				throw new Exception("DUPLICATECHOICE:"+optionsArray.getString(i));
			}

			trimmedOptions.add(choice);
		}

		// Visible choices past the view port are checked against the submitted ones
		int currentViewPortCount = 0;
		for(String unloadedChoice : choiceMap.keySet())
		{
			if(isHiddenChoice(choiceMap.get(unloadedChoice)))
			{
				continue;
			}
			// The first viewPortCount visible rows are skipped as already present in the
			// submission. With viewPortCount 2 and visible rows A, B, C, D, only C and D are
			// checked against the submitted set.
			if(currentViewPortCount >= viewPortCount)
			{
				if(isSingleSelect && unloadedChoice.length() > maxLength)
				{
					throw new Exception("MAXCHARLIMIT");
				}
				String trimmedUnloadedChoice = isCaseSensitive ? unloadedChoice.trim() : unloadedChoice.toLowerCase().trim();

				if(trimmedOptions.contains(trimmedUnloadedChoice))
				{
					throw new Exception("DUPLICATECHOICE:"+unloadedChoice);
				}
				trimmedOptions.add(trimmedUnloadedChoice);
				continue;
			}
			currentViewPortCount++;
		}

		JSONArray importedChoices = fieldChoices.has("importedChoices") ? fieldChoices.getJSONArray("importedChoices") : null;
		// Imported choices get only the length check here, not the duplicate check.
		if(isSingleSelect && importedChoices != null)
		{
			for(int i =0; i<importedChoices.length(); i++)
			{
				
				if(importedChoices.getString(i).length() > maxLength)
				{
					throw new Exception("MAXCHARLIMIT");
				}
			}
		}
	}

	public void updateSelectedOptions() throws Exception 
	{ 
		JSONObject fieldChoices = relatedFormComponentBean.getFieldChoices();
		// Validation must run first, because later steps write rows and a thrown MAXCHARLIMIT or
		// DUPLICATECHOICE stops the method before any row is touched.
		validateChoices();
		renameChoices();
		LinkedHashSet<String> options = getValidChoices();
		Set<String> removedChoices = null; 	
		if(relatedFormComponentBean.getIsUpdate())
		{
			removedChoices = new HashSet<String>();
			int viewPortCount = fieldChoices.has("viewPortCount") ? fieldChoices.getInt("viewPortCount") : 0;
			int currentViewPortCount = 0;
			// Only the first viewPortCount visible rows can be marked removed. A row counts as
			// removed when its exact text is missing from the deduplicated options.
			for(String choice : choiceMap.keySet())
			{
				if(isHiddenChoice(choiceMap.get(choice)))
				{
					continue;
				}
				if(currentViewPortCount == viewPortCount)
				{
					break;
				}
				if(!options.contains(choice))
				{
					removedChoices.add(choice);
				}
				currentViewPortCount++;
			}
		}

		// Called on add and update alike; its result makes the re-sequencing below run even when
		// nothing was removed or imported.
		boolean isAdd = addOrUpdateChoices(options.toArray(new String[options.size()]));

		if(relatedFormComponentBean.getIsUpdate())
		{
			if(!removedChoices.isEmpty()){
				removeChoices(removedChoices);
			}

			JSONArray importedChoices = fieldChoices.has("importedChoices") ? fieldChoices.getJSONArray("importedChoices") : null;
			Set<String> trimmedImportedChoices = null;

			// Re-sequencing runs when choices were removed, when imported choices exist, or when
			// addOrUpdateChoices returned true.
			if(removedChoices.size() > 0 || (importedChoices != null && importedChoices.length() > 0 ) || isAdd ){

				if(importedChoices != null)
				{
					trimmedImportedChoices = new HashSet<String>();
					for(int i=0; i< importedChoices.length(); i++)
					{
						trimmedImportedChoices.add(isCaseSensitive ? importedChoices.getString(i).trim() : importedChoices.getString(i).toLowerCase().trim());
					}
				}

				for (String oldChoice : choiceMap.keySet()) {
					
					Row oldOptionRow = choiceMap.get(oldChoice);
					if(!options.contains(oldChoice) && !isHiddenChoice(oldOptionRow)) { 

						// A stored, visible row absent from the options gets -1 if its trimmed,
						// case-adjusted text is among the imported choices; otherwise it gets
						// getNextSeqNo.
						if(trimmedImportedChoices != null && trimmedImportedChoices.contains(isCaseSensitive ? oldChoice.trim() : oldChoice.trim().toLowerCase()))
						{
							oldOptionRow.set("SEQUENCE_NUMBER",getNegativeSeqNo());
						}
						else
						{
							oldOptionRow.set("SEQUENCE_NUMBER",getNextSeqNo());
						}
						dataObject.updateRow(oldOptionRow);
					}
				}
			}

			if(importedChoices != null && importedChoices.length()>0){

				// Imported choices go through the same add-or-update hook once the existing rows
				// have been re-sequenced.
				addOrUpdateChoices((String [])importedChoices.toList().toArray(new String[importedChoices.length()]));
			}

			deleteNegativeChoices(options.toArray(new String[options.size()]), !removedChoices.isEmpty());
		} 	
	}

	public void renameChoices() throws Exception{}

	public boolean addOrUpdateChoices(String[] options) throws Exception {
		return false;
	}

	/**
	 * Candidates are gathered into a separate map before any row is updated. With the base
	 * isChoiceNeedToBeRemoved returning false, nothing is collected and the method returns false.
	 */
	public boolean removeChoices(Set<String> options) throws Exception {

		Set<String> transformedOptions = getTransformedOptions(options);
		Map<String, Row> removedChoices = new HashMap<String, Row>();

		for (String choice : choiceMap.keySet()) {
			if(!isChoiceNeedToBeRemoved(transformedOptions,choice)) 
			{
				continue;
			}
			Row removedChoice = choiceMap.get(choice);
			if(isHiddenChoice(removedChoice)) {
				continue;
			}
			removedChoices.put(choice, removedChoice); 
		}

		for(Row oldOptionRow : removedChoices.values())
		{
			oldOptionRow.set("SEQUENCE_NUMBER",getNegativeSeqNo());
			dataObject.updateRow(oldOptionRow);
		}
		return removedChoices.size()>0;
	}
	
	public void deleteNegativeChoices(String[] options,boolean isChoiceRemoved) throws Exception {}

	public boolean isNegativeChoicesNeedToBeDeleted(){

		// Returns true only when the map holds more than 10 rows and over 10 are hidden. For
		// example, 15 rows with 11 hidden gives true, but 10 hidden gives false.
		if(choiceMap.size() > 10)
		{
			Integer negativeChoicesCount = 0;
			for(Row optionRow : choiceMap.values())
			{
				if(isHiddenChoice(optionRow)){
					negativeChoicesCount++;
				}
				if(negativeChoicesCount > 10)
				{
					return true;
				}
			}
		}
		return false;

	}

	public LinkedHashSet<String> getValidChoices(){
		JSONArray optionsArray = relatedFormComponentBean.getFieldChoices().getJSONArray("choices");
		Set<String> choices = new HashSet<String>();
		LinkedHashSet<String> validatedChoiceList = new LinkedHashSet<String>();

		for(int i =0; i< optionsArray.length(); i++)
		{
			String choice =(optionsArray.getString(i));

			// Keeps the first spelling of each choice in submission order. When case-insensitive,
			// ["Red","red"] yields ["Red"]. No trimming happens here, unlike in validateChoices.
			if(!choices.contains(isCaseSensitive ? choice : choice.toLowerCase()))
			{
				choices.add(isCaseSensitive ? choice : choice.toLowerCase());
				validatedChoiceList.add(choice);
			}
		}
		return validatedChoiceList;
	}

	public Set<String> getTransformedOptions(Set<String> options){
		return options;
	}

	public boolean isChoiceNeedToBeRemoved(Set<String> transformedOptions, String choice){
		return false;
	}

	public void trackFieldRenameChoices() throws Exception{
		Long appId = relatedFormComponentBean.getFormBean().getAppBean().getAppID();
		// Renames are tracked when the app has packages and the field is not yet a package
		// component, or when the new sandbox is on, the app is an IDE app and the field is
		// published.
		if((PackageUtil.hasPackages(appId) && !( PackageUtil.isComponentAdded(relatedFormComponentBean.getFormComponentId(),PackageConstants.PackageComponentType.FORMFIELD.getIntValue())))
				||(FeatureStatusUtil.isNewSandboxEnabled()  
				   	&& EnvironmentUtil.isIdeApp(appId) 	
				   	&& com.zoho.creator.packages.v2.util.PackageUtil.isComponentPublished(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, relatedFormComponentBean.getFormComponentId()))){
			FormUtil.trackFieldRenamedChoices(relatedFormComponentBean.getFormComponentId(),relatedFormComponentBean.getRenamedChoicesMap(), isCaseSensitive);
		}
		
	}
	
	public Map<String, String> getResolvedChoiceMap(Map<String, String> resolvedChoiceMap) throws Exception {
		RenameAnalyzer renameAnalyzer = new RenameAnalyzer();
		renameAnalyzer.setOperation(RenameAnalyzer.Operation.CHOICE_FIELD_RENAME);
		HashMap<String, JSONObject> keyVsOutputJSON = new HashMap<>();
		ArrayList<String>outputPatchOrder = new ArrayList<>();
		HashMap<String, RenameAnalyzer.RenameInputs>oldLinkNameVsRenameInput = new HashMap<>();
		LinkedHashMap<String, String> orderedRenamedChoicesMap = new LinkedHashMap<String, String>();
		// Entries are removed from this map below, so the map returned by the bean changes during
		// this call.
		Map<String, String> unOrderedChoicesMap = relatedFormComponentBean.getRenamedChoicesMap();
    	int tempNameSuffixDigit = 1;
		for(String key : unOrderedChoicesMap.keySet() ) {
			// Each rename becomes a RenameInputs keyed by its map key, with a name built from the
			// form component id and a counter starting at 1.
			RenameAnalyzer.RenameInputs renameInput = renameAnalyzer.new RenameInputs(unOrderedChoicesMap.get(key), key, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, "ZC$" + relatedFormComponentBean.getFormComponentId() + "#" + tempNameSuffixDigit);
			oldLinkNameVsRenameInput.put(key, renameInput);
			tempNameSuffixDigit++;
		}
		for(RenameAnalyzer.RenameInputs renameInputs : oldLinkNameVsRenameInput.values()) {
			// Only renames whose new name is also an existing key, meaning chained or cyclic ones,
			// are examined here.
			if(oldLinkNameVsRenameInput.containsKey(renameInputs.getNewLinkName())) {
				if (!keyVsOutputJSON.containsKey(renameAnalyzer.getKey(renameInputs))) {
					LinkedHashMap<String, RenameAnalyzer.RenameInputs> visitedPatch = new LinkedHashMap<>();
					boolean isCyclicRename = renameAnalyzer.isCyclicRename(renameInputs, oldLinkNameVsRenameInput, visitedPatch); 
					// A cyclic rename is taken out of the plain map and handed to the analyzer,
					// which records the swap in keyVsOutputJSON and outputPatchOrder.
					if (isCyclicRename) {
						unOrderedChoicesMap.remove(renameInputs.getOldLinkName());
						renameAnalyzer.swapRenameHandling(renameInputs, keyVsOutputJSON, outputPatchOrder, visitedPatch);
					}
				} else {
					// Its key was already produced while another member of the same cycle was
					// handled, so it is just dropped from the plain map.
					unOrderedChoicesMap.remove(renameInputs.getOldLinkName());
				}
			}
		}
		for (String key : unOrderedChoicesMap.keySet()) {
			if(!orderedRenamedChoicesMap.containsKey(key)) {
				this.addChoiceEntry(key, unOrderedChoicesMap, orderedRenamedChoicesMap);
			}
		}
		// Swap results are written into the caller's map in the order the analyzer recorded them.
		outputPatchOrder.forEach(patchKey -> { 
			resolvedChoiceMap.put(keyVsOutputJSON.get(patchKey).getString("oldLinkName"), keyVsOutputJSON.get(patchKey).getString("newLinkName"));
		});
		// For component types 12 and 13, only the ordered non-cyclic renames are returned; swap
		// entries stay in resolvedChoiceMap without being returned.
		if(relatedFormComponentBean.getComponentType() == 12 || relatedFormComponentBean.getComponentType() == 13) {
			return orderedRenamedChoicesMap;
		}
		resolvedChoiceMap.putAll(orderedRenamedChoicesMap);
		return resolvedChoiceMap;
	}

	/**
	 * Puts a key's rename after the rename of its target. With A→B and B→C, processing A first
	 * adds B→C and then A→B, so B is renamed away before A takes its name.
	 */
	private void addChoiceEntry(String key, Map<String, String> map, LinkedHashMap<String, String> linkmap) {
		String value = map.get(key);
		if(map.containsKey(value) && !linkmap.containsKey(value)) {
			addChoiceEntry(value, map, linkmap);
		}
		linkmap.put(key, value);
	}
}
