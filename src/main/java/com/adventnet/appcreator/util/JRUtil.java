/*
 * Builds JasperReports design elements (fonts, static and dynamic text, lines, images and
 * expressions) with fixed layout settings, plus a prebuilt one-page empty report. Report-building
 * code calls these static factories and adds the results to bands, while addPageNumber and
 * drawTableBorder add several elements to a band themselves. The public static column width and
 * spacing fields are shared by all callers and read by getEmptyReport when it lays out header
 * cells. Font creation picks a PDF font and encoding from the locale, with separate choices for
 * Chinese and Japanese locales.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.config.util.PropertiesUtil;

import java.awt.Color;
import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.base.JRBasePrintText;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignReportFont;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextField;

public class JRUtil {
    private static Logger out = Logger.getLogger(JRUtil.class.getName());
    /**
     * These are mutable statics shared across the whole process, so a change made by one caller
     * changes the header layout of every later getEmptyReport call.
     */
    public static int columnWidth = 130;
    public static int columnSpacing = 5;
    public static int groupPad = 5;

    /**
     * Sets the display properties from the arguments, then picks the PDF font, encoding and
     * embedding from the locale. The locale must be non-null because equalsIgnoreCase is called on
     * it directly. Every branch ends with embedding turned on.
     */
    public static JRDesignReportFont getJRDesignReportFont(String name, String fontName, int size, boolean bold, boolean isDefault, String locale) {
        JRDesignReportFont font = new JRDesignReportFont();
        font.setName(name);
        font.setDefault(isDefault);
        font.setFontName(fontName);
        font.setSize(size);
        font.setBold(bold);
        // Only these four Chinese locale codes take this branch, and matching ignores case, so
        // "ZH_cn" also matches.
        if (locale.equalsIgnoreCase("zh_CN") || locale.equalsIgnoreCase("zh_TW") || locale.equalsIgnoreCase("zh_HK") || locale.equalsIgnoreCase("zh_SG")) {
            font.setPdfFontName("STSong-Light");
            font.setPdfEncoding("UniGB-UCS2-H");
            font.setPdfEmbedded(true);
        } else if (locale.equalsIgnoreCase("ja_JP") || locale.equalsIgnoreCase("ja")) {
            font.setPdfFontName("HeiseiKakuGo-W5");
            font.setPdfEncoding("UniJIS-UCS2-H");
            font.setPdfEmbedded(true);
        } else {
            // For all other locales, the PDF font is a TrueType file under the root directory,
            // found by its file path rather than by a built-in font name, and paired with the
            // Cp1252 encoding.
            String fontPath = ConfigUtil.getRootDir() + File.separator + "creator" + File.separator + PropertiesUtil.StaticResource.getZCStaticLabel() + File.separator + "fonts" + File.separator + "Arimo-Regular.ttf";
            font.setPdfFontName(fontPath); //No i18n
            font.setPdfEncoding("Cp1252"); //No i18n
            // When the rebrand service name is exactly "baihui", this overrides the file path and
            // encoding just set with the same Chinese font used above, whatever the locale was.
            String servicename = BusinessUtil.getRebrandValForKey("servicename");
            if (servicename.equals("baihui")) {
                font.setPdfFontName("STSong-Light"); //No i18n
                font.setPdfEncoding("UniGB-UCS2-H");
            }
            font.setPdfEmbedded(true);
        }
        return font;
    }

    /**
     * Defaults the locale to "en_US", which takes the TrueType file branch unless the service-name
     * override applies.
     */
    public static JRDesignReportFont getJRDesignReportFont(String name, String fontName, int size, boolean bold, boolean isDefault) {
        return getJRDesignReportFont(name, fontName, size, bold, isDefault, "en_US");
    }


    /**
     * Any null font or color, or a negative alignment, leaves the library default in place, so
     * callers can pass -1 to skip setting an alignment.
     */
    public static JRDesignStaticText getJRDesignStaticText(String text, int x, int y, int width, int height, JRDesignReportFont font, Color backColor, Color foreColor, byte hAlign, byte vAlign) {
        JRDesignStaticText txt = new JRDesignStaticText();
        txt.setX(x);
        txt.setY(y);
        txt.setWidth(width);
        txt.setHeight(height);
        txt.setMode((byte) 1);
        txt.setPositionType((byte) 2);
        txt.setStretchType((byte) 1);
        if (foreColor != null) {
            txt.setForecolor(foreColor);
        }
        if (backColor != null) {
            txt.setBackcolor(backColor);
        }
        txt.setText(text);
        if (font != null) {
            txt.setFont(font);
        }
        if (hAlign >= 0) {
            txt.setTextAlignment(hAlign);
        }
        if (vAlign >= 0) {
            txt.setVerticalAlignment(vAlign);
        }
        return txt;
    }

    /**
     * Same as the full overload with isStrech set to true, so the field stretches along with the
     * tallest element in its band.
     */
    public static JRDesignTextField getJRDesignTextField(int x, int y, int width, int height, JRDesignReportFont font, Color backColor, Color foreColor, byte hAlign, byte vAlign) {
        return getJRDesignTextField(x, y, width, height, font, backColor, foreColor, hAlign, vAlign, true);
    }

    public static JRDesignTextField getJRDesignTextField(int x, int y, int width, int height, JRDesignReportFont font, Color backColor, Color foreColor, byte hAlign, byte vAlign, boolean isStrech) {
        JRDesignTextField textField = new JRDesignTextField();
        // A null expression result prints as blank instead of the text "null".
        textField.setBlankWhenNull(true);
        textField.setX(x);
        textField.setY(y);
        textField.setWidth(width);
        textField.setHeight(height);
        textField.setMode((byte) 1);
        // Overflowing text makes the field grow taller rather than being cut off, whatever
        // isStrech is.
        textField.setStretchWithOverflow(true);
        if (isStrech) {
            textField.setStretchType((byte) 1);
        }
        textField.setPositionType((byte) 2);
        if (font != null) {
            textField.setFont(font);
        }
        if (hAlign >= 0) {
            textField.setTextAlignment(hAlign);
        }
        if (vAlign >= 0) {
            textField.setVerticalAlignment(vAlign);
        }
        if (backColor != null) {
            textField.setBackcolor(backColor);
        }
        if (foreColor != null) {
            textField.setForecolor(foreColor);
        }
        return textField;
    }

    /**
     * Lays out a "N of M" footer starting at the horizontal middle of the band. With width 500,
     * the current page sits at x=250 (20 wide), " of " at x=270, and the total at x=290 (40 wide).
     */
    public static void addPageNumber(JRDesignBand band, int width, JRDesignReportFont font) {
        // current page number, evaluated immediately
        JRDesignExpression exp = new JRDesignExpression();
        exp.setValueClass(String.class);
        exp.setText("$V{PAGE_NUMBER}+\"\"");
        JRDesignTextField txtField = getJRDesignTextField(width / 2, 4, 20, 20, font, null, null, (byte) 1, (byte) 2);
        txtField.setEvaluationTime((byte) 1);
        txtField.setExpression(exp);
        band.addElement(txtField);

        // A static label with no expression, so it needs no evaluation time.
        JRDesignStaticText txt = getJRDesignStaticText(" of ", width / 2 + 20, 4, 20, 20, font, null, Color.BLACK, (byte) 2, (byte) 2);
        band.addElement(txt);

        // total page count, evaluated at the end of the report
        exp = new JRDesignExpression();
        exp.setValueClass(String.class);
        exp.setText("$V{PAGE_NUMBER}+\"\"");
        // The expression text is the same as the first field, but because it is evaluated at the
        // end of the report, PAGE_NUMBER then holds the last page number, which is the total.
        txtField = getJRDesignTextField(width / 2 + 40, 4, 40, 20, font, null, null, (byte) 3, (byte) 2);
        txtField.setEvaluationTime((byte) 2);
        txtField.setExpression(exp);
        band.addElement(txtField);
    }

    /**
     * Builds a filled JasperPrint directly, with no design or compile step, so the caller gets a
     * single page showing only the title and column header cells. Only the size of reportCols is
     * read.
     */
    public static JasperPrint getEmptyReport(List reportCols, int width, JRDesignReportFont boldFont, JRDesignReportFont titleFont, String title) {
        JasperPrint jasperPrint = new JasperPrint();
        JRPrintPage page = new JRBasePrintPage();
        // With a null title, no title cell is added, but the headers still start at y=30, leaving
        // a blank 30-pixel strip.
        if (title != null) {
            JRPrintText printTxt = new JRBasePrintText(null);
            printTxt.setX(0);
            printTxt.setY(0);
            printTxt.setWidth(width);
            printTxt.setFont(titleFont);
            printTxt.setMode((byte) 1);
            printTxt.setText(title);
            printTxt.setHeight(30);
            printTxt.setTextAlignment((byte) 2);
            printTxt.setVerticalAlignment((byte) 2);
            page.addElement(printTxt);
        }
        // Headers begin 20 pixels in. With the defaults (130 and 5), the first header is at x=20,
        // its spacer at x=150, and the second header at x=155.
        int x = 20;
        for (int i = 0; i < reportCols.size(); i++) {
            String colName = "Some Name";
            JRPrintText printTxt = new JRBasePrintText(null);
            printTxt.setX(x);
            printTxt.setY(30);
            printTxt.setWidth(columnWidth);
            printTxt.setHeight(20);
            printTxt.setForecolor(Color.BLACK);
            printTxt.setFont(boldFont);
            printTxt.setBackcolor(new Color(204, 217, 238));
            printTxt.setMode((byte) 1);
            printTxt.setText(colName);
            printTxt.setTextAlignment((byte) 1);
            printTxt.setVerticalAlignment((byte) 2);
            page.addElement(printTxt);
            // A textless 5-pixel spacer in the same background color fills the gap after each
            // header, so the header row reads as one continuous colored bar.
            printTxt = new JRBasePrintText(null);
            printTxt.setX(x + columnWidth);
            printTxt.setY(30);
            printTxt.setWidth(columnSpacing);
            printTxt.setHeight(20);
            printTxt.setBackcolor(new Color(204, 217, 238));
            printTxt.setMode((byte) 1);
            // x moves forward by cell plus spacer width, so column i starts at 20 + i *
            // (columnWidth + columnSpacing).
            x += columnWidth + columnSpacing;
            page.addElement(printTxt);
        }
        jasperPrint.addPage(page);
        return jasperPrint;
    }

    /**
     * Draws four lines that share the corner coordinates, so their ends meet. For (0,10)-(100,50):
     * top at y=10 and bottom at y=50, each 100 wide; left at x=0 and right at x=100, each 40 tall.
     * A null color leaves the line's default colors.
     */
    public static void drawTableBorder(JRDesignBand band, int startx, int starty, int endx, int endy, Color borderColor) {
        JRDesignLine line = new JRDesignLine();
        if (borderColor != null) {
            line.setBackcolor(borderColor);
            line.setForecolor(borderColor);
        }
        line.setMode((byte) 1);
        line.setDirection((byte) 2);
        line.setPositionType((byte) 1);
        line.setX(startx);
        line.setY(starty);
        line.setHeight(0);
        line.setWidth(endx - startx);
        band.addElement(line);


        // The bottom edge matches the top edge except that it sits at endy.
        line = new JRDesignLine();
        if (borderColor != null) {
            line.setBackcolor(borderColor);
            line.setForecolor(borderColor);
        }
        line.setMode((byte) 1);
        line.setPositionType((byte) 1);
        line.setDirection((byte) 2);
        line.setX(startx);
        line.setY(endy);
        line.setHeight(0);
        line.setWidth(endx - startx);
        band.addElement(line);

        // The vertical edges have zero width and a height of endy - starty, using the other
        // direction value from the horizontal ones.
        line = new JRDesignLine();
        if (borderColor != null) {
            line.setForecolor(borderColor);
            line.setBackcolor(borderColor);
        }
        line.setMode((byte) 1);
        line.setPositionType((byte) 1);
        line.setDirection((byte) 1);
        line.setX(startx);
        line.setY(starty);
        line.setHeight(endy - starty);
        line.setWidth(0);
        band.addElement(line);

        line = new JRDesignLine();
        if (borderColor != null) {
            line.setForecolor(borderColor);
            line.setBackcolor(borderColor);
        }
        line.setMode((byte) 1);
        line.setPositionType((byte) 1);
        line.setDirection((byte) 1);
        line.setX(endx);
        line.setY(starty);
        line.setHeight(endy - starty);
        line.setWidth(0);
        band.addElement(line);
    }

    /**
     * Unlike drawTableBorder, both colors are set even when null, and mode and position type stay
     * at their defaults.
     */
    public static JRDesignLine getJRDesignLine(int x, int y, int width, int height, Color backcolor, Color forecolor) {
        JRDesignLine line = new JRDesignLine();
        line.setX(x);
        line.setY(y);
        line.setWidth(width);
        line.setHeight(height);
        line.setDirection((byte) 1);
        line.setBackcolor(backcolor);
        line.setForecolor(forecolor);
        return line;
    }

    /**
     * The value class declares the Java type the expression text is expected to produce when the
     * report is filled.
     */
    public static JRDesignExpression getJRDesignExpression(Class exprClass, String expr) {
        JRDesignExpression expression = new JRDesignExpression();
        expression.setValueClass(exprClass);
        expression.setText(expr);
        return expression;
    }

    /**
     * With scale false, the image keeps the library's default scaling. With scale true, it is
     * resized to fit the box while keeping its proportions.
     */
    public static JRDesignImage getJRDesignImage(int x, int y, int width, int height, boolean scale) {
        JRDesignImage image = new JRDesignImage(null);
        image.setX(x);
        image.setY(y);
        image.setWidth(width);
        image.setHeight(height);
        if (scale) {
            image.setScaleImage(JRImage.SCALE_IMAGE_RETAIN_SHAPE);
        }
        return image;
    }
}
