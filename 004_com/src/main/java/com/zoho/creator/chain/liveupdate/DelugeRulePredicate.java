/*
 * Decides whether a live-update record meets a stored criteria expression, for use as a
 * commons-collections Predicate. A null expression id lets every record pass. Otherwise the record
 * context supplies the form, application, sharing user and workflow template values. The criteria
 * is then run by one of two engines, chosen by whether feature 548 is enabled. Any exception is
 * logged and the record fails.
 */
package com.zoho.creator.chain.liveupdate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.CriteriaExecutor;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Predicate;

public class DelugeRulePredicate implements Predicate {
    private static Logger logger = Logger.getLogger(DelugeRulePredicate.class.getName());
    private Long criteriaExpId = null;
    private boolean isNewPopulation=false;

    public DelugeRulePredicate(Long criteriaExpId) {
        this.criteriaExpId = criteriaExpId;
    }
    
    public DelugeRulePredicate(Long criteriaFileId,boolean isNewPopulation) {
        this.criteriaExpId = criteriaFileId;
        this.isNewPopulation=isNewPopulation;
    }

    @Override
    public boolean evaluate(Object obj) {
        boolean result = false;
        // With no expression id there is nothing to test, so the record passes without touching
        // the context.
        if (criteriaExpId == null) {
            return true;
        }
        try {
            // Any object other than a FormRecordContext throws ClassCastException here, which the
            // catch turns into false.
            FormRecordContext recordContext = (FormRecordContext)obj;
            LiveUpdateContext mainContext = recordContext.getMainContext();
            ZCForm form = mainContext.getForm();
            ZCApplication zcApp = form.getApplication();
            String sharedByZuid = recordContext.getMainContext().getSharedBy();
            Hashtable workflowTempHash = recordContext.getWorkflowTemplateVars();
            HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
            // With the feature off, the script is generated for the sharing user and evaluated
            // against a copy of the template variables. The sharing user id must parse as a long,
            // or NumberFormatException ends in false.
            if (!FeatureUtil.isFeatureEnabled(548)) {
                CriteriaExecutor critExec = new CriteriaExecutor(form.getApplication().getDateFormat(), systemProps);
                critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
                String criteriaStr = FilePopulationUtil.generateScript(criteriaExpId, Long.parseLong(sharedByZuid), form.getApplicationId());
                result = critExec.evaluateCriteria(criteriaStr, new HashMap(workflowTempHash));
            } else {
                // With the feature on, the criteria is evaluated against the form bean. The
                // referencer gets system properties from the base context rather than from the
                // template hash.
                NView formBean = (NView) BeanCreationUtil.getFormBean(String.valueOf(AppCreatorUtil.getZohoSpaceId()), zcApp.getApplicationLinkName(), form.getFormId(), null, true, false);
                DelugeExecution execution = DelugeExecution.getInstance(AppCreatorUtil.getZohoSpaceId(), zcApp.getApplicationLinkName());
                ExecutionReferencer referencer = execution.getReferencerBasedForm(45, (FormBean) formBean, ExecutionUtil.getSystemPropertiesMap(mainContext.getBaseContext(), zcApp.getApplicationLinkName()), workflowTempHash);
                String criteriaStr = FilePopulationUtil.generateFileContentNew(criteriaExpId, "", true,true);
                result = (Boolean) ExecutionUtil.evaluateBooleanCriteria(formBean, criteriaStr, referencer);
            }
        }  catch (Exception e) {
            // Failures are logged at INFO and swallowed, so result keeps its initial false.
            logger.log(Level.INFO, e.getMessage(), e);
        }
        return result;
    }
}
