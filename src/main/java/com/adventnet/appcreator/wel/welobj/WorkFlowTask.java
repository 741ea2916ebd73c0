/*
 * Describes a call to another workflow: the target workflow's name plus the argument expressions,
 * keyed by sequence number.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.Hashtable;

public class WorkFlowTask extends Task
{

    Hashtable argHash = new Hashtable();
    Object workFlowName;
    public void addArgument(Object expression, Object seqNo)
    {
        // Hashtable rejects null keys and values, so both arguments must be non-null. A repeated
        // seqNo replaces the earlier argument.
        argHash.put(seqNo,expression);
    }
    public Hashtable getArgHash()
    {
        return argHash;
    }
    public void setWorkFlowName(Object workFlowName)
    {
        this.workFlowName = workFlowName;
    }
    public Object getWorkFlowName()
    {
        return this.workFlowName;
    }
}
