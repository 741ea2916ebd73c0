/*
 * Produces display text for one form field in search layouts. For component types 30, 21 and 20,
 * the value (taken from the field's column when a Row is given) is handled here. Type 30 gives a
 * user name, and types 21 and 20 are encoded by ViewUtil's URL and image encoders, with blank
 * input giving "". Every other type goes through the superclass transform. Type 24 is then
 * returned as it is, while the rest are HTML-encoded.
 */
package com.zoho.creator.live.transformers;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;

public class SearchLayoutDataTransformer extends FormFieldDataTransformer {
	private static final Logger LOGGER = Logger.getLogger(SearchContentDataTransformer.class.getName());

	public SearchLayoutDataTransformer(ZCFormField zcFormField, DataTransformerSetting setting) {
		super(zcFormField, setting);
	}

  //Component types transformed here instead of by the field's data transformer
	private static final Set<Integer> LOCALLY_HANDLED_TYPES = Collections.unmodifiableSet(new HashSet<Integer>() {{
		add(30);
		add(21);
		add(20);
	}});

	private static final Set<Integer> HTML_CONTENT_TYPES = Collections.unmodifiableSet(new HashSet<Integer>() {{
		add(24);
	}});

	@Override
	public Object transform(Object value) {
		if (LOCALLY_HANDLED_TYPES.contains(this.zcFormField.getComponentType().getIntValue())) {
			//locally handled
			try {
				if (value instanceof Row) {
					value = ((Row)value).get(this.zcFormField.getColumnName());
				}
				switch(this.zcFormField.getComponentType().getIntValue()) {
					case 30:
						// The value must be a Long; any other type throws ClassCastException,
						// which the catch below wraps.
						return value != null ? ZCAccountUsers.getInstance().getUserName((Long)value) : "";
					case 21:
						// isNotBlank is false for null, empty and whitespace-only strings, so
						// those give "" without calling the encoder.
						return StringUtils.isNotBlank((String)value) ? ViewUtil.encodeUrlField((String)value) : "";
					case 20:
						return StringUtils.isNotBlank((String)value) ? ViewUtil.encodeImgString((String)value) : "";
					default:
						return ""; //control should not reach here
				}
			}
			catch(Exception e) {
				// Every failure, casts included, is logged and rethrown as a RuntimeException that
				// wraps the cause.
				LOGGER.log(Level.SEVERE, "EXCEPTION", e);
				throw new RuntimeException(e);
			}
		}

		String returnValue = (String) super.transform(value);
		if (HTML_CONTENT_TYPES.contains(this.zcFormField.getComponentType().getIntValue())) { //No I18N
			//HTML content is returned without encoding
			return returnValue; //No I18N
		}
		else {
			// Escaping markup makes values display as text. A null result stays null rather than
			// becoming "".
			return returnValue != null ? IAMEncoder.encodeHTML(returnValue) : null;
		}
	}

	@Override
	protected Transformer getDataTransformer(ZCFormField formField, DataTransformerSetting setting) {
		return formField.getSearchLayoutDataTransformer(setting);
	}

	private ZCAccount zcAccount = null;
	/**
	 * Loads the account on the first call and caches it on this instance.
	 */
	private ZCAccount getZCAccountObj() throws DataAccessException ,MissingMetaObjectException ,Exception {
		if(this.zcAccount == null) {
			this.zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
		}
		return this.zcAccount;
	}
}
