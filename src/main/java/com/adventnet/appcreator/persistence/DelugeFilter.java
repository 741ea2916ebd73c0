/*
 * Message filter that accepts a WritableDataObject when any of its modified tables appears in the
 * configured table list.
 */
package com.adventnet.appcreator.persistence;

import com.adventnet.mfw.message.MessageFilter;
import com.adventnet.persistence.WritableDataObject;

import java.util.ArrayList;
import java.util.List;

public class DelugeFilter implements MessageFilter {
    List tables = new ArrayList();

    /**
     * A null list keeps the empty default, so such a filter never matches.
     */
    public DelugeFilter(List tables) {
        if (tables != null) {
            this.tables = tables;
        }
    }
    /**
     * Non-WritableDataObject input or a null modified list gives false; modified [A, B] against
     * tables [B] returns true at B.
     */
    public boolean matches(Object obj) {
        if (obj instanceof WritableDataObject) {
            WritableDataObject temp = (WritableDataObject)obj;
            if(temp != null && temp.getModifiedTables() != null) {
              List modifiedList = temp.getModifiedTables();
                for(int i =0; i < modifiedList.size();i++) {
                if (tables.contains(modifiedList.get(i))) {
                    return true;
                }
            }
            }
        }
        return false;
    }
}
