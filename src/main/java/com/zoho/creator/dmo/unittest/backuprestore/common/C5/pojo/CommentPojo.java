/*
 * Holds one comment record with two timestamps, its text, a nesting level and a reply count, and
 * compares comments by value over all five fields.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.Objects;

public class CommentPojo
{
	private Date addedTime;
	private String content;
	/**
	 * A primitive int, so a fresh pojo has level 0 rather than null, and toString writes 0 even
	 * with serializeNulls; replyCount is a boxed Integer and stays null until it is set.
	 */
	private int level;
	private Date modifiedTime;
	private Integer replyCount;

	public Date getAddedTime()
	{
		return addedTime;
	}

	public void setAddedTime(Date addedTime)
	{
		this.addedTime = addedTime;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public Date getModifiedTime()
	{
		return modifiedTime;
	}

	public void setModifiedTime(Date modifiedTime)
	{
		this.modifiedTime = modifiedTime;
	}

	public Integer getReplyCount()
	{
		return replyCount;
	}

	public void setReplyCount(Integer replyCount)
	{
		this.replyCount = replyCount;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		CommentPojo that = (CommentPojo) obj;
		// Date.equals compares millisecond instants, so two times that differ by 1 ms are unequal;
		// level is autoboxed so that Objects.equals can compare it.
		return Objects.equals(addedTime, that.addedTime)
				&& Objects.equals(content, that.content)
				&& Objects.equals(level, that.level)
				&& Objects.equals(modifiedTime, that.modifiedTime)
				&& Objects.equals(replyCount, that.replyCount);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(addedTime, content, level, modifiedTime, replyCount);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
