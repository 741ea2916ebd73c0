/*
 * Works out the sandbox notification proxy setting for an application and one notification type,
 * and writes it onto the matching SMS, email or push proxy object. getNotificationProxy reads the
 * Sandbox_Notification_Proxy row for the application id and the type's int value, then gets the
 * proxy instance through its getInstance(applicationId). It then hands both to one of two helpers.
 * The SMS helper tells only disabled apart from application-specific. The email and push helper
 * also reads the Email_Proxy row linked by PROXY_ID to get the option and, for an alternative
 * address, the proxy user. A missing sandbox row leaves the option at APPLICATIONSPECIFIC.
 */
package com.zoho.creator.packages.v2.notificationproxy;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationProxySource {
	
	private static Logger logger = Logger.getLogger(NotificationProxySource.class.getName());
	
	/**
	 * Int values match the NOTIFICATION_TYPE column in the query; the string values are matched
	 * only by getFromString.
	 */
	public enum NotificationType
    {
        SMS(1,"sms"),MAIL(2,"mail"),PUSHNOTIFICATION(3,"push");
        
        private NotificationType(int intValue,String stringValue)
        {
            this.intValue=intValue;
            this.stringValue=stringValue;
        }
        private int intValue;
        private String stringValue;
        
        public Integer getIntValue()
        {
            return Integer.valueOf(intValue);
        }
        public String getStringValue()
        {
            return stringValue;
        }
        
        /**
         * A linear, case-sensitive scan; an unknown or null string returns null.
         */
        public static NotificationType getFromString(String notificationType)
        {
            for(NotificationType eachNotification : NotificationType.values())
            {
                if(eachNotification.getStringValue().equals(notificationType))
                {
                    return eachNotification;
                }
            }
            return null;
        }
        
        /**
         * Returns null for an int that no constant has, for example 4.
         */
        public static NotificationType getFromIntValue(int notificationIntValue)
        {
            for(NotificationType eachNotification : NotificationType.values())
            {
                if(eachNotification.getIntValue().intValue() ==  notificationIntValue)
                {
                    return eachNotification;
                }
            }
            return null;
        }
    }
	
	/**
	 * The int values are compared with the OPTION column of Email_Proxy through fromValue.
	 */
	public enum ProxyOption{
		
		DISABLED(0),
		ALTERNATIVEADDRESS(1),
		LOGINUSER(2),
		APPLICATIONSPECIFIC(3);
		
		private ProxyOption(int intValue) {
			this.intValue = intValue;
		}
		private int intValue;
		public int getIntValue() {
			return intValue;
		}
		
		/**
		 * Returns null for an unmatched value, for example 5, and that null then reaches
		 * setProxyOption.
		 */
		public static ProxyOption fromValue(int intValue)
	    {
	        for(ProxyOption eachOption : ProxyOption.values())
	        {
	            if(eachOption.getIntValue() == intValue)
	            {
	                return eachOption;
	            }
	        }
	        return null;
	    }
	}
	
	/**
	 * A null type fails while the criteria are built, before the dispatch below is reached.
	 */
	public static NotificationTaskProxy getNotificationProxy(Long applicationId,NotificationType notificationType) throws Exception 
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sandbox_Notification_Proxy"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","PROXY_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","NOTIFICATION_TYPE"));
		selectQuery.addSelectColumn(new Column("Sandbox_Notification_Proxy","IS_DISABLED"));
		Criteria criteria = CDACriteria.get(new Column("Sandbox_Notification_Proxy","APPLICATION_ID"),applicationId,0);
		criteria = criteria.and(CDACriteria.get(new Column("Sandbox_Notification_Proxy","NOTIFICATION_TYPE"),notificationType.getIntValue(),0));
		selectQuery.setCriteria(criteria);
		// The query runs for every type before the branch chooses which proxy to fill.
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if(NotificationType.SMS.equals(notificationType))
		{
			SMSProxy smsProxy = SMSProxy.getInstance(applicationId);
			return getSMSProxy(dataObject,smsProxy);
		}
		else if(NotificationType.MAIL.equals(notificationType))
		{
			EmailProxy emailProxy = EmailProxy.getInstance(applicationId);
			return getEmailorPushNotificationProxy(dataObject,emailProxy);
		}
		else if(NotificationType.PUSHNOTIFICATION.equals(notificationType))
		{
			PushNotificationProxy pushNotificationProxy = PushNotificationProxy.getInstance(applicationId);
			return getEmailorPushNotificationProxy(dataObject,pushNotificationProxy);
		}
		else
		{
			throw new Exception("Invalid Notification Type");
		}
	}

	/**
	 * The SMS proxy never reads Email_Proxy. Its option is DISABLED only when IS_DISABLED is true,
	 * otherwise APPLICATIONSPECIFIC, and its proxy value is not touched.
	 */
	private static NotificationTaskProxy getSMSProxy(DataObject dobj,NotificationTaskProxy notificationTaskProxy) throws DataAccessException 
	{
		Row smsProxyRow = dobj.getRow("Sandbox_Notification_Proxy");
		ProxyOption option = ProxyOption.APPLICATIONSPECIFIC;
		if(smsProxyRow != null)
		{
			boolean isDisabled = (Boolean)smsProxyRow.get("IS_DISABLED");
			if(isDisabled)
			{
				option = ProxyOption.DISABLED;
			}
		}
		notificationTaskProxy.setProxyOption(option);
		return notificationTaskProxy;
	}

	/**
	 * Email and push share this logic; they differ only in the proxy instance passed in.
	 */
	private static NotificationTaskProxy getEmailorPushNotificationProxy(DataObject dobj,NotificationTaskProxy notificationTaskProxy) throws Exception 
	{
		Row emailProxyRow = dobj.getRow("Sandbox_Notification_Proxy");
		ProxyOption option = ProxyOption.APPLICATIONSPECIFIC;
		// Stays null unless the option is ALTERNATIVEADDRESS, and is always written back, so any
		// earlier value on the instance is cleared.
		Long proxyValue = null;
		if(emailProxyRow != null)
		{
			boolean isDisabled = (Boolean)emailProxyRow.get("IS_DISABLED");
			if(isDisabled)
			{
				option = ProxyOption.DISABLED;
			}
			else
			{
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Email_Proxy"));
				selectQuery.addSelectColumn(new Column("Email_Proxy","PROXY_ID"));
				selectQuery.addSelectColumn(new Column("Email_Proxy","OPTION"));
				selectQuery.addSelectColumn(new Column("Email_Proxy","PROXY_USER"));
				// The child row is matched by the parent row's PROXY_ID.
				Criteria criteria = CDACriteria.get(new Column("Email_Proxy","PROXY_ID"),emailProxyRow.get("PROXY_ID"),0);
				selectQuery.setCriteria(criteria);
				DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
				Row childRow = dataObject.getRow("Email_Proxy");
				// A parent row with no matching child is logged and thrown to the caller instead
				// of falling back to a default option.
				if(childRow == null)
				{
					logger.log(Level.SEVERE,"No Equivalent Row present in child table for the parent row proxy id {0} ",new Object[] {emailProxyRow.get("PROXY_ID")});
					throw new Exception("No Equivalent Row present in Email Proxy");
				}
				int proxyOptionInt = (Integer)childRow.get("OPTION");
				option = ProxyOption.fromValue(proxyOptionInt);
				// PROXY_USER is read only for ALTERNATIVEADDRESS; every other option, including
				// LOGINUSER, leaves proxyValue null.
				if(option == ProxyOption.ALTERNATIVEADDRESS)
				{
					proxyValue = (Long)childRow.get("PROXY_USER");
				} 
			}
		}
		notificationTaskProxy.setProxyOption(option);
		notificationTaskProxy.setProxyValue(proxyValue);
		return notificationTaskProxy;
	}

	

}
