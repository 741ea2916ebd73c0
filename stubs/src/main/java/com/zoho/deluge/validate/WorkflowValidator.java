// Stand-in for the script/workflow engine: WorkflowValidator (plain replacement written from its callers).
package com.zoho.deluge.validate;

import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.services.invokeaction.InvokeActionInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;
import org.json.JSONArray;

public class WorkflowValidator {
	private Object[] ctorArgs;



	public WorkflowValidator() {
	}

	public WorkflowValidator(SymbolTable a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object a8, Object a9, InvokeActionInterface a10) {
		this.ctorArgs = new Object[] {a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10};
	}

	public WorkflowValidator(SymbolTable a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object a8) {
		this.ctorArgs = new Object[] {a0, a1, a2, a3, a4, a5, a6, a7, a8};
	}

	public WorkflowValidator(SymbolTable a0, Object a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validate(CommonTree a0, boolean a1, boolean a2) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validate(CommonTree a0, boolean a1, Boolean a2, WorkflowValidateBean a3) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validate(CommonTree a0, WorkflowValidateBean a1) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	/**
	 * Checks a criteria on a form (refForm: the form whose records it selects), as the stand-in's query maker reads it:
	 * each comparison names a field of the form and a value; anything else is refused. The table keeps the ids used.
	 */
	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView refForm, NView form) {
		try {
			EvalExpression.getInstance(null).getCriteria(refForm, criteriaTree, (CriteriaUtil.CriteriaContext) null);
		} catch (ExecutionException e) {
			throw new PopulateException(e.getMessageKey(), e.getArgs(), e.getLine());
		}
		WorkFlowSymbolTable table = new WorkFlowSymbolTable();
		table.getUsedIds().put("form", new ArrayList<>(List.of(refForm.getFormID())));
		table.getUsedIds().put("formcomponent", usedFields(refForm, criteriaTree, new ArrayList<>()));
		return table;
	}

	private static List<Long> usedFields(NView form, Tree t, List<Long> ids) {
		if (t.getChildCount() == 0 && t.getText() != null && form.hasNViewComp(t.getText()) && !ids.contains(form.getNViewCompDetail(t.getText()).getComponentID())) {
			ids.add(form.getNViewCompDetail(t.getText()).getComponentID());
		}
		for (int i = 0; i < t.getChildCount(); i++) {
			usedFields(form, t.getChild(i), ids);
		}
		return ids;
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, Object form) {
		return validateCriteria(criteriaTree, (NView) form, (NView) form);
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validate(CommonTree a0, NView a1, int a2, String a3, boolean a4) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validateForWorkflowPageBuilder(CommonTree a0, boolean a1) {
		throw new UnsupportedOperationException("validateForWorkflowPageBuilder is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validatePageWorkflow(CommonTree a0, int a1) {
		throw new UnsupportedOperationException("validatePageWorkflow is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validateCustomCriteria(CommonTree a0, NView a1) {
		throw new UnsupportedOperationException("validateCustomCriteria is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validateZCPageCriteria(CommonTree a0, SymbolTable a1) {
		throw new UnsupportedOperationException("validateZCPageCriteria is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validate(CommonTree a0, int workflowType) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validate(CommonTree a0, boolean isHtmlView) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validate(CommonTree a0, boolean isHtmlView, Boolean isUpdate, boolean isBuilder) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validate(CommonTree a0, boolean isHtmlView, int workflowType, boolean skipValidation) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validate(CommonTree a0, NView a1, int a2) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validate(CommonTree a0, NView a1, int a2, String a3) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validate(CommonTree a0, NView a1, int a2, String a3, WorkflowValidateBean a4) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validate(CommonTree a0, NView a1) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validate(CommonTree a0) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validateZCPageCriteria(CommonTree a0, SymbolTable a1, List a2) {
		throw new UnsupportedOperationException("validateZCPageCriteria is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validateCustomCriteria(CommonTree a0, NView a1, Map a2) {
		throw new UnsupportedOperationException("validateCustomCriteria is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validateWorkflowType(CommonTree a0, Object a1, int a2, Object a3, JSONArray a4) {
		throw new UnsupportedOperationException("validateWorkflowType is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validateFuncSign(CommonTree a0, boolean a1, boolean a2) {
		throw new UnsupportedOperationException("validateFuncSign is not provided by the stand-in engine");
	}

	public void validateConditionalCriteria(CommonTree a0, NView a1, JSONArray a2) {
		throw new UnsupportedOperationException("validateConditionalCriteria is not provided by the stand-in engine");
	}

	public com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView refForm, NView form, JSONArray a3) {
		return validateCriteria(criteriaTree, refForm, form);
	}

	public String validateExpression(CommonTree a0, NView a1, JSONArray a2) {
		throw new UnsupportedOperationException("validateExpression is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validate(CommonTree a0, boolean isHtmlView, boolean isUpdate, JSONArray referredVariables) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}

	public WorkFlowSymbolTable validate(CommonTree a0, NView a1, int a2, String a3, JSONArray referredVariables) {
		throw new UnsupportedOperationException("validate is not provided by the stand-in engine");
	}
}
