// Stand-in for the script/workflow engine: PopulateWorkflow (plain replacement written from its callers).
package com.zoho.workengine.parser.populate;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import org.antlr.runtime.tree.CommonTree;

public class PopulateWorkflow {
	private Object[] ctorArgs;

	public PopulateWorkflow() {
	}

	public PopulateWorkflow(SymbolTable a0, ClientInterface a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public Row populateNViewCompCriteria(CommonTree a0, NView a1, NView a2) {
		throw new UnsupportedOperationException("populateNViewCompCriteria is not provided by the stand-in engine");
	}

	public Row writeToDB(CommonTree tree, WorkFlowSymbolTable wfSymbolTable, NView form, DataObject dataObject) {
		throw new UnsupportedOperationException("writeToDB is not provided by the stand-in engine");
	}

	public Row writeToDB(CommonTree tree, WorkFlowSymbolTable wfSymbolTable, boolean isHtmlView, DataObject dataObject) {
		throw new UnsupportedOperationException("writeToDB is not provided by the stand-in engine");
	}

	public Row populateBoolExpression(CommonTree tree, NView form, DataObject dataObject) {
		throw new UnsupportedOperationException("populateBoolExpression is not provided by the stand-in engine");
	}
}
