/*
 * Checks the singleton PositionGenerator through two helpers. One helper checks
 * getPositions(count) for size, uniqueness and ascending order. The other checks that
 * getPositionsAtEnd(lowerBound, count) returns values that climb strictly above the bound. Each
 * test calls one helper with a fixed count, and larger requests are expected to throw
 * CPARuntimeException.
 */
package com.zoho.creator.cpaunittest.sforder;

import com.google.common.collect.Ordering;
import com.zoho.creator.cpa.assist.PositionGenerator;
import com.zoho.creator.cpa.exception.CPARuntimeException;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class PositionGeneratorTest {
	
	/**
	 * Ordering.isOrdered accepts equal neighbours, but the HashSet size check rules out
	 * duplicates, so together the checks require a strictly increasing list.
	 */
	private void testPositions(int count) {
		List<Long> positions = PositionGenerator.getInstance().getPositions(count);
		
		//Should generate the required positions
		Assertions.assertEquals(count, positions.size());
		
		//All positions should be unique
		Assertions.assertEquals(positions.size(), new HashSet<>(positions).size());
		
		//The positions should be ordered
		Assertions.assertTrue(Ordering.natural().isOrdered(positions));
	}
	
	private void testPositionsAtEnd(long lowerBound, int count) {
		List<Long> positionsAtEnd = PositionGenerator.getInstance().getPositionsAtEnd(lowerBound, count);

		//Should generate the required positions
		Assertions.assertEquals(count, positionsAtEnd.size());
		
		// Seeding with the bound also forces the first value above it: for lowerBound 1, the first
		// position must be at least 2.
		long lastPos = lowerBound;
		for(Long pos :positionsAtEnd) {
			Assertions.assertTrue(pos > lastPos, "New position should be strictly greater than last position");
			lastPos = pos;
		}
	}
	
	@Test
	public void positionLT1kTest() { 
		testPositions(600);
	}
	
	@Test
	public void position1kTest() { 
		testPositions(1000);
	}
	
	/**
	 * The counts sit below, at and just past 1000, 10000 and 100000, so each size step is covered
	 * on both sides.
	 */
	@Test
	public void positionLT10kTest() { 
		testPositions(1001);
	}
	
	@Test
	public void positionLT10kTest2() { 
		testPositions(6000);
	}
	
	@Test
	public void position10kTest() { 
		testPositions(10000);
	}
	
	@Test
	public void positionLT100kTest() { 
		testPositions(10001);
	}
	
	@Test
	public void positionLT100kTest2() { 
		testPositions(60000);
	}
	
	@Test
	public void position100kTest() { 
		testPositions(100000);
	}
	
	/**
	 * 100001 is one more than 100000, the largest count these tests expect to succeed.
	 */
	@Test
	public void positionGT100kTest() { 
		Assertions.assertThrows(CPARuntimeException.class, () -> testPositions(100001));
	}
	
	@Test
	public void positionGT100kTest2() { 
		Assertions.assertThrows(CPARuntimeException.class, () -> testPositions(600000));
	}
	
	@Test
	public void positionAtEnd1Test() { 
		testPositionsAtEnd(1, 1000);
	}
	
	@Test
	public void positionAtEnd10kTest() { 
		testPositionsAtEnd(10000, 1000);
	}
	
	@Test
	public void positionAtEndMaxTest() { 
		// Only 100 long values lie above Long.MAX_VALUE - 100, so 1000 strictly increasing
		// positions cannot fit and the call must throw.
		Assertions.assertThrows(CPARuntimeException.class, () -> testPositionsAtEnd(Long.MAX_VALUE - 100, 1000));
	}
}
