/*
 * Read-side model of one notification as NotificationApi returns it: id, category, environment,
 * action type and details, title, message, sender, space and app ids, and read flag. The
 * constructor and setters are private, so construction goes through the nested Builder, which
 * NotificationBuilderFactory.newOutputBuilder also hands out. Each Builder method sets a field on
 * one shared instance and returns the builder for chaining.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.notificationcenter.NotificationConstants;

import java.util.UUID;

public class Notification
{
	private UUID notificationId;
	private NotificationConstants.Category category;
	/**
	 * Stays null unless a builder supplies a non-zero code or an explicit type.
	 */
	private EnvironmentUtil.EnvironmentType environment = null;
	private NotificationConstants.ActionType actionType;
	private String title;
	private String message;
	private String actionDetails;
	private Long notifiedBy;
	private Long creatorSpaceId;
	private Long appId;
	/**
	 * A boxed flag that starts as false. withReadStatus(null) can still make isRead return null,
	 * which throws if unboxed to a boolean.
	 */
	private Boolean isRead = false;
	
	private Notification()
	{

	}

	private void setNotificationId(UUID notificationId)
	{
		this.notificationId = notificationId;
	}

	public UUID getNotificationId()
	{
		return notificationId;
	}

	public NotificationConstants.Category getCategory()
	{
		return this.category;
	}

	private void setCategory(NotificationConstants.Category category)
	{
		this.category = category;
	}

	public Long getNotifiedBy()
	{
		return this.notifiedBy;
	}

	private void setNotifiedBy(Long notifiedBy)
	{
		this.notifiedBy = notifiedBy;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	private void setTitle(String title)
	{
		// A null title is stored as the empty string, so getTitle returns null only if withTitle
		// was never called.
		this.title = title != null ? title : "";
	}
	
	public String getMessage()
	{
		return this.message;
	}
	
	private void setMessage(String message)
	{
		this.message = message;
	}
	
	public Long getCreatorSpaceId()
	{
		return this.creatorSpaceId;
	}
	
	private void setCreatorSpaceId(Long creatorSpaceId) 
	{
		this.creatorSpaceId = creatorSpaceId;
	}
	
	public Long getAppId()
	{
		return this.appId;
	}
	
	private void setAppId(Long appId)
	{
		this.appId = appId;
	}

	public NotificationConstants.ActionType getAction()
	{
		return this.actionType;
	}
	
	private void setAction(NotificationConstants.ActionType actionType) 
	{
		this.actionType = actionType;
	}
	
	public String getActionDetails()
	{
		return this.actionDetails;
	}
	
	private void setActionDetails(String actionDetails) 
	{
		this.actionDetails = actionDetails;
	}
	
	public Boolean isRead()
	{
		return this.isRead;
	}
	
	private void setIsRead(Boolean isRead) 
	{
		this.isRead = isRead;
	}
	
	public EnvironmentUtil.EnvironmentType getEnvironment()
	{
		return environment;
	}
	
	private void setEnvironment(EnvironmentUtil.EnvironmentType environment)
	{
		this.environment = environment;
	}

	/**
	 * Package-private nested class; instances come from new Builder() inside this package or from
	 * NotificationBuilderFactory.newOutputBuilder.
	 */
	static class Builder
	{
		private final Notification notification;

		public Builder()
		{
			notification= new Notification();
		}

		public Notification build()
		{
			// Returns the same instance every time, so later with-calls still change an already
			// built notification.
			return notification;
		}

		public Builder withNotificationId(UUID notificationId)
		{
			notification.setNotificationId(notificationId);
			return this;
		}

		public Builder withCategory(NotificationConstants.Category category)
		{
			notification.setCategory(category);
			return this;
		}

		public Builder withEnvironment(int environment)
		{
			// Code 0 leaves the field as it was, which is null unless set earlier. Any other code
			// is passed to getEnvironmentType, and its result is stored as returned.
			if(environment != 0)
			{
				notification.setEnvironment(EnvironmentUtil.EnvironmentType.getEnvironmentType(environment));
			}
			return this;
		}

		public Builder withActionType(NotificationConstants.ActionType actionType)
		{
			notification.setAction(actionType);
			return this;
		}

		/**
		 * Unlike the int form with 0, passing null here clears an environment that was set
		 * earlier.
		 */
		public Builder withEnvironment(EnvironmentUtil.EnvironmentType environment)
		{
			notification.setEnvironment(environment);
			return this;
		}
		
		public Builder withTitle(String title)
		{
			notification.setTitle(title);
			return this;
		}
		
		public Builder withMessage(String message)
		{
			notification.setMessage(message);
			return this;
		}
		
		public Builder withActionDetails(String actionDetails)
		{
			notification.setActionDetails(actionDetails);
			return this;
		}
		
		public Builder withNotifier(Long notifiedBy)
		{
			notification.setNotifiedBy(notifiedBy);
			return this;
		}

		public Builder withAppId(Long appId)
		{
			notification.setAppId(appId);
			return this;
		}
		
		public Builder withSpaceId(Long spaceId)
		{
			notification.setCreatorSpaceId(spaceId);
			return this;
		}
		
		public Builder withReadStatus(Boolean readStatus)
		{
			notification.setIsRead(readStatus);
			return this;
		}
	}
}
