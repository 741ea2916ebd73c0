package com.zoho.creator.metaobject.cxproperties;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the {@link ZCAccountCxPropertiesApi} interface for
 * managing account-level CX properties in Creator. Handles upserting
 * and retrieving property values for the current account.
 */
public class ZCAccountCxPropertiesApiImpl implements ZCAccountCxPropertiesApi {

	private static final Logger LOGGER = Logger.getLogger(ZCAccountCxPropertiesApiImpl.class.getName());

	/**
	 * Upserts (insert or update) a property value for the current Creator
	 * account.
	 *
	 * @param property The property to upsert.
	 * @param value    The value to set for the property.
	 * @throws MetaException If an error occurs during the operation.
	 */
	@Override
	public void upsert(Property property, Object value) throws MetaException {
	    try {
	    	long currentUserId = MetaDataProvider.getInstance().getLoginUserId();
	        
	    	// Validation runs before any read or write, so a bad value never reaches the table.
	    	validate(property, value, currentUserId);

	        // A null existing value is taken to mean no row yet, which selects insert. Any other
	        // value selects update.
	        Object existingValue = getValue(property);
	        if (existingValue == null) {
	            // Values are stored as text via toString, e.g. Boolean true becomes "true".
	            // parseFromString turns that text back into a value.
	            insert(property, value.toString(), currentUserId);
	        } else {
	            update(property, value.toString(), currentUserId);
	        }
	    } catch (Exception exception) {
	    	LOGGER.log(Level.SEVERE, "Error while upserting account cx property: ", exception);
	        throw new MetaException(exception);
	    }
	}

	/**
	 * Retrieves the value of a property for the current Creator account.
	 *
	 * @param property The property to retrieve.
	 * @return The value of the property, or {@code null} if not set.
	 * @throws MetaException If an error occurs during the operation.
	 */
	@Override
	public Object getValue(Property property) throws MetaException {
	    try {
	        // A null property is wrapped into MetaException like any other failure.
	        Preconditions.checkNotNull(property, "Property cannot be null");
	        
	        return MetaDataProvider.getInstance().getAccountMeta().getAccountCxPropertyValue(property);

	    } catch (Exception exception) {
	    	LOGGER.log(Level.SEVERE, "Error while fetching account cx property value", exception);
	        throw new MetaException(exception);
	    }
	}
	
    private void insert(Property property, String value, long addedUserId) throws Exception {
        Row row = new Row("ZC_Account_CX_Properties");
        row.set("ZC_ACCOUNT_ID", getZcAccountId());
        row.set("PROPERTY_KEY", property.getPropertyKey());
        row.set("PROPERTY_VALUE", value);
        row.set("CREATED_BY", addedUserId);
        row.set("MODIFIED_BY", addedUserId);
        // A single timestamp is used for both columns so a new row shows created and modified as
        // equal.
        long currentTimeMillis = System.currentTimeMillis();
        row.set("CREATED_DATETIME", currentTimeMillis);
        row.set("MODIFIED_DATETIME", currentTimeMillis);

        DataObject dataObject = new WritableDataObject();
        dataObject.addRow(row);
        MetaDataProvider.getInstance().getPersistence().add(dataObject);
    }

    private void update(Property property, String value, long modifiedUserId) throws Exception  {
    	UpdateQuery updateQuery = new UpdateQueryImpl("ZC_Account_CX_Properties");
        // The criteria limit the update to this account's row for this property key.
        updateQuery.setCriteria(ZCCriteria.get(new Column("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID"), getZcAccountId(), 0)
                .and(ZCCriteria.get(new Column("ZC_Account_CX_Properties", "PROPERTY_KEY"), property.getPropertyKey(), 0)));
        updateQuery.setUpdateColumn("PROPERTY_VALUE", value);
        updateQuery.setUpdateColumn("MODIFIED_BY", modifiedUserId);
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());

        MetaDataProvider.getInstance().getPersistence().update(updateQuery);
    }

    private void validate(Property property, Object value, Long currentUserId) throws Exception {
        // Checked before validateValue, which would otherwise dereference a null property.
        Preconditions.checkNotNull(property, "Property cannot be null");
        property.validateValue(value);
        Preconditions.checkNotNull(currentUserId, "Current User ID cannot be null");
    }

    private Long getZcAccountId() throws MetaException {
        return MetaDataProvider.getInstance().getAccountMeta().getZCAccountEntity().getZcAccountId();
    }
}
