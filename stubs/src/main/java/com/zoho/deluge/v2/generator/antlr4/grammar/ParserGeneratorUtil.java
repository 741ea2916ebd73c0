// Stand-in for the script/workflow engine: ParserGeneratorUtil (plain replacement written from its callers).
package com.zoho.deluge.v2.generator.antlr4.grammar;


public class ParserGeneratorUtil {
	public static void getFunctionContext(String a0) {
		throw new UnsupportedOperationException("getFunctionContext is not provided by the stand-in engine");
	}

	public static void getWorkFlowContext(String a0) {
		throw new UnsupportedOperationException("getWorkFlowContext is not provided by the stand-in engine");
	}
}
