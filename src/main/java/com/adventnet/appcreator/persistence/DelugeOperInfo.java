/*
 * Snapshot of a WritableDataObject's pending insert, update and delete actions, each a map from
 * table name to a list of ActionInfo. The constructor builds new per-table lists holding
 * doClone(false) copies, while the getters return read-only views chosen by an int type: 1 for
 * insert, 2 for update, 3 for delete.
 */
package com.adventnet.appcreator.persistence;

import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.Immutable;
import com.adventnet.persistence.WritableDataObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DelugeOperInfo implements Immutable {
  protected WritableDataObject dObj = null;
  private HashMap addMap = null;
    private HashMap updateMap = null;
    private HashMap deleteMap = null;

    /**
     * With this constructor dObj and every map stay null, so isOperation is false for types 1 to 3
     * and getMap gives an empty map.
     */
    protected DelugeOperInfo() {
    }

  DelugeOperInfo(WritableDataObject dObj) {
    this.dObj = dObj;
    // An action kind the object reports as null stays null rather than empty, which is how
    // isOperation tells an absent kind from a recorded one.
    this.addMap = dObj.getActionsFor("insert")!=null?new HashMap(cloneActionMap(dObj.getActionsFor("insert"))):null;
    this.updateMap = dObj.getActionsFor("update")!=null?new HashMap(cloneActionMap(dObj.getActionsFor("update"))):null;
    this.deleteMap = dObj.getActionsFor("delete")!=null?new HashMap(cloneActionMap(dObj.getActionsFor("delete"))):null;
  }

  public WritableDataObject getDO(){
    // The source object is returned by reference, not the copied action data.
    return this.dObj;
  }


   private static HashMap cloneActionMap(HashMap actionMap) {
    Iterator itr = actionMap.keySet().iterator();
    HashMap returnMap = new HashMap();
      while (itr.hasNext()) {
        String tableName = (String)itr.next();
        List list = (List)actionMap.get(tableName);
        List cloneList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
          ActionInfo actionInfo = (ActionInfo)list.get(i);
          cloneList.add(actionInfo.doClone(false));
        }
        returnMap.put(tableName, cloneList);
      }
      return returnMap;
 }

  public boolean isOperation(int type) {
      switch (type) {
          case 1:
              return addMap != null;
          case 2:
              return updateMap != null;
          case 3:
              return deleteMap != null;
          default:
              // Unlike getMap, which returns an empty map, an unknown type here throws.
              throw new IllegalArgumentException("The specified type is incorrect");
      }
  }

  public Map getMap(int type){
    switch (type) {
         case 1:
             if (addMap != null) return Collections.unmodifiableMap(addMap);
             break;
         case 2:
             if (updateMap != null) return Collections.unmodifiableMap(updateMap);
             break;
         case 3:
             if (deleteMap != null) return Collections.unmodifiableMap(deleteMap);
             break;
       default: break;

     }
     // Types outside 1 to 3, or a kind with no recorded actions, fall through to the shared
     // immutable empty map.
     return Collections.EMPTY_MAP;
   }


  public Collection getCollection(int type) {
      return getMap(type).values();
  }

  public Set getInvolvedTables (int type) {
      return getMap(type).keySet();
  }
}
