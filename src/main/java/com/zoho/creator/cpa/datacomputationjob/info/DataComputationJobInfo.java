/*
 * Holds the stored description of a data computation job: the form it runs on, the listener class
 * to notify, free-form extra information, and a map from job type to the form component ids to
 * compute. The first three are fixed at construction. The map is attached afterwards through
 * addComputationFields.
 */
package com.zoho.creator.cpa.datacomputationjob.info;

import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class DataComputationJobInfo
{
	private final Long formId;
	private final String listenerClassName, additionalInfo;
	/**
	 * Non-final and null until addComputationFields is called, so getComputationFields and
	 * equality see null before then.
	 */
	private Map<CPAEnums.DataComputationJobType, Set<Long>> jobTypeVsFormCompIds;

	public DataComputationJobInfo(Long formId, String listenerClassName, String additionalInfo)
	{
		this.formId = formId;
		this.listenerClassName = listenerClassName;
		this.additionalInfo = additionalInfo;
	}

	public void addComputationFields(Map<CPAEnums.DataComputationJobType, Set<Long>> jobTypeVsFormCompId)
	{
		// Keeps the caller's map reference itself, so later changes to that map show through this
		// object and alter its hashCode.
		this.jobTypeVsFormCompIds = jobTypeVsFormCompId;
	}

	public Long getFormId()
	{
		return formId;
	}

	public String getListenerClassName()
	{
		return listenerClassName;
	}

	public String getAdditionalInfo()
	{
		return additionalInfo;
	}

	public Map<CPAEnums.DataComputationJobType, Set<Long>> getComputationFields()
	{
		return jobTypeVsFormCompIds;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof DataComputationJobInfo))
		{
			return false;
		}
		DataComputationJobInfo that = (DataComputationJobInfo) o;
		// Includes the computation map, so objects built from the same arguments stop being equal
		// once only one has fields attached.
		return Objects.equals(formId, that.formId) && Objects.equals(listenerClassName, that.listenerClassName) && Objects.equals(additionalInfo, that.additionalInfo) && Objects.equals(jobTypeVsFormCompIds, that.jobTypeVsFormCompIds);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(formId, listenerClassName, additionalInfo, jobTypeVsFormCompIds);
	}

	@Override
	public String toString()
	{
		// The map is printed under the label inputFields, not under its field name.
		return "DataComputationJobInfo{" + "formId=" + formId + ", listenerClassName='" + listenerClassName + '\'' + ", additionalInfo='" + additionalInfo + '\'' + ", inputFields=" + jobTypeVsFormCompIds + '}';
	}
}
