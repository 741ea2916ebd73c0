// Stand-in for the script/workflow engine: ANTLRCaseInSensitiveStringStream (character stream whose look-ahead ignores case).
package com.zoho.workengine.parser.tool;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;

public class ANTLRCaseInSensitiveStringStream extends ANTLRStringStream {

	public ANTLRCaseInSensitiveStringStream(String input) {
		super(input);
	}

	/** Look-ahead in upper case, so keywords match in any case; the text itself keeps its case. */
	@Override
	public int LA(int i) {
		int c = super.LA(i);
		if (c == 0 || c == CharStream.EOF) {
			return c;
		}
		return Character.toUpperCase(c);
	}
}
