package com.zoho.creator.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class ModuleCriteriaTest {

	@Test
	public void fetchAllPartialViewKeepsTheOtherPartialRestriction() throws Exception {
		Criteria fetchAll = new Criteria(new Column("T", "RECORD_LINK_ID"), 0, 5);
		Criteria restricted = new Criteria(new Column("T", "OWNER"), "a", 0);
		Map<Long, Criteria> partial = new HashMap<Long, Criteria>();
		partial.put(1L, fetchAll);
		partial.put(2L, restricted);
		ModuleCriteria moduleCriteria = new ModuleCriteria(new HashMap<Long, Criteria>(), partial, null);

		Criteria result = moduleCriteria.getModuleCriteria();

		// Partial views must all hold, so a fetch-all partial view may not drop the other one.
		assertNotSame(fetchAll, result);
		assertEquals(2, moduleCriteria.criteriaCount());
	}
}
