// Stand-in for the script/workflow engine: DelugeReferencer (plain replacement written from its callers).
package com.zoho.deluge.validate.statements;

import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

public class DelugeReferencer {
	private NView nView;
	private SpecialVariableFactory specialVariableFactory;
	private WorkFlowSymbolTable wfSymTable;
	private final ExpressionValidator expValidator = new ExpressionValidator();

	public SpecialVariableFactory getSpecialVariableFactory() {
		return specialVariableFactory;
	}

	public NView getNView() {
		return nView;
	}

	public WorkFlowSymbolTable getWfSymTable() {
		return wfSymTable;
	}

	public ExpressionValidator getExpValidator() {
		return expValidator;
	}
}
