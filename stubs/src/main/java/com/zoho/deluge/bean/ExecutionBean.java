// Stand-in for the script/workflow engine: ExecutionBean (plain replacement written from its callers).
package com.zoho.deluge.bean;

import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.workengine.parser.symbolTable.NView;
import java.util.List;
import java.util.Map;

public class ExecutionBean {
	public Resultant execute(ExecutionReferencer a0, String a1) {
		throw new UnsupportedOperationException("execute is not provided by the stand-in engine");
	}

	public Resultant executeFunction(ExecutionReferencer a0, String a1, Object a2, List a3) {
		throw new UnsupportedOperationException("executeFunction is not provided by the stand-in engine");
	}

	public Resultant executeCustomScript(ExecutionReferencer a0, String a1) {
		throw new UnsupportedOperationException("executeCustomScript is not provided by the stand-in engine");
	}

	public Resultant executeLookupCriteria(ExecutionReferencer a0, String a1, NView a2, List a3, SelectQuery a4, Map a5) {
		throw new UnsupportedOperationException("executeLookupCriteria is not provided by the stand-in engine");
	}

	public Resultant executeWorkflowPage(ExecutionReferencer a0, org.antlr.runtime.tree.CommonTree a1) {
		throw new UnsupportedOperationException("executeWorkflowPage is not provided by the stand-in engine");
	}

	public Resultant executeWorkflowPage(ExecutionReferencer a0, String a1) {
		throw new UnsupportedOperationException("executeWorkflowPage is not provided by the stand-in engine");
	}

	public Resultant executeWorkflowPage(ExecutionReferencer a0, String a1, List a2) {
		throw new UnsupportedOperationException("executeWorkflowPage is not provided by the stand-in engine");
	}
}
