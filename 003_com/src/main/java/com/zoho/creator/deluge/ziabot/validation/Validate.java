/*
 * Checks a script generated for a workflow and wraps the outcome in a JSON result. The script is
 * taken out of a fenced code block in the response text. For workflow context "0_0_0" with an
 * existing script, both scripts are parsed first. A generated script that does not parse alone is
 * spliced into the body of the existing function. The final text goes to validateActualScript,
 * which turns every parser or validator exception into a failed status. Each result carries the
 * script re-wrapped in a fence.
 */
package com.zoho.creator.deluge.ziabot.validation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.ziabot.bean.CreatorMeta;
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
import org.json.JSONObject;

public class Validate {
       protected static final Logger LOGGER = Logger.getLogger(Validate.class.getName());
    public static final String LINE_NO = "line";
    public static final String VALIDATION_OK = "Validation_OK";   //ai script validation is passed
    public static final String VALIDATION_FAILED = "Validation_Failed";  //ai script got error from validation
    public static final String NO_OUTPUT = "No_Output";
    /**
     * Case-insensitive: three backticks, an optional "Deluge" tag, whitespace, then the captured
     * run of non-backtick characters up to the closing fence. For "```deluge\ninfo 1;\n```" the
     * tag's \s* eats the first newline, and the greedy capture keeps "info 1;\n" with its trailing
     * newline. A script that itself contains a backtick cannot match.
     */
    private static final String CODE_BLOCK = "(?i)```(?:Deluge)?\\s*([^`]+)\\s*```";

    public static JSONObject validateScript(String id, String blockContent, CreatorMeta creatorMeta) {

        // Only this context gets the existing-script handling. getWorkflowTypeContext() must not
        // return null here.
        if (creatorMeta.getWorkflowTypeContext().equals("0_0_0")) {

            // Existing script present - check whether both scripts parse before validating

            if (creatorMeta.getExistingScript() != null && !creatorMeta.getExistingScript().isEmpty()) {

                try {

                    // The existing script is parsed first, so a broken existing script skips the
                    // splicing path. It falls to the outer catch and the generated script is
                    // validated as it is.
                    TreeWalker treeWalk = TreeWalker.getInstance(AppCreatorUtil.getZohoSpaceId());
                    treeWalk.parseFunctionString(creatorMeta.getExistingScript());

                    try {

                        // A successful parse means the generated text is a complete function on
                        // its own, so it is validated unchanged.
                        treeWalk.parseFunctionString(removeBlock(blockContent));
                        // If new script parses successfully, validate it against creator entities

                        return validateActualScript(id, removeBlock(blockContent), creatorMeta);

                    } catch (Exception e) {

                        // If new script fails to parse, wrap it with existing script structure and validate
                        LOGGER.log(Level.SEVERE, "New script parsing failed for id: {0}", new Object[]{id});

                        // The generated text is treated as a body fragment: it replaces everything
                        // between the existing function's outer braces.
                        String scriptWithFunctionSchema = constructFunctionScript(creatorMeta.getExistingScript(), removeBlock(blockContent));

                        return validateActualScript(id, scriptWithFunctionSchema, creatorMeta);
                    }

                } catch (Exception e) {

                    LOGGER.log(Level.SEVERE, "Existing script parsing failed for id: {0}", new Object[]{id});
                    return validateActualScript(id, removeBlock(blockContent), creatorMeta); // if existing script fails to parse perform validation directly on generated script

                }
            }

            return validateActualScript(id, removeBlock(blockContent), creatorMeta);

        } else {

            // Validate generated script directly for other workflow contexts

            return validateActualScript(id, removeBlock(blockContent), creatorMeta);
        }
    }

    /**
     * Returns a JSON object with "status" and a fenced "script" in all cases. Only failures add
     * "error" and LINE_NO. Exceptions are never rethrown.
     */
    public static JSONObject validateActualScript(String id, String script, CreatorMeta creatorMeta) {
        JSONObject validationResult;
        try {
            // Null form, form component and subform component names are passed as empty strings.
            // The app link name and workflow fields are passed as they are.
            WorkflowValidationUtil.validateDelugeScript(
                    script,
                    creatorMeta.getAppLinkName(), // appLinkName
                    creatorMeta.getFormLinkName() != null ? creatorMeta.getFormLinkName() : "", // formLinkName
                    creatorMeta.getWorkflowType(),
                    creatorMeta.getWorkflowEvent(),
                    creatorMeta.getWorkflowSubEvent(),
                    creatorMeta.getFormCompName() != null ? creatorMeta.getFormCompName() : "",
                    creatorMeta.getSubformCompName() != null ? creatorMeta.getSubformCompName() : ""
            );
            validationResult = new JSONObject()
                    .put("status", VALIDATION_OK)
                    .put("script", addBlock(script));
        } catch (MismatchedTokenException mex) {
            LOGGER.log(Level.SEVERE, "{0} : MismatchedTokenException \n{1}\n{2}", new Object[]{id, mex, creatorMeta.getQueryMeta().toString(4)});
            // Parser exceptions carry only a token line, so a PopulateException keyed
            // "genericError" is built to supply the message and line number in the same form as
            // validator errors.
            PopulateException pex = new PopulateException("genericError", mex.line);
            validationResult = new JSONObject()
                    .put("status", VALIDATION_FAILED)
                    .put("script", addBlock(script))
                    .put("error", pex.getMessage())
                    .put(LINE_NO, pex.getLineNumber());
        } catch (PopulateException pex) {
            LOGGER.log(Level.SEVERE, "{0} : PopulateException \n{1}\n{2}", new Object[]{id, pex, creatorMeta.getQueryMeta().toString(4)});
            validationResult = new JSONObject()
                    .put("status", VALIDATION_FAILED)
                    .put("script", addBlock(script))
                    .put("error", pex.getMessage())
                    .put(LINE_NO, pex.getLineNumber());
        } catch (NoViableAltException noe) {
            LOGGER.log(Level.SEVERE, "{0} : NoViableAltException \n{1}\n{2}", new Object[]{id, noe, creatorMeta.getQueryMeta().toString(4)});
            PopulateException pex = new PopulateException("genericError", noe.line);
            validationResult = new JSONObject()
                    .put("status", VALIDATION_FAILED)
                    .put("script", addBlock(script))
                    .put("error", pex.getMessage())
                    .put(LINE_NO, pex.getLineNumber());
        } catch (RecognitionException rex) {
            // Comes after the MismatchedToken and NoViableAlt handlers, which are ANTLR subclasses
            // of RecognitionException and would be unreachable if this came first.
            LOGGER.log(Level.SEVERE, "{0} : RecognitionException \n{1}\n{2}", new Object[]{id, rex, creatorMeta.getQueryMeta().toString(4)});
            PopulateException pex = new PopulateException("genericError", rex.line);
            validationResult = new JSONObject()
                    .put("status", VALIDATION_FAILED)
                    .put("script", addBlock(script))
                    .put("error", pex.getMessage())
                    .put(LINE_NO, pex.getLineNumber());
        } catch (RuntimeException re) {
            LOGGER.log(Level.SEVERE, "{0} : RuntimeException\n{1}", new Object[]{id, creatorMeta.getQueryMeta().toString(4)});
            LOGGER.log(Level.SEVERE, "RuntimeException", re);
            PopulateException pex = new PopulateException("Error at " + re.getMessage());
            validationResult = new JSONObject()
                    .put("status", VALIDATION_FAILED)
                    .put("script", addBlock(script))
                    .put("error", pex.getMessage())
                    .put(LINE_NO, pex.getLineNumber());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "{0} : UnexpectedException \n{1}\n{2}", new Object[]{id, e.getMessage(), creatorMeta.getQueryMeta().toString(4)});
            LOGGER.log(Level.SEVERE, "UnexpectedException", e);
            PopulateException pex = new PopulateException("Error at " + e.getMessage());
            // Unlike the other handlers, "error" here is the exception's raw message rather than
            // the PopulateException message. The PopulateException is used only for the line
            // number.
            validationResult = new JSONObject()
                    .put("status", VALIDATION_FAILED)
                    .put("script", addBlock(script))
                    .put("error", e.getMessage())
                    .put(LINE_NO, pex.getLineNumber());
        }
        return validationResult;
    }

    /**
     * Returns group 1 of the first fenced block only. Any later blocks are ignored, and text
     * without a fence yields "".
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
     * Adds no language tag and no newlines, so the output is not byte-identical to the text
     * removeBlock read.
     */
    public static String addBlock(String script) {
        return "```" + script + "```";
    }

    /**
     * Keeps everything up to and including the first '{' and from its matching '}' onward. For
     * "void f() { a; }" and "b;", the first brace is at 9 and its match at 14, giving "void f()
     * {\nb;}".
     */
    public static String constructFunctionScript(String existingScript, String insertionScript) {

        // Finding the first { (opening brace of the function)
        int openBraceIndex = existingScript.indexOf('{') + 1;

        // Finding the matching } (closing brace of the function)
        int closeBraceIndex = findMatchingClosingBrace(existingScript, openBraceIndex - 1);

        // Inserting
        return existingScript.substring(0, openBraceIndex) + "\n"
                + insertionScript
                + existingScript.substring(closeBraceIndex);
    }

    /**
     * Counts braces from openBraceIndex, which should point at a '{'. Braces inside strings or
     * comments count too. For "{a{b}c}" from 0 the balance goes 1, 2, 1, 0, returning 6.
     */
    public static int findMatchingClosingBrace(String str, int openBraceIndex) {
        int balance = 0;
        for (int i = openBraceIndex; i < str.length(); i++) {
            if (str.charAt(i) == '{') {
                balance++; // Counter for additional opening braces
            } else if (str.charAt(i) == '}') {
                balance--; // Matching closing brace if balance is reached to the 0
                if (balance == 0) {
                    return i;
                }
            }
        }
        // No point in the string brought the balance back to zero.
        return -1; // Not found
    }

}
