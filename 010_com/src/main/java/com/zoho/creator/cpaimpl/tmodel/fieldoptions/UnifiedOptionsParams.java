/*
 * Turns an incoming field-options request into the settings used to fetch options for a selection,
 * lookup or user field. The constructor runs init once. init first picks a digest: a full fetch
 * when no phase limit is given, otherwise a phased one shaped by the search term. It then works
 * out how many options to fetch and branches on the concrete params type to set sort order,
 * in/not-in filters, the Kanban view and the criteria flags. Field and view metadata come from
 * MetaManagerBeanImpl. After construction the object is read through getters, and
 * requiredOptionsCount is the only field that changes, through decRequiredOptionsCount.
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
import com.zoho.creator.cpamock.fieldparams.MockedUserFieldParams;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;
import java.util.Objects;

/**
 * Field values are decided only in init; params that are not selection, lookup or user params keep
 * the field defaults except for the digest and counts.
 */
public class UnifiedOptionsParams
{
		private String searchTerm = null;
		private OptionsDigest optionsDigest = null;
		private CPAEnums.Sort sort;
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
		 * Number of options still wanted in this fetch, lowered by callers through
		 * decRequiredOptionsCount.
		 */
		private int requiredOptionsCount;
		/**
		 * A value of -1 means loaded options need not be tracked.
		 */
		private int loadedOptionsCount;
		private boolean fetchSeqNo;
		private boolean useMetaCachingForInlineSS;
		private CPAEnums.CacheContext cacheContext;
	
		/**
		 * Throws whatever the metadata lookups or the type checks in init throw.
		 */
		public UnifiedOptionsParams (FieldParams fieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
			
			init(fieldParams, ltdOptionsPhaseLimit);
		}
	
		public OptionsDigest getOptionDigest()
		{
			return optionsDigest;
		}
	
		public String getSearchTerm()
		{
			return searchTerm;
		}
	
		public CPAEnums.Sort getSort()
		{
			return sort;
		}
	
		public Object[] getNotInValuesArray()
		{
			return notInValuesArray;
		}
	
		public Map<String, Object> getValueMap()
		{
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
		 * Subtracts the given amount from the remaining count.
		 */
		public void decRequiredOptionsCount(int decrementBy) {
			requiredOptionsCount -=  decrementBy;
		}
	
		public int getLoadedOptionsCount() {
			return loadedOptionsCount;
		}
	
		public boolean checkKanbanCustomCriteria()
	    {
	    	return checkKanbanCustomCriteria;
	    }
	    
	    public boolean isAllowThirdPartyForms()
	    {
	    	return allowThirdPartyForms;
	    }
	    
	    public boolean needToFetchSeqNo() {
	    	return fetchSeqNo;
	    }
	    
	    public boolean canUseMetaCachingForInlineSS() {
	    	return useMetaCachingForInlineSS;
	    }
	
		private void init(FieldParams fieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception
		{
			// The form field is read first because the sort helpers and the dynamic-lookup check
			// below need it.
			ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(fieldParams.getFormCompId());
	
			// A null phase limit means every option is fetched in one go rather than in phases.
			boolean needToFetchAllOptions = (ltdOptionsPhaseLimit == null);
			
			String prevOptionsDigest = fieldParams.getPrevOptionsDigest();
			searchTerm = fieldParams.getSearchTerm();
			if (needToFetchAllOptions) {
				optionsDigest = new AllOptionsDigest(prevOptionsDigest);
			}
			else if (Objects.isNull(searchTerm)) {
				optionsDigest = new LODNoSearch(prevOptionsDigest);
			}
			else {
				// Lookup fields search with starts-with and contains matching, other fields with
				// contains only.
				optionsDigest = (fieldParams instanceof LookupFieldParams ? new LODStartsAndContainsSearch(prevOptionsDigest, searchTerm) : new LODContainsSearch(prevOptionsDigest, searchTerm));
			}
			if (needToFetchAllOptions) {
				// A full fetch asks for a fixed count of 10000 instead of a phase limit.
				requiredOptionsCount = 10000;
			}
			else if (fieldParams instanceof MockedUserFieldParams) {
				if (optionsDigest.getPhaseNumber() == 0) {
					requiredOptionsCount = ((MockedUserFieldParams)fieldParams).getFirstPhaseLimit();
				}
				else {
					requiredOptionsCount = ((MockedUserFieldParams)fieldParams).getNextPhaseLimit();
				}
			}
			else {
				// The phase is passed one-based, so digest phase 0 asks for the limit of phase 1.
				requiredOptionsCount = CPAImplUtil.getLtdOptionsLimitToFetch(ltdOptionsPhaseLimit, optionsDigest.getPhaseNumber() + 1);
			}
			// These defaults are set for every type, and only the form selection branch may change
			// the first two.
			loadedOptionsCount = -1;
			fetchSeqNo = false;
			useMetaCachingForInlineSS = false;
	
			if (fieldParams instanceof SelectionFieldParams)
			{
				SelectionFieldParams selectionFP = (SelectionFieldParams)fieldParams;
				
				fetchMappedOptionsOnly = false;
				valueMap = null;
				allowThirdPartyForms = false;
				
				if (fieldParams instanceof KanbanSelectionFieldParams)
				{
					KanbanSelectionFieldParams kanbanSelectionFP = (KanbanSelectionFieldParams)selectionFP;
					// Kanban params take their sort from the view's group-field sorting and their
					// in/not-in filters from the request.
					sort = getKanbanSortOrder(kanbanSelectionFP.getViewID());
					fetchDefaultOptionsOnly = false;
					notInValuesArray = kanbanSelectionFP.getNotInValues();
					inValuesArray = kanbanSelectionFP.getInValues();
					view = MetaManagerBeanImpl.getInstance().getView(kanbanSelectionFP.getViewID());
					// Sets both criteria flags from the view's group-field filter type.
					checkKanbanCriteria(view);
				}
				else
				{
					if (selectionFP instanceof FormSelectionFieldParams) {
						FormSelectionFieldParams formSelFP = (FormSelectionFieldParams)selectionFP;
						fetchSeqNo = formSelFP.needToFetchSeqNo();
						// Sort from field properties applies only to phased loads that allow it,
						// so a full fetch gets no sort.
						if (! needToFetchAllOptions && formSelFP.canUseFieldProperties()) {
							sort = getSortForFormFieldOptionsParams(formField);  // sort order from form field properties
						}
						else {
							sort = null;
						}
						fetchDefaultOptionsOnly = formSelFP.canFetchDefaultOptionsOnly();
						// getActualLoadedOptionsCount throws unless the digest is LODNoSearch, so
						// a phased request with a search term must send -1 here.
						if (! needToFetchAllOptions && formSelFP.getLoadedOptionsCount() != -1) {	// using value of -1 when there is no need for keeping track
							loadedOptionsCount = getActualLoadedOptionsCount(formSelFP.getLoadedOptionsCount());
						}
					}
					else if (selectionFP instanceof FilterSelectionFieldParams) {
						sort = null;
						fetchDefaultOptionsOnly = false;
						fetchMappedOptionsOnly = true;
					}
					else {
						// Any other selection params type is rejected.
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of FieldOptions", selectionFP.getClass().getName()});
					}
					
					notInValuesArray = null;
					inValuesArray = null;
					view = null;
					checkLookupFilterCriteria = false;
					checkKanbanCustomCriteria = false;
				}
				cacheContext = selectionFP.getCacheContext();
				// Inline meta caching is used only for the plainest request. The cache context
				// must be USE_CACHE, the load must be phased, with no search, at phase 0 or below,
				// and carry no mapped-only or default-only restriction, no sort, no in/not-in
				// values and no Kanban custom criteria. Filter selections therefore never qualify,
				// because they set fetchMappedOptionsOnly, nor does a form selection whose field
				// properties give ASC.
				useMetaCachingForInlineSS = (cacheContext.equals(CPAEnums.CacheContext.USE_CACHE) && ! needToFetchAllOptions && ! Objects.nonNull(searchTerm) && optionsDigest.getPhaseNumber() <= 0 && ! fetchMappedOptionsOnly && ! fetchDefaultOptionsOnly && ! Objects.nonNull(sort) && ! Objects.nonNull(inValuesArray) && ! Objects.nonNull(notInValuesArray) && ! checkKanbanCustomCriteria);
			}
			else if (fieldParams instanceof LookupFieldParams) {
				LookupFieldParams lookupFP = (LookupFieldParams)fieldParams;
				// Lookup fields keep the value map from the request; no other branch sets one.
				valueMap = lookupFP.getValueMap();
				fetchDefaultOptionsOnly = false;
				if (fieldParams instanceof KanbanLookupFieldParams)
				{
					KanbanLookupFieldParams kanbanFP = (KanbanLookupFieldParams)fieldParams;
					sort = getKanbanSortOrder(kanbanFP.getViewID());
					notInValuesArray = kanbanFP.getNotInValues();
					inValuesArray = kanbanFP.getInValues();
					fetchMappedOptionsOnly = false;
					view = MetaManagerBeanImpl.getInstance().getView(kanbanFP.getViewID());
					checkKanbanCriteria(view);
					allowThirdPartyForms = false;
				}
				else {
					if (lookupFP instanceof FormLookupFieldParams) {
						checkLookupFilterCriteria = true;
						fetchMappedOptionsOnly = false;
						allowThirdPartyForms = false;
					}
					else if (lookupFP instanceof FilterLookupFieldParams) {
						checkLookupFilterCriteria = true;
						// A dynamic lookup used in a filter skips the lookup filter criteria set
						// just above.
						if (CPAImplUtil.isDynamicLookupField(formField)) {
							checkLookupFilterCriteria = false;
						}
						fetchMappedOptionsOnly = true;
						allowThirdPartyForms = true;
					}
					else {
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of FieldOptions", lookupFP.getClass().getName()});
					}
					// Unlike form selections, both lookup kinds take the field-property sort
					// whether or not all options are fetched.
					sort = getSortForFormFieldOptionsParams(formField);
					notInValuesArray = null;
					inValuesArray = null;
					view = null;
					checkKanbanCustomCriteria = false;
				}
			}
			else if (fieldParams instanceof UserFieldParams) {
				// User fields take the field-property sort and clear every filter and criteria
				// flag.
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
		
		/**
		 * Returns ASC when the field has no form select entity or its sorting is enabled; null
		 * only when the entity exists with sorting disabled.
		 */
		private CPAEnums.Sort getSortForFormFieldOptionsParams(ZCFormField formField)
		{
			if (formField.getFormSelectEntity() != null)
			{
				if (formField.getFormSelectEntity().getSortEnabled())
				{
					return CPAEnums.Sort.ASC;
				}
				return null;
			}
			else
			{
				return CPAEnums.Sort.ASC;
			}
		}
	
		/**
		 * Reads the view again by ID and maps its integer sorting to ASC or DESC; any other value
		 * gives null, meaning no sort.
		 */
		private CPAEnums.Sort getKanbanSortOrder(Long viewID) throws Exception
		{
			ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
			int sort = view.getKanbanGroupFieldSorting();
	
			if (sort == CPAEnums.Sort.ASC.getIntValue())
			{
				return CPAEnums.Sort.ASC;
			}
			else if (sort == CPAEnums.Sort.DESC.getIntValue())
			{
				return CPAEnums.Sort.DESC;
			}
			else
			{
				return null;
			}
		}
	
		/**
		 * Makes the two criteria flags mutually exclusive: lookup-set filter sets only the lookup
		 * flag, custom criteria only the Kanban flag, any other type clears both.
		 */
		private void checkKanbanCriteria(ZCView view) throws Exception
		{
			int filterType = view.getKanbanGroupFieldFilter();
			if(filterType == CPAConstants.KANBAN_VIEW_LOOKUP_SET_FILTER)
			{
				checkLookupFilterCriteria = true;
				checkKanbanCustomCriteria = false;
			}
			else if(filterType == CPAConstants.KANBAN_VIEW_CUSTOM_CRITERIA_FILTER)
			{
				checkLookupFilterCriteria = false;
				checkKanbanCustomCriteria = true;
			}
			else
			{
				checkLookupFilterCriteria = false;
				checkKanbanCustomCriteria = false;
			}
		}
	
		/**
		 * Compares the client's loaded count with the count the digest records as fetched. For
		 * example, digest 50 and client 50 gives -1 (no tracking), while client 40 gives 40.
		 */
		private int getActualLoadedOptionsCount(int givenLoadedOptionsCount) throws DataValidationException {
			if (optionsDigest instanceof LODNoSearch) {
				int fetchedOptionsCount = ((LODNoSearch)optionsDigest).getFetchedOptionsCount();
				if (givenLoadedOptionsCount == fetchedOptionsCount) {	// using value of -1 when there is no need for keeping track
					return -1;
				}
				else {
					return givenLoadedOptionsCount;
				}
			}
			else {
				// Any digest other than LODNoSearch is rejected.
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Digest", optionsDigest.getClass().getName()});
			}
		}
	}
