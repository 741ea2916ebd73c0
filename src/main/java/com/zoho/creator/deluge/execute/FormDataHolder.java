/*
 * Pairs a form data payload with a type tag, so callers know how to cast what getDataHolder
 * returns.
 */
package com.zoho.creator.deluge.execute;

public interface FormDataHolder {
    Object getDataHolder() throws Exception;
    
    public DataHolderType getDataHolderType();
    
    public static enum DataHolderType 
{
  FORM_RECORD_CONTEXT,
  WORKFLOW_HASH, ENTITY_SET,FORM_ENTITY;
}
}
