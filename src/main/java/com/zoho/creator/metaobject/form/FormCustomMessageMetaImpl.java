/*
 * Loads a form's custom messages into an EntityDataSet at construction: the messages themselves,
 * the MESSAGE_ID and LOCALE of each content row, and the message-to-report mappings. Lookups by
 * message id, link name, report id or the apply-to-all flag are answered from that set.
 * getMessageContent is the one method that goes back to the database, fetching MESSAGE_CONTENT
 * text for a message and locale only after hasMessageContent finds a matching content row in
 * memory. A form-wide message is one flagged apply-to-all-reports, and a report-specific message
 * is found through Message_Report_Mapping.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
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

public class FormCustomMessageMetaImpl implements FormCustomMessageMeta {
	private EntityDataSet eds;

	FormCustomMessageMetaImpl(Long formId) throws EntityConstructionException {
		eds = fetchAllQueries(formId);
	}

	@SuppressWarnings("unchecked")
	private EntityDataSet fetchAllQueries(Long formId) throws EntityConstructionException {
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();

		SelectQuery selectQuery = null;

		selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column("Custom_Messages", "*"));
		// Only the key columns of Custom_Message_Content are selected, which keeps the message
		// text out of the cached set; getMessageContent reads it on demand.
		selectQuery.addSelectColumn(new Column("Custom_Message_Content", "MESSAGE_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Message_Content", "LOCALE"));
		selectQuery.addJoin(Custom_Message_Content.getMessageIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Messages", "FORM_ID"), formId, 0));
		selectQueryList.add(selectQuery);

		// Starts from Custom_Messages but selects only mapping columns; the join is there so
		// mappings can be filtered by the message's FORM_ID.
		selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column("Message_Report_Mapping", "*"));
		selectQuery.addJoin(Message_Report_Mapping.getMessageIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Messages", "FORM_ID"), formId, 0));
		selectQueryList.add(selectQuery);

		eds.fill(selectQueryList);
		return eds;
	}

	public Iterator<Custom_Messages> getAllCustomMessages() {
		return eds.getEntities("Custom_Messages");
	}

	public Custom_Messages getCustomMessage(Long messageId) {
		// The predicate scan runs twice, once to test and once to take the first match, and null
		// is returned when no message has this id.
		if(eds.getEntities(Custom_Messages.messageIdEqual(messageId)).hasNext())
		{
		return (Custom_Messages) eds.getEntities(Custom_Messages.messageIdEqual(messageId)).next();
		}
		return null;
	}

	public Custom_Messages getCustomMessage(String messageLinkName) {
		// If several messages share a link name, only the first in the set's order is returned.
		if (eds.getEntities(Custom_Messages.linkNameEqual(messageLinkName)).hasNext()) {
			return (Custom_Messages) eds.getEntities(Custom_Messages.linkNameEqual(messageLinkName)).next();
		}
		return null;
	}

	public boolean hasCommonMessage() {
		return eds.getEntities(Custom_Messages.applyToAllReportsEqual(true)).hasNext();
	}

	public Long getCommonMessageId() {
		if (hasCommonMessage()) {
			// Returns MESSAGE_ID of the first message flagged apply-to-all; null when
			// hasCommonMessage finds none.
			return (Long) ((Entity) eds.getEntities(Custom_Messages.applyToAllReportsEqual(true)).next()).get("MESSAGE_ID");
		}
		return null;
	}

	public Iterator<Message_Report_Mapping> getMessageReportMappings(Long messageId) {
		return eds.getEntities(Message_Report_Mapping.messageIdEqual(messageId));
	}

	public boolean hasUniqueMessageForReport(Long reportId) {
		return eds.getEntities(Message_Report_Mapping.reportIdEqual(reportId)).hasNext();
	}

	public Long getUniqueMessageForReport(Long reportId) {
		if (hasUniqueMessageForReport(reportId)) {
			// If a report is mapped to more than one message, only the first mapping's MESSAGE_ID
			// is returned; an unmapped report gives null.
			return (Long) ((Entity) eds.getEntities(Message_Report_Mapping.reportIdEqual(reportId)).next()).get("MESSAGE_ID");
		}
		return null;
	}

	public boolean hasMessageContent(Long messageId, String locale) {
		BeanPredicate[] predicates = new BeanPredicate[] { Custom_Message_Content.messageIdEqual(messageId),
				Custom_Message_Content.localeEqual(locale) };
		// allPredicate requires both the message id and the locale to match, so content in another
		// locale does not count.
		if (eds.getEntity(BeanPredicate.allPredicate(predicates)) != null) {
			return true;
		}
		return false;
	}

	public String getMessageContent(Long messageId, String locale) throws Exception {
		// The cached check skips the database round trip when no content row exists for this
		// message and locale.
		if (hasMessageContent(messageId, locale)) {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Custom_Message_Content"));
			selectQuery.addSelectColumn(new Column("Custom_Message_Content", "MESSAGE_CONTENT"));

			Criteria criteria = ZCCriteria.get(new Column("Custom_Message_Content", "MESSAGE_ID"), messageId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Message_Content", "LOCALE"), locale, 0));

			selectQuery.setCriteria(criteria);

			// Try-with-resources closes the data set. Only the first row is read, and if the row
			// is gone from the database since construction, control falls through to return null.
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);){
				
				if(dataSet.next())
				{
				String messageContentString = (String) dataSet.getValue("MESSAGE_CONTENT");
				return messageContentString;
				}
			}
		}
		return null;
	}
}
