/*
 * Declares lookups for widgets, internal widgets and widget parameters by id, plus the codes for a
 * widget parameter's data type.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Internal_Widget;
import com.zoho.creator.entitymodel.appcreator.Widget;
import com.zoho.creator.entitymodel.appcreator.Widget_Param;

import java.util.Iterator;

public interface AccountWidgetsMeta {
  Widget getWidgetEntity(Long widgetId);

  Internal_Widget getInternalWidgetEntity(Long widgetId);

  Iterator<Widget_Param> getWidgetParamEntities(Long widgetId);

  Widget_Param getWidgetParamEntity(Long widgetParamId);

  /**
   * Codes 1 to 9 follow declaration order, so each code equals the ordinal plus one.
   */
  enum WidgetParamDataType {

    APPLICATION(1),
    FORM(2),
    REPORT(3),
    FORM_FIELD(4),
    STRING(5),
    INTEGER(6),
    FLOAT(7),
    BOOLEAN(8),
    PAGE_VARIABLE(9);

    private final int intValue;
    private WidgetParamDataType(int value) {
        intValue = value;
    }
    public int getIntValue() {
        return intValue;
    }
    /**
     * Maps a stored code back to its constant with an explicit switch. Any code outside 1 to 9
     * throws IllegalArgumentException, e.g. 10 gives "Invalid value: 10", unlike
     * LoggingFeature.getFeature, which returns null.
     */
    public static WidgetParamDataType getFromIntValue(int value){
      switch (value) {
        case 1:
          return APPLICATION;
        case 2:
          return FORM;
        case 3:
          return REPORT;
        case 4:
          return FORM_FIELD;
        case 5:
          return STRING;
        case 6:
          return INTEGER;
        case 7:
          return FLOAT;
        case 8:
          return BOOLEAN;
        case 9:
          return PAGE_VARIABLE;
        default:
          throw new IllegalArgumentException("Invalid value: "+value);
      }
    }
  }
}
