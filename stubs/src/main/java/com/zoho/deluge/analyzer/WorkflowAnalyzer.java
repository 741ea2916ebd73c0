// Stand-in for the script/workflow engine: WorkflowAnalyzer (plain replacement written from its callers).
package com.zoho.deluge.analyzer;

import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.workengine.parser.symbolTable.NView;
import org.antlr.runtime.tree.CommonTree;

public class WorkflowAnalyzer {
	public static WorkflowAnalyzer getInstance(ExecutionReferencer a0) {
		throw new UnsupportedOperationException("getInstance is not provided by the stand-in engine");
	}

	public void analyzeCriteria(NView a0, CommonTree a1) {
		throw new UnsupportedOperationException("analyzeCriteria is not provided by the stand-in engine");
	}
}
