package com.zoho.creator.cpa.assist;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

public class PositionGeneratorTest {

	@Test
	public void positionsAtEndNearTheTopOfTheRangeKeepIncreasing() {
		long lowerBound = Long.MAX_VALUE - 2000;
		List<Long> positions = PositionGenerator.getInstance().getPositionsAtEnd(lowerBound, 100);

		long last = lowerBound;
		for (Long position : positions) {
			assertTrue(position > last, "position " + position + " is not above " + last);
			last = position;
		}
	}
}
