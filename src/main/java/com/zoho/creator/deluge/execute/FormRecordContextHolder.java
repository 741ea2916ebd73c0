/*
 * Wraps a FormRecordContext as a FormDataHolder tagged FORM_RECORD_CONTEXT.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;

public class FormRecordContextHolder implements FormDataHolder {
  private final FormRecordContext formRecordContext;
  
  private FormRecordContextHolder(FormRecordContext formRecordContext) {
    this.formRecordContext = formRecordContext;
  }
  
  public static FormRecordContextHolder getInstance(FormRecordContext formRecordContext) {
    return new FormRecordContextHolder(formRecordContext);
  }
  
  public FormRecordContext getFormRecordContext() { 
	  return formRecordContext;
  }

  @Override
  public DataHolderType getDataHolderType() {
    return DataHolderType.FORM_RECORD_CONTEXT;
  }

  @Override
  public Object getDataHolder() throws Exception {
    // This returns the context's workflow template variables, not the context itself;
    // getFormRecordContext gives the context.
    return formRecordContext.getWorkflowTemplateVars();
  }
}
