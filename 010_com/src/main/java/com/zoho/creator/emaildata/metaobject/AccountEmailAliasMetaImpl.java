/*
 * Answers the alias lookups by querying the Form_Alias_Email table through CreatorDataAccess.
 * Lookups by address are served from an in-memory map that each instance loads once, on first use,
 * under double-checked locking; nothing in this class reloads it afterwards. The other methods
 * query the database on every call. A data-access exception in any query is logged and rethrown
 * wrapped in a RuntimeException, so callers see only unchecked failures.
 */
package com.zoho.creator.emaildata.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Alias_Email;
import com.zoho.creator.entitymodel.appcreator.Page_Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AccountEmailAliasMetaImpl implements AccountEmailAliasMeta {

	private static final Logger LOGGER = Logger.getLogger(AccountEmailAliasMetaImpl.class.getName());

	/**
	 * Builds a new instance on every call, so each caller gets its own lazily loaded map rather
	 * than a shared one.
	 */
	public static AccountEmailAliasMeta getInstance() {
		return new AccountEmailAliasMetaImpl();
	}

	/**
	 * Volatile so that a thread that sees a non-null value also sees the fully built map. Once set
	 * it is unmodifiable and keyed by the stored alias address.
	 */
	private volatile Map<String,EmailAlias> emailAliasMap;
	
	private AccountEmailAliasMetaImpl(){
		super();
	}

	/**
	 * Returns null for an address with no row. Matching is the exact HashMap string match on the
	 * stored address.
	 */
	public EmailAlias getAliasEmail(String emailAddress){
		Preconditions.checkNotNull(emailAddress, "Email Address cannot be null");
		if(emailAliasMap == null){
			synchronized (this) {
				// The second check inside the lock stops two threads that both saw null from
				// loading the table twice.
				if(emailAliasMap == null){
					emailAliasMap = Collections.unmodifiableMap(fetchEmailAliasMap());
				}
			}
		}
		return emailAliasMap.get(emailAddress);
	}

	/**
	 * Requires integer "page" (1-based) and "per_page" keys; a missing key makes getInt throw. The
	 * optional "q" key narrows rows by address or form display name. For example, page 3 with
	 * per_page 20 gives startRange 40, so the range starts at row 41 and holds up to 20 rows,
	 * ordered by address ascending.
	 */
	public Iterator<EmailAliasPreview> getAliasEmails(JSONObject filterJson){
		int pageCnt = filterJson.getInt("page");
		int perPageCnt = filterJson.getInt("per_page");
		int startRange = ((pageCnt - 1)*perPageCnt);
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));
		// These joins supply the Page_Component and WebApplication columns selected below.
		selectQuery.addJoin(Form_Alias_Email.getReversedFormIdJoin(2));
		selectQuery.addJoin(Form.getReversedFormIdJoin(2));
		selectQuery.addJoin(Page_Component.getReversedApplicationIdJoin(2));
		selectQuery.addSelectColumn(new Column("Form_Alias_Email", "ALIAS_EMAIL_ID"));
		Column aliasEmailAddressColumn = new Column("Form_Alias_Email", "ALIAS_EMAIL_ADDRESS");
		selectQuery.addSelectColumn(aliasEmailAddressColumn);
		selectQuery.addSelectColumn(new Column("Form_Alias_Email", "STATUS"));
		Column formNameColumn = new Column("Page_Component", "DISPLAY_NAME");
		selectQuery.addSelectColumn(formNameColumn);
		selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		selectQuery.addSortColumn(new SortColumn(aliasEmailAddressColumn, true));
		// Range start is 1-based
		selectQuery.setRange(new Range((startRange + 1), perPageCnt));
		if(filterJson.has("q")){
			String searchKey = filterJson.getString("q");
			Criteria criteria = ZCCriteria.get(aliasEmailAddressColumn, searchKey, 12);
			// The same match is applied to address and form display name and the two are ORed, so
			// a row matching either one passes.
			criteria = criteria.or(ZCCriteria.get(formNameColumn, searchKey, 12));
			selectQuery.setCriteria(criteria);
		}
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			// An empty page returns an empty iterator rather than null.
			if(zcDataSet.next()){
				List<EmailAliasPreview> emailAliasList = new ArrayList<EmailAliasPreview>();
				do{
					// getValue is 1-based and follows the addSelectColumn order: id, address,
					// status, display name, page component id, application name.
					Long aliasId = (Long) zcDataSet.getValue(1);
					String emailAddress = (String) zcDataSet.getValue(2);
					// An unlisted status code makes fromIntValue throw IllegalArgumentException,
					// which aborts the whole page.
					Status status = Status.fromIntValue((int)zcDataSet.getValue(3));
					String formDisplayName = (String) zcDataSet.getValue(4);
					Long formId = (Long) zcDataSet.getValue(5);
					String appDisplayName = (String) zcDataSet.getValue(6);
					EmailAliasPreview emailAliasPreview = new EmailAliasPreview(aliasId, emailAddress, status, appDisplayName, formDisplayName, formId);
					emailAliasList.add(emailAliasPreview);
				}while(zcDataSet.next());
				return emailAliasList.iterator();
			}
		}catch(ZCLSQLException zclsqlException){
			LOGGER.log(Level.SEVERE, "Exception while fetching all form email aliases", zclsqlException);
			throw new RuntimeException(zclsqlException);
		}
		return Collections.emptyIterator();
	}

	@Override
	public EmailAlias getAliasEmail(Long aliasId) {
		Preconditions.checkNotNull(aliasId, "Alias Id cannot be null");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));
		selectQuery.addSelectColumn(new Column("Form_Alias_Email", "ALIAS_EMAIL_ADDRESS"));
		selectQuery.addSelectColumn(new Column("Form_Alias_Email", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Form_Alias_Email", "AUTHORIZED_USERS"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Alias_Email", "ALIAS_EMAIL_ID"), aliasId, 0));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			if (zcDataSet.next()) {
				String emailAddress = (String) zcDataSet.getValue(1);
				Long formId = (Long) zcDataSet.getValue(2);
				AuthorizedUsers authorizedUsers = AuthorizedUsers.fromIntValue((int)zcDataSet.getValue(3));
				return new EmailAlias(emailAddress, formId, authorizedUsers);
			}
		}catch(ZCLSQLException e){
			LOGGER.log(Level.SEVERE, "Exception while fetching form email alias with alias Id ::"+aliasId, e);
			throw new RuntimeException(e);
		}
		return null;
	}

	@Override
	public Integer getAliasEmailCount(){
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));
		selectQuery.addSelectColumn(new Column("Form_Alias_Email", "ALIAS_EMAIL_ID").count());
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			if(dataSet.next()) {
				return (Integer) dataSet.getValue(1);
			}
		}catch(ZCLSQLException e){
			LOGGER.log(Level.SEVERE, "Exception while fetching form email alias count.", e);
			throw new RuntimeException(e);
		}
		return null;
	}

	@Override
	public Integer getEnabledAliasEmailCount() {
		SelectQuery countQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));
		Column column = Column.getColumn(null, "*").count();
		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Alias_Email", "STATUS"), Status.ENABLED.getIntValue(), 0);
		countQuery.addSelectColumn(column);
		countQuery.setCriteria(criteria);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)){
			if (dataSet.next()) {
				Integer output = (Integer) dataSet.getValue(1);
				return output;
			}
		}catch(ZCLSQLException zclsqlException){
			LOGGER.log(Level.SEVERE, "Exception while fetching form email aliases map.", zclsqlException);
			throw new RuntimeException(zclsqlException);
		}
		return null;
	}

	/**
	 * Loads every alias row into a map keyed by address, for getAliasEmail(String). The values are
	 * built without an address, since the key already holds it. If two rows share an address, the
	 * later row replaces the earlier one.
	 */
	private Map<String, EmailAlias> fetchEmailAliasMap(){
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));
		Column aliasEmailAddressColumn = new Column("Form_Alias_Email", "ALIAS_EMAIL_ADDRESS");
		selectQuery.addSelectColumn(aliasEmailAddressColumn);
		selectQuery.addSelectColumn(new Column("Form_Alias_Email", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Form_Alias_Email", "STATUS"));
		selectQuery.addSelectColumn(new Column("Form_Alias_Email", "AUTHORIZED_USERS"));
		selectQuery.addSortColumn(new SortColumn(aliasEmailAddressColumn, true));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			if(zcDataSet.next()){
				Map<String, EmailAlias> emailAliasInfoMap = new HashMap<String, EmailAlias>();
				do{
					String emailAddress = (String) zcDataSet.getValue(1);
					Long formId = (Long) zcDataSet.getValue(2);
					Status status = Status.fromIntValue((int) zcDataSet.getValue(3));
					AuthorizedUsers authorizedUsers = AuthorizedUsers.fromIntValue((int)zcDataSet.getValue(4));
					EmailAlias emailAliasInfo = new EmailAlias(formId, status, authorizedUsers);
					emailAliasInfoMap.put(emailAddress, emailAliasInfo);
				}while(zcDataSet.next());
				return emailAliasInfoMap;
			}
		}catch(ZCLSQLException zclsqlException){
			LOGGER.log(Level.SEVERE, "Exception while fetching form email aliases map.", zclsqlException);
			throw new RuntimeException(zclsqlException);
		}
		// Returning an empty map, not null, lets the caller cache it, so an empty table is not
		// queried again on each lookup.
		return Collections.emptyMap();
	}

}
