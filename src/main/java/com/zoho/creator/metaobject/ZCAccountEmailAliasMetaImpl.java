/*
 * Loads every Form_Alias_Email row, with no filter, once per instance into an unmodifiable map
 * from alias address to its form id, status and authorized-users setting. getEmailAliasInfo
 * answers from that map. The field initializer runs the query as part of construction, so SQL
 * failures surface from getInstance as a RuntimeException.
 */
package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.emailalias.EmailAliasInfo;
import com.zoho.creator.metaobject.emailalias.ZCAccountEmailAliasMeta;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ZCAccountEmailAliasMetaImpl implements ZCAccountEmailAliasMeta {

  /**
   * Initialized before the empty constructor body runs; wrapping it unmodifiable keeps the loaded
   * snapshot fixed for the instance's lifetime.
   */
  private final Map<String, EmailAliasInfo> emailAliasInfoMap =
      Collections.unmodifiableMap(fetchEmailAliasMap());

  private ZCAccountEmailAliasMetaImpl() {}

  static ZCAccountEmailAliasMeta getInstance() {
    return new ZCAccountEmailAliasMetaImpl();
  }

  private Map<String, EmailAliasInfo> fetchEmailAliasMap() {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));
    selectQuery.addSelectColumn(new Column("Form_Alias_Email", "ALIAS_EMAIL_ADDRESS"));
    selectQuery.addSelectColumn(new Column("Form_Alias_Email", "FORM_ID"));
    selectQuery.addSelectColumn(new Column("Form_Alias_Email", "STATUS"));
    selectQuery.addSelectColumn(new Column("Form_Alias_Email", "AUTHORIZED_USERS"));
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      // Checking for a first row before the do-while avoids allocating a HashMap when the table is
      // empty, in which case the shared empty map is returned.
      if (zcDataSet.next()) {
        Map<String, EmailAliasInfo> emailAliasInfoMap = new HashMap<>();
        do {
          // Values are read by 1-based position in select order: 1 alias address, 2 form id, 3
          // status, 4 authorized users, so reordering the select columns would misassign them.
          int columnIndex = 1;
          String emailAlias = (String) zcDataSet.getValue(columnIndex++);
          Long formId = (Long) zcDataSet.getValue(columnIndex++);
          EmailAliasInfo.Status status =
              EmailAliasInfo.Status.fromIntValue((Integer) zcDataSet.getValue(columnIndex++));
          EmailAliasInfo.AuthorizedUsers authorizedUsers =
              EmailAliasInfo.AuthorizedUsers.fromIntValue((Integer) zcDataSet.getValue(columnIndex++));
          EmailAliasInfo emailAliasInfo = new EmailAliasInfo(formId, status, authorizedUsers);
          // If an alias appears in more than one row, the last row read replaces earlier ones.
          emailAliasInfoMap.put(emailAlias, emailAliasInfo);
        } while (zcDataSet.next());
        return emailAliasInfoMap;
      }
      return Collections.emptyMap();
    } catch (ZCLSQLException zclsqlException) {
      throw new RuntimeException(zclsqlException);
    }
  }

  @Override
  public EmailAliasInfo getEmailAliasInfo(String email) {
    // Exact String-key lookup, case-sensitive, returning null for an unknown address.
    return emailAliasInfoMap.get(email);
  }
}
