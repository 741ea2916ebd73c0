/*
 * Turns stored field values into display strings, choosing the treatment from the field's integer
 * component type and, for script fields, from its column data type. formattedValue is the entry
 * point: it hands component type 15 to getScriptFieldValueString, formats numbers, dates, times
 * and date-times with formatters inherited from SimpleDataFormatter, and passes other text through
 * tag encoding, XSS filtering or the image and URL encoders. The request captured at construction
 * is read only by the script-field fallback.
 */
package com.zoho.creator.security;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SecurityDataFormatter extends SimpleDataFormatter {
    private static final Logger LOGGER = Logger.getLogger(SecurityDataFormatter.class.getName());
    private HttpServletRequest request = null;

    public SecurityDataFormatter(String dateFormat, String timeZone, boolean is24hrTimeFormat, int secLevel) {
        super(dateFormat, TimeZone.getTimeZone(timeZone), Boolean.valueOf(is24hrTimeFormat));
        // The request is read once, when the formatter is built; if AuthUtil.variables holds
        // nothing it stays null, and script values of unlisted column types are then returned
        // unfiltered.
        this.request = AuthUtil.variables.get() != null ? AuthUtil.variables.get().getRequest() : null;
    }

    @Override
    protected String formattedValue(Object value, ZCFormField formField) throws Exception {
        int componentType = formField.getComponentType().getIntValue();
        // Types 38 and 15 are tested before the number-entity check, so they take precedence even
        // on a field that has a number entity; 38 returns the value's own string with no encoding.
        if (componentType == 38) {
            return value.toString();
        }
        if (componentType == 15) {
            return getScriptFieldValueString(value, formField);
        }
        // Any field with a number entity is formatted as a number whatever its component type; an
        // encrypted field with a null value yields an empty string, while an unencrypted one
        // passes null on to getFormatedNumberString.
        if (formField.getFormNumberFieldEntity() != null) {
            if (formField.isEncrypted()) {
                if(value!=null) {
                    return getFormatedNumberString(value, formField);
                }else {
                    return "";
                }
            } else {
                return getFormatedNumberString(value, formField);
            }
        } else if (componentType == 10) {
            // A non-null encrypted value is formatted directly and skips the before-and-after
            // logging done on the other path.
            if (value != null && formField.isEncrypted()) {
                return dateFormatter.format(value);
            }

            // The cast requires dateFormatter to be a SimpleDateFormat, whose localized pattern is
            // written into both log lines.
            SimpleDateFormat sdf = (SimpleDateFormat) dateFormatter;

            Logger logger = Logger.getLogger(SimpleDataFormatter.class.getName());
            logger.log(Level.INFO, "## Date value before the formatting *" + value + "%%% required format is $$"
                    + sdf.toLocalizedPattern() + "@@");
            String dateFormattedValue = dateFormatter.format(value);
            logger.log(Level.INFO, "## Date value after the formatting *" + dateFormattedValue + "%%% required format is $$"
                    + sdf.toLocalizedPattern() + "@@");
            return dateFormattedValue;
        } else if (componentType == 11) {
            // The pair of is24hrFormat and the show-seconds flag is the key into
            // SIMPLE_TIME_FORMATTER, so a 12-hour field without seconds uses the entry for (false,
            // false); the value's string is parsed with Time.from first.
            Pair<Boolean, Boolean> booleanPair = new Pair(is24hrFormat, formField.isShowSecondsEnabled());
            Time time = Time.from(value.toString());
            return time.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
        } else if (componentType == 22) {
            if (formField.isShowSecondsEnabled()) {
                return dateTimeFormatterWithSeconds.format(value);
            }
            return dateTimeFormatterWithoutSeconds.format(value);
        } else if (componentType == 24) {
            return AppScriptUtil.filterXssContent(value.toString());
        } else if (componentType == 3 || componentType == 4 || componentType == 37) {
            return AppCreatorUtil.encodeTags(value.toString());
        } else if (componentType == 137 || componentType == 138 || componentType == 18 || componentType == 36) {
            {
                return AppScriptUtil.filterXssContent(value.toString());
            }
        } else if (componentType == 20) {
            return ReportsUtil.encodeImgString(value.toString());
        } else if (componentType == 21) {
            return ViewUtil.encodeUrlField(value.toString());
        } else {
            return AppCreatorUtil.encodeTags(value.toString());
        }
    }

    @Override
    protected String getScriptFieldValueString(Object value, ZCFormField formField) throws Exception {
        // Script values are formatted by column data type; each test calls equals on columnType,
        // so a null column type throws.
        String columnType = formField.getColumnDataType();
        if (columnType.equals("DATETIME")) {
            {
                // Script date-time values always include seconds, unlike component type 22, which
                // follows the field's show-seconds setting.
                return dateTimeFormatterWithSeconds.format(value);
            }
        } else if (columnType.equals("DATE")) {
            {
                return dateFormatter.format((Date) value);
            }
        } else if (columnType.equals("TIME")) {
            // The key always asks for seconds, so only the hour format varies for script times.
            Pair<Boolean, Boolean> booleanPair = new Pair(is24hrFormat, Boolean.valueOf(true));
            Time time = Time.from(value.toString());
            return time.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
        } else if (columnType.equals("DOUBLE")) {
            // Going through BigDecimal removes exponent notation: a value whose string is 1.5E+3
            // comes out as 1500.
            BigDecimal bigDecValue = new BigDecimal(value.toString());
            return bigDecValue.toPlainString();
        } else if (columnType.equals("CHAR")) {
            // CHAR values with display type html keep their markup after XSS filtering; any other
            // display type has its tags encoded.
            if (formField.getFormulaCharDisplayType().equals("html")) {
                return AppScriptUtil.filterXssContent(value.toString());
            }
            return AppCreatorUtil.encodeTags(value.toString());
        }
        // Unlisted column types are filtered against the captured request when there is one,
        // otherwise returned as the plain string.
        return request != null ? AppCreatorUtil.detectAndFilterXSS(request, value.toString())
                : value.toString();
    }

}
