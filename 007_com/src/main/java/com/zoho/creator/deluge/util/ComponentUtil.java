/*
 * Holds static helpers that move form field values between runtime entity data, field metadata and
 * the tables a workflow execution works on. A static initializer reads custom_fields.xml from the
 * configuration directory once into subComponentMap, keyed by component type, and
 * getSubComponentMap and hasSubComponents read that map. The getColumnDefaultValue overloads pick
 * an empty value from a component type code and an action type. convertEntityToMap walks a form's
 * fields, reads each column from the current entity, fills a value table, a multi-value table and
 * a subform map, and writes the same values back into the workflow template variables;
 * getSubFormDO and deleteSubFormRows keep a subform's DataObject rows in step with the runtime
 * entity set. The last two helpers build id-to-name and name-to-id maps for form fields and the
 * fields of their lookups.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.v1.core.datatype.DatatypeFactoryImpl;

import java.io.File;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every method is static, and subComponentMap is the only shared state.
 */
public class ComponentUtil {

    /**
     * The outer key is the integer value of a component's type attribute and the inner key is a
     * subcomponent name; each inner map holds the keys lable, datatype, hidden (a Boolean) and
     * columnName. Only the static block fills it. If the XML cannot be read, the map stays empty,
     * and if parsing fails partway it keeps the entries added before the failure.
     */
    public static HashMap<Integer,HashMap<String, HashMap<String, Object>>> subComponentMap=new HashMap();
    private static final Logger LOGGER = Logger.getLogger(ComponentUtil.class.getName());
    static {
        try{
           String custormFieldXML = ConfigUtil.getCreatorConfDir()+File.separator+"custom_fields.xml";
           File f = new File(custormFieldXML);
           DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
           Document doc = dBuilder.parse(f);
                
           doc.getDocumentElement().normalize(); 
           // getElementsByTagName searches all descendants, so component elements are found at any
           // depth in the document.
           NodeList componentNodeList = doc.getElementsByTagName("component");
                 
           for (int i = 0; i < componentNodeList.getLength(); i++) {
               Node componentNode = componentNodeList.item(i);
               if (componentNode.getNodeType() == Node.ELEMENT_NODE) {
                   Element componentElement = (Element) componentNode;
                   String compName=componentElement.getAttribute("type");
                   HashMap<String, HashMap<String, Object>> subCompList=new HashMap();
                   // Called on the component element, this matches subcomponent elements at any
                   // depth below that component.
                   NodeList subComponentNodeList = componentElement.getElementsByTagName("subcomponent");
                   for(int j=0;j<subComponentNodeList.getLength();j++){
                       HashMap<String,Object> subComponentDetail=new HashMap();
                       Node subComponentNode = subComponentNodeList.item(j);
                       Element subComponentElement=(Element)subComponentNode;
                       String subComponentName=subComponentElement.getAttribute("name");
                       subComponentDetail.put("lable",subComponentName);
                       subComponentDetail.put("datatype",subComponentElement.getAttribute("datatype"));
                       // Boolean.valueOf gives true only for the text true, in any letter case; a
                       // missing attribute reads as an empty string and so gives false.
                       subComponentDetail.put("hidden",Boolean.valueOf(subComponentElement.getAttribute("hidden")));
                       subComponentDetail.put("columnName",subComponentElement.getAttribute("columnname"));
                       // A repeated subcomponent name within one component replaces the earlier
                       // entry.
                       subCompList.put(subComponentName,subComponentDetail);
                   }
                   // Integer.valueOf throws NumberFormatException for a non-numeric type, which
                   // ends the whole load at the catch below and leaves later components out. A
                   // repeated type replaces the earlier inner map.
                   subComponentMap.put(Integer.valueOf(compName),subCompList);
               }
        }
           }catch(Exception e){
           LOGGER.log(Level.INFO," Error occured while fetching custom field details::"+e.getMessage());
       }
    }
    
    /**
     * Returns null when the type has no entry, including when the XML failed to load. The stored
     * inner map itself is returned, so any change a caller makes is seen by every later caller.
     */
    public static HashMap<String,HashMap<String,Object>> getSubComponentMap(Integer componentType){
        return subComponentMap.get(componentType);
    }
    
    /**
     * Only checks for the key, so a component declared with no subcomponent elements still counts
     * and has an empty inner map.
     */
    public static boolean hasSubComponents(Integer componentType){
        return subComponentMap.containsKey(componentType);
    }

    /**
     * Returns the table name of the field's select option entity, or null when the field has none.
     */
    public static String getRelTableName(ZCFormField field) throws DataAccessException, MissingMetaObjectException {
        if(field.getFormSelectOptionEntity()!=null){
            return field.getFormSelectOptionEntity().getTableName();
        }
        return null;
    }

    /**
     * Maps a component type code to the starting value for a column: an empty string, null,
     * Boolean false, an empty String array, or the text -Select- for type 12. Type 12 gives
     * -Select- only for a non-lookup field when actionType is 3, 14 or 11, and null otherwise.
     * Unlisted codes also fall through to null, so the cases that return null explicitly give the
     * same result as unlisted ones. Example: a type 9 field gives false for any action type.
     */
    public static Object getColumnDefaultValue(int actionType, ZCDelugeField field) {
        switch (field.getComponentType()) {
            case 1:
            case 3:
            case 4:
            case 13:
            case 18:
            case 20:
            case 21:

                return "";
            case 15:
            case 5:
            case 6:
            case 7:
            case 10:
            case 14:
            case 19:
            case 32:
            case 42:
            case 101:
                return null;
            case 9:
                return false;
            case 12:
                if (!field.isLookup() && (actionType == 3 || actionType == 14 || actionType == 11)) {
                    return "-Select-";
                } else {
                    return null;
                }
            case 43:
            case 44:
                // A new zero-length array is made on each call, so no two callers share an
                // instance.
                return new String[0];
        }
        return null;
    }

    /**
     * Same defaults as the ZCDelugeField overload, for a form component bean.
     */
    public static Object getColumnDefaultValue(int actionType, DelugeFormComponentBean formComp) {
        switch (formComp.getComponentType()) {
            case 1:
            case 3:
            case 4:
            case 13:
            case 18:
            case 20:
            case 21:
                return "";
            case 9:
                return false;
            // Example: actionType 14 on a non-lookup component gives -Select-, and actionType 2
            // gives null.
            case 12:
                if (!formComp.isLookup() && (actionType == 3 || actionType == 14 || actionType == 11)) {
                    return "-Select-";
                }
                return null;
            case 43:
            case 44:
                return new String[0];
        }
        return null;
    }

    /**
     * Passes actionType 2, which is not 3, 14 or 11, so a type 12 field always gets null here and
     * never -Select-.
     */
    public static Object getColumnDefaultValueForExecution(ZCFormField formField) {
      return getColumnDefaultValueForExecution(2, formField);
    }
    
    /**
     * Same shape as getColumnDefaultValue, but the code comes from
     * getComponentType().getIntValue() and the groups differ: 14 gives an empty string and 13
     * gives a new ArrayList. For type 12, -Select- also requires a display type other than 101.
     */
    public static Object getColumnDefaultValueForExecution(int actionType, ZCFormField formField) {
        switch (formField.getComponentType().getIntValue()) {
            case 1:
            case 3:
            case 4:
            case 14:
            case 18:
            case 20:
            case 21:

                return "";
            case 15:
            case 5:
            case 6:
            case 7:
            case 10:
            case 19:
            case 32:
            case 42:
            case 101:
                return null;
            case 9:
                return false;
            case 12:
                if (!formField.isLookupField() && !(formField.getDisplayType() == 101) && (actionType == 3 || actionType == 14 || actionType == 11)) {
                    return "-Select-";
                }
                return null;
            case 13:
                return new ArrayList();
            case 43:
            case 44:
                return new String[0];
        }
        return null;
    }

    /**
     * Runs convertEntityToMap with the context's app bean and workflow template variables, then
     * stores the returned valueTable and multiValueTable on the context. The subformdata entry of
     * the result is not used here. convertEntityToMap puts into and removes from the table it
     * receives, so the table returned by getWorkflowTemplateVars is changed in place.
     */
    public static void convertEntityToHash(FormRecordContext formrecordContext, ZCForm form, LiveAppData runTimeApp,
            int actionTypeInt) throws Exception {
        ZCDelugeApp appBean = ExecutionUtil.getAppBean(formrecordContext);
        Hashtable workflowTemplateVars = formrecordContext.getWorkflowTemplateVars();
        Map<String,Object> result = ComponentUtil.convertEntityToMap(form, runTimeApp, appBean, workflowTemplateVars,
                actionTypeInt);
        formrecordContext.setMultiValueTable((Hashtable) result.get("multiValueTable"));
        formrecordContext.setValueTable((Hashtable) result.get("valueTable"));

    }

    /**
     * Returns three maps under the keys valueTable, multiValueTable and subformdata. valueTable
     * maps label names to single values. multiValueTable maps label names to String arrays or raw
     * values, and getSubFormDO can add -delugerows lists to it. subformdata maps the labels of
     * subforms left with no rows to null. workflowTemplateVars is changed in place: fields whose
     * column is present are written, and non-system fields whose column is absent are removed.
     */
    public static Map<String, Object> convertEntityToMap(ZCForm form, LiveAppData runTimeApp, ZCDelugeApp appBean,
            Map workflowTemplateVars,
            int actionTypeInt) throws Exception {
            // These track the field currently being handled so the catch block can log which field
            // failed; the value stays at the text empty until a field with a present column is
            // reached.
            String formComponentLabelName = "";
            Long formComponentID = 0L;
            Object formComponentValue = "empty";
            try {
            Map<String,Object> resultMap = new HashMap();
            Hashtable valueTable =new Hashtable();
            Hashtable multiValueTable = new Hashtable();
            Map subformMap = new HashMap();
            Iterator<ZCFormField> formFields = form.getFormFields();
            // Every field value below is read from this current entity of the form in the runtime
            // app.
            Entity entity = runTimeApp.getApp(form.getApplicationId()).getForm(form.getFormId()).getCurrentEntity();
            ZCDelugeForm formBean = appBean.getForm(form.getFormId());
            LOGGER.log(Level.INFO, "--VI--columnName ::: " + entity);
            while (formFields.hasNext()) {
                ZCFormField formField = formFields.next();
                ZCDelugeField formComp = formBean.getFormField(formField.getFormComponentId());
                try {
                    // A null bean is only logged with the form and app ids. The inner try keeps a
                    // failure in this logging from stopping the loop.
                    if (formComp == null) {
                        LOGGER.log(Level.SEVERE, "convertEntityToMap - formComp null case ::: formID = {0} ::: formLinkName = {1} ::: formFieldID = {2} ::: formFieldLinkName = {3}" + " ::: appID = {4} ::: appLinkName = {5}", new Object[]{formBean.getFormID(), formBean.getFormLinkName(), formField.getFormComponentId(), formField.getLabelName(), appBean.getAppID(), appBean.getAppLinkName()});
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception while adding logger in convertEntityToMap - formComp null case ::: ", e);
                }
                String columnName = formField.getColumnName();
                String labelName = formField.getLabelName();
                formComponentLabelName = labelName;
                formComponentID = formField.getFormComponentId();
                // Related fields use the table name from getRelTableName as their entity key,
                // which is null when the field has no select option entity. Multi file and multi
                // image fields use the nested form's table name with _PK appended; for example,
                // nested table T is looked up as T_PK.
                if (formField.isRelatedField()) {
                    columnName = ComponentUtil.getRelTableName(formField);
                } else if (formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD || formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_IMAGE) {
                    columnName = ZCFormFieldUtil.getNestedFormField(formField).getTableName() + "_PK";
                }
                // When the key is absent from the entity, the else branch at the end runs and
                // clears the template variable of any non-system field.
                if (entity.hasColumn(columnName)) {
                    Object value = entity.getValue(columnName);
                    // value feeds the type-specific handling, and workflowValue is what ends up in
                    // valueTable and the template variables. The two start equal and the branches
                    // below separate them.
                    Object workflowValue = value;

                    formComponentValue = value;
                    LOGGER.log(Level.FINE, "--VI--value ::: " + value);

                    // Payment subforms with multi-select display type 99 or 97 and the label
                    // ZC_Payment take their rows from the DataObject already held in the template
                    // variables under the bean's label. On a success-type execution the payment
                    // detail becomes the workflow value and value is set to null, so the general
                    // branch below is skipped. Otherwise the DataObject is synced through
                    // getSubFormDO and value stays set.
                    if (formField.isSubForm() && ((formField.getMultiSelectDisplayType() == 99) || 
                            (formField.getMultiSelectDisplayType() == 97)) 
                                    && ("ZC_Payment".equals(formField.getLabelName())) 
                                    && (workflowTemplateVars.containsKey(formComp.getLabelName()))) {
                        Object paymentDet = workflowTemplateVars.get(formComp.getLabelName());
                        if(paymentDet!=null){
                        DataObject subFormDO=(DataObject)paymentDet;
                        ZCDelugeForm subform = formComp.getReferencedForm();
                        // When the subform's table has no rows, its label is marked with null in
                        // subformMap.
                        if (subFormDO.size(subform.getTableName()) <= 0) {
                            subformMap.put(formField.getLabelName(), null);
                        }
                        if (DelugeUtil.isSuccessTypeExecution(actionTypeInt)) {
                            workflowValue = ExecutionUtil.getPaymentDetail(appBean.getSharedBy(), runTimeApp, formComp, subFormDO);
                            value = null;
                        } else {
                            LOGGER.log(Level.INFO,"PAYMENT SUBFORM DOBJ::"+subFormDO+":::refnviewID"+formComp.getRefNViewID());
                            // getSubFormDO updates subFormDO in place and returns that same
                            // object, because paymentDet was checked to be non-null.
                            workflowValue = getSubFormDO(formComp, value, subFormDO, runTimeApp, actionTypeInt, multiValueTable);
                        }
                        if (workflowValue != null) {
                            valueTable.put(formField.getLabelName(), workflowValue);
                            workflowTemplateVars.put(formField.getLabelName(), workflowValue);
                        }
                        }
                    }
                    // A null value skips both value tables and the template variable update for
                    // this field.
                    if (value != null) {
                        // Related fields that are not payment subforms are handled here: subforms
                        // sync their DataObject, and other lookups resolve the referenced records
                        // into ids.
                        if ((formField.isRelatedField()) && (!formField.getIsPaymentSubForm())) {
                            if (formField.isSubForm()) {
                                // The subform's DataObject comes from the template variables under
                                // the bean's label. If it is absent, getSubFormDO returns a new
                                // empty WritableDataObject, which becomes the value, and the label
                                // is marked empty in subformMap.
                                DataObject subFormDO = (DataObject) workflowTemplateVars.get(formComp.getLabelName());
                                ZCDelugeForm subform = formComp.getReferencedForm();
                                value = getSubFormDO(formComp, value, subFormDO, runTimeApp, actionTypeInt, multiValueTable);
                                if ((subFormDO == null) || (subFormDO.size(subform.getTableName()) <= 0)) {
                                    subformMap.put(formField.getLabelName(), null);
                                }
                                // A stored row order for the subform, kept under the label plus
                                // -rowOrder, is copied into valueTable unchanged.
                                if (workflowTemplateVars.containsKey(formField.getLabelName() + "-rowOrder")) {
                                    valueTable.put(formField.getLabelName() + "-rowOrder", workflowTemplateVars.get(formField.getLabelName() + "-rowOrder"));
                                }
                                workflowValue = value;
                            } else {
                                LOGGER.log(Level.FINE, "--VI--value 222::: " + value);

                                HashMap valueHash = null;
                                if (!formComp.isIntegrationComponent()) {
                                    valueHash = ExecutionUtil.getRelObject(runTimeApp, formComp, value, true, null);
                                }
                                // A single id is wrapped in a one-element list, so the entity set
                                // lookup below takes one path for one id or many. workflowValue
                                // still equals value here, because the payment block only runs for
                                // subforms.
                                if (!(value instanceof List)) {
                                    value = new ArrayList();
                                    ((List) value).add(workflowValue);
                                }
                                List<Entity> workflowValueEntityList = null;
                                // A referenced form whose app id is set and differs from the
                                // current app is read through that other app's runtime data. A
                                // null or equal app id uses the current app.
                                boolean otherApp = (formComp.getReferencedForm().getAppID() != null) && (!runTimeApp.getAppID().equals(formComp.getReferencedForm().getAppID()));
                                if (otherApp) {
                                    workflowValueEntityList = runTimeApp.getApp(formComp.getReferencedForm().getAppID()).getForm(formComp.getReferencedForm().getFormID()).getEntitySet().getEntity((List) value);
                                } else {
                                    workflowValueEntityList = runTimeApp.getForm(formComp.getReferencedForm().getFormID()).getEntitySet().getEntity((List) value);
                                }
                                List<Object> exactValues = new ArrayList();
                                // For each resolved entity the referenced column gives the stored
                                // id, and exactValues keeps these ids in the order of the entity
                                // list.
                                for (Entity exactEntity : workflowValueEntityList) {
                                    Object recordIdFromEntity = exactEntity.getValue(formComp.getColumnName());
                                    exactValues.add(recordIdFromEntity);
                                    if (formComp.isIntegrationComponent()) {
                                        // When there is no workflow input id or it matches the
                                        // record's id, the display text comes from the template
                                        // variables if present. Otherwise it is built by joining
                                        // the entity's display columns with the filter comma
                                        // constant, and a missing column adds an empty string.
                                        // Example: display columns A = x and a missing B give x,
                                        // then the separator, then nothing.
                                        Object recordId = workflowTemplateVars.get(formComp.getLinkName());
                                        String displayColumn = "integ_" + formField.getLabelName();
                                        
                                        //Display text is fetched through the API only when the workflow input value differs from the record value
                                        if (recordId == null || recordId.equals(recordIdFromEntity)) { 
                                            if (workflowTemplateVars.containsKey(displayColumn)) {
                                                valueTable.put(displayColumn, workflowTemplateVars.get(displayColumn));
                                            } else {
                                                StringJoiner fieldValue = new StringJoiner(DataModelConstants.FILTER_COMMA_CONSTANT);
                                                for (String displayColName : formComp.getIntegDisplayColumnName()) {
                                                    Object displayColValue = exactEntity.hasColumn(displayColName) ? exactEntity.getValue(displayColName) : "";
                                                    fieldValue.add(String.valueOf(displayColValue));
                                                }
                                                valueTable.put(displayColumn, fieldValue.toString());
                                            }
                                        } else {
                                            // The formatted response is read at its first element
                                            // under the record id's key. optString gives an empty
                                            // string when actualText is absent.
                                            IntegResponseInfo responseDataForGivenId = com.zoho.creator.integration.IntegrationUtil.getDataThroughAPI(formComp.getComponentID(), recordIdFromEntity.toString());
                                            JSONObject responseDataForGivenIdJson = com.zoho.creator.integration.IntegrationUtil.getFormattedDataForIntegrationCombinedFields(responseDataForGivenId, formField).getJSONObject(0).getJSONObject(recordIdFromEntity.toString());
                                            valueTable.put(displayColumn, responseDataForGivenIdJson.optString("actualText"));
                                        }
                                        
                                        }
                                }
                                // A single-select field takes the first resolved id, or keeps its
                                // original value when nothing resolved, and a Timestamp is shifted
                                // from the default time zone to the app's time zone. Multi-select
                                // fields keep the whole id list.
                                if (formComp.isSingleSelectComponent()) {
                                    LOGGER.log(Level.FINE, "--VI--List single_select ::: ");
                                    workflowValue = exactValues.isEmpty() ? workflowValue : exactValues.get(0);
                                    if (workflowValue instanceof Timestamp) {
                                        workflowValue = DataTypes.convertTimeZone((Timestamp) workflowValue, DataModelConstants.DEFAULTTIMEZONE, appBean.getTimeZone());
                                    }
                                } else {
                                    workflowValue = exactValues;
                                }
                            }
                            String[] multiOptionVal= null;
                            // Only an ArrayList becomes a String array. Sizes above 500 are logged
                            // at SEVERE, and sizes above 50000 abort the whole conversion with an
                            // exception. Example: ids [5, 7] become {"5", "7"}.
                            if(workflowValue instanceof ArrayList){
                                 LOGGER.log(Level.FINE,"--VI--List workflowValue ::: List flow ");
                                
                                 int listsize = ((List)workflowValue).size();
                                if (listsize>500){
                                    LOGGER.log(Level.SEVERE, "Max List workflowValue size ::: {0} ",listsize);
                                }
                                if (listsize>50000){
                                    throw new Exception("Multiselect size max limit reached");
                                }
                                  multiOptionVal = new String[listsize];
                                for(int i=0;i<listsize;i++){
                                    // String concatenation turns each element into its text, so a
                                    // null element becomes the text null.
                                    multiOptionVal[i]= ""+((List)workflowValue).get(i);
                                }
                            }
                            
                            
                            if(multiOptionVal!=null){
                                LOGGER.log(Level.FINE,"--VI--List LabelName ::: "+formField.getLabelName());
                                    multiValueTable.put(formField.getLabelName(), multiOptionVal);
                                  
                            }
                                
                            
                            
                        } else if (formField.isInlineSingleSelct()) {
                            // Inline single-select values go into multiValueTable as read, with no
                            // String array conversion, and still reach valueTable below.
                            multiValueTable.put(formField.getLabelName(), value);
                        } else {
                            if (formField.isCompositeField()) {
                                // Composite fields are rebuilt from the record id parsed as a
                                // Long; a non-numeric value throws NumberFormatException. A null
                                // result continues to the next field, which skips valueTable and
                                // the template variable update and leaves any earlier entry for
                                // this label in place.
                                workflowValue = ExecutionUtil.convertEntityToCompositeData(formComp, runTimeApp, Long.valueOf(workflowValue.toString()));
                                if (workflowValue == null) {
                                    continue;
                                }
                            } else if ((formField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME) && (value != null) && ((value instanceof Timestamp) || (value instanceof Date))) {
                                // Date-time values stored in the default time zone are shifted to
                                // the app's time zone, and a java.sql.Date is first turned into a
                                // Timestamp of the same instant.
                                workflowValue = DataTypes.convertTimeZone(value instanceof Timestamp ? (Timestamp) value : new Timestamp(((java.sql.Date) value).getTime()), DataModelConstants.DEFAULTTIMEZONE, appBean.getTimeZone());
                            } else if (formField.isMultiSelectSystemLookupField()) {
                                // Multi-select system lookups become one string built from the
                                // list, and a value that is not a list becomes an empty string.
                                workflowValue = value instanceof List ? DataTypes.listToString((List) value, null, null, null, null, Boolean.valueOf(true), DatatypeFactoryImpl.DATE_TIMEZONE_NULL_DATATYPE_FACTORY, Boolean.valueOf(true)) : "";
                            } else if (ZCFormFieldWrapper.getInstance(formField).isARField()) {
                                // For AR fields the field's own value is kept as read; only the
                                // annotation field's template variable is copied into valueTable,
                                // when one is present.
                                ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(formField);
                                ZCFormField annotationField = fieldMeta.getARAnnotationField();
                                if ((annotationField != null) && fieldMeta.hasARAnnotation()) {
                                    if (workflowTemplateVars.containsKey(annotationField.getLabelName())) {
                                        valueTable.put(annotationField.getLabelName(), workflowTemplateVars.get(annotationField.getLabelName()));
                                    }
                                }
                            } else if (((formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD) || (formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_IMAGE)) && (workflowValue instanceof ArrayList)) {
                                // Multi file and multi image ids are replaced by the nested form's
                                // column value for each current nested entity, as strings in the
                                // order of the entity list.
                                List<Entity> nestedFormEntityList = runTimeApp.getForm(formComp.getNestedFormCompBean().getForm().getFormID()).getEntitySet().getCurrentEntityList((List) workflowValue);
                                String[] fileValues = new String[nestedFormEntityList.size()];
                                for (int index = 0; index < nestedFormEntityList.size(); index++) {
                                    Entity nestedFormEntity = nestedFormEntityList.get(index);
                                    fileValues[index] = nestedFormEntity.getValue(formComp.getNestedFormCompBean().getColumnName()).toString();
                                }
                                workflowValue = fileValues;
                            }
                        }
                        // An empty string goes into valueTable only for a non-unique field; for a
                        // unique field it is left out, though the template variable below is still
                        // set. Any other value is put.
                        if ((!"".equals(workflowValue)) || (("".equals(workflowValue)) && (!formField.isUnique()))) {
                            valueTable.put(formField.getLabelName(), workflowValue);
                        }
                        workflowTemplateVars.put(formField.getLabelName(), workflowValue);
                    } else if (!formField.isSystemField()) {

                        // A non-system field whose column is absent loses its template variable
                        // and any multi-value entry; system fields keep theirs.
                        workflowTemplateVars.remove(labelName);
                        if ((multiValueTable != null) && (multiValueTable.containsKey(labelName))) {
                            multiValueTable.remove(labelName);
                        }
                    }
                }
            }
            resultMap.put("valueTable", valueTable);
            resultMap.put("multiValueTable", multiValueTable);
            resultMap.put("subformdata", subformMap);
            return resultMap;
         } catch (Exception ex) {
            // On any failure the id, label and value of the last field reached are logged, and the
            // exception is rethrown unchanged.
            PackageUtil.nullPointerExceptionLogger(ex, 8);
            LOGGER.log(Level.SEVERE, "Exception in convertEntityToMap ::: formCompID = {0} ::: formCompName = {1} ::: value = {2}", new Object[]{formComponentID, formComponentLabelName, formComponentValue});
            LOGGER.log(Level.SEVERE, "Exception in convertEntityToMap ::: ", ex);
            throw ex;
        }
    }
    
    /**
     * Syncs a subform's DataObject with the runtime entity set for the row ids in value and
     * returns the same DataObject, or a new empty WritableDataObject when oldDO is null. Rows for
     * those ids are updated or added, relation table rows for user and select fields are rebuilt,
     * and group table rows are filled. Rows in oldDO that are missing from value are then either
     * deleted or listed in multiValueTable under the field's link name plus -delugerows.
     */
    private static DataObject getSubFormDO(ZCDelugeField field, Object value, DataObject oldDO,
            RunTimeApp runTimeApp,int actionTypeInt,Hashtable multiValueTable) throws Exception {
        if(oldDO ==null){
            return new WritableDataObject();
        }
        ZCDelugeForm subform = field.getReferencedForm();
        Long subFormID = subform.getFormID();
        EntitySet entitySet = runTimeApp.getApp(subform.getAppID()).getForm(subFormID).getEntitySet();
        // value may be a single Long or a List; any other value leaves pks empty, so every
        // existing row is treated as removed.
        List pks= new ArrayList();
        if(value instanceof Long) {
            pks.add(value);
        }else if(value instanceof List) {
            pks = (ArrayList)value;
        }
        // This starts as every primary key in oldDO's subform table. Each processed id is removed
        // from it, so what remains are the rows that are no longer in value.
        List rowDOPks = new ArrayList();
        Iterator<Row> subFormRowsItr = oldDO.getRows(subform.getTableName());
        while(subFormRowsItr.hasNext()){
           Row subFormRow = subFormRowsItr.next();
           rowDOPks.add(subFormRow.get(subform.getPk()));
        }
        // pkVsHash maps an entity's Long id to the key used in the DataObject, and an id without
        // an entry is used as is. Example: id 42 mapped to holder H removes H from rowDOPks and
        // looks up the row whose primary key equals H.
        Map pkVsHash = entitySet.getPkVsHash();
        for(Object pk:pks){
            // Each pk must be a Long; any other type throws ClassCastException.
            Long pkValue = (Long)pk;
            Object subFormPK = (pkVsHash!= null && pkVsHash.containsKey(pkValue))?pkVsHash.get(pkValue):pk;
            rowDOPks.remove(subFormPK);
            Row subFormRow = oldDO.getRow(subform.getTableName(), new Criteria(new Column(subform.getTableName(), subform.getPk()), subFormPK, 0));
            boolean isNewRow = false;
            // With no existing row, a new Row is created with added and modified time both set to
            // now, and subFormPK is then read from that new Row for the relation rows below.
            if(subFormRow == null){
                subFormRow = new Row(subform.getTableName());
                Timestamp addedTime = new java.sql.Timestamp(System.currentTimeMillis());
                subFormRow.set(DataModelConstants.COLUMN_ADDEDTIME, addedTime);
                subFormRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, addedTime);
                isNewRow = true;
                subFormPK = subFormRow.get(subform.getPk());
            }
            // Nothing is written for an id with no current entity, and a row created for such an
            // id is never added.
            Entity entity = entitySet.getCurrentEntity(pkValue);
            if(entity != null){
                for(ZCDelugeField compBean : subform.getFormFields()){
                    // User, single-select and multi-select fields are keyed in the entity by their
                    // relation table name; every other field is keyed by its column name.
                    String columnName = (!compBean.isMultiSelectUsersField() && !compBean.isSingleSelectComponent() && !compBean.isMultiSelectComponent())?compBean.getColumnName():compBean.getRelTableName();

                    if(entity.hasColumn(columnName)){
                        Object columnValue = entity.getValue(columnName);
                        if(compBean.isMultiSelectUsersField() || compBean.isSingleSelectComponent() || compBean.isMultiSelectComponent()){
                            DataObject relDO = null;
                            ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compBean.getComponentID());
                            Boolean isPositionColNeeded = formField != null
                                    && formField.isLookupField()
                                    && formField.isBidirectionalLookup()
                                    && (formField.getOtherSideComponent().isSubForm())
                                    && (ZCFormFieldWrapper.getSortType(formField.getOtherSideComponent()) == FormConstants.CUSTOM_SORTING);
                            // For a bidirectional lookup whose other side is a custom-sorted
                            // subform, the old relation rows are copied before being deleted, so
                            // POSITION can be carried over for related ids that already had an
                            // old relation row.
                            if (isPositionColNeeded) {
                                relDO = new WritableDataObject(oldDO.getRows(compBean.getRelTableName(), subFormRow));
                            }
                            // All old relation rows of this subform row are deleted and rebuilt
                            // from the entity's current list, so selections that were removed no
                            // longer appear.
                            oldDO.deleteRows(compBean.getRelTableName(), subFormRow);
                            List<Object> listOfObjs = new ArrayList();
                            String relPkColumn = "";
                            // A List value is used as is, a single value that is not empty becomes
                            // a one-element list, and null or an empty string gives no relation
                            // rows.
                            if (columnValue instanceof List) {
                                listOfObjs = (List) columnValue;
                            } else if ((columnValue != null) && (!columnValue.equals(""))) {
                                listOfObjs.add(columnValue);
                            }
                            Iterator<Object> iter = listOfObjs.iterator();
                            while (iter.hasNext()) {
                                // The relation column is the referenced view component for users
                                // fields, the self-lookup relation key for self lookups, and the
                                // referenced view key otherwise. It depends only on the field, so
                                // every row of this field uses the same column.
                                if (compBean.isUsersField()) {
                                    relPkColumn = compBean.getRefNViewComp();
                                } else if (compBean.isSelfLookUp()) {
                                    relPkColumn = compBean.getSelfLookUpRelPK();
                                } else {
                                    relPkColumn = compBean.getRefNViewPK();
                                }
                                // Each element's text must parse as a Long; otherwise
                                // NumberFormatException stops the sync.
                                Long relPKValue = Long.valueOf(iter.next().toString());
                                Row relRow = new Row(compBean.getRelTableName());
                                relRow.set(subform.getPk(), subFormPK);
                                relRow.set(relPkColumn, relPKValue);
                                // POSITION is copied only when the copied old rows hold a row for
                                // this related id; ids with no old row get no POSITION.
                                if (isPositionColNeeded) {
                                    Criteria pkCrit = ZCCriteria.get(new Column(compBean.getRelTableName(), relPkColumn), relPKValue, 0);
                                    Row oldRelRow = relDO.getRow(compBean.getRelTableName(), pkCrit);
                                    if (oldRelRow != null) {
                                        Object position = oldRelRow.get("POSITION");
                                        relRow.set("POSITION", position);
                                    }
                                }
                                oldDO.addRow(relRow);
                            }
                        }else {
                            // For a group field the entity holds a group record id. Its component
                            // values are copied into the group table row that this subform row
                            // already points to, or into a new group table row whose key is then
                            // stored in the subform row.
                            if(compBean.isGroupField()){
                                if(columnValue != null){
                                    Entity groupEntity = runTimeApp.getForm(compBean.getGroupFormId()).getEntitySet().getCurrentEntity((Long)columnValue);
                                    String groupTableName = compBean.getRefNViewTableName();
                                    String groupTablePk = compBean.getRefNViewPK();
                                    // columnValue changes from the entity's group record id to the
                                    // group key stored in the subform row.
                                    columnValue = subFormRow.get(columnName);
                                    Row row;
                                    if(columnValue == null){
                                        row = new Row(groupTableName);
                                        columnValue = row.get(groupTablePk);
                                        oldDO.addRow(row);
                                    }else {
                                        row = oldDO.getRow(groupTableName, ZCCriteria.get(new Column(groupTableName, groupTablePk), columnValue, 0));
                                    }
                                    for(ZCDelugeField groupComponent: compBean.getGroupComponents()){
                                        Object val = groupEntity.getValue(groupComponent.getColumnName());
                                        row.set(groupComponent.getColumnName(), val);
                                    }
                                    // The group row is marked updated for every action type except
                                    // 1.
                                    if(actionTypeInt!=1){
                                        oldDO.updateRow(row);
                                    }
                                }
                                // When the entity's group value is null, the subform column is set
                                // to null.
                                subFormRow.set(columnName, columnValue);
                            }else if(!compBean.isMultiFileComponent()){
                                subFormRow.set(columnName, columnValue);
                            }
                        }
                    }
                }
                // The row is added or marked updated only after all of its columns are set.
                if(isNewRow) {
                    oldDO.addRow(subFormRow);
                }else {
                    oldDO.updateRow(subFormRow);
                }
            }
        }
        if(rowDOPks.size()>0){
            // Inline subforms delete each leftover row together with its relation and group rows.
            if(field.isInlineSubForm()){
                for(Object pkid:rowDOPks){
                    deleteSubFormRows(oldDO,subform,entitySet,pkVsHash,pkid);
                }
            }else{
                List rowDO = new ArrayList();
                for(Object pkid:rowDOPks){
                    // For other subforms, rows whose key is a UniqueValueHolder are deleted here.
                    // Rows with any other key stay in oldDO, and their based ID column value is
                    // added to the -delugerows list.
                    if(pkid instanceof UniqueValueHolder)
                        deleteSubFormRows(oldDO,subform,entitySet,pkVsHash,pkid);
                    else{
                        Row subFormRow = oldDO.getRow(subform.getTableName(),new Criteria(new Column(subform.getTableName(),subform.getPk()),pkid,0));
                        rowDO.add(subFormRow.get(subform.getBasedIDColumn()));
                    }
                }
                // The list is put even when it is empty, and it replaces any earlier list stored
                // under this link name.
                multiValueTable.put(field.getLinkName()+"-delugerows",rowDO);

            }
        }
        return oldDO;
    }

    /**
     * Removes one subform row from oldDO together with the rows that hang off it: relation table
     * rows for single- and multi-select fields, and group table rows for group fields. These are
     * found through the current entity for the row, whose id getPkBasedOnHash recovers from the
     * DataObject key. When no entity exists, only the subform row itself is removed.
     */
    public static void deleteSubFormRows(DataObject oldDO,ZCDelugeForm subform,EntitySet entitySet,Map pkVsHash,Object pkid) throws Exception{
        Row subFormRow = oldDO.getRow(subform.getTableName(),new Criteria(new Column(subform.getTableName(),subform.getPk()),pkid,0));
            Long entityPK = getPkBasedOnHash(pkVsHash,pkid);
            Entity entity = entitySet.getCurrentEntity(entityPK);
            if(entity != null){
                for(ZCDelugeField field : subform.getFormFields()){
                    String columnName = (!field.isSingleSelectComponent() && !field.isMultiSelectComponent())?field.getColumnName():field.getRelTableName();
                    if(entity.hasColumn(columnName)){
                        if(!field.isSingleSelectComponent() && !field.isMultiSelectComponent()) {
                            if(field.isGroupField()){
                                // The group key stored in the subform row picks which group table
                                // rows are deleted.
                                Object groupVal = subFormRow.get(columnName);
                                oldDO.deleteRows(field.getRefNViewTableName(), new Criteria(new Column(field.getRefNViewTableName(), field.getRefNViewPK()), groupVal, 0));
                            }
                        } else {    
                            oldDO.deleteRows(field.getRelTableName(), subFormRow);
                        }
                    }
                }
            }
            // The subform row is removed last, after the rows that reference it.
            oldDO.deleteRow(subFormRow);
    }

    /**
     * Finds, by a linear scan, the first Long key whose value equals obj. With no match or a null
     * map, obj itself is cast to Long, which throws ClassCastException for a key of another type.
     * Example: with {42 -> H}, obj H gives 42 and obj 7 gives 7.
     */
    public static Long getPkBasedOnHash(Map<Long,Object> pkVsHash,Object obj) {
        if(pkVsHash != null){
            for(Long pk:pkVsHash.keySet()){
                if(pkVsHash.get(pk).equals(obj)){
                    return pk;
                }
            }
        }
        return (Long) obj;
    }
    
    /**
     * Returns true as soon as any id in formulaWorkflowIDs is among the workflows that refer to
     * this field; an empty list gives false.
     */
    public static boolean isFieldUsedInFormula(ZCFormField field,List<Long> formulaWorkflowIDs) throws Exception {
        Set<Long> workflowIDs = field.getReferingFileWorkflowIDs();
        for(Long workflowId: formulaWorkflowIDs) {
            if(workflowIDs.contains(workflowId)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Maps each field's component id, as text, to its label name. For lookup fields it also maps
     * parentId.childId to parentLabel.childLabel for every field of the referenced form. Composite
     * components whose label has no dot use the name from WorkflowUtil.getFieldName. Example:
     * lookup 10 labelled Customer, with referenced field 20 labelled Name, adds 10 -> Customer and
     * 10.20 -> Customer.Name.
     */
    public static Map<String,String> getFormCompIdToNameParamMap(ZCForm form) throws Exception {
        Iterator<ZCFormField> formFields = form.getFormFields();
        Map<String,String> formFieldsMap = new HashMap<>();
        while(formFields.hasNext()) {
            ZCFormField formField = formFields.next();
            String formFieldLink = formField.getLabelName();
            if(formField.isCompositeComponent() && !formFieldLink.contains(".")) {
                formFieldLink = WorkflowUtil.getFieldName(formField.getFormComponentId(), formField.getForm());
            }
            formFieldsMap.put(formField.getFormComponentId().toString(), formFieldLink);
            if(formField.isLookupField()) {
                Iterator<ZCFormField> lookupFields = formField.getRefForm().getFormFields();
                while(lookupFields.hasNext()) {
                    ZCFormField lookupField = lookupFields.next();
                    formFieldsMap.put(formField.getFormComponentId() + "." + lookupField.getFormComponentId(), 
                            formField.getLabelName() + "." + lookupField.getLabelName());
                }
            }
        }
        return formFieldsMap;
    }
    
    /**
     * Works in the opposite direction: maps each field's name from WorkflowUtil.getFieldName to a
     * ${id} placeholder, and for lookups maps parentLabel.childLabel to ${parentId.childId}.
     * Example: the same lookup adds Customer.Name -> ${10.20}. When two entries produce the same
     * name, the later one overwrites the earlier.
     */
    public static Map<String,String> getNameToFormCompIdParamMap(ZCForm form) throws Exception {
        Iterator<ZCFormField> formFields = form.getFormFields();
        Map<String,String> formFieldsMap = new HashMap<>();
        while(formFields.hasNext()) {
            ZCFormField formField = formFields.next();
            formFieldsMap.put(WorkflowUtil.getFieldName(formField.getFormComponentId(), form), 
                    "${"+formField.getFormComponentId().toString()+"}");
            if(formField.isLookupField()) {
                Iterator<ZCFormField> lookupFields = formField.getRefForm().getFormFields();
                while(lookupFields.hasNext()) {
                    ZCFormField lookupField = lookupFields.next();
                    formFieldsMap.put(formField.getLabelName() + "." + lookupField.getLabelName(), 
                            "${"+formField.getFormComponentId() + "." + lookupField.getFormComponentId()+"}");
                }
            }
        }
        return formFieldsMap;
    }
}
