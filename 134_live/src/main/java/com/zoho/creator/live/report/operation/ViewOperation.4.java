package com.zoho.creator.live.report.operation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;

/**
 * Builds the per-column property maps a report renderer reads, and publishes report-wide flags and
 * lists through addToMap.
 */
public abstract class ViewOperation 
{
  private int viewType = 1;
  protected ZCView view;
  protected ViewAttribute viewAttr;
  protected ZCView parentView;
  private HashMap<String,Object> viewCompProps;
  protected ZCApplication app;
  /**
   * Returns one map per column, in field order. Custom actions get a reduced map with
   * VIEW_COMP_TYPE 2, form fields a full one with VIEW_COMP_TYPE 1. Hidden, visible, formatting,
   * linked and restricted-search columns are also collected and handed over at the end.
   */
  public List<HashMap<String,Object>> getviewCompPropsList(boolean isQDViewPropFields) throws Exception 
  {
    List<HashMap<String,Object>> viewCompPropsList=new ArrayList();
    MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
    JSONArray searchVal = new JSONArray();
    List<String> hideColumnList=viewAttr.getHideColumnsList();
    List<String> showColumnList=viewAttr.getShowColumnsList();
    HashMap<String,String> hiddenColsMap=new HashMap();
    HashMap<String,String> visibleColsMap=new HashMap();
    JSONArray formattingFields = new JSONArray();
    JSONArray linkedFields = new JSONArray();
    int target=2;

    Boolean isPrintSummary = Boolean.parseBoolean(((Variables) AuthUtil.variables.get()).getRequest()
        .getParameter("zc_OneRecordPerPage"));
    // The request's view type wins unless it is -1 or zc_OneRecordPerPage is "true". In those
    // cases the instance default applies, which starts at 1.
    int attrBasedViewType = viewAttr.getViewType().intValue() != -1 && !isPrintSummary?viewAttr.getViewType().intValue():viewType;
    // Types 6, 4 and 3 always take the layout fields without the quick-view property fields,
    // whatever the caller passed.
    if(attrBasedViewType == 6 || attrBasedViewType == 4
                    || attrBasedViewType == 3)
    {
        isQDViewPropFields=false;
    }
    // The device type is resolved from the view configuration only under the new export settings.
    // Otherwise it is 1.
    int deviceType = viewAttr.isNewExportSettings()?ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(viewAttr.getDeviceType(), parentView):1;
    Collection<ZCViewField> fields=getLayoutBasedFields(viewAttr.getViewType(),parentView,isQDViewPropFields,deviceType);
    
    Map<String,ZCViewField> compositeFieldMap = ViewBlockUtil.getCompositeFieldsInViewLayout(parentView);
    if(ZohoCreatorUtil.isCreator5App(parentView.getApplication())&&viewAttr.isNewView())
    {
      // For types 6 and 4, fields from the layout fetched with (1,2) are appended when not already
      // present, so the column set is the union of both layouts.
      if(attrBasedViewType==6||attrBasedViewType==4) {
    	  Iterator<ZCViewField> dvFieldsItr = parentView.getViewFieldsBasedOnLayout(1,2);
          while(dvFieldsItr.hasNext()){
              ZCViewField dvField = dvFieldsItr.next();
              if(!fields.contains(dvField)){
                  fields.add(dvField);
              }
          }
      }
      
      // Grouping, sorting and confirm-message fields are added unless already present or covered by their composite field
      Iterator<Long> grpViewCompIdList = parentView.getGroupingCompIds();
      while(grpViewCompIdList.hasNext())
      {
        ZCViewField grpField = mmb.getViewField(grpViewCompIdList.next());
        if((!grpField.getFormField().isCompositeComponent() || !compositeFieldMap.containsKey(grpField.getViewFieldDisplayLabelName())) && !fields.contains(grpField))
        {
          fields.add(grpField);
        }
      }
      Iterator<Long> sortViewCompIdList = parentView.getSortingCompIds();
      while(sortViewCompIdList.hasNext())
      {
	    ZCViewField sortField = mmb.getViewField(sortViewCompIdList.next());
	    if((!sortField.getFormField().isCompositeComponent() || !compositeFieldMap.containsKey(sortField.getViewFieldDisplayLabelName())) && !fields.contains(sortField))
	    {
	      fields.add(sortField);
	    }
      }
      
      Set<ZCViewField> custActionMessageFields = parentView.getCustActionConfirmMessageFields();
      for(ZCViewField messageField:custActionMessageFields){
        if((!messageField.getFormField().isCompositeComponent() || !compositeFieldMap.containsKey(messageField.getViewFieldDisplayLabelName())) && !fields.contains(messageField)){
          fields.add(messageField);
        }
      }
    }
    // A linked view replaces the whole collected set with its own fields, dropping every field
    // added above.
    if(viewAttr.isLinkedView()){
    	fields = view.getViewFields();
    }

    boolean hasUserViewComps=view.hasUserViewComps();
    Long adminUserId=viewAttr.getSharedById();
    Long loginUserId = viewAttr.getLoginUserId();
    boolean seqNumErr=false;
    // Sequence numbers are expected to run 1, 2, 3... in iteration order. For fields numbered 1,
    // 2, 4, the flag is set at the third field and stays set.
    int correctSeqNum=1;
    boolean needToChangeOperator=false;
    int searchCount=0;
    if(!fields.isEmpty())
    {
      Iterator<ZCViewField> fieldsItr=fields.iterator();
      List groupedViewCompIds=IteratorUtils.toList(view.getGroupingCompIds());
      while(fieldsItr.hasNext())
      {
        viewCompProps=new HashMap();
        ZCViewField viewField=fieldsItr.next();
        // Custom actions are left out of PDF and print-preview exports under the new export
        // settings. They then consume no target, so the following columns keep contiguous targets.
        if(viewAttr.isNewExportSettings() && (viewAttr.getIsPDFGeneration() || viewAttr.isExportPrintPreview())&& viewField.isCustomAction())
        {
        	continue;
        }
        // Default search operator. It is changed below to 18 for numeric-like fields and to -1 for
        // check boxes and script fields of generic type 9, and may then be adjusted by
        // checkAndSetCriteria.
        int searchOper=26;
        boolean advDisplaySingleOption=true;
        // Grouping is only possible when this instance's view type is 1. Multi-select fields and
        // fields reached through a multi-select lookup turn it off below.
        boolean isGrpAvailable=viewType==1;
        viewCompProps.put("IS_TO_BE_MERGED", viewField.isSubformMergeField());
        viewCompProps.put("IS_HIDDEN",false);
        viewCompProps.put("IS_GROUP",false);
        viewCompProps.put("IS_GROUPED",false);
        viewCompProps.put("ISSORTING","false");
        viewCompProps.put("SORTING","Asc");
        viewCompProps.put("HAS_PROPERTY",false);
        viewCompProps.put("IS_SUBFORM",viewField.getMappingSelectField()!=null?viewField.getMappingSelectField().isSubForm():false);
        viewCompProps.put("IS_RELATED_FIELD","false");
        viewCompProps.put("ADV_DISPLAY_OPTIONS",Boolean.FALSE);
        viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.TRUE);
        if(!seqNumErr && correctSeqNum!=viewField.getSequenceNumber())
        {
          seqNumErr=true;
        }
        correctSeqNum++;
        if(viewField.isCustomAction())
        {
          viewCompProps.put("DISPLAY_NAME",LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("CustomAction."+viewField.getFunctionId(), viewField.getDisplayName())));
          viewCompProps.put("functionID",""+mmb.getView(viewField.getViewId()).getViewComponentActionWorkflowId(viewField.getViewComponentId()));
          // Targets start at 2. Each custom action takes one and advances it.
          viewCompProps.put("TARGET",target);
          viewCompProps.put("VIEW_COMP_TYPE",2);
          // The criteria id comes from the criteria expression in the old population mode and from
          // the workflow file id in the new one. Only the old value is turned into a string.
          if(!BusinessUtil.isNewPopulation())
          {
            CustomAction_Criteria customActionCrit=viewField.getCustomActionCriteria();
            if(customActionCrit!=null)
            {
              viewCompProps.put("criteriaExpID",""+customActionCrit.getCriteriaExpressionId());
            }
          }
          else
          {
            CustomAction_Criteria_Workflow customActionWorkflowCrit=viewField.getCustomActionWorkFlowCriteria();
            if(customActionWorkflowCrit!=null)
            {
              viewCompProps.put("criteriaExpID",customActionWorkflowCrit.getFileId());
            }
          }
          target++;
          viewCompPropsList.add(viewCompProps);
        }
        else
        {
          ZCFormField formField=viewField.getFormField();
          LiveUtil.FieldCons fieldCons=LiveUtil.FieldCons.fromIntValue(formField.getComponentType().toValue());
          boolean isComposite=false;
          String delugeName=formField.getLabelName();
          int compType=formField.getComponentType().toValue();
          Boolean isEncrypted = formField.isEncrypted();
          ZCFormField parentField = null;
          boolean hasAccess = true;
          // Composite subfields merged from a subform produce no map at all and do not advance the
          // target.
          if(viewField.isSubformMergeField() && formField.isCompositeComponent()){
            continue;
          }
          // A type 5 field with display type 19 is handled as type 19 for every later type check.
          if(compType==5 && formField.getDisplayType()==19){
            compType=19;
          }
          if(formField.isMultiSelectField())
          {
            isGrpAvailable=false;
          }
          viewCompProps.put("IS_AR_FIELD", ZCFormFieldWrapper.getInstance(formField).isARField());
          viewCompProps.put("IS_SEARCH_ALLOWED",false);
          if(formField.isSystemLookupField() && formField.getSequenceNumber() > 0)
          {
          viewCompProps.put("SYSTEM_LOOkUP_TEMPLATE",formField.getSystemLookupTemplate());
          }
          if(formField.isSystemLookupField() && formField.isMultiSelectSystemLookupField())
          {
            viewCompProps.put("IS_MULTI_SELECT_USERSFIELD",true);
	        ZCFormField mappingSelectField=viewField.getMappingSelectField();
            if(mappingSelectField!=null && mappingSelectField.isMultiSelectField()){
              viewCompProps.put("IS_SEARCH_ALLOWED",true);
              searchVal.put(mappingSelectField.getLabelName()+"."+delugeName);
            }
          }
          else
          {
            viewCompProps.put("IS_MULTI_SELECT_USERSFIELD",false);
          }
          if(ZCFormFieldWrapper.getLinkFieldParentModule(formField)!=null && ZCFormFieldWrapper.getLinkFieldParentModule(formField).intValue()==1)
          {
            viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.FALSE);
          }
	      // Fields reached through a lookup are named "lookupLabel.fieldLabel". A composite
	      // subfield uses its parent composite's label as the second part and takes the parent's
	      // component type.
	      if(!viewField.isInLocalSubView())
		  {
            ZCFormField mappingSelectField=viewField.getMappingSelectField();
            if(formField.isCompositeComponent()){
              isComposite=true;
              parentField=viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
              delugeName=mappingSelectField.getLabelName()+"."+parentField.getLabelName();
              compType=parentField.getComponentType().toValue();
              if(viewField.isCoordinateFormat()){
            	viewCompProps.put("ADDRESS_COORDINATES_FMT", true);
              }
            }
            else
            {
              delugeName=mappingSelectField.getLabelName()+"."+formField.getLabelName();
            }
            viewCompProps.put("MAPPING_SELECT_COMPONENT_ID",mappingSelectField.getFormComponentId());
            viewCompProps.put("IS_RELATED_FIELD","true");
            viewCompProps.put("MAPPING_FIELD_COMPONENT_TYPE",viewField.getMappingSelectField().getComponentType().getIntValue());
            if(formField.isMultiSelectField() && mappingSelectField.isMultiSelectField()){
              viewCompProps.put("IS_SEARCH_ALLOWED",true);
              searchVal.put(delugeName);
            }
            viewCompProps.put("RELATED_FORM_NAME",mappingSelectField.getRefFormLinkName());
            // The related application's link name is sent only when the referenced form has a
            // non-zero page id. ISNEWTYPESUBFORM is "true" exactly when that page id is 0.
            if(mappingSelectField.getRefForm().getPageId()!=0)
            {
            viewCompProps.put("RELATED_APP_NAME", mappingSelectField.getRefForm().getApplication().getApplicationLinkName());
            }
            if(mappingSelectField.isSubForm()){
              viewCompProps.put("ISNEWTYPESUBFORM",""+(mappingSelectField.getRefForm().getPageId()==0));
            }
            if(mappingSelectField.isMultiSelectField())
            {
              isGrpAvailable=false;
            }
            Iterator<ZCFormField> formFields=viewField.getCombinedLookupFormFields();
            if(formFields.hasNext()){
              viewCompProps.put("ADV_DISPLAY_OPTIONS",Boolean.TRUE);
              viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.FALSE);
            }
          }
          else
          {
            ZCFormField primaryGroupField = viewField.getFormField();
            if(primaryGroupField.isCompositeComponent())
            {
              isComposite=true;
              parentField=viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
              // In the local subview, a composite view field is named by its parent label alone. A
              // single subfield is named "parent.subfield".
              delugeName=viewField.isCompositeComponent()?parentField.getLabelName():parentField.getLabelName()+"."+primaryGroupField.getLabelName();
              compType=parentField.getComponentType().toValue();
              List<HashMap<String,Object>> subfieldsList=new ArrayList<>();
              if(viewField.isCoordinateFormat()){
              	viewCompProps.put("ADDRESS_COORDINATES_FMT", true);
              }
              for(ZCFormField ffield : parentField.getGroupFields().values())
              {
                ZCViewField zcViewField = view.getViewField(ffield.getFormComponentId());
                if(zcViewField != null && (zcViewField.isPrimaryViewField() || zcViewField.isSubformMergeField())){
                  HashMap<String,Object> compositeViewCompProps = getCompositeFieldMeta(ffield);
                  subfieldsList.add(compositeViewCompProps);
                }
              }
              // If none of the group's subfields is a primary or merged view field, the primary
              // field itself is listed, so COMPOSITE_FIELDS is never empty.
              if(subfieldsList.size() == 0)
              {
                HashMap<String,Object> compositeViewCompProps = getCompositeFieldMeta(primaryGroupField);
                subfieldsList.add(compositeViewCompProps);
              }
              viewCompProps.put("COMPOSITE_FIELDS",subfieldsList);
            }
          }
          viewCompProps.put("IS_COMPOSITE",isComposite);
          // Counts fields of equality-operator types that the request or saved criteria search
          // with operator 26.
          if(DataModelConstants.EQUALOPERATORFIELDS.contains(compType) || formField.isOldInlineSingleSelect()){
            if((viewAttr.getParameterValue(delugeName+"_op")!=null && Integer.parseInt(viewAttr.getParameterValue(delugeName+"_op").toString())==26) || (viewAttr.getCriteriaOpVal(delugeName+"_op")!=null && Integer.parseInt(viewAttr.getCriteriaOpVal(delugeName+"_op").toString())==26)){
              searchCount++;
            }
            needToChangeOperator=true;
          }
          if(formField.isFormulaField()){
            viewCompProps.put("DELUGE_TYPE",formField.getColumnDataType());
          }
          Boolean adminUserViewComps=false;
          Boolean loginUserViewComps = false;
          // With per-user column settings, a column is hidden unless the sharing admin or the
          // login user has an entry for it, or the request lists it among shown columns.
          if(hasUserViewComps)
          {
            adminUserViewComps=viewField.getUserViewCompsEntity(adminUserId,view.getViewId());
            if (adminUserId != loginUserId) 
            {
            	loginUserViewComps = viewField.getUserViewCompsEntity(loginUserId, view.getViewId());
            }
            if(!adminUserViewComps && !loginUserViewComps && !showColumnList.contains(delugeName))
            {
              viewCompProps.put("IS_HIDDEN",true);
              hiddenColsMap.put(delugeName,viewField.getDisplayName());
            }
          }
          // The hide list is applied after the show-list checks and ignores the show list, so a
          // column in both ends up hidden.
          if(hideColumnList.contains(delugeName))
          {
            viewCompProps.put("IS_HIDDEN",true);
            hiddenColsMap.put(delugeName,viewField.getDisplayName());
          }
          // A column grouped in the view definition or in the request is hidden. The exceptions
          // are a column explicitly shown, one with a per-user entry, or one where grouping is
          // unavailable.
          if((groupedViewCompIds.contains(viewField.getViewComponentId())||viewAttr.getGroupByList().contains(delugeName)) && !showColumnList.contains(delugeName) && !adminUserViewComps && !loginUserViewComps && isGrpAvailable)
          {
            viewCompProps.put("IS_GROUPED",true);
            viewCompProps.put("IS_HIDDEN",true);
            hiddenColsMap.put(delugeName,viewField.getDisplayName());
          }
          List<String> groupColumnList=viewAttr.getGroupByList();
          // Only request-level grouping sets IS_GROUP. Definition-level grouping sets IS_GROUPED
          // alone.
          if(groupColumnList.contains(delugeName) && !showColumnList.contains(delugeName) && isGrpAvailable)
          {
            viewCompProps.put("IS_GROUP",true);
            viewCompProps.put("IS_GROUPED",true);
            viewCompProps.put("IS_HIDDEN",true);
            hiddenColsMap.put(delugeName,viewField.getDisplayName());
          }
          HashMap<String,Boolean> permissionDetails = getPermissionDetails(viewField);
          viewCompProps.put("IS_VISIBLE", permissionDetails.get("hasAccess"));

          // In linked views, a column not hidden otherwise is hidden when the user has no access to it
          if (viewAttr.isLinkedView()) {
              Boolean isHidden = Boolean.valueOf(viewCompProps.get("IS_HIDDEN").toString());
                // Outside linked views hasAccess stays true, so the report-switch checks below
                // depend on access only here.
                hasAccess = permissionDetails.get("hasAccess");
              if (!isHidden) {
                viewCompProps.put("IS_HIDDEN", !hasAccess);
              }
         }
          if(showColumnList.contains(delugeName))
          {
        	  visibleColsMap.put(delugeName, viewField.getDisplayName());
          }
          if (formField.isLookupField()) {
            viewField.getCombinedLookupFormFields();
			// A type 12 lookup with at most one display component shows a single value. That value
			// comes from the one combined component, or from the referenced field when there is
			// none.
			if(compType == 12 && formField.getCombinedLookupComponents().size()<=1)
			{
				ZCFormField displayField = null;
	            if(formField.getCombinedLookupComponents().size()>0)
	            {
	            	displayField = (ZCFormField) mmb.getFormField(((Form_Select_Fields)formField.getCombinedLookupComponents().get(0)).getFormComponentId());
	            }
	            else
	            {
	            	displayField = formField.getRefFormField();
	            }
                // Script display fields (type 15) also report their generic type. Only type 30
                // re-enables the single advanced display option.
                int singleSelectRefFieldType = displayField.getComponentType().getIntValue();
                viewCompProps.put("LOOKUP_REF_COMPONENT_TYPE",singleSelectRefFieldType);
                if(singleSelectRefFieldType==15){
                  Integer scriptRefField=displayField.getGenericComponentType().getIntValue();
                  viewCompProps.put("PARENT_COMP_TYPE",scriptRefField);
                }
                viewCompProps.put("ADV_DISPLAY_OPTIONS",Boolean.FALSE);
                viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.FALSE);
                if(singleSelectRefFieldType==30)
                {
                  viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.TRUE);
                }
            }
            else
            {
              viewCompProps.put("ADV_DISPLAY_OPTIONS",Boolean.TRUE);
              viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.FALSE);
              advDisplaySingleOption=false;
            }
            // A value other than -1 means the lookup links to another view component. Such fields
            // are listed in LINKEDFIELDS.
            if(viewField.getLinkedViewCompId()!=-1)
            {
              linkedFields.put(delugeName);
            }
          }
          if(fieldCons==LiveUtil.FieldCons.NUMBER || fieldCons==LiveUtil.FieldCons.CURRENCY || fieldCons==LiveUtil.FieldCons.PERCENTAGE || (fieldCons==LiveUtil.FieldCons.LINK_FIELD && ZCFormFieldWrapper.getInstance(formField).isARField()))
          {
            searchOper=18;
          }
          else if(fieldCons==LiveUtil.FieldCons.SCRIPT)
          {
        	  searchOper=26;
        	  Integer frmCompType=formField.getGenericComponentType().getIntValue();
        	  if(frmCompType!=null)
        	  {
        		  if(frmCompType.intValue()==9)
        		  {
        			  searchOper=-1;
        		  }
            	viewCompProps.put("PARENT_COMP_TYPE",frmCompType);	  
        	  }	  
          }
          else if(fieldCons == LiveUtil.FieldCons.CHECK_BOX)
          {
            searchOper=-1;
          }
	      // A field may enable a report switch when no column with this deluge name has been
	      // hidden so far, or when it is hidden only because the view groups by it.
	      boolean allowedFieldToSwitchReport = !hiddenColsMap.containsKey(delugeName) || (hiddenColsMap.containsKey(delugeName) && groupedViewCompIds.contains(viewField.getViewComponentId()));
	      /*
	       * Report switches are offered only for accessible fields of the local subview;
	       * an encrypted date field does not enable the date report.
	      */
	      if(hasAccess){
            if((fieldCons==LiveUtil.FieldCons.DATE || fieldCons==LiveUtil.FieldCons.DATE_TIME) && viewField.isInLocalSubView() && allowedFieldToSwitchReport){
              // An encrypted date field reports false here.
              Boolean hasDateField = !isEncrypted ;
              addToMap(RendererCons.hasDateField, hasDateField);
            }
	        // The map switch is never offered on the on-premise version.
	        if(compType==34 && viewField.isInLocalSubView() && allowedFieldToSwitchReport && !PropertiesUtil.ZCProperties.isOnPremiseVersion()){
	          addToMap(RendererCons.hasMapSwitch, true);
	        }
	        if((fieldCons==LiveUtil.FieldCons.INLINE_SINGLE_SELECT || fieldCons==LiveUtil.FieldCons.SINGLE_SELECT) && viewField.isInLocalSubView() && !formField.hasLookupCriteria() && !formField.isIntegrationField() && allowedFieldToSwitchReport){
                addToMap(RendererCons.hasKanbanSwitch, true);
	        }
	      }
          viewCompProps.put( delugeName + "_isSearched", "false");
          // Criteria are checked unless the search criteria value is the literal "false".
          if(!"false".equals(viewAttr.getSearchCrit())){
              // For a composite shown as one field in the local subview, each subfield is checked
              // first. While COMPOSITE_ADVANCED_SEARCH stays false afterwards, the composite is
              // checked as a whole.
              if(formField.isCompositeComponent() && viewField.isInLocalSubView() && viewField.equals(compositeFieldMap.get(formField.getParentGroupField().getDelugeName()))){
                viewCompProps.put("COMPOSITE_ADVANCED_SEARCH",false);
                for(ZCFormField ffield : parentField.getGroupFields().values())
                {
                  // parentField is set whenever formField is a composite component, by either
                  // branch above.
                  searchOper=checkAndSetCriteria(delugeName, true, ffield,searchOper);
                }
                if(!(boolean)viewCompProps.get("COMPOSITE_ADVANCED_SEARCH"))
                {
                  searchOper=checkAndSetCriteria(delugeName, false, null,searchOper);
                }
              }else
              {
                searchOper=checkAndSetCriteria(delugeName, false, null,searchOper);
              }
          }
          // Decimal, number, currency and percentage fields send their configured decimal length.
          // Script fields send 0 for BIGINT and 2 for DOUBLE, and nothing for other result types.
          if(fieldCons==LiveUtil.FieldCons.NUMBER || fieldCons==LiveUtil.FieldCons.CURRENCY || fieldCons==LiveUtil.FieldCons.PERCENTAGE || fieldCons==LiveUtil.FieldCons.DECIMAL){
            viewCompProps.put("DECIMAL_LENGTH",formField.getDecimalLength());
            if(fieldCons==LiveUtil.FieldCons.CURRENCY){
              String currencyCode = ZCDBFormField.CurrencyTypes.fromIntValue(formField.getFormCurrencyEntity().getCurrencyType()).getScriptValue();
              viewCompProps.put("CURRENCY_TYPE",currencyCode);
            }
          }
          else if(fieldCons==LiveUtil.FieldCons.SCRIPT){
            String delugeType=formField.getExpDataType();
            if("BIGINT".equals(delugeType) || "DOUBLE".equals(delugeType))
            {
              viewCompProps.put("DECIMAL_LENGTH","BIGINT".equals(delugeType)?0:2);
            }
          }
          List<HashMap> conditionalFormatting=new ArrayList();
          Iterator<Conditional_Formatting_Rule> conditionalFormattingItr=viewField.getConditionalFormattingRule();
          while(conditionalFormattingItr.hasNext())
          {
            Conditional_Formatting_Rule conFormRule=conditionalFormattingItr.next();
            String formattingOptions="";
            if(conFormRule.getFormattingStyle()!=null)
            {
              formattingOptions=conFormRule.getFormattingStyle();
            }
            HashMap conForHashMap=new HashMap();
            conForHashMap.put("RULE_ID",conFormRule.getRuleId());
            conForHashMap.put("RULE_NAME",conFormRule.getRuleName());
            conForHashMap.put("SEQUENCE_ID", conFormRule.getSequenceNumber());
            conForHashMap.put("FORMATTING_OPTIONS",formattingOptions);
            // A rule's file id takes precedence over its criteria expression id.
            if(conFormRule.getFileId()!=null)
            {
              conForHashMap.put("CRITERIA_EXPRESSION_ID", conFormRule.getFileId());
            }
            else
            {
              conForHashMap.put("CRITERIA_EXPRESSION_ID", conFormRule.getCriteriaExpressionId());
            }
            conditionalFormatting.add(conForHashMap);
          }
          viewCompProps.put("CONDITIONAL_FORMATETTING",conditionalFormatting);
          // Each order-by entry holds the direction at index 1 and the deluge name at index 2.
          List<String[]> viewSearchList=viewAttr.getOrderByList(true);
          int size=viewSearchList.size();
          for(int i=0;i<size;i++)
          {
            String[] viewSearch=viewSearchList.get(i);
            String sortDelugeName=viewSearch[2];
            if(sortDelugeName.equals(delugeName))
            {
              viewCompProps.put("ISSORTING","true");
              // SORTING holds the reverse of the current direction. A column currently sorted
              // "Asc" gets "Desc", and any other value gets "Asc".
              String ascDescStr="Asc".equals(viewSearch[1])?"Desc":"Asc";
              viewCompProps.put("SORTING",ascDescStr);
            }
          }
          Object hasProperty=viewField.getViewComponentProperties();
          if(hasProperty!=null)
          {
            viewCompProps.put("HAS_PROPERTY",true);
          }
          viewCompProps.put("TARGET",target);
          Integer columnWidth=null;
          if(!viewField.getColumnWidth().isEmpty())
          {
	          // The stored width is reduced by 12, and a negative result becomes 5. For example,
	          // "100" gives 88 and "8" gives 5. A non-numeric width throws NumberFormatException.
	          columnWidth = Integer.parseInt(viewField.getColumnWidth())-12;
	          columnWidth = columnWidth >= 0 ? columnWidth : 5;
          }
          // An empty stored width is sent as an empty string, not as a number.
          viewCompProps.put("COLUMN_WIDTH",columnWidth!=null?columnWidth:"");
          viewCompProps.put("SEARCHOPER",searchOper);
          if(viewField.isSumEnabled() || viewField.isMinEnabled() || viewField.isMaxEnabled() || viewField.isAverageEnabled())
          {
            addToMap(RendererCons.ISSUMMATIONENABLE, true);
          }
          viewCompProps.put("IS_SUM_REQUIRED",viewField.isSumEnabled());
          viewCompProps.put("IS_MAX_REQUIRED",viewField.isMaxEnabled());
          viewCompProps.put("IS_MIN_REQUIRED",viewField.isMinEnabled());
          viewCompProps.put("IS_AVERAGE_REQUIRED",viewField.isAverageEnabled());
          String selectedDecision=viewField.getSelectedDecision();
          String unselectedDecision=viewField.getUnSelectedDecision();
          // Missing check-box decision labels default to "true" and "false".
          viewCompProps.put("SELECT_DECISION",selectedDecision!=null?selectedDecision:"true");
          viewCompProps.put("UNSELECT_DECISION",unselectedDecision!=null?unselectedDecision:"false");
          String encrColDispType=viewField.getEncrColDispType();
          Integer nValue=viewField.getNVal();
          Boolean onDemVal=viewField.getOnDemVal();
          viewCompProps.put("ENCR_COL_DISP_TYPE",encrColDispType);
          viewCompProps.put("N_VAL",nValue);
          viewCompProps.put("DISPLAY_ENCRYPTED_VALUE",onDemVal);
          // Form field names are tag-encoded. Custom action names above are stripped of tags
          // instead.
          viewCompProps.put("DISPLAY_NAME",AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(),viewField.getDisplayName())));
          viewCompProps.put("VIEW_COMPONENT_ID",viewField.getViewComponentId());
          viewCompProps.put("VIEW_ID",viewField.getView().getViewId());
          viewCompProps.put("SUBVIEW_ID",viewField.getSubviewID());
          viewCompProps.put("SEQUENCE_NUMBER",viewField.getSequenceNumber());
          viewCompProps.put("LABEL_NAME",formField.getLabelName());
          viewCompProps.put("DELUGE_NAME",delugeName);
          viewCompProps.put("FORM_COMPONENT_ID",formField.getFormComponentId());
          viewCompProps.put("SUBVIEW_COMPONENT_ID",viewField.getSubViewComponentId());
          viewCompProps.put("VIEW_COMPONENT_ID",viewField.getViewComponentId());
          viewCompProps.put("COLUMN_NAME",formField.getColumnName());
          viewCompProps.put("IS_ENCRYPTED",formField.isEncrypted());
          viewCompProps.put("COMPONENT_TYPE",compType);
          if(compType == 39){
            viewCompProps.put("IS_AR_FIELD",  ZCFormFieldWrapper.getInstance(formField).isARField());
          }
          viewCompProps.put("VIEW_COMP_TYPE",1);
          if(viewField.getConditionalFormattingRule().hasNext()){
            formattingFields.put(delugeName);
          }
          viewCompProps.put("FIELD_DISPLAY_TYPE",formField.getDisplayType());
          // For composite subfields the group field's label is used. A lookup's deluge name is
          // prefixed when the field comes through one.
          String lableName = formField.getGroupField()!=null? formField.getGroupField().getLabelName():formField.getLabelName();
          lableName = viewField.getMappingSelectField() != null ? viewField.getMappingSelectField().getDelugeName()+"."+lableName:lableName;
          viewCompProps.put("ACTUAL_LABLE_NAME",lableName);
          // Merged subform fields and grouped columns do not advance the target, so they share it
          // with the next column. For example, a grouped field at target 4 is followed by a field
          // also at 4.
          if(!viewField.isSubformMergeField()&&!groupedViewCompIds.contains(viewField.getViewComponentId()))
          {
            target++;
          }
          viewCompPropsList.add(viewCompProps);
        }
      }
    }
    if(seqNumErr)
    {
      String mail_subject = "VIEW SEQUENCE NUMBER ERROR!";
      String s = "VIEW SEQUENCE NUMBER ERROR (from getviewCompPropsList in ViewOperation.java). scopeId - "+AuthUtil.getScopeId()+" & applicationId - "+app.getApplicationId()+" & viewId - "+view.getViewId();
    }
    // The hidden-column map is kept on the view attribute as well as in the renderer map.
    viewAttr.setHiddenColsMap(hiddenColsMap);
    addToMap(RendererCons.FORMATTINGFIELDS,formattingFields);
    addToMap(RendererCons.LINKEDFIELDS,linkedFields);
    addToMap(RendererCons.HIDDENCOLSMAP,hiddenColsMap);
    addToMap(RendererCons.VISIBLECOLSMAP,visibleColsMap);
    addToMap(RendererCons.RESTIRCTSEARCHVAL,searchVal);
    return viewCompPropsList;
  }
  
}
