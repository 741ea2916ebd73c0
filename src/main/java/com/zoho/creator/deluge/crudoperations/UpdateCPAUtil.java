/*
 * Produces the "modified" system column values (user, optional IP address and time rounded to the
 * second) for a form record and writes them into a DelugeEntity. fillSystemFields is the entry
 * point: it reads the added-user value if that column was filled and builds the map with
 * getDefaultColumnsinCPA. Each value whose system component is encrypted is replaced through
 * getHandledSystemValue, and every entry is then set on the entity by component id.
 */
package com.zoho.creator.deluge.crudoperations;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateCPAUtil {

   public static Map getDefaultColumnsinCPA(NView refNView, Long userID, DelugeImpl external)
        throws DataAccessException
    {
    	// round the current time to the nearest second
		Timestamp addedTime = new Timestamp(System.currentTimeMillis());
		// Rounds to the nearest second. For example, 12:00:05.6 becomes 12:00:06.000 and
		// 12:00:05.4 becomes 12:00:05.000.
		if (addedTime.getNanos() >= 500000000) {
			addedTime.setSeconds(addedTime.getSeconds() + 1);
		}
		addedTime.setNanos(0);
        boolean isNewForm = FormUtil.isNewForm(refNView.getFormID());
        Map<String,Object> defaultColumnsMap = new HashMap<String,Object>();

        // A null user id falls back to the id looked up from the current login name.
        userID = (userID == null) ? external.getUserId(external.getSystemProperties().getLoginName()) : userID;

        // A user id equal to INVALID_USER_NAME is replaced with the public user id.
        if(userID.equals(OperatorConstants.INVALID_USER_NAME))
        {
            userID = external.getPublicUserId();
        }
        String addedUser = AppCreatorAuthUtil.getUserName(userID);
        // Migrated forms store the user id under the label key and the user name under the column
        // key. New forms store only the id, and all other forms store only the name.
        if (FormUtil.isMigratedForm(refNView.getFormID())) {
            defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, userID);
            defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
        }
        else if(isNewForm)
        {
            defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, userID);
        }
        else
        {
            defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, addedUser);
        }
        // The IP address is added only when the form has that component, so the loop in
        // fillSystemFields never looks up a missing label for it.
        if(refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
        {
            defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS, external.getSystemProperties().getIPAddress());
        }
        defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDTIME, addedTime);
        return defaultColumnsMap;
    }

    public static void fillSystemFields(NView refNView, DelugeEntity freshEntity, List<Long> filledColumns, DelugeImpl external) throws Exception {

	refNView.loadNViewCompDetails();

	Long addCol = refNView.getNViewCompDetail(DataModelConstants.LABEL_ADDEDUSER).getComponentID();
	Object addedUser = null;
	// The added user is read only when the caller filled that column. A String name is turned into
	// a user id, so the cast below receives a Long or null.
	if(filledColumns.contains(addCol)) {
		addedUser = freshEntity.getValue(addCol);
		if(addedUser instanceof String) {
			addedUser = AppCreatorAuthUtil.getUserIdForUserName((String) freshEntity.getValue(addCol));
		}
	}


	Map<String, Object> defaultCols = getDefaultColumnsinCPA(refNView, (Long)addedUser, external);

	for (Object nviewComp : refNView.getSystemComponents(false)) {

	    DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean)nviewComp;

	    // Only system components whose label is already a key have their value replaced. Other
	    // system components are left out of the map.
	    if(nviewComponent != null && defaultCols.containsKey(nviewComponent.getLabelName()))
	    {
		Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getLabelName()));
		defaultCols.put(nviewComponent.getLabelName(), handledValue);
	    }

	}
	Iterator iter = defaultCols.keySet().iterator();
	while(iter.hasNext()) {
	    String labelName = (String) iter.next();
	    // Each key, including the column key used for migrated forms, is resolved to a component
	    // id through the same form.
	    Long colId = refNView.getNViewCompDetail(labelName).getComponentID();
	    Object value = defaultCols.get(labelName);
	    freshEntity.setValue(colId, value);
	}
    }

    public static Object getHandledSystemValue(NViewComponent nviewComp, Object value) throws DataAccessException, MissingMetaObjectException, EARException {
	// A null value is returned unchanged, with no encryption. A non-null value is encrypted with
	// the form field's metadata only when the component is marked encrypted.
	if(value == null) {
	    return value;
	}
	if(nviewComp != null)
	{
	    if(nviewComp.getIsEncrypted())
	    {
		ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
		return EARUtil.encrypt(formField, value);
	    }
	}

	return value;

    }

}
