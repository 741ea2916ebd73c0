/*
 * Fluent builder for a data computation job request: the target form, the listener class name,
 * extra information and the form component ids grouped by computation type. Setters and
 * addComputationFields return this so calls can be chained. The grouping map is created once and
 * only grows, and equality covers all four values.
 */
package com.zoho.creator.cpa.datacomputationjob.param;

import com.zoho.creator.cpa.util.CPAEnums;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class DataComputationJobParams
{
	private Long formId;
	private String listenerClassName;
	private String additionalInfo;
	/**
	 * Created in the constructor and never replaced, so it is never null; an unused instance holds
	 * an empty map.
	 */
	private final Map<CPAEnums.DataComputationJobType, Set<Long>> jobTypeVsFormCompIds;

	public DataComputationJobParams()
	{
		jobTypeVsFormCompIds = new HashMap<>();
	}

	public Long getFormId()
	{
		return formId;
	}

	public DataComputationJobParams setFormId(Long formId)
	{
		this.formId = formId;
		return this;
	}

	public String getListenerClassName()
	{
		return listenerClassName;
	}

	public DataComputationJobParams setListenerClassName(String listenerClassName)
	{
		this.listenerClassName = listenerClassName;
		return this;
	}

	public String getAdditionalInfo()
	{
		return additionalInfo;
	}

	public DataComputationJobParams setAdditionalInfo(String additionalInfo)
	{
		this.additionalInfo = additionalInfo;
		return this;
	}

	public Map<CPAEnums.DataComputationJobType, Set<Long>> getComputationFields()
	{
		// Returns the live map, so callers that modify it change this builder's state and hash.
		return jobTypeVsFormCompIds;
	}

	public DataComputationJobParams addComputationFields(CPAEnums.DataComputationJobType dataComputationJobType, Long... formCompIds)
	{
		// Creates the set for a type on first use and reuses it later, so ids accumulate per type.
		// For example, adding (T, 1, 2) then (T, 2, 3) leaves T mapped to {1, 2, 3}. A call with
		// no ids still creates an empty set for T.
		Set<Long> formCompIdsSet = jobTypeVsFormCompIds.computeIfAbsent(dataComputationJobType, k -> new HashSet<>());
		for (Long formCompId : formCompIds)
		{
			// Backed by a HashSet, so repeated ids are stored once and order is not kept.
			formCompIdsSet.add(formCompId);
		}
		return this;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof DataComputationJobParams))
		{
			return false;
		}
		DataComputationJobParams that = (DataComputationJobParams) o;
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
		return "DataComputationJobParams{" + "formId=" + formId + ", listenerClassName='" + listenerClassName + '\'' + ", additionalInfo='" + additionalInfo + '\'' + ", jobTypeVsFormCompIds=" + jobTypeVsFormCompIds + '}';
	}
}
