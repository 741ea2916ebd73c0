// Stand-in for the script/workflow engine: ExpressionLexer (splits script text into tokens: names, numbers, strings, operators).
package com.zoho.workengine.parser.grammar;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;

public class ExpressionLexer extends Lexer {
	public static final int IDENTIFIER = 4;
	public static final int NUMBER = 5;
	public static final int DECIMAL = 6;
	public static final int STRING = 7;
	public static final int OPERATOR = 8;
	public static final int LPAREN = 9;
	public static final int RPAREN = 10;
	public static final int COMMA = 11;
	public static final int SEMI = 12;
	public static final int LBRACE = 13;
	public static final int RBRACE = 14;
	public static final int LBRACKET = 15;
	public static final int RBRACKET = 16;
	public static final int DOT = 17;
	public static final int WS = 18;

	private static final String[] OPERATORS = { "==", "!=", "<=", ">=", "&&", "||", "+", "-", "*", "/", "%", "<", ">", "!", "=", ":" };

	public ExpressionLexer() {
	}

	public ExpressionLexer(CharStream input) {
		super(input);
	}

	@Override
	public String getGrammarFileName() {
		return "Expression";
	}

	@Override
	public void mTokens() throws RecognitionException {
		int c = input.LA(1);
		if (Character.isWhitespace(c)) {
			while (Character.isWhitespace(input.LA(1))) {
				input.consume();
			}
			state.type = WS;
			state.channel = Token.HIDDEN_CHANNEL;
			return;
		}
		if (Character.isLetter(c) || c == '_' || c == '$') {
			while (Character.isLetterOrDigit(input.LA(1)) || input.LA(1) == '_' || input.LA(1) == '$') {
				input.consume();
			}
			state.type = IDENTIFIER;
			return;
		}
		if (Character.isDigit(c)) {
			boolean dot = false;
			while (Character.isDigit(input.LA(1)) || (!dot && input.LA(1) == '.' && Character.isDigit(input.LA(2)))) {
				if (input.LA(1) == '.') {
					dot = true;
				}
				input.consume();
			}
			state.type = dot ? DECIMAL : NUMBER;
			return;
		}
		if (c == '"' || c == '\'') {
			input.consume();
			while (input.LA(1) != c) {
				if (input.LA(1) == CharStream.EOF) {
					throw new MismatchedTokenException(c, input);
				}
				if (input.LA(1) == '\\') {
					input.consume();
				}
				input.consume();
			}
			input.consume();
			state.type = STRING;
			return;
		}
		switch (c) {
			case '(':
				input.consume();
				state.type = LPAREN;
				return;
			case ')':
				input.consume();
				state.type = RPAREN;
				return;
			case ',':
				input.consume();
				state.type = COMMA;
				return;
			case ';':
				input.consume();
				state.type = SEMI;
				return;
			case '{':
				input.consume();
				state.type = LBRACE;
				return;
			case '}':
				input.consume();
				state.type = RBRACE;
				return;
			case '[':
				input.consume();
				state.type = LBRACKET;
				return;
			case ']':
				input.consume();
				state.type = RBRACKET;
				return;
			case '.':
				input.consume();
				state.type = DOT;
				return;
			default:
				break;
		}
		for (String op : OPERATORS) {
			boolean match = true;
			for (int i = 0; i < op.length(); i++) {
				if (input.LA(i + 1) != op.charAt(i)) {
					match = false;
					break;
				}
			}
			if (match) {
				for (int i = 0; i < op.length(); i++) {
					input.consume();
				}
				state.type = OPERATOR;
				return;
			}
		}
		throw new MismatchedTokenException(c, input);
	}
}
