/*
 * Holds one announcement's content, targeting, action, validity, audit and publish-status data,
 * and can only be filled through the nested builder because the constructor and every setter are
 * private. The builder creates a single instance up front, and each with-method writes one or more
 * fields into it. Several inputs are converted on the way in: an epoch-millisecond timestamp
 * becomes a year-month, a JSON array of numeric strings becomes a target id set, and a JSON object
 * becomes an action with an optional redirection URL.
 */
package com.zoho.creator.notificationcenter.notificationstorage.announcement;

import com.zoho.creator.notificationcenter.NotificationConstants;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class Announcement
{
	/**
	 * Bucketing year and month, set either from a timestamp by withYearMonth or directly by
	 * withYYYYmm.
	 */
	private YearMonth yyyyMm;
	private Long announcementId;
	private String title;
	private String message;
	private NotificationConstants.ActionType action;
	private AnnouncementTarget announcementTarget;
	private String redirectionUrl;
	private int validityPeriod;
	private Long addedBy;
	private Long modifiedBy;
	private Long addedTime;
	private Long modifiedTime;
	private NotificationConstants.PublishStatus publishStatus;
	private List<NotificationConstants.ChannelType> targetChannelList = new ArrayList<>();
	
	/**
	 * Preloads both in-app channels, so a new announcement targets web and mobile unless its list
	 * is later replaced or edited.
	 */
	private Announcement()
	{
		targetChannelList.add(NotificationConstants.ChannelType.IN_APP_WEB);
		targetChannelList.add(NotificationConstants.ChannelType.IN_APP_MOBILE);
	}
	
	public Long getAnnouncementId()
	{
		return announcementId;
	}
	
	public YearMonth getYyyyMm()
	{
		return yyyyMm;
	}

	public String getTitle()
	{
		return this.title;
	}
	
	private void setTitle(String title)
	{
		this.title = title;
	}
	
	public String getMessage()
	{
		return this.message;
	}
	
	private void setMessage(String message)
	{
		this.message = message;
	}
	
	public NotificationConstants.ActionType getAction()
	{
		return this.action;
	}
	
	public AnnouncementTarget getTarget()
	{
		return this.announcementTarget;
	}
	
	private void setTarget(AnnouncementTarget announcementTarget)
	{
		this.announcementTarget = announcementTarget;
	}
	
	private void setActionType(NotificationConstants.ActionType action)
	{
		this.action = action;
	}
	
	public String getRedirectionUrl()
	{
		return this.redirectionUrl;
	}
	
	private void setRedirectionUrl(String redirectionUrl)
	{
		this.redirectionUrl = redirectionUrl;
	}

	public Long getAddedBy()
	{
		return this.addedBy;
	}

	private void setAddedBy(Long addedBy)
	{
		this.addedBy = addedBy;
	}

	public Long getModifiedTime()
	{
		return this.modifiedTime;
	}

	private void setModifiedTime(Long modifiedTime)
	{
		this.modifiedTime = modifiedTime;
	}

	public int getValidityPeriod()
	{
		return this.validityPeriod;
	}

	private void setValidityPeriod(int validityPeriod)
	{
		this.validityPeriod = validityPeriod;
	}
	
	public Long getAddedTime()
	{
		return addedTime;
	}

	private void setAddedTime(Long addedTime)
	{
		this.addedTime = addedTime;
	}

	public Long getModifiedBy()
	{
		return modifiedBy;
	}

	private void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}
	
	public NotificationConstants.PublishStatus getPublishStatus()
	{
		return this.publishStatus;
	}
	
	private void setPublishStatus(NotificationConstants.PublishStatus publishStatus)
	{
		this.publishStatus = publishStatus;
	}
	
	/**
	 * Returns the stored list itself, so a caller adding or removing entries changes this
	 * announcement's channels.
	 */
	public List<NotificationConstants.ChannelType> getChannelList()
	{
		return this.targetChannelList;
	}
	
	private void setAnnouncementId(Long announcementId) 
	{
		this.announcementId = announcementId;
	}

	private void setYyyyMm(YearMonth yyyyMm) 
	{
		this.yyyyMm = yyyyMm;
	}
	
	private void setAction(NotificationConstants.ActionType action) 
	{
		this.action = action;
	}

	private void setAnnouncementTarget(AnnouncementTarget announcementTarget) 
	{
		this.announcementTarget = announcementTarget;
	}
	
	private void setTargetChannelList(List<NotificationConstants.ChannelType> targetChannelList) 
	{
		this.targetChannelList = targetChannelList;
	}
	
	/**
	 * Wraps exactly one Announcement, made in the builder's constructor. Every with-method mutates
	 * it and returns this builder for chaining.
	 */
	public static class AnnouncementBuilder
	{
		private final Announcement announcement;

		public AnnouncementBuilder()
		{
			this.announcement = new Announcement();
		}
		
		/**
		 * Hands back the same instance the builder has been mutating, not a copy. Further
		 * with-calls on this builder still change the announcement already returned.
		 */
		public Announcement build()
		{
			return announcement;
		}

		/**
		 * Converts epoch milliseconds into a year-month using the JVM default time zone. A null
		 * argument fails on unboxing in setTimeInMillis.
		 */
		public AnnouncementBuilder withYearMonth(Long currentTime)
		{
			Calendar adderTimeCalendar = Calendar.getInstance(TimeZone.getDefault());
			adderTimeCalendar.setTimeInMillis(currentTime);

			// Calendar.MONTH is zero-based, hence the +1. For example, 0 ms in UTC gives year 1970
			// and MONTH 0, which becomes 1970-01. In a zone west of UTC the same instant yields
			// 1969-12.
			announcement.setYyyyMm(YearMonth.of(adderTimeCalendar.get(Calendar.YEAR), adderTimeCalendar.get(Calendar.MONTH) + 1));
			return this;
		}
		
		public AnnouncementBuilder withAnnouncementId(Long announcementId)
		{
			announcement.setAnnouncementId(announcementId);
			return this;
		}

		public AnnouncementBuilder withTitle(String title)
		{
			announcement.setTitle(title);
			return this;
		}

		public AnnouncementBuilder withYYYYmm(YearMonth yyyYmm)
		{
			announcement.setYyyyMm(yyyYmm);
			return this;
		}

		public AnnouncementBuilder withMessage(String message)
		{
			announcement.setMessage(message);
			return this;
		}

		/**
		 * Builds the target from a JSON array of decimal strings. For example, ["5","7","5"]
		 * becomes the set {5, 7}, since the HashSet drops duplicates. An empty array yields a
		 * target with an empty id set.
		 */
		public AnnouncementBuilder withAnnouncementTarget(JSONArray targetValue, AnnouncementTarget.Type targetType)
		{
			Set<Long> targetValueSet = new HashSet<>();
			targetValue.forEach(value -> {
				
				// Each element must be a String holding a long. A JSON number element throws
				// ClassCastException, and text like "abc" throws NumberFormatException, leaving
				// the target unset.
				Long longValue = Long.parseLong((String)value);
				targetValueSet.add(longValue);
			});

			announcement.setAnnouncementTarget(new AnnouncementTarget(targetType, targetValueSet));
			return this;
		}
		
		public AnnouncementBuilder withAction(JSONObject json)
		{
			// org.json getInt throws JSONException when "action_type" is absent or not numeric, so
			// the action is then left untouched.
			announcement.setAction(NotificationConstants.ActionType.getAction(json.getInt("action_type")));
			if(announcement.getAction() == NotificationConstants.ActionType.REDIRECTION)
			{
				// The URL is read only for REDIRECTION. For other action types, any previously set
				// URL stays as it was, and a missing "redirection_url" here throws JSONException.
				announcement.setRedirectionUrl(json.getString("redirection_url"));
			}
			return this;
		}

		/**
		 * The Integer is unboxed into an int field, so passing null throws NullPointerException.
		 */
		public AnnouncementBuilder withValidityPeriod(Integer validityPeriod)
		{
			announcement.setValidityPeriod(validityPeriod);
			return this;
		}
		
		public AnnouncementBuilder withAdderId(Long adderId)
		{
			announcement.setAddedBy(adderId);
			return this;
		}
		
		public AnnouncementBuilder withModifierId(Long modifierId)
		{
			announcement.setModifiedBy(modifierId);
			return this;
		}
		
		public AnnouncementBuilder withAddedTime(Long addedTime)
		{
			announcement.setAddedTime(addedTime);
			return this;
		}

		public AnnouncementBuilder withModifiedTime(Long modifiedTime)
		{
			announcement.setModifiedTime(modifiedTime);
			return this;
		}
		
		/**
		 * The no-argument overload marks a new announcement as YET_TO_PUBLISH.
		 */
		public AnnouncementBuilder withPublishStatus()
		{
			announcement.setPublishStatus(NotificationConstants.PublishStatus.YET_TO_PUBLISH);
			return this;
		}

		public AnnouncementBuilder withPublishStatus(NotificationConstants.PublishStatus publishStatus)
		{
			announcement.setPublishStatus(publishStatus);
			return this;
		}
		
		public AnnouncementBuilder withTargetedChannels() 
		{
			// Replaces the channel list with a fresh mutable list of the same two channels. A list
			// obtained earlier from getChannelList is no longer linked to this announcement.
			announcement.setTargetChannelList(new ArrayList<>(Arrays.asList(NotificationConstants.ChannelType.IN_APP_WEB, NotificationConstants.ChannelType.IN_APP_MOBILE)));
			return this;
		}

		public AnnouncementBuilder withAnnouncementTarget(AnnouncementTarget announcementTarget)
		{
			announcement.setTarget(announcementTarget);
			return this;
		}
		
		public AnnouncementBuilder withRedirectionUrl(String redirectionUrl)
		{
			announcement.setRedirectionUrl(redirectionUrl);
			return this;
		}

		/**
		 * Writes the same action field as withAction, but never touches the redirection URL.
		 * Callers needing REDIRECTION must also call withRedirectionUrl.
		 */
		public AnnouncementBuilder withActionType(NotificationConstants.ActionType actionType)
		{
			announcement.setActionType(actionType);
			return this;
		}
	}
}
