// Stand-in for the script/workflow engine: Resultant (outcome of one script run: result, error, client tasks, loggers, counters).
package com.zoho.deluge.execute;

import com.zoho.deluge.logger.LoggerStoreQueue;
import com.zoho.deluge.logger.SendMailLogger;
import com.zoho.deluge.logger.WebhookLogger;

import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.error.Logger;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.logger.DebugLogger;
import com.zoho.deluge.statements.ClientTaskConstructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.workengine.parser.symbolTable.NView;
import org.json.JSONArray;

public class Resultant {
	private ReturnObject result;
	private ExecutionException execException;
	private ExecutionReferencer executionReferencer;
	private ClientTaskConstructor clientHolder;
	private final JSONArray clientTaskList = new JSONArray();
	private final HashMap<String, HashMap<String, List<String>>> orgFunctionDetails = new HashMap<>();
	private final Hashtable<String, RecordInfoHolder> recordInfo = new Hashtable<>();
	private final Map<String, String> fieldAlertMap = new LinkedHashMap<>();
	private final List<Long> updatedFormulaComps = new ArrayList<>();
	private List<Logger> loggers = new ArrayList<>();
	private final List<DebugLogger> debugLoggers = new ArrayList<>();
	private List functionCallStatements = new ArrayList();
	private Integer totalStatements = 0;
	private Integer blueprintFunctionStatementCount = 0;
	private Integer blueprintFuncDepthCount = 0;
	private Integer faasFunctionCallCount = 0;
	private Integer asyncStatements = 0;
	private final Map<Integer, Integer> execLimitProps = new LinkedHashMap<>();
	private final List<ExecutionException> filedErrors = new ArrayList<>();
	private int addRecordCount;
	private Writer responseWriter;
	private long timeTaken;
	private boolean returned;

	public ReturnObject getResult() {
		return result;
	}

	public void setResult(ReturnObject result) {
		this.result = result;
	}

	/** True when the run ended with an error. */
	/** Milliseconds the run took. */
	public long getTimeTaken() {
		return timeTaken;
	}

	public void setTimeTaken(long timeTaken) {
		this.timeTaken = timeTaken;
	}

	/** Whether the script ended with a return statement. */
	public boolean isReturned() {
		return returned;
	}

	public void setReturned(boolean returned) {
		this.returned = returned;
	}

	public boolean isFailure() {
		return execException != null;
	}

	public ExecutionException getExecException() {
		return execException;
	}

	public void setExecException(ExecutionException execException) {
		this.execException = execException;
	}

	public ExecutionReferencer getExecutionReferencer() {
		return executionReferencer;
	}

	public void setExecutionReferencer(ExecutionReferencer executionReferencer) {
		this.executionReferencer = executionReferencer;
	}

	public RunTimeApp getRunTimeApp() {
		return executionReferencer == null ? null : executionReferencer.getRunTimeApp();
	}

	public SystemProperties getSystemProps() {
		return executionReferencer == null ? null : executionReferencer.getSystemProperties();
	}

	public SpecialVariableFactory getSpecialVariableFactory() {
		return executionReferencer == null ? null : executionReferencer.getSpecialVariableFactory();
	}

	public ClientTaskConstructor getClientHolder() {
		return clientHolder;
	}

	public void setClientHolder(ClientTaskConstructor clientHolder) {
		this.clientHolder = clientHolder;
	}

	public JSONArray getClientTaskList() {
		return clientTaskList;
	}

	public void addClientTasks(JSONArray tasks) {
		if (tasks != null) {
			for (int i = 0; i < tasks.length(); i++) {
				clientTaskList.put(tasks.get(i));
			}
		}
	}

	public HashMap<String, HashMap<String, List<String>>> getOrgFunctionDetails() {
		return orgFunctionDetails;
	}

	public Hashtable<String, RecordInfoHolder> getRecordInfo() {
		return recordInfo;
	}

	public void mergeRecordInfoHolder(Hashtable<String, RecordInfoHolder> other) {
		if (other != null) {
			for (Map.Entry<String, RecordInfoHolder> e : other.entrySet()) {
				RecordInfoHolder mine = recordInfo.get(e.getKey());
				if (mine == null) {
					recordInfo.put(e.getKey(), e.getValue());
				} else if (mine != e.getValue()) {
					mine.merge(e.getValue());
				}
			}
		}
	}

	public Map<String, String> getFieldAlertMap() {
		return fieldAlertMap;
	}

	public List<Long> getUpdatedFormulaComps() {
		return updatedFormulaComps;
	}

	public void addUpdatedFormulaComps(List comps) {
		if (comps != null) {
			updatedFormulaComps.addAll(comps);
		}
	}

	public List<Logger> getLoggers() {
		return loggers;
	}

	public void setLoggers(List<Logger> loggers) {
		this.loggers = loggers;
	}

	public List<DebugLogger> getDebugLoggers() {
		return debugLoggers;
	}

	/** Adds the loggers of another run (a called function) to this one. */
	public void mergeLoggers(Resultant other, String source) {
		if (other == null) {
			return;
		}
		if (other.loggers != null) {
			loggers.addAll(other.loggers);
		}
		debugLoggers.addAll(other.debugLoggers);
	}

	public List getFunctionCallStatements() {
		return functionCallStatements;
	}

	public void setFunctionCallStatements(List functionCallStatements) {
		this.functionCallStatements = functionCallStatements;
	}

	public Integer getTotalStatements() {
		return totalStatements;
	}

	public void setTotalStatements(Integer totalStatements) {
		this.totalStatements = totalStatements;
	}

	public Integer getBlueprintFunctionStatementCount() {
		return blueprintFunctionStatementCount;
	}

	public void setBlueprintFunctionStatementCount(Integer count) {
		this.blueprintFunctionStatementCount = count;
	}

	public Integer getBlueprintFuncDepthCount() {
		return blueprintFuncDepthCount;
	}

	public void setBlueprintFuncDepthCount(Integer count) {
		this.blueprintFuncDepthCount = count;
	}

	public Integer getFaasFunctionCallCount() {
		return faasFunctionCallCount;
	}

	public void setFaasFunctionCount(Integer count) {
		this.faasFunctionCallCount = count;
	}

	public Integer getAsyncStatements() {
		return asyncStatements;
	}

	public void setAsyncStatements(Integer asyncStatements) {
		this.asyncStatements = asyncStatements;
	}

	/** Records an error of the run; the first one becomes the run's error. */
	public void fileError(ExecutionException e) {
		filedErrors.add(e);
		if (execException == null) {
			execException = e;
		}
	}

	public List<ExecutionException> getFiledErrors() {
		return filedErrors;
	}

	/** Limit settings of the run (limit type to allowed count), filled by the caller. */
	public Map<Integer, Integer> getExecLimitProps() {
		return execLimitProps;
	}

	public void addRecordStatementInc() {
		addRecordCount++;
	}

	public void reduceAddRecCount() {
		addRecordCount--;
	}

	public int getAddRecordCount() {
		return addRecordCount;
	}

	public void incrementFaasFunction() {
		faasFunctionCallCount = faasFunctionCallCount + 1;
	}

	/** Notes the records one kind of statement (the key) touched in a form. */
	public void addRecordInfo(String key, NView form, EntitySet records) {
		addRecordInfo(key, form, records, null);
	}

	public void addRecordInfo(String key, NView form, EntitySet records, Hashtable<Long, Set<Long>> usedComps) {
		recordInfo.computeIfAbsent(key, k -> new RecordInfoHolder()).addRecords(form.getFormID(), records, usedComps);
	}

	public Writer getResponseWriter() {
		return responseWriter;
	}

	public void setResponseWriter(Writer responseWriter) {
		this.responseWriter = responseWriter;
	}

	private final LoggerStoreQueue<WebhookLogger> webhookLoggers = new LoggerStoreQueue<>();
	private final LoggerStoreQueue<SendMailLogger> sendMailLoggers = new LoggerStoreQueue<>();

	public LoggerStoreQueue<WebhookLogger> getWebhookLoggers() {
		return webhookLoggers;
	}

	public LoggerStoreQueue<SendMailLogger> getSendMailLoggers() {
		return sendMailLoggers;
	}

	/** Takes over the loggers of another run (e.g. a called function) after this run's own. */
	public void setAllLoggers(Resultant other, String functionName) {
		if (other == null || other == this) {
			return;
		}
		loggers.addAll(other.loggers);
		debugLoggers.addAll(other.debugLoggers);
		webhookLoggers.addAll(other.webhookLoggers);
		sendMailLoggers.addAll(other.sendMailLoggers);
	}
}
