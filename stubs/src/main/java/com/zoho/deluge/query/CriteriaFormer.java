// Stand-in for the script/workflow engine: CriteriaFormer (plain replacement written from its callers).
package com.zoho.deluge.query;


public class CriteriaFormer {
	private CriteriaOperator criteriaOperator;
	private Object leftOperand;
	private Object rightOperand;

	public CriteriaOperator getCriteriaOperator() {
		return criteriaOperator;
	}

	public Object getleftOperand() {
		return leftOperand;
	}

	public Object getrightOperand() {
		return rightOperand;
	}
}
