/*
 * Decides whether a stored criteria expression holds for one record in a live-update chain. It
 * builds the criteria script from the expression id, the sharing user's id and the application id,
 * then runs it against the record's workflow template variables using the application's date
 * format. A null id makes every record match. Any failure in the casts, the lookup or the
 * execution is logged at INFO and counts as no match.
 */
package com.zoho.creator.chain.liveupdate;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.CriteriaExecutor;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Predicate;

public class DelugeRulePredicate implements Predicate {
	
	private static Logger logger = Logger.getLogger(DelugeRulePredicate.class.getName()); 
	
    /**
     * Id used to generate the criteria script; null turns evaluate into an unconditional match.
     */
    private Long criteriaExpId;
    
	private boolean isNewPopulation = false;
    public DelugeRulePredicate(Long criteriaExpId) {
        this.criteriaExpId = criteriaExpId;
    }
    
    /**
     * Stores the given id in the same field the one-argument constructor uses and also records the
     * population flag.
     */
    public DelugeRulePredicate(Long criteriaFileId,boolean isNewPopulation) {
        this.criteriaExpId = criteriaFileId;
        this.isNewPopulation = isNewPopulation;
    }

    public boolean evaluate(Object obj) {
    	boolean result = false;
        if (criteriaExpId == null) {
            return true;
        }
        try {           
           // A context of any other type throws ClassCastException here, and the catch below turns
           // that into false.
           FormRecordContext recordContext = (FormRecordContext) obj;
           LiveUpdateContext mainContext = recordContext.getMainContext();        
           ZCForm form = mainContext.getForm();
           String sharedByZuid = recordContext.getMainContext().getSharedBy();
           Hashtable workflowTempHash = recordContext.getWorkflowTemplateVars();
		   HashMap<String,Object> systemProps = ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
		   CriteriaExecutor critExec = new CriteriaExecutor(form.getApplication().getDateFormat(),systemProps);
		   // The shared-by value must be a numeric string: null or non-digit text makes parseLong
		   // throw, and the record is then treated as not matching.
		   String criteriaStr = FilePopulationUtil.generateScript(criteriaExpId, Long.valueOf(Long.parseLong(sharedByZuid)), form.getApplicationId());
            // The record's own hashtable is copied into a fresh HashMap, so nothing the executor
            // puts into the map reaches the record's table.
            result = critExec.evaluateCriteria(criteriaStr,new HashMap<>(workflowTempHash));
        } catch (Exception e) {
			logger.log(Level.INFO,e.getMessage(),e);
        }  
        
        return result;
    }
    
}
