// Stand-in for the script/workflow engine: SymbolTable (plain replacement written from its callers).
package com.zoho.workengine.parser.symbolTable;

import java.util.HashMap;
import java.util.Hashtable;

public interface SymbolTable {
	default NView getNView(Long formID) throws Exception {
		throw new UnsupportedOperationException("getNView is not provided by the stand-in engine");
	}

	default NView getNView(String formLinkName) throws Exception {
		throw new UnsupportedOperationException("getNView is not provided by the stand-in engine");
	}

	default NView getNViewForView(String viewLinkName) throws Exception {
		throw new UnsupportedOperationException("getNViewForView is not provided by the stand-in engine");
	}

	default Long getOwnerZUID() {
		throw new UnsupportedOperationException("getOwnerZUID is not provided by the stand-in engine");
	}

	default Long getAppID() {
		throw new UnsupportedOperationException("getAppID is not provided by the stand-in engine");
	}

	default boolean hasForm(String formLinkName) {
		throw new UnsupportedOperationException("hasForm is not provided by the stand-in engine");
	}

	default boolean isZipDSImport() {
		throw new UnsupportedOperationException("isZipDSImport is not provided by the stand-in engine");
	}

	default String getAppLinkName() {
		throw new UnsupportedOperationException("getAppLinkName is not provided by the stand-in engine");
	}

	default Hashtable<String, Object> getFunction(String functionName, String nameSpace) throws Exception {
		throw new UnsupportedOperationException("getFunction is not provided by the stand-in engine");
	}

	default boolean isLazyComp(String componentName) {
		throw new UnsupportedOperationException("isLazyComp is not provided by the stand-in engine");
	}

	default boolean isMigration() {
		throw new UnsupportedOperationException("isMigration is not provided by the stand-in engine");
	}

	default SymbolTable getParticipatingSymbolTable(String appLinkName) {
		throw new UnsupportedOperationException("getParticipatingSymbolTable is not provided by the stand-in engine");
	}

	default boolean hasView(String viewLinkName) {
		throw new UnsupportedOperationException("hasView is not provided by the stand-in engine");
	}

	default String getDateFormat() {
		throw new UnsupportedOperationException("getDateFormat is not provided by the stand-in engine");
	}

	default boolean isFromAppImportDs() {
		throw new UnsupportedOperationException("isFromAppImportDs is not provided by the stand-in engine");
	}

	default String getTimeZone() {
		throw new UnsupportedOperationException("getTimeZone is not provided by the stand-in engine");
	}

	default boolean hasReports(String reportName) {
		throw new UnsupportedOperationException("hasReports is not provided by the stand-in engine");
	}

	default Long getPageID(String pageName) {
		throw new UnsupportedOperationException("getPageID is not provided by the stand-in engine");
	}

	default boolean isRePopulation() {
		throw new UnsupportedOperationException("isRePopulation is not provided by the stand-in engine");
	}

	default WorkFlowSymbolTable getWorkflowSymbolTable(String completeFuncName) {
		throw new UnsupportedOperationException("getWorkflowSymbolTable is not provided by the stand-in engine");
	}

	default boolean hasFunction(String functionName, String nameSpace) throws Exception {
		throw new UnsupportedOperationException("hasFunction is not provided by the stand-in engine");
	}

	default boolean hasSymbolTable(String appLinkName) {
		throw new UnsupportedOperationException("hasSymbolTable is not provided by the stand-in engine");
	}

	default boolean hasPage(String pageLinkName) {
		throw new UnsupportedOperationException("hasPage is not provided by the stand-in engine");
	}

	default void addFunction(Hashtable<String, Object> functionDetails) {
		throw new UnsupportedOperationException("addFunction is not provided by the stand-in engine");
	}

	default HashMap getConnections() {
		throw new UnsupportedOperationException("getConnections is not provided by the stand-in engine");
	}

	default Hashtable<String, Object> getDsMeta() {
		throw new UnsupportedOperationException("getDsMeta is not provided by the stand-in engine");
	}

	default Boolean isNewShareApp() {
		throw new UnsupportedOperationException("isNewShareApp is not provided by the stand-in engine");
	}

	default boolean is24HrFormat() {
		throw new UnsupportedOperationException("is24HrFormat is not provided by the stand-in engine");
	}

	default Object getViewID(String viewName) {
		throw new UnsupportedOperationException("getViewID is not provided by the stand-in engine");
	}

	default void addWorkflowSymbolTable(String completeFuncName, WorkFlowSymbolTable wfSymTable) {
		throw new UnsupportedOperationException("addWorkflowSymbolTable is not provided by the stand-in engine");
	}

	default boolean getDsCompatiblityFlag() {
		throw new UnsupportedOperationException("getDsCompatiblityFlag is not provided by the stand-in engine");
	}

	default boolean isUserAcceptedDSCompatiblityRestrictions() {
		throw new UnsupportedOperationException("isUserAcceptedDSCompatiblityRestrictions is not provided by the stand-in engine");
	}

	default Long getRoleID(String roleName) {
		throw new UnsupportedOperationException("getRoleID is not provided by the stand-in engine");
	}

	default String getAppName() {
		throw new UnsupportedOperationException("getAppName is not provided by the stand-in engine");
	}
}
