package com.zoho.creator.edit.util;

import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.query.PageQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds HTML reference messages for delete and change operations from the values in valuesMap,
 * which is keyed by names such as "app", "form", "formField" and "references".
 */
public class OldPopulationReferences extends ReferencesCheckUtil {

  
  /**
   * This method is used to construct constructor for this class.
   * @param dataMap - Consumes a HashMap contains values related to the references operation. 
   */
  public OldPopulationReferences(HashMap<String, Object> dataMap) {
    super(dataMap);
  }

  /**
   * This method used to getReferences as a String Message based on operations such as Datatype Change,Deletion of fields, 
   * Forms, View, and Page, checks the dependences in these operation.
   * @return String - Consume a method parameter related to the method either provide String message for Datatype Change,
   * Deletion of fields, Forms, View, and Page in html format.
   */
  public String getReferencesAsString() throws Exception
  {
    References ref = (References)valuesMap.get("references");

    // A null "references" value throws a NullPointerException at the switch. Enum values not
    // listed here return an empty string.
    switch(ref)
    {
      // A script component shares the type-change path, and getFieldCommonReferences tells the two
      // apart.
      case FIELDTYPECHANGE:
      case SCRIPTCOMPONENT:
        return getFieldTypeChangeReferences();
      case FIELDDELETION:
        return getFieldDeletionReferences();
      case FORMDELETION:
        return getFormDeletionReferences();
      case REPORTDELETION:
        return getReportDeletionReferences();
      case PAGEDELETION:
        return getPageDeletionReferences();
      case FUNCTIONDELETION:
        return getFunctionDeletionReferences();
      case SYSTEM_FIELDS_REF:
        return getSystemFieldsReferences();
    }
    return "";
  }
  
  /**
   * This method is used to getReferences to Field String Message based on Field Datatype operation such as Datatype Change,
   * in the form limepart and checks the dependences in these operation.
   * @return String - Consume a method parameter related to the method either provide String message for Field ReferencesCheck 
   * Data Type Change in html format.
   */
  public String getFieldTypeChangeReferences() throws Exception
  {
    StringBuilder fieldErrorMsg = new StringBuilder();
    
    ZCFormField field = (ZCFormField)valuesMap.get("formField");
    // The action key "typechange" is used here, and "delete" in the deletion paths.
    fieldErrorMsg.append(FormFieldReferences.getReferredError(field.getFormComponentId(),field.getFormId() , field.getLabelName(), "typechange", new ArrayList<Object>(),null));
    
    fieldErrorMsg.append(getFieldCommonReferences(field, (ZCForm)valuesMap.get("form")));
    
    return fieldErrorMsg.toString();
  }
  
  /**
   * This method is used to getReferences to Field String Message based on Field Deletion operation such as Datatype Change,
   * in the form limepart and checks the dependences in these operation.
   * @return String - Consume a method parameter related to the method either provide String message for Field ReferencesCheck 
   * Data Deletion in html format.
   */
  public String getFieldDeletionReferences() throws Exception
  {
    StringBuilder fieldErrorMsg = new StringBuilder();
    
    ZCFormField field = (ZCFormField)valuesMap.get("formField");
    fieldErrorMsg.append(FormFieldReferences.getReferredError(field.getFormComponentId(),field.getFormId() , field.getLabelName(), "delete", new ArrayList<Object>(),null));
    // The conditional-format warning is added only when getReferredError returned nothing, so it
    // never appears after another referred error for the same field.
    if (fieldErrorMsg.toString().isEmpty()) {
      if (field.isInvolvedCondfrmt()) {
        fieldErrorMsg.append("<h4>"+PopulationUtil.getMessage(getResourceBundle(),"zc.formedit.field.conditionalformaterror",null)+"</h4>");
      }
    }
    
    fieldErrorMsg.append(getFieldCommonReferences(field, (ZCForm)valuesMap.get("form")));
    
    return fieldErrorMsg.toString();
  }

  /**
   * This method is used to getReferences to Field String Message based on System Field Deletion operation such as Datatype Change,
   * in the form limepart and checks the dependences in these operation.
   * @return String - Consume a method parameter related to the method either provide String message for System Fields ReferencesCheck 
   * Data Deletion in html format.
   */
  public String getSystemFieldsReferences() throws Exception
  {
    StringBuilder errorMsg = new StringBuilder();
    String[] systemFields=(String[])valuesMap.get("systemFields"); 
    ZCForm parentForm=(ZCForm)valuesMap.get("form");
    ZCApplication app=(ZCApplication)valuesMap.get("app");   
    String fieldDisplayName=null;
    Long formCompID=null;
    ZCFormField field=null;
    ResourceBundle rb = getResourceBundle(); 
    HashMap resMap = new HashMap();
    List lookupRefList=new ArrayList();
    List reportCreationRefList=new ArrayList();
    List pageRefList=new ArrayList();    
    List automationRefList=new ArrayList();
    // Each label in systemFields gets its own block of output. A label with no matching field in
    // the form ends the whole check with an empty string, dropping any text already built for
    // earlier labels.
    for(String fieldLabelName : systemFields){
        field   = parentForm.getFormField(fieldLabelName);
        if(field==null){
            return "";
        }
        fieldDisplayName=field.getDisplayName();
        formCompID=field.getFormComponentId();
        List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);
        errorMsg.append(FormFieldReferences.getReferredError(formCompID, field.getFormId(), field.getLabelName(), "delete", new ArrayList<Object>(),null));
        // Unlike field deletion, the conditional-format warning here does not depend on whether a
        // referred error was found.
        if (field.isInvolvedCondfrmt()) {
          errorMsg.append("<h4>"+PopulationUtil.getMessage(rb,"zc.formedit.field.conditionalformaterror",null)+"</h4>");
        }
        FormFieldReferences.getRelatedError(field, false, lookupRefList, rb,fieldDisplayName);
        FormFieldReferences.getReportCreationReferences(field, parentForm, rb,reportCreationRefList,null,fieldDisplayName);
        
        FormFieldReferences.getHTMLPageReferences(fileIDList,pageRefList,fieldDisplayName,app);
        // For composite fields, page usage is looked up once for each sub-field's component id
        // instead of the parent's id. For example, a field with three group fields makes three
        // getUsedPages calls.
        if(field.isCompositeField())
        {
          SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
          for (Map.Entry<Integer, ZCFormField> subField :subFields.entrySet()) 
          {
              PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", pageRefList,fieldDisplayName);
          }
        }
        else
        {
            PageQueryUtil.getUsedPages(formCompID, "field", pageRefList,fieldDisplayName);
        }
        
        getWorkflowReferences(formCompID,automationRefList);
        
        //setting the variable to resmap
        if(!reportCreationRefList.isEmpty()){
            HashMap reportRefMap = new HashMap();
            reportRefMap.put("reportRef", reportCreationRefList);
            reportCreationRefList=new ArrayList();
            resMap.put("Reports", reportRefMap);
        }
        if(!lookupRefList.isEmpty()){
            resMap.put("lookupRef", lookupRefList);
            lookupRefList=new ArrayList();
        }  
        if(!automationRefList.isEmpty()){
            resMap.put("Automation", automationRefList);
            automationRefList=new ArrayList();
        }  
        
        if(!pageRefList.isEmpty()){
            resMap.put("Pages", pageRefList);
            pageRefList=new ArrayList();
        }
        // Only fields that have references get a heading. The label is HTML-encoded because it is
        // placed directly into the markup, and resMap is cleared so the next field starts empty.
        if(!resMap.isEmpty()){
            errorMsg.append("<div><b>"+IAMEncoder.encodeHTML(fieldLabelName)+"</b></div>" + getReferredError(resMap,app,getHttpServletRequest()));
            resMap = new HashMap();
        }
    }
    return errorMsg.toString();
    
  }

  /**
   * This method is used to getReferences check to form dependencies check.
   * @return String - Consume a method parameter related to the method either provide String message for Form ReferencesCheck 
   * Data Deletion in html format.
   */
  public String getFormDeletionReferences() throws Exception
  {
    StringBuilder formErrMsg = new StringBuilder();
    ZCForm form = (ZCForm)valuesMap.get("form");
    Long formID = form.getFormId ();
    ZCApplication app=(ZCApplication)valuesMap.get("app");
    ResourceBundle rb = getResourceBundle(); 
    List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(formID);
    HashMap resMap = new HashMap();
    List lookupRefList=new ArrayList();
    List pageRefList=new ArrayList();
    List dataBlockList = new ArrayList();
    // The trailing number passed to getNextURLRefError differs by caller: 2 for forms, 5 for
    // reports and 4 for pages.
    List nextUrlRefList = ReferenceUtil.getNextURLRefError(app,form.getLinkName(),2);
    formErrMsg.append(PopulationBeanImpl.getReferredError(form));
    FormFieldReferences.getHTMLPageReferences(fileIDList,pageRefList,app);
    PageQueryUtil.getUsedPages(formID, "pageComp", pageRefList);
    PageQueryUtil.checkFormFieldsUsed(formID, pageRefList);
    
    Iterator<Long> reports = form.getViewIds();
    while(reports.hasNext()){
      Long viewID=reports.next();
      PageQueryUtil.getUsedPages(viewID, "pageComp", pageRefList);
    }
    Iterator<ZCFormField> fieldItr = form.getFormFields();
    ZCFormField field;

    List<ZCFormField>fieldList = new ArrayList<ZCFormField>();
    while(fieldItr.hasNext()){
      field=fieldItr.next();
      // component type 14 is skipped
      if(field.getComponentType().toValue()!=14){
        formErrMsg.append(FormFieldReferences.getReferredError(field.getFormComponentId(),formID , field.getLabelName(), "delete", new ArrayList<Object>(), formID));
        FormFieldReferences.getDataBlockReferences(field,form,dataBlockList,rb);
        fieldList.add(field);
      }
    }
    // The lookup check runs once over all collected fields with the flag set to true. The
    // single-field checks pass false.
    FormFieldReferences.getRelatedError(fieldList, true, lookupRefList, rb, null);
    // Data-block and page references are merged under the single "Pages" key, with data-block
    // entries listed first.
    if(!dataBlockList.isEmpty()||!pageRefList.isEmpty())
    {
      List finalList = new ArrayList();
      finalList.addAll(dataBlockList);
      finalList.addAll(pageRefList);
      
      resMap.put("Pages", finalList);
    }
    if(!nextUrlRefList.isEmpty()){
      resMap.put("nextUrlRef", nextUrlRefList);
    }
    if(!lookupRefList.isEmpty()){
      resMap.put("lookupRef", lookupRefList);
    }    
    formErrMsg.append(getReferredError(resMap,app,getHttpServletRequest()));
    
    return formErrMsg.toString();
  }
  
  /**
   * This method is used to getReferences check to View/Field dependencies check.
   * @return String - Consume a method parameter related to the method either provide String message for View ReferencesCheck 
   * Data Deletion in html format.
   */
  public String getReportDeletionReferences() throws Exception
  {
     // Both values are unboxed, so a missing viewID or isZohoReport entry throws a
     // NullPointerException.
     long viewId=(Long) valuesMap.get("viewID");
     boolean isZohoReport=(Boolean)valuesMap.get("isZohoReport");
     ViewBean viewBean=(ViewBean)valuesMap.get("viewBean");
     ZCApplication app=(ZCApplication)valuesMap.get("app");
     List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(viewId);
     
     HashMap resMap = new HashMap();
     List pageRefList= new ArrayList();        
     List nextUrlRefList= new ArrayList();    
     List linkedViewRefList= new ArrayList();   
     
     PageQueryUtil.getUsedPages(viewId, "pageComp", pageRefList);   
                            
     // Views flagged isZohoReport skip the next-URL and linked-view checks. Their lists stay
     // empty, so those keys are never added.
     if(!isZohoReport){
       nextUrlRefList=ReferenceUtil.getNextURLRefError(app,viewBean.getViewLinkName(),5);
       linkedViewRefList=FormFieldReferences.getReportLinkedViewReferences(app.getView(viewBean.getViewLinkName()) );
     }

     // This replaces resMap with the map from getReferencedPlaces. The puts below must come after
     // this line, or they would be lost, and they overwrite any entry with the same key.
     resMap = ReferenceUtil.getReferencedPlaces(fileIDList,app);    
     FormFieldReferences.getHTMLPageReferences(fileIDList,pageRefList,app);
     if(!nextUrlRefList.isEmpty()){
         resMap.put("nextUrlRef", nextUrlRefList);
     }
     if(!pageRefList.isEmpty()){
         resMap.put("Pages", pageRefList); 
     }
     if(!linkedViewRefList.isEmpty()){
         resMap.put("LinkedViews", linkedViewRefList); 
     }
     
     return getReferredError(resMap,app,getHttpServletRequest());
  }
  
  /**
   * This method is used to getReferences check to page/html page dependencies check.
   * @return String - Consume a method parameter related to the method either provide String message for html ReferencesCheck 
   * Data Deletion in html format.
   */
  public String getPageDeletionReferences() throws Exception
  {
    ZCPage page=(ZCPage)valuesMap.get("page");
    HtmlPageBuilderForm pageBuilderForm=(HtmlPageBuilderForm)valuesMap.get("pageBuilderObj");
    ZCApplication app=(ZCApplication)valuesMap.get("app");
    List pageRefList= new ArrayList();  
    PageQueryUtil.getUsedPages(page.getPageId(),"pageComp",pageRefList);
    List nextUrlRefList = ReferenceUtil.getNextURLRefError(app,pageBuilderForm.getHtmlPageLinkName(),4);
    HashMap resMap = new HashMap();
    if (!pageRefList.isEmpty()) {
     resMap.put("Pages", pageRefList); 
    }                         

    if (!nextUrlRefList.isEmpty()) {
       resMap.put("nextUrlRef", nextUrlRefList);
    }    
    
    return getReferredError(resMap,app,getHttpServletRequest());
  }
  
  
  /**
   * This method is used to getReferences to Field String Message based on Field Deletion and Field DataType change operation such as Datatype Change,
   * in the form limepart and checks the dependences in these operation.Also deals with ScriptComponent
   * @param field - The field whose references are checked.
   * @param form - The form containing the field.
   * @return String - Consume a method parameter related to the method either provide String message for Field ReferencesCheck 
   * Data Deletion in html format.
   */
  public String getFieldCommonReferences(ZCFormField field,ZCForm form) throws Exception 
  {
    ZCApplication app=(ZCApplication)valuesMap.get("app");
    Long formCompID=field.getFormComponentId();
    List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);
    ResourceBundle rb = getResourceBundle(); 
    HttpServletRequest reqst = getHttpServletRequest();
    References fieldRefType = (References)valuesMap.get("references");
    HashMap resMap = new HashMap();
    List lookupRefList=new ArrayList();
    List reportCreationRefList=new ArrayList();
    List pageRefList=new ArrayList();
    List reportRefList = new ArrayList();
    List automationRefList=new ArrayList();
    
    // SCRIPTCOMPONENT skips the lookup check. Only SCRIPTCOMPONENT and FIELDTYPECHANGE check Zoho
    // Reports references. Only FIELDDELETION checks report creation and page usage of the field.
    if(fieldRefType!=References.SCRIPTCOMPONENT)
    {
      FormFieldReferences.getRelatedError(field, false, lookupRefList, rb);
    }
    if((fieldRefType==References.SCRIPTCOMPONENT)||fieldRefType==References.FIELDTYPECHANGE){
      FormFieldReferences.getZohoReportsReference(formCompID, rb, reportRefList);
    }

    FormFieldReferences.getHTMLPageReferences(fileIDList,pageRefList,app);
    if(fieldRefType==References.FIELDDELETION){
      
      FormFieldReferences.getReportCreationReferences(field, form, rb,reportCreationRefList,null);
      
      
      if(field.isCompositeField())
      {
        SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
        for (Map.Entry<Integer, ZCFormField> subField :subFields.entrySet()) 
        {
            PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", pageRefList);
        }
      }
      else
      {
          PageQueryUtil.getUsedPages(formCompID, "field", pageRefList);
      }
      
    }
    
    getWorkflowReferences(formCompID,automationRefList);
    
    // Report references from both sources go under "reportRef" inside a nested map, which is
    // stored as "Reports". Report-creation entries come first.
    if(!reportCreationRefList.isEmpty() || !reportRefList.isEmpty()){
      List finalList = new ArrayList();
      HashMap reportRefMap = new HashMap();
      finalList.addAll(reportCreationRefList);
      finalList.addAll(reportRefList);
      reportRefMap.put("reportRef", finalList);
      resMap.put("Reports", reportRefMap);
    }
    if(!lookupRefList.isEmpty()){
      resMap.put("lookupRef", lookupRefList);
    }

    
    if(!automationRefList.isEmpty()){
      resMap.put("Automation", automationRefList);
    }     
    if(!pageRefList.isEmpty()){
      resMap.put("Pages", pageRefList);
    }
    
    return getReferredError(resMap,app,reqst);
  }

  @Override
  protected String getFunctionDeletionReferences() throws Exception {
    ZCApplication app=(ZCApplication)valuesMap.get("app");
    Long functionId=(Long)valuesMap.get("functionId");
    // Unboxing throws a NullPointerException if "isExcludeCurrentApp" is absent.
    boolean isExcludeCurrentApp=(Boolean)valuesMap.get("isExcludeCurrentApp");
    String response="";
    List problemList = new ArrayList();
    // The flag is inverted, so true is passed when the current app is not excluded.
    Hashtable returnMsg = WELUtil.deleteWorkflowAccess(app.getApplicationId(),functionId,!isExcludeCurrentApp);
      if(returnMsg.get("retFormatList")!=null)
      {
        problemList.addAll((List)returnMsg.get("retFormatList"));
      }
      // An empty problem list, or a missing "retFormatList", gives an empty string.
      if(problemList.size()!=0) 
    	
      {
        String wfName = CommonUtil.getAppWorkflowName(app.getApplicationId(),functionId);
        // This message is plain text with newline breaks, not HTML. The workflow name and each
        // entry are still HTML-encoded.
        response += "\n\nThe function '"+IAMEncoder.encodeHTML(wfName)+"' is referred in following place\n\n";
        for(int i=0;i<problemList.size();i++)
        {
          // Entries are numbered starting at 1, for example "1.entry".
          response += ((i+1)+".")+IAMEncoder.encodeHTML((String)problemList.get(i))+"\n";
        }
      }

    return response;
  }

  /**
   * These operations always return null here.
   */
  @Override
  protected <T> T getTransitionDeletionReference() throws Exception {
    return null;
  }

  @Override
  protected <T> T getAppDeletionReference() throws Exception {
    return null;
  }

  @Override
  protected <T> T getBPStageRemovalReference() throws Exception {
    return null;
  }

  @Override
  protected <T> T getBPStageReference() throws Exception {
    return null;
  }
  
}
