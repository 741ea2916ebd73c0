/*
 * Hands out sequence numbers for workflows, approvals and blueprints, counted within a scope such
 * as a form. Each public generateSeqNo overload picks its source from the flag set in getInstance:
 * in-memory counters that count the calls made on this instance, or a count query whose stored row
 * count plus one is the result. The in-memory workflow counters are nested by type, form link
 * name, event, sub event and component, while the query path filters rows by application, type,
 * form and the matching event or component table. Counters live in instance fields, so numbers
 * from the in-memory path only run on from each other when every bean of one run goes through the
 * same instance.
 */
package com.zoho.creator.edit.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkflowSeqGenerator {
	private static final Logger LOGGER = Logger.getLogger(WorkflowSeqGenerator.class.getName());
	
	/**
	 * Keyed by workflow type; for type 4 the value is an Integer counter, for other types a nested
	 * map, so the casts in generateSeqNoFromHolder depend on the type key.
	 */
	private Map<Object,Object> workflowSeqHolder = new HashMap<Object,Object>();
	/**
	 * Last number issued per approval form link name.
	 */
	private Map<Object,Object> approvalSeqlHolder = new HashMap<Object,Object>();
	/**
	 * Last number issued per blueprint form link name.
	 */
	private Map<String,Integer> blueprintSeqlHolder = new HashMap<String,Integer>();
	/**
	 * Chooses the in-memory counters when true and the database count when false; set only in
	 * getInstance.
	 */
	private boolean isImportDS = false;
	
	/**
	 * Overwritten by every call of any overload and also used as the working counter inside the
	 * holder methods.
	 */
	private Integer seqNo = 0;
	
	/**
	 * Each call builds a fresh instance with empty counters; isFromDS must not be null because it
	 * is unboxed into the boolean field.
	 */
	public static WorkflowSeqGenerator getInstance(Boolean isFromDS) throws Exception {
		WorkflowSeqGenerator seqGenerator = new WorkflowSeqGenerator();
		seqGenerator.isImportDS = isFromDS;
		return seqGenerator;
	}
	
	/**
	 * On the in-memory path the first bean of a scope gets 1, the next 2; on the database path the
	 * result comes from executeRelationQuery.
	 */
	public Integer generateSeqNo(AppWorkflowBean workflowBean) throws Exception {
		if (isImportDS) {
			seqNo = generateSeqNoFromHolder(workflowBean);
		} else {
			seqNo = generateSeqNoFromDB(workflowBean);
		}
		return seqNo;
	}

	public Integer generateSeqNo(ApprovalBean approvalBean) throws Exception {
		if (isImportDS) {
			seqNo = generateSeqNoFromHolder(approvalBean);
		} else {
			seqNo = generateSeqNoFromDB(approvalBean);
		}
		return seqNo;
	}
	
	
	public Integer generateSeqNo(BlueprintBean blueprintBean) throws Exception {
		if (isImportDS) {
			seqNo = generateSeqNoFromHolder(blueprintBean);
		} else {
			seqNo = generateSeqNoFromDB(blueprintBean);
		}
		return seqNo;
	}
	
	// Sequence numbers are kept per type, then per form, event, sub event and component
	private Integer generateSeqNoFromHolder(AppWorkflowBean workflowBean) {
		int wfType = workflowBean.getType();
		
		// Type 4 keeps one counter for the whole type, ignoring form and event.
		if (workflowBean.getType() == 4) {
			seqNo = (workflowSeqHolder.containsKey(wfType))? (Integer)workflowSeqHolder.get(wfType) : 0;	
			workflowSeqHolder.put(wfType, ++seqNo);
		} else {
			// The nested map is created on first use and stored back under the type at the end of
			// this branch.
			Map<Object,Object> seqMap = (Map<Object,Object>) workflowSeqHolder.get(wfType);
			if (seqMap == null) {
				seqMap = new HashMap<Object,Object>();
			}
			
			String formLinkName = workflowBean.getFormLinkName();

			if (workflowBean.getType() == 1 || workflowBean.getType() == 6) {
				
				// Types 1 and 6 must be FormWorkflowBean instances or this cast fails.
				FormWorkflowBean formWorkflowBean = (FormWorkflowBean) workflowBean;
				Map<Object,Object> formGroup = (Map<Object,Object>) seqMap.get(formLinkName);
				if (formGroup == null) {
					formGroup = new HashMap<Object,Object>();
				}
				
				// Exactly one execute-on entry gives that entry as the key; zero or several
				// entries share key 4, so entries [2] map to 2 and [1, 2] map to 4.
				int evenType	 = (formWorkflowBean.getExecuteon().size() == 1) ? (Integer) formWorkflowBean.getExecuteon().get(0) : 4;
				
				Map<Object,Object> eventGroup = (Map<Object,Object>) formGroup.get(evenType);
				if (eventGroup == null) {
					eventGroup = new HashMap<Object,Object>();
				}
				
				// Beans that are not on the new script version are all counted under sub event 0.
				int subEvent	 = (formWorkflowBean.isNewScriptVersion()) ? formWorkflowBean.getSubEventType() : 0;
				
				// Without a field, subform field or button, the counter sits directly in the event
				// group under the sub event key.
				if (formWorkflowBean.getFormCompLinkName() == null && formWorkflowBean.getSubFormCompLinkName() == null && formWorkflowBean.getBtnLinkName() == null) {

					seqNo = (eventGroup.containsKey(subEvent))? (Integer)eventGroup.get(subEvent) : 0;
					
					eventGroup.put(subEvent, ++seqNo);
				} else {
					Map<Object,Object> subEventGroup = (Map<Object,Object>) eventGroup.get(subEvent);
					if (subEventGroup == null) {
						subEventGroup = new HashMap<Object,Object>();
					}
					
					// A button link name takes priority; otherwise the field link name is used,
					// with the subform field appended after a dot, so "items" and "qty" become
					// "items.qty".
					String formComp							= "";
					if (formWorkflowBean.getBtnLinkName() != null) {
						formComp							= 	formWorkflowBean.getBtnLinkName();
					} else {
						formComp							= 	formWorkflowBean.getFormCompLinkName();
						if (formWorkflowBean.getSubFormCompLinkName() != null) {
							formComp						=	formComp+"."+formWorkflowBean.getSubFormCompLinkName();
						}
					}
					
					seqNo = (subEventGroup.containsKey(formComp))? (Integer)subEventGroup.get(formComp) : 0;
					
					subEventGroup.put(formComp, ++seqNo);

					eventGroup.put(subEvent, subEventGroup);
				} 
				// Newly created inner maps are only kept because each level is written back into
				// its parent here.
				formGroup.put(evenType, eventGroup);
				 seqMap.put(formLinkName, formGroup);
			} else {
				// Other types count per form link name only.
				seqNo = (seqMap.containsKey(formLinkName))? (Integer)seqMap.get(formLinkName) : 0;
				seqMap.put(formLinkName, ++seqNo);
			}
			workflowSeqHolder.put(wfType, seqMap);
		}
		return seqNo;
	}
	
	private Integer generateSeqNoFromHolder(ApprovalBean approvalBean) {
		// Two approvals on the same form link name get 1 and then 2.
		seqNo   = (approvalSeqlHolder.containsKey(approvalBean.getFormLinkName()))? (Integer) approvalSeqlHolder.get(approvalBean.getFormLinkName()) : 0;
		approvalSeqlHolder.put(approvalBean.getFormLinkName(), ++seqNo);
		return seqNo;
	}
	
	private Integer generateSeqNoFromHolder(BlueprintBean blueprintBean) {
		// Same per-form counting as approvals, kept in a separate map.
		seqNo   = (blueprintSeqlHolder.containsKey(blueprintBean.getFormLinkName()))? blueprintSeqlHolder.get(blueprintBean.getFormLinkName()) : 0;
		blueprintSeqlHolder.put(blueprintBean.getFormLinkName(), ++seqNo);
		return seqNo;
	}
	
	
	private Integer generateSeqNoFromDB(AppWorkflowBean workflowBean) throws Exception {
		
		// Counts existing workflows of the bean's application and type; the count becomes the next
		// number in executeRelationQuery.
		SelectQuery query = new SelectQueryImpl( (Table) new Table( "App_Workflows" ));
		query.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID").count());
		Criteria cri		= ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), workflowBean.getApplicationID(), 0);
		cri					= cri.and(ZCCriteria.get(new Column("App_Workflows", "TYPE"), workflowBean.getType(), 0));
		
		// Type 3 is counted through the form events table with FORM_ID fixed to 0.
		if (workflowBean.getType() == 3) {
						
			query.addJoin  (new Join("App_Workflows", "App_Workflow_Form_Events", new String[] { "WORKFLOW_ID" },new String[] { "WORKFLOW_ID" }, 2));
			cri				= cri.and(ZCCriteria.get(new Column("App_Workflow_Form_Events", "FORM_ID"), 0L, 0));
		} else if (workflowBean.getType() != 4) {
			FormWorkflowBean formWorkflowBean	= (FormWorkflowBean) workflowBean; 
			query.addJoin  (new Join("App_Workflows", "App_Workflow_Events", new String[] { "WORKFLOW_ID" },new String[] { "WORKFLOW_ID" }, 2));
			cri			= cri.and (ZCCriteria.get(new Column("App_Workflow_Events", "FORM_ID"), formWorkflowBean.getFormID(), 0));
			// The event filter reads the first execute-on entry, so that list must not be empty;
			// exactly one component table is then joined, checked in the order subform field,
			// field, button, form.
			if (formWorkflowBean.isNewScriptVersion()) {
				cri			= cri.and ( ZCCriteria.get(new Column("App_Workflow_Events", "EVENT_TYPE"), formWorkflowBean.getExecuteon().get(0), 0));
				if (formWorkflowBean.getSubFormCompID() != null) {
					query.addJoin  (new Join("App_Workflows", "SubFormField_Workflows", new String[] { "WORKFLOW_ID" },new String[] { "WORKFLOW_ID" }, 2));
					cri			= cri.and (ZCCriteria.get(new Column("SubFormField_Workflows", "EVENT_TYPE"), formWorkflowBean.getSubEventType(), 0));
					cri			= cri.and (ZCCriteria.get(new Column("SubFormField_Workflows", "FORM_COMPONENT_ID"), formWorkflowBean.getFormCompID(), 0));
					cri			= cri.and (ZCCriteria.get(new Column("SubFormField_Workflows", "SUB_FORM_COMPONENT_ID"), formWorkflowBean.getSubFormCompID(), 0));
				} else if (formWorkflowBean.getFormCompID() != null) {
					query.addJoin  (new Join("App_Workflows", "FormField_Workflows", new String[] { "WORKFLOW_ID" },new String[] { "WORKFLOW_ID" }, 2));
					cri			= cri.and (ZCCriteria.get(new Column("FormField_Workflows", "EVENT_TYPE"), formWorkflowBean.getSubEventType(), 0));
					cri			= cri.and (ZCCriteria.get(new Column("FormField_Workflows", "FORM_COMPONENT_ID"), formWorkflowBean.getFormCompID(), 0));
				} else if (formWorkflowBean.getButtonID() != null) {
					query.addJoin  (new Join("App_Workflows", "Form_Button_Workflow", new String[] { "WORKFLOW_ID" },new String[] { "WORKFLOW_ID" }, 2));
					cri			= cri.and (ZCCriteria.get(new Column("Form_Button_Workflow", "BUTTON_ID"), formWorkflowBean.getButtonID(), 0));
				} else {
					// With no field or button, counts the form-level workflows of the same sub
					// event and form.
					query.addJoin  (new Join("App_Workflows", "Form_Workflows", new String[] { "WORKFLOW_ID" },new String[] { "WORKFLOW_ID" }, 2));
					cri			= cri.and (ZCCriteria.get(new Column("Form_Workflows", "EVENT_TYPE"), formWorkflowBean.getSubEventType(), 0));
					cri			= cri.and (ZCCriteria.get(new Column("Form_Workflows", "FORM_ID"), formWorkflowBean.getFormID(), 0));
				}
				} 
		} 
		query.setCriteria(cri);
		return executeRelationQuery(query);
	}
	
	/**
	 * Approvals are counted per form ID.
	 */
	private Integer generateSeqNoFromDB(ApprovalBean approvalBean) throws Exception {
		
		SelectQuery query = new SelectQueryImpl( (Table) new Table( "Approval" ));
		query.addSelectColumn(new Column("Approval", "APPROVAL_ID").count());
		query.setCriteria(ZCCriteria.get(new Column("Approval", "FORM_ID"), approvalBean.getFormID(), 0));
		return executeRelationQuery(query);
	}
	
	/**
	 * The blueprint's form bean must be present to supply the form ID.
	 */
	private Integer generateSeqNoFromDB(BlueprintBean blueprintBean) throws Exception {
		
		SelectQuery query = new SelectQueryImpl( (Table) new Table( "Blueprint" ));
		query.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID").count());
		query.setCriteria(ZCCriteria.get(new Column("Blueprint", "FORM_ID"), blueprintBean.getFormBean().getFormID(), 0));
		return executeRelationQuery(query);
	}
	
	// Returns the counted rows plus one as the next sequence number
	private static Integer executeRelationQuery(SelectQuery query) throws Exception {
		int size 				= 0;
		Connection conn			= null;
		DataSet dataSet			= null;
		try {
			conn 		= RelationalAPI.getInstance().getConnection();
			dataSet			= RelationalAPI.getInstance ().executeQuery (query, conn);
			// The count is read from the first column of the first row; if no row comes back, size
			// stays 0 and the result is 1.
			if (dataSet.next()) {
				size = (Integer) dataSet.getValue(1);
			}
			// A count of 3 gives 4, while a count of -1 gives 0.
			size = (size != -1) ? size+1 : 0;
		} catch (Exception ex) {
			// Failures are logged and rethrown, so the caller gets no number.
			LOGGER.log(Level.SEVERE, "Exception in sequence number generation of workflow", ex);
			throw ex;
		} finally {
			// Errors while closing are only logged, so a count already read is still returned.
			try {
				if (conn != null) {
					conn.close();
				}
				if (dataSet != null) {
					dataSet.close();
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception",ex);
			}
		}
		return size;
	}
}
