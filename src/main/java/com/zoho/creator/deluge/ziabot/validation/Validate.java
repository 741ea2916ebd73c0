/*
 * Checks a Deluge script from a DREResponse against the workflow described by CreatorMeta and
 * reports the outcome as a ValidationResult. The code is cut out of the first fenced block. For
 * the 0_0_0 context, text that does not parse as a function header is first embedded into the
 * meta's function schema. Parser and runtime failures become a message and line number instead of
 * being thrown.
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
     * For "```deluge\ninfo 1;\n```", group 1 is "info 1;\n": the \s* after the optional tag eats
     * the first newline, and the greedy [^`]+ keeps the last one.
     */
    private static final String CODE_BLOCK = "(?i)```(?:Deluge)?\\s*([^`]+)\\s*```";

    public static ValidationResult validateScript(DREResponse dreResponse, CreatorMeta creatorMeta) {
        if (creatorMeta.getWorkflowTypeContext().equals("0_0_0")) {
            //check if custom function
            if (isCustomFunction(removeBlock(dreResponse.getScript())))
                return validateActualScript(dreResponse.getId(), removeBlock(dreResponse.getScript()), creatorMeta, dreResponse);
            else {
                // The schema's body is replaced by the extracted code, so the code is validated as
                // that function's body.
                String scriptWithFunctionSchema = constructFunctionScript(creatorMeta.getFunctionSchema(), removeBlock(dreResponse.getScript()));
                return validateActualScript(dreResponse.getId(), scriptWithFunctionSchema, creatorMeta, dreResponse);
            }

        } else {
            return validateActualScript(dreResponse.getId(), removeBlock(dreResponse.getScript()), creatorMeta, dreResponse);
        }
    }

    /**
     * Only a stub is parsed, so the body cannot affect the answer. "void f(int a) { info a; }"
     * becomes "void f(int a) {\n//test\n}". With no '{', the index is -1 + 1 = 0, giving false; a
     * parse exception also gives false.
     */
    public static boolean isCustomFunction(String customFunction) {
        TreeWalker treeWalk = TreeWalker.getInstance(AppCreatorUtil.getZohoSpaceId());
        try {
            int openBraceIndex = customFunction.indexOf('{') + 1;
            if (openBraceIndex == 0) {
                return false;
            }
            String firstLine = customFunction.substring(0, openBraceIndex) + "\n";
            String customFunctionSchema = firstLine + "//test\n}";
            treeWalk.parseFunctionString(customFunctionSchema);
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "parsing custom function failed");
            return false;
        }
    }

    public static ValidationResult validateActualScript(String id, String script, CreatorMeta creatorMeta, DREResponse dreResponse) {
        try {
            // Null form, field and subform names are passed as empty strings.
            WorkflowValidationUtil.validateDelugeScript(script, creatorMeta.getAppLinkName(), creatorMeta.getFormLinkName() != null ? creatorMeta.getFormLinkName() : "", creatorMeta.getWorkflowType(),
                    creatorMeta.getWorkflowEvent(), creatorMeta.getWorkflowSubEvent(), creatorMeta.getFormCompName() != null ? creatorMeta.getFormCompName() : "", creatorMeta.getSubformCompName() != null ? creatorMeta.getSubformCompName() : "");
            return new ValidationResult(true, script);

        } catch (MismatchedTokenException mex) {
            // MismatchedTokenException and NoViableAltException extend ANTLR's
            // RecognitionException, so they must be caught first. All three become a genericError
            // at the parser's line.
            LOGGER.log(Level.SEVERE, "{0} : MismatchedTokenException \n{1}\n{2}",
                    new Object[]{id, mex, dreResponse.getMeta().toString(4)});
            PopulateException pex = new PopulateException("genericError", mex.line);
            return new ValidationResult(false, script, pex.getMessage(), pex.getLineNumber());

        } catch (PopulateException pex) {
            LOGGER.log(Level.SEVERE, "{0} : PopulateException \n{1}\n{2}",
                    new Object[]{id, pex, dreResponse.getMeta().toString(4)});
            return new ValidationResult(false, script, pex.getMessage(), pex.getLineNumber());

        } catch (NoViableAltException noe) {
            LOGGER.log(Level.SEVERE, "{0} : NoViableAltException \n{1}\n{2}",
                    new Object[]{id, noe, dreResponse.getMeta().toString(4)});
            PopulateException pex = new PopulateException("genericError", noe.line);
            return new ValidationResult(false, script, pex.getMessage(), pex.getLineNumber());

        } catch (RecognitionException rex) {
            LOGGER.log(Level.SEVERE, "{0} : RecognitionException \n{1}\n{2}",
                    new Object[]{id, rex, dreResponse.getMeta().toString(4)});
            PopulateException pex = new PopulateException("genericError", rex.line);
            return new ValidationResult(false, script, pex.getMessage(), pex.getLineNumber());

        } catch (RuntimeException re) {
            LOGGER.log(Level.SEVERE, "{0} : RuntimeException\n{1}", new Object[]{id, dreResponse.getMeta().toString(4)});
            LOGGER.log(Level.SEVERE, "RuntimeException", re);
            PopulateException pex = new PopulateException("Error at " + re.getMessage());
            return new ValidationResult(false, script, pex.getMessage(), pex.getLineNumber());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "{0} : UnexpectedException \n{1}\n{2}",
                    new Object[]{id, e.getMessage(), dreResponse.getMeta().toString(4)});
            LOGGER.log(Level.SEVERE, "UnexpectedException", e);
            PopulateException pex = new PopulateException("Error at " + e.getMessage());
            return new ValidationResult(false, script, pex.getMessage(), pex.getLineNumber());
        }
    }

    /**
     * Every block is collected, but only the first is returned; with none, the result is "".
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
     * For "void f() { old }" and "info 1;", openBraceIndex is 10 and the match is at 15, giving
     * "void f() {\ninfo 1;\n}".
     */
    public static String constructFunctionScript(String existingScript, String insertionScript) {
        int openBraceIndex = existingScript.indexOf('{') + 1;
        int closeBraceIndex = findMatchingClosingBrace(existingScript, openBraceIndex - 1);
        return existingScript.substring(0, openBraceIndex) + "\n" + insertionScript + "\n" + existingScript.substring(closeBraceIndex);
    }

    public static String getInnerBlock(String functionString) {
        // Find the opening brace
        int openBraceIndex = functionString.indexOf('{');
        if (openBraceIndex == -1) {
            return "";
        }

        // Find the matching closing brace
        int closeBraceIndex = findMatchingClosingBrace(functionString, openBraceIndex);
        if (closeBraceIndex == -1) {
            return "";
        }

        // Extract the content within the braces
        return functionString.substring(openBraceIndex + 1, closeBraceIndex).trim();
    }

    /**
     * Counts depth from openBraceIndex and returns where it falls back to zero, or -1 at the end.
     * Braces inside strings or comments count too.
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
        return -1; // No matching closing brace found
    }


}
