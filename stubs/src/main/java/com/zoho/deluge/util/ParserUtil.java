// Stand-in for the script/workflow engine: ParserUtil (plain replacement written from its callers).
package com.zoho.deluge.util;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;

public class ParserUtil {
	public static CommonTree parseCriteria(String a0) {
		throw new UnsupportedOperationException("parseCriteria is not provided by the stand-in engine");
	}

	public static CommonTree parseWorkflow(String script) throws RecognitionException {
		throw new UnsupportedOperationException("parseWorkflow is not provided by the stand-in engine");
	}
}
