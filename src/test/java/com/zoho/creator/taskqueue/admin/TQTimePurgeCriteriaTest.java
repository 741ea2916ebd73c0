package com.zoho.creator.taskqueue.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Purge criteria parsed from their stored text. */
class TQTimePurgeCriteriaTest
{
	@Test
	void criteriaWithDifferentTimeBoundsStayDistinct()
	{
		TQPurgeCriteria older = TQTimePurgeCriteria.constructTQTimePurgeCriteria("PRODUCED_TIME < 100");
		TQPurgeCriteria newer = TQTimePurgeCriteria.constructTQTimePurgeCriteria("PRODUCED_TIME < 200");
		assertNotEquals(older, newer);

		Set<TQPurgeCriteria> criteria = new HashSet<>();
		criteria.add(older);
		criteria.add(newer);
		assertEquals(2, criteria.size());
	}
}
