/*
 * Builds a per-application table of notification proxy settings from the database and answers
 * lookups against it. The constructor first sets mail, SMS and push notifications to
 * APPLICATIONSPECIFIC, then runs one joined query over Sandbox_Notification_Proxy and Email_Proxy
 * for the given application id, overwriting the default of each type found in the result. The two
 * maps are filled only during construction, and the getters read them afterward.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Email_Proxy;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource.NotificationType;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource.ProxyOption;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class NotificationProxyMetaImpl implements NotificationProxyMeta {

	/**
	 * Holds one option per notification type, seeded with defaults so that types without a row
	 * still have a value.
	 */
	private Map<NotificationType, ProxyOption> proxyOptionMap = new HashMap<NotificationType, ProxyOption>();
	/**
	 * Holds the proxy user id only for types whose option is ALTERNATIVEADDRESS.
	 */
	private Map<NotificationType, Long> proxyValueMap = new HashMap<NotificationType, Long>();

	private static Logger logger = Logger.getLogger(NotificationProxyMetaImpl.class.getName());

	public static NotificationProxyMeta getInstance(Long appid) throws MissingMetaObjectException {
		return new NotificationProxyMetaImpl(appid);
	}

	/**
	 * The defaults must be written before the fetch so that rows from the database replace them
	 * rather than the reverse.
	 */
	protected NotificationProxyMetaImpl(Long appid) throws MissingMetaObjectException {
		proxyOptionMap.put(NotificationType.MAIL, ProxyOption.APPLICATIONSPECIFIC);
		proxyOptionMap.put(NotificationType.SMS, ProxyOption.APPLICATIONSPECIFIC);
		proxyOptionMap.put(NotificationType.PUSHNOTIFICATION, ProxyOption.APPLICATIONSPECIFIC);
		try {
			fetchAllQueries(appid);
		}

		catch (Exception e) {
			logger.severe("Error while fetching Notification Proxy");
			// Any failure in the query or row handling surfaces as this exception, and the
			// original exception is not passed on.
			throw new MissingMetaObjectException("Error while fetching Notification Proxy", NotificationProxyMetaImpl.class.getName(), "Error while fetching Notification Proxy");
		}

	}

	private void fetchAllQueries(Long appid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sandbox_Notification_Proxy"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "NOTIFICATION_TYPE"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy", "IS_DISABLED"));
		
		selectQuery.addSelectColumn(new Column("Email_Proxy", "PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Email_Proxy",  "OPTION"));
		selectQuery.addSelectColumn(new Column("Email_Proxy", "PROXY_USER"));
		// Adds the join to Email_Proxy on the proxy id, so the OPTION and PROXY_USER columns are
		// read from the same row.
		selectQuery.addJoin(Email_Proxy.getProxyIdJoin(1));
		Criteria criteria = ZCCriteria.get(new Column("Sandbox_Notification_Proxy", "APPLICATION_ID"), appid, 0);
		selectQuery.setCriteria(criteria);

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {			
			while (dataSet.next()) {

				// Indexes follow the select column order counted from 1: 3 is NOTIFICATION_TYPE, 4
				// is IS_DISABLED, 6 is OPTION and 7 is PROXY_USER.
				Integer type = (Integer) dataSet.getValue(3);
				NotificationType notificationType = NotificationType.getFromIntValue(type); 
				
				Boolean isDisabled = (Boolean) dataSet.getValue(4);
				ProxyOption option = ProxyOption.APPLICATIONSPECIFIC;
				// A disabled row wins over any stored option, and an enabled SMS row never reads
				// OPTION, so it stays APPLICATIONSPECIFIC.
				if(isDisabled) {
					option = ProxyOption.DISABLED;
				}else if(!NotificationType.SMS.getIntValue().equals(type)){
					Integer optionVal = (Integer) dataSet.getValue(6);
					option = ProxyOption.fromValue(optionVal);
					if(ProxyOption.ALTERNATIVEADDRESS.equals(option)) {
						Long proxyVal = (Long) dataSet.getValue(7);
						proxyValueMap.put(notificationType, proxyVal);
					}
				}
				// If two rows share a type, the later row's option replaces the earlier one.
				proxyOptionMap.put(notificationType, option);
			}
			Collections.unmodifiableMap(proxyOptionMap);
			Collections.unmodifiableMap(proxyValueMap);
		}
		catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Map<NotificationType, ProxyOption> getProxyMap() {
		// Returns the internal map itself rather than a copy.
		return proxyOptionMap;
	}

	@Override
	public ProxyOption getProxyOption(NotificationType type) {
		return proxyOptionMap.get(type);
	}

	@Override
	public Long getProxyValue(NotificationType type) throws IllegalArgumentException {
		// Only MAIL or PUSHNOTIFICATION with ALTERNATIVEADDRESS return a value; SMS, or MAIL set
		// to DISABLED, falls through to the exception.
		if(NotificationType.MAIL.equals(type)||NotificationType.PUSHNOTIFICATION.equals(type)) {
			ProxyOption option = proxyOptionMap.get(type);
			if(ProxyOption.ALTERNATIVEADDRESS.equals(option)) {
				return proxyValueMap.get(type);
			}
		}	
		throw new IllegalArgumentException("Invalid Type/ Option");
	}
	
}
