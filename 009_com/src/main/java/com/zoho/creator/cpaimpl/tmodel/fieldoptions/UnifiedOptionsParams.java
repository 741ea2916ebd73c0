/*
 * Builds the settings for the unified field-options fetch from a FieldParams: a paging digest
 * chosen by whether all options are wanted and whether a search term is present, plus sort,
 * in/not-in value filters, a Kanban view and criteria flags chosen by the concrete params type.
 * init runs once from the constructor and first loads the form field by form component id, which
 * the sort and dynamic-lookup checks read. Kanban params take their sort and criteria flags from
 * the stored Kanban view, while form, filter and user params take sort from the form field. Values
 * are fixed after construction and read through the getters.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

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
import com.zoho.creator.cpa.util.CPAEnums.Sort;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.AllOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODStartsAndContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class UnifiedOptionsParams
{
    private String searchTerm;
    /**
     * Each digest is built around the caller's previous digest string, so the choice of class
     * decides how the next page of options is computed.
     */
    private OptionsDigest optionsDigest;
    private Sort sort;
    /**
     * Only Kanban params fill this and inValuesArray; every other type sets both to null.
     */
    private Object[] notInValuesArray;
    private Object[] inValuesArray;
    private boolean fetchMappedOptionsOnly;
    private boolean fetchDefaultOptionsOnly;
    private boolean allowThirdPartyForms;
    private Map<String,Object> valueMap;
    private boolean checkLookupFilterCriteria;
    /**
     * True only when the Kanban view's group-field filter is the custom criteria type; see
     * checkKanbanCriteria.
     */
    private boolean checkKanbanCustomCriteria;
    private ZCView view;
    
    /**
     * When isToFetchAllOptions is true the digest ignores the search term, though the trimmed term
     * is still stored.
     */
    public UnifiedOptionsParams(FieldParams fieldParams, boolean isToFetchAllOptions) throws Exception
    {
        init(fieldParams,isToFetchAllOptions);        
    }

    public OptionsDigest getOptionDigest()
    {
        return optionsDigest;
    }

    public String getSearchTerm()
    {
        return searchTerm;
    }
    
    public Sort getSort()
    {
        return sort;
    }
    
    public Object[] getNotInValuesArray()
    {
        return notInValuesArray;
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

    public Object[] getInValuesArray()
    {
        return inValuesArray;
    }
    
    public ZCView getView()
    {
        return view;
    }

    public boolean checkKanbanCustomCriteria()
    {
        return checkKanbanCustomCriteria;
    }
    
    public boolean isAllowThirdPartyForms()
    {
        return allowThirdPartyForms;
    }
    
    private void init(FieldParams fieldParams,boolean isToFetchAllOptions) throws Exception
    {
        ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(fieldParams.getFormCompId());
        String prevOptionsDigest=fieldParams.getPrevOptionsDigest();
        // The term is normalised before the digest is chosen so a blank term counts as no search.
        searchTerm = getValidSearchTerm(fieldParams.getSearchTerm());
        // For example, with isToFetchAllOptions false and search "ab", a lookup gets
        // LODStartsAndContainsSearch while a selection or user field gets LODContainsSearch; with
        // no term both get LODNoSearch.
        if(isToFetchAllOptions)
        {
            optionsDigest = new AllOptionsDigest(prevOptionsDigest);
        }
        else
        {
            if(Objects.isNull(searchTerm))
            {
                optionsDigest = new LODNoSearch(prevOptionsDigest);
            }
            else
            {
                if(fieldParams instanceof LookupFieldParams)
                {
                    optionsDigest = new LODStartsAndContainsSearch(prevOptionsDigest,searchTerm);
                }
                else
                {
                    optionsDigest = new LODContainsSearch(prevOptionsDigest,searchTerm); 
                }    
            } 
        }
        
        if(fieldParams instanceof SelectionFieldParams)
        {
            SelectionFieldParams selectionFP = (SelectionFieldParams) fieldParams;
            
            // These three are set before the inner type check, so the Kanban and form/filter
            // branches below only override what differs.
            fetchMappedOptionsOnly=false;
            valueMap=null;
            allowThirdPartyForms=false;
            // Kanban is tested before form and filter, so Kanban params never reach that branch.
            if(selectionFP instanceof KanbanSelectionFieldParams)
            {
                KanbanSelectionFieldParams kanbanSelectionFP = (KanbanSelectionFieldParams) selectionFP;
                sort = getKanbanSortOrder(kanbanSelectionFP.getViewID());
                fetchDefaultOptionsOnly=false;
                notInValuesArray=kanbanSelectionFP.getNotInValues();
                inValuesArray=kanbanSelectionFP.getInValues();
                // The view must be assigned before checkKanbanCriteria, which reads its
                // group-field filter to set both criteria flags.
                view=MetaManagerBeanImpl.getInstance().getView(kanbanSelectionFP.getViewID());
                checkKanbanCriteria(view);
            }
            else
            {
                if(selectionFP instanceof FormSelectionFieldParams)
                {
                    sort = getSortForFormFieldOptionsParams(formField);
                    fetchDefaultOptionsOnly=((FormSelectionFieldParams )selectionFP).getFetchDefaultOptionsOnly();
                }
                else if(selectionFP instanceof FilterSelectionFieldParams)
                {
                    // Filter selections request no sort order and fetch only mapped options, while
                    // form selections take sort from the form field.
                    sort = null;
                    fetchDefaultOptionsOnly=false;
                    fetchMappedOptionsOnly=true;
                }
                else
                {
                    // Unknown selection subtypes fail here, before notInValuesArray and the other
                    // shared fields below are reset.
                    throw new IllegalArgumentException("Invalid instance is given for FieldOptions");
                }
                notInValuesArray=null;
                inValuesArray=null;
                view=null;
                checkLookupFilterCriteria=false;
                checkKanbanCustomCriteria=false;
            }
        }
        else if(fieldParams instanceof LookupFieldParams)
        {
            LookupFieldParams lookupFP = (LookupFieldParams) fieldParams;
            valueMap=lookupFP.getValueMap();
            fetchDefaultOptionsOnly=false;
            // Kanban lookups take sort and criteria flags from the view instead of the form field,
            // so the dynamic-lookup check below never applies to them.
            if(fieldParams instanceof KanbanLookupFieldParams)
            {
                KanbanLookupFieldParams kanbanFP=(KanbanLookupFieldParams)fieldParams;
                sort=getKanbanSortOrder(kanbanFP.getViewID());
                notInValuesArray=kanbanFP.getNotInValues();
                inValuesArray=kanbanFP.getInValues();
                fetchMappedOptionsOnly=false;
                view=MetaManagerBeanImpl.getInstance().getView(kanbanFP.getViewID());
                // This sets checkLookupFilterCriteria, so a Kanban lookup checks lookup filters
                // only when the view uses the lookup-set filter.
                checkKanbanCriteria(view);
                allowThirdPartyForms=false;
            }
            else
            {
                if(lookupFP instanceof FormLookupFieldParams)
                {
                    checkLookupFilterCriteria=true;
                    fetchMappedOptionsOnly=false;
                    allowThirdPartyForms=false;
                }
                else if(lookupFP instanceof FilterLookupFieldParams)
                {
                    checkLookupFilterCriteria=true;
                    // Dynamic lookup fields skip the lookup filter criteria even for filter
                    // lookups.
                    if(CPAImplUtil.isDynamicLookupField(formField))
                    {
                        checkLookupFilterCriteria=false;
                    }
                    // Unlike form lookups, filter lookups fetch only mapped options and allow
                    // third-party forms.
                    fetchMappedOptionsOnly=true; 
                    allowThirdPartyForms=true;
                }
                else
                {
                    throw new IllegalArgumentException("Invalid instance is given for FieldOptions");
                }
                // Sort is taken from the form field after the subtype check, so form and filter
                // lookups share the same rule and an unknown subtype has already thrown.
                sort = getSortForFormFieldOptionsParams(formField);
                notInValuesArray=null;
                inValuesArray=null;
                view=null;
                checkKanbanCustomCriteria=false;
            }
        }
        else if(fieldParams instanceof UserFieldParams)
        {
            sort = getSortForFormFieldOptionsParams(formField);
            fetchMappedOptionsOnly=false;
            fetchDefaultOptionsOnly=false;
            inValuesArray=null;
            notInValuesArray=null;
            valueMap=null;
            view=null;
            checkLookupFilterCriteria=false;
            checkKanbanCustomCriteria=false;
            allowThirdPartyForms=false;
        }
    }
    
    private String getValidSearchTerm(String searchTerm)
    {
        // Blank input becomes null, so "  x " yields "x" and "   " yields null, which then selects
        // LODNoSearch.
        return StringUtils.isBlank(searchTerm)?null:searchTerm.trim();
    }
    
    /**
     * No select entity or one with sorting enabled gives ASC; an entity with sorting disabled
     * gives null.
     */
    private Sort getSortForFormFieldOptionsParams(ZCFormField formField)
    {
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
    
    /**
     * The view is loaded again here by id; its stored int is compared with each enum's int value,
     * and a value matching neither ASC nor DESC yields null, meaning no order.
     */
    private Sort getKanbanSortOrder(Long viewID) throws Exception 
    {
        ZCView view=MetaManagerBeanImpl.getInstance().getView(viewID);
        int sort=view.getKanbanGroupFieldSorting();
        if(sort==Sort.ASC.getIntValue())
        {
            return CPAEnums.Sort.ASC;
        }
        if(sort==Sort.DESC.getIntValue())
        {
            return CPAEnums.Sort.DESC;
        }
        return null;
    }
    
    /**
     * At most one of the two flags ends up true; a filter type matching neither constant clears
     * both, overwriting any earlier value.
     */
    private void checkKanbanCriteria(ZCView view) throws Exception {
        int filterType=view.getKanbanGroupFieldFilter();
        
        if(filterType==CPAConstants.KANBAN_VIEW_LOOKUP_SET_FILTER)
        {
            checkLookupFilterCriteria=true;
            checkKanbanCustomCriteria=false;
        }
        else if(filterType==CPAConstants.KANBAN_VIEW_CUSTOM_CRITERIA_FILTER)
        {
            checkLookupFilterCriteria=false;
            checkKanbanCustomCriteria=true;
        }
        else
        {
            checkLookupFilterCriteria=false;
            checkKanbanCustomCriteria=false;
        } 
    }
}
