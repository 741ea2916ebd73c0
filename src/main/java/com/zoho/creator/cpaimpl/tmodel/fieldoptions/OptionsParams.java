/*
 * Turns a caller's field-option request into a fixed set of query settings for selection, lookup
 * and user fields. The constructor resolves the field metadata from the request's form component
 * id. init then cleans up the search term and range that all types share, and sets the other flags
 * and the sort from the concrete request type. A selection request must be a form selection
 * request, and a lookup request must be a form or filter lookup; any other subtype is rejected
 * with a DataValidationException. The class exposes only getters, so its values do not change
 * after construction.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OptionsParams {

	//Common params which can get from FieldParams
	private String searchTerm;
	/**
	 * Stays null for selection fields when the caller gives none; lookup and user fields get the
	 * default range instead.
	 */
	private Range range;

	//Selection and Lookup params
	private CPAEnums.Sort sort;
	
	//Common params which need to assign based on different scenarions
	private boolean fetchMappedOptionsOnly;
	private boolean fetchDefaultOptionsOnly;
	private boolean allowThirdPartyForms;
	
	//Lookup params
	private Map<String, Object> valueMap;
	/**
	 * Whether the lookup field's own filter criteria apply to the options. Only lookup requests
	 * turn it on, and dynamic lookup fields turn it back off.
	 */
	private boolean checkLookupFilterCriteria;
	/**
	 * False unless a form selection request asks for sequence numbers.
	 */
	private boolean fetchSeqNo;

	//Kanban view params
	private ZCView view;
	
	public OptionsParams(FieldParams fieldParams) throws Exception {
		init(fieldParams);
	}
	
	public String getSearchTerm() {
		return searchTerm;
	}
	
	public Range getRange() {
		return range;
	}
	
	public CPAEnums.Sort getSort() {
		return sort;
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

	public ZCView getView() {
		return view;
	}
	
	public boolean isAllowThirdPartyForms() {
		return allowThirdPartyForms;
	}
	
	public boolean needToFetchSeqNo() {
		return fetchSeqNo;
	}

	private void init(FieldParams fieldParams) throws Exception {
		// The field is found by the request's form component id. Its type decides the default
		// range, and its select entity decides the sort.
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fieldParams.getFormCompId());
		//range and search term act as common params, so assigning here
		this.range = getValidRange(formField, fieldParams.getRange());
		this.searchTerm = getValidSearchTerm(fieldParams.getSearchTerm());
		// Reset here because only the form selection branch sets it. A request of none of the
		// three handled types leaves every other flag at its Java default of false or null.
		this.fetchSeqNo = false;
		
		if(fieldParams instanceof SelectionFieldParams) {
			SelectionFieldParams selectionFP = (SelectionFieldParams) fieldParams;
			if(selectionFP instanceof FormSelectionFieldParams) {
				FormSelectionFieldParams formSelFP = (FormSelectionFieldParams) selectionFP;

				this.fetchMappedOptionsOnly = false;
				this.valueMap = null;
				this.allowThirdPartyForms = false;
				this.view = null;
				this.checkLookupFilterCriteria = false;
				this.fetchSeqNo = formSelFP.needToFetchSeqNo();
				
				this.sort = getSortForFormFieldOptionsParams(formField);
				this.fetchDefaultOptionsOnly = formSelFP.canFetchDefaultOptionsOnly();
			}
			else {
				// Any selection request that is not a form selection request is rejected, with the
				// expected and actual class names in the error.
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FormSelectionFieldParams", selectionFP.getClass().getName() });
			}
		}
		else if(fieldParams instanceof LookupFieldParams) {
			LookupFieldParams lookupFP = (LookupFieldParams) fieldParams;
			
			// Lookups are the only type here that keep a value map; selection and user requests
			// clear it to null.
			this.valueMap = lookupFP.getValueMap();
			this.fetchDefaultOptionsOnly = false;
			this.sort = getSortForFormFieldOptionsParams(formField);
			this.view = null;
			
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
				this.fetchMappedOptionsOnly = false;
				// Filter lookups may read options from third-party forms; form lookups may not.
				this.allowThirdPartyForms = true;
			}
			else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of LookupFieldParams", lookupFP.getClass().getName() });
			}
		}
		else if(fieldParams instanceof UserFieldParams) {
			// User fields use only the sort taken from the field; every lookup and selection
			// filtering flag is off.
			this.sort = getSortForFormFieldOptionsParams(formField);
			this.fetchMappedOptionsOnly = false;
			this.fetchDefaultOptionsOnly = false;
			this.valueMap = null;
			this.view = null;
			this.checkLookupFilterCriteria = false;
			this.allowThirdPartyForms = false;
		}
	}

	/**
	 * Blank input, whether null or whitespace only, becomes null, which means no search. Otherwise
	 * the surrounding spaces are removed, so "  abc " becomes "abc".
	 */
	private String getValidSearchTerm(String searchTerm) {
		return StringUtils.isBlank(searchTerm) ? null : searchTerm.trim();
	}
	
	/**
	 * A missing range stays null unless the field is a lookup or user field, in which case it gets
	 * the default range. A given range is validated and returned unchanged, and the validator's
	 * LimitationException passes up to the caller.
	 */
	private Range getValidRange(ZCFormField formField, Range range) throws LimitationException {
		//need to verify, whether this can be consider as proper way it is meant, rather than an assumption
		if(range == null) {
			if(formField.isLookupField() || CPAImplUtil.isUserField(formField)) {
				range = CPAUtil.getDefaultRange();
			}
		}
		else {
			CPAValidator.getInstance().validateRange(range);
		}
		return range;
	}

	//This corresponds, while getting from ZCFormField
	private CPAEnums.Sort getSortForFormFieldOptionsParams(ZCFormField formField) {
		// A field with a select entity follows that entity's sort-enabled flag: enabled gives
		// ascending, and disabled gives null, meaning no sort is requested.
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
}
