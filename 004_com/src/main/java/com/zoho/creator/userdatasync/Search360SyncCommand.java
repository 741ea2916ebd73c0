/*
 * Reports which fields of a form belong in a search layout, as one field set, for a record sync
 * handler. The connect scope is computed once, when the object is built, from the current space
 * id. getSqlType turns a field's component type, and for some types its column data type, into a
 * java.sql.Types code.
 */
package com.zoho.creator.userdatasync;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class Search360SyncCommand implements RecordSyncInterface{

	private static final Logger LOGGER = Logger.getLogger(Search360SyncCommand.class.getName());
	/**
	 * Final, so it keeps the scope worked out in the constructor for as long as the instance
	 * lives.
	 */
	private final long scopeToConnect;

	public Search360SyncCommand() {
		this.scopeToConnect = SpaceUtil.scopeToConnect(AppCreatorUtil.getZohoSpaceId());
	}

	@Override
    public boolean process(Long formId, int operation, Object recordDetails) {
		return false;
    }

	@Override
    public List<FormFieldSet> getFormFieldSets(Long formId) throws DataAccessException, MissingMetaObjectException, Exception {
		// The cast expects getForm to return a ZCForm; a null form falls through to the empty list
		// at the end.
		ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		if (zcForm != null) {
			Iterator<ZCFormField> iterator = zcForm.getFormFields();
			// A form with no fields at all returns an empty list. A form whose fields are all
			// hidden from search still returns one FormFieldSet built from an empty id array.
			if(iterator.hasNext()) {			
				List<Long> formCompIds = new ArrayList<>();				
				while (iterator.hasNext()) {
					ZCFormField zcFormField = iterator.next();					
					// Only fields flagged as shown in the search layout add their component id, in
					// the order the fields are iterated.
					if (zcFormField.getIsSearchLayoutShowable()) {
						formCompIds.add(zcFormField.getFormComponentId());						
					}
				}				
				// All collected ids go into a single FormFieldSet, so this list always has exactly
				// one element and cannot be resized.
				return Arrays.asList(FormFieldSet.getInstance(formCompIds.toArray(new Long[] {})));  
			}			
		} 
		return Collections.emptyList();
    }
	

	private boolean isServerRunning() {
		return false;
	}

	// Maps the field's component type (and column data type) to a java.sql.Types value
	private static int getSqlType(ZCFormField formField) throws  DataAccessException, MetaDataException, MissingMetaObjectException {
        switch (formField.getComponentType().getIntValue()) {
            case 5 :
            case 6 :
            case 7 :
                // For example, type 5 with column type "BIGINT" gives Types.BIGINT, and type 5
                // with any other column type gives Types.DOUBLE.
                return "BIGINT".equals(formField.getColumnDataType()) ? Types.BIGINT : Types.DOUBLE;
            case 9 :
                return Types.BOOLEAN;
            case 10 :
            case 22 :
                return Types.DATE;
            case 15 : {
                String columnType = formField.getColumnDataType();
                // The column type decides here: DATE or DATETIME give Types.DATE, BIGINT, DOUBLE
                // and BOOLEAN give their own codes, and anything else gives CHAR. Because equals
                // is called on the literals, a null column type does not throw and also ends as
                // CHAR.
                if (!"DATE".equals(columnType) && !"DATETIME".equals(columnType)) {
                    if ("BIGINT".equals(columnType)) {
                        return Types.BIGINT;
                    }
                    if ("DOUBLE".equals(columnType)) {
                        return Types.DOUBLE;
                    }
                    if ("BOOLEAN".equals(columnType)) {
                        return Types.BOOLEAN;
                    }
                    return Types.CHAR;
                }
                return Types.DATE;
            }
            case 26 :
                return Types.BIGINT;
            default :
                // Any component type not listed above is treated as character data.
                return Types.CHAR;
        }
    }

	@Override
	public int getServiceId() {		
		return 1;
	}
	

}
