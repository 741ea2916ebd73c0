/*
 * Builds one Page_Component persistence row for a component on a page. The constructor takes a
 * per-page sequence number from a static counter and gathers the times, the logged-in user, the
 * application id and a generated page component id. getRow turns these into a Row on its first
 * call and caches it.
 */
package com.zoho.creator.cpaunittest.ddl.row;

import com.adventnet.persistence.Row;
import com.zoho.creator.cpaunittest.app.CPADDLTestApp;
import com.zoho.creator.cpaunittest.ddl.util.UniqueValueGenerator;
import com.zoho.creator.cpaunittest.ddl.util.UserAccountUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class TPageComponentRow {

	/**
	 * Last sequence number handed out for each page id, shared by all instances for the life of
	 * the class.
	 */
	private static Map<Long,Integer> pageVsSequenceNumberMap = new HashMap<>();
	private final Long pageComponentId;
	private final String componentName;
	private final String displayName;
	private final String description;
	private final int sequenceNumber;
	private final Long pageId;
	private final Timestamp creationTime;
	private final Long createdDateTime;
	private final Long modifiedDateTime;
	private final Long createdBy;
	private final Long modifiedBy;
	private final Long applicationId;
	private Row row;

	/**
	 * The argument only becomes the component name, with spaces turned into underscores, and must
	 * be non-null.
	 */
	public TPageComponentRow(Long pageId, String displayName) {
		this.pageId = pageId;
		this.componentName = displayName.replace(" ", "_");
		// The display name and description are fixed strings, whatever name is passed in.
		this.displayName = "CPADDLTestForm";
		this.description = "Web application";
		// Pre-increment: a page's first component gets 1 and the second gets 2, unlike the form
		// counter, which starts at 0.
		int sequenceNumber = pageVsSequenceNumberMap.containsKey(pageId) ? pageVsSequenceNumberMap.get(pageId): 0;
		sequenceNumber++;
		this.sequenceNumber = sequenceNumber;
		pageVsSequenceNumberMap.put(pageId, sequenceNumber);
		this.creationTime = new Timestamp(System.currentTimeMillis());
		this.createdDateTime = System.currentTimeMillis();
		this.modifiedDateTime = System.currentTimeMillis();
		// Checked exceptions from these lookups are wrapped in RuntimeException.
		try {
			this.applicationId = CPADDLTestApp.getApplicationId(); 
			this.createdBy = UserAccountUtil.getLoggedInUserId();
			this.modifiedBy =UserAccountUtil.getLoggedInUserId();
			this.pageComponentId = UniqueValueGenerator.generateUniqueValue("Page_Component", "PAGE_COMPONENT_ID");
		} catch (Exception e) {
			throw new RuntimeException(e); 
		}
	}
	public Long getPageComponentId() {
		return pageComponentId;
	}
	/**
	 * Built once and then reused; IS_SYSTEM_COMPONENT is always written as 0.
	 */
	public Row getRow()
	{
		if(row == null)
		{
			row = new Row("Page_Component");
			row.set("PAGE_COMPONENT_ID", pageComponentId);
			row.set("COMPONENT_NAME", componentName);
			row.set("DISPLAY_NAME", displayName);
			row.set("DESCRIPTION", description);
			row.set("SEQUENCE_NUMBER", sequenceNumber);
			row.set("PAGE_ID", pageId);
			row.set("CREATION_TIME", creationTime);
			row.set("CREATED_DATETIME", createdDateTime);
			row.set("MODIFIED_DATETIME", modifiedDateTime);
			row.set("CREATED_BY", createdBy);
			row.set("MODIFIED_BY", modifiedBy);
			row.set("IS_SYSTEM_COMPONENT",0);
			row.set("APPLICATION_ID",applicationId);
		}
		return row;
	}
}
