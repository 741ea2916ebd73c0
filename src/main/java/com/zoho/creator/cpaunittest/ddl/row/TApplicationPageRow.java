/*
 * Builds a test-fixture row for the Application_Page table from a page name, which also serves as
 * the description and the link name. The page id comes from the unique value generator, and the
 * row is assembled once, on demand.
 */
package com.zoho.creator.cpaunittest.ddl.row;

import com.adventnet.persistence.Row;
import com.zoho.creator.cpaunittest.ddl.util.UniqueValueGenerator;

import java.sql.Timestamp;

public class TApplicationPageRow {

    /**
     * Class-wide counter starting at 10000, so the first page built in the JVM gets link id 10000
     * and the next gets 10001.
     */
    private static Long pageLinkIdCounter = 10000L;
    private final Long pageId;
    private final String pageName;
    private final String description;
    private final Timestamp creationDate;
    private final Timestamp modificationDate;
    private final Long pageLinkId;
    private final int isHidden;
    private final String pageLinkName;

    private Row row;

    public TApplicationPageRow(String pageName) {
        this.pageName = pageName;
        this.description = pageName;
        this.pageLinkName = pageName;
        this.pageLinkId = pageLinkIdCounter++;
        this.creationDate = new Timestamp(System.currentTimeMillis());
        this.modificationDate = new Timestamp(System.currentTimeMillis());
        this.isHidden = 0;
        // Checked failures from the id generator are rethrown unchecked, so the constructor either
        // fails or leaves pageId set.
        try {
            this.pageId = UniqueValueGenerator.generateUniqueValue("Application_Page", "PAGE_ID");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Row getRow() {
        if(this.row == null) {
            this.row = new Row("Application_Page");
            this.row.set("PAGE_ID", pageId);
            this.row.set("PAGE_NAME", pageName);
            this.row.set("DESCRIPTION", description);
            this.row.set("CREATION_DATE", creationDate);
            this.row.set("MODIFICATION_DATE", modificationDate);
            this.row.set("PAGE_LINK_ID", pageLinkId);
            this.row.set("IS_HIDDEN", isHidden);
            this.row.set("PAGE_LINK_NAME", pageLinkName);
        }
        return row;
    }

    public Long getPageId() {
        return pageId;
    }

}
