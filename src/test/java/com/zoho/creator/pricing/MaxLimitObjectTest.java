package com.zoho.creator.pricing;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Extra limits an account holds beyond those of its plan. */
class MaxLimitObjectTest
{
	@Test
	void aFiniteStoredLimitIsNoExtraOnAnUnlimitedPlan()
	{
		MaxLimitObject limits = new MaxLimitObject();
		limits.addLimitValue(1, -1L, 5L);

		assertTrue(limits.getExtraLimits().isEmpty());
	}
}
