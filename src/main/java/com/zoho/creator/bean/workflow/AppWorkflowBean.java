/*
 * Holds one workflow of an application, with its groups, and each group holds criteria and an
 * ordered list of task actions. Callers fill the bean through setters and call addGroup to create
 * each group bound to this workflow. They then call addAction on a group to append tasks, and
 * every such call also raises the workflow's shared taskCount. The parsed base criteria tree and
 * its symbol table are kept beside the form bean and the application symbol table. The component
 * status, when present, decides what isUpdate reports.
 */
package com.zoho.creator.bean.workflow;

import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

/**
 * Implements ComponentBeanStatus only through the componentStatus field near the end of the class,
 * which isUpdate reads.
 */
public class AppWorkflowBean implements ComponentBeanStatus{
	private Long createdBy = null;
	private Long modifiedBy = null;
    private Long modifiedDate = null;
    private Long applicationID = null;
    protected Object workflowID = null;
    private Integer type = null;
    /**
     * Defaults to 1, so getStatus returns a value even on a bean whose status was never set.
     */
    private Integer status = new Integer(1);
    private Integer sequenceNumber = null;
    private String appLinkName = null;
    private String workflowName = null;
    private String description = null;
    protected String workflowLinkName = null;
    private Date createdDate = null;
    private Long createdDateTime = null;
    private Long modifiedDateTime = null;
    
	private DelugeFormBean formBean;
	private String formLinkName;
	private SymbolTable appBean;
	
	private CommonTree wfBaseCriteria;
	private WorkFlowSymbolTable wfBaseCriteriaSymTable;
	
	private boolean isUpdate;
	
    /**
     * Stays -1 until setExecutionContext is called.
     */
    private Integer executionContext = -1;
    private List<Integer> executeon = new LinkedList<Integer>(); // none until set: the batch stages but the execution fire on no event
	
	private boolean importfromDef = false;
	
	
	
	/**
	 * True only for types 2, 10, 11, 12 and 13, and the step actions built in ApprovalBean set
	 * type 2, so they count as hidden. Each comparison unboxes getType(), so type must be set
	 * first or a NullPointerException is thrown.
	 */
	public boolean isHiddenWorkflow(){
		return (getType() == 2 || getType() == 10 ||getType() == 11 ||getType() == 12|| getType() == 13);
	}
	
	/**
	 * Raised only by AppWorkflowGroupBean.addAction, across all groups, and never lowered. Tasks
	 * added straight into a list from getWorkflowActions are not counted.
	 */
	private int taskCount = 0;

	public int getTaskCount() {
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

	/**
	 * @return the formLinkName
	 */
	public String getFormLinkName() {
		return formLinkName;
	}

	/**
	 * @param formLinkName the formLinkName to set
	 */
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	/**
	 * @return the formBean
	 */
	public DelugeFormBean getFormBean() {
		return formBean;
	}

	/**
	 * @param formBean the formBean to set
	 */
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
	 * Groups in the order addGroup created them; LinkedList keeps insertion order.
	 */
	protected List<AppWorkflowGroupBean> groupList = new LinkedList<AppWorkflowGroupBean>();
	
    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }


    public String getAppLinkName() {
        return appLinkName;
    }


    public void setWorkflowID(Object workflowID){
        this.workflowID = workflowID;
    }


    public Object getWorkflowID() {
        return workflowID;
    }
    
    public void setWorkflowDisplayName(String workflowName){
        this.workflowName = workflowName;
    }


    public String getWorkflowDisplayName() {
        return workflowName;
    }


    public void setWorkflowLinkName(String workflowLinkName){
        this.workflowLinkName = workflowLinkName;
    }


    public String getWorkflowLinkName() {
        return workflowLinkName;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public String getDescription() {
        return description;
    }


    public void setApplicationID(Long applicationID) {
        this.applicationID = applicationID;
    }


    public Long getApplicationID() {
        return applicationID;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }


    public Integer getSequenceNumber() {
        return sequenceNumber;
    }


    /**
     * Takes an int, so once set the status can no longer go back to null.
     */
    public void setStatus(int status) {
        this.status = status;
    }


    public Integer getStatus() {
        return status;
    }


    /**
     * Takes an int, so after this call getType() is never null and isHiddenWorkflow can unbox it.
     */
    public void setType(int type){
        this.type = type;
    }


    public Integer getType() {
        return type;
    }


    public void setCreationDate(Date createdDate){
        this.createdDate = createdDate;
    }


    public Date getCreatedDate() {
        return createdDate;
    }


    public void setModifiedDate(Long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }


    public Long getModifiedDate() {
        return modifiedDate;
    }
    
    public void setModifiedDateTime(Long modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public Long getModifiedDateTime() {
        return modifiedDateTime;
    }

    public void setCreatedDateTime(Long createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public Long getCreatedDateTime() {
        return createdDateTime;
    }
    
    public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	} 

	public Long getCreatedBy() {
		return createdBy;
	} 

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	} 

	public Long getModifiedBy() {
		return modifiedBy;
	} 
	
    public Integer getExecutionContext() {
    	return executionContext;
    }
    
    public void setExecutionContext(Integer executionContext){
    	this.executionContext = executionContext;
    }
    
    
	/**
	 * Creates a group that points back to this workflow, appends it to groupList and returns it so
	 * the caller can fill it.
	 */
	public AppWorkflowGroupBean addGroup() throws Exception {
		AppWorkflowGroupBean appWorkflowGroup = new AppWorkflowGroupBean(this);
		groupList.add(appWorkflowGroup);
		return appWorkflowGroup;
	}

	/**
	 * Returns the live list, so changes by the caller change this bean.
	 */
	public List<AppWorkflowGroupBean> getWorkflowGroups() {
		return groupList;
	}
	
	public List<Integer> getExecuteon(){
		return this.executeon;
	}
	
	/**
	 * Replaces the list object outright; passing null makes getExecuteon return null.
	 */
	public void setExecuteon(List<Integer> executeon){
		this.executeon = executeon;
	}

	/**
	 * A non-static inner class, so each group also holds an implicit reference to the workflow
	 * whose addGroup made it.
	 */
	public class AppWorkflowGroupBean {
		private String groupName = null;
		private String groupLinkName = null;
		private Long groupID = null;
		private Long criteriaID = null;
		/**
		 * Separate from the outer workflowID, which is an Object; setting one leaves the other
		 * unchanged.
		 */
		private Long workflowID = null;
		private Integer groupType = null;
		private Integer sequenceNumber = null;
		/**
		 * Stays -1 until setDsLineNum is called.
		 */
		private int dsLineNum = -1;
		
		public int getDsLineNum() {
			return dsLineNum;
		}

		public void setDsLineNum(int dsLineNum) {
			this.dsLineNum = dsLineNum;
		}

		/**
		 * A Boolean with three states: null until setHasLiveVariable is called, then true or
		 * false.
		 */
		private Boolean hasLiveVariables = null;
		private String groupCriteria = null;
		private CommonTree groupCriteriaTree = null;
		private WorkFlowSymbolTable groupCriteriaWfsymtable = null;
        /**
         * Set only by the constructor; addAction reaches the workflow's taskCount through it.
         */
        private AppWorkflowBean appWorkflowBean = null;
		private List<TaskBuilderForm> actionList = new LinkedList<TaskBuilderForm>();
		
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

		public void setGroupCriteriaWfsymtable(
				WorkFlowSymbolTable groupCriteriaWfsymtable) {
			this.groupCriteriaWfsymtable = groupCriteriaWfsymtable;
		}

		public void setGroupCriteria(String groupCriteria) {
			this.groupCriteria = groupCriteria;
		}

		public String getGroupCriteria() {
			return groupCriteria;
		}
		
		public void setGroupID(Long groupID) {
			this.groupID = groupID;
		}

		public Long getGroupID() {
			return groupID;
		}

		public void setGroupDisplayName(String groupName) {
			this.groupName = groupName;
		}

		public String getGroupDisplayName() {
			return groupName;
		}

		public void setGroupLinkName(String groupLinkName) {
			this.groupLinkName = groupLinkName;
		}

		public String getGroupLinkName() {
			return groupLinkName;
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
			return hasLiveVariables;
		}
		
		public void setGroupType(Integer groupType) {
			this.groupType = groupType;
		}

		public Integer getGroupType() {
			return groupType;
		}

		/**
		 * Appends the task and raises the owning workflow's taskCount by one. For example, two
		 * groups with three actions each leave getTaskCount() at 6.
		 */
		public void addAction(TaskBuilderForm taskBean) {
			actionList.add(taskBean);
			this.getAppWorkflowBean().taskCount++;
		}

		public List<TaskBuilderForm> getWorkflowActions() {
			return actionList;
		}
	}

/**
 * Starts false, and setIsDSAddorUpdate can only turn it on; no method turns it back off.
 */
private boolean isDSAddorUpdate = Boolean.FALSE;
	
	public void setIsDSAddorUpdate(){
		this.isDSAddorUpdate = Boolean.TRUE;
	}
	
	public boolean isDSAddorUpdate(){
		return this.isDSAddorUpdate;
	}
	
	public boolean isImportFromDefinitions(){
		return this.importfromDef;
	}
	
	public void setImportFromDefinitions(boolean importfromDef){
		this.importfromDef = importfromDef;
	}
	
	
	private ComponentMetadataConstants.ComponentStatus componentStatus;
	
	@Override
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}

	@Override
	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return this.componentStatus;
	}
	/**
	 * When a component status is present, recomputes and stores whether it equals MODIFIED. When
	 * the status is null, returns the last stored value, which starts false. That value stays as
	 * it was even after the status is set back to null.
	 */
	public boolean isUpdate() {
		if(getComponentStatus() != null) {
			this.isUpdate = getComponentStatus().equals(ComponentMetadataConstants.ComponentStatus.MODIFIED) ;
		}
		return isUpdate;
	}

}
