/*
 * Holder for one page parameter's id, name, data type and sequence number.
 */
package com.zoho.creator.metaobject.page;

public class PageParam
{
	private long paramId;
	private String paramName;
	private int sequenceId;
	private int dataType;

	/**
	 * Note the argument order: data type comes before sequence id, unlike the field order.
	 */
	public PageParam(long paramId, String paramName, int dataType, int sequenceId)
	{
		this.paramId = paramId;
		this.sequenceId = sequenceId;
		this.dataType = dataType;
		this.paramName = paramName;
	}

	public long getParamId()
	{
		return paramId;
	}

	public String getParamName()
	{
		return paramName;
	}

	public int getSequenceId()
	{
		return sequenceId;
	}

	public int getDataType()
	{
		return dataType;
	}
}
