/*
 * Keeps a select field's option rows in step with an edited choice list. A subclass fills
 * choiceMap with the stored rows in display order and overrides the empty hooks (hidden check,
 * add/update, rename, delete). updateSelectedOptions then runs in a fixed order: it validates,
 * renames, adds or updates, marks dropped rows with a negative sequence number, re-sequences the
 * rest and finally deletes negative rows. choiceMap and its lowercase index are shared state that
 * every step reads and rewrites, and getResolvedChoiceMap orders renames so that chained and
 * cyclic renames can be applied one after another.
 */
package com.zoho.creator.edit.form.population;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer.Operation;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer.RenameInputs;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectFieldOptionsPopulator {
	protected RelatedFormComponentBean relatedFormComponentBean;
	protected DataObject dataObject;
	protected boolean isCaseSensitive;
	/**
	 * Maps each stored spelling to its row; insertion order is the display order that the viewport
	 * counting depends on.
	 */
	protected LinkedHashMap<String,Row> choiceMap;
	/**
	 * Maps a lowercase spelling to the stored spelling; it is only created and filled when
	 * matching ignores case.
	 */
	protected LinkedHashMap<String,String> caseInSensitiveChoiceMap;
	/**
	 * True when the bean carries a field-choices JSON object.
	 */
	protected boolean processSelectedChoices = false;
	protected boolean trackInHolder = false;
	protected boolean isFieldUpdate;
	protected Integer componentType;
	protected Long formComponentId;
	protected boolean isStatelessForm;

	/**
	 * This class never assigns it, so getNextSeqNo returns whatever a subclass sets here.
	 */
	protected Long lastSeqNo;

	/**
	 * When the bean is null, only dataObject, the case mode and the maps are set; the other fields
	 * keep their defaults.
	 */
	protected SelectFieldOptionsPopulator(RelatedFormComponentBean relatedFormComponentBean,DataObject dataObject)throws DataAccessException{
		super();
		if(relatedFormComponentBean!=null){
			this.relatedFormComponentBean = relatedFormComponentBean;
			this.processSelectedChoices = relatedFormComponentBean.getFieldChoices()!=null;
			this.isFieldUpdate = relatedFormComponentBean.getIsUpdate();
			this.trackInHolder = relatedFormComponentBean.getFormBean().getAppBean().isUpdate();
			this.componentType = relatedFormComponentBean.getComponentType();
			this.formComponentId = relatedFormComponentBean.getFormComponentId();
			this.isStatelessForm = relatedFormComponentBean.getFormBean().isStatelessForm();
			
		}
		this.dataObject = dataObject;
		// Matching ignores case when this feature check returns true, and the lowercase index
		// below exists only in that mode.
		this.isCaseSensitive = !FeatureUtil.isFeatureEnabled(305);
		this.choiceMap = new LinkedHashMap<String,Row>();
		if(!isCaseSensitive){
			this.caseInSensitiveChoiceMap = new LinkedHashMap<String,String>();
		}
	}

	protected Object getNextSeqNo(){
		return this.lastSeqNo;
	}

	protected Object getNegativeSeqNo(){
		return -1;
	}

	protected boolean isHiddenChoice(Row optionRow){
		return false;
	}

	protected String getOptionValue(Row optionRow){
		return null;
	}

	/**
	 * Tries the exact spelling first and, when case is ignored, falls back through the lowercase
	 * index; for example, stored "Red" is found for "RED" through "red" → "Red".
	 */
	protected Row getChoiceRow(String option){
		Row choiceRow = getCaseSensitiveChoiceRow(option);
		if (choiceRow == null && !isCaseSensitive){
			choiceRow = getCaseSensitiveChoiceRow(caseInSensitiveChoiceMap.get(option.toLowerCase()));
		}
		return choiceRow;
	}
	protected Row getCaseSensitiveChoiceRow(String option){
		return choiceMap.get(option);
	}
	protected void addChoiceToMap(String option,Row choiceRow){
		choiceMap.put(option,choiceRow);
		if(!isCaseSensitive){
			caseInSensitiveChoiceMap.put(option.toLowerCase(),option);
		}
	}
	/**
	 * Drops both the exact entry and any entry whose spelling differs only in case, so that a
	 * later add cannot leave two spellings of one choice.
	 */
	protected void removeSimilarChoices(String option){
		if(!isCaseSensitive){
			String lowerCaseOption=option.toLowerCase();
			if(caseInSensitiveChoiceMap.containsKey(lowerCaseOption)){
				if(choiceMap.containsKey(caseInSensitiveChoiceMap.get(lowerCaseOption))){
					choiceMap.remove(caseInSensitiveChoiceMap.get(lowerCaseOption));
				}
				caseInSensitiveChoiceMap.remove(lowerCaseOption);
			}
		}
		if(choiceMap.containsKey(option)){
			choiceMap.remove(option);
		}
	}
	/**
	 * Both old and new names are cleared first, so a rename onto a spelling that already exists
	 * replaces that entry instead of duplicating it.
	 */
	protected void updateChoiceMap(String oldChoice,String newChoice,Row choiceRow){
		removeSimilarChoices(oldChoice);
		removeSimilarChoices(newChoice);
		addChoiceToMap(newChoice, choiceRow);
	}
	/**
	 * Throws "MAXCHARLIMIT" or "DUPLICATECHOICE:<choice>"; duplicates are compared after trimming,
	 * and after lowercasing when case is ignored.
	 */
	private void validateChoices() throws Exception{
		JSONObject ruleObjForValidation = relatedFormComponentBean.getFieldChoices();
		JSONArray options = ruleObjForValidation.getJSONArray("choices");
		int viewPortCount = ruleObjForValidation.has("viewPortCount")?ruleObjForValidation.getInt("viewPortCount"):0 ;
		int maxLength = relatedFormComponentBean.getMaxLength();
		JSONArray importedChoices = null;
		// Any component type other than 13 gets the length check.
		boolean isSingleSelect = componentType.intValue()!=13;
		Set<String> trimmedOptions = new HashSet<String>();
		for(int i=0;i<options.length();i++){
			String choice = options.getString(i);
			if(isSingleSelect && choice.length()>maxLength){//Single select choices must fit the field's max length
				throw new Exception("MAXCHARLIMIT");
			}
			choice = isCaseSensitive ? choice.trim() : choice.toLowerCase().trim();
			if(trimmedOptions.contains(choice)){
				throw new Exception("DUPLICATECHOICE:"+options.getString(i));
			}	
			trimmedOptions.add(choice);
		}
		//Validating existing choices beyond the viewport
		int currentViewPortCount = 0;
		for(String unloadedChoice:choiceMap.keySet()){
			if(isHiddenChoice(choiceMap.get(unloadedChoice))){
				continue;
			}
			if(currentViewPortCount>=viewPortCount){
				
				if(isSingleSelect && unloadedChoice.length()>maxLength){
					throw new Exception("MAXCHARLIMIT");
				}
				String trimmedUnloadedChoice = isCaseSensitive ? unloadedChoice.trim() : unloadedChoice.toLowerCase().trim();
				if(trimmedOptions.contains(trimmedUnloadedChoice)){
					throw new Exception("DUPLICATECHOICE:"+unloadedChoice);
				}	
				trimmedOptions.add(trimmedUnloadedChoice);
				continue;
			}
			currentViewPortCount++;
		}
		importedChoices = ruleObjForValidation.has("importedChoices")?ruleObjForValidation.getJSONArray("importedChoices"):null;
		if(isSingleSelect && importedChoices!=null){
			for(int i=0;i<importedChoices.length();i++){
				if(importedChoices.getString(i).length()>maxLength){
					throw new Exception("MAXCHARLIMIT");
				}
			}	
		}
		
	}
	/**
	 * Order matters: renames must be applied before the removed set is computed, or renamed
	 * choices would look removed.
	 */
	protected void updateSelectedOptions()throws Exception{
		JSONObject ruleObject = relatedFormComponentBean.getFieldChoices();
		validateChoices();
		renameChoices(relatedFormComponentBean.getRenamedChoicesMap());
		LinkedHashSet<String> options = getValidChoices();
		Set<String> removedChoices = null;
		// removedChoices is only created here, and every later use of it sits inside a matching
		// isFieldUpdate check.
		if(isFieldUpdate){
			removedChoices = new HashSet<String>();
			int viewPortCount = ruleObject.has("viewPortCount")?ruleObject.getInt("viewPortCount"):0 ;
			int currentViewPortCount = 0;
			for(String viewPortChoice:choiceMap.keySet()){
				if(isHiddenChoice(choiceMap.get(viewPortChoice))){
					continue;
				}
				// Only visible choices inside the viewport can be removed; stored choices beyond
				// it are kept even though the edited list lacks them.
				if(currentViewPortCount==viewPortCount){
					break;
				}
				if(!options.contains(viewPortChoice)){
					removedChoices.add(viewPortChoice);
				}
				currentViewPortCount++;
			}
		}
		
		boolean isAdd = addOrUpdateChoices(options.toArray(new String[options.size()]));
		if(isFieldUpdate){
			if(!removedChoices.isEmpty()){
				removeChoices(removedChoices);
			}
			JSONArray importedChoices = ruleObject.has("importedChoices")?ruleObject.getJSONArray("importedChoices"):null;
			
			// Re-sequences stored visible rows that are not in the edited list: imported ones get
			// the negative number and the others get getNextSeqNo.
			if(removedChoices.size()>0 || (importedChoices!=null && importedChoices.length()>0 ) || isAdd ){
				Set<String> trimmedImportedChoices = null;
				if(importedChoices!=null){
					trimmedImportedChoices = new HashSet<String>();
					for(int i=0;i<importedChoices.length();i++){
						trimmedImportedChoices.add(isCaseSensitive ? importedChoices.getString(i).trim() : importedChoices.getString(i).toLowerCase().trim());
					}
				}
				
				for(String choice:choiceMap.keySet()){
					Row optionRow = choiceMap.get(choice);
					if(options.contains(choice) || isHiddenChoice(optionRow)){
						continue;
					}
					if(trimmedImportedChoices!=null && trimmedImportedChoices.contains(isCaseSensitive ? choice.trim() : choice.trim().toLowerCase())){
						optionRow.set("SEQUENCE_NUMBER", getNegativeSeqNo());
					}
					else{
						optionRow.set("SEQUENCE_NUMBER", getNextSeqNo());
					}
					dataObject.updateRow(optionRow);
				}
			}
			if(importedChoices!=null && importedChoices.length()>0){
				// Imported choices are added after the re-sequencing, so their own rows are
				// written by addOrUpdateChoices.
				addOrUpdateChoices((String[])importedChoices.toList().toArray(new String[importedChoices.length()]));
			}
			deleteNegativeChoices(options.toArray(new String[options.size()]),!removedChoices.isEmpty());
		}
		
		
		
	}
	
	protected void renameChoices(Map<String,String> renamedChoices)throws Exception{
		
	}
	protected boolean addOrUpdateChoices(String[] options)throws Exception{
		return false;
	}
	/**
	 * Gives every selected visible row the negative sequence number and returns whether any row
	 * was marked; with the base isChoiceNeedToBeRemoved nothing is selected.
	 */
	protected boolean removeChoices(Set<String> options)throws Exception{
		Set<String> transformedOptions = getTransformedOptions(options);
		Map<String,Row> removedChoices = new HashMap<String,Row>();
		for(String choice:choiceMap.keySet()){
			if(isChoiceNeedToBeRemoved(transformedOptions,choice)){
				Row removedChoice=choiceMap.get(choice);
				if(isHiddenChoice(removedChoice)){
					continue;
				}
				removedChoices.put(choice,removedChoice);
			}
		}
		for(Row optionRow:removedChoices.values()){
			optionRow.set("SEQUENCE_NUMBER", getNegativeSeqNo());
			dataObject.updateRow(optionRow);
		}
		return removedChoices.size()>0;
	}
	protected void deleteNegativeChoices(String[] options, boolean isChoiceRemoved)throws Exception{
		
	}
	
	
	/**
	 * True only when there are more than 10 rows and the hidden count reaches 11; for example, 15
	 * rows with 10 hidden gives false.
	 */
	protected boolean isNegativeChoicesNeedToBeDeleted(){
		if(choiceMap.size()>10){
			Integer negativeChoicesCount = 0;
			for(Row optionRow : choiceMap.values()){
				if(isHiddenChoice(optionRow)){
					negativeChoicesCount++;
				}
				if(negativeChoicesCount>10){
					return true;//Trimming if there are more than 10 negative choices
				}
					
			}
		}
		
		return false;
	}
	
	/**
	 * Keeps the first spelling of each choice in input order without trimming; when case is
	 * ignored, ["Red","red","Blue"] gives {"Red","Blue"}.
	 */
	protected LinkedHashSet<String> getValidChoices(){
		JSONArray options = relatedFormComponentBean.getFieldChoices().getJSONArray("choices");
		Set<String> choices = new HashSet<String>();
		LinkedHashSet<String> validatedChoiceList = new LinkedHashSet<String>();
		for(int i=0;i<options.length();i++){
			String choice = options.getString(i);
			if(!choices.contains(isCaseSensitive?choice:choice.toLowerCase())){
				choices.add(isCaseSensitive?choice:choice.toLowerCase());
				validatedChoiceList.add(choice);	
			}
		}
		return validatedChoiceList;
	}
	
	protected Set<String> getTransformedOptions(Set<String> options){
		return options;
	}
	protected boolean isChoiceNeedToBeRemoved(Set<String> transformedOptions,String choice){
		return false;
	}
	/**
	 * Records the renames only for a field with packages that is not yet added as a package
	 * component, or for a published field in an IDE app with the new sandbox enabled.
	 */
	protected void trackFieldRenameChoices() throws Exception{
		Long appId = relatedFormComponentBean.getFormBean().getAppBean().getAppID();
		if((PackageUtil.hasPackages(appId)&& 
				!PackageUtil.isComponentAdded(formComponentId, PackageComponentType.FORMFIELD.getIntValue()))
                || (FeatureStatusUtil.isNewSandboxEnabled() 
                        && EnvironmentUtil.isIdeApp(appId)
                        && com.zoho.creator.packages.v2.util.PackageUtil.isComponentPublished(appId, 
                                CreatorComponentType.FORMFIELD, formComponentId))) {
			
			FormUtil.trackFieldRenamedChoices(formComponentId, relatedFormComponentBean.getRenamedChoicesMap(), isCaseSensitive);
		}
	}
 	/**
 	 * Keys are old choice names and values are new ones; the caller's unOrderedChoicesMap is
 	 * changed by removing cyclic entries, and resolvedChoiceMap receives the cyclic patches.
 	 */
 	protected Map<String,String> getResolvedChoiceMap(Map<String,String> unOrderedChoicesMap, Map<String,String> resolvedChoiceMap) throws Exception{
		
		RenameAnalyzer renameAnalyzer = new RenameAnalyzer();
		renameAnalyzer.setOperation(Operation.CHOICE_FIELD_RENAME);
		HashMap<String,JSONObject> keyVsOutputJSON = new HashMap<String,JSONObject>();
		ArrayList<String> outputPatchOrder = new  ArrayList<String>();
		HashMap<String, RenameInputs> oldLinkNameVsRenameInput = new HashMap<String,RenameInputs>();
		RenameInputs renameInput;
		LinkedHashMap<String,String> orderedRenamedChoicesMap =  new LinkedHashMap<String,String>();
		
		String key;
		int tempNameSuffixDigit = 1;
		for (Iterator<String> iterator = unOrderedChoicesMap.keySet().iterator(); iterator.hasNext();) {
			key = iterator.next();
				
			renameInput = renameAnalyzer.new RenameInputs(unOrderedChoicesMap.get(key),key, 
						CreatorComponentType.FORMFIELD, "ZC$" + formComponentId + "#" +tempNameSuffixDigit);
				oldLinkNameVsRenameInput.put(key, renameInput);
				tempNameSuffixDigit++;
		}
			//Cyclic dependency check
		LinkedHashMap<String,RenameInputs> visitedPatch;
		for (RenameInputs renameInputs : oldLinkNameVsRenameInput.values()) {
			// Only a rename whose target is another old name can belong to a chain or a cycle;
			// cycles are handed to swapRenameHandling and taken out of the plain map.
			if(oldLinkNameVsRenameInput.containsKey(renameInputs.getNewLinkName())) {
				if( !keyVsOutputJSON.containsKey(renameAnalyzer.getKey(renameInputs))) {
					visitedPatch = new LinkedHashMap<String,RenameInputs>();
					boolean isCyclicRename =  renameAnalyzer.isCyclicRename(renameInputs,oldLinkNameVsRenameInput,visitedPatch);
					if(isCyclicRename){
						unOrderedChoicesMap.remove(renameInputs.getOldLinkName());
						renameAnalyzer.swapRenameHandling(renameInputs, keyVsOutputJSON, outputPatchOrder, visitedPatch);
					}
				}
				else {
					unOrderedChoicesMap.remove(renameInputs.getOldLinkName());
				}
			}	
		}

		for (Iterator<String> iterator = unOrderedChoicesMap.keySet().iterator(); iterator.hasNext();) {
			String choiceName = iterator.next();
			if(!orderedRenamedChoicesMap.containsKey(choiceName)) {
				addChoiceEntry(choiceName,unOrderedChoicesMap,orderedRenamedChoicesMap);
			}
		}
		// Cyclic patches are written in the order swapRenameHandling produced them.
		outputPatchOrder.forEach((patchKey)->resolvedChoiceMap.put(
				keyVsOutputJSON.get(patchKey).getString("oldLinkName"), 
				keyVsOutputJSON.get(patchKey).getString("newLinkName")));
		// For types 12 and 13, the returned map holds only the ordered non-cyclic renames, even
		// though resolvedChoiceMap still holds the patches.
		if(componentType.intValue() != 12 && componentType.intValue() != 13)
		{
			resolvedChoiceMap.putAll(orderedRenamedChoicesMap);
			return resolvedChoiceMap;
		}
		else {
			return orderedRenamedChoicesMap;
		}
	}
	
	/* To handle mapping in proper ordering */
	private void addChoiceEntry(String key, Map<String,String> map, LinkedHashMap<String,String> linkmap)
	{
		String value = map.get(key);
		// Recursion stops once the target is not a key or has already been placed.
		if(map.containsKey(value) && !linkmap.containsKey(value))
	    {
	        addChoiceEntry(value,map,linkmap);
	    }
	    linkmap.put(key,value);  
	}
}
