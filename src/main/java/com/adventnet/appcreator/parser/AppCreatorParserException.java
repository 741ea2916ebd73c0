/*
 * Parser exception that can carry a source line number; the message-only constructor leaves
 * getLineNumber returning -1.
 */
package com.adventnet.appcreator.parser;

public class AppCreatorParserException extends Exception {
	
	int lineNO = -1;
	
	public int getLineNumber() {
		return lineNO;
	}
	
	public AppCreatorParserException(int lineNO, String message) {
		super(message);
		this.lineNO = lineNO;
	}
	
	public AppCreatorParserException(String message) {
		super(message);
	}


}
