/*
 * Helpers that run limited WEB option queries on a kanban selection field and return the options'
 * display values as strings. Each query helper builds cached KanbanSelectionFieldParams with one
 * kind of filter (in-values, not-in-values, a search term, or a search term plus not-in-values)
 * and runs a first-phase query. When asked, it stores the first result's digest on the same
 * params, queries again, and appends the second batch. getResultList does the option-to-string
 * conversion for all of them.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.kanbanfieldoptions.selectionfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.KanbanSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;

import java.util.ArrayList;
import java.util.List;

public class KanbanSelFieldOptionsTestUtil {


	/**
	 * isInValue picks whether fieldOptions become the in-values (true) or the not-in-values
	 * (false); only one of the two is set. The list is passed on as an Object array from toArray.
	 */
	public static List<String> getActualResultForInValueOrNotInValue(List<String> fieldOptions, boolean isInValue, long viewId, long fieldId, boolean doFetchPhaseTwo) throws Exception {

		KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(fieldId, viewId, CPAEnums.CacheContext.USE_CACHE);
		if (isInValue) {
			fieldParams.setInValues(fieldOptions.toArray());
		} else {
			fieldParams.setNotInValues(fieldOptions.toArray());
		}

		SelectionFieldOptions fieldOptionsObj = (SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		// getResultList returns a new ArrayList, so phase-two values can be appended to it.
		List<String> options = getResultList(fieldOptionsObj.getOptions());

		if (doFetchPhaseTwo) {
			// Setting the previous digest on the same params makes the next identical call a
			// follow-up phase; without a digest the params ask for the first-phase limit, as
			// SelectionFieldOptionsPhaseLimitTest checks.
			fieldParams.setPrevOptionsDigest(fieldOptionsObj.getOptionsDigest());
			fieldOptionsObj = (SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
			// The result is the phase-one values followed by the phase-two values. For example, 50
			// values and then 30 values give a list of 80. At most two phases are fetched.
			options.addAll(getResultList(fieldOptionsObj.getOptions()));
		}

		return options;
	}

	public static List<String> getActualResultForSearchTerm(String searchTerm, long viewId, long componentId, boolean doFetchPhaseTwo) throws Exception {

		// componentId sits in the same constructor position as fieldId in the helper above.
		KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(componentId, viewId, CPAEnums.CacheContext.USE_CACHE);
		fieldParams.setSearchTerm(searchTerm);

		SelectionFieldOptions fieldOptionsObj = (SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		List<String> options = getResultList(fieldOptionsObj.getOptions());

		if (doFetchPhaseTwo) {
			fieldParams.setPrevOptionsDigest(fieldOptionsObj.getOptionsDigest());
			fieldOptionsObj = (SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
			options.addAll(getResultList(fieldOptionsObj.getOptions()));
		}

		return options;
	}

	public static List<String> getActualResultForSearchTermWithNotInValue(String searchTerm, List<String> notInValueOptions, long viewId, long componentId, boolean doFetchPhaseTwo) throws Exception {

		KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(componentId, viewId, CPAEnums.CacheContext.USE_CACHE);
		// Both filters are set before the first call, so the phase-two call that reuses these
		// params carries them too.
		fieldParams.setNotInValues(notInValueOptions.toArray());
		fieldParams.setSearchTerm(searchTerm);

		SelectionFieldOptions fieldOptionsObj = (SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		List<String> options = getResultList(fieldOptionsObj.getOptions());

		if (doFetchPhaseTwo) {
			fieldParams.setPrevOptionsDigest(fieldOptionsObj.getOptionsDigest());
			fieldOptionsObj = (SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
			options.addAll(getResultList(fieldOptionsObj.getOptions()));
		}

		return options;
	}

	/**
	 * Maps each option to its display value and keeps the order. A null input gives null, and an
	 * empty list gives an empty list.
	 */
	public static List<String> getResultList(List<SelectionOption> list) {

		if (list == null) {
			return null;
		}

		List<String> resultList = new ArrayList<>();

		for (SelectionOption option : list) {
			resultList.add(option.getDisplayValue());
		}

		return resultList;
	}
}
