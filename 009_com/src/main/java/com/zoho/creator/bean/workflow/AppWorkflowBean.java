/*
 * Holds one workflow's definition in memory: identity and audit fields, the form and symbol-table
 * context, a parsed base criteria tree, and an ordered list of condition groups. Each group
 * carries its own criteria and an ordered list of task actions. addGroup creates each group bound
 * back to this bean. A group's addAction raises that bean's running task count, so getTaskCount
 * totals the actions added across all groups. Subclasses reach workflowID, workflowLinkName and
 * groupList directly.
 */
package com.zoho.creator.bean.workflow;

import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class AppWorkflowBean {


	
	
	private Long createdBy = null;
	private Long modifiedBy = null;
	private Long modifiedDate = null;
	private Long applicationID = null;
	/**
	 * Typed as Object, unlike the Long ids here, and protected so subclasses can read and set it
	 * directly.
	 */
	protected Object workflowID = null;
	
	private Integer type = null;
	/**
	 * Defaults to 1; setStatus and setType take a primitive int, so passing a null Integer to them
	 * throws NullPointerException on unboxing.
	 */
	private Integer status = new Integer(1);

	private Integer sequenceNumber = null;
	private String appLinkName = null;
	private String workflowName = null;
	private String description = null;
	protected String workflowLinkName = null;

	private Date createdDate = null;
	
	private DelugeFormBean formBean;
	private String formLinkName;
	private SymbolTable appBean;
	private CommonTree wfBaseCriteria;
	private WorkFlowSymbolTable wfBaseCriteriaSymTable;
	/**
	 * Defaults to -1 until setExecutionContext is called, while executeon stays null until it is
	 * set.
	 */
	private Integer executionContext = -1;
	private List<Integer> executeon;
	private boolean importfromDef = false;
	/**
	 * Only AppWorkflowGroupBean.addAction increments this, and nothing here decrements it, so it
	 * counts actions added through that method across all groups; actions put straight into a
	 * getWorkflowActions list are not counted.
	 */
	private int taskCount = 0;
	public int getTaskCount(){
		return this.taskCount;
	}
	public CommonTree getWfBaseCriteria() {
		return wfBaseCriteria;
	}

	public void setWfBaseCriteria(CommonTree wfBaseCriteria) {
		this.wfBaseCriteria = wfBaseCriteria;
	}

	public SymbolTable getAppBean() {
		return appBean;
	}

	public void setAppBean(SymbolTable appBean) {
		this.appBean = appBean;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public DelugeFormBean getFormBean() {
		return formBean;
	}

	public void setFormBean(DelugeFormBean formBean) {
		this.formBean = formBean;
	}

	public WorkFlowSymbolTable getWfBaseCriteriaSymTable() {
		return wfBaseCriteriaSymTable;
	}

	public void setWfBaseCriteriaSymTable(WorkFlowSymbolTable wfBaseCriteriaSymTable) {
		this.wfBaseCriteriaSymTable = wfBaseCriteriaSymTable;
	}

	/**
	 * Groups in creation order; getWorkflowGroups returns this same list, so changes made by
	 * callers show up here.
	 */
	protected List<AppWorkflowGroupBean> groupList = new LinkedList<AppWorkflowGroupBean>();

	

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getAppLinkName() {
		return this.appLinkName;
	}

	public void setWorkflowID(Object workflowID) {
		this.workflowID = workflowID;
	}

	public Object getWorkflowID() {
		return workflowID;
	}

	public void setWorkflowDisplayName(String workflowName) {
		this.workflowName = workflowName;
	}

	public String getWorkflowDisplayName() {
		return this.workflowName;
	}

	public void setWorkflowLinkName(String workflowLinkName) {
		this.workflowLinkName = workflowLinkName;
	}

	public String getWorkflowLinkName() {
		return this.workflowLinkName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	

	

	public void setApplicationID(Long applicationID) {
		this.applicationID = applicationID;
	}

	public Long getApplicationID() {
		return this.applicationID;
	}

	

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber() {
		return this.sequenceNumber;
	}
	
	
	public void setStatus(int status) {
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	
	
	
	public void setCreationDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Date getCreatedDate() {
		return this.createdDate;
	}

	public void setModifiedDate(Long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public Long getModifiedDate() {
		return this.modifiedDate;
	}
	
	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return this.createdBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy() {
		return this.modifiedBy;
	}
	
	public Integer getExecutionContext() {
        return executionContext;
    }

    public void setExecutionContext(Integer executionContext) {
        this.executionContext = executionContext;
    }
	

	/**
	 * Creates a group whose back-reference is this bean, appends it, and returns it for the caller
	 * to fill; the group's id, type and sequence fields start null.
	 */
	public AppWorkflowGroupBean addGroup() throws Exception {
		AppWorkflowGroupBean appWorkflowGroup = new AppWorkflowGroupBean(this);
		groupList.add(appWorkflowGroup);
		return appWorkflowGroup;

	}

	public List<AppWorkflowGroupBean> getWorkflowGroups() {
		return this.groupList;
	}
	/**
	 * @return the executeon
	 */
	public List<Integer> getExecuteon() {
		return executeon;
	}

	/**
	 * @param executeon the executeon to set
	 */
	public void setExecuteon(List<Integer> executeon) {
		this.executeon = executeon;
	}

	public boolean isImportFromDefinitions(){
		return this.importfromDef;
	}
	
	public void setImportFromDefinitions(boolean imp){
		this.importfromDef = imp;
	}
	/**
	 * Starts false; setIsDSAddorUpdate can only switch it to true, and nothing in this class
	 * resets it.
	 */
	private boolean isDSAddorUpdate = Boolean.FALSE;
	
	public void setIsDSAddorUpdate() {
		this.isDSAddorUpdate = Boolean.TRUE;
	}
	
	public boolean isDSAddorUpdate() {
		return this.isDSAddorUpdate;
	}
	/**
	 * Non-static inner class, so each instance also holds an enclosing AppWorkflowBean; its own
	 * workflowID is a separate Long that is not tied to the outer bean's Object workflowID.
	 */
	public class AppWorkflowGroupBean {

		private String groupName = null;
		private String groupLinkName = null;
		private Long groupID = null;
		private Long criteriaID = null;
		private Long workflowID = null;
		private Integer groupType = null;
		private Integer sequenceNumber = null;
		/**
		 * Stays -1 until a line number is set.
		 */
		private int dsLineNum = -1;
		
		public int getDsLineNum() {
			return dsLineNum;
		}

		public void setDsLineNum(int dsLineNum) {
			this.dsLineNum = dsLineNum;
		}
		
		/**
		 * Tri-state: null until setHasLiveVariable is called, so callers of hasLiveVariable must
		 * handle null before unboxing.
		 */
		private Boolean hasLiveVariables = null;

		private String groupCriteria = null;

		private CommonTree groupCriteriaTree = null;

		private WorkFlowSymbolTable groupCriteriaWfsymtable = null;

		private AppWorkflowBean appWorkflowBean = null;
		private List<TaskBuilderForm> actionList = new LinkedList<TaskBuilderForm>();

		/**
		 * The bean passed here, not necessarily the enclosing instance, is the one whose task
		 * count addAction raises; addGroup passes the enclosing bean itself.
		 */
		public AppWorkflowGroupBean(AppWorkflowBean appWorkflowBean) {
			this.appWorkflowBean = appWorkflowBean;
		}

		public AppWorkflowBean getAppWorkflowBean() {
			return appWorkflowBean;
		}

		public CommonTree getGroupCriteriaTree() {
			return groupCriteriaTree;
		}

		public void setGroupCriteriaTree(CommonTree groupCriteriaTree) {
			this.groupCriteriaTree = groupCriteriaTree;
		}

		public WorkFlowSymbolTable getGroupCriteriaWfsymtable() {
			return groupCriteriaWfsymtable;
		}

		public void setGroupCriteriaWfsymtable(WorkFlowSymbolTable groupCriteriaWfsymtable) {
			this.groupCriteriaWfsymtable = groupCriteriaWfsymtable;
		}

		public void setGroupCriteria(String groupCriteria) {
			this.groupCriteria = groupCriteria;
		}

		public String getGroupCriteria() {
			return this.groupCriteria;
		}

		public void setGroupID(Long groupID) {
			this.groupID = groupID;
		}

		public Long getGroupID() {
			return this.groupID;
		}

		public void setGroupDisplayName(String groupName) {
			this.groupName = groupName;
		}

		public String getGroupDisplayName() {
			return this.groupName;
		}

		public void setGroupLinkName(String groupLinkName) {
			this.groupLinkName = groupLinkName;
		}

		public String getGroupLinkName() {
			return this.groupLinkName;
		}

		

		public void setWorkflowID(Long workflowID) {
			this.workflowID = workflowID;
		}

		public Long getWorkflowID() {
			return workflowID;
		}

		public void setCriteriaID(Long criteriaID) {
			this.criteriaID = criteriaID;
		}

		public Long getCriteriaID() {
			return criteriaID;
		}

		public void setSequenceNumber(Integer sequenceNumber) {
			this.sequenceNumber = sequenceNumber;
		}

		public Integer getSequenceNumber() {
			return sequenceNumber;
		}

		

		public void setHasLiveVariable(Boolean hasLiveVariables) {
			this.hasLiveVariables = hasLiveVariables;
		}

		public Boolean hasLiveVariable() {
			return this.hasLiveVariables;
		}

		public void setGroupType(Integer groupType) {
			this.groupType = groupType;
		}

		public Integer getGroupType() {
			return this.groupType;
		}

		/**
		 * Appends in call order and bumps the owning bean's taskCount; for example, two groups
		 * given two and three actions here make getTaskCount() return 5.
		 */
		public void addAction(TaskBuilderForm taskBean) {
			actionList.add(taskBean);
			this.getAppWorkflowBean().taskCount++;

		}

		public List<TaskBuilderForm> getWorkflowActions() {
			return this.actionList;
		}
	}

}
