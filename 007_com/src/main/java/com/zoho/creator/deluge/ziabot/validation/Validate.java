/*
 * Pulls the first fenced code block out of a generated reply, optionally places it inside a
 * function signature taken from metadata, and runs it through the workflow script validator. Every
 * parser or runtime failure becomes a failed ValidationResult that carries a message and a line
 * number. validateScript picks the path: in the "0_0_0" workflow context, code that already parses
 * as a function header is validated as-is, and any other code is spliced into the stored function
 * schema by constructFunctionScript. The brace helpers count raw '{' and '}' characters and keep
 * no state.
 */
package com.zoho.creator.deluge.ziabot.validation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.ziabot.bean.CreatorMeta;
import com.zoho.creator.deluge.ziabot.response.DREResponse;
import com.zoho.creator.edit.workflow.validation.WorkflowValidationUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;

public class Validate {
	protected static final Logger LOGGER = Logger.getLogger(Validate.class.getName());
	/**
	 * Matches case-insensitively. Group 1 captures every non-backtick character after the opening
	 * fence, an optional tag and any whitespace, so a backtick inside the script ends the capture
	 * early. Trailing whitespace before the closing fence stays in the group, because the
	 * character class also matches it.
	 */
	private static final String CODE_BLOCK = "(?i)```(?:Deluge)?\\s*([^`]+)\\s*```";

	public static ValidationResult validateScript(DREResponse dreResponse, CreatorMeta creatorMeta) {
		if (creatorMeta.getWorkflowTypeContext().equals("0_0_0")) {
			// A reply that already carries its own function header is validated without the schema
			// wrapper.
			if(isCustomFunction(removeBlock(dreResponse.getScript()))) {
				return validateActualScript(dreResponse.getId(), removeBlock(dreResponse.getScript()), creatorMeta, dreResponse);
			}
			// Any other code is treated as a bare body and replaces the body of the stored
			// function schema.
			String scriptWithFunctionSchema = constructFunctionScript(creatorMeta.getFunctionSchema(),
					removeBlock(dreResponse.getScript()));
			return validateActualScript(dreResponse.getId(), scriptWithFunctionSchema, creatorMeta, dreResponse);
		}
		return validateActualScript(dreResponse.getId(), removeBlock(dreResponse.getScript()), creatorMeta, dreResponse);
	}

	/**
	 * Builds a stub from everything up to and including the first '{', adding a comment line and a
	 * closing brace, and returns true only if that parses. For example "void f(int a) { x = 1; }"
	 * becomes "void f(int a) {\n//test\n}". Text with no '{' returns false without parsing, and
	 * any parse exception is logged and gives false.
	 */
	public static boolean isCustomFunction(String customFunction) {
		TreeWalker treeWalk = TreeWalker.getInstance(AppCreatorUtil.getZohoSpaceId());
		try {
			int openBraceIndex = customFunction.indexOf('{') + 1;
			if(openBraceIndex == 0) {
				return false;
			}
			// Parse only the signature with a stub body to check for a function header
			String firstLine = customFunction.substring(0, openBraceIndex) + "\n";
			String customFunctionSchema = firstLine + "//test\n}";
			treeWalk.parseFunctionString(customFunctionSchema);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "parsing custom function failed");
			return false;
		}
	}

	/**
	 * Mode 8 returns success without calling the validator. The catch order matters:
	 * MismatchedTokenException and NoViableAltException are subclasses of RecognitionException, so
	 * they must come before it. Each ANTLR case wraps the token's line in a "genericError"
	 * PopulateException so that every failure has the same message and line shape.
	 */
	public static ValidationResult validateActualScript(String id, String script, CreatorMeta creatorMeta, DREResponse dreResponse) {
		try {
			if (8 == creatorMeta.getMode()) {
				return new ValidationResult(true, script);
			}
			// Null form, component and subform names are passed as empty strings.
			WorkflowValidationUtil.validateDelugeScript(script, creatorMeta.getAppLinkName(),
					creatorMeta.getFormLinkName() != null ? creatorMeta.getFormLinkName() : "",
					creatorMeta.getWorkflowType(), creatorMeta.getWorkflowEvent(), creatorMeta.getWorkflowSubEvent(),
					creatorMeta.getFormCompName() != null ? creatorMeta.getFormCompName() : "",
					creatorMeta.getSubformCompName() != null ? creatorMeta.getSubformCompName() : "");
			return new ValidationResult(true, script);
		} catch (MismatchedTokenException mex) {
			LOGGER.log(Level.SEVERE, "{0} : MismatchedTokenException \n{1}\n{2}", new Object[] { id, mex, dreResponse.getMeta().toString(4) });
			PopulateException pex = new PopulateException("genericError", mex.line);
			return new ValidationResult( false, script, pex.getMessage(), pex.getLineNumber());
		} catch (PopulateException pex) {
			LOGGER.log(Level.SEVERE, "{0} : PopulateException \n{1}\n{2}", new Object[] { id, pex, dreResponse.getMeta().toString(4) });
			return new ValidationResult(false, script, pex.getMessage(), pex.getLineNumber());
		} catch (NoViableAltException noe) {
			LOGGER.log(Level.SEVERE, "{0} : NoViableAltException \n{1}\n{2}", new Object[] { id, noe, dreResponse.getMeta().toString(4) });
			PopulateException pex = new PopulateException("genericError", noe.line);
			return new ValidationResult(false, script, pex.getMessage(), pex.getLineNumber());
		} catch (RecognitionException rex) {
			LOGGER.log(Level.SEVERE, "{0} : RecognitionException \n{1}\n{2}", new Object[] { id, rex, dreResponse.getMeta().toString(4) });
			PopulateException pex = new PopulateException("genericError", rex.line);
			return new ValidationResult(false, script, pex.getMessage(), pex.getLineNumber());
		} catch (RuntimeException re) {
			LOGGER.log(Level.SEVERE, "{0} : RuntimeException\n{1}", new Object[] { id, dreResponse.getMeta().toString(4) });
			LOGGER.log(Level.SEVERE, "RuntimeException", re);
			// Runtime and unexpected failures carry no parser line, so only the message is
			// prefixed with "Error at".
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			return new ValidationResult(false, script, pex.getMessage(), pex.getLineNumber());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "{0} : UnexpectedException \n{1}\n{2}", new Object[] { id, e.getMessage(), dreResponse.getMeta().toString(4) });
			LOGGER.log(Level.SEVERE, "UnexpectedException", e);
			PopulateException pex = new PopulateException("Error at " + e.getMessage());
			return new ValidationResult(false, script, pex.getMessage(), pex.getLineNumber());
		}
	}

	/**
	 * Collects every match but returns only the first one, or "" when the text has no fence. For
	 * example "Here:\n```deluge\na = 1;\n```" gives "a = 1;\n". The tag matches case-insensitively
	 * and is dropped, while any other tag word stays in the result.
	 */
	public static String removeBlock(String blockContent) {
		List<String> matches = new ArrayList<>();
		Pattern pattern = Pattern.compile(CODE_BLOCK, Pattern.DOTALL);
		Matcher matcher = pattern.matcher(blockContent);
		while (matcher.find()) {
			matches.add(matcher.group(1));
		}
		return !matches.isEmpty() ? matches.get(0) : "";
	}

	/**
	 * Keeps the schema up to its first '{' and from its matching '}' onward, and puts the new body
	 * between them on its own lines. For example, "void f() { old; }" with "a = 1;" becomes "void
	 * f() {\na = 1;\n}" (open index 10, close index 16).
	 */
	public static String constructFunctionScript(String existingScript, String insertionScript) {
		int openBraceIndex = existingScript.indexOf('{') + 1;
		int closeBraceIndex = findMatchingClosingBrace(existingScript, openBraceIndex - 1);
		return existingScript.substring(0, openBraceIndex) + "\n" + insertionScript + "\n" + existingScript.substring(closeBraceIndex);
	}

	/**
	 * Returns the trimmed text between the first '{' and its matching '}'. It returns "" when
	 * there is no '{' or the braces never balance; for example "void f() { a = 1; }" gives "a =
	 * 1;".
	 */
	public static String getInnerBlock(String functionString) {
		int openBraceIndex = functionString.indexOf('{');
		if (openBraceIndex == -1) return "";
		int closeBraceIndex = findMatchingClosingBrace(functionString, openBraceIndex);
		if (closeBraceIndex == -1) return "";
		return functionString.substring(openBraceIndex + 1, closeBraceIndex).trim();
	}

	/**
	 * The caller must pass the index of a '{'. Counting starts at zero, and the first brace read
	 * must raise the balance to 1 for a later return to reach 0. For "{a{b}c}" from 0 the balance
	 * runs 1, 2, 1, 0, which returns 6. Braces inside string literals or comments are counted too,
	 * and -1 means they never balance.
	 */
	public static int findMatchingClosingBrace(String str, int openBraceIndex) {
		int balance = 0;
		for (int i = openBraceIndex; i < str.length(); i++) {
			if (str.charAt(i) == '{') {
				balance++;
			} else if (str.charAt(i) == '}') {
				balance--;
				if (balance == 0) {
					return i;
				}
			}
		}
		return -1;
	}
}
