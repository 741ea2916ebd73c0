package com.zoho.creator.taskqueue.metrics.data.criteria;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Reading processing-time criteria from parsed JSON. */
class ProcessingTimeCriteriaTest
{
	@Test
	void aParsedBetweenArrayGivesABetweenCriteria()
	{
		ProcessingTimeCriteria criteria = ProcessingTimeCriteria.fromJSON(new JSONObject("{\"btw\":[100,200]}"));
		assertEquals(ProcessingTimeCriteria.Operator.BETWEEN, criteria.getOperator());
		assertArrayEquals(new Long[]{100L, 200L}, criteria.getValues());
	}
}
