/*
 * Builds and saves the metadata and the backing database table for one form described by a
 * FormBean, both when the form is created and when it is updated. add() and update() run the same
 * pipeline: process() writes the form-level rows, addField() turns each component bean into a
 * Population object and adds its rows, commitToDB() persists them, and postProcess() resolves the
 * saved IDs, then builds or alters columns, keys, related tables and nview configuration. Every
 * step reads and writes the single shared formDataObject, which is committed several times along
 * the way. When the owning app bean reports isUpdate, table changes are recorded into FormDSHolder
 * structures instead of being run against the database. Later steps depend on IDs that only exist
 * after an earlier commit, so the call order matters.
 */
package com.zoho.creator.edit.form;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ScheduleUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Counter;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.components.ARComponent;
import com.zoho.creator.edit.form.components.CompositeComponent;
import com.zoho.creator.edit.form.components.ExternalComponent;
import com.zoho.creator.edit.form.components.IntegrationComponent;
import com.zoho.creator.edit.form.components.LinkComponent;
import com.zoho.creator.edit.form.components.PredictionComponent;
import com.zoho.creator.edit.form.components.SystemLookupComponent;
import com.zoho.creator.edit.form.components.ZiaComponent;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.form.interfaces.GroupComponentPopulation;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.impl.ZCFormImpl;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.FormSchedulesHolder;
import com.zoho.creator.packages.v2.form.FormTableColumnDetailsHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.taskbuilder.TaskBuilderForm;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Form {
	/**
	 * True when the form already exists. The constructor sets it and update() forces it on, and it
	 * decides whether rows are added or updated and whether the table is created or altered.
	 */
	private boolean isUpdate = false;
	private boolean isStateless = false;
	/**
	 * Starts as the bean's form ID. process() overwrites it with PAGE_COMPONENT_ID, and on
	 * creation commitToDB() re-reads it after every commit, so it is only dependable after the
	 * first commit.
	 */
	private Object formID = null;
	private FormBean frmBean = null;
	/**
	 * The one DataObject every step reads and writes. Payments, workflow and group-component
	 * processing may replace it, and it is saved as a whole by commitFormDataObject().
	 */
	private DataObject formDataObject = null;
	/**
	 * The new form table built by createTableDefinition(). It only exists during creation of a
	 * form that is not stateless, and addOrUpdateColumnDefinition() appends new columns to it.
	 */
	private TableDefinition parentTableDef = null;
	/**
	 * Created lazily on the first column change during an update, and run by generateTable() after
	 * all components have been visited.
	 */
	private AlterTableQuery parentTableQuery = null;
	/**
	 * Population objects collected by addField() and addSystemFieldColumns(), then walked in order
	 * by postProcess().
	 */
	private List<Population> formComponentObj = new ArrayList<Population>();
	/**
	 * Table definitions whose tables delete() drops.
	 */
	private List<TableDefinition> tableDefList = new ArrayList<TableDefinition>();
	/**
	 * Maps component ID to column name for index, unique and not-null constraints. postProcess()
	 * fills these maps while visiting components and passes them to
	 * FieldPopulation.addCPAConstraint once the table exists, then clears them.
	 */
	HashMap<Long, String> fcIdIndexVsCompName = new HashMap<Long, String>();
	HashMap<Long, String> fcIdUniqueVsCompName = new HashMap<Long, String>();
	HashMap<Long, String> fcIdNotNullVsCompName = new HashMap<Long, String>();
	/**
	 * These three maps share component IDs as keys and together describe unique keys that must be
	 * dropped after the commit. Each maps to the form ID, the new column definition and the
	 * component type.
	 */
	HashMap<Long, Long> compIdVsFormId =  new HashMap<Long, Long>();
	HashMap<Long, ColumnDefinition> uKeyVsColNName = new HashMap<Long, ColumnDefinition>();
	HashMap<Long, Integer> uKeyCompIdVsType = new HashMap<Long, Integer>();
	private static Logger logger = Logger.getLogger(Form.class.getName());
	
	/**
	 * Lets outside code add an extra Population, which postProcess() will then handle together
	 * with those that addField() built.
	 */
	public void addFormComponentObj(Population pp) {
		formComponentObj.add(pp);
	}
	
	/**
	 * On update, loads the stored metadata for this form, limited to the bean's component IDs, or
	 * with null when the bean lists none. On create, starts from an empty DataObject. The update
	 * path requires the bean to be a DelugeFormBean.
	 */
	public Form(FormBean frmBean) throws Exception{
		this.frmBean = frmBean;
		this.formID = frmBean.getFormID();
		this.isUpdate = frmBean.isUpdate();
		this.isStateless = frmBean.isStatelessForm();
		if(frmBean.isUpdate())
		{
			DelugeFormBean delugeFormBean = (DelugeFormBean)frmBean;
			List<Long> formCompIDList = delugeFormBean.getFormCompIDs();
			Long[] formCompIDs = (formCompIDList != null) ? formCompIDList.toArray(new Long[formCompIDList.size()]) : null;
			formDataObject = PopulationUtil.getFormMetaDataObject(frmBean.getOwnerZUID(), frmBean.getFormID(), formCompIDs, false);
		}
		else
		{
			formDataObject =  DataAccess.constructDataObject();
		}
	}
	
	/**
	 * Creation pipeline. process(), addField() and the first commit must come before
	 * postProcess(), because postProcess looks up the committed Form_Component rows to get
	 * component IDs and builds the table named after formID.
	 */
	public void add() throws Exception{
		try
		{
			process();
			addField(frmBean.getFormComponents());
			commitToDB();
			postProcess();
			
			FieldPopulationUtil.updateInitialValue(frmBean.getFormComponents());

			// Only a form with a page ID other than 0 is placed into a section. The sequence
			// number is passed one lower, so a form at sequence 3 is mapped at position 2.
			if(frmBean.getPageID() != 0L && frmBean.getPageID() != null)
			{
				if(((DelugeAppBean)frmBean.getAppBean()).isFromAppImportDs())
				{
					ZohoCreatorUtil.mapPageCompToSectionForDS(frmBean.getAppBean().getAppID(), frmBean.getFormID(), frmBean.getPageLinkName(), frmBean.getPageName(),(Long) frmBean.getSectionID(), frmBean.isHidden(), (frmBean.getSequenceNumber()-1)); 
				}
				else
				{
					ZohoCreatorUtil.mapPageCompToSection(frmBean.getAppBean().getAppID(), frmBean.getFormID(), frmBean.getPageID(), new HashMap<String,Object>(), frmBean.isHidden(), (frmBean.getSequenceNumber()-1));
				}
			}
			// A default report is generated only for forms that are not stateless, that sit on a
			// page and whose bean asks for an auto view.
			if(!frmBean.isStatelessForm() && frmBean.getPageID() != 0L && frmBean.isAutoView())
			{
				generateAutoView();
			}
			// When the bean has lazy or task components, workflows and payments are not saved
			// here. populateLayzeComp() calls updatePayments() once the lazy components are added.
			if(!((DelugeFormBean)frmBean).hasLazyComp() && !((DelugeFormBean)frmBean).isHasTaskComp())
			{
				populateFormSetting();
				updatePayments();
			}
			
			if(frmBean.getPageID() != 0L && !frmBean.getIsThirdPartyForm())
			{
				AppUpdateManager.getInstance(frmBean.getAppBean().getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.FORM, frmBean.getFormID(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			}
			
			// content and keys are parallel lists: the entry at each index in content is the text
			// translated under the key at the same index. For form 100 the first pair is the
			// display name with "Form.100".
			List<String> content = new ArrayList<String>();
			List<String> keys = new ArrayList<String>();
			//FORM
			content.add(frmBean.getFormDisplayName());
			keys.add("Form."+frmBean.getFormID());
			
			//FORM BUTTONS
			ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(frmBean.getFormID());
			Iterator<Form_Button> formButtons = zcForm.getButtons();
			while(formButtons.hasNext())
			{
				Form_Button formButton = formButtons.next();
				content.add(formButton.getDisplayName());
				keys.add("FormButton."+formButton.getButtonId());
				
				if(frmBean.getPageID() != 0L)
				{
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMBUTTON, formButton.getButtonId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
				}
			}
			
			//FORM TITLE
			if(frmBean.getIsFormTitleConfigured())
			{
				content.add(frmBean.getFormAddTitle());
				keys.add("FormAddRecordTitle."+frmBean.getFormID());
				
				content.add(frmBean.getFormEditTitle());
				keys.add("FormEditRecordTitle."+frmBean.getFormID());
			}

			TranslationUtil.doTranslation(frmBean.getAppBean().getAppID(), content.toArray(new String[content.size()]), keys.toArray(new String[keys.size()])
										, String.valueOf(frmBean.getOwnerZUID()), null, frmBean.getFormID());
		}
		catch(Exception e)
		{
			// A "Row size too large" message from the database is logged with the field count as
			// well, then every failure is logged and rethrown unchanged.
			if(e.getMessage() != null && e.getMessage().contains("Row size too large"))
			{
				logger.log(Level.SEVERE, "Number of fields limit exceeded in Form : "+frmBean.getFormLinkName()+". Number of fields : "+frmBean.getFormComponents().size(),e);
			}
			logger.log(Level.SEVERE, "Exception occurred while populating form : "+frmBean.getFormLinkName(),e);
			throw e;
		}
	}
	
	/**
	 * Adds the deferred lazy components to the existing DataObject and commits them before
	 * postProcess() resolves their IDs.
	 */
	public void populateLayzeComp(HashMap<String, FormComponentBean> lazyComp) throws Exception {
		addField(lazyComp);
		commitToDB();
		// Clearing the lazy flag before postProcess() means the lazy-component ID pass in
		// postProcess does not run on this path.
		if(isUpdate && BusinessUtil.isNewPopulation())
		{
			((DelugeFormBean)frmBean).setHasLazyComp(false);
		}
		postProcess();
		updatePayments();
	}
	/**
	 * Saves the form's tasks and rules, which need the form and its components already committed.
	 */
	public void populateFormSetting() throws Exception {
		saveWorkflows();
	}
	
	/**
	 * Does nothing without a payment bean. Payments works on the current DataObject, and its
	 * result replaces formDataObject only when it has rows. A commit follows whenever a payment
	 * bean exists.
	 */
	public void updatePayments() throws Exception {
		PaymentBean paymentBean = ((DelugeFormBean)frmBean).getPayBean();
		if(paymentBean != null)
		{
			Payments payments = new Payments(paymentBean,formDataObject);
			payments.process();
			DataObject paymentsObj = payments.getPaymentDataObject();
			if(!paymentsObj.isEmpty())
			{
				this.formDataObject = paymentsObj;
			}
			commitToDB();
		}
	}
	/**
	 * Saves tasks first and commits them, so the rules that refer to those tasks by link name can
	 * find them. Then it saves the rules and commits, and finally gives a group to any action row
	 * left without one.
	 */
	private void saveWorkflows() throws Exception {
		List<String> taskNamesList = new ArrayList<String>();
		ZCForm form = BeanCreationUtil.getFormDetails(frmBean.getOwnerZUID().toString(), frmBean.getAppBean().getAppLinkName(), frmBean.getFormID(), null);
		// Without an application on the loaded form, nothing is saved, neither tasks nor rules.
		if(form.getApplication() == null)
		{
			return;
		}
		
		Iterator<TaskBuilderForm> formTasks = frmBean.getFormTasks().values().iterator();
		while(formTasks.hasNext())
		{
			TaskBuilderForm formTask = formTasks.next();
			int taskType = formTask.getTaskType();
			// For task type 15 on a form with task components, a task whose senderType is "users"
			// has its sendTo cleared before it is stored.
			if(((DelugeFormBean)frmBean).isHasTaskComp() && taskType == 15)
			{
				JSONObject taskJson = formTask.getTaskJson();
				String senderType = taskJson.get("senderType").toString();
				if("users".equals(senderType))
				{
					taskJson.put("sendTo", "");
					formTask.setTaskJson(taskJson);
				}
			}
			DataObject actionDataObj = PopulationUtil.getActionDO(formTask,form );
			// Collects task link names so that copies made for rules below can be given link names
			// that do not clash with them.
			taskNamesList.add(formTask.getLinkName());
			formDataObject.merge(actionDataObj);
		}
		commitToDB();
		// taskList holds every task name already claimed by an earlier rule. When a later rule
		// lists the same name, the stored action with that link name and no group is copied under
		// a generated link name, so each rule points at its own action.
		List<String> taskList = new ArrayList<String>();
		List<String> workflowLinkNameList = new ArrayList<String>();
		Iterator<RuleBuilderForm> formRules = frmBean.getFormRules().values().iterator();
		while(formRules.hasNext())
		{
			RuleBuilderForm formRule = formRules.next();
			String[] tasksArray = formRule.getTasksArray();
			JSONArray taskJson = new JSONArray();
			for(int i = 0;i<tasksArray.length;i++)
			{
				String taskName = tasksArray[i];
				if(taskList.contains(taskName))
				{
					Criteria appWorkflowCri = new Criteria(new Column("App_Workflow_Actions","LINK_NAME"),taskName,0);
					appWorkflowCri = appWorkflowCri.and(new Criteria(new Column("App_Workflow_Actions","GROUP_ID"),null,0));
					DataObject actionDataObject = ZohoCreatorUtil.getPersistence().get("App_Workflow_Actions", appWorkflowCri);
					Row actionRow = actionDataObject.getRow("App_Workflow_Actions");
					if(actionRow != null)
					{
						taskName = PopulationUtil.generateLinkeName(taskNamesList, taskName, 1);
						Row newAction = new Row("App_Workflow_Actions");
						newAction.set("NAME", actionRow.get("NAME"));
						newAction.set("LINK_NAME",taskName);
						newAction.set("DESCRIPTION", actionRow.get("DESCRIPTION"));
						newAction.set("TYPE",actionRow.get("TYPE"));
						newAction.set("CONFIG", actionRow.get("CONFIG"));
						actionDataObject.addRow(newAction);
						// The copied action is written straight through the persistence layer, not
						// merged into formDataObject.
						ZohoCreatorUtil.getPersistence().update(actionDataObject);
					}
	
				}
				taskJson.put(taskName);
				taskList.add(taskName);
			}

			
			String criteria ="";
			if(formRule.getCriteriaTree() != null)
			{
				CriteriaObject cobj = new CriteriaObject();
				criteria = cobj.criteriaTreeToString(formRule.getCriteriaTree()); 
			}
			// Each rule gets exactly one group: its criteria string (empty when the rule has no
			// criteria tree), an empty link name, status "add", its task names and sequence number
			// 1.
			JSONArray groupArr = new JSONArray();
			JSONObject groupObj = new JSONObject();
			groupObj.put("criteria", criteria);
			groupObj.put("linkname", "");
			groupObj.put("status", "add");
			groupObj.put("tasks", taskJson);
			groupObj.put("sequencenumber", 1);
			
			groupArr.put(groupObj);
			formRule.setGroupsArr(groupArr);
			
			// The link names of rules already handled are passed in, and this rule's link name is
			// added afterwards.
			DataObject workflowObj = PopulationUtil.getWorkflowDOFromBean(workflowLinkNameList, formRule, form, frmBean, true);
			workflowLinkNameList.add(formRule.getLinkName());
			formDataObject.merge(workflowObj);
		}
		commitToDB();
		/**
		 * Creates a unassociated group if actions without group are found in formDO
		 * because group is a mandatory field in App_Workflow_Actions table
		 */
		PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
		Long groupId = null;
		Iterator<Row> actionRows = formDataObject.getRows("App_Workflow_Actions");
		while(actionRows.hasNext())
		{
			Row actionRow = actionRows.next();
			if(actionRow.get("GROUP_ID")== null)
			{
				// The unassociated group is fetched at most once and then reused for every action
				// row still lacking a GROUP_ID.
				if(groupId == null)
				{
					groupId=populationBean.getUnAssocaitedWorkflowGroup(form); 
				}
				actionRow.set("GROUP_ID", groupId);
				formDataObject.updateRow(actionRow);
			}
			
		}
		commitToDB();
	}
	/**
	 * 
	 * @throws Exception
	 * post processing fields
	 */
	public void postProcess() throws Exception {
		
		// Creation path. After the first commit, each bean is matched to its saved Form_Component
		// row by FORM_ID and LABEL_NAME, so it learns its component ID and column name. Beans with
		// sequence number 0 or below get a default generated column name from the ex label
		// instead. Beans with no matching row are looked up as buttons to learn their BUTTON_ID.
		if(!isUpdate){
			frmBean.setFormID((Long)this.formID);
			HashMap<String, FormComponentBean> formComponents = frmBean.getFormComponents();
			if(formComponents != null && formComponents.size() > 0)
			{
				Iterator<FormComponentBean> fieldNamesList = formComponents.values().iterator();
				while(fieldNamesList.hasNext()){
					FormComponentBean frmCompBean = fieldNamesList.next();
					Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), this.formID, 0);
					formCompCri = formCompCri.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), frmCompBean.getLabelName(), 0));
					Row formCompRow = this.formDataObject.getRow("Form_Component", formCompCri);
					
					if(formCompRow != null && frmCompBean.getSequenceNumber() > 0 || frmCompBean.getSequenceNumber() == -10)
					{
						Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
						((DelugeFormBean)frmBean).addFormCompIDs(formCompID);
						frmCompBean.setFormComponentId(formCompID);
						frmCompBean.setColumnName(PopulationUtil.getModifiedColumnOrTableName(frmCompBean.getLabelName(), frmCompBean.getFormComponentId()));
					}
					else if(formCompRow != null && frmCompBean.getSequenceNumber() <= 0 )
					{
						// The generated name is also written into the row's COLUMN_NAME so that
						// the stored metadata matches the bean.
						frmCompBean.setColumnName(PopulationUtil.getDefaultGenColumnName(frmCompBean.getExLabelName()));
						formCompRow.set("COLUMN_NAME", frmCompBean.getColumnName());
						this.formDataObject.updateRow(formCompRow);
					}
					else
					{
						
						Criteria crit = new Criteria(new Column("Form_Button", "LABEL_NAME"), frmCompBean.getExLabelName(), 0);
						crit = crit.and(new Criteria(new Column("Form_Button", "FORM_ID"), this.formID, 0));
						Row buttonRow = this.formDataObject.getRow("Form_Button", crit);
						
						if(buttonRow != null)
						{
							ButtonComponentBean buttonComponentBean = (ButtonComponentBean)frmCompBean;
							buttonComponentBean.setButtonId((Long) buttonRow.get("BUTTON_ID"));
						}
					}
				}
			}
			
			// Integration-form work runs only after the component IDs above are set on the beans.
			if(frmBean.getIsThirdPartyForm())
			{
				PopulationUtil.executeThirdPartyFormOperations(frmBean);
			}
		}
		
		if(isUpdate && frmBean.getIsThirdPartyForm())
		{
			PopulationUtil.updateIntegFormUserAddedStatus(frmBean.getFormID(), frmBean.getIsUserAdded());
		}
		// For lazy components added during an update, this step only copies the saved component
		// IDs back onto the beans. It does not assign column names.
		if(isUpdate && BusinessUtil.isNewPopulation() && ((DelugeFormBean)frmBean).hasLazyComp())
		{
			HashMap<String, FormComponentBean> formComponents = ((DelugeFormBean)frmBean).getModifiedFormComps();
			Iterator<FormComponentBean> fieldNamesList = formComponents.values().iterator();
			while(fieldNamesList.hasNext()){
				FormComponentBean frmCompBean = fieldNamesList.next();
				if(((DelugeFormComponentBean)frmCompBean).isLazyComponent())
				{
					Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), this.formID, 0);
					formCompCri = formCompCri.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), frmCompBean.getLabelName(), 0));
					Row formCompRow = this.formDataObject.getRow("Form_Component", formCompCri);
					
					if(formCompRow != null && frmCompBean.getSequenceNumber() > 0 || frmCompBean.getSequenceNumber() == -10)
					{
						Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
						((DelugeFormBean)frmBean).addFormCompIDs(formCompID);
						frmCompBean.setFormComponentId(formCompID);
					}
				}
			}
		}
		
		// A stateless form being updated still needs its button beans linked to their saved
		// BUTTON_ID rows.
		if(frmBean.isStatelessForm() && isUpdate) {
			frmBean.setFormID((Long)this.formID);
			HashMap<String, FormComponentBean> formComponents = frmBean.getFormComponents();
			if(formComponents != null && formComponents.size() > 0)
			{
				Iterator<FormComponentBean> fieldNamesList = formComponents.values().iterator();
				while(fieldNamesList.hasNext()){
					FormComponentBean frmCompBean = fieldNamesList.next();
					Criteria crit = new Criteria(new Column("Form_Button", "LABEL_NAME"), frmCompBean.getExLabelName(), 0);
					crit = crit.and(new Criteria(new Column("Form_Button", "FORM_ID"), this.formID, 0));
					Row buttonRow = this.formDataObject.getRow("Form_Button", crit);
					
					if(buttonRow != null)
					{
						ButtonComponentBean buttonComponentBean = (ButtonComponentBean)frmCompBean;
						buttonComponentBean.setButtonId((Long) buttonRow.get("BUTTON_ID"));
					}
				}
			}
		}
		
		// These lists are filled while visiting the components and worked through after the
		// commit. Tables to create, relations to finish, multi-select system lookups, auto-number
		// fields, link components, forms needing an nview, and component IDs needing aliasing.
		List<TableDefinition> genTableDefList = new ArrayList<TableDefinition>();
		List<RelatedComponentPopulation> relatedCompObj = new ArrayList<RelatedComponentPopulation>();
		List<SystemLookupComponentBean> multiSystemLookup = new ArrayList<SystemLookupComponentBean>();
		List<AutoNumberComponentBean> autoNumberComps = new ArrayList<AutoNumberComponentBean>();
		List<LinkComponent> linkCompObjs = new ArrayList<LinkComponent>();
		Set<Long> formIDs = new HashSet<Long>();
		Set<Long> needAliasFormCompIDs = new HashSet<Long>();
		
		// On creation of a form that is not stateless, the table is named from the form ID. For
		// form 5 the table is "t_5", its primary key "t_5_PK", and TABLE_NAME is written to the
		// Form row before the table definition is built.
		if(!isUpdate && !isStateless)
		{
			//In new Creation.
			String tableName = "t_"+this.formID;
			formIDs.add((Long)formID);
			frmBean.setTableName(tableName);
			this.frmBean.setFormID((Long)this.formID);
			((DelugeFormBean)this.frmBean).setPk(tableName+"_PK");
			Row frmRow = this.formDataObject.getRow("Form", new Criteria(new Column("Form", "FORM_ID"), this.formID,0));
			frmRow.set("TABLE_NAME", tableName);
			this.formDataObject.updateRow(frmRow);
			parentTableDef = createTableDefinition();
			genTableDefList.add(parentTableDef);
		}
		//For C6 publish check
		boolean isC6Publish = frmBean.getAppBean().isUpdate();
		FormTableDetailsHolder tableDetailsHolder = null;
		LinkedHashMap<Long, FormTableColumnDetailsHolder> columnDetailsHolderMap = null;
		FormSchedulesHolder formSchedulesHolder = null;
		if(isC6Publish)
		{
			DelugeFormBean delugeFormBean = (DelugeFormBean)frmBean;
			tableDetailsHolder = FormDSHolderOperations.getFormTableDetailsHolder(delugeFormBean, isUpdate, parentTableDef);
			columnDetailsHolderMap = tableDetailsHolder.getColumnsMap();
			formSchedulesHolder = delugeFormBean.getFormSchedulesHolder();
		}
		// Visits components in the order they were added. Subforms are saved before this form's
		// own column work, and deferred items are queued for after the commit.
		for(int fieldInd = 0;fieldInd < formComponentObj.size();fieldInd++)
		{
			Population formComponent = formComponentObj.get(fieldInd);
			FormComponentBean formCompBean = formComponent.getFormComponentBean();
			int compType = formCompBean.getComponentType();
			
			// Type 13 beans that are subforms and not lookups have their referenced form saved
			// recursively as a separate Form. It is updated or added depending on the bean's own
			// update flag. Under isC6Publish, the subform holders are configured with this form's
			// component ID first.
			if(compType == 13)
			{
				RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean)formComponent.getFormComponentBean();
				if(relFormComponentBean.isSubForm() && !relFormComponentBean.isLookup())
				{
					DelugeFormBean subFormReferenceFormBean = (DelugeFormBean)relFormComponentBean.getReferenceFormBean();
					if(subFormReferenceFormBean != null)
					{
						if(isC6Publish)
						{
							Criteria formCompCri = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), this.formID, 0);
							formCompCri = formCompCri.and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), formCompBean.getLabelName(), 0));
							Row formCompRow = this.formDataObject.getRow("Form_Component", formCompCri);
							Long subformFormCompId = Long.valueOf(formCompRow.get("FORM_COMPONENT_ID").toString());
							FormDSHolderOperations.configureSubformHolders(subFormReferenceFormBean, subformFormCompId, columnDetailsHolderMap, formSchedulesHolder);
						}
						Form subFormReferenceForm = new Form(subFormReferenceFormBean);
						if(relFormComponentBean.getIsUpdate())
						{
							subFormReferenceForm.update();
						}
						else
						{
							subFormReferenceForm.add();
						}
						
					}
				}
			}
			// An updated type 12 or 13 related bean that is neither a lookup nor a subform only
			// has its stored options refreshed here.
			if(formCompBean.getIsUpdate() && (compType == 12 || compType == 13) && formCompBean instanceof RelatedFormComponentBean)
			{
				RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean)formCompBean;
				if(!relFormCompBean.isLookup() && !relFormCompBean.isSubForm())
				{
					formDataObject = FieldPopulationUtil.updateSingleMultiSelectOptions(relFormCompBean, formDataObject);
				}
			}
			// New components: postProcess returns the column to create, or null for components
			// without a column. The saved component ID is then copied onto the bean by its label.
			if(!formCompBean.getIsUpdate())
			{
				ColumnDefinition colDef = formComponent.postProcess(formDataObject);
				
				Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), this.formID, 0);
				formCompCri = formCompCri.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), formCompBean.getLabelName(), 0));
				Row formCompRow = this.formDataObject.getRow("Form_Component", formCompCri);
				
				if(formCompRow != null)
				{
					formCompBean.setFormComponentId((Long) formCompRow.get("FORM_COMPONENT_ID"));
				}
				
				FormTableColumnDetailsHolder columnDetailsHolder = null;
				// Under isC6Publish, a column holder is taken from or added to the map under this
				// column's name and the component ID. The branches below fill it instead of
				// touching the table.
				if(isC6Publish && colDef != null && !isStateless)
				{
					columnDetailsHolder = FormDSHolderOperations.getOrConstructDDLAddColumnHolder(columnDetailsHolderMap, colDef.getColumnName(), (Long) formCompRow.get("FORM_COMPONENT_ID"));
					columnDetailsHolder.setComponentType(compType);
				}
				// New unique fields on a new form get a unique key named after the column. A
				// column called RECORD_LINK_ID also gets the component ID, so component 77 gives
				// "RECORD_LINK_ID_77_UK" while column c_9 gives "c_9_UK". Outside isC6Publish the
				// key is only queued, because the table does not exist yet.
				if(!formCompBean.getFormBean().isStatelessForm() && colDef != null && Fields.noDuplicateColumnList.contains(formCompBean.getComponentType()) && formCompBean.getIsUnique() && !isUpdate)
				{
					UniqueKeyDefinition ukDef = new UniqueKeyDefinition();
		            ukDef.addColumn(colDef.getColumnName());
		            ukDef.setName((colDef.getColumnName().equalsIgnoreCase("RECORD_LINK_ID")? "RECORD_LINK_ID_"+(Long)formCompRow.get("FORM_COMPONENT_ID"):colDef.getColumnName())+"_UK");

					if(isC6Publish)
		            {
		            	FormDSHolderOperations.updateUniqueKeyDefinitionAddHolder(columnDetailsHolder, ukDef, FormDSHolder.STATUS.ADD);
		            }
					else
					{
						//As we have to go through fcIdUniqueVsCompName in postSubmit tasks.
						fcIdUniqueVsCompName.put(formCompBean.getFormComponentId(), formCompBean.getColumnName());
					}
				}
				// A column is needed only when postProcess returned one and the form keeps data,
				// meaning it is not stateless. The kind of component picks how the column, index
				// or unique key is recorded.
				if(colDef != null && !isStateless)
				{
					// Composite fields (other than type 35) store a linking column. Under
					// isC6Publish it goes into the holder with its composite index. A unique
					// composite is queued for a unique key. Any other composite adds the column
					// with an index.
					if(PopulationUtil.isCompositeField(formCompBean) && compType != 35)
					{
						CompositeComponent compositeComponent = (CompositeComponent) formComponent;
						ColumnDefinition colDefn = compositeComponent.getALTableLinkColDefintion(formDataObject);
						if(isC6Publish)
						{
							columnDetailsHolder.setNewDefinition(colDefn);
							IndexDefinition indexDef = compositeComponent.getCompositeIndexDefinition(colDef.getColumnName());
							columnDetailsHolder.setIndexDefinition(indexDef);
						}
						else if(formCompBean.getIsUnique())
						{
							fcIdUniqueVsCompName.put(formCompBean.getFormComponentId(), colDef.getColumnName());
						}
						else
						{
							addOrUpdateColWithIDXDefinition((DelugeFormComponentBean)compositeComponent.getFormComponentBean(), colDefn, formCompBean.getColumnName());
						}
					}
					else if(formComponent instanceof LinkComponent) // 39 and the link types 46-49, as PopulationController groups them
					{
						// Link components under isC6Publish record the column and its index in the
						// holder and ask for aliasing. Otherwise the column is added with an index
						// entry.
						if(isC6Publish)
						{
							columnDetailsHolder.setNewDefinition(colDef);
							IndexDefinition indexDef = ((LinkComponent)formComponent).getIndexDefinition(colDef.getColumnName());
							columnDetailsHolder.setIndexDefinition(indexDef);
							
							needAliasFormCompIDs.add(formCompBean.getFormComponentId());
						}
						else
						{
							addOrUpdateColWithIDXDefinition((DelugeFormComponentBean)formCompBean, colDef, formCompBean.getColumnName());
						}
						
						// Every link component is kept so its postSubmitProcess can run after the
						// commit.
						linkCompObjs.add((LinkComponent)formComponent);
						
						// Link field type 4 also needs an annotation column, taken from the
						// component as an ARComponent.
						if(((LinkComponentBean)formComponent.getFormComponentBean()).getLinkFieldType()==4)
						{
							ColumnDefinition annotationColDef = ((ARComponent)formComponent).getAnnotationColumnDefiniton(formDataObject);
							if(isC6Publish)
							{
								columnDetailsHolder.setSubFieldDefinition(annotationColDef);
							}
							else
							{
								addOrUpdateColumnDefinition((DelugeFormComponentBean)formComponent.getFormComponentBean(), annotationColDef);
							}
						}
					}
					else if(compType == 30)
					{
						SystemLookupComponentBean sysComp = (SystemLookupComponentBean)formCompBean;
						
						// Only display type 100 system lookups get a column here. Under
						// isC6Publish they get an index, or a unique key when the field is unique.
						if(sysComp.getDisplayType().intValue() == 100)
						{
							if(isC6Publish)
				            {
								columnDetailsHolder.setNewDefinition(colDef);
								if(!formCompBean.getIsUnique())
								{
									IndexDefinition indexDef = new IndexDefinition();
									indexDef.addIndexColumnDefinition(new IndexColumnDefinition(colDef.getColumnName()));
									indexDef.setName(colDef.getColumnName()+"_IDX");
									columnDetailsHolder.setIndexDefinition(indexDef);
								}
								else
								{
									UniqueKeyDefinition ukDef = new UniqueKeyDefinition();
						            ukDef.addColumn(colDef.getColumnName());
						            ukDef.setName(colDef.getColumnName()+"_UK");
						            FormDSHolderOperations.updateUniqueKeyDefinitionAddHolder(columnDetailsHolder, ukDef, FormDSHolder.STATUS.ADD);
								}
				            	needAliasFormCompIDs.add(formCompBean.getFormComponentId());
				            }
							else
							{
								addOrUpdateColWithIDXDefinition((DelugeFormComponentBean)formCompBean, colDef, formCompBean.getColumnName());
							}
						}
					}
					else
					{
						// Auto-number fields, except when restoring an app. On an updated form the
						// bean is queued so that existing records are numbered by a schedule after
						// the commit. On a new form the column gets a unique value generator keyed
						// by the field's context, and the counter is seeded with startIndex minus
						// 2 (a start of 100 passes 98). The column is also made not-null.
						if(compType == 31 && !frmBean.getAppBean().getIsRestoreApp())
						{
							logger.log(Level.SEVERE, "Auto Number block has been reached for field {0} with formStatus {1}", new Object[]{formCompBean.getColumnName(), isUpdate});
							if(isUpdate)
							{
								autoNumberComps.add((AutoNumberComponentBean)formCompBean);
							}
							else
							{
								String context = ZohoCreatorUtil.getAutoNumberContext(formCompBean.getFormComponentId());
								UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
								autoNumberUVG.setGeneratorName(context);
								autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
								colDef.setUniqueValueGeneration(autoNumberUVG);
								Counter.nextValue(context, (((AutoNumberComponentBean)formCompBean).getStartIndex())-2);

								if(isC6Publish)
					            {
					            	columnDetailsHolder.setIsNotNullableColumn(true);
					            }
								else
								{
									fcIdNotNullVsCompName.put(formCompBean.getFormComponentId(), colDef.getColumnName());
								}
							}
						}
						formComponent.getFormComponentBean().setColumnName(colDef.getColumnName());
						// Unique fields added to an existing form. Under isC6Publish the column is
						// marked unique, its default is cleared, and the key goes into the holder.
						// Otherwise the column is added right away through its own ALTER, and the
						// key is queued for after the commit.
						if(!formCompBean.getFormBean().isStatelessForm() && colDef != null && Fields.noDuplicateColumnList.contains(formCompBean.getComponentType()) && formCompBean.getIsUnique() && isUpdate)
						{
							UniqueKeyDefinition ukDef = new UniqueKeyDefinition();
				            ukDef.addColumn(colDef.getColumnName());
				            ukDef.setName((colDef.getColumnName().equalsIgnoreCase("RECORD_LINK_ID")? "RECORD_LINK_ID_"+(Long)formCompRow.get("FORM_COMPONENT_ID"):colDef.getColumnName())+"_UK");
				            if(isC6Publish)
				            {
				            	colDef.setUnique(formCompBean.getIsUnique());
				            	colDef.setDefaultValue(null);
				            	columnDetailsHolder.setNewDefinition(colDef);
				            	FormDSHolderOperations.updateUniqueKeyDefinitionAddHolder(columnDetailsHolder, ukDef, FormDSHolder.STATUS.ADD);
				            }
				            else
				            {
				            	if(!formCompBean.getIsUpdate())
								{
									//For new component we add immediately. If update, we put it in list and postSubmitprocess.
									AlterTableQuery alQuery = new AlterTableQueryImpl(frmBean.getTableName());
									alQuery.addColumn(colDef);
									ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
								}
								fcIdUniqueVsCompName.put(formCompBean.getFormComponentId(), colDef.getColumnName());
				            }
						}
						else{
							// All other columns go to the holder, the new table definition or the
							// alter query. A failure is logged with the column name and update
							// status and then rethrown.
							try{
								if(isC6Publish)
								{
									columnDetailsHolder.setNewDefinition(colDef);
								}
								else
								{
									addOrUpdateColumnDefinition((DelugeFormComponentBean)formComponent.getFormComponentBean(), colDef);
								}
							}catch(Exception excep){
								logger.log(Level.INFO, "ColumnDefinition exception for field {0} with formStatus {1}", new Object[]{formCompBean.getColumnName(), isUpdate});
								throw excep;
							}
						}
						// Type 25 fields also get an extra link column from the external
						// component, recorded the same way as the main column.
						if(compType == 25 )
						{
							ExternalComponent externalComponent = (ExternalComponent) formComponent;
							ColumnDefinition colDefn = externalComponent.getExternalLinkColumnDefiniton(formDataObject);
							if (isC6Publish) 
							{
								columnDetailsHolder.setNewDefinition(colDefn);
							}
							else
							{
								addOrUpdateColumnDefinition((DelugeFormComponentBean) externalComponent.getFormComponentBean() , colDefn);	
							}
						}
					}
					
					//handle secure columns
					if(isC6Publish && Fields.earSupportedFieldsList.contains(formCompBean.getComponentType()))
					{
						Long formCompId = (Long) formCompRow.get("FORM_COMPONENT_ID");
						FormDSHolderOperations.handleEncryptionInScheduleHolder(formSchedulesHolder, formCompId, formCompBean.getIsEncrypted(), false);
					}
				}
				else if(compType == 25 && ((ExternalComponentBean)formCompBean).isIntegratedComp())
				{
					ExternalComponent externalComponent = (ExternalComponent) formComponent;
					relatedCompObj.add(externalComponent);
				}
				else if(compType == 37)
				{
					// Type 37 fields hand over their inner related bean, which is marked as an
					// add, so the relation table is created later. Its component ID is aliased in
					// the nview.
					IntegrationComponent integComponent = (IntegrationComponent) formComponent;
					IntegrationComponentBean integCompBean = (IntegrationComponentBean)formCompBean;
					RelatedFormComponentBean relFormComponentBean = integCompBean.getRelCompBean();
					relFormComponentBean.setAdd(Boolean.TRUE);
					RelatedComponentPopulation relCompPopulation = integComponent.getRelatedComponentPopulation();
					relatedCompObj.add(relCompPopulation);
					needAliasFormCompIDs.add(relFormComponentBean.getComponentID());
				}
				else if(compType == 12 || compType == 13)
				{
					// For type 12 or 13, the population handling the relation is the base
					// component when the zia type is 1 or 203, and the component itself when no
					// zia type is set.
					RelatedFormComponentBean relFormComponentBean = (RelatedFormComponentBean)formComponent.getFormComponentBean();
					RelatedComponentPopulation relCompPopulation = null;
					if(relFormComponentBean.getZiaType() != null)
					{
						if(relFormComponentBean.getZiaType().intValue() == 1)
						{
							PredictionComponent predictionComponent = (PredictionComponent)formComponent;
							relCompPopulation = (RelatedComponentPopulation)predictionComponent.getBaseComponent();
						}
						else if(relFormComponentBean.getZiaType().intValue() == 203)
						{
							ZiaComponent ziaComponent = (ZiaComponent)formComponent;
							relCompPopulation = (RelatedComponentPopulation)ziaComponent.getBaseComponentPopulation();
						}
						
					}
					else
					{
						relCompPopulation = (RelatedComponentPopulation) formComponent;
					}
					// A new relation that is neither a lookup nor a subform needs a generated
					// table. Under isC6Publish it is described in a hidden-form holder keyed by
					// component ID; otherwise the table is created at once. The referenced form is
					// added to formIDs so its nview is built.
					if(!relFormComponentBean.isLookup() && !relFormComponentBean.isSubForm() && relFormComponentBean.isAdd())
					{
						TableDefinition tableDef = relCompPopulation.constructGeneratedTableDefinition(formDataObject);
						if(isC6Publish)
						{
							columnDetailsHolder = new FormTableColumnDetailsHolder();
							FormDSHolderOperations.constructHiddenFormConfig(columnDetailsHolder, relFormComponentBean.getReferenceFormBean().getFormID(), tableDef);
							columnDetailsHolderMap.put(relFormComponentBean.getFormComponentId(), columnDetailsHolder);
						}
						else
						{
							PopulationUtil.getPersistence().createTable("appcreatorgen", tableDef);
						}
						formIDs.add(relFormComponentBean.getReferenceFormBean().getFormID());
					}
					needAliasFormCompIDs.add(relFormComponentBean.getComponentID());
					// Bidirectional relations are not queued for relation processing here.
					if(!relFormComponentBean.isBidirectional())
					{
						relatedCompObj.add(relCompPopulation);
					}
				}
				
				// Default fields of forms that keep data register their index and not-null needs
				// into the constraint maps for the step after the commit.
				if(!formCompBean.getIsUpdate() && !formCompBean.getFormBean().isStatelessForm() && PopulationUtil.isDefaultField(formCompBean.getLabelName()))
				{
					FieldPopulation.setCPAIndexAndNotNull(formCompBean.getFormComponentId(), formCompBean.getColumnName(), fcIdIndexVsCompName, fcIdNotNullVsCompName);
				}
			}
			
			// Composite group components process their sub components here.
			if((compType == 33 || compType == 34 || compType == 35) && PopulationUtil.isCompositeField(formCompBean))
			{
				// processGroupComponents must run before postSubmitProcess, and both replace
				// formDataObject with the returned object.
				GroupComponentPopulation groupCompPopulation = (GroupComponentPopulation)formComponent;
				formDataObject = groupCompPopulation.processGroupComponents(formDataObject);
				formDataObject = groupCompPopulation.postSubmitProcess(formDataObject);
			}
			
			// Multi-select system lookups (display type 101) are finished after the commit through
			// a new SystemLookupComponent.
			if(compType == 30){
				SystemLookupComponentBean systemLookupComponentBean = (SystemLookupComponentBean) formCompBean;
				if(systemLookupComponentBean.getDisplayType().intValue() == 101)
				{
					multiSystemLookup.add(systemLookupComponentBean);
				}
			}
			// Changed components on an existing form that is not stateless. The component's new
			// column definition is compared with the table's stored one to decide which column,
			// key and length changes are needed.
			if(formCompBean.getIsUpdate() && isUpdate && !formCompBean.getFormBean().isStatelessForm())
			{
				ColumnDefinition colDef = formComponent.postProcess(formDataObject);
				if(colDef != null)
				{
					FormTableColumnDetailsHolder columnDetailsHolder = null;
					TableDefinition td = MetaDataUtil.getTableDefinitionByName(frmBean.getTableName());
					if(isC6Publish)
					{
						// Under isC6Publish the holder keeps the old definition from the current
						// table. The new definition is stored when the field is in
						// noDuplicateColumnList or when the definition changed.
						columnDetailsHolder = FormDSHolderOperations.getOrConstructColumnHolder(columnDetailsHolderMap, formCompBean.getFormComponentId(), FormDSHolder.STATUS.UPDATE, td, colDef);
						columnDetailsHolder.setComponentType(compType);
						boolean isFieldDefChanged = FormDSHolderOperations.isFieldDefChanged(columnDetailsHolder.getOldDefinition(), colDef);
						
						if(Fields.noDuplicateColumnList.contains(formCompBean.getComponentType()))
						{
							colDef.setUnique(formCompBean.getIsUnique());
			            	colDef.setDefaultValue(null);
			            	columnDetailsHolder.setNewDefinition(colDef);
							// Unique fields get a key named as on creation, and non-unique fields
							// have their existing key marked for deletion.
							if(formCompBean.getIsUnique())
				            {
				            	UniqueKeyDefinition ukDef = new UniqueKeyDefinition();
					            ukDef.addColumn(colDef.getColumnName());
					            ukDef.setName((colDef.getColumnName().equalsIgnoreCase("RECORD_LINK_ID")? "RECORD_LINK_ID_"+formCompBean.getFormComponentId():colDef.getColumnName())+"_UK");
					            FormDSHolderOperations.updateUniqueKeyDefinitionAddHolder(columnDetailsHolder, ukDef, FormDSHolder.STATUS.ADD);
				            }
							else
							{
								FormDSHolderOperations.updateUniqueKeyDefinitionDeleteHolder(columnDetailsHolder, FormDSHolder.STATUS.DELETE, td, colDef.getColumnName());
				            }
						}
						else if(isFieldDefChanged){
							columnDetailsHolder.setNewDefinition(colDef);
						}
						if(Fields.columnModifiedFields.contains(formCompBean.getComponentType()))
						{
							//Old maxlength for checking maxlength change
							if(columnDetailsHolder.getOldMaxLength() == null && formCompBean.getOldMaxLength() != null)
							{
								columnDetailsHolder.setOldMaxLength(formCompBean.getOldMaxLength());
							}
							boolean isMaxLengthChangeNeeded = false;
							if(formCompBean.getComponentType().intValue() == 8)
							{
								isMaxLengthChangeNeeded = !formCompBean.getIsEncrypted(); 
							}
							else
							{
								isMaxLengthChangeNeeded = (!formCompBean.getIsEncrypted() && columnDetailsHolder.getOldMaxLength() != null && !columnDetailsHolder.getOldMaxLength().equals(Integer.valueOf(formCompBean.getMaxLength())));
							}
							columnDetailsHolder.setMaxLengthChangeNeeded(isMaxLengthChangeNeeded);
						}
						// Previous encryption is read from the old column's data type, except for
						// a holder that started as an ADD, which counts as not encrypted.
						if(Fields.earSupportedFieldsList.contains(formCompBean.getComponentType()))
						{
							//Here we need to update both add and update case.
							FormDSHolderOperations.handleEncryptionInScheduleHolder(formSchedulesHolder, formCompBean.getFormComponentId(), formCompBean.getIsEncrypted(),
									columnDetailsHolder.getInitialStatus() == FormDSHolder.STATUS.ADD ? false : FormDSHolderOperations.isEncrypted(columnDetailsHolder.getOldDefinition().getDataType()));
						}
					}
					else
					{
						// Without holders, the existing unique key is looked up by the name
						// "<column>_UK" and the old column definition by the bean's column name.
						UniqueKeyDefinition ud = MetaDataUtil.getTableDefinitionByName(frmBean.getTableName()).getUniqueKeyDefinitionByName(colDef.getColumnName()+"_UK");
						ColumnDefinition oldColDef = MetaDataUtil.getTableDefinitionByName(formCompBean.getFormBean().getTableName()).getColumnDefinitionByName(formCompBean.getColumnName());
						// The column is resized only when the field is not encrypted, is a
						// column-modified type, either is type 8 or has a changed max length, and
						// the stored length differs. A CreatorCustomException is turned into an
						// "invalidMaxLength" error carrying the stored data length, the requested
						// length and the source line.
						if(!formCompBean.getIsEncrypted() && 
								Fields.columnModifiedFields.contains(formCompBean.getComponentType()) && 
								(formCompBean.getComponentType().intValue() == 8 || !formCompBean.getOldMaxLength().equals(formCompBean.getMaxLength())) && 
								oldColDef.getMaxLength() != colDef.getMaxLength())
						{
							try
							{
								FormPopulationUtil.alterColumnLength(formCompBean, colDef);
							}
							catch(CreatorCustomException excep)
							{
								throw new ApplicationException("invalidMaxLength", new String[]{excep.getErrorDetailMap().get("dataLength").toString(), String.valueOf(formCompBean.getMaxLength())}, ((DelugeFormComponentBean)formCompBean).getFormCompTree().getLine());
							}
						}
						else
						{
							// Without a resize, the stored max length is kept unless the column
							// already uses the cipher data type.
							if(Fields.columnModifiedFields.contains(formCompBean.getComponentType()) && oldColDef.getDataType() != EARConstants.CIPHER_COLUMN_DATATYPE)
							{
								colDef.setMaxLength(oldColDef.getMaxLength());
							}
							
							// A unique field with no "<column>_UK" key yet is queued for a new
							// unique key, using the RECORD_LINK_ID naming rule.
							if(ud==null && Fields.noDuplicateColumnList.contains(formCompBean.getComponentType()) && formCompBean.getIsUnique())
				            {
				            	String colName = (colDef.getColumnName().equalsIgnoreCase("RECORD_LINK_ID")? "RECORD_LINK_ID_"+formCompBean.getFormComponentId():colDef.getColumnName());
				            
				            	fcIdUniqueVsCompName.put(formCompBean.getFormComponentId(), colName);
				            }
							else if(Fields.noDuplicateColumnList.contains(formCompBean.getComponentType()) && !formCompBean.getIsUnique())
				            {
								//Unique key of these fields is dropped after the commit.
								compIdVsFormId.put(formCompBean.getFormComponentId(), (Long)formID);
								uKeyVsColNName.put(formCompBean.getFormComponentId(), colDef);
								uKeyCompIdVsType.put(formCompBean.getFormComponentId(), formCompBean.getComponentType());
				            }
						}
					}
				}
			}
			//Image component target details
			if(isC6Publish && compType == 20)
			{
				ImageComponentBean imageCompBean = (ImageComponentBean) formCompBean;
				FormDSHolderOperations.fillImageHolderDetails(tableDetailsHolder, formCompBean.getFormComponentId(), formCompBean.getIsUpdate(), imageCompBean.getOldTarget(), imageCompBean.getTarget());
			}
		}
		
		// Without holders, the queued tables are created and any alter query is run before the
		// commit, so the rows committed next can refer to the new columns.
		if(!isC6Publish)
		{
			generateTable(genTableDefList);
		}
		commitToDB();
		//Need to create index, Not Null and Unique key constraint
		if(!isC6Publish)
		{
			// The maps are cleared afterwards, so a later postProcess on the same Form starts with
			// empty maps.
			FieldPopulation.addCPAConstraint(fcIdIndexVsCompName, fcIdUniqueVsCompName, fcIdNotNullVsCompName, (Long)formID, false);
			if(!compIdVsFormId.isEmpty())
			{
				FieldPopulation.dropCPAUniqueKey(compIdVsFormId,uKeyVsColNName,uKeyCompIdVsType);
			}
			fcIdIndexVsCompName.clear();
			fcIdUniqueVsCompName.clear();
			fcIdNotNullVsCompName.clear();
			compIdVsFormId.clear();
			uKeyVsColNName.clear();
			uKeyCompIdVsType.clear();
		}
		// Auto-number fields queued for an existing form have their records numbered after the
		// column exists. This is done by a holder schedule entry under isC6Publish, or otherwise
		// by an immediate "AutoNumberRecordsUpdate" task given table, column, start index and
		// counter context.
		if(!autoNumberComps.isEmpty())
		{
			for(int index = 0;index <  autoNumberComps.size();index++)
			{
				if(isUpdate)
				{
					AutoNumberComponentBean autonumbercomponentbean = autoNumberComps.get(index);
					if(!autonumbercomponentbean.getIsUpdate())
					{
						if(isC6Publish)
						{
							JSONObject scheduleDetailsJSON = new JSONObject();
							scheduleDetailsJSON.put("TABLE_NAME", autonumbercomponentbean.getFormBean().getTableName());
							scheduleDetailsJSON.put("COLUMN_NAME", autonumbercomponentbean.getColumnName());
							scheduleDetailsJSON.put("START_INDEX", autonumbercomponentbean.getStartIndex());
							scheduleDetailsJSON.put("SEQ_CONTEXT", ZohoCreatorUtil.getAutoNumberContext(autonumbercomponentbean.getFormComponentId()));
							
							FormDSHolderOperations.addFieldScheduleHolder(formSchedulesHolder, autonumbercomponentbean.getFormComponentId(), FormDSHolder.FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE, scheduleDetailsJSON);
						}
						else
						{
							List defTaskInputList = new ArrayList();
							ScheduleUtil.getDefTaskInputList(defTaskInputList, "tableName", "STRING", autonumbercomponentbean.getFormBean().getTableName() );
							ScheduleUtil.getDefTaskInputList(defTaskInputList, "columnName", "STRING", autonumbercomponentbean.getColumnName());
							ScheduleUtil.getDefTaskInputList(defTaskInputList, "startIndex", "INTEGER", autonumbercomponentbean.getStartIndex());
							ScheduleUtil.getDefTaskInputList(defTaskInputList, "context", "STRING", ZohoCreatorUtil.getAutoNumberContext(autonumbercomponentbean.getFormComponentId()));
							ScheduleUtil.scheduleNow(defTaskInputList, "AutoNumberRecordsUpdate");
						}
					}
				}
			}
		}
		// Now creating or updating shared system lookup field relationship.
		if(!multiSystemLookup.isEmpty()){
			for(int index = 0;index <  multiSystemLookup.size();index++)
			{
				SystemLookupComponentBean sysLookupCompBean = multiSystemLookup.get(index);
				Population pp = new SystemLookupComponent(sysLookupCompBean);
				RelatedComponentPopulation relPopulationComp = (RelatedComponentPopulation) pp;
				relPopulationComp.postSubmitProcess(formDataObject);
			}
		}
		
		// Each queued relation with isAdd, on a form that keeps data, gets its relation table:
		// created directly without holders, or recorded with the referenced form's table name
		// under isC6Publish. Options are processed for every queued relation.
		for(int relCompInd = 0;relCompInd < relatedCompObj.size();relCompInd++){
			RelatedComponentPopulation relPopulationComp = relatedCompObj.get(relCompInd);
			DelugeFormComponentBean relFormCompBean = (DelugeFormComponentBean)relPopulationComp.getFormComponentBean();
			if(relFormCompBean.isAdd() && !isStateless)
			{
				TableDefinition tableDef = null;
				if(!isC6Publish)
				{
					tableDef = relPopulationComp.constructRelTableDefinition(formDataObject);
					PopulationUtil.getPersistence().createTable("appcreatorgen", tableDef);
				}
				// This local formID holds the referenced form's ID and hides the field of the same
				// name inside this block.
				Long formID = null;
				FormBean refFormBean = null;
				if(relFormCompBean.isExternalComponent())
				{
					formID = ((ExternalComponentBean)relFormCompBean).getRelCompBean().getReferenceFormBean().getFormID();
					if(isC6Publish)
					{
						refFormBean = ((ExternalComponentBean)relFormCompBean).getRelCompBean().getReferenceFormBean();
					}
				}
				else
				{
					formID = ((RelatedFormComponentBean)relFormCompBean).getReferenceFormBean().getFormID();
					if(isC6Publish)
					{
						refFormBean = ((RelatedFormComponentBean)relFormCompBean).getReferenceFormBean();
					}
				}
				
				if(isC6Publish)
				{
					FormDSHolderOperations.addRelTableConfigInHolder(relFormCompBean, refFormBean.getTableName(), frmBean.getAppBean().getAppID(), formID);
				}
			}
			relPopulationComp.processRelatedComponentOptions(formDataObject);
		}
		// Without holders, nview updates include the forms collected in formIDs and the components
		// needing aliases.
		if(!isStateless)
		{
			if(isC6Publish)
			{
				FormDSHolderOperations.updateFormNViewComps((DelugeAppBean)frmBean.getAppBean(), frmBean.getFormID(), needAliasFormCompIDs);
			}
			else
			{
				updateNviewConfigurations(formIDs, needAliasFormCompIDs);
			}
		}
		if(!isC6Publish)
		{
			for(int linkCompIndx = 0;linkCompIndx < linkCompObjs.size();linkCompIndx++){
				linkCompObjs.get(linkCompIndx).postSubmitProcess(formDataObject);
			}
		}
		
		// Outside the new population mode, relation beans whose component appears in the form's
		// aliased lookup list are flagged as aliased lookups.
		if(!BusinessUtil.isNewPopulation())
		{
			List<Long> aliasedLookupFields = TableGenerationUtil.getAliasedLookupFields(frmBean.getFormID());
			for(int relCompInd = 0;relCompInd < relatedCompObj.size();relCompInd++)
			{
				RelatedComponentPopulation relPopulationComp = relatedCompObj.get(relCompInd);
				DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)relPopulationComp.getFormComponentBean();
				if(aliasedLookupFields.contains(formCompBean.getFormComponentId()))
				{
					formCompBean.setIsAliasedLookup(true);
				}
			}
		}
		// When the record owner changes, a named owner field other than "Added_User" passes its
		// component ID. Otherwise null is passed for the component.
		if(!isStateless)
		{
			if(frmBean.isRecordOwnerUpdate())
			{
				if(frmBean.getRecordOwner() != null && !frmBean.getRecordOwner().equals("Added_User"))
				{
					FormComponentBean formCompBean = frmBean.getFormComponentBean(frmBean.getRecordOwner());
					PopulationUtil.processRecordOwnerDetais(formDataObject, frmBean.getFormID(),formCompBean.getFormComponentId(),((DelugeAppBean)frmBean.getAppBean()).isNewShareApp());
				}
				else
				{
					PopulationUtil.processRecordOwnerDetais(formDataObject, frmBean.getFormID(),null,((DelugeAppBean)frmBean.getAppBean()).isNewShareApp());
				}
			}
		}
		
		commitToDB();	
	}
	
	/**
	 * Adds the two location group fields with sequence numbers -8 and -9, commits them, then runs
	 * the same ID resolution and composite processing for every collected component, not only
	 * these two.
	 */
	public void addSystemFieldColumns() throws Exception {
		DelugeFormBean delugeFormBean = (DelugeFormBean)frmBean;
		DelugeFormComponentBean sysObj;
		Population frmCompPopObj; 
		sysObj = new GroupComponentBean("Added Location", "Added_Location");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(34);
		sysObj.setExLabelName("Added_Location");
		sysObj.setSequenceNumber(-8);
		sysObj.setCreationTime(new Timestamp(System.currentTimeMillis()));
		sysObj.setColumnName("Added_Location");
		delugeFormBean.addField(sysObj);
		frmCompPopObj = PopulationController.getPopulationObject(sysObj);
		formDataObject = frmCompPopObj.process(formDataObject);
		formComponentObj.add(frmCompPopObj);
		sysObj = new GroupComponentBean("Modified Location", "Modified_Location");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(34);
		sysObj.setExLabelName("Modified_Location");
		sysObj.setSequenceNumber(-9);
		sysObj.setCreationTime(new Timestamp(System.currentTimeMillis()));
		sysObj.setColumnName("Modified_Location");
		delugeFormBean.addField(sysObj);
		frmCompPopObj = PopulationController.getPopulationObject(sysObj);
		formDataObject = frmCompPopObj.process(formDataObject);
		formComponentObj.add(frmCompPopObj);
		// The commit comes before the loop so the new Form_Component rows can be looked up by
		// label and get their component IDs.
		commitToDB();
		for(int fieldInd = 0;fieldInd < formComponentObj.size();fieldInd++)
		{
			Population formComponent = formComponentObj.get(fieldInd);
			FormComponentBean formCompBean = formComponent.getFormComponentBean();
			
			formComponent.postProcess(formDataObject);
			Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
			formCompCri = formCompCri.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), formCompBean.getLabelName(), 0));
			Row formCompRow = this.formDataObject.getRow("Form_Component", formCompCri);
			if(formCompRow != null)
			{
				formCompBean.setFormComponentId((Long) formCompRow.get("FORM_COMPONENT_ID"));
			}
			if(PopulationUtil.isCompositeField(formCompBean)) {
				GroupComponentPopulation groupCompPopulation = (GroupComponentPopulation)formComponent;
				formDataObject = groupCompPopulation.processGroupComponents(formDataObject);
				formDataObject = groupCompPopulation.postSubmitProcess(formDataObject);
			}
			
		}
		commitToDB();
	}
	
	/**
	 * Update pipeline. isUpdate is set before process() so the existing rows are updated rather
	 * than added. Only the bean's modified components are handled.
	 */
	public void update() throws Exception
	{
		isUpdate = true;
		process();
		addField(((DelugeFormBean)frmBean).getModifiedFormComps());
		commitToDB();
		postProcess();
		
		FieldPopulationUtil.updateInitialValue(((DelugeFormBean)frmBean).getModifiedFormComps());
		updatePayments();
	}
	/**
	 * Drops each table listed in tableDefList, then fetches the Page_Component rows joined to Form
	 * rows whose TABLE_NAME is among them, and deletes those rows from the fetched object. The
	 * form's nview is deleted last.
	 */
	public void delete() throws DataAccessException, SQLException, MetaDataException
	{
		Persistence pers = PopulationUtil.getPersistence();
		String[] tableNamesList = new String[tableDefList.size()];
		for(int tableInd = 0;tableInd < tableDefList.size();tableInd++)
		{
			String tableName = tableDefList.get(tableInd).getTableName();
			tableNamesList[tableInd] = tableName;
			pers.dropTable(tableName);
		}
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		String[] baseTableColumns = { "PAGE_COMPONENT_ID" }; 
		String[] referencedTableColumns = { "FORM_ID" };
		// The join links Page_Component.PAGE_COMPONENT_ID to Form.FORM_ID.
		Join join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		
		selectQuery.setCriteria(new Criteria(new Column("Form", "TABLE_NAME"),tableNamesList,0));
		
		DataObject dobj  = pers.get(selectQuery);
		Iterator<Row> formRows = dobj.getRows("Page_Component");
		while(formRows.hasNext())
		{
			dobj.deleteRow(formRows.next());
		}
		
		NViewUtil.deleteNView(this.formID.toString());
	}
	
	/**
	 * Lazy components and types 26 and 40 get no Population object. Lazy components still get a
	 * bare Form_Component row, while types 26 and 40 are skipped entirely.
	 */
	private void addField(HashMap<String, FormComponentBean> formCompBeanList) throws Exception{
		Iterator<FormComponentBean> fieldNamesList = formCompBeanList.values().iterator();
		while(fieldNamesList.hasNext()){
			FormComponentBean frmCompBean = fieldNamesList.next();
			PopulationUtil.setTrackingFields(frmCompBean);
			if((!((DelugeFormComponentBean)frmCompBean).isLazyComponent() && frmCompBean.getComponentType() != 26 &&  frmCompBean.getComponentType() != 40))
			{
				Population frmCompPopObj = PopulationController.getPopulationObject(frmCompBean);
				
				// A new component that depends on a reference form creates that form first,
				// through its base population when the zia type is 1 or 203.
				if(!frmCompBean.getIsUpdate() && PopulationUtil.isReferenceDependentFormComp(frmCompBean)){
					RelatedComponentPopulation relCompPopulation = null;
					if(frmCompBean.getZiaType() != null)
					{
						if(frmCompBean.getZiaType().intValue() == 1)
						{
							PredictionComponent predictionComponent = (PredictionComponent)frmCompPopObj;
							relCompPopulation = (RelatedComponentPopulation)predictionComponent.getBaseComponent();
						}
						else if(frmCompBean.getZiaType().intValue() == 203)
						{
							ZiaComponent ziaComponent = (ZiaComponent)frmCompPopObj;
							relCompPopulation = (RelatedComponentPopulation)ziaComponent.getBaseComponentPopulation();
						}
						
					}
					else
					{
						relCompPopulation = (RelatedComponentPopulation) frmCompPopObj;
					}
					relCompPopulation.createReferenceForm(formDataObject);
				}
				
				// When duplicating a form, lookups are cut from their existing relations and made
				// one-way, so the copy creates its own relation.
				if((frmCompBean.getComponentType() == 12 || frmCompBean.getComponentType() == 13) && "duplicate".equals(frmBean.getFormAction())){
					
					RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) frmCompBean;
					if(relCompBean.isLookup()) {
						relCompBean.setIsExistingRelation(false);
						relCompBean.setIsBidirectional(false);
					}
				}
				
				// process() adds the component's rows to the shared DataObject. The object is kept
				// so postProcess can build its column after the commit.
				frmCompPopObj.process(formDataObject);
				formComponentObj.add(frmCompPopObj);
			}
			else if(frmCompBean.getComponentType() != 26 && frmCompBean.getComponentType() != 40)
			{
				Row formCompRow = new Row("Form_Component");
				// When updating in the new population mode, a lazy component gets a row only if
				// none exists yet. It is found by component ID when known, otherwise by label.
				if(BusinessUtil.isNewPopulation() && isUpdate && ((DelugeFormComponentBean)frmCompBean).isLazyComponent())
				{
					Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
					formCompCri = (frmCompBean.getFormComponentId() != null) ? formCompCri.and(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), frmCompBean.getFormComponentId(), 0)) : formCompCri.and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), frmCompBean.getLabelName(), 0));
					Row checkExistingRow = formDataObject.getRow("Form_Component", formCompCri);
					
					if(checkExistingRow == null)
					{
						PopulationUtil.setupFormComponentRow(formCompRow, frmCompBean, formDataObject);
						formDataObject.addRow(formCompRow);
					}
				}
				else
				{
					PopulationUtil.setupFormComponentRow(formCompRow, frmCompBean, formDataObject);
					formDataObject.addRow(formCompRow);
				}
				// Lazy related components still need their reference nview set on the bean.
				if(frmCompBean instanceof RelatedFormComponentBean) 
				{
					RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
					relCompBean.setRefNView((DelugeFormBean)relCompBean.getReferenceFormBean());
				}
			}
		}
	}	

	/**
	 * Writes the Page_Component and Form rows, adding them on create or updating the stored ones
	 * on update. It then handles device layout, label width, titles, validation and activity
	 * window in the same DataObject. Form type is 2 for stateless forms and 1 otherwise.
	 */
	public void process() throws Exception
	{
		int formType = frmBean.isStatelessForm() ? 2 : 1;
		PopulationUtil.setTrackingFields(frmBean);

		if(frmBean.getIsThirdPartyForm())
		{
			IntegrationUtil.resetIntegrationFormProperties(frmBean, isUpdate);
		}
		Row pageComponent;
		Row formRow;
		
		if(!isUpdate)
		{
			pageComponent = new Row("Page_Component");
			formRow= new Row("Form");
			
			pageComponent.set("CREATED_DATETIME",frmBean.getCreatedTime());
			pageComponent.set("CREATED_BY",frmBean.getCreatedBy());
			pageComponent.set("APPLICATION_ID",frmBean.getAppBean().getAppID());
			
			// On creation, system-section forms and integration forms set up their section details
			// before the rows are filled.
			if(this.frmBean.isSystemSectionComponent())
			{
				PopulationUtil.processSystemSectionComponentHandling(frmBean);
			}
			else if(this.frmBean.getIsThirdPartyForm())
			{
				PopulationUtil.populateIntegrationFormSectionInfo(frmBean);
			}
		} 
		else 
		{
			// On update the Page_Component row is found by formID and the Form row is taken as the
			// row related to it.
			pageComponent = formDataObject.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID,0));
			formRow = formDataObject.getRow("Form", pageComponent);
			
		}
		pageComponent.set("COMPONENT_NAME", frmBean.getFormLinkName());
		pageComponent.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		pageComponent.set("DISPLAY_NAME", frmBean.getFormDisplayName());
		pageComponent.set("PAGE_ID", frmBean.getPageID());
		pageComponent.set("SEQUENCE_NUMBER",frmBean.getSequenceNumber());
		pageComponent.set("MODIFIED_DATETIME", frmBean.getModifiedTime());
		pageComponent.set("MODIFIED_BY", frmBean.getModifiedBy());
		
		// formID is taken from the page component's ID, and that ID is also written as the Form
		// row's FORM_ID.
		this.formID = pageComponent.get("PAGE_COMPONENT_ID");
		
		formRow.set("FORM_TYPE", formType);
		formRow.set("CAPTCHA_OPTION",frmBean.isCaptchaEnabled());
		formRow.set("FORM_ALIGNMENT",frmBean.getLabelAlignment());
		formRow.set("FEATURE_PROPERTY",frmBean.getFeatureProperty());
		formRow.set("FORM_LINK_ID",frmBean.getFormLinkID());
		formRow.set("SUCCESS_MSG",frmBean.getSuccessMsg());
		formRow.set("FORM_ID",formID);
		
		// STRUCTURE_TYPE is set to 1 only when added-user ID is enabled. Otherwise the existing
		// value is left as is.
		if(frmBean.isAddedUserIdEnabled()){
			formRow.set("STRUCTURE_TYPE",1);
		}
		
		if (!isUpdate) {
			this.formDataObject.addRow(pageComponent);
			this.formDataObject.addRow(formRow);
		} else {
			this.formDataObject.updateRow(pageComponent);
			this.formDataObject.updateRow(formRow);
		}
		
		addOrUpdateFormDeviceConfig();
		
		Row formLabelWidthConfigRow = formDataObject.getRow("Form_Label_Width_Config");
		
		// A stored label width row is deleted when the bean has no width, and updated when it has
		// one. A new row is added only when none exists and the bean has a width.
		if(formLabelWidthConfigRow != null) {
			
			if(frmBean.getLabelWidth() == null) {
				formDataObject.deleteRow(formLabelWidthConfigRow);
			} else {
				formLabelWidthConfigRow.set("LABEL_WIDTH", frmBean.getLabelWidth());
				formLabelWidthConfigRow.set("UNIT_OF_WIDTH", frmBean.getLabelWidthUnit());
				formDataObject.updateRow(formLabelWidthConfigRow);
			}
		} else if(frmBean.getLabelWidth() != null) {
			formLabelWidthConfigRow = new Row("Form_Label_Width_Config");
			formLabelWidthConfigRow.set("FORM_ID", formID);
			formLabelWidthConfigRow.set("LABEL_WIDTH", frmBean.getLabelWidth());
			formLabelWidthConfigRow.set("UNIT_OF_WIDTH", frmBean.getLabelWidthUnit());
			formDataObject.addRow(formLabelWidthConfigRow);
		}
		
		// Titles are written only when configured, updating the title row related to the Form row
		// or adding one.
		if(frmBean.getIsFormTitleConfigured())
		{
			Row formTitleRow = formDataObject.getRow("Form_Title", formRow);
			if(formTitleRow != null)
			{
				formTitleRow.set("ADD_RECORD_TITLE", frmBean.getFormAddTitle());
				formTitleRow.set("EDIT_RECORD_TITLE", frmBean.getFormEditTitle());
				formDataObject.updateRow(formTitleRow);
			}
			else
			{
				formTitleRow = new Row("Form_Title");
				formTitleRow.set("FORM_ID", formID);
				formTitleRow.set("ADD_RECORD_TITLE", frmBean.getFormAddTitle());
				formTitleRow.set("EDIT_RECORD_TITLE", frmBean.getFormEditTitle());
				formDataObject.addRow(formTitleRow);
			}
		}
		ZCFormImpl.updateFormValidation(formDataObject, formID, frmBean, null);
		// The activity update returns the DataObject to use from here on, so it replaces
		// formDataObject.
		formDataObject = ZCFormImpl.updateFormActivities(formDataObject, formID, frmBean.getFormStartTime(), frmBean.getFormEndTime(), frmBean.getFormStartMsg(), frmBean.getFormEndMsg(), frmBean.getAppBean().getTimeZone(), frmBean.getAppBean().getDateFormat(), null);
	}
	
	@SuppressWarnings("unused")
	private void populateDeviceSectionFormComponent(FormBean frmBean) throws DataAccessException{
		HashMap<String,Object> pageCompMap = new HashMap<String,Object>();
		pageCompMap.put("formid", frmBean.getFormID());
		DataObject dobj = ZohoCreatorUtil.getAppSectionDO(frmBean.getAppBean().getAppID());
		DataObject dobj1 = ZohoCreatorUtil.getDeviceSectionDO(frmBean.getAppBean().getAppID(),2);
		if(dobj1 != null && ! dobj1.isEmpty() && dobj1.getRow("Application_Section") != null) {
			ZohoCreatorUtil.createDefaultSection(frmBean.getAppBean().getAppID(), null, frmBean.getFormDisplayName(), 2,pageCompMap, false,dobj,frmBean.getFormLinkName());
		}
		
		dobj1 = ZohoCreatorUtil.getDeviceSectionDO(frmBean.getAppBean().getAppID(),3);
		if(dobj1 != null && ! dobj1.isEmpty() && dobj1.getRow("Application_Section") != null) {
			ZohoCreatorUtil.createDefaultSection(frmBean.getAppBean().getAppID(), null, frmBean.getFormDisplayName(), 3,pageCompMap, false,dobj,frmBean.getFormLinkName());
			
		}
		
	    Object webSectionId = frmBean.getSectionID();
	    SectionUtil.populateSectionComponents(webSectionId,pageCompMap,false,dobj);
	    AppCreatorUtil.getPersistence().update(dobj);
	}
	
	public void commitFormDataObject() throws DataAccessException{
		// Saves the whole shared DataObject through the persistence for the form's owner.
		PopulationUtil.getPersistence(frmBean.getOwnerZUID()).update(formDataObject);
	}
	
	/**
	 * Saves the shared DataObject. On creation it then re-reads formID from the Page_Component row
	 * found by the form link name, so later steps use the ID held after the commit. A
	 * DataAccessException is logged and rethrown.
	 */
	private void commitToDB() throws DataAccessException {
		try{
			commitFormDataObject();
			if(!isUpdate){
				Criteria pageCompCri = new Criteria(new Column("Page_Component", "COMPONENT_NAME"), frmBean.getFormLinkName(), 0);
				formID = this.formDataObject.getRow("Page_Component", pageCompCri).get("PAGE_COMPONENT_ID");
			}
		}catch(DataAccessException dex){
			logger.log(Level.SEVERE, "FormModule: DataAccessException while commitingToDB",dex);
			throw dex;
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "FormModule: Exception while commitingToDB",ex);
		}
	}
	
	/**
	 * The new table holds only two columns at first: a BIGINT primary key "<table>_PK" filled by
	 * the generator "<table>_UG", and a non-null RECORD_TYPE that defaults to 1. For table t_5 the
	 * key is "t_5_PK" and the generator "t_5_UG". Field columns are added later by
	 * addOrUpdateColumnDefinition.
	 */
	private TableDefinition createTableDefinition() throws Exception{
		
		// creating parent table.		
		TableDefinition td = new TableDefinition();
		td.setTableName(frmBean.getTableName());
		td.setModuleName("appcreatorgen");
		
		ColumnDefinition cd = new ColumnDefinition(); //row_id aka pk field
		String pkName = frmBean.getTableName()+"_PK";
		cd.setColumnName(pkName);
		cd.setDataType("BIGINT");
		UniqueValueGeneration uvg = new UniqueValueGeneration();
		String ugName = frmBean.getTableName()+"_UG";
		uvg.setGeneratorName(ugName);
		cd.setUniqueValueGeneration(uvg);
		td.addColumnDefinition(cd);
		PrimaryKeyDefinition pkd = new PrimaryKeyDefinition();
		pkd.setName(pkName);
		pkd.addColumnName(pkName);
		td.setPrimaryKey(pkd);
		
		ColumnDefinition cd6 = new ColumnDefinition();
		cd6.setColumnName("RECORD_TYPE");
		cd6.setDataType("INTEGER");
		cd6.setDefaultValue(1);
		cd6.setNullable(false);
		td.addColumnDefinition(cd6);
		return td;
		
	}
	
	private AlterTableQuery getAlterTableQuery() throws Exception
	{
		AlterTableQuery alQuery = new AlterTableQueryImpl(frmBean.getTableName());
		return alQuery;
	}
	
	/**
	 * On creation the column goes straight into the new table definition. On update it is added
	 * when the bean is an add, or modified when the bean is an update, in one shared alter query.
	 * Beans with neither flag change nothing.
	 */
	private void addOrUpdateColumnDefinition(DelugeFormComponentBean formCompBean,ColumnDefinition colDef) throws Exception
	{
		if(!isUpdate)
		{
			parentTableDef.addColumnDefinition(colDef);
		}
		else
		{
			parentTableQuery = (parentTableQuery==null) ? getAlterTableQuery() : parentTableQuery;
			if(formCompBean.isAdd())
			{
				parentTableQuery.addColumn(colDef);
			}
			else if(formCompBean.getIsUpdate())
			{
				parentTableQuery.modifyColumn(colDef.getColumnName(), colDef);
			}
		}
	}
	
	/**
	 * Works like addOrUpdateColumnDefinition but also queues an index for the column, keyed by the
	 * bean's component ID rather than its form component ID.
	 */
	private void addOrUpdateColWithIDXDefinition(DelugeFormComponentBean formCompBean,ColumnDefinition colDef, String colName) throws Exception
	{
		if(!isUpdate)
		{
			parentTableDef.addColumnDefinition(colDef);
			fcIdIndexVsCompName.put(formCompBean.getComponentID(), colName);
		}
		else
		{
			parentTableQuery = (parentTableQuery==null) ? getAlterTableQuery() : parentTableQuery;
			if(formCompBean.isAdd())
			{
				parentTableQuery.addColumn(colDef);
				fcIdIndexVsCompName.put(formCompBean.getComponentID(), colName);
			}
			else if(formCompBean.getIsUpdate())
			{
				parentTableQuery.modifyColumn(colDef.getColumnName(), colDef);
				fcIdIndexVsCompName.put(formCompBean.getComponentID(), colName);
			}
		}
	}
	
	/**
	 * Creates every queued table first, then runs the alter query. The alter query only exists on
	 * update, and only when a column was added or changed.
	 */
	private void generateTable(List<TableDefinition> tableDefList) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		for(int tableInd = 0;tableInd < tableDefList.size();tableInd++)
		{
			TableDefinition tableDef = tableDefList.get(tableInd);
			pers.createTable("appcreatorgen", tableDef);			
		}
		
		if(isUpdate && parentTableQuery != null)
		{
			pers.alterTable(parentTableQuery);			
		}
	}
	
	/**
	 * On creation, builds nviews for this form and for forms behind new relations. On update, this
	 * form is left out of the new nviews and its own nview is refreshed, either for the listed
	 * components or whole when none are listed.
	 */
	private void updateNviewConfigurations(Set<Long> formIDs, Set<Long> formCompIDs) throws Exception
	{
		if(!isUpdate)
		{
			NViewUtil.createFormNview(formIDs);
			MetaDataUtil.getTableDefinitionByName(frmBean.getTableName()).getTableID();
		}
		else
		{
			if(formIDs.size() > 0)
			{
				formIDs.remove(frmBean.getFormID());
				NViewUtil.createFormNview(formIDs);
			}
			
			if(formCompIDs.size() > 0)
			{
				NViewUtil.updateFormNView(frmBean.getFormID(), formCompIDs);
			}
			else
			{
				NViewUtil.updateFormNView(frmBean.getFormID());
			}
		} 
	}
	
	/**
	 * Builds a report bean from the form bean, marks it as an auto view and saves it through
	 * View.add(). It returns the bean so callers can read the new view's ID.
	 */
	public ViewBean generateAutoView() throws Exception
	{
		ViewBean viewBean = ViewBean.getInstance(frmBean);
		viewBean.setAutoView(true);
		View view = new View(viewBean);
		view.add();
		if(ZohoCreatorUtil.isCreator5App(frmBean.getAppBean().getAppID()) && (frmBean.getZiaSuggestedNames() != null))
		{
			logger.log(Level.SEVERE, "***[Zia::: ReportCreate -|- reportId::: "+viewBean.getViewID() + " -|- reportName::: "+viewBean.getViewDisplayName() + "]***");			
		}
		return viewBean;
	}
	
	public DataObject getFormDataObject()
	{
		return formDataObject;
	}
	
    /**
     * Looks up the component row by label only, and adds a Link_Field_Join_Constant row for it
     * with field type 2 only when none exists yet. The row reaches the database at the next
     * commit.
     */
    public void checkAndAddLinkJoinConstant( String labelName, Object moduleName, Object moduleValue) throws DataAccessException {
        Row formCompRow = this.getFormDataObject().getRow("Form_Component", ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), labelName, 0));
        Row linkFieldJoinConstantRow = this.getFormDataObject().getRow("Link_Field_Join_Constant", ZCCriteria.get(new Column("Link_Field_Join_Constant", "FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0));
        if (linkFieldJoinConstantRow != null) {
            return;
        }
        linkFieldJoinConstantRow = new Row("Link_Field_Join_Constant");
        linkFieldJoinConstantRow.set("FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
        linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_NAME", moduleName);
        linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_VALUE", moduleValue);
        linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_TYPE", 2);
        this.getFormDataObject().addRow(linkFieldJoinConstantRow);
    }
    
	/**
	 * An existing device config only has its modified time and user and its layout updated. A new
	 * one gets its own layout mapping row that points to the new config's FORM_DEVICE_CONFIG_ID.
	 */
	private void addDeviceConfigRow(Object deviceType, Object layoutType, Row formDeviceConfig, Row formLayout) throws DataAccessException {
		
		if(formDeviceConfig != null) {
			formDeviceConfig.set("MODIFIED_DATETIME", frmBean.getModifiedTime());
			formDeviceConfig.set("MODIFIED_BY", frmBean.getModifiedBy());
			formDataObject.updateRow(formDeviceConfig);
			formLayout.set("LAYOUT_TYPE", layoutType);
			formDataObject.updateRow(formLayout);
		} else {
			Row formDeviceConfigRow = new Row("Form_Device_Config");
			
			formDeviceConfigRow.set("FORM_ID", formID);
			formDeviceConfigRow.set("DEVICE_TYPE", deviceType);
			formDeviceConfigRow.set("CREATED_DATETIME", frmBean.getModifiedTime());
			formDeviceConfigRow.set("MODIFIED_DATETIME", frmBean.getModifiedTime());
			formDeviceConfigRow.set("CREATED_BY", frmBean.getModifiedBy());
			formDeviceConfigRow.set("MODIFIED_BY", frmBean.getModifiedBy());
			
			formDataObject.addRow(formDeviceConfigRow);
			
			Row formLayoutRow = new Row("Form_Layout_Mapping");
			
			formLayoutRow.set("FORM_DEVICE_CONFIG_ID", formDeviceConfigRow.get("FORM_DEVICE_CONFIG_ID"));
			formLayoutRow.set("LAYOUT_TYPE", layoutType);
			
			formDataObject.addRow(formLayoutRow);
		}
	}
	
	/**
	 * Writes one device config per device type in the bean's layout info. Without layout info, a
	 * new form gets AUTO layout for device types 2 and 3, and an existing form is left unchanged.
	 */
	private void addOrUpdateFormDeviceConfig() throws DataAccessException {
		HashMap<Integer, Integer> formLayoutInfo = frmBean.getLayoutInfo();
		
		if(formLayoutInfo != null && !formLayoutInfo.isEmpty())
		{
			for (Integer deviceType : formLayoutInfo.keySet()) 
			{
				Criteria formDeviceCri = ZCCriteria.get(new Column("Form_Device_Config", "FORM_ID"), formID, 0).
										and(ZCCriteria.get(new Column("Form_Device_Config", "DEVICE_TYPE"), deviceType, 0));
				Row formDeviceConfigRow = formDataObject.getRow("Form_Device_Config", formDeviceCri);
				Row formLayoutMapRow = null;
				
				if(formDeviceConfigRow != null) {
					formLayoutMapRow = formDataObject.getRow("Form_Layout_Mapping", formDeviceConfigRow); 
				}
				addDeviceConfigRow(deviceType, formLayoutInfo.get(deviceType), formDeviceConfigRow, formLayoutMapRow);
			}
		}
		else if(!isUpdate)
		{
			addDeviceConfigRow(2, DataModelConstants.FORM_LAYOUT.AUTO.getValue(), null, null);
			
			addDeviceConfigRow(3, DataModelConstants.FORM_LAYOUT.AUTO.getValue(), null, null);
		}
	}
}
