/*
 * Builds the settings for an option fetch, either for all options or for one phase of a limited
 * fetch. init picks an OptionsDigest from the request's previous digest string and search term,
 * then sizes requiredOptionsCount from that digest. The concrete params subclass then sets the
 * sort, the in and not-in value arrays, the kanban view and the criteria flags. Kanban variants
 * read sort order and criteria from the view. After construction, the only state that changes is
 * requiredOptionsCount, through decRequiredOptionsCount.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FilterSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.KanbanLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.KanbanSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.Sort;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.AllOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODStartsAndContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

public class UnifiedOptionsParams {

	private String searchTerm;
	/**
	 * Chosen once in init; getActualLoadedOptionsCount relies on its concrete type.
	 */
	private OptionsDigest optionsDigest;
	private Sort sort;
	private Object[] notInValuesArray;
	private Object[] inValuesArray;
	private boolean fetchMappedOptionsOnly;
	private boolean fetchDefaultOptionsOnly;
	private boolean allowThirdPartyForms;
	private Map<String, Object> valueMap;
	private boolean checkLookupFilterCriteria;
	private boolean checkKanbanCustomCriteria;
	private ZCView view;
	/**
	 * Starts at 10000 for a fetch of all options, or at the limit for the digest's next phase, and
	 * is lowered only through decRequiredOptionsCount.
	 */
	private int requiredOptionsCount;
	/**
	 * -1 means there is no loaded count to apply; only a limited form-selection request can
	 * replace it.
	 */
	private int loadedOptionsCount;
	
	public UnifiedOptionsParams(FieldParams fieldParams, boolean isToFetchAllOptions) throws Exception {
		init(fieldParams, isToFetchAllOptions);
	}

	public OptionsDigest getOptionDigest() {
		return optionsDigest;
	}
	
	public String getSearchTerm() {
		return searchTerm;
	}
	
	public Sort getSort() {
		return sort;
	}
	
	public Object[] getNotInValuesArray() {
		return notInValuesArray;
	}
	
	public Map<String, Object> getValueMap() {
		return valueMap;
	}
	
	public boolean checkLookupFilterCriteria() {
		return checkLookupFilterCriteria;
	}
	
	public boolean isFetchMappedOptionsOnly() {
		return fetchMappedOptionsOnly;
	}
	
	public boolean isFetchDefaultOptionsOnly() {
		return fetchDefaultOptionsOnly;
	}
	
	public Object[] getInValuesArray() {
		return inValuesArray;
	}
	
	public ZCView getView() {
		return view;
	}
	
	public int getRequiredOptionsCount() {
		return requiredOptionsCount;
	}
	
	/**
	 * Subtracts as given, so a count of 50 decremented by 20 leaves 30.
	 */
	public void decRequiredOptionsCount(int decrementBy) {
		requiredOptionsCount -= decrementBy;
	}
	
	public int getLoadedOptionsCount() {
		return loadedOptionsCount;
	}
	
	public boolean checkKanbanCustomCriteria() {
		return checkKanbanCustomCriteria;
	}
	
	public boolean isAllowThirdPartyForms() {
		return allowThirdPartyForms;
	}
	
	private void init(FieldParams fieldParams, boolean isToFetchAllOptions) throws Exception {
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fieldParams.getFormCompId());
		String prevOptionsDigest = fieldParams.getPrevOptionsDigest();
		// Unlike OptionsParams, the search term is neither trimmed nor blank-checked, so an empty
		// string still selects a search digest.
		searchTerm = fieldParams.getSearchTerm();
		// When fetching all options, the search term plays no part in choosing the digest.
		if(isToFetchAllOptions) {
			optionsDigest = new AllOptionsDigest(prevOptionsDigest);
		} else {
			if(searchTerm == null) {
				optionsDigest = new LODNoSearch(prevOptionsDigest);
			} else {
				// Lookup fields search with starts-and-contains matching, while other field types
				// use contains matching.
				optionsDigest = fieldParams instanceof LookupFieldParams ? new LODStartsAndContainsSearch(prevOptionsDigest, searchTerm) : new LODContainsSearch(prevOptionsDigest, searchTerm);
			}
		}
		if(isToFetchAllOptions) {
			requiredOptionsCount = 10000;
		} else {
			// The limit is taken for the phase after the digest's current one, so a digest at
			// phase 0 asks for the phase-1 limit.
			requiredOptionsCount = CPAImplUtil.getLtdOptionsLimitToFetch(optionsDigest.getPhaseNumber() + 1);
		}
		// Reset before the branches so that every path except the form-selection path leaves it at
		// -1.
		loadedOptionsCount = -1;
		if(fieldParams instanceof SelectionFieldParams) {
			SelectionFieldParams selectionFP = (SelectionFieldParams)fieldParams;
			fetchMappedOptionsOnly = false;
			valueMap = null;
			allowThirdPartyForms = false;
			// Kanban selections take their sort, value filters and criteria flags from the kanban
			// view, not from the form field.
			if(fieldParams instanceof KanbanSelectionFieldParams) {
				KanbanSelectionFieldParams kanbanSelectionFP = (KanbanSelectionFieldParams) selectionFP;
				sort = getKanbanSortOrder(kanbanSelectionFP.getViewID());
				fetchDefaultOptionsOnly = false;
				notInValuesArray = kanbanSelectionFP.getNotInValues();
				inValuesArray = kanbanSelectionFP.getInValues();
				view = MetaManagerBeanImpl.getInstance().getView(kanbanSelectionFP.getViewID());
				// This must run after the view is loaded, because it sets both criteria flags from
				// the view's group-field filter.
				checkKanbanCriteria(view);
			} else {
				if(selectionFP instanceof FormSelectionFieldParams) {
					FormSelectionFieldParams formSelFP = (FormSelectionFieldParams) selectionFP;
					// Sort is null when fetching all options or when field properties can't be
					// used; otherwise it follows the field's select settings.
					if(isToFetchAllOptions || !(formSelFP.canUseFieldProperties())) {
						sort = null;
					} else {
						sort = getSortForFormFieldOptionsParams(formField);
					}
					fetchDefaultOptionsOnly = formSelFP.getFetchDefaultOptionsOnly();
					// A limited form selection with a search term gets a contains-search digest,
					// so a loaded count other than -1 makes getActualLoadedOptionsCount throw.
					if(!(isToFetchAllOptions) && formSelFP.getLoadedOptionsCount() != -1) {
						loadedOptionsCount = getActualLoadedOptionsCount(formSelFP.getLoadedOptionsCount());
					}
				} else if (selectionFP instanceof FilterSelectionFieldParams) {
					sort = null;
					fetchDefaultOptionsOnly = false;
					fetchMappedOptionsOnly = true;
				} else {
					throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of FieldOptions", selectionFP.getClass().getName()});
				}
				notInValuesArray = null;
				inValuesArray = null;
				view = null;
				checkLookupFilterCriteria = false;
				checkKanbanCustomCriteria = false;
			}
		} else if(fieldParams instanceof LookupFieldParams) {
			LookupFieldParams lookupFP = (LookupFieldParams)fieldParams;
			valueMap = lookupFP.getValueMap();
			fetchDefaultOptionsOnly = false;
			// Kanban lookups set the lookup criteria flag from the view's filter type and never
			// allow third-party forms.
			if(fieldParams instanceof KanbanLookupFieldParams) {
				KanbanLookupFieldParams kanbanFP = (KanbanLookupFieldParams)fieldParams;
				sort = getKanbanSortOrder(kanbanFP.getViewID());
				notInValuesArray = kanbanFP.getNotInValues();
				inValuesArray = kanbanFP.getInValues();
				fetchMappedOptionsOnly = false;
				view = MetaManagerBeanImpl.getInstance().getView(kanbanFP.getViewID());
				checkKanbanCriteria(view);
				allowThirdPartyForms = false;
			}  else {
				if(lookupFP instanceof FormLookupFieldParams) {
					checkLookupFilterCriteria = true;
					fetchMappedOptionsOnly = false;
					allowThirdPartyForms = false;
				} else if (lookupFP instanceof FilterLookupFieldParams) {
					checkLookupFilterCriteria = true;
					// Dynamic lookup fields skip the lookup filter criteria check.
					if(CPAImplUtil.isDynamicLookupField(formField)) {
						checkLookupFilterCriteria = false;
					}
					// Unlike OptionsParams, filter lookups here fetch mapped options only.
					fetchMappedOptionsOnly = true;
					allowThirdPartyForms = true;
				} else {
					throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of FieldOptions", lookupFP.getClass().getName()});
				}
				// Form and filter lookups share this sort rule, applied once both branches have
				// set their flags.
				sort = getSortForFormFieldOptionsParams(formField);
				notInValuesArray = null;
				inValuesArray = null;
				view = null;
				checkKanbanCustomCriteria = false;
			}
		} else if(fieldParams instanceof UserFieldParams) {
			// User fields use the form field's sort rule; every other flag and array is cleared.
			sort = getSortForFormFieldOptionsParams(formField);
			fetchMappedOptionsOnly = false;
			fetchDefaultOptionsOnly = false;
			inValuesArray = null;
			notInValuesArray = null;
			valueMap = null;
			view = null;
			checkLookupFilterCriteria = false;
			checkKanbanCustomCriteria = false;
			allowThirdPartyForms = false;
		}
	}
	
	private Sort getSortForFormFieldOptionsParams(ZCFormField formField) {
		if(formField.getFormSelectEntity() != null) {
			if(formField.getFormSelectEntity().getSortEnabled()) {
				return Sort.ASC;
			}
			return null;
		}
		return Sort.ASC;
	}
	
	/**
	 * Maps the view's group-field sorting integer to ASC or DESC by comparing it with each enum's
	 * int value. Any other value yields null.
	 */
	private Sort getKanbanSortOrder(Long viewID) throws Exception {
		ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
		int sort = view.getKanbanGroupFieldSorting();
		if(sort == Sort.ASC.getIntValue()) {
			return Sort.ASC;
		} else if(sort == Sort.DESC.getIntValue()) {
			return Sort.DESC;
		}
		return null;
	}
	
	/**
	 * A lookup-set filter turns on only the lookup criteria check, and a custom-criteria filter
	 * turns on only the kanban custom check. Any other filter type turns both off. Both flags are
	 * always assigned, so no earlier value carries over.
	 */
	private  void checkKanbanCriteria(ZCView view) throws Exception {
		int filterType = view.getKanbanGroupFieldFilter();
		if(filterType == CPAConstants.KANBAN_VIEW_LOOKUP_SET_FILTER) {
			checkLookupFilterCriteria = true;
			checkKanbanCustomCriteria = false;
		} else if(filterType == CPAConstants.KANBAN_VIEW_CUSTOM_CRITERIA_FILTER) {
			checkLookupFilterCriteria = false;
			checkKanbanCustomCriteria = true;
		} else {
			checkLookupFilterCriteria = false;
			checkKanbanCustomCriteria = false;
		}
	}
	
	// Returns -1 when the given count equals the count already fetched by the digest
	private int getActualLoadedOptionsCount(int givenLoadedOptionsCount) throws DataValidationException {
		// For example, if the digest has fetched 40 options, a given count of 40 returns -1 and a
		// given count of 25 returns 25.
		if(optionsDigest instanceof LODNoSearch) {
			int fetchedOptionsCount = ((LODNoSearch)optionsDigest).getFetchedOptionsCount();
			if(givenLoadedOptionsCount == fetchedOptionsCount) {
				return -1;
			}
			return givenLoadedOptionsCount;
		}
		throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Digest", optionsDigest.getClass().getName()});
	}
}
