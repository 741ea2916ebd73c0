/*
 * Contract for fetching an account's colour palette entity and its web and handheld palette
 * entities, each by its own id.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Handheld_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.Web_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.ZCAccount_Color_Palette;

public interface AccountColorPaletteMeta {
  ZCAccount_Color_Palette getZcAccountColorPaletteEntity(Long colorPaletteId);

  Web_Color_Palette getWebColorPaletteEntity(Long webColorPaletteId);

  Handheld_Color_Palette getHandheldColorPaletteEntity(Long handheldColorPaletteId);
}
