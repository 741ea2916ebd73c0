package com.zoho.creator.ml.dev.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Parses the Deluge Workflow Script into the Corresponding Data-Structures.
 * Node types are compared against the token type numbers of the Deluge lexer.
 */
public class ZCWorkflowParser {

    private static final Logger LOGGER = Logger.getLogger(ZCWorkflowParser.class.getName());

    private static final Integer WORKFLOW_SEQUENCE_TASK = 0;          // RootStatements of DelSrc ,    Map Key: WORKFLOW_SEQUENCE_TASK

    private CommonTree wfTree;                                        // Input of ZCWorkflowParser Constructor.

    private HashMap<Integer, List<List<Integer>>> tasksMap = new HashMap<>();            //  Map Values: [ Tasks->[Statements -> [StatementType] ] ]

    private HashMap<String, List<List<String>>> tasksNamesMap = new HashMap<>();         //  Map Values: [ Tasks->[Statements -> [StatementTypeName] ] ]

    private List<Integer> rootStatementList = new ArrayList<>();                   //  List Values: [ Statements -> [StatementType] ]

    ZCWorkflowParser(CommonTree wfTree) {
        this.wfTree = wfTree;
    }

    /**
     * Parses the Input CommonTree and returns a HashMap{WorkflowTask Type: (List of) List of Statement Types (based on CreatorLexer.TokenNames)}.
     * It supports one Extra Task related to Workflow i.e., If the DelSrc code has some code snippets outside the Workflow Task (or) not encopassed by any Workflow Task and should be included.
     * These are denoted with `WORKFLOW_SEQUENCE_TASK`.
     * Supports, 3 types of Tasks related to Workflow (FOREACH, FOREACHRECORD, IFSTATEMENT) and 1 Extra Task (WORKFLOW_SEQUENCE_TASK).
     *
     * @return      Map [ Task -> (List of) List of Statements (Each of these sublists corresponds to a statement related to a task) -> (List of) Statement Type (based on TokenNames in CreatorLexer) ]
     */
    public HashMap<String, List<List<String>>> parseWorkflow() throws UnsupportedOperationException {

        // Only a root of token type 4 is accepted; any other root fails before anything is
        // recorded.
        if (!Objects.equals(wfTree.getType(), 4)) {
            throw new UnsupportedOperationException("[ML-ALERT] -|- [WF-PARSER-ALERT] : : : The input is not a Workflow Common Tree ::: Parsing FAILED!  ::: ");
        }

        tasksNamesMap = new HashMap<>();

        // Parse RootStatements

        if(wfTree.getChildCount() > 0) {
            // Nested loops and IF blocks add their own entries while the root is walked. Those
            // entries therefore appear before the root list is added.
            addTaskToNamesMap("WORKFLOW_SEQUENCE_TASK", parseRootStatement());
        }

        // The map is a field that is replaced on each call, so every call returns a fresh result.
        return tasksNamesMap;
    }

    private List<String> parseRootStatement() {
        return parseStatements(wfTree);
    }

    private List<String> parseStatements(CommonTree statementsTree) {

        List<String> statementsList = new ArrayList<>();

        for(int i = 0; i < statementsTree.getChildCount(); i++) {

            CommonTree currentTree = (CommonTree) statementsTree.getChild(i);

            // Child types not handled by parseLine return null and are left out of the list.
            String lineType = parseLine(currentTree);

            if(Objects.nonNull(lineType)) {
                statementsList.add(lineType);
            }
        }
        return statementsList;
    }

    private String parseLine(CommonTree lineTree) {

        switch (lineTree.getType()) {

            case 7:
                CommonTree statementTree = parseStatement(lineTree);

                if(Objects.nonNull(statementTree)) {
                    // Type 7 lines are unwrapped first. A call node (31) is named by its first
                    // child's text, and a null result drops the line.
                    return Objects.equals(statementTree.getType(), 31) ? getCallFunctionType(statementTree) : statementTree.getText();
                }
                return null;

            case 31:
                return getCallFunctionType(lineTree);

            case 5:
            case 9:
            case 10:
                // An IF node records its branches under IFSTATEMENT as a side effect. The
                // enclosing list gets only the node's text.
                parseIFStatement(lineTree);
                return lineTree.getText();

            case 19:
                return parseLoopStatement(lineTree, "FOREACH");

            case 46:
                return parseLoopStatement(lineTree, "FOREACHRECORD");

            case 22:
                // Type 22 is reported by its first child's text, not its own.
                return lineTree.getChild(0).getText();
        }
        return null;
    }

    private void parseIFStatement(CommonTree ifTree) {

        List<String> ifStatementsList = new ArrayList<>();

        // Child 0 is skipped; only children from index 1 are handled as branches.
        for(int k = 1; k < ifTree.getChildCount(); k++) {

            CommonTree childTree = (CommonTree) ifTree.getChild(k);

            // A type 6 block is stored as its own IFSTATEMENT entry and returns null, so only
            // single-line branches reach this list. Any other child type throws and aborts the
            // whole parse.
            String typeText = parseBlockStatement(childTree, "IFSTATEMENT");

            if(StringUtils.isNotEmpty(typeText)) {
                ifStatementsList.add(typeText);
            }
        }

        if(ifStatementsList.size() > 0) {
            addTaskToNamesMap("IFSTATEMENT", ifStatementsList);
        }
    }

    private String parseLoopStatement(CommonTree loopTree, String loopType) {

        // The loop body is child 1. Its statements are stored under the loop type, and the loop
        // adds just that type name to the enclosing list.
        List<String> statementsList = parseStatements(((CommonTree) loopTree.getChild(1)));

        if(statementsList.size() > 0) {
            addTaskToNamesMap(loopType, statementsList);
        }
        return loopType;
    }

    private String parseBlockStatement(CommonTree blockTree, String blockType) {

        switch (blockTree.getType()) {

            case 6:

                List<String> statements = parseStatements(blockTree);
                addTaskToNamesMap(blockType, statements);
                break;

            case 7:

                return parseLine(blockTree);

            case 5:
            case 9:
            case 10:

                parseIFStatement(blockTree);
                break;

            default:
                throw new UnsupportedOperationException("[ML-ALERT] -|- [WF-PARSER-ALERT] : : : The common tree if not of IF/ELSE Type ::: Parsing FAILED!  ::: ");
        }
        return null;
    }

    private CommonTree parseStatement(CommonTree statementTree) throws UnsupportedOperationException {

        if(Objects.equals(statementTree.getType(), 7)) {

            // The payload sits at child 0, then child 1. Types 7 and 28 are unwrapped, 189 and 699
            // yield null, and every other type is returned as is.
            CommonTree statTree = (CommonTree) statementTree.getChild(0).getChild(1);

            CommonTree childTree;

            switch (statTree.getType()) {

                case 7:
                    // The nested child must itself be type 7, or parseStatement throws.
                    childTree = parseStatement((CommonTree) statTree.getChild(0));
                    break;
                case 28:
                    childTree = (CommonTree) statTree.getChild(0);
                    break;
                case 189:
                case 699:
                    return null;
                default:
                    return statTree;
            }
            // Type 7 wrappers are unwrapped repeatedly until a non-statement node or null remains.
            return Objects.nonNull(childTree) && Objects.equals(childTree.getType(), 7) ? parseStatement(childTree) : childTree;

        } else {
            throw new UnsupportedOperationException("[ML-ALERT] -|- [WF-PARSER-ALERT] : : : The common tree if not of STATEMENT Type ::: Parsing FAILED!  ::: ");
        }
    }

    private String getCallFunctionType(CommonTree callFunctionTree) {

        if(Objects.equals(callFunctionTree.getType(), 31)) {

            String functionText = callFunctionTree.getChild(0).getText();

            if (functionText.replaceAll("\\d", "").trim().length() == 0) {   // To Handle Default Type Wrefs for easy detection of callfuncName
                return functionText;
            }

            return functionText;
        }
        return null;
    }

    private void addTaskToMap(Integer taskType, List<Integer> statementList) {
        if(tasksMap.containsKey(taskType)) {
            tasksMap.get(taskType).add(statementList);
        } else {
            List<List<Integer>> list = new ArrayList<>();
            list.add(statementList);
            tasksMap.put(taskType, list);
        }
    }

    private void addTaskToNamesMap(String taskType, List<String> statementList) {
        // Empty lists are never stored, so every stored statement list has at least one entry.
        if(statementList.size() == 0) {
            return;
        }
        if(tasksNamesMap.containsKey(taskType)) {
            tasksNamesMap.get(taskType).add(statementList);
        } else {
            List<List<String>> list = new ArrayList<>();
            list.add(statementList);
            tasksNamesMap.put(taskType, list);
        }
    }
}
