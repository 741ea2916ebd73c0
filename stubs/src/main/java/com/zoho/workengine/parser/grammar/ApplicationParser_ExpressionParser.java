// Stand-in for the script/workflow engine: ApplicationParser_ExpressionParser (parses expressions into operator trees).
package com.zoho.workengine.parser.grammar;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;

public class ApplicationParser_ExpressionParser extends Parser {

	/** Result of a rule: the tree built and the first and last tokens read. */
	public static class RuleReturn extends ParserRuleReturnScope {
		public Object tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public static class expression_return extends RuleReturn {
	}

	public static class booleanExpression_return extends RuleReturn {
	}

	public static class functionDefinition_alone_return extends RuleReturn {
	}

	public static class htmlExpressions_return extends RuleReturn {
	}

	public static class htmlView_alone_return extends RuleReturn {
	}

	public static class inlineHtmlExpr_return extends RuleReturn {
	}

	public static class workflow_alone_return extends RuleReturn {
	}

	// Binary operators by precedence, loosest first; "=" compares as "==" does (a criteria's "(ID=<id>)", as the record APIs write it).
	private static final String[][] LEVELS = { { "||" }, { "&&" }, { "==", "!=", "=" }, { "<", "<=", ">", ">=" }, { "+", "-" }, { "*", "/", "%" } };

	protected TreeAdaptor adaptor = new CommonTreeAdaptor();

	public ApplicationParser_ExpressionParser(TokenStream input) {
		super(input);
	}

	public void setTreeAdaptor(TreeAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	public TreeAdaptor getTreeAdaptor() {
		return adaptor;
	}

	public expression_return expression() throws RecognitionException {
		expression_return r = new expression_return();
		r.start = input.LT(1);
		r.tree = parseLevel(0);
		r.stop = input.LT(-1);
		return r;
	}

	public booleanExpression_return booleanExpression() throws RecognitionException {
		booleanExpression_return r = new booleanExpression_return();
		r.start = input.LT(1);
		r.tree = parseLevel(0);
		r.stop = input.LT(-1);
		return r;
	}

	/** Statement rules belong to the full script grammar, which this stand-in does not have. */
	public functionDefinition_alone_return functionDefinition_alone() throws RecognitionException {
		throw new UnsupportedOperationException("functionDefinition_alone: the script grammar is not part of the stand-in");
	}

	public htmlExpressions_return htmlExpressions() throws RecognitionException {
		throw new UnsupportedOperationException("htmlExpressions: the script grammar is not part of the stand-in");
	}

	public htmlView_alone_return htmlView_alone() throws RecognitionException {
		throw new UnsupportedOperationException("htmlView_alone: the script grammar is not part of the stand-in");
	}

	public inlineHtmlExpr_return inlineHtmlExpr() throws RecognitionException {
		throw new UnsupportedOperationException("inlineHtmlExpr: the script grammar is not part of the stand-in");
	}

	public workflow_alone_return workflow_alone() throws RecognitionException {
		throw new UnsupportedOperationException("workflow_alone: the script grammar is not part of the stand-in");
	}

	private boolean atOperator(String[] ops) {
		Token t = input.LT(1);
		if (t == null || t.getType() != ExpressionLexer.OPERATOR) {
			return false;
		}
		for (String op : ops) {
			if (op.equals(t.getText())) {
				return true;
			}
		}
		return false;
	}

	private Object parseLevel(int level) throws RecognitionException {
		if (level == LEVELS.length) {
			return parseUnary();
		}
		Object left = parseLevel(level + 1);
		while (atOperator(LEVELS[level])) {
			Token op = input.LT(1);
			input.consume();
			Object right = parseLevel(level + 1);
			Object node = adaptor.create(op);
			adaptor.addChild(node, left);
			adaptor.addChild(node, right);
			left = node;
		}
		return left;
	}

	private Object parseUnary() throws RecognitionException {
		if (atOperator(new String[] { "!", "-", "+" })) {
			Token op = input.LT(1);
			input.consume();
			Object node = adaptor.create(op);
			adaptor.addChild(node, parseUnary());
			return node;
		}
		return parsePrimary();
	}

	private Object parsePrimary() throws RecognitionException {
		Token t = input.LT(1);
		switch (t.getType()) {
			case ExpressionLexer.NUMBER:
			case ExpressionLexer.DECIMAL:
			case ExpressionLexer.STRING:
			case ExpressionLexer.IDENTIFIER:
				input.consume();
				if (t.getType() == ExpressionLexer.IDENTIFIER && input.LA(1) == ExpressionLexer.LPAREN) {
					Object call = adaptor.create(t);
					input.consume();
					parseArguments(call, ExpressionLexer.RPAREN);
					return call;
				}
				return adaptor.create(t);
			case ExpressionLexer.LPAREN:
				input.consume();
				Object inner = parseLevel(0);
				match(input, ExpressionLexer.RPAREN, null);
				return inner;
			case ExpressionLexer.LBRACKET:
			case ExpressionLexer.LBRACE:
				input.consume();
				Object list = adaptor.create(new CommonToken(t.getType(), "["));
				parseArguments(list, t.getType() == ExpressionLexer.LBRACKET ? ExpressionLexer.RBRACKET : ExpressionLexer.RBRACE);
				return list;
			default:
				throw new NoViableAltException("expression", 0, 0, input);
		}
	}

	private void parseArguments(Object parent, int close) throws RecognitionException {
		if (input.LA(1) == close) {
			input.consume();
			return;
		}
		while (true) {
			adaptor.addChild(parent, parseLevel(0));
			if (input.LA(1) == ExpressionLexer.COMMA) {
				input.consume();
				continue;
			}
			if (input.LA(1) != close) {
				throw new MismatchedTokenException(close, input);
			}
			input.consume();
			return;
		}
	}
}
