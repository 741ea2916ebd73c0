/*
 * Exercises ValueMap's multi-value operations by storing several Long values under each Long key
 * and checking how many distinct values getMulti yields after puts and removals. The @BeforeEach
 * setup rebuilds the map before each test, giving empId1 one value, empId3 two, empId2 three and
 * empId4 four. getComp drains the iterator into a HashSet, and the isMap, isArray, isObject and
 * isNull helpers classify that set purely by size: more than three, two or three, exactly one, or
 * none.
 */
package com.zoho.creator.cpaunittest.rawcases;

import com.zoho.creator.cpa.clib.ValueMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CPAValueMapTest {
    ValueMap<Long,Object> cpa;
    Long empId1,empId2,empId3,empId4;
    
    
    
    @BeforeEach
    public void initialize(){
        empId1 = 100L;  empId2 = 101L; empId3 = 102L; empId4 = 103L;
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
    
    //tests when appropriate changes are made when new children are added
    @Test
    public void addToMapTest(){  
        // Sizes straight from setup: 4, 2, 3 and 1.
        Assertions.assertTrue(isMap(getComp(empId4)));
        Assertions.assertTrue(isArray(getComp(empId3)));
        Assertions.assertTrue(isArray(getComp(empId2)));
        Assertions.assertTrue(isObject(getComp(empId1)));
    }

    //tests when children elements are removed forcing the map to become smaller
    @Test
    public void removeFromMapTest(){  
        // Removing two of four leaves empId4 with {803, 804}, two of three leaves empId2 with
        // {803}, and empId1 loses its only value.
        cpa.removeMulti(empId4,801L);
        cpa.removeMulti(empId4,802L);
        cpa.removeMulti(empId2,801L);
        cpa.removeMulti(empId2,802L);
        cpa.removeMulti(empId1,800L);
          
        Assertions.assertTrue(isArray(getComp(empId4)));
        Assertions.assertTrue(isObject(getComp(empId2)));
        Assertions.assertTrue(isNull(getComp(empId1)));
    }

    //tests when children are added and removed in the same test
    @Test
    public void addRemoveFromMapTest(){ 
        // These re-add values the keys already hold; since getComp collects into a set, the sizes
        // checked next stay 4, 2, 3 and 1 either way.
        cpa.putMulti(empId4, 801L);
        cpa.putMulti(empId4, 802L);
        cpa.putMulti(empId2, 801L);
        cpa.putMulti(empId2, 802L);
        cpa.putMulti(empId1, 800L);
        
        Assertions.assertTrue(isMap(getComp(empId4)));
        Assertions.assertTrue(isArray(getComp(empId3)));
        Assertions.assertTrue(isArray(getComp(empId2)));
        Assertions.assertTrue(isObject(getComp(empId1)));
        
        // One removeMulti per value is expected to drop it entirely, giving the same sizes as
        // removeFromMapTest: 2, 1 and 0.
        cpa.removeMulti(empId4,801L);
        cpa.removeMulti(empId4,802L);
        cpa.removeMulti(empId2,801L);
        cpa.removeMulti(empId2,802L);
        cpa.removeMulti(empId1,800L);
    
        Assertions.assertTrue(isArray(getComp(empId4)));
        Assertions.assertTrue(isObject(getComp(empId2)));
        Assertions.assertTrue(isNull(getComp(empId1)));     
    
        
    }

    //helper method that gets the set of children associated with a given parent
    private Set<Object> getComp(Long formCompId){
        // Collecting through a HashSet means the helpers count distinct values, not stored
        // entries.
        Set<Object> s = new HashSet<Object>();
        Iterator<Object> iter =  cpa.getMulti(formCompId);
        while(iter.hasNext()) {
            Object obj = iter.next();
            s.add(obj);
        }
        return s;
    }
    
    
    
    //-----------------HELPER METHODS THAT HELP DETERMINE WHAT THE CONTENT OF THE CHILDREN MAP ARE---------------------
    private boolean isMap(Set<Object> s){ return (s.size() > 3);}
    
    private boolean isArray(Set<Object> s){ return (s.size() <= 3 && s.size() > 1);}

    private boolean isObject(Set<Object> s){ return (s.size() == 1); }

    private boolean isNull(Set<Object> s){ return (s.isEmpty());}
    
    @Test
    public void removeMultiTest(){
        // empId2 now holds 801 to 809, nine values.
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
        
        // Leaves empId2 with {803, 805, 807}.
        cpa.removeMulti(empId2, removeVals);
        
        removeVals.clear();
        removeVals.add(801L);
        removeVals.add(803L);
        removeVals.add(804L);
        
        // empId4 keeps only 802 of {801, 802, 803, 804}.
        cpa.removeMulti(empId4, removeVals);
        
        removeVals.clear();
        removeVals.add(801L);
        removeVals.add(802L);
        
        // Both values are already gone from empId2, so its size must stay at three.
        cpa.removeMulti(empId2, removeVals);
        
        removeVals.clear();
        removeVals.add(801L);
        removeVals.add(802L);
        
        // Removes both of empId3's values, leaving it empty.
        cpa.removeMulti(empId3, removeVals);
        
        Assertions.assertTrue(isArray(getComp(empId2)));
        Assertions.assertTrue(isObject(getComp(empId4)));
        Assertions.assertTrue(isNull(getComp(empId3)));
    }
}
