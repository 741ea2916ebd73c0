// Stand-in for the script/workflow engine: WorkflowGenerator (plain replacement written from its callers).
package com.zoho.deluge.generator;

import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowGenerator {
	private Object[] ctorArgs;

	public WorkflowGenerator() {
	}

	public WorkflowGenerator(SymbolTable a0, ClientInterface a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public void generate(CommonTree a0, Object a1, WorkFlowSymbolTable a2) {
		throw new UnsupportedOperationException("generate is not provided by the stand-in engine");
	}

	public void generate(CommonTree a0, WorkFlowSymbolTable a1) {
		throw new UnsupportedOperationException("generate is not provided by the stand-in engine");
	}

	public Object generateWorkflowBuilder(CommonTree a0, WorkFlowSymbolTable a1) {
		throw new UnsupportedOperationException("generateWorkflowBuilder is not provided by the stand-in engine");
	}

	public List<JSONObject> generateBean(CommonTree a0, WorkFlowSymbolTable a1, WorkflowValidator a2, Object a3, Object a4) {
		throw new UnsupportedOperationException("generateBean is not provided by the stand-in engine");
	}

	public void generateCriteria(WorkFlowSymbolTable a0, CommonTree a1, Object a2, Object a3) {
		throw new UnsupportedOperationException("generateCriteria is not provided by the stand-in engine");
	}

	public void generateCustomCriteria(WorkFlowSymbolTable a0, CommonTree a1, Object a2) {
		throw new UnsupportedOperationException("generateCustomCriteria is not provided by the stand-in engine");
	}

	public Object generateCriteria(WorkFlowSymbolTable a0, CommonTree a1, Object a2) {
		throw new UnsupportedOperationException("generateCriteria is not provided by the stand-in engine");
	}

	public Object generateCriteriaBean(CommonTree a0, WorkflowValidator a1, SymbolTable a2, NView a3, NView a4, JSONArray a5, Object a6) {
		throw new UnsupportedOperationException("generateCriteriaBean is not provided by the stand-in engine");
	}

	private com.adventnet.persistence.DataObject dataObject;

	/** The DataObject the generator reads the stored rows from. */
	public void setDataObject(com.adventnet.persistence.DataObject dataObject) {
		this.dataObject = dataObject;
	}
}
