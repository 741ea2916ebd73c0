/*
 * Builds the full set of option-fetch settings for selection, lookup and user fields, including
 * loading in phases. init first picks an options digest from the phase limit and the search term,
 * and works out how many options this call must fetch. It then fills in the sort, the filtering
 * flags and the kanban flags according to the concrete request type. Kanban requests also load
 * their view to take its group-field sort and to choose which criteria to check. Selection
 * requests last of all decide whether meta caching can serve the result. The required count is the
 * only value changed after construction, through decRequiredOptionsCount.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

import com.zoho.creator.cpa.exception.DataValidationException;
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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.AllOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODStartsAndContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.mock.fieldparams.MockedUserFieldParams;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;
import java.util.Objects;

public class UnifiedOptionsParams {
	
	//Main
	private OptionsDigest optionsDigest;

	//Common params which can get from FieldParams
	private String searchTerm;
	/**
	 * Values to exclude and values to restrict to. Only kanban requests set them; all other types
	 * set them to null.
	 */
	private Object[] notInValuesArray;
	private Object[] inValuesArray;
	private boolean fetchMappedOptionsOnly;
	private boolean fetchDefaultOptionsOnly;

	//Selection and Lookup params
	private Map<String, Object> valueMap;
	private CPAEnums.Sort sort;
	private boolean checkLookupFilterCriteria;
	private boolean checkKanbanCustomCriteria;
	private ZCView view;
	/**
	 * Number of options still to fetch in this call. It is set once in init and lowered by
	 * decRequiredOptionsCount, with no floor at zero.
	 */
	private int requiredOptionsCount;
	/**
	 * -1 means there is no mismatch to report. Any other value is the caller's loaded count where
	 * it differs from what the digest fetched.
	 */
	private int loadedOptionsCount;
	private boolean fetchSeqNo;
	private boolean allowThirdPartyForms;
	private boolean useMetaCachingForInlineSS;
	/**
	 * Kept only from selection requests, where it controls meta caching; other types leave it
	 * null.
	 */
	private CPAEnums.CacheContext cacheContext;
	
	public UnifiedOptionsParams(FieldParams fieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
		init(fieldParams, ltdOptionsPhaseLimit);
	}
	
	public OptionsDigest getOptionDigest() {
		return optionsDigest;
	}
	
	public String getSearchTerm() {
		return searchTerm;
	}
	
	public CPAEnums.Sort getSort() {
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
	
	public void decRequiredOptionsCount(int decrementBy) {
		// Subtracts with no lower bound, so decrementing 10 by 12 leaves -2.
		this.requiredOptionsCount = this.requiredOptionsCount - decrementBy;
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
	
	public boolean needToFetchSeqNo() {
		return fetchSeqNo;
	}
	
	public boolean canUseMetaCachingForInlineSS() {
		return useMetaCachingForInlineSS;
	}
	
	private void init(FieldParams fieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fieldParams.getFormCompId());
		// A null phase limit means the whole option list is wanted at once instead of in phases.
		boolean needToFetchAllOptions = (ltdOptionsPhaseLimit == null);
		String prevOptionsDigest = fieldParams.getPrevOptionsDigest();
		// Used as given: only null counts as no search, and the term is neither trimmed nor
		// checked for blanks here.
		this.searchTerm = fieldParams.getSearchTerm();

		//common
		if (needToFetchAllOptions) {
			this.optionsDigest = new AllOptionsDigest(prevOptionsDigest);
		}
		else if (Objects.isNull(searchTerm)) {
			this.optionsDigest = new LODNoSearch(prevOptionsDigest);
		}
		else {
			// Lookup searches use the starts-and-contains digest, and every other field with a
			// search uses the contains-only digest.
			this.optionsDigest = ((fieldParams instanceof LookupFieldParams) ? new LODStartsAndContainsSearch(prevOptionsDigest, searchTerm)
					: new LODContainsSearch(prevOptionsDigest, searchTerm));
		}
		if (needToFetchAllOptions) {
			// Fetching all options uses a fixed cap of 10000 instead of a phase limit.
			this.requiredOptionsCount = 10000;
		}
		else if(fieldParams instanceof MockedUserFieldParams) {
			// Mock user params supply their own limits: phase 0 takes the first-phase limit, and
			// any later phase takes the next-phase limit.
			if(this.optionsDigest.getPhaseNumber() == 0) {
				this.requiredOptionsCount = ((MockedUserFieldParams) fieldParams).getFirstPhaseLimit();
			}
			else {
				this.requiredOptionsCount = ((MockedUserFieldParams) fieldParams).getNextPhaseLimit(); 
			}
		} else {
			//SHOW_CONTENT phase count starts from 1, that's why using next phase, applicable to LOD based data.
			this.requiredOptionsCount = CPAImplUtil.getLtdOptionsLimitToFetch(ltdOptionsPhaseLimit, (this.optionsDigest.getPhaseNumber() + 1));
		}
		// Starts from no mismatch, no sequence numbers and no caching; the branches below override
		// these only where they apply.
		this.loadedOptionsCount = -1;
		this.fetchSeqNo = false;
		this.useMetaCachingForInlineSS = false;
		
		// Selection requests clear the lookup value map, mapped-only fetching and third-party
		// forms first; the kanban and non-kanban sub-branches set the rest.
		if(fieldParams instanceof SelectionFieldParams) {
			SelectionFieldParams selectionFP = (SelectionFieldParams) fieldParams;
			this.fetchMappedOptionsOnly = false;
			this.valueMap = null;
			this.allowThirdPartyForms = false;

			// Kanban selections take the sort and the in/not-in filters from the kanban request
			// and its view. checkKanbanCriteria then sets both criteria flags from the view's
			// group filter, so the lookup-filter flag can become true here.
			if(fieldParams instanceof KanbanSelectionFieldParams) {
				KanbanSelectionFieldParams kanbanSelectionFP = (KanbanSelectionFieldParams) selectionFP;
				this.sort = getKanbanSortOrder(kanbanSelectionFP.getViewID());
				this.fetchDefaultOptionsOnly = false;
				this.notInValuesArray = kanbanSelectionFP.getNotInValues();
				this.inValuesArray = kanbanSelectionFP.getInValues();
				this.view = MetaManagerBeanImpl.getInstance().getView(kanbanSelectionFP.getViewID());
				checkKanbanCriteria(this.view);
			}
			else {
				if(selectionFP instanceof FormSelectionFieldParams) {
					FormSelectionFieldParams formSelFP = (FormSelectionFieldParams) selectionFP;

					this.fetchSeqNo = formSelFP.needToFetchSeqNo();
					//Need to check, old cal is using messed up flag(fieldProperties based sort enabled)
					if (!needToFetchAllOptions && formSelFP.canUseFieldProperties()) {
						// The sort taken from the field applies only to phased loading when the
						// request allows field properties. Every other case, including fetching
						// all options, asks for no sort.
						this.sort = getSortForFormFieldOptionsParams(formField);
					}
					else {
						this.sort = null;
					}
					this.fetchDefaultOptionsOnly = formSelFP.canFetchDefaultOptionsOnly();
					//only tracked when not fetching all options and a loaded count is given
					if (!needToFetchAllOptions && formSelFP.getLoadedOptionsCount() != -1) {
						//To get and compare with actual loaded count, which is used in preparing LOD
						this.loadedOptionsCount = getActualLoadedOptionsCount(formSelFP.getLoadedOptionsCount());
					}
				}
				else if (selectionFP instanceof FilterSelectionFieldParams) {
					// Filter selections fetch only mapped options and never sort or limit to
					// default options, which also rules out meta caching below.
					this.sort = null;
					this.fetchDefaultOptionsOnly = false;
					this.fetchMappedOptionsOnly = true;
				}
				else {
					// A selection request that is not a kanban, form or filter request is
					// rejected, with the expected and actual class names in the error.
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FieldOptions", selectionFP.getClass().getName() });
				}
				
				//does not required by any of above
				this.notInValuesArray = null;
				this.inValuesArray = null;
				this.view = null;
				this.checkLookupFilterCriteria = false;
				this.checkKanbanCustomCriteria = false;
			}
			// The request must carry a non-null cache context, because equals is called on it
			// directly. Caching then needs USE_CACHE, phased loading, no search, phase 0 or
			// earlier, no mapped-only or default-only fetch, a null sort, no in/not-in values and
			// no kanban custom criteria. For example, a first-phase form selection with no search
			// and no sort qualifies, while a kanban request whose view gives ASC does not.
			this.cacheContext = selectionFP.getCacheContext();
			// Meta caching only for the first phase of plain inline single select options
			this.useMetaCachingForInlineSS = (cacheContext.equals(CPAEnums.CacheContext.USE_CACHE) && !needToFetchAllOptions
					&& !Objects.nonNull(this.searchTerm) && (this.optionsDigest.getPhaseNumber() <= 0)
					&& !this.fetchMappedOptionsOnly && !this.fetchDefaultOptionsOnly
					&& !Objects.nonNull(this.sort) && !Objects.nonNull(inValuesArray) && !Objects.nonNull(notInValuesArray)
					&& !this.checkKanbanCustomCriteria);
		}
		else if(fieldParams instanceof LookupFieldParams) {
			LookupFieldParams lookupFP = (LookupFieldParams) fieldParams;

			// Every lookup keeps its value map and never fetches default options only; sequence
			// numbers and caching stay off.
			this.valueMap = lookupFP.getValueMap();
			this.fetchDefaultOptionsOnly = false;
			
			// Kanban lookups follow the view's sort and the request's in/not-in filters.
			// checkKanbanCriteria decides the lookup-filter flag from the view's group filter.
			if (fieldParams instanceof KanbanLookupFieldParams) {
				KanbanLookupFieldParams kanbanFP = (KanbanLookupFieldParams) fieldParams;
				this.sort = getKanbanSortOrder(kanbanFP.getViewID());
				this.notInValuesArray = kanbanFP.getNotInValues();
				this.inValuesArray = kanbanFP.getInValues();
				this.fetchMappedOptionsOnly = false;
				this.view = MetaManagerBeanImpl.getInstance().getView(kanbanFP.getViewID());
				checkKanbanCriteria(this.view);
				this.allowThirdPartyForms = false;
			}
			else {
				if(lookupFP instanceof FormLookupFieldParams) {
					this.checkLookupFilterCriteria = true;
					this.fetchMappedOptionsOnly = false;
					this.allowThirdPartyForms = false;
				}
				else if(lookupFP instanceof FilterLookupFieldParams) {
					this.checkLookupFilterCriteria = true;
					if(CPAImplUtil.isDynamicLookupField(formField)) {
						/*
						 * since dynamic lookup field is related field, we are not supposed to execute criteria on options
						 * behavior has to be same as related fields
						 */
						this.checkLookupFilterCriteria = false;
					}
					// Filter lookups fetch only mapped options and may read from third-party
					// forms. Dynamic lookup fields still skip the criteria check, as explained
					// above.
					this.fetchMappedOptionsOnly = true;
					this.allowThirdPartyForms = true;
				}
				else {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FieldOptions", lookupFP.getClass().getName() });
				}
				
				// Non-kanban lookups always take their sort from the field's select entity,
				// whatever their subtype.
				this.sort = getSortForFormFieldOptionsParams(formField);
				this.notInValuesArray = null;
				this.inValuesArray = null;
				this.view = null;
				this.checkKanbanCustomCriteria = false;
			}
		}
		else if(fieldParams instanceof UserFieldParams) {
			// User fields use the sort taken from the field and switch off every filter, kanban
			// and third-party flag. fetchSeqNo and caching keep the false values set earlier.
			this.sort = getSortForFormFieldOptionsParams(formField);
			this.fetchMappedOptionsOnly = false;
			this.fetchDefaultOptionsOnly = false;
			this.inValuesArray = null;
			this.notInValuesArray = null;
			this.valueMap = null;
			this.view = null;
			this.checkLookupFilterCriteria = false;
			this.checkKanbanCustomCriteria = false;
			this.allowThirdPartyForms = false;
		}
	}

	//This corresponds, while getting from ZCFormField
	private CPAEnums.Sort getSortForFormFieldOptionsParams(ZCFormField formField) {
		// With a select entity, its sort-enabled flag gives ascending or null, where null means no
		// sort; OptionsParams uses the same rule.
		if(formField.getFormSelectEntity() != null) {
			if(formField.getFormSelectEntity().getSortEnabled()) {
				return CPAEnums.Sort.ASC;
			}
			return null;
		}
		/*
		 * returned sort ASC below, because if formSelectEntity set as null for lookup fields also then,
		 * it should not return null, it should return default system defined sort(ASC)
		 */
		return CPAEnums.Sort.ASC;
	}
	
	/**
	 * Loads the view by id again and maps its stored group-field sort number to ASC or DESC by
	 * comparing it with each enum's int value. Any other number gives null, so no kanban sort is
	 * applied.
	 */
	private CPAEnums.Sort getKanbanSortOrder(Long viewID) throws Exception {
		ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
		int sort = view.getKanbanGroupFieldSorting();
		if (sort == CPAEnums.Sort.ASC.getIntValue()) {
			return CPAEnums.Sort.ASC;
		}
		if (sort == CPAEnums.Sort.DESC.getIntValue()) {
			return CPAEnums.Sort.DESC;
		}
		return null;
	}
	
	private void checkKanbanCriteria(ZCView view) throws Exception {
		// Sets the two criteria flags together, so at most one of them is true. A lookup-set
		// filter checks the lookup filter criteria, a custom-criteria filter checks the kanban
		// criteria, and any other filter type checks neither.
		int filterType = view.getKanbanGroupFieldFilter();
		if (filterType == CPAConstants.KANBAN_VIEW_LOOKUP_SET_FILTER) {
			checkLookupFilterCriteria = true;
			checkKanbanCustomCriteria = false;
		}
		else if (filterType == CPAConstants.KANBAN_VIEW_CUSTOM_CRITERIA_FILTER) {
			checkLookupFilterCriteria = false;
			checkKanbanCustomCriteria = true;
		}
		else {
			checkLookupFilterCriteria = false;
			checkKanbanCustomCriteria = false;
		}
	}
	
	/**
	 * Only a phased digest with no search records how many options it fetched, so any other digest
	 * type makes this throw. A search term sent together with a loaded count therefore fails. If
	 * the digest fetched 50 and the caller also gives 50, the result is -1; if the caller gives
	 * 40, 40 is returned unchanged.
	 */
	private int getActualLoadedOptionsCount(int givenLoadedOptionsCount) throws DataValidationException {
		//-1 means the given count matches what the digest already fetched
		if (optionsDigest instanceof LODNoSearch) {
			int fetchedOptionsCount = ((LODNoSearch) optionsDigest).getFetchedOptionsCount();
			if (givenLoadedOptionsCount == fetchedOptionsCount) {
				return -1;
			}
			else {
				return givenLoadedOptionsCount;
			}
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Digest", optionsDigest.getClass().getName() });
		}
	}	
	
}
