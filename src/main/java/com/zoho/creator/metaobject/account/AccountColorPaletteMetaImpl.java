/*
 * Loads the account colour palettes with their web and handheld palettes in one joined query when
 * the object is built. Each getter then picks a single row from that data set by primary key, with
 * no further database access.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Handheld_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.Web_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.ZCAccount_Color_Palette;

public class AccountColorPaletteMetaImpl implements AccountColorPaletteMeta {
  /**
   * Runs at construction. A load failure surfaces as an unchecked exception and no instance is
   * created.
   */
  private EntityDataSet eds = fetchAllQueries();

  AccountColorPaletteMetaImpl() {
  }
  private EntityDataSet fetchAllQueries() {
    EntityDataSet eds = new EntityDataSet();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
    selectQuery.addJoin(Web_Color_Palette.getColorPaletteIdJoin(1));
    selectQuery.addJoin(Handheld_Color_Palette.getColorPaletteIdJoin(1));
    // Selecting every column of all three joined tables lets each palette type be read back as its
    // own entity.
    selectQuery.addSelectColumn(new Column(null,"*"));
    try {
      eds.fill(selectQuery);
    } catch (EntityConstructionException e) {
      throw new RuntimeException(e);
    }
    return eds;
  }
  @Override
  public ZCAccount_Color_Palette getZcAccountColorPaletteEntity(Long colorPaletteId){
    // A null id returns null without a lookup. Otherwise the id is wrapped as a one-column
    // EntityKey for the palette table. The two getters below follow the same pattern.
    return colorPaletteId!=null?(ZCAccount_Color_Palette)eds.getEntity("ZCAccount_Color_Palette",new EntityKey(new Object[]{colorPaletteId})):null;
  }
  @Override
  public Web_Color_Palette getWebColorPaletteEntity(Long webColorPaletteId){
    return webColorPaletteId!=null?(Web_Color_Palette)eds.getEntity("Web_Color_Palette",new EntityKey(new Object[]{webColorPaletteId})):null;
  }
  @Override
  public Handheld_Color_Palette getHandheldColorPaletteEntity(Long handheldColorPaletteId){
    return handheldColorPaletteId!=null?(Handheld_Color_Palette)eds.getEntity("Handheld_Color_Palette",new EntityKey(new Object[]{handheldColorPaletteId})):null;
  }
}
