/*
 * Resolves an email alias string to its EmailAliasInfo.
 */
package com.zoho.creator.metaobject.emailalias;

public interface ZCAccountEmailAliasMeta {
    
    public EmailAliasInfo getEmailAliasInfo(String emailAlias);   
}
