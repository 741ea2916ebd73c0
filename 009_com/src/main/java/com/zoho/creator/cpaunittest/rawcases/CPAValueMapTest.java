/*
 * Checks that ValueMap keeps several values per key through putMulti, getMulti and removeMulti.
 * Each key is judged only by how many distinct values getMulti yields. Before every test a fresh
 * map is seeded with one, three, two and four values under empId1 to empId4. Each test then adds
 * or removes values and checks the resulting counts through getComp and the size buckets below.
 */
package com.zoho.creator.cpaunittest.rawcases;

import com.zoho.creator.cpa.clib.ValueMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CPAValueMapTest {
	ValueMap<Long,Object> cpa;
	Long empId1;
	Long empId2;
	Long empId3;
	Long empId4;
	
	@Before
	public void initialize(){
		empId1=100L;
		empId2=101L;
		empId3=102L;
		empId4=103L;
		cpa= new ValueMap<>();
		// Seed counts: empId1 holds 800, empId2 holds 801 to 803, empId3 holds 801 and 802, and
		// empId4 holds 801 to 804.
		cpa.putMulti(empId1,800L);
		cpa.putMulti(empId2,801L);
		cpa.putMulti(empId2,802L);
		cpa.putMulti(empId2,803L);
		cpa.putMulti(empId3,801L);
		cpa.putMulti(empId3,802L);
		cpa.putMulti(empId4,801L);
		cpa.putMulti(empId4,802L);
		cpa.putMulti(empId4,803L);
		cpa.putMulti(empId4,804L);
		
		
	}
	
	@Test
	public void addToMapTest(){
		Assert.assertTrue(isMap(getComp(empId4)));		
		Assert.assertTrue(isArray(getComp(empId3)));
		Assert.assertTrue(isArray(getComp(empId2)));
		Assert.assertTrue(isObject(getComp(empId1)));
	}
	
	@Test
	public void removeFromMapTest(){		
		cpa.removeMulti(empId4,801L);
		cpa.removeMulti(empId4,802L);
		cpa.removeMulti(empId2,801L);
		cpa.removeMulti(empId2,802L);
		cpa.removeMulti(empId1,800L);
		// After these removals empId4 keeps 803 and 804 (two values), empId2 keeps only 803, and
		// empId1 ends empty.
		Assert.assertTrue(isArray(getComp(empId4)));
		Assert.assertTrue(isObject(getComp(empId2)));
		Assert.assertTrue(isNull(getComp(empId1)));
	}
	
	@Test
	public void addRemoveFromMapTest(){		
		// Every pair here is already stored. The later asserts pass only if such a repeat leaves
		// no extra copy that survives one removeMulti, since empId2 must drop to a single value.
		cpa.putMulti(empId4,801L);
		cpa.putMulti(empId4,802L);
		cpa.putMulti(empId2,801L);
		cpa.putMulti(empId2,802L);
		cpa.putMulti(empId1,800L);

		Assert.assertTrue(isMap(getComp(empId4)));
		Assert.assertTrue(isArray(getComp(empId3)));
		Assert.assertTrue(isArray(getComp(empId2)));
		Assert.assertTrue(isObject(getComp(empId1)));
		
		cpa.removeMulti(empId4,801L);
		cpa.removeMulti(empId4,802L);
		cpa.removeMulti(empId2,801L);
		cpa.removeMulti(empId2,802L);
		cpa.removeMulti(empId1,800L);
		Assert.assertTrue(isArray(getComp(empId4)));
		Assert.assertTrue(isObject(getComp(empId2)));
		Assert.assertTrue(isNull(getComp(empId1)));
		
	}
	
	@Test
	public void removeMultiTest(){
		cpa.putMulti(empId2,804L);
		cpa.putMulti(empId2,805L);
		cpa.putMulti(empId2,806L);
		cpa.putMulti(empId2,807L);
		cpa.putMulti(empId2,808L);
		cpa.putMulti(empId2,809L);
		Set<Long> removeVals= new HashSet<Long>();
		removeVals.add(801L);
		removeVals.add(802L);
		removeVals.add(804L);
		removeVals.add(806L);
		removeVals.add(808L);
		removeVals.add(809L);
		// empId2 holds 801 to 809 at this point; removing these six leaves 803, 805 and 807, which
		// is three values.
		cpa.removeMulti(empId2,removeVals);
		removeVals.clear();
		removeVals.add(801L);
		removeVals.add(803L);
		removeVals.add(804L);
		cpa.removeMulti(empId4,removeVals);
		removeVals.clear();
		removeVals.add(801L);
		removeVals.add(802L);
		// Neither 801 nor 802 is left under empId2, so this call must change nothing for the count
		// to stay at three.
		cpa.removeMulti(empId2,removeVals);	
		removeVals.clear();
		removeVals.add(801L);
		removeVals.add(802L);
		cpa.removeMulti(empId3,removeVals);
		Assert.assertTrue(isArray(getComp(empId2)));
		Assert.assertTrue(isObject(getComp(empId4)));
		Assert.assertTrue(isNull(getComp(empId3)));
		
	}
	
	/**
	 * Drains getMulti into a HashSet, so sizes count distinct values. The isNull case needs
	 * getMulti to return an iterator, not null, for a key whose values were all removed.
	 */
	private Set<Object> getComp(Long formCompId){
		Set<Object> set= new HashSet<>();
		Iterator<Object> iter=cpa.getMulti(formCompId);
		while(iter.hasNext()){
			set.add(iter.next());
		}
		return set;
	}
	
	/**
	 * Buckets: more than three values, two or three, exactly one, or none.
	 */
	private boolean isMap(Set<Object> s){
		return s.size()>3;
	}
	
	private boolean isArray(Set<Object> s){
		return s.size()>1 && s.size()<=3;
	}
	
	private boolean isObject(Set<Object> s){
		return s.size()==1;
	}
	
	private boolean isNull(Set<Object> s){
		return s.isEmpty();
	}

}
