/*
 * Tests whether a workflow's criteria expression holds for a record, accepting either a
 * WorkflowContext or a FormRecordContext that wraps one. A null expression id passes. Otherwise
 * the workflow's value map is copied, and the criteria runs on one of two engines depending on
 * feature 548. One engine is CriteriaExecutor, after date and date-time strings become timestamps
 * and blank values become column defaults. The other is Deluge execution against the form bean.
 * Failures are logged at SEVERE and give false.
 */
package com.zoho.creator.chain.liveupdate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.CriteriaExecutor;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.workengine.parser.symbolTable.NView;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

public class WorkflowPredicate implements Predicate {
    private static Logger logger = Logger.getLogger(DelugeRulePredicate.class.getName());
    private Long criteriaExpId = null;
    private final ZCWorkflows workflow;

    public WorkflowPredicate(Long criteriaExpId, ZCWorkflows workflow) {
        this.criteriaExpId = criteriaExpId;
        this.workflow = workflow;
    }

    @Override
    public boolean evaluate(Object context) {
        boolean result = false;
        if (criteriaExpId == null) {
            return true;
        }
        try {
            WorkflowContext workflowContext = null;
            ZCApplication zcApp = workflow.getApplication();
            // If the context is neither type, workflowContext stays null and the next step throws
            // NullPointerException, caught below as false.
            if (context instanceof WorkflowContext) {
                workflowContext = (WorkflowContext) context;
            }
            else if (context instanceof FormRecordContext) {
                FormRecordContext formRecordContext = (FormRecordContext) context;
                workflowContext = formRecordContext.getWorkflowContext();
            }
            // Working on a copy lets the conversions below replace values without changing the
            // context's own map.
            HashMap<String, Object> valueMap = new HashMap(workflowContext.getValueMap());
            if (!FeatureUtil.isFeatureEnabled(548)) {
                String criteriaStr = FilePopulationUtil.generateScript(criteriaExpId, AppCreatorUtil.getZohoSpaceId(), workflow.getAppId());
                CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat(), valueMap);
                critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
                // Conversion needs field types from the form, so without a form the raw values are
                // evaluated as they are.
                if(workflowContext.getForm() != null) {
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(zcApp.getDateFormat());
                    // The date-time pattern is the app date format with a time suffix; for example
                    // "dd/MM/yyyy" becomes "dd/MM/yyyy HH:mm:ss".
                    SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(zcApp.getDateFormat()+" HH:mm:ss");
                    CriteriaObject cObj = new CriteriaObject(criteriaStr, workflowContext.getForm(), zcApp.getDateFormat(),zcApp.getTimeZone());
                    // Only fields that the criteria refers to are converted; other entries in the
                    // map are left alone.
                    Iterator i = cObj.getCriteriaComponentList().iterator();
                    while (i.hasNext()) {
                        String comp = (String) i.next();
                        ZCFormField field = workflowContext.getForm().getFormField(comp);
                        // Only non-empty strings are parsed; a value that does not match the
                        // pattern throws ParseException and the whole evaluation returns false.
                        if (valueMap.get(comp) instanceof String && StringUtils.isNotEmpty((String) valueMap.get(comp))) {
                            // 10: date field, 22: date-time field
                            if (field.getComponentType().getIntValue() == 10) {
                                String dateValue = (String) valueMap.get(comp);
                                Date date = dateFormatter.parse(dateValue);
                                Timestamp time = new Timestamp(date.getTime());
                                valueMap.put(comp, time);
                            } else if (field.getComponentType().getIntValue() == 22) {
                                String dateValue = (String) valueMap.get(comp);
                                Date date = dateTimeFormatter.parse(dateValue);
                                Timestamp time = new Timestamp(date.getTime());
                                valueMap.put(comp, time);
                            }
                        }
                        // This runs after the date conversion, so it replaces only values that are
                        // still empty strings with the field's default for execution.
                        if ("".equals(valueMap.get(comp))) {
                            valueMap.put(comp, ComponentUtil.getColumnDefaultValueForExecution(field));
                        }
                    }

                }
                result = critExec.evaluateCriteria(criteriaStr, valueMap);
            } else {
                // The form bean is looked up by the workflow context's form id, and the referencer
                // gets that context's template hash.
                NView formBean = (NView) BeanCreationUtil.getFormBean(String.valueOf(AppCreatorUtil.getZohoSpaceId()), zcApp.getApplicationLinkName(), workflowContext.getFormId(), true, false);
                DelugeExecution execution = DelugeExecution.getInstance(AppCreatorUtil.getZohoSpaceId(), zcApp.getApplicationLinkName());
                ExecutionReferencer referencer = execution.getReferencerBasedForm(45, (FormBean) formBean, ExecutionUtil.getSystemPropertiesMap(workflowContext.getBaseContext(), zcApp.getApplicationLinkName()), workflowContext.getworkflowTempHash());
                String criteriaStr = FilePopulationUtil.generateFileContentNew(criteriaExpId, "", true,true);
                result = (Boolean) ExecutionUtil.evaluateBooleanCriteria(formBean, criteriaStr, referencer);
            }
        } catch (Exception e) {
            // Any failure, including parse errors above, is logged at SEVERE and leaves result
            // false.
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return result;
    }

}
