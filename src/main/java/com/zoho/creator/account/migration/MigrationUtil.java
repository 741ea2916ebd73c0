/*
 * Builds the form metadata DataObject for an app and extends it with referenced forms that have no
 * page of their own.
 */
package com.zoho.creator.account.migration;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.Iterator;

public class MigrationUtil {
  /**
   * Merges the app's backup form data into a freshly constructed DataObject.
   */
  public static DataObject getFormDAO(Long tempAppId) throws Exception {
    DataObject formDetailDobj = (ZohoCreatorUtil.getPersistence()).constructDataObject();
    formDetailDobj.merge(BackupUtil.getFormDataObjectForAppId(tempAppId));
    return formDetailDobj;
  }

  /**
   * Looks at each Form_Component with COMPONENT_TYPE 13 whose Form_Select row has SELECT_TYPE 4,
   * and fetches the reference data through that component's Form_Select_Option row. When the
   * referenced Page_Component has PAGE_ID 0, it merges the reference data plus the full form data
   * for its PAGE_COMPONENT_ID, then applies that page component row with updateRow. The same
   * object it was given is returned.
   */
  public static DataObject mergeInlineSubformDO(DataObject formDetailDobj) throws Exception {
    Criteria multiSelectFieldsCri = new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), 
        Integer.valueOf(13), 0);
    Iterator<Row> formCompItr = formDetailDobj.getRows("Form_Component", multiSelectFieldsCri);
    while (formCompItr.hasNext()) {
      Row formCompRow = formCompItr.next();
      Row formSelectRow = formDetailDobj.getRow("Form_Select", 
          new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), 
          formCompRow.get("FORM_COMPONENT_ID"), 0));
      if (((Integer) formSelectRow.get("SELECT_TYPE")).intValue() == 4) {
        Row formSelectOptionRow = formDetailDobj.getRow("Form_Select_Option", 
            new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), 
            formCompRow.get("FORM_COMPONENT_ID"), 0));
        DataObject refFormCompDo = BackupUtil
              .getReferenceDataObject((Long) formSelectOptionRow.get("FORM_COMPONENT_ID"));
        Row refPageCompRow = refFormCompDo.getRow("Page_Component");
        if (((Long) refPageCompRow.get("PAGE_ID")).longValue() == 0L) {
          formDetailDobj.merge(refFormCompDo);
          
          formDetailDobj.merge(BackupUtil
                .getFormDataObjectForFormId((Long) refPageCompRow
                                                    .get("PAGE_COMPONENT_ID")));
          formDetailDobj.updateRow(refPageCompRow);
        } 
      } 
    } 
    return formDetailDobj;
  }
}
