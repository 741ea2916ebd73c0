package com.zoho.creator.logs.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CriteriaBuilderTest
{
	@Test
	void prefixedOperatorParameterIsNotReadAsAFilterField()
	{
		Map<String, String[]> params = new HashMap<>();
		params.put("applog_filter_status", new String[]{"200"});
		params.put("applog_filter_status_operator", new String[]{"NOT_EQUALS"});

		List<FilterCriterion> criteria = CriteriaBuilder.getAppLogCriteriaString(params);

		assertEquals(1, criteria.size());
		assertEquals("status", criteria.get(0).getField());
		assertEquals("200", criteria.get(0).getValue());
	}
}
