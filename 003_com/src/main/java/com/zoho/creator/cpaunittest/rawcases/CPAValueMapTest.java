/*
 * Checks how a ValueMap keeps several values per key through putMulti, removeMulti and getMulti.
 * Before each test, four keys get one, three, two and four distinct values. Each test then adds or
 * removes values and asserts only on how many distinct values getMulti yields per key, read
 * through getComp and sorted into size bands of zero, one, two to three, and more than three.
 */
package com.zoho.creator.cpaunittest.rawcases;

import com.zoho.commons.ds.collection.ValueMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CPAValueMapTest {

	ValueMap<Long, Object> cpa;
	Long empId1;
	Long empId2;
	Long empId3;
	Long empId4;

	/**
	 * Rebuilt before every test, so each test starts from empId1 with 800, empId2 with 801 to 803,
	 * empId3 with 801 and 802, and empId4 with 801 to 804, whatever earlier tests removed.
	 */
	@BeforeEach
	public void initialize() {
		empId1 = 100L;
		empId2 = 101L;
		empId3 = 102L;
		empId4 = 103L;
		cpa = new ValueMap<>();
		cpa.putMulti(empId1, 800L);
		cpa.putMulti(empId2, 801L);
		cpa.putMulti(empId2, 802L);
		cpa.putMulti(empId2, 803L);
		cpa.putMulti(empId3, 801L);
		cpa.putMulti(empId3, 802L);
		cpa.putMulti(empId4, 801L);
		cpa.putMulti(empId4, 802L);
		cpa.putMulti(empId4, 803L);
		cpa.putMulti(empId4, 804L);
	}

	@Test
	public void addToMapTest() {
		Assertions.assertTrue(isMap(getComp(empId4)));
		Assertions.assertTrue(isArray(getComp(empId3)));
		Assertions.assertTrue(isArray(getComp(empId2)));
		Assertions.assertTrue(isObject(getComp(empId1)));
	}

	@Test
	public void removeFromMapTest() {
		
		// Leaves empId4 with 803 and 804 (two values), empId2 with 803 alone and empId1 with
		// nothing.
		cpa.removeMulti(empId4, 801L);
		cpa.removeMulti(empId4, 802L);
		cpa.removeMulti(empId2, 801L);
		cpa.removeMulti(empId2, 802L);
		cpa.removeMulti(empId1, 800L);
		
		Assertions.assertTrue(isArray(getComp(empId4)));
		Assertions.assertTrue(isObject(getComp(empId2)));
		Assertions.assertTrue(isNull(getComp(empId1)));
		
	}

	@Test
	public void addRemoveFromMapTest() {
		
		// Every pair put here is already present, so the sizes asserted next match the setup. The
		// later removals expect the same results as removeFromMapTest, which holds only if one
		// removeMulti undoes both puts of a pair.
		cpa.putMulti(empId4, 801L);
		cpa.putMulti(empId4, 802L);
		cpa.putMulti(empId2, 801L);
		cpa.putMulti(empId2, 802L);
		cpa.putMulti(empId1, 800L);

		Assertions.assertTrue(isMap(getComp(empId4)));
		Assertions.assertTrue(isArray(getComp(empId3)));
		Assertions.assertTrue(isArray(getComp(empId2)));
		Assertions.assertTrue(isObject(getComp(empId1)));
		
		cpa.removeMulti(empId4, 801L);
		cpa.removeMulti(empId4, 802L);
		cpa.removeMulti(empId2, 801L);
		cpa.removeMulti(empId2, 802L);
		cpa.removeMulti(empId1, 800L);

		Assertions.assertTrue(isArray(getComp(empId4)));
		Assertions.assertTrue(isObject(getComp(empId2)));
		Assertions.assertTrue(isNull(getComp(empId1)));
	}

	@Test
	public void removeMultiTest() {

		// empId2 grows to nine values, 801 through 809.
		cpa.putMulti(empId2, 804L);
		cpa.putMulti(empId2, 805L);
		cpa.putMulti(empId2, 806L);
		cpa.putMulti(empId2, 807L);
		cpa.putMulti(empId2, 808L);
		cpa.putMulti(empId2, 809L);
		
		Set<Long> removeVals = new HashSet<>();
		removeVals.add(801L);
		removeVals.add(802L);
		removeVals.add(804L);
		removeVals.add(806L);
		removeVals.add(808L);
		removeVals.add(809L);
		
		// Removing six of the nine leaves 803, 805 and 807, which is three values.
		cpa.removeMulti(empId2, removeVals);
		
		removeVals.clear();
		removeVals.add(801L);
		removeVals.add(803L);
		removeVals.add(804L);
		// empId4 keeps only 802.
		cpa.removeMulti(empId4, removeVals);
		
		removeVals.clear();
		removeVals.add(801L);
		removeVals.add(802L);
		// 801 and 802 are already gone from empId2, so this call leaves its three values
		// unchanged.
		cpa.removeMulti(empId2, removeVals);
		
		removeVals.clear();
		removeVals.add(801L);
		removeVals.add(802L);
		// empId3 loses both of its values and ends empty.
		cpa.removeMulti(empId3, removeVals);

		Assertions.assertTrue(isArray(getComp(empId2)));
		Assertions.assertTrue(isObject(getComp(empId4)));
		Assertions.assertTrue(isNull(getComp(empId3)));
		
	}

	
	/**
	 * Collecting into a HashSet counts each distinct value once. The loop calls hasNext straight
	 * away, so getMulti must return an iterator, not null, even for a key with no values left.
	 */
	private Set<Object> getComp(Long formCompId) {

		Set<Object> set = new HashSet<>();
		for (Iterator<Object> iter = cpa.getMulti(formCompId); iter.hasNext();) {
			set.add(iter.next());
		}
		return set;

	}
	
	/**
	 * The four predicates split sizes into disjoint bands of 0, 1, 2 to 3, and 4 or more; they
	 * check nothing beyond the size.
	 */
	private boolean isMap(Set<Object> s) {
		return s.size() > 3;
	}

	private boolean isArray(Set<Object> s) {
		return s.size() > 1 && s.size() <= 3;
	}

	private boolean isObject(Set<Object> s) {
		return s.size() == 1;
	}

	private boolean isNull(Set<Object> s) {
		return s.isEmpty();
	}

}
