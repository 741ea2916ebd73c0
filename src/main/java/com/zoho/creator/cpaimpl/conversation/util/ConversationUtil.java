/*
 * Shared conversation helpers: the mention pattern used to validate comment text, and a lookup of
 * the form behind a record key.
 */
package com.zoho.creator.cpaimpl.conversation.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.regex.Pattern;

public class ConversationUtil {

	/**
	 * Captures the text between "@{" and "}" without the braces, so "hi @{42}" yields "42" and
	 * "@{}" yields an empty match.
	 */
	public static final Pattern COMMENT_MENTION_PATTERN = Pattern.compile("(?<=@\\{)([^\\}]*)(?=\\})");

	/**
	 * Looks up the form by the key's form id only; the record link id is not used.
	 */
	public static ZCForm getZCFormForRecordPostKey(RecordPostKey recordPostKey) throws DataAccessException, MissingMetaObjectException {
		return MetaManagerBeanImpl.getInstance().getForm(recordPostKey.getFormId());
	}
}
