/*
 * Read-only view of a key: its name, component ids and type.
 */
package com.zoho.creator.cpa.keyconstraint;

import com.zoho.creator.cpa.util.CPAEnums;

public interface IndexConstraintAction {

    String getKeyName();

    Long[] getFormCompIds();

    CPAEnums.IndexConstraintType getIndexConstraintType();

}
