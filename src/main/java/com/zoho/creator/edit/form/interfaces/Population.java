/*
 * Declares the population contract: an initialize call, pre-process and process steps that each
 * take and return a DataObject, a post-process step that yields a ColumnDefinition from a
 * DataObject, and access to a FormComponentBean.
 */
package com.zoho.creator.edit.form.interfaces;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.form.bean.FormComponentBean;

public interface Population {
	public void initialize();
    public DataObject preProcess(DataObject dobj) throws Exception;
    public DataObject process(DataObject dobj) throws Exception;
    public ColumnDefinition postProcess(DataObject dobj) throws Exception;
    public FormComponentBean getFormComponentBean() throws Exception;
    
}
