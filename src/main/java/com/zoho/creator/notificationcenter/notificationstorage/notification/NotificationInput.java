/*
 * Holds the data for one notification to be sent: recipients, delivery channels, category, text,
 * action, app context and lifetime. Every setter is private, so fields are filled only through the
 * nested Builder, which creates one instance up front and writes into it on each chained
 * with-call. Some builder methods derive further fields: a redirection action parses its details
 * to fill app, space, environment and the standalone flag, and the JSONArray recipient method
 * checks each user's stored preference before adding them. build returns that same live object, so
 * builder calls made afterwards still change it.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.edit.util.EnvironmentUtil.EnvironmentType;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.notificationcenter.NotificationConstants.ActionType;
import com.zoho.creator.notificationcenter.NotificationConstants.Category;
import com.zoho.creator.notificationcenter.NotificationConstants.ChannelType;
import com.zoho.creator.notificationcenter.NotificationUtil;
import com.zoho.creator.notificationcenter.notificationstorage.announcement.Announcement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationInput
{
	private Set<Long> targetZUIDs;
	private List<ChannelType> targetChannelList;
	private Category category;
	private EnvironmentType environment;
	private ActionType actionType;
	private String title;
	private String message;
	private String actionDetails;
	private int ttlInSeconds;
	private long notifiedBy;
	private Long creatorSpaceId; 
	private Long appId;
	private Long modifiedTime;
	private boolean isStandAloneApp;

	/**
	 * Starts with an empty recipient set and channel list so builder methods can append to them, a
	 * lifetime of 1728000 seconds (20 days) and the standalone flag off.
	 */
	private NotificationInput()
	{
		this.targetZUIDs = new HashSet<Long>();
		this.targetChannelList = new ArrayList<>();
		this.environment = null;
		this.ttlInSeconds = 1728000;
		this.modifiedTime = null;
		this.isStandAloneApp = false;
	}

	public Set<Long> getTargetZUIDs()
	{
		return this.targetZUIDs;
	}

	public List<ChannelType> getChannelList()
	{
		return this.targetChannelList;
	}

	public Category getCategory()
	{
		return this.category;
	}

	/**
	 * The field is a primitive long, so this returns 0 rather than null when no notifier was
	 * given.
	 */
	public Long getNotifiedBy()
	{
		return this.notifiedBy;
	}

	public String getTitle()
	{
		return this.title;
	}

	public String getMessage()
	{
		return this.message;
	}

	public Long getCreatorSpaceId()
	{
		return this.creatorSpaceId;
	}

	public Long getAppId()
	{
		return this.appId;
	}

	public List<ChannelType> getTargetChannelList()
	{
		return this.targetChannelList;
	}

	public EnvironmentType getEnvironment()
	{
		return this.environment;
	}

	public String getActionDetails()
	{
		return this.actionDetails;
	}

	public Long getModifiedTime()
	{
		return this.modifiedTime;
	}

	public Integer getTtlInSeconds()
	{
		return this.ttlInSeconds;
	}

	/**
	 * Returns false for every instance, as a freshly built input is unread.
	 */
	public Boolean isRead()
	{
		return false;
	}

	public ActionType getAction()
	{
		return this.actionType;
	}
	
	/**
	 * Joins space and app ids with a colon, e.g. space 5 and app 42 give "5:42"; returns null
	 * whenever the app id is null, whatever the space id.
	 */
	public String getAppKey() 
	{
		return ((appId != null) ? (creatorSpaceId + ":" + appId) : null);
	}

	private void setCategory(Category category)
	{
		this.category = category;
	}

	private void setNotifiedBy(Long notifiedBy)
	{
		this.notifiedBy = notifiedBy;
	}

	private void setTitle(String title)
	{
		// Null is stored as an empty string, so a title passed through the builder is never null.
		this.title = (title != null) ? title : "";
	}

	private void setMessage(String message)
	{
		this.message = message;
	}

	private void setCreatorSpaceId(Long creatorSpaceId)
	{
		this.creatorSpaceId = creatorSpaceId;
	}

	private void setAppId(Long appId)
	{
		this.appId = appId;
	}
	
	private void setAction(ActionType actionType)
	{
		this.actionType = actionType;
	}

	public Boolean isStandAloneApp()
	{
		return this.isStandAloneApp;
	}

	private void setActionDetails(String actionDetails)
	{
		this.actionDetails = actionDetails;
	}

	private void setEnvironment(EnvironmentType environment)
	{
		this.environment = environment;
	}

	private void setTargetChannelList(List<ChannelType> list)
	{
		this.targetChannelList = list;
	}


	private void setStandAloneApp(Boolean isStandAloneApp)
	{
		this.isStandAloneApp = isStandAloneApp;
	}

	private void setModifiedTime(Long modifiedTime)
	{
		this.modifiedTime = modifiedTime;
	}

	/**
	 * Unboxes the argument, so passing null throws NullPointerException.
	 */
	private void setTtlInSeconds(Integer ttl)
	{
		this.ttlInSeconds = ttl;
	}

	private void setTargetZUIDs(Set<Long> targetZUIDs)
	{
		this.targetZUIDs = targetZUIDs;
	}

	public static class Builder
	{
		private final NotificationInput notificationInput;

		public Builder()
		{
			notificationInput = new NotificationInput();
		}

		public Builder withCategory(Category category)
		{
			notificationInput.setCategory(category);
			return this;
		}

		public Builder withNotifier(Long notifierId)
		{
			notificationInput.setNotifiedBy(notifierId);
			return this;
		}
		
		public Builder withTitle(String title)
		{
			// A title over 200 characters keeps only its first 200; null is passed on and becomes
			// "" in setTitle.
			notificationInput.setTitle((title != null && title.length() > 200) ? title.substring(0, 200) : title);
			return this;
		}

		public Builder withMessage(String message)
		{
			// A message over 500 characters keeps only its first 500; null is kept as null.
			notificationInput.setMessage((message != null && message.length() > 500) ? message.substring(0, 500) : message);
			return this;
		}

		public Builder withModifiedTime(Long currentTimeInMillis)
		{
			notificationInput.setModifiedTime(currentTimeInMillis);
			return this;
		}

		public Builder withSpaceId(Long spaceId)
		{
			notificationInput.setCreatorSpaceId(spaceId);
			return this;
		}

		public Builder withAppId(Long appId)
		{
			notificationInput.setAppId(appId);
			return this;
		}
		
		public Builder withEnvironment(EnvironmentType environmentType)
		{
			notificationInput.setEnvironment(environmentType);
			return this;
		}

		/**
		 * Only true has an effect: it sets the flag and appends STANDALONE_APP to the current
		 * channel list, so calling it twice adds that channel twice, and a later
		 * withChannelList(List) call replaces the list and drops it.
		 */
		public Builder withStandaloneAppCompatibility(boolean isCompatible)
		{
			if (isCompatible) 
			{
				notificationInput.setStandAloneApp(true);
				notificationInput.getTargetChannelList().add(ChannelType.STANDALONE_APP);
			}
			return this;
		}

		/**
		 * Each id is parsed from its text, so numbers and numeric strings both work; a non-numeric
		 * id throws part-way, leaving earlier ids already added. A user is added when no
		 * preference is stored or the category is not disabled; hasDisabled throws for categories
		 * without a preference bit.
		 */
		public Builder withTargetUserIds(JSONArray recipientIds, Category category) throws NumberFormatException, Exception
		{
			for(Object recipientId: recipientIds)
			{
				NotificationPreference preference = NotificationUtil.validateTargetUser(Long.parseLong(String.valueOf(recipientId)), Integer.parseInt(category.getFilterValue()));
				if(preference == null)
				{
					notificationInput.getTargetZUIDs().add(Long.parseLong(recipientId.toString()));
				}
				else if( !preference.hasDisabled(Category.getCategory(category.getFilterValue()) ))
				{
					notificationInput.getTargetZUIDs().add(Long.parseLong(recipientId.toString()));
				}
			}
			return this;
		}

		/**
		 * Elements must already be ChannelType instances, otherwise the cast throws
		 * ClassCastException; they are appended to whatever the list holds.
		 */
		public Builder withChannelList(JSONArray channelList)
		{
			for(Object channel: channelList)
			{
				notificationInput.getTargetChannelList().add((ChannelType) channel);
			}
			return this;
		}
		
		/**
		 * Stores the caller's list itself, so later additions such as the standalone channel also
		 * appear in the caller's list.
		 */
		public Builder withChannelList(List channelList)
		{
			notificationInput.setTargetChannelList(channelList);
			return this;
		}

		/**
		 * Only REDIRECTION reads notificationData, which must then hold an "action_details"
		 * object.
		 */
		public Builder withAction(ActionType actionType, JSONObject notificationData)
		{
			notificationInput.setAction(actionType);
			if (actionType == ActionType.REDIRECTION)
			{
				withActionDetail(notificationData.getJSONObject("action_details").toString());
				// The details are re-parsed from the stored string; when target_component is
				// present, app_id and space_id must be numeric strings, environment is optional,
				// and the standalone flag is set when MobileAppsUtil reports more than zero signed
				// apps for this app id.
				JSONObject actionDetail = new JSONObject(notificationInput.getActionDetails());
				if(actionDetail.has("target_component"))
				{
					JSONObject targetComponent = actionDetail.getJSONObject("target_component");
					withAppId(Long.parseLong(targetComponent.getString("app_id"))).withSpaceId(Long.parseLong(targetComponent.getString("space_id")));	
					if(targetComponent.has("environment")) {
						withEnvironment(EnvironmentType.getEnvironmentType(targetComponent.getInt("environment")));
					}
					withStandaloneAppCompatibility(MobileAppsUtil.getSignedAppsCount(null, notificationInput.getAppId()) > 0);
				}
			}
			return this;
		}

		/**
		 * For a redirection, the stored details are a JSON object holding only the announcement's
		 * redirection URL under "target_url"; other action types store just the type.
		 */
		public Builder withAction(ActionType actionType, Announcement announcement)
		{
			notificationInput.setAction(actionType);
			if (actionType == ActionType.REDIRECTION)
			{
				JSONObject actionDetails = new JSONObject();
				actionDetails.put("target_url", announcement.getRedirectionUrl());
				withActionDetail(actionDetails.toString());
			}
			return this;
		}

		public Builder withActionDetail(String actionDetail)
		{
			notificationInput.setActionDetails(actionDetail);
			return this;
		}

		public Builder withTtlInSeconds(Integer ttl)
		{
			notificationInput.setTtlInSeconds(ttl);
			return this;
		}

		/**
		 * Replaces the recipient set outright, discarding any ids added earlier by the JSONArray
		 * overload.
		 */
		public Builder withTargetUserIds(Set<Long> zuids)
		{
			notificationInput.setTargetZUIDs(zuids);
			return this;
		}

		/**
		 * Returns the same instance on every call rather than a copy.
		 */
		public NotificationInput build()
		{
			return notificationInput;
		}
	}
}
