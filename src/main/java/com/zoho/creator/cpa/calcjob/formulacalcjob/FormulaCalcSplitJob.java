/*
 * A split job carrying a form id, a listener class name and a byte array, all fixed at
 * construction. It also holds a set of formula field ids that grows through addFormulaFieldIds.
 */
package com.zoho.creator.cpa.calcjob.formulacalcjob;

import com.zoho.creator.dmo.job.SplitJob;

import java.util.HashSet;
import java.util.Set;

public class FormulaCalcSplitJob extends SplitJob {

	private final Long formId;
	/**
	 * The HashSet drops duplicates across repeated adds, for example {1,2} then {2,3} leaves
	 * {1,2,3}. The getter returns this same set.
	 */
	private final Set<Long> formulaFieldIds = new HashSet<>();
	private final String calcJobListenerClassName;
	private final byte[] additionalInfo;
	
	public FormulaCalcSplitJob(Long formId, String calcJobListenerClassName, byte[] additionalInfo) {
		this.formId = formId;
		this.calcJobListenerClassName = calcJobListenerClassName;
		this.additionalInfo = additionalInfo;
	}
	
	public Long getFormId() {
		return formId;
	}

	public Set<Long> getFormulaFieldIds() {
		return formulaFieldIds;
	}

	public void addFormulaFieldIds(Set<Long> formulaCompIds) {
		formulaFieldIds.addAll(formulaCompIds);
	}
	
	public String getCalcJobListenerClassName() {
		return calcJobListenerClassName;
	}

	public byte[] getAdditionalInfo() {
		return additionalInfo;
	}
}
