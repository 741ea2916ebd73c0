/*
 * Declares lookups of form email aliases by address or alias ID, a filtered page of previews,
 * total and enabled counts, and an alias's form ID.
 */
package com.zoho.creator.emaildata.metaobject;

import java.util.Iterator;

import org.json.JSONObject;

public interface AccountEmailAliasMeta {
    EmailAlias getAliasEmail(String aliasEmailAddress);

    Iterator<EmailAliasPreview> getAliasEmails(JSONObject filterDetails);

    EmailAlias getAliasEmail(Long aliasId);

    Integer getAliasEmailCount();

    Integer getEnabledAliasEmailCount();

    Long getFormIdFromAliasId(Long aliasId);
}
