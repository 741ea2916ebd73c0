/*
 * Declares what a sync handler must supply: processing of an operation on a data object for an
 * app, the form field sets of a form, and a service id.
 */
package com.zoho.creator.userdatasync;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.List;

public interface RecordSyncInterface {
    public boolean process(Long appId, int operation, Object dataObject);

    public List<FormFieldSet> getFormFieldSets(Long formId) throws DataAccessException, MissingMetaObjectException, Exception;

    public int getServiceId();
}
