// Stand-in for the script/workflow engine: WorkFlowSymbolTable (plain replacement written from its callers).
package com.zoho.workengine.parser.symbolTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorkFlowSymbolTable {
	private Long adminZUID;
	private List blockNames = new java.util.ArrayList();
	private int createOption;
	private Set<String> emailDomains = new java.util.HashSet<>();
	private List<java.util.Hashtable<String, Object>> externalAppFunctionDetails = new java.util.ArrayList<>();
	private Long fileID;
	private boolean handlerFunction;
	private Object headerOpt;
	private boolean isVisualBuilderBeanGeneration;
	private int language;
	private boolean lazyFuncDetail;
	private String nameSpace;
	private List<Map<String, String>> parameterInfo = new java.util.ArrayList<>();
	private Object pdfOpt;
	private String returnType;
	private Long spaceID;
	private String stringBuffer;
	private String subFormFieldLinkName;
	private List usedFunctionsDetails = new java.util.ArrayList();
	private HashMap<String, List<Long>> usedIds = new java.util.HashMap<>();
	private List warningList = new java.util.ArrayList();
	private Object workFlowID;
	private String workFlowName;
	private int workFlowType;
	private String zCloudError;
	private Long zCloudID;

	public void setWorkFlowID(Object a0) {
		this.workFlowID = a0;
	}

	public Object getWorkFlowID() {
		return workFlowID;
	}

	public Long getFileID() {
		return fileID;
	}

	public void setWorkFlowType(int a0) {
		this.workFlowType = a0;
	}

	public int getWorkFlowType() {
		return workFlowType;
	}

	public void setFileID(Long a0) {
		this.fileID = a0;
	}

	public String getWorkFlowName() {
		return workFlowName;
	}

	public HashMap<String, List<Long>> getUsedIds() {
		return usedIds;
	}

	/** False: the stand-in's tables are made for criteria of fields and values alone. */
	public boolean hasZohoVariables() {
		return false;
	}

	public String getRefSubFormField(String variableName) {
		throw new UnsupportedOperationException("getRefSubFormField is not provided by the stand-in engine");
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public List getWarningList() {
		return warningList;
	}

	public boolean isLazyFuncDetail() {
		return lazyFuncDetail;
	}

	public String getStringBuffer() {
		return stringBuffer;
	}

	public void setStringBuffer(String stringBuffer) {
		this.stringBuffer = stringBuffer;
	}

	public List<Map<String, String>> getParameterInfo() {
		return parameterInfo;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setWorkFlowName(String a0) {
		this.workFlowName = a0;
	}

	public String getZCloudError() {
		return zCloudError;
	}

	public String getVariableDataType(String a0) {
		throw new UnsupportedOperationException("getVariableDataType is not provided by the stand-in engine");
	}

	public Set<String> getEmailDomains() {
		return emailDomains;
	}

	public boolean showTextTruncateInfo() {
		throw new UnsupportedOperationException("showTextTruncateInfo is not provided by the stand-in engine");
	}

	public String getSubFormFieldLinkName() {
		return subFormFieldLinkName;
	}

	public int getLanguage() {
		return language;
	}

	public void setHandlerFunction(boolean a0) {
		this.handlerFunction = a0;
	}

	public void setZCloudID(Long a0) {
		this.zCloudID = a0;
	}

	public boolean isHandlerFunction() {
		return handlerFunction;
	}

	public Long getZCloudID() {
		return zCloudID;
	}

	public void setSubFormFieldLinkName(String a0) {
		this.subFormFieldLinkName = a0;
	}

	public void setLanguage(int a0) {
		this.language = a0;
	}

	public void setCreateOption(int a0) {
		this.createOption = a0;
	}

	public void setAdminZUID(Long a0) {
		this.adminZUID = a0;
	}

	public void setSpaceID(Long a0) {
		this.spaceID = a0;
	}

	public List getUsedFunctionsDetails() {
		return usedFunctionsDetails;
	}

	public void setIsVisualBuilderBeanGeneration(boolean a0) {
		this.isVisualBuilderBeanGeneration = a0;
	}

	public List<java.util.Hashtable<String, Object>> getExternalAppFunctionDetails() {
		return externalAppFunctionDetails;
	}

	public Object getHeaderOpt() {
		return headerOpt;
	}

	public Object getPdfOpt() {
		return pdfOpt;
	}

	public void setZCloudError(String a0) {
		this.zCloudError = a0;
	}

	/** False: the stand-in's tables are made for criteria of fields and values alone. */
	public boolean hasCurrentNViewVariables() {
		return false;
	}

	public void setTextTruncateInfo() {
		throw new UnsupportedOperationException("setTextTruncateInfo is not provided by the stand-in engine");
	}

	public List getBlockNames() {
		return blockNames;
	}

	public void addVariable(String a0, Object a1) {
		throw new UnsupportedOperationException("addVariable is not provided by the stand-in engine");
	}

	private org.antlr.runtime.tree.CommonTree workflowTree;
	private final List<String> usedParams = new java.util.ArrayList<>();

	/** The parsed tree of the workflow this table was built for. */
	public org.antlr.runtime.tree.CommonTree getWorkflowTree() {
		return workflowTree;
	}

	public void setWorkflowTree(org.antlr.runtime.tree.CommonTree workflowTree) {
		this.workflowTree = workflowTree;
	}

	/** Names of the parameters the script uses. */
	public List<String> getUsedParams() {
		return usedParams;
	}
}
