/*
 * Exercises ValueMap's multi-value operations: initialize gives four keys one to four values, then
 * each test calls putMulti or removeMulti and reads keys back through getMulti. The size helpers
 * at the end turn each distinct-value count into a label, so every assertion checks a count.
 */
package com.zoho.creator.cpaunittest.rawcases;

import com.zoho.creator.cpa.clib.ValueMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CPAValueMapTest {

	ValueMap<Long, Object> cpa;
	Long empId1,empId2,empId3,empId4;
	
	@BeforeEach
	public void initialize() {
		empId1 = 100L;
		empId2 = 101L;
		empId3 = 102L;
		empId4 = 103L;
		
		// After setup the counts are: empId1 one value, empId2 three, empId3 two, empId4 four.
		cpa = new ValueMap<>();
		
		//empId1
		cpa.putMulti(empId1, 800L);
		
		//empId2
		cpa.putMulti(empId2, 801L);
		cpa.putMulti(empId2, 802L);
		cpa.putMulti(empId2, 803L);
		
		//empId3
		cpa.putMulti(empId3, 801L);
		cpa.putMulti(empId3, 802L);
		
		//empId4
		cpa.putMulti(empId4, 801L);
		cpa.putMulti(empId4, 802L);
		cpa.putMulti(empId4, 803L);
		cpa.putMulti(empId4, 804L);
	}

	@Test
	public void addToMapTest() {
		assertTrue(isMap(getComp(empId4)));
		
		assertTrue(isArray(getComp(empId3)));
		
		assertTrue(isArray(getComp(empId2)));
		
		assertTrue(isObject(getComp(empId1)));
	}
	
	@Test
	public void removeFromMapTest() {
		// Leaves empId4 with 803 and 804 (two), empId2 with 803 (one) and empId1 with none.
		cpa.removeMulti(empId4, 801L);
		cpa.removeMulti(empId4, 802L);
		
		cpa.removeMulti(empId2, 801L);
		cpa.removeMulti(empId2, 802L);
		
		cpa.removeMulti(empId1, 800L);
		
		assertTrue(isArray(getComp(empId4)));
		
		assertTrue(isObject(getComp(empId2)));
		
		assertTrue(isNull(getComp(empId1)));
	}
	
	@Test
	public void addRemoveFromMapTest() {
		// These values are already present, so the counts below are expected to stay as they were
		// after setup.
		cpa.putMulti(empId4, 801L);
		cpa.putMulti(empId4, 802L);
		cpa.putMulti(empId2, 801L);
		cpa.putMulti(empId2, 802L);
		cpa.putMulti(empId1, 800L);
		
		assertTrue(isMap(getComp(empId4)));
		assertTrue(isArray(getComp(empId3)));
		assertTrue(isArray(getComp(empId2)));
		assertTrue(isObject(getComp(empId1)));
		
		// One removal per value is expected to clear it despite the repeated put.
		cpa.removeMulti(empId4, 801L);
		cpa.removeMulti(empId4, 802L);
		
		cpa.removeMulti(empId2, 801L);
		cpa.removeMulti(empId2, 802L);
		
		cpa.removeMulti(empId1, 800L);
		
		assertTrue(isArray(getComp(empId4)));
		
		assertTrue(isObject(getComp(empId2)));
		
		assertTrue(isNull(getComp(empId1)));
	}
	
	@Test
	public void removeMultiTest() {
		// empId2 grows to 801 through 809, nine values.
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
		// Removing these six values leaves empId2 with 803, 805 and 807.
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
		// Neither value is left for empId2, so its three values stay.
		cpa.removeMulti(empId2, removeVals);
		removeVals.clear();
		removeVals.add(801L);
		removeVals.add(802L);
		// empId3 loses both of its values and ends empty.
		cpa.removeMulti(empId3, removeVals);
		
		assertTrue(isArray(getComp(empId2)));
		
		assertTrue(isObject(getComp(empId4)));
		
		assertTrue(isNull(getComp(empId3)));
	}
	
	/**
	 * Collects the values into a HashSet, which ignores order and repeats; the empty checks need
	 * getMulti to return an empty iterator, not null.
	 */
	private Set<Object> getComp(Long formCompId){
		Set<Object> set = new HashSet<>();
		Iterator<Object> iter = cpa.getMulti(formCompId);
		while(iter.hasNext()) {
			set.add(iter.next());
		}
		return set;
	}
	
	// The helpers below classify the stored form by the number of values held for a key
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
