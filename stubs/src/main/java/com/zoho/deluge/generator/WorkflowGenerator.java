// Stand-in for the script/workflow engine: WorkflowGenerator (plain replacement written from its callers).
package com.zoho.deluge.generator;

import com.zoho.deluge.execute.adaptor.TriggerAIAgentInterface;
import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.services.invokeaction.InvokeActionInterface;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowGenerator {
	private Object[] ctorArgs;

	public WorkflowGenerator() {
	}

	public WorkflowGenerator(SymbolTable a0, ClientInterface a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	/** Generator with its own connection, special-variable and AI agent hooks (a2 may be null). */
	public WorkflowGenerator(SymbolTable a0, ClientInterface a1, Object a2, ConnectionInterface a3, SpecialVariableFactory a4, TriggerAIAgentInterface a5) {
		this.ctorArgs = new Object[] {a0, a1, a2, a3, a4, a5};
	}

	/** As above, with the invoke-action hook as well. */
	public WorkflowGenerator(SymbolTable a0, ClientInterface a1, Object a2, ConnectionInterface a3, SpecialVariableFactory a4, TriggerAIAgentInterface a5, InvokeActionInterface a6) {
		this.ctorArgs = new Object[] {a0, a1, a2, a3, a4, a5, a6};
	}

	/** Script of a workflow tree on a form (the form may be null). */
	public String generate(CommonTree a0, Object a1, WorkFlowSymbolTable a2) {
		throw new UnsupportedOperationException("generate: the script grammar is not part of the stand-in engine");
	}

	public String generate(CommonTree a0, WorkFlowSymbolTable a1) {
		throw new UnsupportedOperationException("generate: the script grammar is not part of the stand-in engine");
	}

	public String generate(CommonTree a0, WorkFlowSymbolTable a1, boolean isHtmlView) {
		throw new UnsupportedOperationException("generate: the script grammar is not part of the stand-in engine");
	}

	public Object generateWorkflowBuilder(CommonTree a0, WorkFlowSymbolTable a1) {
		throw new UnsupportedOperationException("generateWorkflowBuilder is not provided by the stand-in engine");
	}

	public List<JSONObject> generateBean(CommonTree a0, WorkFlowSymbolTable a1, WorkflowValidator a2, Object a3, Object a4) {
		throw new UnsupportedOperationException("generateBean is not provided by the stand-in engine");
	}

	/** Script of the visual builder's bean, which generateBean makes; the stand-in makes none, so it reads none. */
	public StringBuilder generateScript(JSONArray visualBean, String tab, boolean isHtmlView) {
		throw new UnsupportedOperationException("generateScript: the stand-in engine makes no visual bean to read");
	}

	/** Criteria script of a criteria tree on a lookup's form (refForm) seen from a form; the table keeps it as its text. */
	public String generateCriteria(WorkFlowSymbolTable a0, CommonTree criteriaTree, Object refForm, Object form) {
		return generateCriteria(a0, criteriaTree, refForm);
	}

	public void generateCustomCriteria(WorkFlowSymbolTable a0, CommonTree a1, Object a2) {
		throw new UnsupportedOperationException("generateCustomCriteria is not provided by the stand-in engine");
	}

	/** Criteria script of a criteria tree on a form. */
	public String generateCriteria(WorkFlowSymbolTable a0, CommonTree criteriaTree, Object form) {
		String text = writeExpression(criteriaTree);
		if (a0 != null) {
			a0.setStringBuffer(text);
		}
		return text;
	}

	public JSONArray generateCriteriaBean(CommonTree a0, WorkflowValidator a1, SymbolTable a2, NView a3, NView a4, JSONArray a5, Object a6) {
		throw new UnsupportedOperationException("generateCriteriaBean is not provided by the stand-in engine");
	}

	/** Operators by binding strength, weakest first (as the expression parser reads them). */
	private static final String[][] LEVELS = { { "||" }, { "&&" }, { "==", "!=" }, { "<", "<=", ">", ">=" }, { "+", "-" }, { "*", "/", "%" } };

	private static int level(Tree t) {
		if (t.getChildCount() == 2 && t.getText() != null) {
			for (int i = 0; i < LEVELS.length; i++) {
				for (String op : LEVELS[i]) {
					if (op.equals(t.getText())) {
						return i;
					}
				}
			}
		}
		return Integer.MAX_VALUE;
	}

	/** Writes an expression tree back as script text. */
	private static String writeExpression(Tree t) {
		if (t == null) {
			return "";
		}
		String text = t.getText() == null ? "" : t.getText();
		int n = t.getChildCount();
		if (n == 0) {
			return text;
		}
		int lv = level(t);
		if (lv != Integer.MAX_VALUE) {
			// Left-assoc: a right operand of the same strength needs brackets.
			return operand(t.getChild(0), lv, false) + " " + text + " " + operand(t.getChild(1), lv, true);
		}
		if (n == 1 && ("!".equals(text) || "-".equals(text) || "+".equals(text))) {
			Tree c = t.getChild(0);
			String inner = writeExpression(c);
			return text + (level(c) != Integer.MAX_VALUE ? "(" + inner + ")" : inner);
		}
		StringBuilder sb = new StringBuilder();
		boolean list = "[".equals(text);
		sb.append(list ? "[" : text + "(");
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(writeExpression(t.getChild(i)));
		}
		sb.append(list ? "]" : ")");
		return sb.toString();
	}

	private static String operand(Tree c, int parentLevel, boolean right) {
		String s = writeExpression(c);
		int lv = level(c);
		return lv < parentLevel || right && lv == parentLevel ? "(" + s + ")" : s;
	}

	private com.adventnet.persistence.DataObject dataObject;

	/** The DataObject the generator reads the stored rows from. */
	public void setDataObject(com.adventnet.persistence.DataObject dataObject) {
		this.dataObject = dataObject;
	}
}
