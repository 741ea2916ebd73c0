/*
 * Turns a form field's stored value into search text. Fields of component type 30 resolve a stored
 * user id to a user name. Other fields go through the parent transformation, and type 24 content
 * then has its markup tags replaced by spaces.
 */
package com.zoho.creator.live.transformers;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Transformer;

public class SearchContentDataTransformer extends FormFieldDataTransformer {
	private static final Logger LOGGER = Logger.getLogger(SearchContentDataTransformer.class.getName());

	public SearchContentDataTransformer(ZCFormField zcFormField, DataTransformerSetting setting) {
		super(zcFormField, setting);
	}

	@Override
	public Object transform(Object value) {
		// A Row is first reduced to this field's column, and a null id yields an empty string. Any
		// failure is logged and rethrown unchecked.
		if (this.zcFormField.getComponentType().getIntValue() == 30) {
			try {
				if (value instanceof Row) {
					value = ((Row)value).get(this.zcFormField.getColumnName());
				}
				return value != null ? ZCAccountUsers.getInstance().getUserName((Long)value) : "";
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "EXCEPTION", e);
				throw new RuntimeException(e);
			}
		}

		String returnValue = (String) super.transform(value);
		if (this.zcFormField.getFormComponentEntity().getComponentType().intValue() == 24) { //No I18N
			//Replace the html tags of the content with spaces
			returnValue = returnValue != null ? returnValue.replaceAll("</?[a-zA-Z0-9]+(\\s[^>]*)?/?>", " ") : ""; //No I18N
		}
		return returnValue;
	}

	@Override
	protected Transformer getDataTransformer(ZCFormField formField, DataTransformerSetting setting) {
		// Gives the parent the field's own search-content transformer.
		return formField.getSearchContentDataTransformer(setting);
	}

	private ZCAccount zcAccount = null;
	/**
	 * Fetches the account on first use and caches it for this instance's later calls.
	 */
	private ZCAccount getZCAccountObj() throws DataAccessException ,MissingMetaObjectException ,Exception {
		if(this.zcAccount == null) {
			this.zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
		}
		return this.zcAccount;
	}
}
