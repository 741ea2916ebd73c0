// Stand-in for the script/workflow engine: DelugeReferencer (plain replacement written from its callers).
package com.zoho.deluge.validate.statements;

import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.workengine.parser.symbolTable.NView;

public class DelugeReferencer {
	private NView nView;
	private SpecialVariableFactory specialVariableFactory;
	private String wfSymTable;

	public SpecialVariableFactory getSpecialVariableFactory() {
		return specialVariableFactory;
	}

	public NView getNView() {
		return nView;
	}

	public String getWfSymTable() {
		return wfSymTable;
	}

	public void getExpValidator() {
		throw new UnsupportedOperationException("getExpValidator is not provided by the stand-in engine");
	}
}
