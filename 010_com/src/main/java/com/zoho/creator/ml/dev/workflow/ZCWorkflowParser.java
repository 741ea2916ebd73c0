/*
 * Walks a workflow syntax tree and groups the labels of its statements into named lists: the
 * top-level sequence, each loop body and each if-branch. parseWorkflow starts at the root,
 * parseStatements turns each child into a label through parseLine, and the loop and if handlers
 * recurse into their bodies and record each non-empty body through addTaskToNamesMap. A nested
 * body is recorded before the body around it, so within one key inner lists come first. The map
 * lives on the instance and is never cleared, so a second parseWorkflow call appends a second copy
 * of every list.
 */
package com.zoho.creator.ml.dev.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class ZCWorkflowParser {

	private static final Logger LOGGER = Logger.getLogger(ZCWorkflowParser.class.getName());

	private static final Integer WORKFLOW_SEQUENCE_TASK = 0;

	private CommonTree wfTree;
	private HashMap<Integer, List<List<Integer>>> tasksMap = new HashMap<>();
	/**
	 * Maps a kind label ("WORKFLOW_SEQUENCE_TASK", "IFSTATEMENT", "FOREACH" or "FOREACHRECORD") to
	 * each non-empty statement-label list recorded for it, in recording order.
	 */
	private HashMap<String, List<List<String>>> tasksNamesMap = new HashMap<>();

	private List<Integer> rootStatementList = new ArrayList<>();

	ZCWorkflowParser(CommonTree wfTree) {
		this.wfTree = wfTree;
	}

	public HashMap<String, List<List<String>>> parseWorkflow() throws UnsupportedOperationException {
		// Only a root of tree type 4 is accepted; any other type stops parsing before the map is
		// touched.
		if (!Objects.equals(wfTree.getType(), 4)) {
			throw new UnsupportedOperationException(
					"[ML-ALERT] -|- [WF-PARSER-ALERT] : : : The input is not a Workflow Common Tree ::: Parsing FAILED! " +
							" ::: ");
		}
		// A root with no children returns the map without a sequence entry.
		if (wfTree.getChildCount() > 0) {
			addTaskToNamesMap("WORKFLOW_SEQUENCE_TASK", parseRootStatement());
		}

		return tasksNamesMap;
	}

	private List<String> parseRootStatement() {
		return parseStatements(wfTree);
	}

	private List<String> parseStatements(CommonTree statementsTree) {
		List<String> statementsList = new ArrayList<>();
		for (int i = 0; i < statementsTree.getChildCount(); i++) {
			CommonTree currentTree = (CommonTree) statementsTree.getChild(i);
			String lineType = parseLine(currentTree);
			// parseLine returns null for lines it cannot label, and those are dropped, so the list
			// can be shorter than the child count or empty.
			if (Objects.nonNull(lineType)) {
				statementsList.add(lineType);
			}
		}
		return statementsList;
	}

	// Token types are the workflow grammar's numeric tree types
	private String parseLine(CommonTree lineTree) {
		// Each branch returns the label for this line in the enclosing list; the if and loop
		// branches also record their bodies as a side effect.
		switch (lineTree.getType()) {

			case 7: {
				CommonTree statementTree = parseStatement(lineTree);
				if (Objects.nonNull(statementTree)) {
					// For a call node (type 32) the label is its first child's text, otherwise the
					// unwrapped node's own text; a statement that unwraps to null is dropped.
					return Objects.equals(statementTree.getType(), 32) ?
							getCallFunctionType(statementTree) :
							statementTree.getText();
				}
				return null;
			}
			case 5:
			case 9:
			case 10:
				// The branches are recorded first; the chain itself appears in the enclosing list
				// under the node's own text.
				parseIFStatement(lineTree);
				return lineTree.getText();

			case 32:
				return getCallFunctionType(lineTree);

			case 20:
				return parseLoopStatement(lineTree, "FOREACH");
			case 47:
				return parseLoopStatement(lineTree, "FOREACHRECORD");

			case 23:
				return lineTree.getChild(0).getText();
			default:
				return null;
		}
	}

	/**
	 * Child 0 is skipped and each later child is a branch: block children become their own
	 * IFSTATEMENT lists, nested chains recurse, and single statements are gathered into one extra
	 * IFSTATEMENT list. Example: children [x, block of two lines, single statement] record the
	 * block's two-label list, then a one-label list for the statement.
	 */
	private void parseIFStatement(CommonTree ifTree) {
		List<String> ifStatementsList = new ArrayList<>();
		for (int k = 1; k < ifTree.getChildCount(); k++) {
			CommonTree childTree = (CommonTree) ifTree.getChild(k);
			String typeText = parseBlockStatement(childTree, "IFSTATEMENT");
			if (StringUtils.isNotEmpty(typeText)) {
				ifStatementsList.add(typeText);
			}
		}
		if (ifStatementsList.size() > 0) {
			addTaskToNamesMap("IFSTATEMENT", ifStatementsList);
		}
	}

	private String parseLoopStatement(CommonTree loopTree, String loopType) {
		// The body is read from child 1; an empty body records nothing, but the loop label is
		// still returned for the enclosing list.
		List<String> statementsList = parseStatements((CommonTree) loopTree.getChild(1));
		if (statementsList.size() > 0) {
			addTaskToNamesMap(loopType, statementsList);
		}
		return loopType;
	}

	private String parseBlockStatement(CommonTree blockTree, String blockType) {
		switch (blockTree.getType()) {
			case 5:
			case 9:
			case 10:
				parseIFStatement(blockTree);
				return null;
			// Each block becomes its own list, even when several belong to one chain; an empty
			// block is skipped inside addTaskToNamesMap.
			case 6:
				List<String> statements = parseStatements(blockTree);
				addTaskToNamesMap(blockType, statements);
				return null;
			case 7:
				return parseLine(blockTree);
			// Any branch type other than 5, 6, 7, 9 or 10 aborts the whole parse.
			default:
				throw new UnsupportedOperationException(
						"[ML-ALERT] -|- [WF-PARSER-ALERT] : : : The common tree if not of IF/ELSE Type ::: Parsing " +
								"FAILED!  ::: ");
		}
	}

	// STATEMENT
	private CommonTree parseStatement(CommonTree statementTree) throws UnsupportedOperationException {
		if (Objects.equals(statementTree.getType(), 7)) {
			// The node to classify sits at child 1 of the first child.
			CommonTree statTree = (CommonTree) statementTree.getChild(0).getChild(1);
			CommonTree childTree;
			switch (statTree.getType()) {
				// These two types return null, so the line is left out of its list.
				case 190:
				case 747:
					return null;
				case 29:
					childTree = (CommonTree) statTree.getChild(0);
					break;
				// The nested wrapper's first child must itself be type 7, or the recursive call
				// throws.
				case 7:
					childTree = parseStatement((CommonTree) statTree.getChild(0));
					break;
				default:
					return statTree;
			}

			// Unwrapping repeats while the result is still type 7, so a chain of wrappers
			// collapses to the first other node or to null.
			return (Objects.nonNull(childTree) && Objects.equals(childTree.getType(), 7)) ?
					parseStatement(childTree) :
					childTree;
		}
		throw new UnsupportedOperationException(
				"[ML-ALERT] -|- [WF-PARSER-ALERT] : : : The common tree if not of STATEMENT Type ::: Parsing FAILED! " +
						" ::: ");
	}

	/**
	 * Returns the first child's text for a type-32 node and null for any other type.
	 */
	private String getCallFunctionType(CommonTree callFunctionTree) {
		if (Objects.equals(callFunctionTree.getType(), 32)) {
			String functionText = callFunctionTree.getChild(0).getText();
			if (functionText.replaceAll("\\d", "").trim().length() == 0) {
				return functionText;
			} else {
				return functionText;
			}
		}
		return null;
	}

	private void addTaskToMap(Integer taskType, List<Integer> statementList) {
		if (tasksMap.containsKey(taskType)) {
			tasksMap.get(taskType).add(statementList);
		} else {
			List<List<Integer>> list = new ArrayList<>();
			list.add(statementList);
			tasksMap.put(taskType, list);
		}
	}

	private void addTaskToNamesMap(String taskType, List<String> statementList) {
		// Empty lists are ignored, so no key maps to an empty body; lists are stored as given, not
		// copied.
		if (statementList.size() == 0) {
			return;
		}
		if (tasksNamesMap.containsKey(taskType)) {
			tasksNamesMap.get(taskType).add(statementList);
		} else {
			List<List<String>> list = new ArrayList<>();
			list.add(statementList);
			tasksNamesMap.put(taskType, list);
		}
	}
}
