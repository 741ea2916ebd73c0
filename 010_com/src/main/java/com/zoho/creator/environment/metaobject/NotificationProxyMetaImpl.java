/*
 * Loads one application's notification proxy settings by joining Sandbox_Notification_Proxy to
 * Email_Proxy for that application id, and serves them per notification type. The constructor
 * first sets MAIL, SMS and PUSHNOTIFICATION to APPLICATIONSPECIFIC, then each matching row
 * overwrites its type's entry. A disabled row becomes DISABLED, and an enabled non-SMS row takes
 * its option from Email_Proxy. An ALTERNATIVEADDRESS row also stores its proxy user in a second
 * map. Any loading failure surfaces as MissingMetaObjectException, and the getters only read the
 * two maps filled during construction.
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

public class NotificationProxyMetaImpl implements NotificationProxyMeta{

	/**
	 * Holds one option per notification type; the constructor's defaults mean types with no row
	 * still resolve to APPLICATIONSPECIFIC.
	 */
	private Map<NotificationType,ProxyOption> proxyOptionMap = new HashMap<>();
	/**
	 * Only gets entries for types whose loaded option is ALTERNATIVEADDRESS.
	 */
	private Map<NotificationType,Long> proxyValueMap = new HashMap<>();
	
	private static Logger logger = Logger.getLogger(NotificationProxyMetaImpl.class.getName());
	
	/**
	 * Each call builds a new instance and runs the database query again.
	 */
	public static NotificationProxyMeta getInstance(Long appid) throws MissingMetaObjectException
	{
		return new NotificationProxyMetaImpl(appid);
	}
	
	protected NotificationProxyMetaImpl(Long appid) throws MissingMetaObjectException
	{
		// Defaults must be set before the query runs so that stored rows can overwrite them.
		this.proxyOptionMap.put(NotificationType.MAIL, ProxyOption.APPLICATIONSPECIFIC);
		this.proxyOptionMap.put(NotificationType.SMS, ProxyOption.APPLICATIONSPECIFIC);
		this.proxyOptionMap.put(NotificationType.PUSHNOTIFICATION, ProxyOption.APPLICATIONSPECIFIC);
		
		try
		{
			fetchAllQueries(appid);
		}
		catch (Exception e) 
		{
			// The caught exception is replaced, so callers only see MissingMetaObjectException
			// with a fixed message.
			logger.severe("Error while fetching Notification Proxy");
			throw new MissingMetaObjectException("Error while fetching Notification Proxy",NotificationProxyMetaImpl.class.getName(),"Error while fetching Notification Proxy");
		}
		
	}
	
	private void fetchAllQueries(Long appid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sandbox_Notification_Proxy"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","NOTIFICATION_TYPE"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","IS_DISABLED"));

		selectQuery.addSelectColumn(new Column("Email_Proxy","PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Email_Proxy","OPTION"));
		selectQuery.addSelectColumn(new Column("Email_Proxy","PROXY_USER"));
		
		selectQuery.addJoin(Email_Proxy.getProxyIdJoin(1));
		
		Criteria criteria = ZCCriteria.get(new Column("Sandbox_Notification_Proxy","APPLICATION_ID"), appid,0);
		
		selectQuery.setCriteria(criteria);


		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(dataSet.next())
			{
				// Indexes are 1-based positions in the select order above (3 is NOTIFICATION_TYPE,
				// 4 IS_DISABLED, 6 OPTION, 7 PROXY_USER), so reordering the addSelectColumn calls
				// breaks these reads.
				Integer type = (Integer)dataSet.getValue(3);
				NotificationType notificationType = NotificationType.getFromIntValue(type);
				Boolean isDisabled = (Boolean)dataSet.getValue(4);
				// A disabled row wins over any option stored in Email_Proxy for that type.
				if(isDisabled)
				{
					ProxyOption option = ProxyOption.DISABLED;
					proxyOptionMap.put(notificationType, option);
				}
				else if(!NotificationType.SMS.getIntValue().equals(type))	//SMS not supported
				{
					Integer optionVal = (Integer)dataSet.getValue(6);
					ProxyOption option = ProxyOption.fromValue(optionVal);
					proxyOptionMap.put(notificationType, option);
					// Only alternative-address options carry a proxy value, which getProxyValue
					// reads later.
					if(ProxyOption.ALTERNATIVEADDRESS.equals(option))
					{
						Long proxyVal = (Long)dataSet.getValue(7);
						proxyValueMap.put(notificationType, proxyVal);
					}
				}
			}
			Collections.unmodifiableMap(proxyOptionMap);
			Collections.unmodifiableMap(proxyValueMap);
		}
		catch (Exception e) {
			throw e;
		}
	
		
	}
	
	
	@Override
	public Map<NotificationType, ProxyOption> getProxyMap()
	{
		return proxyOptionMap;
	}

	@Override
	public ProxyOption getProxyOption(NotificationType type)
	{
		// Returns null only for a type outside the three seeded ones that no row supplied.
		return proxyOptionMap.get(type);
	}

	/**
	 * Returns a value only for MAIL or PUSHNOTIFICATION whose option is ALTERNATIVEADDRESS. For
	 * example, SMS, a null type, or MAIL set to DISABLED all throw IllegalArgumentException.
	 */
	@Override
	public Long getProxyValue(NotificationType type) throws IllegalArgumentException
	{
		//Applicable only if the Option is ALTERNATIVEADDRESS
		if(NotificationType.MAIL.equals(type) || NotificationType.PUSHNOTIFICATION.equals(type))
		{
			ProxyOption option = proxyOptionMap.get(type);
			if(ProxyOption.ALTERNATIVEADDRESS.equals(option))
			{
				return proxyValueMap.get(type);
			}
		}
		
		throw new IllegalArgumentException("Invalid Type/ Option");
	}

	
	
}
