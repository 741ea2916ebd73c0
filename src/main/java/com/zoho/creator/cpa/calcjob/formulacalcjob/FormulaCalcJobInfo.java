/*
 * Holds one formula calculation job's settings: the form id, the formula field ids to compute, the
 * listener class name and an opaque byte array. The fields are final, but the set and the array
 * are stored and returned as given, so their contents can still change from outside. equals and
 * hashCode compare the array by content.
 */
package com.zoho.creator.cpa.calcjob.formulacalcjob;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

/**
 * Holds the configurations for a FormulaCalcJob
 */
public class FormulaCalcJobInfo {

	private final Long formId;
	private final Set<Long> formulaFieldIds;
	private final String calcJobListenerClassName;
	private final byte[] additionalInfo;
	
	public FormulaCalcJobInfo(Long formId, Set<Long> formulaFieldIds, String calcJobListenerClassName, byte[] additionalInfo) {
		this.formId = formId;
		this.formulaFieldIds = formulaFieldIds;
		this.calcJobListenerClassName = calcJobListenerClassName;
		this.additionalInfo = additionalInfo;
	}
	
	public Long getFormId() {
		return formId;
	}

	public Set<Long> getFormulaFieldIds() {
		return formulaFieldIds;
	}

	public String getCalcJobListenerClassName() {
		return calcJobListenerClassName;
	}

	public byte[] getAdditionalInfo() {
		return additionalInfo;
	}

	@Override
	public String toString() {
		return "FormulaCalcJobInfo{" + 
				"formId=" + formId + 
				", formulaFieldIds=" + formulaFieldIds + 
				", calcJobListenerClassName='" + calcJobListenerClassName + '\'' + 
				", additionalInfo=" + Arrays.toString(additionalInfo) + 
				'}';
	}

	@Override public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FormulaCalcJobInfo)) return false;
		FormulaCalcJobInfo that = (FormulaCalcJobInfo) o;
		return Objects.equals(formId, that.formId) &&
			Objects.equals(formulaFieldIds, that.formulaFieldIds) &&
			Objects.equals(calcJobListenerClassName, that.calcJobListenerClassName) &&
			Objects.deepEquals(additionalInfo, that.additionalInfo);
	}

	@Override public int hashCode() {
		// Arrays.hashCode matches the content comparison in equals, so equal instances hash alike.
		return Objects.hash(formId, formulaFieldIds, calcJobListenerClassName, Arrays.hashCode(additionalInfo));
	}
}
