/*
 * Loads a form's custom messages once, at construction, into an EntityDataSet and answers lookups
 * from that cache. Lookups cover messages by id or link name, the message applied to all reports,
 * the mappings from messages to reports, and which message and locale pairs have content. Message
 * text is not cached: getMessageContent checks the cache for a matching content row and only then
 * reads the text from the database. The single-value getters return null when nothing matches.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Custom_Message_Content;
import com.zoho.creator.entitymodel.appcreator.Custom_Messages;
import com.zoho.creator.entitymodel.appcreator.Message_Report_Mapping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormCustomMessageMetaImpl
  implements FormCustomMessageMeta
{
  private EntityDataSet eds;
  
  FormCustomMessageMetaImpl(Long formId)
    throws EntityConstructionException
  {
    // All cache loading happens here, so a query failure surfaces as EntityConstructionException
    // from the constructor. Every lookup except getMessageContent then reads only the cached rows.
    this.eds = fetchAllQueries(formId);
  }
  
  private EntityDataSet fetchAllQueries(Long formId)
    throws EntityConstructionException
  {
    EntityDataSet eds = new EntityDataSet();
    List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
    selectQuery.addSelectColumn(new Column("Custom_Messages", "*"));
    // Only the key columns of Custom_Message_Content are loaded, which is enough for
    // hasMessageContent to test a message and locale pair without pulling the message text.
    selectQuery.addSelectColumn(new Column("Custom_Message_Content", "MESSAGE_ID"));
    selectQuery.addSelectColumn(new Column("Custom_Message_Content", "LOCALE"));
    selectQuery.addJoin(Custom_Message_Content.getMessageIdJoin(1));
    selectQuery.setCriteria(CDACriteria.get(new Column("Custom_Messages", "FORM_ID"), formId, 0));
    selectQueryList.add(selectQuery);
    // The second query starts from Custom_Messages again so that the same FORM_ID criterion limits
    // the report mappings to this form's messages.
    selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
    selectQuery.addSelectColumn(new Column("Message_Report_Mapping", "*"));
    selectQuery.addJoin(Message_Report_Mapping.getMessageIdJoin(1));
    selectQuery.setCriteria(CDACriteria.get(new Column("Custom_Messages", "FORM_ID"), formId, 0));
    selectQueryList.add(selectQuery);
    // Both queries fill the one data set, so messages, content keys and report mappings can be
    // looked up side by side.
    eds.fill(selectQueryList);
    return eds;
  }
  
  public Iterator<Custom_Messages> getAllCustomMessages()
  {
    return this.eds.getEntities("Custom_Messages");
  }
  
  public Custom_Messages getCustomMessage(Long messageId)
  {
    // The predicate is evaluated twice, once to test and once to fetch.
    if (this.eds.getEntities(Custom_Messages.messageIdEqual(messageId)).hasNext()) {
      return (Custom_Messages)this.eds.getEntities(Custom_Messages.messageIdEqual(messageId)).next();
    }
    return null;
  }
  
  public Custom_Messages getCustomMessage(String messageLinkName)
  {
    if (this.eds.getEntities(Custom_Messages.linkNameEqual(messageLinkName)).hasNext()) {
      return (Custom_Messages)this.eds.getEntities(Custom_Messages.linkNameEqual(messageLinkName)).next();
    }
    return null;
  }
  
  public boolean hasCommonMessage()
  {
    return this.eds.getEntities(Custom_Messages.applyToAllReportsEqual(Boolean.valueOf(true))).hasNext();
  }
  
  public Long getCommonMessageId()
  {
    if (hasCommonMessage()) {
      // MESSAGE_ID is read through the generic Entity accessor. If several messages apply to all
      // reports, the first one found is used.
      return (Long)((Entity)this.eds.getEntities(Custom_Messages.applyToAllReportsEqual(Boolean.valueOf(true))).next()).get("MESSAGE_ID");
    }
    return null;
  }
  
  public Iterator<Message_Report_Mapping> getMessageReportMappings(Long messageId)
  {
    return this.eds.getEntities(Message_Report_Mapping.messageIdEqual(messageId));
  }
  
  public boolean hasUniqueMessageForReport(Long reportId)
  {
    return this.eds.getEntities(Message_Report_Mapping.reportIdEqual(reportId)).hasNext();
  }
  
  public Long getUniqueMessageForReport(Long reportId)
  {
    if (hasUniqueMessageForReport(reportId)) {
      // Same first-match rule as for the common message: if a report is mapped more than once, the
      // first mapping's MESSAGE_ID is returned.
      return (Long)((Entity)this.eds.getEntities(Message_Report_Mapping.reportIdEqual(reportId)).next()).get("MESSAGE_ID");
    }
    return null;
  }
  
  public boolean hasMessageContent(Long messageId, String locale)
  {
    BeanPredicate[] predicates = { Custom_Message_Content.messageIdEqual(messageId), Custom_Message_Content.localeEqual(locale) };
    // Both predicates must hold, so a content row for the same message in another locale does not
    // count.
    return this.eds.getEntity(BeanPredicate.allPredicate(predicates)) != null;
  }
  
  public String getMessageContent(Long messageId, String locale)
    throws Exception
  {
    // The cached key check avoids a database query when the pair has no content row.
    if (hasMessageContent(messageId, locale))
    {
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Custom_Message_Content"));
      selectQuery.addSelectColumn(new Column("Custom_Message_Content", "MESSAGE_CONTENT"));
      Criteria criteria = CDACriteria.get(new Column("Custom_Message_Content", "MESSAGE_ID"), messageId, 0);
      
      criteria = criteria.and(CDACriteria.get(new Column("Custom_Message_Content", "LOCALE"), locale, 0));
      
      selectQuery.setCriteria(criteria);
      ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery);
      Throwable primaryException = null;
      try
      {
        // Only the first matching row is read. With no row, the method falls through and returns
        // null once the data set is closed.
        if (dataSet.next()) {
          return (String)dataSet.getValue("MESSAGE_CONTENT");
        }
      }
      catch (Throwable caughtException)
      {
        // Kept so that the finally block can attach a close failure to it, rather than letting the
        // close error replace it.
        primaryException = caughtException;throw caughtException;
      }
      finally
      {
        // close the data set; a failure on close is kept as suppressed when another error is pending
        if (dataSet != null) {
          if (primaryException != null) {
            try
            {
              dataSet.close();
            }
            catch (Throwable closeException)
            {
              primaryException.addSuppressed(closeException);
            }
          } else {
            dataSet.close();
          }
        }
      }
    }
    return null;
  }
}
