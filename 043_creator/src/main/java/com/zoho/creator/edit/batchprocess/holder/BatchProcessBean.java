/*
 * Holds the definition of a batch process in mutable form while it is built or edited: identity,
 * target form and app, trigger, record criteria, batch size, schedule, declared variables, the
 * four stage workflow beans, status and creator and modifier names. Every field is set and read
 * through plain accessors with no checks, so callers decide which fields must be filled.
 * addVariable builds the variable list lazily and hasVariable searches it; the inner VariableBean
 * describes one entry.
 */
package com.zoho.creator.edit.batchprocess.holder;

import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class BatchProcessBean {

	private String displayName;
	private String linkName;
	private Long batchprocessId;
	private FormBean formBean;
	private String formLinkName;
	private String appLinkName;
	private BatchProcessUtil.TriggerType triggerType;
	/**
	 * Criteria are kept in three forms that callers fill separately: this raw text, a parsed ANTLR
	 * tree and its symbol table. Nothing here keeps them in step, so changing one leaves the
	 * others as they were.
	 */
	private String criteriaString;
	private CommonTree criteriaTree;
	private WorkFlowSymbolTable criteriaSymbolTable;
	private BatchProcessUtil.BatchSize batchSize;
	/**
	 * Schedule date and time are stored as raw strings, with no parsing or format check in this
	 * class.
	 */
	private String scheduleDate;
	private String scheduleTime;
	private BatchProcessUtil.RepeatFrequency repeatFrequency;
	/**
	 * Stays null until setVariables or the first addVariable call; hasVariable treats null as an
	 * empty list.
	 */
	private List<VariableBean> variables;
	private InitializationWFBean initializationWFBean;
	private ExecutionWFBean executionWFBean;
	private SuccessWFBean successWFBean;
	private FailureWFBean failureWFBean;
	private BatchProcessUtil.BatchProcessStatus status;
	/**
	 * Primitive int, so an unset bean reports 0 rather than null, unlike the Integer sequence
	 * number on VariableBean.
	 */
	private int sequenceNumber;
	private String createdBy;
	private String modifiedBy;
	private boolean isUpdate;
	
	/**
	 * Returns a new bean with every field at null, 0 or false, the same as the implicit public
	 * constructor.
	 */
	public static BatchProcessBean getInstance() {
		BatchProcessBean batchProcessBean = new BatchProcessBean();
		return batchProcessBean;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String batchprocessName) {
		this.displayName = batchprocessName;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String batchprocessLinkName) {
		this.linkName = batchprocessLinkName;
	}

	public Long getBatchprocessId() {
		return batchprocessId;
	}

	public void setBatchprocessId(Long batchprocessId) {
		this.batchprocessId = batchprocessId;
	}

	public FormBean getFormBean() {
		return formBean;
	}

	public void setFormBean(FormBean formBean) {
		this.formBean = formBean;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public BatchProcessUtil.TriggerType getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(BatchProcessUtil.TriggerType triggerType) {
		this.triggerType = triggerType;
	}

	public String getCriteriaString() {
		return criteriaString;
	}

	public void setCriteriaString(String criteriaString) {
		this.criteriaString = criteriaString;
	}

	public CommonTree getCriteriaTree() {
		return criteriaTree;
	}

	public void setCriteriaTree(CommonTree criteriaTree) {
		this.criteriaTree = criteriaTree;
	}

	public BatchProcessUtil.BatchSize getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(BatchProcessUtil.BatchSize batchSize) {
		this.batchSize = batchSize;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this bean; may be
	 * null.
	 */
	public List<VariableBean> getVariables() {
		return variables;
	}

	/**
	 * Keeps the given reference, so later addVariable calls append to that same list and throw
	 * UnsupportedOperationException if it is unmodifiable.
	 */
	public void setVariables(List<VariableBean> variables) {
		this.variables = variables;
	}

	/**
	 * Creates an ArrayList on first use, then appends. Duplicates and nulls are not rejected, so
	 * adding the same name twice leaves two entries.
	 */
	public void addVariable(VariableBean variableBean) {
		if (variables == null) {
			variables = new ArrayList<VariableBean>();
		}
		variables.add(variableBean);
	}
	
	/**
	 * True when any stored variable's name equals linkName ignoring case, so a stored "Count"
	 * matches "count"; a null list gives false. It compares only getName, not getUpdatedName, and
	 * each stored variable needs a non-null name because equalsIgnoreCase is called on it.
	 */
	public boolean hasVariable(String linkName) {
		return getVariables() != null && getVariables().stream().anyMatch(variable -> variable.getName().equalsIgnoreCase(linkName));
	}
	
	public InitializationWFBean getInitializationWFBean() {
		return initializationWFBean;
	}

	public void setInitializationWFBean(InitializationWFBean initializationWF) {
		this.initializationWFBean = initializationWF;
	}

	public ExecutionWFBean getExecutionWFBean() {
		return executionWFBean;
	}

	public void setExecutionWFBean(ExecutionWFBean executionWF) {
		executionWFBean = executionWF;
	}

	public SuccessWFBean getSuccessWFBean() {
		return successWFBean;
	}

	public void setSuccessWFBean(SuccessWFBean successWF) {
		this.successWFBean = successWF;
	}
	
	public FailureWFBean getFailureWFBean() {
		return failureWFBean;
	}

	public void setFailureWFBean(FailureWFBean failureWF) {
		this.failureWFBean = failureWF;
	}

	public BatchProcessUtil.BatchProcessStatus getStatus() {
		return status;
	}

	public void setStatus(BatchProcessUtil.BatchProcessStatus status) {
		this.status = status;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getScheduleDate() {
		return scheduleDate;
	}

	public String getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(String scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public BatchProcessUtil.RepeatFrequency getRepeatFrequency() {
		return repeatFrequency;
	}

	public void setRepeatFrequency(BatchProcessUtil.RepeatFrequency repeatFrequency) {
		this.repeatFrequency = repeatFrequency;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public WorkFlowSymbolTable getCriteriaSymbolTable() {
		return criteriaSymbolTable;
	}

	public void setCriteriaSymbolTable(WorkFlowSymbolTable criteriaSymbolTable) {
		this.criteriaSymbolTable = criteriaSymbolTable;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	// inner class
	public class VariableBean {
		/**
		 * VariableBean is a non-static inner class, so each instance is created through an
		 * existing BatchProcessBean, as in outer.new VariableBean(), and keeps a reference to it.
		 */
		private Long variableId;
		private String name;
		/**
		 * Has no link to name; hasVariable matches on name only, so a renamed variable is still
		 * found by its old name until name itself is changed.
		 */
		private String updatedName;
		private BatchProcessUtil.DataType dataType;
		private Integer sequenceNumber;

		public Long getVariableId() {
			return variableId;
		}

		public void setVariableId(Long variableId) {
			this.variableId = variableId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Integer getSequenceNumber() {
			return sequenceNumber;
		}

		public void setSequenceNumber(Integer sequenceNumber) {
			this.sequenceNumber = sequenceNumber;
		}

		public BatchProcessUtil.DataType getDataType() {
			return dataType;
		}

		public void setDataType(BatchProcessUtil.DataType dataType) {
			this.dataType = dataType;
		}

		public String getUpdatedName() {
			return updatedName;
		}

		public void setUpdatedName(String updatedName) {
			this.updatedName = updatedName;
		}
	}
}
