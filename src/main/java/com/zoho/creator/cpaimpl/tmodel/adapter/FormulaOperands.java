package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.zoho.creator.cpa.util.CPAEnums;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Used to represent Formula operands, operands includes Non AX Operator Fields and Zoho variables present in the formula
 * Note: This class is not valid for AX Fields as they will not be operands in the formula
 */
public class FormulaOperands {
	
	/**
	 * The getters return these live sets, so changes made by callers alter this object's operands.
	 */
	private final Set<Long> operandFields = new HashSet<Long>();//Non-AX Operand Field Ids
	private final Set<CPAEnums.ZohoVariables> zohoVariables = new HashSet<CPAEnums.ZohoVariables>();
	
	public Set<Long> getOperandFields() {
		return operandFields;
	}
	
	public void addOperandField(Long operandFieldId) {
		operandFields.add(operandFieldId);
	}
	
	public Set<CPAEnums.ZohoVariables> getZohoVariables() {
		return zohoVariables;
	}
	
	public void addZohoVariable(CPAEnums.ZohoVariables zohoVariable) {
		zohoVariables.add(zohoVariable);
	}
	
	public boolean hasOperandField() {
		return !(operandFields.isEmpty());
	}
	
	public boolean hasZohoVariable() {
		return !(zohoVariables.isEmpty());
	}
	
	/**
	 * True only when the formula has no field operands and no variables. A formula that mixes
	 * fields and constants returns false.
	 */
	public boolean hasConstant() {
		return (operandFields.isEmpty() && zohoVariables.isEmpty());
	}

	/**
	 * Equality and hash depend on the mutable sets, so an instance must not change while it is
	 * stored in a hash-based collection.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		FormulaOperands that = (FormulaOperands) o;
		return Objects.equals(operandFields, that.operandFields) && Objects.equals(zohoVariables, that.zohoVariables);
	}

	@Override
	public int hashCode() {
		return Objects.hash(operandFields, zohoVariables);
	}
}
