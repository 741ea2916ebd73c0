/*
 * Turns a FieldParams request into the settings used to fetch a field's options. The form field is
 * loaded by its component id, the range and search term are normalised, and the concrete params
 * subclass then sets the sort, value map and criteria flags. All state is set once by init from
 * the constructor, and the getters only read it. A selection request that is not a
 * FormSelectionFieldParams, or a lookup request that is neither a form nor a filter lookup, is
 * rejected with DataValidationException.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums.Sort;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OptionsParams {

	private String searchTerm;
	private Range range;
	private Sort sort;
	private boolean fetchMappedOptionsOnly;
	private boolean fetchDefaultOptionsOnly;
	private boolean allowThirdPartyForms;
	private Map<String, Object> valueMap;
	private boolean checkLookupFilterCriteria;
	/**
	 * Every path through init leaves this null, including request types that match no branch.
	 */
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

	public Sort getSort() {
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
	
	private void init(FieldParams fieldParams) throws Exception {
		// The field is loaded before any branching because both the default range and the sort
		// depend on its type and select settings.
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fieldParams.getFormCompId());
		// For fields that are neither lookup nor user fields, a missing range stays null.
		range = getValidRange(formField, fieldParams.getRange());
		searchTerm = getValidSearchTerm(fieldParams.getSearchTerm());
		if(fieldParams instanceof SelectionFieldParams) {
			SelectionFieldParams selectionFP = (SelectionFieldParams)fieldParams;
			if(!(selectionFP instanceof FormSelectionFieldParams)) {
				throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of FormSelectionFieldParams", selectionFP.getClass().getName()});
			}
			fetchMappedOptionsOnly = false;
			valueMap = null;
			allowThirdPartyForms = false;
			view = null;
			checkLookupFilterCriteria = false;
			// Ascending unless the field's select entity has sorting disabled, in which case null.
			sort = getSortForFormFieldOptionsParams(formField);
			fetchDefaultOptionsOnly = ((FormSelectionFieldParams)selectionFP).getFetchDefaultOptionsOnly();
		} else if(fieldParams instanceof LookupFieldParams) {
			LookupFieldParams lookupFP = (LookupFieldParams)fieldParams;
			valueMap = lookupFP.getValueMap();
			fetchDefaultOptionsOnly = false;
			sort = getSortForFormFieldOptionsParams(formField);
			view = null;
			if(lookupFP instanceof FormLookupFieldParams) {
				checkLookupFilterCriteria = true;
				fetchMappedOptionsOnly = false;
				allowThirdPartyForms = false;
			} else if (lookupFP instanceof FilterLookupFieldParams) {
				checkLookupFilterCriteria = true;
				// Dynamic lookup fields skip the lookup filter criteria check that filter lookups
				// otherwise get.
				if(CPAImplUtil.isDynamicLookupField(formField)) {
					checkLookupFilterCriteria = false;
				}
				fetchMappedOptionsOnly = false;
				// Of the two lookup kinds, only filter lookups allow third-party forms.
				allowThirdPartyForms = true;
			} else {
				throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of LookupFieldParams", lookupFP.getClass().getName()});
			}
		} else if(fieldParams instanceof UserFieldParams) {
			sort = getSortForFormFieldOptionsParams(formField);
			fetchMappedOptionsOnly = false;
			fetchDefaultOptionsOnly = false;
			valueMap = null;
			view = null;
			checkLookupFilterCriteria = false;
			allowThirdPartyForms = false;
		}
	}
	
	private String getValidSearchTerm(String searchTerm) {
		// Blank input becomes null and anything else is trimmed, e.g. "  abc " gives "abc", and "
		// " or null gives null.
		return StringUtils.isBlank(searchTerm) ? null : searchTerm.trim();
	}
	
	/**
	 * A missing range is replaced by CPAUtil's default range only for lookup and user fields. A
	 * supplied range is passed to CPAValidator, which may throw LimitationException, and is then
	 * returned unchanged.
	 */
	private Range getValidRange(ZCFormField formField, Range range) throws LimitationException {
		if(range == null) {
			if(formField.isLookupField() || CPAImplUtil.isUserField(formField)) {
				return CPAUtil.getDefaultRange();
			}
		} else {
			CPAValidator.getInstance().validateRange(range);
		}
		return range;
	}
	
	/**
	 * A field with no form-select entity always sorts ascending. With an entity, the result is
	 * ascending when its sorting is enabled and null when it is not.
	 */
	private Sort getSortForFormFieldOptionsParams(ZCFormField formField) {
		if(formField.getFormSelectEntity() != null) {
			if(formField.getFormSelectEntity().getSortEnabled()) {
				return Sort.ASC;
			}
			return null;
		}
		return Sort.ASC;
	}
}
