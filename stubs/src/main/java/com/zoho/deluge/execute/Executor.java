// Stand-in for the script/workflow engine: Executor (runs scripts for one execution context; the script grammar itself is not provided).
package com.zoho.deluge.execute;

import com.adventnet.ds.query.QueryConstructionException;
import java.sql.SQLException;
import java.util.List;
import org.antlr.runtime.RecognitionException;

public class Executor {
	private final ExecutionReferencer referencer;

	private Executor(ExecutionReferencer referencer) {
		this.referencer = referencer;
	}

	public static Executor getInstance(ExecutionReferencer referencer) {
		return new Executor(referencer);
	}

	public ExecutionReferencer getReferencer() {
		return referencer;
	}

	/** Runs a user-defined function script with the given arguments; needs the script engine, which the stand-in lacks. */
	public Resultant executeUserDefinedWorkflow(String script, Object functionDetail, List args) throws SQLException, QueryConstructionException, RecognitionException {
		throw new UnsupportedOperationException("running a whole script is not provided by the stand-in engine");
	}

	public Resultant executeUserDefinedWorkflow(String script, List args) throws SQLException, QueryConstructionException, RecognitionException {
		return executeUserDefinedWorkflow(script, null, args);
	}

	public TransactionLayer getTransaction(String a0) {
		throw new UnsupportedOperationException("getTransaction is not provided by the stand-in engine");
	}
}
