/*
 * Builds a Page_Component row for a page, naming the component after its display name and stamping
 * it with the logged-in user and the current time. Sequence numbers come from a class-wide
 * per-page counter, and the component id comes from the unique value generator. getRow assembles
 * the persistence Row once and caches it.
 */
package com.zoho.creator.cpaunittest.ddl.row;

import com.adventnet.persistence.Row;
import com.zoho.creator.cpaunittest.ddl.util.UniqueValueGenerator;
import com.zoho.creator.cpaunittest.ddl.util.UserAccountUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class TPageComponentRow {

    /**
     * Last sequence number handed out for each page id, shared across the JVM and never cleared.
     */
    private final static Map<Long, Integer> PAGE_VS_SEQUENCE_NUMBER_MAP = new HashMap<>();
    private final Long pageComponentId;
    private final Long pageId;
    private final String componentName;
    private final String displayName;
    private final String description;
    private final int sequenceNumber;
    private final Timestamp creationTime;
    private final Long createdDateTime;
    private final Long modifiedDateTime;
    private final Long createdBy;
    private final Long modifiedBy;

    private Row row;

    public TPageComponentRow(Long pageId, String displayName) {
        this.pageId = pageId;
        this.componentName = displayName.replace(" ", "_");
        this.displayName = displayName;
        this.description = "Web application";
        // The counter is incremented before use, so numbering starts at 1: the first component on
        // a page gets 1 and the second gets 2. Unlike form components, no values are reserved.
        int sequenceNumber = PAGE_VS_SEQUENCE_NUMBER_MAP.containsKey(pageId) ?PAGE_VS_SEQUENCE_NUMBER_MAP.get(pageId) : 0;
        sequenceNumber++;
        this.sequenceNumber = sequenceNumber;
        // The counter is stored before the id lookup, so a failure below still uses up that
        // number.
        PAGE_VS_SEQUENCE_NUMBER_MAP.put(pageId, sequenceNumber);
        this.creationTime = new Timestamp(System.currentTimeMillis());
        this.createdDateTime = System.currentTimeMillis();
        this.modifiedDateTime = System.currentTimeMillis();
        try {
            createdBy = UserAccountUtil.getLoggedInUserId();
            modifiedBy = UserAccountUtil.getLoggedInUserId();
            pageComponentId = UniqueValueGenerator.generateUniqueValue("Page_Component", "PAGE_COMPONENT_ID");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public Long getPageComponentId() {
        return pageComponentId;
    }

    /**
     * Cached after the first build, so all later calls return the same Row.
     */
    public Row getRow() {
        if (row == null) {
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
        }
        return row;
    }
}
