// Stand-in for the script/workflow engine: ExecutionReferencer (what one script run refers to: symbols, live data, services, results).
package com.zoho.deluge.execute;

import com.adventnet.workengine.message.ClientInterface;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.livedata.WorkflowResult;
import com.zoho.deluge.query.QueryInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.services.invokeaction.InvokeActionInterface;
import org.json.JSONObject;

public class ExecutionReferencer {
	private SymbolTable symbolTable;
	private RunTimeApp runTimeApp;
	private RunTimeForm runTimeForm;
	private ExternalInterface external;
	private ClientInterface clientInterface;
	private QueryInterface queryInterface;
	private DataSource datasource;
	private DataSource delugeDataSource;
	private Object connectionInterface;
	private EntitySet entitySet;
	private Long workflowID;
	private String workflowName;
	private Object executionRestrictions;
	private Object cpaQueryProcessor;
	private Resultant resultant;
	private WorkflowResult wfResult;
	private EvalExpression exprEvaluator;
	private SpecialVariableFactory specialVariableFactory;
	private Object triggerAIAgentInterface;
	private Object asyncFunctionInterface;
	private InvokeActionInterface invokeActionInterface;
	private DelugeCacheHandler delugeCacheHandler;
	private JSONObject appInfoHeader;
	private Long fileID;
	private String currentVisualBlockName;
	private NView subFormNView;
	private Long subFormRowPK;
	private String subFormCompLinkName;

	protected ExecutionReferencer() {
	}

	public static ExecutionReferencer getInstance(SymbolTable symbolTable, RunTimeApp runTimeApp, RunTimeForm runTimeForm, ExternalInterface external, ClientInterface clientInterface, QueryInterface queryInterface) {
		ExecutionReferencer r = new ExecutionReferencer();
		r.symbolTable = symbolTable;
		r.runTimeApp = runTimeApp;
		r.runTimeForm = runTimeForm;
		r.external = external;
		r.clientInterface = clientInterface;
		r.queryInterface = queryInterface;
		r.initializeResultantAndWFResult();
		r.exprEvaluator = EvalExpression.getInstance(r);
		return r;
	}

	public static ExecutionReferencer getInstance(SymbolTable symbolTable, RunTimeApp runTimeApp, RunTimeForm runTimeForm, ExternalInterface external, ClientInterface clientInterface, QueryInterface queryInterface, DataSource datasource, Object connectionInterface) {
		ExecutionReferencer r = getInstance(symbolTable, runTimeApp, runTimeForm, external, clientInterface, queryInterface);
		r.setDatasource(datasource);
		r.connectionInterface = connectionInterface;
		return r;
	}

	public static ExecutionReferencer getInstance(SymbolTable symbolTable, RunTimeApp runTimeApp, RunTimeForm runTimeForm, ExternalInterface external, ClientInterface clientInterface, QueryInterface queryInterface, EntitySet entitySet, DataSource datasource, Object connectionInterface) {
		ExecutionReferencer r = getInstance(symbolTable, runTimeApp, runTimeForm, external, clientInterface, queryInterface, datasource, connectionInterface);
		r.entitySet = entitySet;
		return r;
	}

	public static ExecutionReferencer getInstance(SymbolTable symbolTable, RunTimeApp runTimeApp, RunTimeForm runTimeForm, ExternalInterface external, ClientInterface clientInterface, QueryInterface queryInterface, DataSource datasource, Object connectionInterface, Object executionRestrictions) {
		ExecutionReferencer r = getInstance(symbolTable, runTimeApp, runTimeForm, external, clientInterface, queryInterface, datasource, connectionInterface);
		r.executionRestrictions = executionRestrictions;
		return r;
	}

	public static ExecutionReferencer getInstance(SymbolTable symbolTable, RunTimeApp runTimeApp, RunTimeForm runTimeForm, ExternalInterface external, ClientInterface clientInterface, QueryInterface queryInterface, EntitySet entitySet, DataSource datasource, Object connectionInterface, Object executionRestrictions) {
		ExecutionReferencer r = getInstance(symbolTable, runTimeApp, runTimeForm, external, clientInterface, queryInterface, entitySet, datasource, connectionInterface);
		r.executionRestrictions = executionRestrictions;
		return r;
	}

	public static ExecutionReferencer getInstance(SymbolTable symbolTable, RunTimeApp runTimeApp, RunTimeForm runTimeForm, ExternalInterface external, ClientInterface clientInterface, QueryInterface queryInterface, EntitySet entitySet, Long workflowID, String workflowName, DataSource datasource, Object connectionInterface, Object executionRestrictions) {
		ExecutionReferencer r = getInstance(symbolTable, runTimeApp, runTimeForm, external, clientInterface, queryInterface, entitySet, datasource, connectionInterface);
		r.workflowID = workflowID;
		r.workflowName = workflowName;
		r.executionRestrictions = executionRestrictions;
		return r;
	}

	/** A run scoped to one subform row: the subform's view, the row's key and the subform field's link name. */
	public static ExecutionReferencer getInstance(SymbolTable symbolTable, RunTimeApp runTimeApp, RunTimeForm runTimeForm, ExternalInterface external, ClientInterface clientInterface, QueryInterface queryInterface, NView subFormNView, Long currentRowPK, String formCompLinkName, DataSource datasource, Object connectionInterface, Object executionRestrictions) {
		ExecutionReferencer r = getInstance(symbolTable, runTimeApp, runTimeForm, external, clientInterface, queryInterface, datasource, connectionInterface, executionRestrictions);
		r.subFormNView = subFormNView;
		r.subFormRowPK = currentRowPK;
		r.subFormCompLinkName = formCompLinkName;
		return r;
	}

	/** Starts a fresh result and workflow result for this run. */
	public void initializeResultantAndWFResult() {
		this.resultant = new Resultant();
		this.resultant.setExecutionReferencer(this);
		this.wfResult = new WorkflowResult();
	}

	public SymbolTable getSymbolTable() {
		return symbolTable;
	}

	public RunTimeApp getRunTimeApp() {
		return runTimeApp;
	}

	/** The live data of another application reached from this run. */
	public RunTimeApp getRunTimeApp(Long appID) {
		if (runTimeApp == null) {
			return null;
		}
		if (appID == null || appID.equals(runTimeApp.getAppID())) {
			return runTimeApp;
		}
		return runTimeApp.getApp(appID);
	}

	public RunTimeForm getRunTimeForm() {
		return runTimeForm;
	}

	public ExternalInterface getExternal() {
		return external;
	}

	public SystemProperties getSystemProperties() {
		return external == null ? null : external.getSystemProperties();
	}

	public ClientInterface getClientInterface() {
		return clientInterface;
	}

	public QueryInterface getQueryInterface() {
		return queryInterface;
	}

	public DataSource getDatasource() {
		return datasource;
	}

	public void setDatasource(DataSource datasource) {
		this.datasource = datasource;
		this.delugeDataSource = datasource;
		if (datasource != null) {
			datasource.setReferencer(this);
		}
	}

	public DataSource getDelugeDataSource() {
		return delugeDataSource;
	}

	public Object getConnectionInterface() {
		return connectionInterface;
	}

	public EntitySet getEntitySet() {
		return entitySet;
	}

	public Long getWorkflowID() {
		return workflowID;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public ExecutionRestrictionsInterface getExecutionRestrictions() {
		return (ExecutionRestrictionsInterface) executionRestrictions;
	}

	public Object getCpaQueryProcessor() {
		return cpaQueryProcessor;
	}

	public void setCpaQueryProcessor(Object cpaQueryProcessor) {
		this.cpaQueryProcessor = cpaQueryProcessor;
	}

	public Resultant getResultant() {
		return resultant;
	}

	public WorkflowResult getWfResult() {
		return wfResult;
	}

	public EvalExpression getExprEvaluator() {
		return exprEvaluator;
	}

	public SpecialVariableFactory getSpecialVariableFactory() {
		return specialVariableFactory;
	}

	public void setSpecialVariableFactory(SpecialVariableFactory specialVariableFactory) {
		this.specialVariableFactory = specialVariableFactory;
	}

	public Object getTriggerAIAgentInterface() {
		return triggerAIAgentInterface;
	}

	public void setTriggerAIAgentInterface(Object triggerAIAgentInterface) {
		this.triggerAIAgentInterface = triggerAIAgentInterface;
	}

	public Object getAsyncFunctionInterface() {
		return asyncFunctionInterface;
	}

	public void setAsyncFunctionInterface(Object asyncFunctionInterface) {
		this.asyncFunctionInterface = asyncFunctionInterface;
	}

	public InvokeActionInterface getInvokeActionInterface() {
		return invokeActionInterface;
	}

	public void setInvokeActionInterface(InvokeActionInterface invokeActionInterface) {
		this.invokeActionInterface = invokeActionInterface;
	}

	public DelugeCacheHandler getDelugeCacheHandler() {
		return delugeCacheHandler;
	}

	public void setDelugeCacheHandler(DelugeCacheHandler delugeCacheHandler) {
		this.delugeCacheHandler = delugeCacheHandler;
	}

	public JSONObject getAppInfoHeader() {
		return appInfoHeader;
	}

	public void setAppInfoHeader(JSONObject appInfoHeader) {
		this.appInfoHeader = appInfoHeader;
	}

	public Long getFileID() {
		return fileID;
	}

	public void setFileID(Long fileID) {
		this.fileID = fileID;
	}

	public String getCurrentVisualBlockName() {
		return currentVisualBlockName;
	}

	public void setCurrentVisualBlockName(String currentVisualBlockName) {
		this.currentVisualBlockName = currentVisualBlockName;
	}
}
