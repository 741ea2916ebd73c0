/*
 * Abstract SymbolTable base in which every method shown throws UnsupportedOperationException.
 * Subclasses such as the app symbol table override only the lookups Deluge execution needs. The
 * rest covers pages, views, reports, functions, participating apps, profiles, roles, blueprints
 * and connections, and fails at once if called.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.persistence.DataObject;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.HashMap;
import java.util.Hashtable;

import org.antlr.runtime.tree.CommonTree;

public abstract class SymbolTableExecAdapter implements SymbolTable{

	/**
	 * Form lookup by link name is not served here, so a subclass must override it if scripts
	 * reference forms by name.
	 */
	public Object getFormID(String formLinkName) {
        throw unsupported();
    }

    /**
     * Adding and reading workflow symbol tables both throw, so execution cannot register compiled
     * workflows through this base.
     */
    public void addWorkflowSymbolTable(String completeFuncName, WorkFlowSymbolTable wfSymTable) {
        throw unsupported();
    }

	@Override
    public WorkFlowSymbolTable getWorkflowSymbolTable(String completeFuncName) {
        throw unsupported();
    }

	@Override
    public Long getPageID(String pageName) {
        throw unsupported();
    }

	@Override
    public boolean hasPage(String pageLinkName) {
        throw unsupported();
    }

	@Override
    public boolean hasView(String viewLinkName) {
        throw unsupported();
    }

	@Override
    public Object getViewID(String viewName) {
        throw unsupported();
    }

    /**
     * Function lookups by name, by namespace and by ID all throw, so calling a user function from
     * a script fails unless a subclass overrides the matching method.
     */
    public Hashtable<String, Object> populateFunctionDetails(String appOrNameSpaceOrVarName, String functionName, String nameSpace) throws Exception {
        throw unsupported();
    }

	@Override
    public Hashtable<String, Object> getFunction(String functionName, String nameSpace) throws Exception {
        throw unsupported();
    }

	public Hashtable<String, Object> getFunction(Long functionId) throws Exception {
        throw unsupported();
    }

	@Override
    public boolean hasFunction(String functionName, String nameSpace) throws Exception {
        throw unsupported();
    }
    
    /**
     * Cross-app participation is unsupported; adding, checking and fetching another app's symbol
     * table all throw.
     */
    public void addParticipatingApps(SymbolTable symTable) {
        throw unsupported();
    }

    public boolean isAppParticipated(String appLinkName) {
        throw unsupported();
    }

	@Override
    public SymbolTable getParticipatingSymbolTable(String appLinkName) {
        throw unsupported();
    }

	@Override
	public boolean hasSymbolTable(String appLinkName) {
		throw unsupported();
	}
	
	@Override
	public boolean hasReports(String reportName) {
		throw unsupported();
	}

    public Object getReportID(String reportName) {
        throw unsupported();
    }

	@Override
    public boolean isLazyComp(String componentName) {
        throw unsupported();
    }

    public boolean isPublic() {
        throw unsupported();
    }

	@Override
	public void addFunction(Hashtable<String, Object> functionDetails) {
		throw unsupported();
	}

    /**
     * Lazily loaded function support throws as well, both the check and the tree fetch.
     */
    public boolean isFuncInLazyLoad(String completeFuncName) {
        throw unsupported();
    }

    public CommonTree getLazyFuncTree(String completeFuncName) {
        throw unsupported();
    }

    /**
     * Persisting user-defined functions, to the database or to a file, is rejected during
     * execution.
     */
    public Hashtable<String, Object> addUserDefinedFuncToDB(Hashtable<String, Object> functionDetails, CommonTree workflowTree, DataObject dataObject) {
        throw unsupported();
    }

    public Hashtable<String, Object> addUserDefinedFuncToFile(Hashtable<String, Object> functionDetails, CommonTree workflowTree, DataObject dataObject) {
        throw unsupported();
    }

	@Override
    public ZCDelugeForm getNViewForView(String viewLinkName) throws Exception {
        throw unsupported();
    }

    public Integer getFromServiceType() {
        throw unsupported();
    }

	public boolean hasProfile(String profileName) {
		throw unsupported();
	}

	public Long getProfileID(String profileName) {
		throw unsupported();
	}

	public boolean hasRole(String roleName) {
		throw unsupported();
	}

	public Long getRoleID(String roleName) {
		throw unsupported();
	}

	public Object getAppProperty(Integer key) {
		throw unsupported();
	}
	
	@Override
	public Boolean isNewShareApp() {
		throw unsupported();
	}

	public boolean isCorpDataMigration() {
		throw unsupported();
	}

	public com.zoho.deluge.function.FunctionDetailInterface getFunctionDetail(Long functionId) throws Exception {
		throw unsupported();
	}

	/**
	 * Setters throw too, so a caller cannot even change state through this base; setMigration and
	 * isMigration both fail.
	 */
	public void setHasZohoAdminUser(boolean hasZohoAdminUser) {
		throw unsupported();
	}

	public boolean hasC5Page(String c5PageLinkName) {
		throw unsupported();
	}

	public Long getC5PageID(String c5PageLinkName) {
		throw unsupported();
	}

	public boolean isAdminConsole() {
		throw unsupported();
	}

	@Override
	public boolean isFromAppImportDs() {
		throw unsupported();
	}
	
	public boolean isValidApp(String appLinkName) throws Exception {
		throw unsupported();
	}

	/**
	 * Blueprint, stage and transition ID lookups all throw, so scripts naming them need an
	 * overriding subclass.
	 */
	public Long getBlueprintID(String formLinkName, String blueprintLinkName) throws Exception {
		throw unsupported();
	}

	public Long getStageID(String formLinkName, String blueprintLinkName, String stageName)
			throws Exception {
		throw unsupported();
	}

	public Long getTransitionID(String formLinkName, String blueprintLinkName,
			String transitionName) throws Exception {
		throw unsupported();
	}
	
	/**
	 * Connection listing and checks throw, so connection-based calls need a subclass
	 * implementation.
	 */
	@Override
	public HashMap getConnections() {
		throw unsupported();
	}
	
	public boolean hasConnection(String connectionLinkName) {
		throw unsupported();
	}

	public void setMigration(boolean isMigration) {
		throw unsupported();
	}

	@Override
	public boolean isMigration() {
		throw unsupported();
	}

	@Override
	public boolean isRePopulation() {
		throw unsupported();
	}

	public boolean isFuncNamePresent(String functionName) {
		throw unsupported();
	}

	public boolean isImportFunction() {
		throw unsupported();
	}

	public Object getTemplateID(String templateName) {
		throw unsupported();
	}
	
	/**
	 * Stack frame 2 is the SymbolTable method that called this helper, so the exception message
	 * names that method; the exception is returned for the caller to throw.
	 */
	private static UnsupportedOperationException unsupported() {
		String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
		return new UnsupportedOperationException(methodName + ": Unsupported in Deluge execution");
	}
}
