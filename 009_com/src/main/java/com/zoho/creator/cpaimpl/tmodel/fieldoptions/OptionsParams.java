/*
 * Turns a caller's FieldParams into the fixed options-query settings (search term, range, sort,
 * value map and flags) that a field-options fetch reads through the getters. The constructor runs
 * init once: it loads the form field by the params' form component id, normalises range and search
 * term, then sets each flag from the concrete params type. Selection params other than form
 * selection, and lookup params other than form or filter lookup, throw with a message pointing to
 * the unified API. There are no setters, so the settings stay as init left them.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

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
import com.zoho.creator.cpa.util.CPAEnums.Sort;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OptionsParams
{
    private String searchTerm;
    /**
     * May stay null when the caller gave no range and the field is neither a lookup nor a user
     * field.
     */
    private Range range;
    private Sort sort;
    /**
     * Every branch of init sets this to false.
     */
    private boolean fetchMappedOptionsOnly;
    private boolean fetchDefaultOptionsOnly;
    private boolean allowThirdPartyForms;
    private Map<String,Object> valueMap;
    private boolean checkLookupFilterCriteria;
    private ZCView view;
    
    public OptionsParams(FieldParams fieldParams) throws Exception
    {
        init(fieldParams);        
    }
    
    public String getSearchTerm()
    {
        return searchTerm;
    }
    
    public Range getRange()
    {
        return range;
    }
   
    public Sort getSort()
    {
        return sort;
    }
    
    public Map<String,Object> getValueMap()
    {
        return valueMap;
    }
    
    public boolean checkLookupFilterCriteria()
    {
        return checkLookupFilterCriteria;
    }

    public boolean isFetchMappedOptionsOnly()
    {
        return fetchMappedOptionsOnly;
    }

    public boolean isFetchDefaultOptionsOnly()
    {
        return fetchDefaultOptionsOnly;
    }
    
    public ZCView getView()
    {
        return view;
    }
    
    public boolean isAllowThirdPartyForms()
    {
        return allowThirdPartyForms;
    }
    
    private void init(FieldParams fieldParams) throws Exception
    {
        // The form field is loaded first because range defaults, sort and the dynamic-lookup check
        // all read it.
        ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(fieldParams.getFormCompId());
        // Range validation runs before any type check, so a bad range fails with
        // LimitationException even for unsupported params.
        range = getValidRange(formField, fieldParams.getRange());
        searchTerm = getValidSearchTerm(fieldParams.getSearchTerm());
        
        if(fieldParams instanceof SelectionFieldParams)
        {
            SelectionFieldParams selectionFP = (SelectionFieldParams) fieldParams;
            
            if(selectionFP instanceof FormSelectionFieldParams)
            {
                fetchMappedOptionsOnly=false;
                valueMap=null;
                allowThirdPartyForms=false;
                view=null;
                checkLookupFilterCriteria=false;
                sort = getSortForFormFieldOptionsParams(formField);
                // Only this branch takes the flag from the caller; the lookup and user branches
                // set it to false.
                fetchDefaultOptionsOnly=((FormSelectionFieldParams )selectionFP).getFetchDefaultOptionsOnly();
            }
            else
            {
                // Any selection params other than form selection are refused here, unlike the
                // lookup branch, which throws IllegalArgumentException.
                throw new LimitationException("Given FieldParams is not supported, use UnifiedFieldOptions API");
            }
        }
        else if(fieldParams instanceof LookupFieldParams)
        {
            LookupFieldParams lookupFP = (LookupFieldParams) fieldParams;
            // The caller's map is kept as given.
            valueMap=lookupFP.getValueMap();
            fetchDefaultOptionsOnly=false;
            sort = getSortForFormFieldOptionsParams(formField);
            view=null;
            if(lookupFP instanceof FormLookupFieldParams)
            {
                checkLookupFilterCriteria=true;
                fetchMappedOptionsOnly=false;
                allowThirdPartyForms=false;
            }
            else if(lookupFP instanceof FilterLookupFieldParams)
            {
                checkLookupFilterCriteria=true;
                // Dynamic lookup fields skip the lookup filter criteria even though filter lookups
                // otherwise check them.
                if(CPAImplUtil.isDynamicLookupField(formField))
                {
                    checkLookupFilterCriteria=false;
                }
                fetchMappedOptionsOnly=false; 
                allowThirdPartyForms=true;
            }
            else
            {
                throw new IllegalArgumentException("Given FieldParams is not supported, use UnifiedFieldOptions API");
            }
            
        }
        else if(fieldParams instanceof UserFieldParams)
        {
            sort = getSortForFormFieldOptionsParams(formField);
            fetchMappedOptionsOnly=false;
            fetchDefaultOptionsOnly=false;
            valueMap=null;
            view=null;
            checkLookupFilterCriteria=false;
            allowThirdPartyForms=false;
        }
    }
    
    private String getValidSearchTerm(String searchTerm)
    {
        // Blank input becomes null so callers can test for "no search"; for example "  abc "
        // yields "abc" while "   " and null both yield null.
        return StringUtils.isBlank(searchTerm)?null:searchTerm.trim();
    }
    
    private Range getValidRange(ZCFormField formField, Range range) throws LimitationException
    {
        if(range == null)
        {
           // A missing range gets the default only for lookup and user fields; for any other field
           // the result stays null.
           if(formField.isLookupField() || CPAImplUtil.isUserField(formField))
           {
               range = CPAUtil.getDefaultRange();   
           }       
        }
        else
        {
           CPAValidator.getInstance().validateRange(range);
        }
        return range;
    }
    
    private Sort getSortForFormFieldOptionsParams(ZCFormField formField)
    {
       // No select entity gives ASC; an entity with sorting enabled gives ASC; an entity with
       // sorting disabled gives null, meaning no order is requested.
       if(formField.getFormSelectEntity()!=null)
       {
           if(formField.getFormSelectEntity().getSortEnabled())
           {
               return CPAEnums.Sort.ASC;
           }
           return null;
       } 
       return CPAEnums.Sort.ASC;
    }
}
