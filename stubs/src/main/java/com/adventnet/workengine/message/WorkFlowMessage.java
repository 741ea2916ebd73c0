// Stand-in for the script/workflow engine: WorkFlowMessage (plain replacement written from its callers).
package com.adventnet.workengine.message;

import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class WorkFlowMessage {
	private Object clientInterfaceObject;
	private ConnectionInterface connectionInterface;
	private Map criteriaAndJoinMap = new java.util.HashMap();
	private String generatedJS;
	private String htmlViewString;
	private String jSBufferString;
	private Integer matchesCountExecuted;
	private HashMap printLogMap = new java.util.HashMap();
	private String returnValue;
	/** Outcome code of the run (0 when it went through); -1 while nothing has run. */
	private int status = -1;
	private Hashtable wfSystemVarHash = new java.util.Hashtable();

	/** Values handed to the workflow's templates, by name. */
	private final java.util.Map<String, Object> templateVariables = new java.util.HashMap<>();
	private final java.util.Map<String, Object> loggingTemplateVariables = new java.util.HashMap<>();

	public void setWorkFlowTemplateVariable(String name, Object value) {
		templateVariables.put(name, value);
	}

	public void setLoggingWFTemplateVariable(String name, Object value) {
		loggingTemplateVariables.put(name, value);
	}

	public void setFormDataTemplateVariable(String name, Object value) {
		templateVariables.put(name, value);
	}

	public Object getTemplateData(String a0, String a1) {
		throw new UnsupportedOperationException("getTemplateData is not provided by the stand-in engine");
	}

	public Object getTemplateData(Long a0, String a1) {
		throw new UnsupportedOperationException("getTemplateData is not provided by the stand-in engine");
	}

	public HashMap getPrintLogMap() {
		return printLogMap;
	}

	public String getGeneratedJS() {
		return generatedJS;
	}

	public Integer getMatchesCountExecuted() {
		return matchesCountExecuted;
	}

	public Map getCriteriaAndJoinMap() {
		return criteriaAndJoinMap;
	}

	public int getStatus() {
		return status;
	}

	public String getJSBufferString() {
		return jSBufferString;
	}

	public boolean isDataObjectNew(Long a0, String a1) {
		throw new UnsupportedOperationException("isDataObjectNew is not provided by the stand-in engine");
	}

	public com.adventnet.ds.query.Criteria getDOSingleRowCriteria(Long a0, String a1) {
		throw new UnsupportedOperationException("getDOSingleRowCriteria is not provided by the stand-in engine");
	}

	public com.adventnet.persistence.DataObject getTempDataObject(Long a0, String a1) {
		throw new UnsupportedOperationException("getTempDataObject is not provided by the stand-in engine");
	}

	public ClientInterface getClientInterfaceObject() {
		return (ClientInterface) clientInterfaceObject;
	}

	public boolean isTemplateVariable(String a0, String a1) {
		throw new UnsupportedOperationException("isTemplateVariable is not provided by the stand-in engine");
	}

	public String getReturnValue() {
		return returnValue;
	}

	public void setClientInterfaceObject(Object a0) {
		this.clientInterfaceObject = a0;
	}

	public void setWfSystemVarHash(Hashtable a0) {
		this.wfSystemVarHash = a0;
	}

	public com.adventnet.ds.query.Criteria getDOCriteriaExpression(Long a0, String a1) {
		throw new UnsupportedOperationException("getDOCriteriaExpression is not provided by the stand-in engine");
	}

	public void isSingleRowPkCriteria(Long a0, String a1) {
		throw new UnsupportedOperationException("isSingleRowPkCriteria is not provided by the stand-in engine");
	}

	public com.adventnet.persistence.Row getTempDataObjectDomTableRow(Long a0, String a1) {
		throw new UnsupportedOperationException("getTempDataObjectDomTableRow is not provided by the stand-in engine");
	}

	public List getDOSortColumns(Long a0, String a1) {
		throw new UnsupportedOperationException("getDOSortColumns is not provided by the stand-in engine");
	}

	public void getDORange(Long a0, String a1) {
		throw new UnsupportedOperationException("getDORange is not provided by the stand-in engine");
	}

	public boolean isTempDO(Long a0, String a1) {
		throw new UnsupportedOperationException("isTempDO is not provided by the stand-in engine");
	}

	public String getHtmlViewString() {
		return htmlViewString;
	}

	public void setConnectionInterface(ConnectionInterface a0) {
		this.connectionInterface = a0;
	}

	public void appendjsBuffer(String a0) {
		throw new UnsupportedOperationException("appendjsBuffer is not provided by the stand-in engine");
	}
}
