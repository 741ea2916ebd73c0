// Stand-in for the script/workflow engine: NView (plain replacement written from its callers).
package com.zoho.workengine.parser.symbolTable;

import java.util.HashMap;
import java.util.List;

public interface NView {
	default NViewComponent getNViewCompDetail(String fieldLinkName) {
		throw new UnsupportedOperationException("getNViewCompDetail is not provided by the stand-in engine");
	}

	default NViewComponent getNViewCompDetail(Long componentID) {
		throw new UnsupportedOperationException("getNViewCompDetail is not provided by the stand-in engine");
	}

	default boolean hasNViewComp(Long formCompID) {
		throw new UnsupportedOperationException("hasNViewComp is not provided by the stand-in engine");
	}

	default boolean hasNViewComp(String fieldLinkName) {
		throw new UnsupportedOperationException("hasNViewComp is not provided by the stand-in engine");
	}

	default String getTableName() {
		throw new UnsupportedOperationException("getTableName is not provided by the stand-in engine");
	}

	default String getPk() {
		throw new UnsupportedOperationException("getPk is not provided by the stand-in engine");
	}

	default Long getFormID() {
		throw new UnsupportedOperationException("getFormID is not provided by the stand-in engine");
	}

	default void loadNViewCompDetails() throws Exception {
		throw new UnsupportedOperationException("loadNViewCompDetails is not provided by the stand-in engine");
	}

	default Long getAppID() {
		throw new UnsupportedOperationException("getAppID is not provided by the stand-in engine");
	}

	default HashMap getNViewComponents() {
		throw new UnsupportedOperationException("getNViewComponents is not provided by the stand-in engine");
	}

	default String getFormLinkName() {
		throw new UnsupportedOperationException("getFormLinkName is not provided by the stand-in engine");
	}

	default String getBasedIDColumn() {
		throw new UnsupportedOperationException("getBasedIDColumn is not provided by the stand-in engine");
	}

	default List<Long> getScriptComponentIds() {
		throw new UnsupportedOperationException("getScriptComponentIds is not provided by the stand-in engine");
	}

	default Object getNView(String a0) {
		throw new UnsupportedOperationException("getNView is not provided by the stand-in engine");
	}

	default boolean isGroupFieldForm() {
		throw new UnsupportedOperationException("isGroupFieldForm is not provided by the stand-in engine");
	}

	default Long getGroupFormID() {
		throw new UnsupportedOperationException("getGroupFormID is not provided by the stand-in engine");
	}

	default List<Long> getGroupFieldIDs() {
		throw new UnsupportedOperationException("getGroupFieldIDs is not provided by the stand-in engine");
	}

	default List getSystemComponents(boolean a0) throws Exception {
		throw new UnsupportedOperationException("getSystemComponents is not provided by the stand-in engine");
	}

	default List getZiaComponentIds() {
		throw new UnsupportedOperationException("getZiaComponentIds is not provided by the stand-in engine");
	}

	default List getInlineNViewComponents() throws Exception {
		throw new UnsupportedOperationException("getInlineNViewComponents is not provided by the stand-in engine");
	}

	default SymbolTable getSymbolTable() {
		throw new UnsupportedOperationException("getSymbolTable is not provided by the stand-in engine");
	}

	default String getTimeZone() {
		throw new UnsupportedOperationException("getTimeZone is not provided by the stand-in engine");
	}

	default boolean is24HrFormat() {
		throw new UnsupportedOperationException("is24HrFormat is not provided by the stand-in engine");
	}

	default Object getDateFormat() {
		throw new UnsupportedOperationException("getDateFormat is not provided by the stand-in engine");
	}

	default void addWorkFlowSymbolTable(int formAction, WorkFlowSymbolTable wfSymTable) {
		throw new UnsupportedOperationException("addWorkFlowSymbolTable is not provided by the stand-in engine");
	}

	default String getFormName() {
		throw new UnsupportedOperationException("getFormName is not provided by the stand-in engine");
	}

	default boolean hasForm(String a0) {
		throw new UnsupportedOperationException("hasForm is not provided by the stand-in engine");
	}
}
