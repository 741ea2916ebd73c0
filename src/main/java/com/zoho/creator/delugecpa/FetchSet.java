/*
 * Holds the primary keys of fetched records for one form, a flag for whether a sort was applied,
 * and optionally their record link ids. If the ids are not supplied they are loaded on first
 * request and cached. The subSet methods slice the keys and any loaded ids with the same bounds.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class FetchSet
{
	private static final Logger LOGGER = Logger.getLogger(FetchSet.class.getName());

	private Long formId;
	private boolean isSortApplied;
	/**
	 * recordPks and recordIds are sliced together by subSet, so entries at the same index belong
	 * together.
	 */
	private List<Long> recordPks;
	private List<Long> recordIds;

	FetchSet( Long formId, List<Long> recordPks, boolean isSortApplied )
	{
		this.formId = formId;
		// Collections.unmodifiableList wraps without copying, so changes to the caller's list
		// still show through.
		this.recordPks = Collections.unmodifiableList(recordPks);
		this.isSortApplied = isSortApplied;
	}

	FetchSet( Long formId, List<Long> recordPks, List<Long> recordIds, boolean isSortApplied )
	{
		this.formId = formId;
		this.recordPks = Collections.unmodifiableList(recordPks);
		this.recordIds = Collections.unmodifiableList(recordIds);
		this.isSortApplied = isSortApplied;
	}

	public Long getFormId()
	{
		return formId;
	}

	public List<Long> getRecordPks()
	{
		return recordPks;
	}

	public boolean isSortApplied()
	{
		return isSortApplied;
	}

	/**
	 * On first call, the ids are loaded for the held keys and cached. Exceptions other than
	 * CPAException are wrapped as DelugeProcessException.
	 */
	public List<Long> getRecordIds() throws CPAException
	{
		try
		{
			if(recordIds == null)
			{
				recordIds = Collections.unmodifiableList(CPAImplUtil.getRecordLinkIds(formId, recordPks));
			}

			return recordIds;
		}
		catch(CPAException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.DELUGE_PROCESS_EXCEPTION, e.getMessage(), e);
		}
	}

	/**
	 * Returns this when the count equals the size. Otherwise it returns the first n entries: for
	 * size 10 and n 4, indices 0 to 3. subList throws if n is larger than the size.
	 */
	public FetchSet subSet( int noOfRecords )
	{
		if(noOfRecords == size())
		{
			return this;
		}

		return recordIds == null ? new FetchSet(formId, recordPks.subList(0, noOfRecords), isSortApplied)
				: new FetchSet(formId, recordPks.subList(0, noOfRecords), recordIds.subList(0, noOfRecords), isSortApplied);
	}

	/**
	 * Takes entries from start up to start + noOfRecords, exclusive: start 2 with 3 records gives
	 * indices 2, 3 and 4.
	 */
	public FetchSet subSet( int start, int noOfRecords )
	{
		return recordIds == null ? new FetchSet(formId, recordPks.subList(start, start + noOfRecords), isSortApplied)
				: new FetchSet(formId, recordPks.subList(start, start + noOfRecords), recordIds.subList(start, start + noOfRecords), isSortApplied);
	}

	public int size()
	{
		return recordPks.size();
	}
}
