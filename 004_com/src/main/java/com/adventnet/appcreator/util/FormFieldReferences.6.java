package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Collects where a form field is still used, as lookups, subforms or related blocks. Each use is
 * added to a caller's list as a map of display values.
 */
public class FormFieldReferences
{
    private static Logger out =Logger.getLogger(FormFieldReferences.class.getName());
    

    public static void getRelatedError( ZCFormField field, boolean isFormDeletion,  List lookupRefList, ResourceBundle rb ) throws Exception
    {
        getRelatedError(field, isFormDeletion, lookupRefList, rb, null);
    }

    public static void getRelatedError(ZCFormField field, boolean isFormDeletion,  List lookupRefList, ResourceBundle rb, String curElemName ) throws Exception{
        List<ZCFormField> fieldList = new ArrayList<>();
        fieldList.add(field);
        getRelatedError(fieldList, isFormDeletion, lookupRefList, rb, curElemName);
    }

    /**
     * Appends one map per referring field to lookupRefList.
     */
    public static void getRelatedError(List<ZCFormField> fieldList, boolean isFormDeletion,  List lookupRefList, ResourceBundle rb, String curElemName ) throws Exception
    {
        List<Long> formCompIds = new ArrayList<>();
        for(ZCFormField field : fieldList){
            formCompIds.add(field.getFormComponentId());
            // Sub fields of a composite field are added as well, so a lookup that points at one
            // part of the composite is also found.
            SortedMap<Integer, ZCFormField> groupFields =  field.getCompositeGroupFields();
            for(Map.Entry<Integer, ZCFormField> subField : groupFields.entrySet()){
                formCompIds.add(subField.getValue().getFormComponentId());
            }
        }
        DataObject oldLookupDobj = getOldLookUpIDRelatedReferences(formCompIds);
        HashMap<Long,HashMap<String,String>> lookupRelatedFields = new HashMap<Long,HashMap<String,String>>();
        // The old lookup pass must run first. Both passes share lookupRelatedFields, so a field
        // already reported here, with its old lookup message, is not reported again by the second
        // pass.
        getReferredFields(oldLookupDobj, isFormDeletion, curElemName, lookupRelatedFields,true, rb, lookupRefList);
        
        // On form deletion, only references found through REF_FORM_COMPONENT_ID are checked.
        if(!isFormDeletion){
            DataObject lookupDobj = getRelatedLookUpReferences(formCompIds);
            getReferredFields(lookupDobj, isFormDeletion, curElemName, lookupRelatedFields, false, rb, lookupRefList);
        }
    }
    
    
    private static DataObject getRelatedLookUpReferences(List<Long> formCompIds)throws DataAccessException
    {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Fields"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        String[] baseTableColumns = {"OPTION_ID"};
        String[] referencedTableColumns = {"OPTION_ID"};
        Join join = new Join("Form_Select_Fields", "Form_Select_Option", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Select_Option", "Form_Component", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component", "Form", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Fields", "FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    private static DataObject getOldLookUpIDRelatedReferences(List<Long> formCompIds)throws DataAccessException
    {
        SelectQueryImpl sQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
        sQuery.addSelectColumn(new Column(null, "*"));
        sQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},2));
        // The alias curFormComponent is the referenced field, joined through
        // REF_FORM_COMPONENT_ID. getReferredFields reads it for the blueprint and form deletion
        // checks.
        sQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "curFormComponent"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},2));
        sQuery.addJoin(new Join("Form_Component", "Form", new String []{"FORM_ID"}, new String []{"FORM_ID"},2));
        sQuery.addJoin(new Join("Form", "Page_Component", new String []{"FORM_ID"}, new String []{"PAGE_COMPONENT_ID"},2));
        sQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),formCompIds.toArray(), 8));
        return AppCreatorUtil.getCachedPer().get(sQuery);
    }
    
    private static void getReferredFields(DataObject dobj,boolean isFormDeletion,String curElemName,HashMap<Long,HashMap<String,String>> existingReferredFields, boolean isOldLookupReference, ResourceBundle rb, List lookupRefList) throws Exception
    {
        for (Iterator iter1 = dobj.getRows("Form_Component"); iter1.hasNext();)
        {
            Row row = (Row) iter1.next();
            
            Object formId   = row.get("FORM_ID");
            Row formRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
            Object formDisplayName = formRow.get("DISPLAY_NAME");
            Object formLinkName = formRow.get("COMPONENT_NAME");
            String subFormDisplayName = "";
            String subFormLinkName = "";
            
            String fieldDisplayName = row.get("DISPLAY_NAME").toString();
            String fieldLinkName = row.get("LABEL_NAME").toString();
            
            Long fcId =(Long)row.get("FORM_COMPONENT_ID");
            // Fields already reported, in this pass or the earlier one, are skipped so each
            // referring field appears once in lookupRefList.
            if (existingReferredFields.get(fcId) != null)
            {
                continue;
            }
            
            // Only the first curFormComponent row is read. References from the blueprint job form
            // of that field's form are not reported.
            if(dobj.getRow("curFormComponent")!=null){
                Long curFormId = Long.valueOf(dobj.getRow("curFormComponent").get("FORM_ID").toString());
                ZCForm form = MetaManagerBeanImpl.getInstance().getForm(curFormId);
				ZCForm bluePrintForm = form.getRefBlueprintJobForm();
                if(bluePrintForm!=null && bluePrintForm.getFormId().equals(formId)){
                    continue;
                }
            }
            // Form without a page: resolve the form that refers to it through its record link field
            if ( ((Long) formRow.get("PAGE_ID"))  == 0)
            {
                SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Component"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                // Finds this form's record link field, then the option that points at it, then the
                // field that owns the option (referenceFormComponent) and that field's page
                // component. The reference is then shown under the parent form, with the field's
                // names as the subform names.
                Criteria ct = ZCCriteria.get(new Column("Form_Component","FORM_ID"),row.get("FORM_ID"),0).and(ZCCriteria.get(new Column("Form_Component","LABEL_NAME"),DataModelConstants.LABEL_RECORDLINKID,0));
                selectQuery.setCriteria(ct);
                String[] baseTableColumns = { "FORM_COMPONENT_ID" };
                String[] referencedTableColumns = { "REF_FORM_COMPONENT_ID" };
                Join join = new Join("Form_Component", "Form_Select_Option", baseTableColumns,referencedTableColumns, 2);
                selectQuery.addJoin(join);
                baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
                referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
                join = new Join(new Table("Form_Select_Option"), new Table("Form_Component", "referenceFormComponent"), baseTableColumns, referencedTableColumns, 2);
                selectQuery.addJoin(join);
                baseTableColumns = new String[] { "FORM_ID" };
                referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
                join = new Join(new Table("referenceFormComponent"), new Table("Page_Component", "referencePageComponent"), baseTableColumns, referencedTableColumns, 2);
                selectQuery.addJoin(join);
                DataObject refDO = AppCreatorUtil.getCachedPer().get(selectQuery);
                Row formCompRow = refDO.getRow("referenceFormComponent");
                formId = formCompRow.get("FORM_ID");
                Row pageCompRow = refDO.getRow("referencePageComponent");
                formDisplayName = pageCompRow.get("DISPLAY_NAME");
                formLinkName =  pageCompRow.get("COMPONENT_NAME");
                subFormDisplayName = formCompRow.get("DISPLAY_NAME").toString();
                subFormLinkName = formCompRow.get("LABEL_NAME").toString();
            }
            
            // curFormComponent exists only in the old lookup query, and the second pass runs only
            // when not deleting a form, so with isFormDeletion true this row is always present.
            // References that FormUtil treats as coming from the form being deleted are skipped.
            if (isFormDeletion && FormUtil.isFormSameAsReferredForm(formId, dobj.getRow("curFormComponent").get("FORM_ID")))
            {
                continue;
            }
            
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            String[] baseTableColumns = { "PAGE_ID" };
            String[] referencedTableColumns = { "PAGE_ID" };
            Join join = new Join("Page_Component", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);
            baseTableColumns = new String[] { "LAYOUT_ID" };
            referencedTableColumns = new String[] { "LAYOUT_ID" };
            join = new Join("Tab_Layout", "WebApplication", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);
            Criteria ct = AppCreatorUtil.filterAllExcludableAppsCriteria();
            ct = ct.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
            selectQuery.setCriteria(ct);
            DataObject dobj1 = AppCreatorUtil.getCachedPer().get(selectQuery);
            // No row means the referring form has no web application left once excludable apps are
            // filtered out. Nothing is reported and fcId is not put in the map, so a later pass
            // may still report it.
            if (!dobj1.isEmpty())
            {
                Row  webAppRow = dobj1.getRow("WebApplication");
                HashMap<String,String> valueMap = new HashMap<String,String>();
                ZCFormField field = BeanCreationUtil.getFormField(fcId);
                // The old lookup message is added only outside form deletion, and only for fields
                // that are not subforms.
                if(isOldLookupReference && !isFormDeletion && field != null && !field.isSubForm() ){
                    valueMap.put("isOldLookup", Boolean.toString(isOldLookupReference)); 
                    valueMap.put("msg",PopulationUtil.getMessage(rb, "zc.form.builder.field.oldLookupReferredError", null));
                }
                valueMap.put("referenceType","lookupRef");
                if(field != null && field.isSubForm()){
                    valueMap.put("tagName", PopulationUtil.getMessage(rb, "zc.formedit.usedassubform", null));
                }else{
                    valueMap.put("tagName", PopulationUtil.getMessage(rb, "zc.formedit.lookupfld", null));
                }
                if(curElemName != null){
                    // Display names are HTML encoded. Link names are stored as they are.
                    valueMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
                }
                valueMap.put("fieldDisplayName", IAMEncoder.encodeHTML(fieldDisplayName));
                valueMap.put("fieldLinkName", fieldLinkName);
                if(!subFormDisplayName.isEmpty()){
                    valueMap.put("subFormDisplayName", IAMEncoder.encodeHTML(subFormDisplayName));
                    valueMap.put("subFormLinkName", subFormLinkName);
                }
                valueMap.put("formDisplayName", IAMEncoder.encodeHTML(formDisplayName.toString()));
                valueMap.put("formLinkName", formLinkName.toString());
                valueMap.put("appDisplayName", IAMEncoder.encodeHTML(webAppRow.get("APPLICATION_NAME").toString()));
                valueMap.put("appLinkName", webAppRow.get("LINK_NAME").toString());
                lookupRefList.add(valueMap);
                // Records fcId so later rows and the next pass skip this field.
                existingReferredFields.put(fcId, valueMap);
            }
        }
    }
    
    
    
    /**
     * Builds an HTML list of "form > field" items with both names encoded. It returns an empty
     * string when nothing refers to fcId.
     */
    public static String getRefferedErrorNew(Long fcId) throws Exception {
        
        StringBuilder buff = new StringBuilder();
        DataObject dobj = FormFieldReferences.getLookUpReferences(fcId);
        List referredFields = new ArrayList();
        for (Iterator iter1 = dobj.getRows("Form_Component"); iter1.hasNext();)
        {
            Row row = (Row) iter1.next();
            Object formId   = row.get("FORM_ID");
            Row formRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
            Object formName = formRow.get("DISPLAY_NAME");
            Object columnName = row.get("DISPLAY_NAME");
            referredFields.add(IAMEncoder.encodeHTML(String.valueOf(formName)) + " <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(String.valueOf(columnName)));
        }
        if(referredFields.size()>0){
            buff.append("<h4>Imported Fields</h4><ul>");
            for(int i=0;i < referredFields.size(); i++){
                buff.append("<li>"+referredFields.get(i)+"</li>");
            }
            buff.append("</ul>");
        }
        return buff.toString();
    }

    
    /**
     * Walks from an auto view's page component through the related list and template and device
     * configs to the report that embeds it. This read uses getPersistence, not the cached
     * persistence used by the lookup queries.
     */
    private static DataObject getDataBlockReferenceDO(Long viewId)throws DataAccessException
    {
        Persistence persistence = AppCreatorUtil.getPersistence();

        SelectQuery baseViewSelQuery = new SelectQueryImpl(new Table("Page_Component"));
        baseViewSelQuery.addSelectColumn(new Column(null, "*"));

        baseViewSelQuery.addJoin(new Join("Page_Component", "Internal_Related_List", new String[]{"PAGE_COMPONENT_ID"},
                new String[]{"AUTO_VIEW_ID"}, 2));

        baseViewSelQuery.addJoin(new Join("Internal_Related_List", "Template_Config_Related_List",
                new String[]{"RELATED_LIST_ID"},
                new String[]{"RELATED_LIST_ID"}, 2));

        baseViewSelQuery.addJoin(new Join("Template_Config_Related_List", "View_Template_Config",
                new String[]{"VIEW_TEMPLATE_CONFIG_ID"},
                new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 2));

        baseViewSelQuery.addJoin(new Join("View_Template_Config", "View_Device_Config",
                new String[]{"VIEW_DEVICE_CONFIG_ID"},
                new String[]{"VIEW_DEVICE_CONFIG_ID"}, 2));

        baseViewSelQuery.addJoin(new Join("View_Device_Config", "AppCreator_Views",
                new String[]{"VIEW_ID"},
                new String[]{"VIEW_ID"}, 2));

        
        baseViewSelQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),viewId, 0));
        
        return persistence.get(baseViewSelQuery);
    }
    
    
    /**
     * curElemName defaults to null.
     */
    public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle,Boolean isFormDeletion) throws Exception
    {
        getDataBlockReferences(field, form, dataBlockList, resourceBundle, null,isFormDeletion);
    }

    /**
     * Defaults to no curElemName and not a form deletion.
     */
    public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle) throws Exception
    {
        getDataBlockReferences(field, form, dataBlockList, resourceBundle, null,false);
    }

    public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle, String curElemName) throws Exception
    {
        getDataBlockReferences(field, form, dataBlockList, resourceBundle, curElemName,false);
    }

    public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle, String curElemName,Boolean isFormDeletion) throws Exception
    {
        // Only fields that take part in related lists can be used by related blocks.
        if (field.isInvolvedRelatedList())
        {
            ZCApplication app = form.getApplication();
            app.getApplicationName();
            app.getApplicationLinkName();
            String relatedViewLinkNames = "";
            Iterator<Long> viewIdItr = form.getViewIds();
            List<Long> viewList = new ArrayList<>();
            while (viewIdItr.hasNext())
            {
                ZCView view = MetaManagerBeanImpl.getInstance().getView(viewIdItr.next());
                // Views without a page are auto views; use the view that holds the related block
                if(view.getPageId().longValue()==0){
                    // An empty result means no report embeds this auto view, so it is skipped.
                    DataObject baseViewDO = getDataBlockReferenceDO(view.getViewId());
                    if(baseViewDO.isEmpty()){
                        continue;
                    }
                    Row baseViewRow = baseViewDO.getRow("AppCreator_Views");
                    Long viewId = (Long) baseViewRow.get("VIEW_ID");
                    // Several auto views can lead to the same report, and each report is handled
                    // once.
                    if(viewList.contains(viewId)){
                        continue;
                    }
                    view = MetaManagerBeanImpl.getInstance().getView(viewId);
                }
                // A view is still skipped here if the resolved view has no page.
                if(view.getPageId().longValue()!=0){
                    Boolean isSameFormRelBlock = view.getBaseFormId().equals(form.getFormId());
                    // On form deletion, related blocks in reports based on the same form are
                    // skipped, as they go with the form.
                    if(isFormDeletion && isSameFormRelBlock){
                        continue;
                    }
                    viewList.add(view.getViewId());
                    LinkedHashMap<Long, Map<String, Object>> deviceBaseRelatedViewConf = new LinkedHashMap<>();
                    // All three calls fill one map, so a related view shown on several devices
                    // gives a single entry. Its config carries the keys "1", "2" and "3" for web,
                    // mobile and tablet.
                    PopulationUtil.setDeviceBasedRelatedViews(view, 1, 2, deviceBaseRelatedViewConf, field);
                    PopulationUtil.setDeviceBasedRelatedViews(view, 2, 4, deviceBaseRelatedViewConf, field);
                    PopulationUtil.setDeviceBasedRelatedViews(view, 3, 6, deviceBaseRelatedViewConf, field);
                    
                    for (Map.Entry<Long, Map<String, Object>> entry : deviceBaseRelatedViewConf.entrySet())
                    {                    
                        Map<String, Object> deviceConf = entry.getValue();
                        Boolean isPresentedInWeb = deviceConf.containsKey("1");
                        Boolean isPresentedInMobile = deviceConf.containsKey("2");
                        Boolean isPresentedInTablet = deviceConf.containsKey("3");
                        // This is an assignment, not an append, so each entry starts a fresh
                        // label. With web and tablet present the label is "<name>
                        // (<web>,<tablet>)". A comma is added only after an earlier item, and with
                        // no device the label is "<name> ()".
                        relatedViewLinkNames = deviceConf.get("display_name") + " (";
                        if (isPresentedInWeb)
                        {
                            relatedViewLinkNames += PopulationUtil.getMessage(resourceBundle, "zc.dem.customization.web", null);
                        }
                        if (isPresentedInMobile)
                        {
                            if (isPresentedInWeb)
                            {
                                relatedViewLinkNames += ",";
                            }
                            relatedViewLinkNames += PopulationUtil.getMessage(resourceBundle, "zc.dem.customization.mobile", null);
                        }
                        if (isPresentedInTablet)
                        {
                            if (isPresentedInWeb || isPresentedInMobile)
                            {
                                relatedViewLinkNames += ",";
                            }
                            relatedViewLinkNames +=  PopulationUtil.getMessage(resourceBundle, "zc.dem.customization.tablet", null);
                        }
                        relatedViewLinkNames += ")";
                        HashMap dataBlockMap = new HashMap();
                        dataBlockMap.put("referenceType", "relatedBlock");
                        if (curElemName != null)
                        {
                            dataBlockMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
                        }
                        dataBlockMap.put("relatedViewLinkName", IAMEncoder.encodeHTML(relatedViewLinkNames));
                        dataBlockMap.put("reportLinkName", view.getViewLinkName());
                        dataBlockMap.put("appLinkName", view.getApplication().getApplicationLinkName());
                        dataBlockList.add(dataBlockMap);
                    }
                }
            }
            // The field is flagged as used in a related list and reports were matched, yet no
            // block was found, so this is logged.
            if(dataBlockList.isEmpty() && !viewList.isEmpty()){
                out.log(Level.SEVERE, "DELETE FIELD ::: RELATED BLOCK CORRUPTION DEBUG PURPOSE  :::::: DELETE FIELD" );
            }
        }
    }
    
    private static String getCustomActionRecordType(ResourceBundle rb, String keyName, int templateType) throws Exception {
        switch (keyName) {
            case "header":
                // For header, an even templateType gives the selected record text and an odd one
                // gives the multiple records text.
                return templateType % 2 == 0 ? PopulationUtil.getMessage(rb, "zc.report.selectedrecord", null) : PopulationUtil.getMessage(rb, "zc.report.multiplerecords", null);
            case "bottom":
                return PopulationUtil.getMessage(rb, "zc.report.singlerecord", null);
            case "ontap":
                return PopulationUtil.getMessage(rb, "zc.report.tapofrecord", null);
            case "onlongpress":
                return PopulationUtil.getMessage(rb, "zc.report.longpressofrecord", null);
            case "onleftswipe":
                return PopulationUtil.getMessage(rb, "zc.report.swipeleftofrecord", null);
            case "onrightswipe":
                return PopulationUtil.getMessage(rb, "zc.report.swiperightofrecord", null);
            case "onclick":
                return PopulationUtil.getMessage(rb, "zc.report.onclickofrecord", null);
            case "onrightclick":
                return PopulationUtil.getMessage(rb, "zc.report.rightclickofrecord", null);
        }
        // Any other keyName gives an empty string.
        return "";
    }
    
    
}
