/*
 * Builds a per-application view of how each notification type (mail, SMS, push) is routed, by
 * loading rows from Sandbox_Notification_Proxy joined with Email_Proxy. The constructor first sets
 * every type to APPLICATIONSPECIFIC, then fetchAllQueries overwrites entries for types that have a
 * stored row, and records a proxy user id for types whose option is ALTERNATIVEADDRESS. The
 * getters then read the two maps filled during construction, and any load failure surfaces as
 * MissingMetaObjectException.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.appcreator.Email_Proxy;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * implementation of NotificationProxyMeta 
 * Contains details related to Notificationproxy 
 * */
public class NotificationProxyMetaImpl implements NotificationProxyMeta
{
	/**
	 * Holds one option per notification type; it is seeded for all three types, so a type with no
	 * stored row still resolves to APPLICATIONSPECIFIC.
	 */
	private Map<NotificationProxySource.NotificationType, NotificationProxySource.ProxyOption> proxyOptionMap = new HashMap<>();
	/**
	 * Filled only for types whose stored option is ALTERNATIVEADDRESS; read back through
	 * getProxyValue.
	 */
	private Map<NotificationProxySource.NotificationType, Long> proxyValueMap = new HashMap<>();
	private static Logger logger = Logger.getLogger(NotificationProxyMetaImpl.class.getName());
	
	/**
	 * Each call builds a new instance and runs the database query again.
	 */
	public static NotificationProxyMeta getInstance(Long appid) throws MissingMetaObjectException 
	{
		return new NotificationProxyMetaImpl(appid);
	}

	/**
	 * Initializes the NotificationProxyMetaImpl object for each application
	 * @param appid - Application Id
	 * @throws MissingMetaObjectException 
	 */
	protected NotificationProxyMetaImpl(Long appid) throws MissingMetaObjectException
	{
		// Defaults must be placed before the query so that stored rows can override them.
		proxyOptionMap.put(NotificationProxySource.NotificationType.MAIL, NotificationProxySource.ProxyOption.APPLICATIONSPECIFIC);
		proxyOptionMap.put(NotificationProxySource.NotificationType.SMS, NotificationProxySource.ProxyOption.APPLICATIONSPECIFIC);
		proxyOptionMap.put(NotificationProxySource.NotificationType.PUSHNOTIFICATION, NotificationProxySource.ProxyOption.APPLICATIONSPECIFIC);
		try 
		{
			// Any exception from the query, including a failed cast or unboxing of a column value,
			// is replaced by MissingMetaObjectException, so callers never get a half-loaded
			// object.
			fetchAllQueries(appid);
		}
		catch (Exception e)
		{
			logger.severe("Error while fetching Notification Proxy");
			throw new MissingMetaObjectException("Error while fetching Notification Proxy", NotificationProxyMetaImpl.class.getName(), "Error while fetching Notification Proxy");
		}
	} 

	private void fetchAllQueries(Long appid) throws Exception 
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sandbox_Notification_Proxy"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","NOTIFICATION_TYPE"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","IS_DISABLED"));
		selectQuery.addSelectColumn(new Column("Email_Proxy","PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Email_Proxy","OPTION"));
		selectQuery.addSelectColumn(new Column("Email_Proxy","PROXY_USER"));
		// The join brings in the matching Email_Proxy row, whose OPTION and PROXY_USER columns are
		// read for non-SMS types.
		selectQuery.addJoin(Email_Proxy.getProxyIdJoin(1));
		Criteria criteria = CDACriteria.get(new Column("Sandbox_Notification_Proxy","APPLICATION_ID"), appid, 0);
		selectQuery.setCriteria(criteria);

		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) 
		{
			while (dataSet.next()) 
			{
				// getValue indices follow the order of the select columns: 3 is NOTIFICATION_TYPE,
				// 4 is IS_DISABLED, 6 is OPTION and 7 is PROXY_USER.
				Integer type = (Integer) dataSet.getValue(3);
				NotificationProxySource.NotificationType notificationType = NotificationProxySource.NotificationType.getFromIntValue(type);
				Boolean isDisabled = (Boolean) dataSet.getValue(4);
				NotificationProxySource.ProxyOption option = NotificationProxySource.ProxyOption.APPLICATIONSPECIFIC;
				// A disabled row wins over any stored option. SMS rows that are not disabled keep
				// APPLICATIONSPECIFIC without reading OPTION.
				if(isDisabled)
				{
					option = NotificationProxySource.ProxyOption.DISABLED;
				}
				else if(!NotificationProxySource.NotificationType.SMS.getIntValue().equals(type))
				{
					Integer optionVal = (Integer)dataSet.getValue(6);
					option = NotificationProxySource.ProxyOption.fromValue(optionVal);
					if(NotificationProxySource.ProxyOption.ALTERNATIVEADDRESS.equals(option))
					{
						// For example, a MAIL row that is not disabled, whose OPTION resolves to
						// ALTERNATIVEADDRESS and whose PROXY_USER is 42, gives MAIL ->
						// ALTERNATIVEADDRESS here and MAIL -> 42 in proxyValueMap.
						Long proxyVal = (Long)dataSet.getValue(7);
						proxyValueMap.put(notificationType, proxyVal);
					}
				}
				// If several rows share a type, the last row read sets the option.
				proxyOptionMap.put(notificationType, option);
			}
			
			Collections.unmodifiableMap(proxyOptionMap);
			Collections.unmodifiableMap(proxyValueMap);
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/**
	 * Returns the object containing all notification proxy options details
	 * @return Returns the object containing all notification proxy options details
	 */
	@Override
	public Map<NotificationProxySource.NotificationType, NotificationProxySource.ProxyOption> getProxyMap() 
	{
		// Returns the field itself, which holds all three types after construction.
		return proxyOptionMap;
	}

	/**
	 * Returns the notification proxy option object by notification type
	 * @return Returns the notification proxy option object by notification type
	 */
	@Override
	public NotificationProxySource.ProxyOption getProxyOption(NotificationProxySource.NotificationType type) 
	{
		return proxyOptionMap.get(type);
	}

	/**
	 * Returns the object containing notification proxy value details
	 * @return Returns the object containing notification proxy value details
	 * @throws IllegalArgumentException throws IllegalArgumentException if type is null or does not contain values for the specified notification type
	 */
	@Override
	public Long getProxyValue(NotificationProxySource.NotificationType type) throws IllegalArgumentException 
	{
		// Only MAIL and PUSHNOTIFICATION can carry a proxy value, and only when their option is
		// ALTERNATIVEADDRESS.
		if(NotificationProxySource.NotificationType.MAIL.equals(type) ||  NotificationProxySource.NotificationType.PUSHNOTIFICATION.equals(type))
		{
			NotificationProxySource.ProxyOption option = proxyOptionMap.get(type);
			if(NotificationProxySource.ProxyOption.ALTERNATIVEADDRESS.equals(option))
			{
				return proxyValueMap.get(type);
			}
		}
		// Reached for SMS, a null type, or any option other than ALTERNATIVEADDRESS.
		throw new IllegalArgumentException("Invalid Type/ Option");
	}
}
