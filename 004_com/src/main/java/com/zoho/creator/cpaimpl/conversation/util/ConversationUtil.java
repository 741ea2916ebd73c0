/*
 * Holds shared conversation helpers: a regex for mentions written as @{...} and a lookup from a
 * record post key to its form.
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
     * The lookbehind and lookahead leave the braces out of the match, so "hi @{42}" yields "42"
     * and "@{}" yields an empty match.
     */
    public static final Pattern COMMENT_MENTION_PATTERN = Pattern.compile("(?<=@\\{)([^\\}]*)(?=\\})");


    public static ZCForm getZCFormForRecordPostKey(RecordPostKey recordPostKey) throws DataAccessException, MissingMetaObjectException {
        return (ZCForm) MetaManagerBeanImpl.getInstance().getForm(recordPostKey.getFormId());
    }
    
}
