// Stand-in for the script/workflow engine: WorkflowGeneratorAsJSON (plain replacement written from its callers).
package com.zoho.deluge.generator;

import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;

public class WorkflowGeneratorAsJSON {
	private Object[] ctorArgs;

	public WorkflowGeneratorAsJSON() {
	}

	public WorkflowGeneratorAsJSON(SymbolTable a0, ClientInterface a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public JSONArray generate(CommonTree a0, NView a1, WorkFlowSymbolTable a2) {
		throw new UnsupportedOperationException("generate: the script grammar is not part of the stand-in engine");
	}

	public JSONArray generate(CommonTree a0, WorkFlowSymbolTable a1, boolean a2) {
		throw new UnsupportedOperationException("generate: the script grammar is not part of the stand-in engine");
	}

	public JSONArray generate(CommonTree a0, WorkFlowSymbolTable a1) {
		throw new UnsupportedOperationException("generate: the script grammar is not part of the stand-in engine");
	}
}
