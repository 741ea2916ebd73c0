/*
 * Holds the values for one Form_Link_Field row, keyed by a form component id, and turns them into
 * a persistence Row on demand.
 */
package com.zoho.creator.cpaunittest.ddl.row;

import com.adventnet.persistence.Row;

public class TFormLinkFieldRow {

    private final Long formComponentId;
    private final int selectType;
    private final String zcModuleName;

    private Row row;

    public TFormLinkFieldRow(Long formComponentId, int selectType, String zcModuleName) {
        this.formComponentId = formComponentId;
        this.selectType = selectType;
        this.zcModuleName = zcModuleName;
    }

    /**
     * Built on the first call and cached; every later call returns the same Row.
     */
    public Row getRow() {
        if(this.row == null) {
            this.row = new Row("Form_Link_Field");
            this.row.set("FORM_COMPONENT_ID", formComponentId);
            this.row.set("SELECT_TYPE", selectType);
            this.row.set("ZC_MODULE_NAME", zcModuleName);
        }
        return row;
    }
}
