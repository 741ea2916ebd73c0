/*
 * Reads a client's id from Client_Details and packs publish options into an integer bit mask built
 * from the three flag constants.
 */
package com.zoho.creator.developer.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

public class PublishUtil {

  public static final Integer WITH_DATA = Integer.valueOf(0x1);
  public static final Integer WITH_SOURCE = Integer.valueOf(0x2);
  public static final Integer HIDE_SCRIPT_ONLY = Integer.valueOf(0x4);

  /**
   * Queries Client_Details by space id in the default scope and returns the first row's CLIENT_ID,
   * or null when no row matches.
   */
  public static Long getClientId(Long clientSpaceId) throws Exception {
    Long clientId = null;
    SelectQuery clientQry = new SelectQueryImpl(new Table("Client_Details"));
    clientQry.addSelectColumn(new Column(null, "*"));
    Criteria criteria = new Criteria(new Column("Client_Details", "CLIENT_SPACE_ID"), clientSpaceId, 0);
    clientQry.setCriteria(criteria);
    DataObject clientDobj = ZohoCreatorUtil.getPersistence().get(clientQry);
    if (!clientDobj.isEmpty()) {
      Row clientRow = clientDobj.getRow("Client_Details");
      clientId = (Long)clientRow.get("CLIENT_ID");
    } 
    return clientId;
  }

  /**
   * withSource wins over hideScriptOnly, so bits 2 and 4 are never both set. All three true gives
   * 1|2 = 3, while withData with hideScriptOnly alone gives 1|4 = 5.
   */
  public static Integer computePublishConfig(boolean withData, boolean withSource, boolean hideScriptOnly) {
    Integer config = Integer.valueOf(0);
    if (withData) {
      config = Integer.valueOf(config.intValue() | WITH_DATA.intValue());
    }
    if (withSource) {
      config = Integer.valueOf(config.intValue() | WITH_SOURCE.intValue());
    } 
    else if (hideScriptOnly) {
      config = Integer.valueOf(config.intValue() | HIDE_SCRIPT_ONLY.intValue());
    }
    return config;
  }
}
