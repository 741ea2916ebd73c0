/*
 * Static helpers that keep a form's approval processes in the database. They store approvers, step
 * buttons and step tasks in Unique_Resources, Approver, Approval_Step_Action and
 * Approval_Step_Action_Task. They reorder approvals and steps, and they move or suspend pending
 * requests in the per-form live tables A_<formId> and AH_<formId> when steps or approvals are
 * removed. Steps are chained through NEXT_STEP_ID on each step's approve action, so inserting,
 * reordering or deleting a step also rewrites those links. Other methods build listing maps of
 * approvals and workflows for display, create default approve and deny email workflows, and look
 * up approvals by link name or task id. Several methods take ZCApproval or ZCForm metadata read
 * before their own writes, and use it to decide what to update.
 */
package com.zoho.creator.approval;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.approval.ApprovalModifiedData;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Record_Layout_Component;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.installation.postProcess.ApprovalPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.ApprovalPostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods, and its only state is the logger, so each call works directly against
 * persistence and the metadata objects passed in.
 */
public class ApprovalUtil
{
	private static final Logger LOGGER=Logger.getLogger(ApprovalUtil.class.getName());
	/**
	 * Scans the existing approvals and returns one more than the highest number found in names of
	 * the Untitled_Approval_<n> kind, or 1 when there is none. For example, Untitled_Approval_2
	 * and Untitled_Approval_5 give 6.
	 */
	public static int getUntitledLinkNameCount(Iterator<Approval> iter)
	{
		int unititledLinkNameCount=1;
		int currentCount=0;
		
		while (iter.hasNext()) 
		{
			Approval row=iter.next();
			
			// The pattern needs at least one digit after the prefix. Names without one, such as
			// Untitled_Approval_x, are ignored and never reach parseInt.
			if(row.getApprovalLinkName().matches("Untitled_Approval_(.*[0-9].*)"))
			{
				// Every non-digit is stripped and the remaining digits are joined, so a name with
				// a suffix like 1a2 counts as 12. A digit run beyond int range makes parseInt
				// throw NumberFormatException.
				currentCount = Integer.parseInt(row.getApprovalLinkName().replaceAll("[^0-9]",""));
				
				// Only raises the result, so the order of the iterator does not matter and
				// duplicate numbers are harmless.
				if(currentCount >= unititledLinkNameCount)
				{
					unititledLinkNameCount=currentCount+1;
				}
			}
		}
		
		return unititledLinkNameCount;
	}

	/**
	 * Replaces a step's approvers. The step's current Unique_Resources rows are deleted first, and
	 * then addApprover inserts the new set, so the old approvers are not kept alongside the new
	 * ones.
	 */
	public static void updateResourceForApprover(ZCApproval approval, int stepNumber,int approverType,String approverId) throws DataAccessException, JSONException
	{
		// The criterion is built over the step's current approver resource ids. The step is looked
		// up by its step number, both here and for the step id passed on.
		Criteria crit = new Criteria(new Column("Unique_Resources", "RESOURCE_ID"), approval.getApprovalStep(stepNumber).getApproverResourceId().toArray(), 8);
		ZohoCreatorUtil.getPersistenceLite().delete(crit);
		
		addApprover(approverType,approverId,approval.getApprovalStep(stepNumber).getStepId());
	}
	/**
	 * approverId must be a JSON array text. Each element becomes one Unique_Resources row and one
	 * Approver row that links it to the step. A malformed string throws JSONException before
	 * anything is written.
	 */
	public static void addApprover(int approverType,String approverId,Long stepId) throws DataAccessException, JSONException
	{
			DataObject dob=DataAccess.constructDataObject();
			JSONArray jsonArr=new JSONArray(approverId);
			
				for(int i=0;i<jsonArr.length();i++)
				{
					Row row=new Row("Unique_Resources");
					// approverType chooses which Unique_Resources column receives the value,
					// through the UNIQUE_RESOURCES mapping. The same type is also stored in TYPE,
					// which later readers use to tell users, fields and roles apart.
					row.set(ApprovalConstants.UNIQUE_RESOURCES.getResourceType(approverType).getDisplayValue(), jsonArr.get(i));
					row.set("TYPE",approverType);
					dob.addRow(row);
					
					Row appRow=new Row("Approver");
					appRow.set("APPROVAL_STEP_ID",stepId);
					// Reads RESOURCE_ID from the new Unique_Resources row, which is not yet saved,
					// so the Approver row refers to it. Both rows go into the same DataObject and
					// are added in one call at the end.
					appRow.set("RESOURCE_ID",row.get("RESOURCE_ID"));
					
					dob.addRow(appRow);				
				}	
				ZohoCreatorUtil.getPersistenceLite().add(dob);
	}

	/**
	 * Stores which workflows run for each action of a step, but only while the step has no approve
	 * task yet. A step that already has approve tasks is left unchanged. stepTask is a JSON array
	 * of objects: each key is an action type number, and its value holds WF_LINK_NAME.
	 */
	public static void addStepTasks(ZCForm form,Long approvalId,Long stepId,int stepNumber,String stepTask) throws DataAccessException, Exception
	{	
		ZCApproval approval = form.getApproval(approvalId);
		ApprovalStep approvalStep = approval.getApprovalStep(stepNumber);
		
		// The guard uses the step found by stepNumber, while the new rows use stepId. Callers are
		// expected to pass the same step both ways.
		if(!approvalStep.getApproveTaskIds().hasNext())
		{
			// Clears the task rows of all of this step's actions before inserting, so running
			// again with new JSON replaces the mapping rather than adding to it.
			Criteria crit = new Criteria(new Column("Approval_Step_Action_Task", "STEP_ACTION_ID"), approvalStep.getApprovalStepActionIds().toArray(), 8);
			ZohoCreatorUtil.getPersistenceLite().delete(crit);
			
			DataObject dobj = DataAccess.constructDataObject();
			JSONArray jsonArr = new JSONArray(stepTask);
			for(int i=0;i<jsonArr.length();i++)
			{
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				Iterator keys=jsonObj.keys();
				
				while(keys.hasNext())
				{
					String currentDynamicKey = (String)keys.next();
					
					Row taskRow = new Row("Approval_Step_Action_Task");
					
					// The key text is parsed as the action type. For example,
					// {"1":{"WF_LINK_NAME":"w"}} maps the step's action of type 1 to workflow w. A
					// key that is not a number throws NumberFormatException.
					Long approvalStepId = getApprovalStepActionId(stepId,Integer.parseInt(currentDynamicKey));
					taskRow.set("STEP_ACTION_ID", approvalStepId);
					// WF_LINK_NAME is resolved through the application metadata to a workflow id.
					// This is the same key that creatorStepApproveWF and creatorStepDeniedWF put
					// in their result.
					taskRow.set("TASK_ID", MetaManagerBeanImpl.getInstance().getApplication(form.getApplicationId()).getWorkflow(jsonObj.getJSONObject(currentDynamicKey).get("WF_LINK_NAME").toString()).getWorkflowId());
					dobj.addRow(taskRow);
				}
			}				
			
			ZohoCreatorUtil.getPersistenceLite().add(dobj);
		}
	}

	/**
	 * Finds the Approval_Step_Action row for one step and action type and returns its
	 * STEP_ACTION_ID. The pair is expected to match a row; the first row the DataObject returns is
	 * used.
	 */
	private static Long getApprovalStepActionId(Long stepId, int actionType) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval_Step_Action"));
		
		selectQuery.addSelectColumn(new Column(null,"*"));
		
		Criteria criteria = ZCCriteria.get(new Column("Approval_Step_Action", "STEP_ID"),stepId, 0);
		criteria =criteria.and(ZCCriteria.get(new Column("Approval_Step_Action", "ACTION_TYPE"),actionType, 0));
		
		selectQuery.setCriteria(criteria);
		
		DataObject dob=ZohoCreatorUtil.getPersistence().get(selectQuery);
		
		Row row = dob.getRow("Approval_Step_Action");
		return (Long) row.get("STEP_ACTION_ID");
	}

	/**
	 * Inserts the approve and reject action rows for a new step, with the button labels. A null
	 * label skips that action. NEXT_STEP_ID starts empty; addNextStepIdForAction or
	 * arrangeNextstepIdForAction fill it in later.
	 */
	public static void addStepButtonName(ApprovalBean approvalBean,Long stepId) throws DataAccessException{
		DataObject dobj = DataAccess.constructDataObject();
		if(approvalBean.getApproveLabel() != null ){
			Row rowAccept = new Row("Approval_Step_Action");
			// Button type code 1 is used for the approve label and code 2 for the denial label.
			// updateStepButtonName uses the same codes, so the two methods match the same rows.
			rowAccept.set("ACTION_TYPE", ApprovalConstants.BUTTONTYPE.getButtonName(1).getIntValue());
			rowAccept.set("BUTTON_NAME",approvalBean.getApproveLabel());
			rowAccept.set("STEP_ID",stepId);
			rowAccept.set("NEXT_STEP_ID",null);
			dobj.addRow(rowAccept);
		}
		if(approvalBean.getDenialLabel() != null){
			Row rowDenial = new Row("Approval_Step_Action");
			rowDenial.set("ACTION_TYPE", ApprovalConstants.BUTTONTYPE.getButtonName(2).getIntValue());
			rowDenial.set("BUTTON_NAME",approvalBean.getDenialLabel());
			rowDenial.set("STEP_ID",stepId);
			rowDenial.set("NEXT_STEP_ID",null);
			dobj.addRow(rowDenial);
		}
		ZohoCreatorUtil.getPersistenceLite().add(dobj);
	}
	
	/**
	 * Renames the existing approve and reject buttons of a step. A null label leaves that button
	 * unchanged. One UpdateQuery is reused, and its criteria and BUTTON_NAME value are set again
	 * before each update, so the two updates do not mix.
	 */
	public static void updateStepButtonName(ApprovalBean approvalBean,Long stepId) throws DataAccessException{
		UpdateQuery upQuery = new UpdateQueryImpl("Approval_Step_Action");
		
		Criteria stepIdCri = new Criteria(new Column("Approval_Step_Action", "STEP_ID"), stepId, 0);
		
		if(approvalBean.getApproveLabel() != null) 
		{
			upQuery.setCriteria(stepIdCri.and(new Criteria(new Column("Approval_Step_Action", "ACTION_TYPE"), ApprovalConstants.BUTTONTYPE.getButtonName(1).getIntValue(), 0)));
			upQuery.setUpdateColumn("BUTTON_NAME", approvalBean.getApproveLabel());
			ZohoCreatorUtil.getPersistenceLite().update(upQuery);
		}
		
		if(approvalBean.getDenialLabel() != null)
		{
			upQuery.setCriteria(stepIdCri.and(new Criteria(new Column("Approval_Step_Action", "ACTION_TYPE"), ApprovalConstants.BUTTONTYPE.getButtonName(2).getIntValue(), 0)));
			upQuery.setUpdateColumn("BUTTON_NAME", approvalBean.getDenialLabel());
			ZohoCreatorUtil.getPersistenceLite().update(upQuery);
		}
	}

	/**
	 * Links a newly added step into the chain. The step numbered one before stepSequenceNumber
	 * gets its approve action's NEXT_STEP_ID set to stepId. When the approval has no step at that
	 * number, nothing is written.
	 */
	public static void addNextStepIdForAction(ZCApproval approval,Long stepId,int stepSequenceNumber) throws DataAccessException 
	{		
		ApprovalStep approvalStep = approval.getApprovalStep(stepSequenceNumber-1);
		if(approvalStep != null )
		{
			UpdateQuery update = new UpdateQueryImpl("Approval_Step_Action");
			Criteria cri = new Criteria(new Column("Approval_Step_Action", "STEP_ID"), approvalStep.getStepId(), 0);

			// Only the approve action is chained; the reject action's NEXT_STEP_ID is left as it
			// is.
			cri = cri.and(new Criteria(new Column("Approval_Step_Action", "ACTION_TYPE"), ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue(), 0));
			
			update.setCriteria(cri);
			update.setUpdateColumn("NEXT_STEP_ID",stepId);
			ZohoCreatorUtil.getPersistenceLite().update(update);
		}
	}

	/**
	 * Rewrites the approve action rows of the given steps from the in-memory ZCApproval. The rows
	 * are first loaded so updateRow has rows to match, and then all changes are saved in one
	 * update. The metadata must already hold the wanted next-step ids for each step.
	 */
	public static void arrangeNextstepIdForAction(ZCApproval approval,List<Long> correctSequence) throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(new Table("Approval_Step_Action"));
		Criteria cri = new Criteria(new Column("Approval_Step_Action", "STEP_ID"), correctSequence.toArray(), 8);
		cri=cri.and(new Criteria(new Column("Approval_Step_Action", "ACTION_TYPE"), ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue(), 0));
		query.setCriteria(cri);
		query.addSelectColumn(new Column("Approval_Step_Action","*"));
		DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(query);
		
		for(Long stepId : correctSequence)
		{
			// Each row is rebuilt in full, with the action id, type, button name, step id and next
			// step id, so every column the update touches comes from the metadata and not from the
			// loaded row.
			Row row = new Row("Approval_Step_Action");
			row.set("STEP_ACTION_ID",approval.getApprovalStep(stepId).getApprovalStepActionId(ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue()));
			row.set("ACTION_TYPE",ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue());
			row.set("BUTTON_NAME",approval.getApprovalStep(stepId).getApproveButtonName());
			row.set("STEP_ID",stepId);
			row.set("NEXT_STEP_ID",approval.getApprovalStep(stepId).getNextStepId());
			dobj.updateRow(row);
		}
		
		ZohoCreatorUtil.getPersistenceLite().update(dobj);
	}

	/**
	 * Returns the approval's submission criteria as script text, generated from the stored
	 * criteria through FilePopulationUtil. When the approval has no criteria, it returns null, and
	 * setAPCriteria and fillApprovalDetails use that null to mean "no criteria".
	 */
	public static String getCriteriaString(ZCApproval approval, ZCForm form,Long sharedByZUID) throws Exception
	{

		if(approval.getSubmissionCriteria() == null)
		{
			return null;
		}
		
		return FilePopulationUtil.generateScript(approval.getSubmissionCriteria(),sharedByZUID,form.getApplicationId());
	}


	/**
	 * Upsert of one button name per approval and type in Approval_Task_Button_Map. It inserts when
	 * no row exists, and updates only when the stored name differs, so an unchanged name causes no
	 * write. buttonName must not be null when a row already exists, since equals is called on it.
	 */
	public static void addApprovalButtonName(Long approvalId,int type,String buttonName) throws DataAccessException
	{
		Criteria approvalIdCri = new Criteria(new Column("Approval_Task_Button_Map", "APPROVAL_ID"), approvalId, 0);
		Criteria typeCri = new Criteria(new Column("Approval_Task_Button_Map", "TYPE"), type, 0);
        SelectQuery query=new SelectQueryImpl(new Table("Approval_Task_Button_Map"));
        query.addSelectColumn(new Column("Approval_Task_Button_Map", "*"));
        query.setCriteria(approvalIdCri.and(typeCri));
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        if(dobj.isEmpty())
        {
        	Row approvalButton = new Row("Approval_Task_Button_Map");
        	approvalButton.set("APPROVAL_ID", approvalId);
        	approvalButton.set("TYPE", type);
        	approvalButton.set("BUTTON_NAME", buttonName);
        	dobj.addRow(approvalButton);
        	ZohoCreatorUtil.getPersistenceLite().add(dobj);
        }
        else if (!buttonName.equals(dobj.getFirstRow("Approval_Task_Button_Map").get("BUTTON_NAME")))
        {
        	UpdateQuery updateQuery = new UpdateQueryImpl("Approval_Task_Button_Map");
        	updateQuery.setCriteria(approvalIdCri.and(typeCri));
        	updateQuery.setUpdateColumn("BUTTON_NAME", buttonName);
        	ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
        }
	}

	/**
	 * Replaces all Approval_Task rows of one task type for the approval. The delete always runs.
	 * When getTasksArray returns null, nothing is inserted afterwards, so that type ends up with
	 * no tasks.
	 */
	public static void addApprovalTask(ZCForm form,ApprovalBean approvalBean) throws DataAccessException, JSONException
	{
		Criteria criteria = new Criteria(new Column("Approval_Task", "APPROVAL_ID"), approvalBean.getApprovalId(), 0);
		criteria=criteria.and(new Column("Approval_Task", "TYPE"),approvalBean.getTaskType() , 0);
		ZohoCreatorUtil.getPersistenceLite().delete(criteria);
		
		DataObject dobj = DataAccess.constructDataObject();
		Object [] tasks = approvalBean.getTasksArray();
		if(tasks!=null)
		{
			for(int i=0;i<tasks.length;i++)
			{
				Row approvalTaskRow = new Row("Approval_Task");
				approvalTaskRow.set("APPROVAL_ID", approvalBean.getApprovalId());
				approvalTaskRow.set("TASK_ID",tasks[i] );
				approvalTaskRow.set("TYPE",approvalBean.getTaskType());
				dobj.addRow(approvalTaskRow);
			}
			ZohoCreatorUtil.getPersistenceLite().add(dobj);		
		}
	}
	
	/**
	 * Replaces the layout components shown for an approval. Rows for the layout id are deleted,
	 * and then one row is built per JSON key, with the key as SEQUENCE_NUMBER and its value as
	 * FORM_COMPONENT_ID. The new rows are written through update.
	 */
	public static void addApprovalComps(ZCForm form,ApprovalBean approvalBean) throws DataAccessException, JSONException
	{
		Criteria criteria = new Criteria(new Column("Form_Record_Layout_Component", "LAYOUT_ID"), approvalBean.getLayoutId(), 0);
		ZohoCreatorUtil.getPersistenceLite().delete(criteria);
		
		DataObject dobj = DataAccess.constructDataObject();
		JSONObject approvalComps=approvalBean.getApprovalComps();

		Iterator keys = approvalComps.keys();
		
		while(keys.hasNext()) 
		{
			Object key=keys.next();
			Row approvalTaskRow = new Row("Form_Record_Layout_Component");
			approvalTaskRow.set("LAYOUT_ID", approvalBean.getLayoutId());
			approvalTaskRow.set("SEQUENCE_NUMBER",key);
			approvalTaskRow.set("FORM_COMPONENT_ID",approvalComps.get(key.toString()) );
			dobj.addRow(approvalTaskRow);
		}
		
		ZohoCreatorUtil.getPersistenceLite().update(dobj);
		
	}


	/**
	 * Returns the form fields that may appear on an approval, as component ids keyed and sorted by
	 * sequence number. Components with sequence 0 or below, a type in the list below, visibility
	 * type 3, or that belong to a subform are left out. Two components with the same sequence
	 * number keep only the later one.
	 */
	public static SortedMap<Integer, Long> getFieldsForApproval(ZCForm form) throws DataAccessException, MissingMetaObjectException
	{
		// Component types that are never shown as approval fields
		List<Integer> ignoreList = new ArrayList();
		ignoreList.add(20);
		ignoreList.add(18);
		ignoreList.add(137);
		ignoreList.add(138);
		ignoreList.add(14);
		ignoreList.add(35);
		ignoreList.add(42);
		ignoreList.add(43);
		ignoreList.add(44);

		// A TreeMap is used so callers iterate the fields in ascending sequence order, whatever
		// order the form returns them in.
		SortedMap<Integer, Long> fields = new TreeMap<Integer, Long>();
		Iterator<Form_Component> formFields = form.getFormComponentEntities();
		
		while(formFields.hasNext())
		{
			Form_Component formComponent = formFields.next();
			if(formComponent.getSequenceNumber()>0 && !ignoreList.contains(formComponent.getComponentType()) && formComponent.getVisibilityType()!=3 && !isSubformField(form,formComponent.getFormComponentId()))
			{
					fields.put(formComponent.getSequenceNumber(),formComponent.getFormComponentId());
			}
		}
		return fields;
	}

	
	/**
	 * Looks up the component in the form's field map and reports whether it belongs to a subform.
	 * The id must be present in that map, or the call on the null result fails.
	 */
	private static Boolean isSubformField(ZCForm form,Long formComponentId)
	{
		ZCFormField formField = (ZCFormField) form.getFormFieldsMap().get(formComponentId);
		return formField.isSubForm();
	}
	
	/**
	 * Returns at most three approval components the current user may access, keyed by sequence
	 * number. They are taken in the order the approval returns them, and inaccessible ones are
	 * skipped without counting. For example, with components A (hidden), B, C, D and E, the result
	 * is B, C and D.
	 */
	public static SortedMap<Integer, Long> getApprovalListViewFields(ZCForm form,Long approvalId) throws Exception
	{
		SortedMap<Integer, Long> fields=new TreeMap<Integer, Long>();
		int lookCnt=1;
		ZCApproval approval = MetaManagerBeanImpl.getInstance().getApproval(approvalId);
		Iterator<Form_Record_Layout_Component> layoutComps = approval.getApprovalComponents();

		// lookCnt starts at 1 and goes up only after a field is added, so the loop stops once
		// three fields are in the map.
		while(layoutComps.hasNext() && lookCnt<=3)
		{
			Form_Record_Layout_Component layoutComponent = layoutComps.next();
			if(!isFieldAccessible(layoutComponent.getFormComponentId(),form))
			{
				continue;
			}
			
			fields.put(layoutComponent.getSequenceNumber(), layoutComponent.getFormComponentId());
			lookCnt++;
		}
		
		return fields;
	}


	/**
	 * Resolves the field through the metadata manager. It then asks the application's AuthModel
	 * whether that field of this form is accessible, which decides what getApprovalListViewFields
	 * shows.
	 */
	public static boolean isFieldAccessible(Long formCompId, ZCForm form) throws Exception
	{
		ZCFormField baseField = (ZCFormField) (MetaManagerBeanImpl.getInstance().getFormField(formCompId));
		AuthModel authModel = AuthModel.getInstance(form.getApplicationId());
		return authModel.isFieldAccessible(form.getFormId(),baseField.getFormComponentId());
	}

	
	/**
	 * Turns step numbers given as strings into step ids in the same order. For example, ["2","1"]
	 * gives [id of step 2, id of step 1], which is the list arrangeNextstepIdForAction expects. A
	 * non-numeric entry throws NumberFormatException.
	 */
	public static List<Long> getCorrectStepSequence(String[] sequnceString, ZCApproval approval) throws DataAccessException,Exception
	{
		List<Long> correctSequences = new ArrayList();
		
		for(int i=0;i<sequnceString.length;i++)
		{
			correctSequences.add(approval.getApprovalStep(Integer.parseInt(sequnceString[i])).getStepId());
		}
		return correctSequences;
	}

	
	/**
	 * Renumbers a form's approvals from a comma-separated list. Each entry is resolved through
	 * form.getApproval(int), and the approval at list position i gets SEQUENCE_NUMBER i+1. For
	 * example, "3,1,2" gives the approval found for 3 sequence 1, the one for 1 sequence 2, and
	 * the one for 2 sequence 3.
	 */
	public static void sequenceApproval(String sequence,ZCForm form) throws Exception
	{
		String[] sequnceString = sequence.split(",");
		
		Long correctSequence[]=new Long[sequnceString.length];
		
		// All approval ids are resolved before any update, so every lookup still sees the ordering
		// from before this call.
		for(int i=0;i<sequnceString.length;i++)
		{
			correctSequence[i]=form.getApproval(Integer.parseInt(sequnceString[i])).getApprovalId();
		}
		
		UpdateQuery updateQuery=new UpdateQueryImpl("Approval");
		
		for(int i=0;i<correctSequence.length;i++)
		{
			Criteria c=new Criteria(new Column("Approval","APPROVAL_ID"),correctSequence[i],0);
			
			updateQuery.setCriteria(c);
			updateQuery.setUpdateColumn("SEQUENCE_NUMBER", i+1);
			ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
		}
	}
	
	/**
	 * Convenience overload that takes the deleted step's id and its next step id from the
	 * ApprovalStep.
	 */
	public static void deleteStepFromActionTable(ApprovalStep approvalStep,ZCApproval approval) throws MissingMetaObjectException, Exception {
		deleteStepFromActionTable(approval, approvalStep.getStepId(), approvalStep.getNextStepId());
	}

	/**
	 * Moves pending requests off a step that is being removed. Requests in the live table at that
	 * step move on to nextStepId. When nextStepId is null, because the step was last, they are
	 * suspended and a history entry is written. Requests in any other status are not touched.
	 * Nothing happens when the form has no A_ table.
	 */
	public static void deleteStepFromActionTable(ZCApproval approval,Long deletedStepId, Long nextStepId) throws Exception
	{
		if(hasApprovalLiveTables(approval.getFormId())) {
			SelectQuery query=new SelectQueryImpl(new Table(approval.getTableName()));
			Criteria approvalIdCri = new Criteria(new Column(approval.getTableName(), "APPROVAL_ID"), approval.getApprovalId(), 0);
			Criteria stepIdCri = new Criteria(new Column(approval.getTableName(), "STEP_ID"), deletedStepId, 0);

			query.setCriteria(approvalIdCri.and(stepIdCri));
			query.addSelectColumn(new Column(approval.getTableName(),"*"));
			DataObject dob=ZohoCreatorUtil.getPersistenceLite().get(query);

			Iterator<Row> iter=dob.getRows(approval.getTableName());
			
			while(iter.hasNext())
			{
				Row row=iter.next();
				
				// Only PENDING rows are changed and passed to updateRow; the single update at the
				// end saves all of them together.
				if(row.get("STATUS").equals(ApprovalConstants.STATUS.PENDING.getIntValue()))
				{
					if(nextStepId==null)
					{
						row.set("STATUS",ApprovalConstants.STATUS.SUSPENDED.getIntValue());
						ApprovalValueObject.getInstance(approval.getFormId(),row).writeApprovalHistory(ApprovalConstants.STATUS.SUSPENDED.getIntValue(),"");
					}
					else
					{
						row.set("STEP_ID", nextStepId);
					}
					dob.updateRow(row);
				}
			}
			ZohoCreatorUtil.getPersistenceLite().update(dob);
		}
	}
	
	/**
	 * Suspends every pending request of the approval. For each row, the history entry is written
	 * before the action status is updated, through the same ApprovalValueObject.
	 */
	public static void suspendRequestForApproval(ZCApproval approval) throws Exception
	{
		Criteria approvalIdCri = new Criteria(new Column(approval.getTableName(), "APPROVAL_ID"), approval.getApprovalId(), 0);
		Criteria approvalStatusCri = new Criteria(new Column(approval.getTableName(), "STATUS"), ApprovalConstants.STATUS.PENDING.getIntValue(), 0);

		SelectQuery query = new SelectQueryImpl(new Table(approval.getTableName()));

		query.addSelectColumn(new Column(approval.getTableName(),"*"));
		query.setCriteria(approvalIdCri.and(approvalStatusCri));

		DataObject obj = ZohoCreatorUtil.getPersistenceLite().get(query);

		Iterator<Row> iter= obj.getRows(approval.getTableName());
		
		while(iter.hasNext())
		{
			ApprovalValueObject approvalValueObject = ApprovalValueObject.getInstance(approval.getFormId(), iter.next());
			
			approvalValueObject.writeApprovalHistory(ApprovalConstants.STATUS.SUSPENDED.getIntValue(),"");
			approvalValueObject.updateActionStatu(ApprovalConstants.STATUS.SUSPENDED.getIntValue());
		}
	}
	
	/**
	 * Moves an approval after its active flag changes, so active and inactive approvals stay
	 * grouped. If it is now inactive, it gets sequence activeApprovals, and each active approval
	 * from getSubsequentApprovalProcess takes the next slot upward from its old sequence. If it is
	 * now active, it gets activeApprovals+1, and inactive approvals from getFormerApprovalProcess
	 * fill slots downward.
	 */
	public static void arrangeApproval(ZCForm form, Long approvalId) throws Exception
	{
		ZCApproval zcApproval = form.getApproval(approvalId);
		// activeApprovals is counted from the form metadata as it was when the call started, and
		// that count sets the new position of the moved approval.
		int activeApprovals = Iterators.size(form.getActiveApprovals());
		int currentSequence = zcApproval.getSequenceNumber();
		UpdateQuery updateQuery = new UpdateQueryImpl("Approval");

		if(!zcApproval.getActive())
		{
			Iterator<Approval> subsequent = form.getSubsequentApprovalProcess(currentSequence);
			Criteria c=new Criteria(new Column("Approval","APPROVAL_ID"),approvalId,0);
			updateQuery.setCriteria(c);
			updateQuery.setUpdateColumn("SEQUENCE_NUMBER", activeApprovals);
			ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
			
			// Example: the approval was at sequence 2 and becomes inactive. If the iterator yields
			// active approvals that were at 3 and 4, they get 2 and 3, and inactive ones are
			// skipped without using a slot.
			while(subsequent.hasNext())
			{
				Approval approval = subsequent.next();
				if(approval.getIsActive())
				{
					c=new Criteria(new Column("Approval","APPROVAL_ID"),approval.getApprovalId(),0);
					updateQuery.setCriteria(c);
					updateQuery.setUpdateColumn("SEQUENCE_NUMBER", currentSequence);
					ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
					currentSequence++;
				}
			}
		}
		else
		{
			Iterator<Approval> former = form.getFormerApprovalProcess(currentSequence);
			Criteria c=new Criteria(new Column("Approval","APPROVAL_ID"),approvalId,0);
			updateQuery.setCriteria(c);
			updateQuery.setUpdateColumn("SEQUENCE_NUMBER", activeApprovals+1);
			ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
			
			// Here currentSequence counts down. For example, from 4, the first inactive approval
			// returned gets 4, the next gets 3, and active ones are skipped.
			while(former.hasNext())
			{
				Approval approval = former.next();
				if(!approval.getIsActive())
				{
					c=new Criteria(new Column("Approval","APPROVAL_ID"),approval.getApprovalId(),0);
					updateQuery.setCriteria(c);
					updateQuery.setUpdateColumn("SEQUENCE_NUMBER", currentSequence);
					ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
					currentSequence--;
				}
			}
		}
	}

	/**
	 * Finds which approval a record is under. It reads the record's row by its ID column, takes
	 * its primary key value, finds that key in the form's approval action table, and returns the
	 * approval named by that row's APPROVAL_ID.
	 */
	public static ZCApproval getApprovalForRecord(ZCForm form, Long recordLinkId) throws DataAccessException, Exception
	{
		Criteria cri = new Criteria(new Column(form.getTableName(), (String) Fields.defaultFieldColumns.get("ID")), recordLinkId, 0);
		DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(form.getTableName(),cri);
		Row t_table = dataObject.getFirstRow(form.getTableName());
		Criteria cri1 = new Criteria(new Column(form.getApprovalActionTableName(), form.getApprovalActionTablePKColumnName()), t_table.get(form.getPKColumnName()), 0);
		dataObject = AppCreatorUtil.getPersistence().get(form.getApprovalActionTableName(),cri1);
		Row a_table = dataObject.getFirstRow(form.getApprovalActionTableName());

		return form.getApproval((Long)a_table.get("APPROVAL_ID"));
	}
	
	
	/**
	 * Loads the approvals that use a given user, field or role as an approver. The id is matched
	 * in the Unique_Resources column for resourceType, and joined through Approver and
	 * Approval_Step to Approval, so the result holds rows of all four tables.
	 */
	public static DataObject getApprovalDataObject(Long id,Integer resourceType) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Unique_Resources"));
		selectQuery.setCriteria(new Criteria(new Column("Unique_Resources",ApprovalConstants.UNIQUE_RESOURCES.getResourceType(resourceType).getDisplayValue()),id,  0));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(new Join("Unique_Resources","Approver",new String[] {"RESOURCE_ID"},new String[] {"RESOURCE_ID"},2));
		selectQuery.addJoin(new Join("Approver","Approval_Step",new String[] {"APPROVAL_STEP_ID"},new String[] {"APPROVAL_STEP_ID"},2));
		selectQuery.addJoin(new Join("Approval_Step","Approval",new String[] {"APPROVAL_ID"},new String[] {"APPROVAL_ID"},2));
		DataObject dobj=ZohoCreatorUtil.getPersistenceLite().get(selectQuery);

		return dobj;
	}
	
	
	/**
	 * Returns the HTML-encoded display names of the approvals that use this resource, each
	 * followed by a period, a newline and a <br/>. For example, approvals A and B give "A.\n
	 * <br/>B.\n <br/>". It returns null when the join yields no Approval rows.
	 */
	public static String isAssociated(Long id,Integer resourceType) throws DataAccessException
	{
		DataObject dobj=getApprovalDataObject(id, resourceType);
		
		if(dobj.containsTable("Approval"))
		{
			Iterator<Row> iter=dobj.getRows("Approval");
			String msg="";
			while(iter.hasNext())	
			{
				Row row=iter.next();
				msg+=IAMEncoder.encodeHTML(row.get("DISPLAY_NAME").toString())+".\n <br/>";
			}
			return msg;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Same lookup as isAssociated, but returns the encoded display names as a list, which is empty
	 * rather than null when nothing matches.
	 */
	public static List<String> getApprovalAssociatedList(Long id,Integer resourceType) throws DataAccessException
	{
		DataObject dobj=getApprovalDataObject(id, resourceType);
		List<String> approvalList=new ArrayList<String>();
		if(dobj.containsTable("Approval"))
		{
			Iterator<Row> iter=dobj.getRows("Approval");
			while(iter.hasNext())	
			{
				Row row=iter.next();
				approvalList.add(IAMEncoder.encodeHTML(row.get("DISPLAY_NAME").toString()));
			}
		}
		return approvalList;
	}
	/**
	 * Builds the workflow listing for an application, as a map keyed by form link name. Each value
	 * holds that form's approvals (ApprovalList) and its other rules (ruleList), and the map also
	 * has the flags other-Wf-Present and wf-Error. An approval or workflow whose details fail to
	 * load is logged and skipped, and wf-Error becomes true.
	 */
	public static Map<Object, Object> listWorkFlow(Long applicationId,Locale locale) throws Exception
	{
		Map<Object,Object> workflowDetails = new HashMap<Object,Object>();
		Boolean wfError = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(applicationId);
		List<Long> formList = app.getFormIds();
		// All approvals of all the app's forms are fetched in one query, then filtered per form in
		// memory, so there is not one query per form.
		DataObject Approvaldobj = AppCreatorUtil.getPersistenceLite().get("Approval",new Criteria(new Column("Approval", "FORM_ID"), formList.toArray(), 8));
		Iterator<Long> iform = formList.iterator();
		boolean workflowV2Enabled = WorkflowUtil.isWorkflowV2Enabled(app);
		WorkflowUtil.isWorkflowFormFilterEnabled(app);
		while(iform.hasNext())
		{
			Long formId = iform.next();
			ZCForm form = app.getForm(formId);
			Iterator<Row> approvalIter = Approvaldobj.getRows("Approval",new Criteria(new Column("Approval", "FORM_ID"), formId, 0));
			List<Map<Object,Object>> approvalList = new ArrayList<Map<Object,Object>>();
			while(approvalIter.hasNext())
			{
				Row row = approvalIter.next();
				Long formID=(Long)row.get("FORM_ID");
				String apprLinkName=(String)row.get("APPROVAL_LINK_NAME");
				Map<Object,Object> approvalMap = new HashMap<Object,Object>();
				try
				{
					ZCApproval approval= app.getForm(formID).getApproval(apprLinkName);
					approvalMap= getApprovalMap(approval,locale);
				}
				catch(Exception e)
				{
					Long approvalId =(Long) row.get("APPROVAL_ID");
					LOGGER.log(Level.SEVERE, "Module : C5-WORKLFOW - EXCEPTION IN WORKFLOW DETAILS FETCHING ::: ApprovalId"+approvalId,e);
					if(!wfError)
					{
						wfError = true;
					}
					continue;
				}
				approvalList.add(approvalMap);
			}
			Map<String, Object> approvals = new HashMap<String, Object>();
			// A form gets an entry here only when it has at least one approval that loaded. Forms
			// with only workflows are added in the workflow loop below.
			if(!approvalList.isEmpty())
			{
				approvals.put("ApprovalList", approvalList );
				approvals.put("formLinkName", form.getLinkName());
				approvals.put("formDispName", IAMEncoder.encodeHTML(form.getDisplayName()));
				approvals.put("isWorkflowV2Enabled", workflowV2Enabled);
				workflowDetails.put(form.getLinkName(),approvals);
			}
		}
		boolean otherWfPresent = false;
		// Type 2 workflows are always excluded. When workflow V2 or the form filter is enabled,
		// types 1 and 6 are excluded as well.
		boolean skipNewFormWorkflows = workflowV2Enabled || WorkflowUtil.isWorkflowFormFilterEnabled(app);
		Iterator<App_Workflows> workflows = app.getWorkflows();
		workflows =  IteratorUtils.filteredIterator(workflows, new Predicate()
		{
			@Override
			public boolean evaluate(Object arg0)
			{
				App_Workflows workFlow =  (App_Workflows)  arg0;
				return (workFlow.getType() !=  2 && (!skipNewFormWorkflows || (workFlow.getType() != 1 && workFlow.getType() != 6)));
			}
		});
		
		while(workflows.hasNext())
		{
			App_Workflows workflow = workflows.next();
			// The type 5 check comes before the type 8 skip, so the flag depends only on the
			// filtered set and not on which entries are listed.
			if(!otherWfPresent && workflow.getType() == 5)
			{
				otherWfPresent =true;
			}
			
			if(workflow.getType() == 8)
			{
				continue;
			}
			
			Map<Object,Object> wfMap = new HashMap<Object,Object>();
			try
			{
				ZCWorkflows zcWf= app.getWorkflow(workflow.getLinkName());
			    wfMap = getAppWorkflowMap(zcWf, locale);
			}
			catch(Exception e)
			{
				Long workflowId =workflow.getWorkflowId();
				LOGGER.log(Level.SEVERE, "Module : C5-WORKFLOW - EXCEPTION IN WORKFLOW DETAILS FETCHING ::: WorkflowId -"+workflowId, e);
				if(!wfError)
				{
					wfError = true;
				}
				continue;
			}
			// Workflows are grouped by the formLinkName that getAppWorkflowMap returns, which is
			// custom-schedule for custom workflows. If the approval pass already made an entry for
			// that key, ruleList is added to it next to ApprovalList.
			String formLinkName = (String)wfMap.get("formLinkName");
			String formDispName = (String)wfMap.get("formDispName");
			if(workflowDetails.get(formLinkName) == null)
			{
				Map<String , Object> tempWorkflowObj = new HashMap<String , Object>();
				List<Map<Object, Object>> workflowList = new ArrayList<Map<Object, Object>>();
				workflowList.add(wfMap);
				tempWorkflowObj.put("formDispName" , formDispName);
				tempWorkflowObj.put("formLinkName" , formLinkName);
				tempWorkflowObj.put("ruleList", workflowList);
				workflowDetails.put(formLinkName,tempWorkflowObj);
			}
			else
			{
				Map<String , Object> tempWorkflowObj =  (Map<String , Object>) workflowDetails.get(formLinkName);
				List<Map<Object, Object>> workflowList =  (List<Map<Object, Object>>) tempWorkflowObj.get("ruleList");
				if(workflowList == null)
				{
					workflowList = new ArrayList<Map<Object, Object>>();
				}
				workflowList.add(wfMap);
				tempWorkflowObj.put("ruleList", workflowList);
			}
		}
		workflowDetails.put("other-Wf-Present", otherWfPresent);
		workflowDetails.put("wf-Error", wfError);
		return workflowDetails;
	}	

	
	/**
	 *  Update the approval last modified time and modifier
	 *  @param  approvalId id of the approval
	 */
	public static void updateApprovalModifiedTime(Long approvalId) throws DataAccessException
	{
		// MODIFIED_DATE and MODIFIED_DATETIME both get the same current epoch milliseconds.
		// MODIFIED_BY is the user id mapped from the logged-in user's zuid.
		UpdateQuery approvalQuery = new UpdateQueryImpl("Approval");
		approvalQuery.setCriteria(new Criteria(new Column("Approval", "APPROVAL_ID"), approvalId, 0));
		approvalQuery.setUpdateColumn("MODIFIED_DATE", System.currentTimeMillis());
		approvalQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		approvalQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		ZohoCreatorUtil.getPersistenceLite().update(approvalQuery);
	}

	/**
	 * Builds the listing entry for one approval: names (the display name also HTML-encoded), form,
	 * type 2, active status, creation and modification details, and the workflows run at each
	 * level. actionCount is the sum of the action counts of all those workflows.
	 */
	public static Map<Object,Object> getApprovalMap(ZCApproval approval,Locale locale) throws Exception 
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccountUsers zcAccountUsers= ZCAccountUsers.getInstance();
		String superAdminUserName = zcAccountUsers.getUserNameFromZuid(zcAccountUsers.getSuperAdminZuid());
		ZCForm form= (ZCForm) mmb.getForm(approval.getFormId());
		ZCApplication app = form.getApplication();
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources",locale);
		
		Map<Object,Object> approvalMap = new HashMap<Object,Object>();
		approvalMap.put("ApprovalName", approval.getApprovalDisplayName());
		approvalMap.put("EncodedApprovalName", IAMEncoder.encodeHTML(approval.getApprovalDisplayName()));
		approvalMap.put("approvalLinkName", approval.getApprovalLinkName());
		approvalMap.put("formLinkName", form.getFormLinkName());
		approvalMap.put("formDispName", IAMEncoder.encodeHTML(form.getDisplayName()));
		approvalMap.put("type",2);
		approvalMap.put("status", approval.getActive());
		approvalMap.put("when", rb.getString("zc.workflowlist.onreview"));
		
		Date createdDate = (Timestamp) approval.getCreationDate();
		// Dates are formatted with the application's own date format and time zone, so the listing
		// matches what the app shows elsewhere.
		SimpleDateFormat sdf = new SimpleDateFormat(app.getDateFormat());
        sdf.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
		String formattedDate = sdf.format(new Date());

		formattedDate = sdf.format(createdDate);
        approvalMap.put("createdon", formattedDate);
		Long modifiedDt = approval.getModifiedBy();
		
		if(modifiedDt != null)
		{
			String modifiedDate = ZohoCreatorUtil.covertTimeZoneToDateTimeFormat(app, modifiedDt);
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
			dateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			String dateFormatted = sdf.format(new Date());
			
			if(modifiedDate != null)
			{
				dateFormatted = sdf.format(dateFormat.parse(modifiedDate));
			}
			approvalMap.put("modifiedon", dateFormatted);
		}
		else
		{
			approvalMap.put("modifiedon", formattedDate);			
		}
		
		Long userId = approval.getModifiedBy();
		
		if(userId != null)
		{
			// The modifier's user name is shown when a modifier id is stored; otherwise the super
			// admin's user name is used.
			MyUsers myUserEntity = ZCAccountUsers.getInstance().getMyUserEntity(userId);
			approvalMap.put("modifiedby", myUserEntity.getUserName());
		}
		else
		{
			approvalMap.put("modifiedby", superAdminUserName);
		}

		int actionCount=0;
		List<Map<String, Object>> levelList = new ArrayList<Map<String, Object>>();
		
		ZCWorkflows zerothwf =approval.getZerothWorkflow();
		// All levels are built inside this block, so an approval without a zeroth workflow gets no
		// levelList and an actionCount of 0.
		if(zerothwf != null)
		{
			Map<String , Object> levelzeroMap = new HashMap<String, Object>();
			levelzeroMap.put("levelSeq",0);
			Map<String , Object> zerothMap = ZohoCreatorUtil.getActionListforWfListing(zerothwf, form);
			actionCount += (Integer) zerothMap.get("actionCount");
			
			levelzeroMap.put("wfName",zerothwf.getLinkName());
			levelzeroMap.put("levelType", "");
			levelzeroMap.put("groupList", zerothMap.get("groupList"));
			levelList.add(levelzeroMap);
			List<ApprovalStep> apprSteps = approval.getApprovalSteps();
			// Each step adds one level entry per approve task and then one per reject task, all
			// with the step's number. A step with two approve tasks therefore appears twice under
			// the approved label.
			for(ApprovalStep step:apprSteps)
			{
				 Iterator<Long> apprTasks=step.getApproveTaskIds();
				 Iterator<Long> rejectTasks=step.getRejectTaskIds();
				 
				 while(apprTasks.hasNext())
				 {
					 ZCWorkflows zcWf= app.getWorkflow(apprTasks.next());
					 Map<String , Object> wfActionMap = ZohoCreatorUtil.getActionListforWfListing(zcWf, form);
					 Map<String , Object> apprMap = new HashMap<String, Object>();
					 actionCount += (Integer) wfActionMap.get("actionCount");
					
					 apprMap.put("levelSeq", step.getStepNumber());
					 apprMap.put("wfName",zcWf.getLinkName());
					 apprMap.put("levelType", rb.getString("zc.workflowlist.approved"));
					 apprMap.put("groupList", wfActionMap.get("groupList"));
					 levelList.add(apprMap);
				}
				while(rejectTasks.hasNext())
				{
					ZCWorkflows zcWf= app.getWorkflow(rejectTasks.next());
					Map<String , Object> wfActionMap = ZohoCreatorUtil.getActionListforWfListing(zcWf, form);
					
					Map<String , Object> rejectMap = new HashMap<String, Object>();
					actionCount += (Integer) wfActionMap.get("actionCount");
					
					rejectMap.put("levelSeq", step.getStepNumber());
					rejectMap.put("wfName",zcWf.getLinkName());
					rejectMap.put("levelType", rb.getString("zc.workflowlist.rejected"));
					rejectMap.put("groupList", wfActionMap.get("groupList"));
					levelList.add(rejectMap);
				}
			}
		}
		if(!levelList.isEmpty())
		{
				approvalMap.put("levelList", levelList);
		}
		approvalMap.put("actionCount", actionCount);
		return approvalMap;
	}
	
	/**
	 * Builds the listing entry for one workflow: names, normalised status, type and event data,
	 * created and modified details, a when label chosen by workflow kind, its action groups and
	 * count, and the form it is grouped under. The listing methods group entries by the
	 * formLinkName it returns.
	 */
	public static Map<Object,Object> getAppWorkflowMap(ZCWorkflows workflow,Locale locale) throws Exception
	{
		MetaManagerBeanImpl.getInstance();
		ZCAccountUsers zcAccountUsers= ZCAccountUsers.getInstance();
		String superAdminUserName = zcAccountUsers.getUserNameFromZuid(zcAccountUsers.getSuperAdminZuid());
		ZCForm form = workflow.getForm();
		Map<Object, Object> wfMap = new HashMap<Object, Object>();
		wfMap.put("ruleLinkName", workflow.getLinkName());
		wfMap.put("ruleDispName", workflow.getDisplayName());
		wfMap.put("ruleDispNameEncoded", IAMEncoder.encodeHTML(workflow.getDisplayName()));
		wfMap.put("status", workflow.getStatus());
		// Stored status 3 is listed as 0 and status 2 as 1. Any other status is passed through
		// unchanged.
		if(workflow.getStatus() == 3)
		{
			wfMap.put("status", 0);
		}
		else if(workflow.getStatus() == 2)
		{
			wfMap.put("status", 1);
		}
		wfMap.put("type",  workflow.getType());
		wfMap.put("eventType",  workflow.getEventType());
		wfMap.put("subType", workflow.getSubEventType());
		int subEvent = workflow.getSubEventType();
		// Only for sub-event types 5 to 8 and 51 is the triggering field or button added. Button
		// workflows with no state use the button's label and name instead of a form component.
		if((subEvent != 0 && (subEvent == 5 || subEvent == 6 || subEvent == 7 || subEvent == 8)) || subEvent == 51)
		{
			String linkName = workflow.isStatelessButtonWorkflow() ? workflow.getButtonLabelName() : workflow.getFormComponent().getLabelName();
			String dispkName = workflow.isStatelessButtonWorkflow() ? workflow.getButtonName() : workflow.getFormComponent().getDisplayName();
			// For sub-event 5 with a subform field, both names are qualified. For example, field
			// Items and subfield Qty give the link name Items.Qty and the display name Items ->
			// Qty (using the respective labels).
			if(workflow.getSubEventType() == 5 && workflow.getSubFormComponent()!=null)
			{
				linkName = linkName + "." + workflow.getSubFormComponent().getLabelName();
				dispkName =  dispkName +" -> "+ workflow.getSubFormComponent().getDisplayName();
			}
			wfMap.put("fieldDisplayName", dispkName);
			wfMap.put("fieldLinkName", linkName);
		}
		Date createdDate = workflow.getCreationDate();
		SimpleDateFormat sdf = new SimpleDateFormat(workflow.getApplication().getDateFormat());
        sdf.setTimeZone(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
		String formattedDate = sdf.format(new Date());
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources",locale);
		// When the workflow has no creation date, createdon falls back to the current time
		// formatted the same way.
		if(createdDate != null)
		{
			formattedDate = sdf.format(createdDate);
		}
		wfMap.put("createdon", formattedDate);

		Long modifiedDt = workflow.getModifiedDate();
		if(modifiedDt != null)
		{
			String modifiedDate = ZohoCreatorUtil.covertTimeZoneToDateTimeFormat(workflow.getApplication(), modifiedDt);
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
			dateFormat.setTimeZone(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
			String dateFormatted = sdf.format(new Date());
			if(modifiedDate != null)
			{
				dateFormatted = sdf.format(dateFormat.parse(modifiedDate));
			}
			wfMap.put("modifiedon", dateFormatted);
		}
		else
		{
			wfMap.put("modifiedon", formattedDate);			
		}

		Long userId = workflow.getModifiedBy();
		if(userId != null)
		{
			MyUsers myUserEntity = ZCAccountUsers.getInstance().getMyUserEntity(userId);
			wfMap.put("modifiedby", myUserEntity.getUserName());
		}
		else
		{
			wfMap.put("modifiedby", superAdminUserName);
		}
		if(workflow.isFormWorkflow())
		{
			// Event types 1 to 5 each map to a message key. Any other event type leaves when
			// unset.
			switch (workflow.getEventType())
			{
				case 1:
				{
					wfMap.put("when", rb.getString("zc.onboard.workflow.created"));
					break;
				}
				case 2:
				{
					wfMap.put("when", rb.getString("zc.onboard.workflow.edited"));
					break;
				}
				case 3:
				{
					wfMap.put("when", rb.getString("zc.onboard.workflow.deleted"));
					break;
				}
				case 4:
				{
					wfMap.put("when", rb.getString("zc.onboard.workflow.createdoredited"));
					break;
				}
				case 5:
				{
					wfMap.put("when", rb.getString("zc.workflowbuilder.customProcess"));
					break;
				}
			}
		}
		else if(workflow.isDateWorkflow())
		{
			if(workflow.isCustomEvent())
			{
				App_Workflow_Custom_Events ce = workflow.getCustomEventEntity();
				Date dateTime = new Date(ce.getEventDateTime());
				String timeZone = workflow.getApplication().getTimeZone();
				// Schedules not yet migrated are read in the default time zone instead of the
				// app's time zone.
				if(!workflow.isScheduleMigrated())
				{
					timeZone = DataModelConstants.DEFAULTTIMEZONE;
				}
				Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, timeZone);
				// Date and time parts are rebuilt as text without padding and then reparsed, so
				// the output is padded. For example, a time of 9:7:0 becomes 09:07:00, and the
				// date is printed in the app's date format.
				String eventDate = dateTimeCal.get(Calendar.DATE)+"-"+(dateTimeCal.get(Calendar.MONTH)+1)+"-"+dateTimeCal.get(Calendar.YEAR);
				String eventTime = dateTimeCal.get(Calendar.HOUR_OF_DAY)+":"+dateTimeCal.get(Calendar.MINUTE)+":"+dateTimeCal.get(Calendar.SECOND);
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
				String eventDateStr = new SimpleDateFormat(workflow.getApplication().getDateFormat()).format(dateFormat.parse(eventDate)).toString();
				String eventTimeStr = new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)).toString();
				wfMap.put("when",  eventDateStr+" : " + eventTimeStr);
				
			}
			else
			{
				// A date workflow tied to a form field shows that field's display name as its when
				// label.
				App_Workflow_Form_Events fe = workflow.getFormEventEntity();
				wfMap.put("when", form.getFormComponentDisplayName(fe.getFormComponentId()));
			}
		}
		else if(workflow.isPaymentWorkflow())
		{
			wfMap.put("when", rb.getString("zc.workflow.payment.when"));
		}
		else if(workflow.getType()== 5)
		{
			wfMap.put("when", rb.getString("zc.workflow.button.when"));
		}
		else if(workflow.getType()== 6)
		{
			wfMap.put("when", rb.getString("zc.onboard.workflow.button"));
		}

		Map<String, Object> wfActionMap = ZohoCreatorUtil.getActionListforWfListing(workflow, form);
		wfMap.put("groupList", wfActionMap.get("groupList"));
		wfMap.put("actionCount", wfActionMap.get("actionCount"));
		
		// Custom workflows are grouped under the fixed key custom-schedule with the name Custom
		// Schedules, instead of under their form.
		String formLinkName = WorkflowUtil.isCustomWorkflow(workflow.getType()) ? "custom-schedule" : form.getLinkName();
		String formDispName = WorkflowUtil.isCustomWorkflow(workflow.getType()) ? "Custom Schedules" : form.getDisplayName();
		wfMap.put("formDispName", IAMEncoder.encodeHTML(formDispName));
		wfMap.put("formLinkName", formLinkName);
        return wfMap;
	}


		/**
		 * Combines the approval-level details (criteria, display fields, recall flag) with the
		 * per-step list into one map. Details are filled first, then steps.
		 */
		public static Map<String, Object> getApprovalWorkflowDetails(ZCApproval approval) throws Exception {
			Map<String, Object> approvalDetails = new HashMap<String, Object>();
			fillApprovalDetails(approval, approvalDetails);
			fillApprovalSteps(approval, approvalDetails);
			return approvalDetails;
		}
	

	/**
	 * Builds approvalStepDetailsList in level order. When a zeroth workflow exists, a level 0
	 * entry with its workflow id comes first, followed by one entry per approval step.
	 */
	private static void fillApprovalSteps(ZCApproval zcApproval, Map<String, Object> approvalDetails) throws Exception {
		Map<String, Object> approvalStepDetailsMap = new HashMap<String, Object>();
		List<Map<String, Object>> approvalStepDetailsList = new LinkedList<Map<String, Object>>();

		if (zcApproval.getZerothWorkflow() != null) {
			Map<String, Object> stepDetailsMap = new HashMap<String, Object>();
			stepDetailsMap.put("approvalLevel", 0);
			stepDetailsMap.put("workflowID", zcApproval.getZerothWorkflow().getWorkflowId());
			approvalStepDetailsList.add(stepDetailsMap);

		}

		Iterator<ApprovalStep> approvalSteps = zcApproval.getApprovalSteps().iterator();
		while (approvalSteps.hasNext()) {
			ApprovalStep approvalStep = approvalSteps.next();
			approvalStepDetailsList.add(getApprovalStepDetails(approvalStep, zcApproval));
		}

		approvalDetails.put("approvalStepDetailsList", approvalStepDetailsList);
	}


	/**
	 * Describes one step: its approver, approver type, button names, level, step id, and the first
	 * approve and first reject workflow ids. The step must have at least one approve and one
	 * reject task, since next() is called on each iterator without a check.
	 */
	private static Map<String, Object> getApprovalStepDetails(ApprovalStep approvalStep, ZCApproval approval)
			throws Exception {
		ZCForm zcForm = approval.getForm();
		ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(zcForm.getApplicationId()).getResource();
		Map<String, Object> stepDetailsMap = new HashMap<String, Object>();

		Object approver = null;
		Integer approverType = -1;
		String rejectButtonName = approvalStep.getRejectButtonName();
		String approverButtonName = approvalStep.getApproveButtonName();
		Long rejectWorkflowID = approvalStep.getRejectTaskIds().next();
		Long approveWorkflowID = approvalStep.getApproveTaskIds().next();
		// With no approver resources, approver stays null and approverType stays -1.
		if(approvalStep.getApproverResource().hasNext()) {
			approverType = approvalStep.getApproverType();
			// A field approver is reported by the field's label name, a user approver by the list
			// of users' email ids, and any other type by the role name.
			if (ApprovalConstants.APPROVER_TYPE.FIELD.getIntValue() == approverType) {
				approver = zcForm.getFormField(approvalStep.getApproverFieldId()).getLabelName();
			}
			else if(ApprovalConstants.APPROVER_TYPE.USERS.getIntValue() == approverType) {
				List<String> emailIDs = new LinkedList<String>();
				ZCAccountUsers zcAccountUsers= ZCAccountUsers.getInstance();
				Iterator<Unique_Resources> uniqueResources = approvalStep.getApproverResource();
				while(uniqueResources.hasNext()){
					Long userID = uniqueResources.next().getUserId();
					emailIDs.add(zcAccountUsers.getEmailId(userID));
				}
				approver = emailIDs;
			}
			else {
				approver = zcAppResource.getRoleEntity(approvalStep.getApproverRoleId()).getName();
			}
		}

		stepDetailsMap.put("approver", approver);
		stepDetailsMap.put("approverType", approverType);
		stepDetailsMap.put("rejectWorkflowID", rejectWorkflowID);
		stepDetailsMap.put("approveWorkflowID", approveWorkflowID);
		stepDetailsMap.put("rejectButtonName", rejectButtonName);
		stepDetailsMap.put("approverButtonName", approverButtonName);
		stepDetailsMap.put("approvalLevel", approvalStep.getStepNumber());
		stepDetailsMap.put("approvalStepID", approvalStep.getStepId());
		return stepDetailsMap;
	}

	/**
	 * Adds the criteria script (only when one exists), the label names of the approval's display
	 * fields in their stored order, hasApprovalCriteria and isRecallable. The account's space id
	 * is passed to getCriteriaString as the sharing user.
	 */
	private static void fillApprovalDetails(ZCApproval zcApproval, Map<String, Object> approvalDetails) throws Exception {
		ZCForm zcForm = zcApproval.getForm();
		List<String> fieldsList = new LinkedList<String>();

		Long scopeID = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
		String criteria = getCriteriaString(zcApproval, zcForm, scopeID);

		Iterator<Form_Record_Layout_Component> approvalComponents = zcApproval.getApprovalComponents();
		while (approvalComponents.hasNext()) {
			String labelName = zcForm.getFormField(approvalComponents.next().getFormComponentId()).getLabelName();
			fieldsList.add(labelName);
		}

		if (criteria != null) {
			approvalDetails.put("approvalCriteria", criteria);
		}
		approvalDetails.put("approvalDisplayFields", fieldsList);
		approvalDetails.put("hasApprovalCriteria", criteria != null);
		approvalDetails.put("isRecallable", zcApproval.getRecallable());
	}

	
	/**
	 * Lighter variant of listWorkFlow for a menu. Approval names come from the rows as stored,
	 * without encoding or loading any metadata. All workflows except types 5 and 2 go into a
	 * single ruleList under the key workflowList, in the same map as the form entries.
	 */
	public static Map listWorkFlowsForAccordionMenu(Long applicationId) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		List<Long> formList = app.getFormIds();
		Map<String, Object> workflowDetails = new HashMap<String, Object>();
		DataObject Approvaldobj = AppCreatorUtil.getPersistenceLite().get("Approval", new Criteria(new Column("Approval", "FORM_ID"), formList.toArray(), 8));
		Iterator<Long> iform = formList.iterator();
		boolean workflowV2Enabled = WorkflowUtil.isWorkflowV2Enabled(app);
		while(iform.hasNext())
		{
			Long formId = iform.next();
			ZCForm form= app.getForm(formId);
			Iterator<Row> approvalIter = Approvaldobj.getRows("Approval", new Criteria(new Column("Approval", "FORM_ID"), formId, 0));
			List<Map<String, Object>> approvalList = new ArrayList<Map<String, Object>>();
			while (approvalIter.hasNext()) 
			{
				Map<String , Object> approvalMap = new HashMap<String, Object>();
				Row row = approvalIter.next();
				approvalMap.put("ApprovalName", row.get("DISPLAY_NAME"));
				approvalMap.put("approvalLinkName" , row.get("APPROVAL_LINK_NAME"));
				approvalList.add(approvalMap);
			}
			Map<String, Object> approvals = new HashMap<String, Object>();
			if(!approvalList.isEmpty())
			{
				approvals.put("ApprovalList", approvalList );
				approvals.put("formLinkName", form.getLinkName());
				approvals.put("formDispName", form.getDisplayName());
				approvals.put("isWorkflowV2Enabled", workflowV2Enabled);
				workflowDetails.put(form.getLinkName(), approvals);
			}
		}
        List<Map<String, Object>> wfDetailList = new ArrayList<Map<String,Object>>();
		Iterator<App_Workflows> workflows = app.getWorkflows();

		workflows =  IteratorUtils.filteredIterator(workflows, new Predicate()
		{
			@Override
			public boolean evaluate(Object arg0)
			{
				App_Workflows workFlow =  (App_Workflows)  arg0;
				return (workFlow.getType() !=  5 &&  workFlow.getType() != 2);
			}
		});
		while(workflows.hasNext())
		{
			App_Workflows workflow = workflows.next();
			Map<String , Object> wfMap = new HashMap<String, Object>();
			wfMap.put("ruleLinkName", workflow.getLinkName());
			wfMap.put("ruleDispName", workflow.getName());
			wfDetailList.add(wfMap);
		}
		Map <String, Object> workflowList = new HashMap<String, Object>();
		workflowList.put("ruleList", wfDetailList);
		workflowDetails.put("workflowList", workflowList);
		return workflowDetails;
	}	
		

	/**
	 * Creates the form's default approve and denial workflows, but only those not already in the
	 * application under the fixed link names. The JSON has an APPROVAL and/or DENIAL key with the
	 * action result, and is empty when both already exist.
	 */
	public static JSONObject createWorkflowFormApproval(ZCForm form,FormBean formBean) throws Exception
	{
		JSONObject apWF = new JSONObject();
		ZCWorkflows approvedWF = form.getApplication().getWorkflow(getApprovedWFlinkName());
		if(approvedWF == null ){
			apWF.put("APPROVAL", createNewApproveWF(form,formBean));
		}
		ZCWorkflows deniedWF = form.getApplication().getWorkflow(getDenialWFLinkName());
		if(deniedWF == null ){
			apWF.put("DENIAL",createNewDeniedWF(form,formBean));
		}
		return apWF;
	}
	
	/**
	 * Creates a blank workflow named wfName with one email action that tells the requester of
	 * approval. It adds WF_LINK_NAME with the link name createBlankWorkflow actually returned,
	 * which can be used in addStepTasks input.
	 */
	public static JSONObject creatorStepApproveWF(String wfName,ZCForm form,FormBean formBean) throws Exception{
		String approvedWF = PopulationUtil.createBlankWorkflow(wfName, form, 6, 2);
		PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
		Boolean isNewGrp = Boolean.TRUE; 
		TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
		approvedEmail(taskBuilderForm);
		ZCWorkflows workflow = form.getApplication().getWorkflow(approvedWF);
		JSONObject jsobObj = populationBean.addWorkflowAction(workflow,isNewGrp, form, formBean, taskBuilderForm);
		jsobObj.put("WF_LINK_NAME",approvedWF);
		return jsobObj;
	}
	
	/**
	 * Same as creatorStepApproveWF, but the email action tells the requester of rejection.
	 */
	public static JSONObject creatorStepDeniedWF(String wfName,ZCForm form,FormBean formBean) throws Exception{
		String deniedWF = PopulationUtil.createBlankWorkflow(wfName, form, 6, 2);
		PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
		Boolean isNewGrp = Boolean.TRUE; 
		TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
		denialEmail(taskBuilderForm);
		ZCWorkflows workflow = form.getApplication().getWorkflow(deniedWF);
		JSONObject jsobObj = populationBean.addWorkflowAction(workflow,isNewGrp, form, formBean, taskBuilderForm);
		jsobObj.put("WF_LINK_NAME",deniedWF);
		return jsobObj;
	}
	
	/**
	 * Fixed-name version used by createWorkflowFormApproval. It creates APWF_APPROVED with the
	 * approval email action and returns the action result without WF_LINK_NAME.
	 */
	private static JSONObject createNewApproveWF(ZCForm form,FormBean formBean) throws Exception
	{
		String approvedWF = PopulationUtil.createBlankWorkflow(getApprovedWFlinkName(), form, 6, 2);
		PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
		Boolean isNewGrp = Boolean.TRUE;
		TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
		approvedEmail(taskBuilderForm);
		ZCWorkflows workflow = form.getApplication().getWorkflow(approvedWF);
		return populationBean.addWorkflowAction(workflow,isNewGrp, form, formBean, taskBuilderForm);
	}
	
	/**
	 * Fixed-name version for the denial workflow APWF_DENIAL, with the rejection email action.
	 */
	private static JSONObject createNewDeniedWF(ZCForm form,FormBean formBean) throws Exception{
		String denialWF = PopulationUtil.createBlankWorkflow(getDenialWFLinkName(), form, 6, 2);
		PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
		Boolean isNewGrp = Boolean.TRUE;
		TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
		denialEmail(taskBuilderForm);
		ZCWorkflows workflow = form.getApplication().getWorkflow(denialWF);
		return populationBean.addWorkflowAction(workflow,isNewGrp, form, formBean, taskBuilderForm);
	}
	
	
	/**
	 * Fills the task form for the approval email: task type 7, with sender and recipient given as
	 * placeholder expressions rather than fixed addresses. The link name ap_approval_send_email is
	 * set here.
	 */
	public static void approvedEmail(TaskBuilderForm taskBuilderForm)
	{
		taskBuilderForm.setName("Send success mail to Requester");
		taskBuilderForm.setLinkName("ap_approval_send_email");
		taskBuilderForm.setTaskType(7);
		taskBuilderForm.setEmailFrom("${zoho.loginuserid}");
		taskBuilderForm.setEmailTo("${approver.submitter}");
		taskBuilderForm.setEmailSubject("Approval Request");
		taskBuilderForm.setEmailMessage("Your request has been approved.");
	}
	
	/**
	 * Same settings as approvedEmail, except the name, the link name ap_denied_send_email and the
	 * rejection message.
	 */
	public static void denialEmail(TaskBuilderForm taskBuilderForm)
	{
		taskBuilderForm.setName("Send failure mail to Requester");
		taskBuilderForm.setLinkName("ap_denied_send_email");
		taskBuilderForm.setTaskType(7);
		taskBuilderForm.setEmailFrom("${zoho.loginuserid}");
		taskBuilderForm.setEmailTo("${approver.submitter}");
		taskBuilderForm.setEmailSubject("Approval Request");
		taskBuilderForm.setEmailMessage("Your request has been rejected.");
	}
	
	
	/**
	 * Fixed link name that createWorkflowFormApproval looks up before creating the approve
	 * workflow, and createNewApproveWF uses when creating it.
	 */
	public static String getApprovedWFlinkName() throws MissingMetaObjectException, DataAccessException, Exception{
		return "APWF_APPROVED";
	}

	/**
	 * Fixed link name for the denial workflow, used the same way as getApprovedWFlinkName.
	 */
	public static String getDenialWFLinkName() throws MissingMetaObjectException, DataAccessException, Exception{
		return "APWF_DENIAL";
	}

	/**
	 * Returns the ZC_Form_Event rows of one form. Events are joined to form events and then to
	 * Form, and filtered by the form id.
	 */
	private static Iterator<Row> getFormSchedules(Long formId) throws DataAccessException 
	{
		SelectQuery selQuery=new SelectQueryImpl(new Table("ZC_Event"));
		Join join0 = new Join("ZC_Event", "ZC_Form_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1);
		Join join1 = new Join("ZC_Form_Event", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
		selQuery.addJoin(join0);
		selQuery.addJoin(join1);
		selQuery.addSelectColumn( new Column(null,"*"));        
		selQuery.setCriteria(new Criteria(new Column("ZC_Form_Event", "FORM_ID"), formId, 0));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selQuery);
		Iterator<Row> rowIter = dataObject.getRows("ZC_Form_Event");
		return rowIter;
	}
	
	
	
	
	/**
	 * Reads the approval row by id and returns its DISPLAY_NAME.
	 */
	public static String getApprovalDisplayName(Long approvalId) throws Exception
	{
		SelectQuery selQuery=new SelectQueryImpl(new Table("Approval"));
		selQuery.addSelectColumn(new Column(null,"*"));
		selQuery.setCriteria(new Criteria(new Column("Approval", "APPROVAL_ID"),approvalId,0));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selQuery);
		Row approvalRow=dataObject.getRow("Approval");
		String approvalDispName=(String)approvalRow.get("DISPLAY_NAME");
		return approvalDispName;
	}
	
	/**
	 * Gives the bean a link name not used by any approval of the form. The display name is trimmed
	 * and turned into link-name form with AP, and generateLinkeName then makes it unique against
	 * the existing link names, starting from 1.
	 */
	public static void generateApprovalLinkName(String linkName,ApprovalBean bean,ZCForm form) throws Exception
	{
		Iterator<Approval> iter = form.getApproval();
		ArrayList<String> linkNames = new ArrayList<String>();
		while (iter.hasNext()) 
		{
			Approval approval = iter.next();
			linkNames.add(approval.getApprovalLinkName());
		}
		String wfLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(linkName),"AP");
		wfLinkName = PopulationUtil.generateLinkeName(linkNames, wfLinkName, 1);
		bean.setApprovalLinkName(wfLinkName);		
	}

	/**
	 * Returns the APPROVAL_ID of the approval found by getApprovalEntity, which throws when there
	 * is no match.
	 */
	public static Long geApprovalId(Long appId, String formLinkName, String blueprintLinkName) throws Exception
	{
		Row approvalEntity = getApprovalEntity(appId, formLinkName, blueprintLinkName);
		return (Long) approvalEntity.get("APPROVAL_ID");
	}
	
	/**
	 * Returns the DISPLAY_NAME of the approval found by getApprovalEntity.
	 */
	public static String getApprovalDisplayName(Long appId,String formLinkName,String blueprintLinkName) throws Exception {
		Row approvalEntity = getApprovalEntity(appId, formLinkName, blueprintLinkName);
		return (String) approvalEntity.get("DISPLAY_NAME");
	}


	/**
	 * Finds an approval by its link name, its form's link name and the application id.
	 * Approval.FORM_ID is joined to Page_Component.PAGE_COMPONENT_ID so the form can be matched by
	 * COMPONENT_NAME and APPLICATION_ID.
	 */
	private static Row getApprovalEntity(Long appId, String formLinkName, String approvalLinkName) throws Exception {
		Table approvalTable = new Table("Approval");
		SelectQuery query = new SelectQueryImpl(approvalTable);
		query.addSelectColumn(Column.getColumn("Approval", "APPROVAL_ID"));
		query.addSelectColumn(Column.getColumn("Approval", "FORM_ID"));
		query.addSelectColumn(Column.getColumn("Approval", "APPROVAL_LINK_NAME"));
		query.addSelectColumn(Column.getColumn("Approval", "DISPLAY_NAME"));
		query.addSelectColumn(Column.getColumn("Approval", "IS_ACTIVE"));
		query.addJoin(new Join(new Table("Approval"), new Table("Page_Component"), new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Approval", "APPROVAL_LINK_NAME"), approvalLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Page_Component", "COMPONENT_NAME"), formLinkName, 0));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), appId, 0));
		query.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
		Row row = dob.getRow("Approval");
		// No match is logged and raised as an Exception whose message names all three keys, so
		// callers never get a null row.
		if(row == null) {
			String approvalNotFound = "The approval was not found. Approval link name is "+approvalLinkName +" ::: form link name is "+formLinkName+ "::: app Id is "+appId;
			LOGGER.log(Level.SEVERE, approvalNotFound);
			throw new Exception(approvalNotFound);
		}
		return row;
	}

	/**
	 * Sets the approval's criteria from the request according to the approval condition. A
	 * non-empty criteriaStr parameter takes priority; otherwise the criteria text is built by
	 * populating a CriteriaBuilderForm with all request parameters.
	 */
	public static String setAPCriteria(HttpServletRequest request, ApprovalBean approvalBean, FormBean formBean, ApprovalBuilderBean approvalBB, ZCForm form, ZCApproval approval, Long sharedByZUID) throws Exception {
		
		String criteria = null;
		
		String criteriaStr = request.getParameter("criteriaStr");
		if(criteriaStr != null && !criteriaStr.equals("")) {
			criteria = criteriaStr;
		}else {
			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			criteria = criteriaBuilderForm.getCriteriaString();
		}

		// Condition 2 stores new criteria. Non-blank text is compiled to a file and its fileID
		// becomes the criteria id. Blank text stores a null id. The text is returned either way.
		if(approvalBean.getApprovalCondition() == 2) {
			Long criteriaId = null;
			if(StringUtils.isNotBlank(criteria)) {
				Map<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria, (DelugeFormBean) formBean);
				criteriaId = (Long) criteriaDetails.get("fileID");
			}
			approvalBean.setCriteriaId(criteriaId);
			approvalBB.updateApprovalBuilderCriteria(approvalBean, approval);
			return criteria;
		}
		else if (approvalBean.getApprovalCondition() == 1) {
			if(getCriteriaString(approval, form, sharedByZUID)!=null) {
				return getCriteriaString(approval, form, sharedByZUID);
			}
		}
		else if (approvalBean.getApprovalCondition() == 0) {
			approvalBB.removeApprovalBuilderCriteria(approval);
		}
		return null;
	}

	/**
	 * Removes a step. Its approve workflows are deleted, and its pending requests are moved on or
	 * suspended, except under a new-sandbox publish. Then its step row and approver resources are
	 * deleted, the approval's modified time is updated, later steps are renumbered, and the
	 * previous step's next-step link is relinked.
	 */
	public static void deleteApprovalStep(ApprovalStep approvalStep) throws Exception {
		// The approval metadata is read before any delete, and the renumbering below relies on it
		// still showing the step layout from before this call.
		ZCApproval approval = MetaManagerBeanImpl.getInstance().getApproval(approvalStep.getApprovalId());
		Iterator<Long> iter = approvalStep.getApproveTaskIds();
		PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
		while(iter.hasNext()){
			Long wfID = iter.next();
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfID);
			populationBean.deleteWorkflow(workflow);
		}
		// When the new sandbox is enabled and a publish is running, the live-table move is
		// skipped, and deleteApproval shows that such changes go through post-processing instead.
		if(!FeatureStatusUtil.isNewSandboxEnabled() || !AppScriptUtil.isADLMPublish.get()) {
			deleteStepFromActionTable(approvalStep, approval);
		}
		Criteria cri = ZCCriteria.get(new Column("Approval_Step", "APPROVAL_STEP_ID"), approvalStep.getStepId(),0);
		Criteria unqCri = ZCCriteria.get(new Column("Unique_Resources", "RESOURCE_ID"), approvalStep.getApproverResourceId().toArray(), 8);
		ZohoCreatorUtil.getPersistenceLite().delete(cri);
		ZohoCreatorUtil.getPersistenceLite().delete(unqCri);
		updateApprovalModifiedTime(approval.getApprovalId());
		
		SelectQuery query=new SelectQueryImpl(new Table("Approval_Step"));
		query.addSelectColumn(new Column(null,"*"));
		query.addJoin(new Join("Approval_Step","Approval_Step_Action", new String[] {"APPROVAL_STEP_ID"}, new String[] {"STEP_ID"},2));
		DataObject dobj=ZohoCreatorUtil.getPersistenceLite().get(query);
		ApprovalStep prevStep = approval.getApprovalStep(approvalStep.getStepNumber()-1);
		ApprovalStep nextStep = approval.getApprovalStep(approvalStep.getStepNumber()+1);
		// Each later step moves down by one. For example, deleting step 2 of four makes steps 3
		// and 4 into 2 and 3.
		for(int i = approvalStep.getStepNumber()+1 ;i <=approval.getNumberOfSteps() ;i++){
			Criteria cir = ZCCriteria.get(new Column("Approval_Step", "APPROVAL_STEP_ID"), approval.getApprovalStep(i).getStepId(),0);
			Row row = dobj.getRow("Approval_Step",cir);
			row.set("APPROVAL_STEP_ID",approval.getApprovalStep(i).getStepId());
			row.set("APPROVAL_ID",approval.getApprovalId());
			row.set("STEP_NUMBER", i-1);
			dobj.updateRow(row);
		}
		if(prevStep != null)
		{
			// Set the previous step's next-step-id as the next step of the step being deleted
			Criteria prevStepCriteria = ZCCriteria.get(new Column("Approval_Step_Action", "STEP_ID"), prevStep.getStepId(), 0);
			prevStepCriteria = prevStepCriteria.and(ZCCriteria.get(new Column("Approval_Step_Action", "NEXT_STEP_ID"), approvalStep.getStepId(), 0));
			Row actionRow = dobj.getRow("Approval_Step_Action", prevStepCriteria);
			Long nextStepId = nextStep != null ? nextStep.getStepId() : null; 
			actionRow.set("NEXT_STEP_ID", nextStepId);//null when the deleted step was the last one
			dobj.updateRow(actionRow);
		}
		// Renumbering and relinking are saved together in this single update, after the deletes
		// above.
		ZohoCreatorUtil.getPersistenceLite().update(dobj);
	}

	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception	{
		WorkflowReferenceUtil.fillApprovalDependencies(dependencyHolderObj);
	}

	/**
	 * Deletes an approval with no post-process queue, so under a new-sandbox publish nothing is
	 * queued.
	 */
	public static void deleteApproval(Long appID, String formLinkName, String approvalLinkName) throws Exception
	{
		deleteApproval(appID, formLinkName, approvalLinkName, null);
	}
	/**
	 * Removes the approval through ApprovalBuilderBean and then handles its live data. Under a
	 * new-sandbox publish, a deletion entry is queued in the APPROVAL post-process data, which is
	 * created on first use, and nothing else happens when the queue is null. Otherwise, when live
	 * tables exist, the approval's request rows and history rows are deleted at once.
	 */
	public static void deleteApproval(Long appID, String formLinkName, String approvalLinkName, PostProcessQueue postProcessQueue) throws Exception
	{
		ZCApproval zcApproval = MetaManagerBeanImpl.getInstance().getApplication(appID).getForm(formLinkName).getApproval(approvalLinkName);
		ApprovalBuilderBean approvalBean = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
		approvalBean.deleteApprovalBuilder(zcApproval);
		if(FeatureStatusUtil.isNewSandboxEnabled() && AppScriptUtil.isADLMPublish.get()) {
			if(postProcessQueue != null) {
				LinkedHashMap<PostProcessModule, PostProcessData> postProcessData = postProcessQueue.getPostProcessData();
				if(!postProcessData.containsKey(NewPackageModelConstants.ADLMPostProcessModules.APPROVAL)) {
					postProcessData.put(NewPackageModelConstants.ADLMPostProcessModules.APPROVAL, new ApprovalPostProcessData());
				}
				ApprovalPostProcessData approvalPostProcessData = (ApprovalPostProcessData) postProcessData.get(NewPackageModelConstants.ADLMPostProcessModules.APPROVAL);
				ApprovalModifiedData approvalModifiedData = new ApprovalModifiedData(zcApproval.getApprovalId(), zcApproval.getFormId(), true,
						ApprovalPostInstallProcessor.ApprovalPostProcessOperationTypes.APPROVAL_DELETION);
				approvalPostProcessData.addScheduleInput(appID, approvalModifiedData);
			}
		}
		else if(hasApprovalLiveTables(zcApproval.getFormId())) {
			Criteria a_criteria = new Criteria(new Column(zcApproval.getTableName(), "APPROVAL_ID"), zcApproval.getApprovalId(), 0);
			ZohoCreatorUtil.getPersistenceLite().delete(a_criteria);
			Criteria ah_criteria = new Criteria(new Column(zcApproval.getHistoryTableName(), "APPROVAL_ID"), zcApproval.getApprovalId(), 0);
			ZohoCreatorUtil.getPersistenceLite().delete(ah_criteria);
		}
	}

	/**
	 * Deletes one approval's request and history rows from the form's live tables, using names
	 * built from the form id (A_42 and AH_42 for form 42). The check looks only at the A_ table.
	 */
	public static void deleteApprovalLiveTablesData(Long approvalId,Long formId) throws Exception   {
		String approvalTableName = "A_" + formId;
		String approvalHistoryTableName = "AH_" + formId;
		if(hasApprovalLiveTables(formId)) {
			Criteria a_criteria = new Criteria(new Column(approvalTableName, "APPROVAL_ID"), approvalId, 0);
			ZohoCreatorUtil.getPersistenceLite().delete(a_criteria);
			Criteria ah_criteria = new Criteria(new Column(approvalHistoryTableName, "APPROVAL_ID"), approvalId, 0);
			ZohoCreatorUtil.getPersistenceLite().delete(ah_criteria);
		}
	}

	/**
	 * Removes the form from the application's set of new approval forms in the APPROVAL
	 * post-process data. Nothing changes when that module data, the application entry or the form
	 * is missing.
	 */
	public static void skipApprovalLiveTableCreation(LinkedHashMap<PostProcessModule, PostProcessData> ppData, Long appId, Long formId) {
		if(ppData.containsKey(NewPackageModelConstants.ADLMPostProcessModules.APPROVAL)) {
			ApprovalPostProcessData approvalPPData = (ApprovalPostProcessData) ppData.get(NewPackageModelConstants.ADLMPostProcessModules.APPROVAL);
			LinkedHashMap<Long, Set<Long>> newApprovalForms = approvalPPData.getNewApprovalforms();
			if(newApprovalForms.containsKey(appId)  && newApprovalForms.get(appId).contains(formId)) {
				newApprovalForms.get(appId).remove(formId);
			}
		}
	}

	/**
	 * Renames an approval within one form. The row is matched by form id and old link name, so the
	 * same link name on another form is not touched.
	 */
	public static void updateApprovalLinkName(Long appID,String formLinkName,String oldApprovalLinkName,String newApprovalLinkName) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Approval");
		Long formID = MetaManagerBeanImpl.getInstance().getApplication(appID).getForm(formLinkName).getFormId();
		Criteria criteria = ZCCriteria.get(new Column("Approval","FORM_ID"),formID,0);
		criteria = criteria.and(ZCCriteria.get(new Column("Approval","APPROVAL_LINK_NAME"),oldApprovalLinkName,0));
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("APPROVAL_LINK_NAME", newApprovalLinkName);
		PopulationUtil.getPersistence().update(updateQuery);
	}
	
	/**
	 * Creates the form's approval table and approval history table, each only when its definition
	 * is missing. Each is checked on its own, so a form that already has one gets only the other.
	 */
	public static void createApprovalTables(ZCForm form) throws Exception {
		if(MetaDataUtil.getTableDefinitionByName("A_" + form.getFormId()) == null) {
			TableGenerationUtil.createApprovalTable(form.getFormId());
		}
		if(MetaDataUtil.getTableDefinitionByName("AH_" + form.getFormId()) == null) {
			TableGenerationUtil.createApprovalHistoryTable(form.getFormId());
		}
	}

	/**
	 * Only the A_ table is checked; callers then also delete from the AH_ table on this result.
	 */
	public static boolean hasApprovalLiveTables(Long formId) throws Exception { 
		return MetaDataUtil.getTableDefinitionByName("A_" + formId) != null;
	}

	/**
	 * Returns the id of the approval whose step action lists taskId, found by joining Approval
	 * through Approval_Step and Approval_Step_Action to Approval_Step_Action_Task. A null taskId
	 * is refused with a DataAccessException before any query.
	 */
	public static Long getApprovalWorkflowId(Long taskId) throws DataAccessException{
		if(taskId != null) {
			SelectQuery query = new SelectQueryImpl(new Table("Approval"));
			query.addJoin(new Join("Approval", "Approval_Step", new String[] { "APPROVAL_ID" }, new String[] { "APPROVAL_ID" }, 2));
			query.addJoin(new Join("Approval_Step", "Approval_Step_Action", new String[] { "APPROVAL_STEP_ID" }, new String[] { "STEP_ID" }, 2));
			query.addJoin(new Join("Approval_Step_Action", "Approval_Step_Action_Task", new String[] { "STEP_ACTION_ID" }, new String[] { "STEP_ACTION_ID" }, 2));
			query.addSelectColumn(Column.getColumn("Approval", "APPROVAL_ID"));
			query.setCriteria(ZCCriteria.get(new Column("Approval_Step_Action_Task", "TASK_ID"), taskId, 0));
			DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
			Row approvalRow = dob.getRow("Approval");
			return approvalRow.getLong("APPROVAL_ID");
		}
		else {
			throw new DataAccessException("Provide valid task id");
		}
	}
}
