package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.query.Table;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings(
        {
            "rawtypes",
            "unchecked"
        })
public class ExecutionUtil {

    private static final Logger LOGGER = Logger.getLogger(ExecutionUtil.class.getName());

    public static Entity convertValuesToEntity(DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean, Long ownerZUID, int actionType, LiveAppData runTimeApp, CreatorDelugeFileSource delugeFileSource) throws Exception {
        String logstring_ = "";
        try {
            Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
            Table entitytable = new Table(formBean.getTableName());
            ZCForm form = BeanCreationUtil.getFormDetails("" + ownerZUID, appBean.getAppLinkName(), formBean.getFormLinkName());
            HashMap<String, FormComponentBean> formComps = formBean.getFormComponents();
            Iterator<String> compNames = formComps.keySet().iterator();
            int rowNo = -1;
            while (compNames.hasNext()) {
                String lableName = compNames.next();
                logstring_ = lableName;
                DelugeFormComponentBean compBean = (DelugeFormComponentBean) formComps.get(lableName);
                ZCFormField formField = form.getFormField(compBean.getComponentID());
                Object value = columnValues.containsKey(lableName) ? columnValues.get(lableName) : ComponentUtil.getColumnDefaultValueForExecution(actionType, formField);
                LOGGER.log(Level.INFO, "convert vals to lableName----{0}-----{1,e}", new Object[]{lableName, value});
                if (lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
                    value = columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
                }
                String columnName = compBean.getColumnName();
                if (columnName != null) {
                    if (DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName() != null) {
                        if (compBean.isSubForm() && (compBean.getLabelName().equals(DataModelConstants.LABEL_ZC_PAYMENT))) {
                            columnName = compBean.getRelTableName();
                            if (value instanceof DataObject) {
                                value = getPaymentDetail("" + ownerZUID, runTimeApp, compBean, (DataObject) value);
                            }
                        } else if (compBean.isSubForm()) {
                            Form_SubForm_Field subFormField = formField.getFormSubFormFieldEntity();
                            int subFormCnt = 1;
                            columnName = compBean.getRelTableName();
                            if (value instanceof DataObject) {
                                HashMap<String, String> subFormRowHash = new HashMap<String, String>();
                                if (columnValues.containsKey("subformrowhash")) {
                                    subFormRowHash = (HashMap) columnValues.get("subformrowhash");
                                }
                                value = getSubFormRelValue(runTimeApp, compBean, value, subFormCnt, subFormField.getDefRows(), actionType, rowNo, subFormRowHash, delugeFileSource);
                            }
                        } else {
                            columnName = compBean.getRelTableName();
                            if ((value != null && (!value.equals("") && !value.equals("-Select-"))) || (value instanceof ArrayList && (!((List) value).isEmpty()))) {
                                Object orginalValue = value;
                                Object workflowValue = new ArrayList();
                                HashMap valueHash = getRelObject(runTimeApp, compBean, value, false, columnValues);
                                if (valueHash != null) {
                                    value = valueHash.get("pks");
                                    workflowValue = valueHash.get("values");
                                } else {
                                    if (compBean.isSingleSelectComponent() && !compBean.isLookup()) {
                                        value = null;
                                        List newList = new ArrayList();
                                        newList.add(orginalValue);
                                        orginalValue = newList;
                                    }
                                }
                                if ((value == null || (value instanceof ArrayList && (((List) value).isEmpty() || ((List) value).size() != ((List) orginalValue).size()))) && !DelugeUtil.isSuccessTypeExecution(actionType) && !compBean.isLookup()) {
                                    //Values not found in the referenced form get new records created there.

                                    List orginalVal = (List) orginalValue;
                                    List workflowValueList = (List) workflowValue;
                                    DelugeFormBean refNView = compBean.getRefNView();
                                    List<Object> pks = new ArrayList<Object>();
                                    long pkVal = 0;
                                    for (int eachInd = 0; eachInd < orginalVal.size(); eachInd++) {
                                        Object actValue = orginalVal.get(eachInd);
                                        if (workflowValueList.contains(actValue)) {
                                            int wfValueIndex = workflowValueList.indexOf(actValue);
                                            pks.add(((List) value).get(wfValueIndex));
                                        } else {
                                            //reference component record creation start
                                            pkVal--;
                                            Row pickListRow = new Row(refNView.getTableName());
                                            pickListRow.set(refNView.getPk(), pkVal);
                                            pickListRow.set(compBean.getColumnName(), orginalVal.get(eachInd));
                                            Entity refEntity = Util.convertRowToEntity(pickListRow, refNView.getPk());
                                            pks.add(refEntity.getValue(refNView.getPk()));
                                            addEntityToForm(compBean, refEntity, runTimeApp, true, true, false);
                                            //reference component record creation end
                                        }
                                    }
                                    value = ((compBean.isSingleSelectComponent() && !compBean.isLookup()) && (!pks.isEmpty()) ? pks.get(0) : pks);
                                }
                            }//an empty string for a multi-select lookup becomes an empty list
                            else if (compBean.isLookup() && compBean.isMultiSelectComponent() && "".equals(value)) {
                                value = new ArrayList();
                            }
                        }
                    }

                    if (compBean.getComponentType().intValue() == 29) {
                        if (columnValues.containsKey(columnName)) {
                            value = columnValues.get(columnName);
                        } else if (columnValues.containsKey("othersVal" + compBean.getComponentID())) {
                            value = columnValues.get("othersVal" + compBean.getComponentID());
                        }
                    }
                    if (compBean.isMultiSelectUsersField()) {
                        if (value != null) {
                            if (value instanceof String[]) {
                                value = new ArrayList(Arrays.asList((String[]) value));
                            } else if (!(value instanceof ArrayList)) {
                                String[] userNames = ((String) value).trim().equals("") ? new String[0] : ((String) value).trim().split(",");
                                value = new ArrayList(Arrays.asList(userNames));
                            }
                        } else {
                            value = new ArrayList();
                        }
                    }
                    if (compBean.isGroupField()) {
                        Long pkValue = null;
                        if (value instanceof Long) {
                            LOGGER.log(Level.SEVERE, "LONG VAL----{0}---{1,e}----{2}", new Object[]{columnName, value, actionType});
                        }
                        if (value != null) {
                            CompositeData compositeData = (CompositeData) value;
                            if (!compositeData.isValEmpty()) {
                                String tableName = compBean.getRefNViewTableName();
                                Table table = new Table(tableName);
                                HashMap compositeMap = compositeData.getRecordMap();
                                Entity groupEntity = new Entity(tableName, compBean.getRefNViewPK());
                                if (compositeMap.get("recID") == null || compositeMap.get("recID").toString().isEmpty() || "null".equalsIgnoreCase(compositeMap.get("recID").toString())) {
                                    //No record id given: a temporary pk is used
                                    pkValue = getNextTemporaryPK(runTimeApp, compBean);
                                } else {
                                    pkValue = Long.valueOf((String)compositeMap.get("recID"));//the given record id is used as pk
                                }
                                groupEntity.addColumn(Util.convertToColumnValObj(table, getTablePK(tableName), pkValue));
                                for (FormComponentBean groupComponent : compBean.getGroupComponents()) {
                                    groupEntity.addColumn(Util.convertToColumnValObj(table, groupComponent.getColumnName(), compositeMap.get(groupComponent.getLabelName())));
                                }
                                Long formID = compBean.getGroupFormId();
                                boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionType);
                                if (runTimeApp.containsForm(formID)) {
                                    EntitySet existingEntitySet = runTimeApp.getForm(formID).getEntitySet();
                                    if (existingEntitySet.isTemporaryPK(pkValue)) {
                                        existingEntitySet.addCurrentEntity(groupEntity, false);
                                    } else {
                                        existingEntitySet.addEntity(groupEntity);
                                        existingEntitySet.addCurrentEntity(groupEntity, isDualRecordInvolvedAction);
                                    }
                                } else {
                                    EntitySet groupEntitySet = EntitySet.getInstance();
                                    groupEntitySet.addEntity(groupEntity);
                                    groupEntitySet.addCurrentEntity(groupEntity, isDualRecordInvolvedAction);
                                    LiveFormData runTimeForm = LiveFormData.getInstance(formID, tableName, groupEntitySet);
                                    runTimeApp.addForm(runTimeForm);
                                }
                            }
                        }
                        entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, pkValue));
                    } else if (compBean.isSingleFileComponent()) {
                        int compType = compBean.getComponentType();
                        value = DelugeUtil.getProperFilePath(value, delugeFileSource, compType, false);
                        entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, value));
                    } else if (compBean.isMultiFileComponent()) {
                        List<Long> pkList = new ArrayList<Long>();
                        if (((String[]) value).length > 0) {
                            DelugeFormBean nestedNView = (DelugeFormBean) compBean.getNestedFormCompBean().getFormBean();
                            Table nestedFormTable = new Table(nestedNView.getTableName());
                            EntitySet nestedFormEntitySet = EntitySet.getInstance();
                            boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionType);
                            for (String fileValue : (String[]) value) {
                                Long pk = getNextTemporaryPK(runTimeApp, compBean);
                                Entity nestedFormEntity = new Entity(nestedNView.getTableName(), nestedNView.getPk());
                                nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, compBean.getNestedFormCompBean().getColumnName(), fileValue));
                                nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, nestedNView.getPk(), pk));
                                nestedFormEntity.setPK(pk);
                                pkList.add(pk);
                                nestedFormEntitySet.addEntity(nestedFormEntity);
                                nestedFormEntitySet.addCurrentEntity(nestedFormEntity, isDualRecordInvolvedAction);
                            }
                            LiveFormData runTimeForm = LiveFormData.getInstance(nestedNView.getFormID(), nestedNView.getTableName(), nestedFormEntitySet);
                            runTimeApp.addForm(runTimeForm);
                        }
                        entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, pkList));
                    } else {
                        if ((columnName.equals(formBean.getBasedIDColumn()) && value != null) || (!columnName.equals(formBean.getBasedIDColumn()))) {
                            NViewComponent nviewcomp = formBean.getNViewCompDetail(compBean.getLabelName());
                            if (nviewcomp.isLookup() && nviewcomp.getRefNView() != null) {
                                nviewcomp.getRefNView().loadNViewCompDetails();
                                nviewcomp = nviewcomp.getRefNView().getNViewCompDetail(nviewcomp.getRefNViewComp());
                            }
                            if (nviewcomp != null && nviewcomp.isDateTimeComponent() && value!=null && (value instanceof java.sql.Timestamp || value instanceof java.util.Date)) {
                                //date-time values are converted from the form's time zone to the default time zone
                                value = DataTypes.convertTimeZone((value instanceof java.sql.Timestamp ? (java.sql.Timestamp) value : new java.sql.Timestamp(((java.util.Date) value).getTime())), nviewcomp.getNView().getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
                            }
                            entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, value));
                        }
                    }
                }
            }
            if (DelugeUtil.isSubFormRowAction(actionType)) {
                entity.addColumn(Util.convertToColumnValObj(entitytable, "rowNo", columnValues.get("rowNo")));

            }
            if (!formBean.isStatelessForm() && columnValues.containsKey(formBean.getPk())) {//the pk column is added only for forms that are not stateless
                entity.addColumn(Util.convertToColumnValObj(entitytable, formBean.getPk(), columnValues.get(formBean.getPk())));
            }
            return entity;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "error thrown {0}.", logstring_);
            LOGGER.log(Level.SEVERE, "Exception captured ::::", ex);
            throw ex;
        }
    }

    public static String generateJs(Map<String, Object> clientAction, Map<String, Object> formDetails) {
        String functionName = (String) clientAction.get("FUNCTION_NAME");
        String qu = "\"";
        String squ = "'";
        String comma = ",";
        boolean isSubform = clientAction.containsKey("IS_SUBFORM") ? (Boolean) clientAction.get("IS_SUBFORM") : false;//check if it is on subfields
        Object value = clientAction.getOrDefault("fieldValue", null);
        String formLinkName = clientAction.containsKey("formName") ? (String) clientAction.get("formName") : "";
        String fieldLinkName = clientAction.containsKey("fieldName") ? (String) clientAction.get("fieldName") : "";
        String subformField = clientAction.containsKey("subFormName") ? (String) clientAction.get("subFormName") : "";
        String rowCnt = isSubform && formDetails != null ? (String) formDetails.get("rowCnt") : null;
        if (functionName == null) {
            return "";
        }
        boolean encodeForScript = !ApiUtil.isV1Api() && (AuthUtil.variables.get() == null || !AuthUtil.variables.get().isV2Api());
        String textValue = String.valueOf(value);
        if (encodeForScript) {
            formLinkName = IAMEncoder.encodeJavaScript(formLinkName);
            fieldLinkName = IAMEncoder.encodeJavaScript(fieldLinkName);
            subformField = IAMEncoder.encodeJavaScript(subformField);
            rowCnt = rowCnt != null ? IAMEncoder.encodeJavaScript(rowCnt) : null;
            textValue = IAMEncoder.encodeJavaScript(textValue);
        }
        switch (functionName) {
            case ("hide"):
                if (isSubform) {
                    return "subFormFieldJSTask(10," + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null," + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                } else {
                    return "hideComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
                }
            case ("show"):
                if (isSubform) {
                    return "subFormFieldJSTask(11," + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null, " + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                } else {
                    return "showComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
                }
            case ("enable"):
                if (isSubform) {
                    return "subFormFieldJSTask(14," + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null ," + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                } else {
                    return "enableComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
                }
            case ("disable"):
                if (isSubform) {
                    return "subFormFieldJSTask(15, " + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + qu + comma + " null, " + qu + fieldLinkName + qu + ", 10, 99, recType);\n";
                } else {
                    return "disableComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
                }
            case ("select"):
                return "selectValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + value + ", recType);\n";
            case ("deselect"):
                return "deSelectValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + value + ",recType);\n";
            case ("selectall"):
                return "selectAllValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
            case ("deselectall"):
                return "deSelectAllValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
            case ("clear"):
                if (isSubform) {
                    return "subFormFieldJSTask(9," + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + qu + comma + " null, " + qu + subformField + qu + ", 29, 99, recType);\n";
                } else {
                    return "clearComponent(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + ", recType);\n";
                }
            case ("add"):
                return "addValueToTheFieldElem(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + textValue + qu + ",recType);\n";
            case ("append"):
                if (isSubform) {
                    return "subFormFieldJSTask(1005, " + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + textValue + qu + comma + qu + rowCnt + qu + comma + qu + fieldLinkName + qu + ", 29, 99, recType);\n";
                } else {
                    return "addValueToTheFieldElem(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + textValue + qu + ",recType);\n";
                }
            case ("alert"):
                return "jsalert(" + qu + textValue + qu + ");\n";
            case ("setvariable"):
                if (isSubform) {
                    return "subFormFieldJSTask(12, " + qu + formLinkName + qu + comma + qu + subformField + qu + comma + qu + textValue + qu + comma + qu + rowCnt + qu + comma + qu + fieldLinkName + qu + ", 1, 99, recType);";
                } else {
                    return "setValue(" + qu + formLinkName + qu + comma + qu + fieldLinkName + qu + comma + qu + textValue + qu + ", recType);\n";
                }
            case ("reload"):
                return "reloadForm(" + qu + formLinkName + qu + ", recType);\n";
            case "openUrl":
                String urlString = (String) clientAction.get("urlString");
                String windowType = (String) clientAction.get("windowType");
                String param = (String) clientAction.get("windowSpecificArgument");
                if (encodeForScript) {
                    urlString = IAMEncoder.encodeJavaScript(urlString);
                    windowType = IAMEncoder.encodeJavaScript(windowType);
                    param = IAMEncoder.encodeJavaScript(param);
                }
                return "openWindowTask(" + squ + urlString + squ + comma + squ + windowType + squ + comma + squ + param + squ + ");";
            default:
                return null;
        }
    }

    public static void updateExecutionLimit(DelugeSystemProps sysProp) throws Exception {
        ExecutionLimit limit = new ExecutionLimit();
        sysProp.setExecutionLimit(limit);
    }
}
