/*
 * Supplies the markup and stylesheets from which permission-comparison and user-list documents are
 * built by string concatenation. A caller starts with getHeader (permission pages, with meta tags
 * and userPdfCss) or getUserHeader (user list, with userListCss). It then appends the container,
 * table and row fragments in matching open/close order, and ends with getFooter, which closes the
 * main container div, body and html. The icon helpers pick the markup for each C4 and C5 cell from
 * two access flags. The fields are public, static and non-final, so reassigning one changes every
 * document built after that, except pdfEndLength, which is computed once.
 */
package com.zoho.creator.authorization.migration;

public class HtmlConstants {

    /**
     * Stylesheet for the user-list document. The th width of 33% splits its three-column table
     * evenly, and the zc-topbdr rules draw the strip from topBorderDiv. As a text block, its
     * common leading indentation is stripped and the string ends right after the closing style
     * tag.
     */
    public static String userListCss = """
            <style>
                    body {
                        margin: 0;
                        font-family: lato;
                    }

                    .zc-fltright {
                        float: right;
                    }

                    .zc-fltleft {
                        float: left;
                    }

                    .zc-clearfix {
                        clear: both;
                        zoom: 1;
                    }

                    .zc-clearfix:before,
                    .zc-clearfix:after {
                        display: table;
                        line-height: 0;
                        content: "";
                    }

                    .zc-clearfix:after {
                        clear: both;
                    }

                    .zc-top-bdr-container {
                        width: 100%;
                        height: 7px;
                    }

                    .zc-topbdr {
                        width: 25%;
                        height: 100%;
                    }

                    .zc-topbdr-red {
                        background-color: #EC8C8B;
                    }

                    .zc-topbdr-green {
                        background-color: #60C854;
                    }

                    .zc-topbdr-blue {
                        background-color: #5BAED4;
                    }

                    .zc-topbdr-yellow {
                        background-color: #FFAE1E;
                    }

                    .zc-application-details {
                        padding: 30px 12px;
                    }

                    .zc-applicationName,
                    .zc-pdfGeneratedBy,
                    .zc-pdfGeneratedOn {
                        font-size: 16px;
                        font-weight: 400;
                        color: #8D8D8D;
                        margin-bottom: 12px;
                    }

                    .zc-applicationName span,
                    .zc-pdfGeneratedBy span,
                    .zc-pdfGeneratedOn span {
                        margin-left: 5px;
                        color: #464646;
                    }

                    .zc-table-container {
                        padding: 0px 12px;
                    }

                    table,
                    th {
                        border: 1px solid #ffffff;
                        border-collapse: collapse;
                    }

                    table th {
                        width: 33%;
                    }

                    table thead th {
                        padding: 20px 10px;
                        background-color: #4597D0;
                        color: #fff;
                        font-size: 14px;
                        font-weight: normal;
                        text-transform: uppercase;
                        word-wrap: break-word;
                    }

                    table tbody {
                        position: relative;
                        background-color: #ffffff;
                    }

                    tbody td {
                        padding: 15px;
                        box-sizing: border-box;
                        border-right: 1px solid #e8e8e8;
                        border-left: 1px solid #e8e8e8;
                    }

                    tbody:last-child {
                        border-bottom: 1px solid #E8e8e8;
                    }
                </style>""";

    /**
     * Stylesheet for the permission document, inserted by getHeader. The legend icons are drawn
     * from borders and pseudo-elements: the accessible mark is a box with only right and bottom
     * borders, rotated 45 degrees; the not-accessible mark is two 1px red bars rotated plus and
     * minus 45 degrees; the not-available mark is a grey ring with a rotated stroke. tbody
     * td:nth-child(even) removes the right border of the 2nd, 4th and later cells, which under
     * tableHeader's layout are the C4 cells, so each C4/C5 pair reads as one group.
     */
    public static String userPdfCss = "    <style>\n        body {\n            margin: 0;\n            font-family: lato;\n        }\n\n        .zc-fltleft {\n            float: left;\n        }\n\n        .zc-fltright {\n            float: right;\n        }\n\n        .zc-clearfix {\n            clear: both;\n            zoom: 1;\n        }\n\n        .zc-clearfix:before,\n        .zc-clearfix:after {\n            display: table;\n            line-height: 0;\n            content: \"\"\"\";\n        }\n\n        .zc-clearfix:after {\n            clear: both;\n        }\n\n        .zc-top-bdr-container {\n            width: 100%;\n            height: 7px;\n        }\n\n        .zc-topbdr {\n            width: 25%;\n            height: 100%;\n        }\n\n        .zc-topbdr-red {\n            background-color: #EC8C8B;\n        }\n\n        .zc-topbdr-green {\n            background-color: #60C854;\n        }\n\n        .zc-topbdr-blue {\n            background-color: #5BAED4;\n        }\n\n        .zc-topbdr-yellow {\n            background-color: #FFAE1E;\n        }\n\n        .zc-details-container {\n            padding: 50px 12px;\n        }\n\n        .zc-username,\n        .zc-c4profile,\n        .zc-c5permission,\n        .zc-applicationName,\n        .zc-pdfGeneratedBy,\n        .zc-pdfGeneratedOn {\n            font-size: 16px;\n            font-weight: 400;\n            color: #8D8D8D;\n            margin-bottom: 12px;\n        }\n\n        .zc-username span,\n        .zc-c4profile span,\n        .zc-c5permission span,\n        .zc-applicationName span,\n        .zc-pdfGeneratedBy span,\n        .zc-pdfGeneratedOn span {\n            margin-left: 5px;\n            color: #464646;\n        }\n\n        .zc-access-details-container {\n                position: relative;\n    padding: 0px 12px 30px;\n        }\n\n        .zc-access {\n            margin-right: 30px;\n            color: #464646;\n            font-size: 14px;\n            font-weight: 400;\n        }\n\n        .zc-access:first-child {\n            margin-right: 0px;\n        }\n\n        .zc-notavailable-icon {\n    width: 18px;\n    height: 18px;\n    border: 2px solid #e0dfdf;\n    box-sizing: border-box;\n    border-radius: 50%;\n    position: relative;\n    display: inline-block;\n    vertical-align: top;\n    right: 0px;\n}\n\n        .zc-notaccessible-icon {\n    width: 20px;\n    height: 17px;\n    position: relative;\n    display: inline-block;\n    vertical-align: top;\n    right: -6px;\n}\n\n        .zc-accessible-icon {\n    width: 20px;\n    height: 18px;\n    position: relative;\n    display: inline-block;\n    vertical-align: top;\n} \n\n        .zc-notavailable-icon::before {\n            position: absolute;\n            content: '';\n            display: inline-block;\n            width: 2px;\n            height: 16px;\n            transform: rotate(45deg);\n            top: -1px;\n            left: 6px;\n            z-index: 99;\n            border-left: 2px solid #e0dfdf;\n        }\n\n        .zc-notaccessible-icon::before,\n        .zc-notaccessible-icon::after {\n            position: absolute;\n            left: 3px;\n            top: 1px;\n            content: ' ';\n            height: 16px;\n            width: 1px;\n            background-color: #f00;\n        }\n\n        .zc-notaccessible-icon::before {\n            transform: rotate(45deg);\n        }\n\n        .zc-notaccessible-icon::after {\n            transform: rotate(-45deg);\n        }\n\n        .zc-accessible-icon::before {\n            position: absolute;\n            content: '';\n            display: block;\n            width: 5px;\n            height: 12px;\n            border: solid #32b300;\n            border-width: 0 2px 2px 0;\n            transform: rotate(45deg);\n            margin: 1px 0 0 7px;\n        }\n\n        .zc-page span,\n        .zc-report span,\n        .zc-form span,\n        .zc-td-form,\n        .zc-td-report,\n        .zc-td-page {\n            color: #3987d9;\n        }\n        .zc-td-formName,\n        .zc-td-reportName,\n        .zc-td-pageName{\n            color: #464646;\n        }   \n.zc-warning{\n    position: absolute;\n    top: 200px;    \n}\n        .zc-warning-icon{\n            position: relative;\n            display: inline-block;\n            vertical-align: top;\n            width: 14px;\n            height: 14px;\n            border-bottom: 1px solid #E03131;\n        }\n        .zc-warning-icon::before, .zc-warning-icon::after {\n            position: absolute;\n            left: 3px;\n            top: 0px;\n            content: ' ';\n            height: 16px;\n            width: 1px;\n            background-color: #E03131;\n        }\n        .zc-warning-icon::before {\n            transform: rotate(25deg);\n        }\n        .zc-warning-icon::after {\n            transform: rotate(-25deg);\n            left: 10px;\n        }\n        .zc-warning-icon-symbol{\n            position: absolute;\n            left: 5px;\n            color: #E03131;\n            font-size: 13px;\n        }\n        .zc-warning-content{\n            display: inline-block;\n            max-width: 450px;\n            min-width: 200px;\n            color: #E34848;\n            font-size: 14px;\n        }\n        .zc-table-container {\n            padding: 0px 12px;\n        }\n        table,\n        th {\n            border: 1px solid #ffffff;\n            border-collapse: collapse;\n        }\n\n        tr:first-child {\n            border-top: 1px solid #e8e8e8;\n        }\n\n        tr:last-child {\n            border-bottom: 1px solid #e8e8e8;\n        }\n\n        th {\n            background: #4597D0;\n            color: #ffffff;\n        }\n\n        table tr:first-child th {\n    font-size: 14px;\n    padding: 10px 30px;\n}\n\n        tr th {\n            font-size: 12px;\n            font-weight: 400;\n            padding: 7px 15px;\n        }\n\n        tbody {\n            position: relative;\n            background-color: #ffffff;\n            border-top: 5px solid #ffffff;\n        }\n\n        tbody::before,\n        tbody::after {\n            content: '';\n            display: block;\n            height: 15px;\n            width: 100%;\n            position: absolute;\n        }\n\n        tbody td {\n            padding: 15px;\n            text-align: center;\n            box-sizing: border-box;\n            border-right: 1px solid #e8e8e8;\n        }\n\n        tbody td:first-child {\n            border-left: 1px solid #e8e8e8;\n        }\n\n        tbody td:nth-child(even) {\n            border-right: none;\n        }\n\n        tbody td:first-child {\n            text-align: left;\n        }\n\n        .zc-footer-container {\n            padding: 0px 12px;\n            color: #8D8D8D;\n            margin-top: 20px;\n        }\n    </style>";


    /**
     * Two header rows. COMPONENT spans both rows, and each of the nine permission groups spans two
     * columns in the first row and splits into a C4 and a C5 cell in the second. Each body row
     * must therefore carry 1 + 9 × 2 = 19 cells to line up.
     */
    public static String tableHeader = "<tr><th rowspan='2'>COMPONENT</th><th colspan='2'>ACCESS</th><th colspan='2'>IMPORT</th><th colspan='2'>EXPORT</th><th colspan='2'>VIEW ALL</th><th colspan='2'>MODIFY ALL</th><th colspan='2'>ALL FIELD</th><th colspan='2'>VIEW</th><th colspan='2'>EDIT</th><th colspan='2'>DELETE</th></tr><tr><th>C4</th><th>C5</th><th>C4</th><th>C5</th><th>C4</th><th>C5</th><th>C4</th><th>C5</th><th>C4</th><th>C5</th><th>C4</th><th>C5</th><th>C4</th><th>C5</th><th>C4</th><th>C5</th><th>C4</th><th>C5</th></tr>";
    /**
     * Three columns, which the 33% th width in userListCss divides evenly.
     */
    public static String userTableHeader = "<tr><th>Email ID</th><th>C4 Profile</th><th>C5 Profile</th></tr>";
    public static String rowStart = "<tr>";
    /**
     * Row openers carry a container class for each component kind; only the td and span classes
     * below have rules in userPdfCss.
     */
    public static String formRowStart = "<tr class='zc-td-formContainer'>";
    public static String reportRowStart = "<tr class='zc-td-reportContainer'>";
    public static String pageRowStart = "<tr class='zc-td-pageContainer'>";
    public static String rowEnd = "</tr>";
    /**
     * First cell of a body row. .zc-td-form, .zc-td-report and .zc-td-page color it blue, while
     * the name spans below set the component name itself back to dark grey.
     */
    public static String tdStartFormComp = "<td class='zc-td-form'>";
    public static String tdStartReportComp = "<td class='zc-td-report'>";
    public static String tdStartPageComp = "<td class='zc-td-page'>";
    /**
     * Plain cell for a permission value; getAccessIcon emits tdEnd followed by this, so one call
     * fills two adjacent cells.
     */
    public static String tdStartPerm = "<td>";
    public static String formNameSpan = "<span class='zc-td-formName'>";
    public static String reportNameSpan = "<span class='zc-td-reportName'>";
    public static String pageNameSpan = "<span class='zc-td-pageName'>";
    public static String tdEnd = "</td>";
    public static String bodyStart = "<body>";
    public static String bodyEnd = "</body>";
    /**
     * Four spans at 25% width each, floated left, fill one 7px-high row in red, green, blue and
     * yellow order.
     */
    public static String topBorderDiv = "<div class='zc-top-bdr-container'><span class='zc-topbdr zc-topbdr-red zc-fltleft'></span><span class='zc-topbdr zc-topbdr-green zc-fltleft'></span><span class='zc-topbdr zc-topbdr-blue zc-fltleft'></span><span class='zc-topbdr zc-topbdr-yellow zc-fltleft'></span></div>";
    /**
     * Opened by both header methods and closed by the single divEnd in getFooter; neither
     * stylesheet has a rule for its class.
     */
    public static String mainContainerDiv = "<div class='zc-pdf-container'>";
    public static String accessDetailsContainerDiv = "<div class='zc-access-details-container zc-clearfix'>";
    /**
     * Every legend entry floats right, so the first one sits at the far right. Read from left to
     * right, the order is Form, Report, Page, Accessible, Not Accessible, Not Available. The icon
     * spans use the same classes as the table cells, so legend and table icons match. In
     * userPdfCss, .zc-access:first-child drops the right margin of whichever legend div is its
     * container's first child.
     */
    public static String helpIcons = "<div class='zc-access zc-not-available zc-fltright'>\n                    <span class='zc-notavailable-icon'></span>\n                    <span>Not Available</span>\n                </div>\n                <div class='zc-access zc-not-accessible zc-fltright'>\n                    <span class='zc-notaccessible-icon'></span>\n                    <span> Not Accessible </span>\n                </div>\n                <div class='zc-access zc-accessible zc-fltright'>\n                    <span class='zc-accessible-icon'></span>\n                    <span> Accessible </span>\n                </div>\n                <div class='zc-access zc-page zc-fltright'>\n                    <span>P </span>\n                    - Page\n                </div>\n                <div class='zc-access zc-report zc-fltright'>\n                    <span>R </span>\n                    - Report\n                </div>\n                <div class='zc-access zc-form zc-fltright'>\n                    <span>F </span>\n                    - Form\n                </div>";
    /**
     * The clearfix class makes this container enclose its floated children, user details on the
     * left and application details on the right, so the content that follows starts below both.
     */
    public static String detailsContainerDiv = "<div class='zc-details-container zc-clearfix'>";
    public static String applicationDetailsDiv = "<div class='zc-application-details zc-fltright'>";
    public static String appNameDiv = "<div class='zc-applicationName'>";
    /**
     * Paired with spanEnd to wrap a value after a label; the label-div span rules give the value a
     * 5px gap and a darker color.
     */
    public static String spanStart = "<span>";
    public static String generatedByDiv = "<div class='zc-pdfGeneratedBy'>";
    public static String generatedDateDiv = "<div class='zc-pdfGeneratedOn'>";
    /**
     * Fixed markup whose values are literal text; nothing in it is filled from parameters, and
     * neither stylesheet has rules for its class names.
     */
    public static String dataIcons = """
            <div class='zc-c4-c5-applicationName'>Application Name: <span class='zc-c4-c5-applicationName-txt'>Zylker
                            App</span></div>
                    <div class='zc-c4-c5-pdfGeneratedOn'>PDF Generated on: <span class='zc-c4-c5-applicationName-txt'>26/05/2022</span></div>
                    <div class='zc-c4-c5-pdfGeneratedBy'>PDF Generated By: <span class='zc-c4-c5-applicationName-txt'>jdoe@mail.example</span></div>""";
    public static String userDetailsDiv = "<div class='zc-user-details zc-fltleft'>";
    public static String userNameDiv = "<div class='zc-username'>";
    public static String c4ProfileDiv = "<div class='zc-c4profile'>";
    /**
     * Neither of its classes has a rule in userPdfCss or userListCss.
     */
    public static String portalNameDiv = "<div class='zc-c4tbl-name textUser'>";
    public static String c5ProfileDiv = "<div class='zc-c5permission'>";
    /**
     * .zc-warning positions this block absolutely, 200px from the top of the nearest positioned
     * ancestor, so it overlays other content instead of taking space in the flow. Its text is a
     * constant and does not change with the user being rendered.
     */
    public static String pdfTrimWarning = "<div class='zc-warning'>\n            <div class='zc-warning-icon'>\n                <span class='zc-warning-icon-symbol'>!</span>\n            </div>\n            <div class='zc-warning-content'>\n                jdoe@mail.example has access to more components than listed in this PDF.\n                Kindly refer the detailed view of the permission set in C5 preview.\n            </div>\n        </div>";
    public static String tableContainerDiv = "<div class='zc-table-container'>";
    /**
     * Content appended inside this div is followed by a forced page break when the renderer honors
     * page-break-after; the div needs its own divEnd.
     */
    public static String pageBreakDivStart = "<div style='page-break-after: always'>";
    public static String divEnd = "</div>";
    public static String spanEnd = "</span>";
    public static String brTag = "<br>";
    /**
     * Opens both table and thead. After the header rows the caller appends tHeadEnd and
     * tBodyStart, because tableEnd closes tbody and table together and the markup stays balanced
     * only if a tBodyStart matches it.
     */
    public static String tableStart = "<table style='width:100%'><thead>";
    /**
     * Sets cellpadding, cellspacing and border to zero, leaving spacing to the td padding rules in
     * userListCss.
     */
    public static String userTableStart = "<table cellpadding='0' cellspacing='0' border='0' width='100%;'><thead>";
    public static String tBodyStart = "<tbody>";
    public static String tBodyEnd = "</tbody>";
    public static String tHeadEnd = "</thead>";
    public static String tableEnd = "</tbody></table>";
    public static String htmlStart = "<html>";
    public static String htmlEnd = "</html>";
    public static String headStart = "<head>";
    public static String headEnd = "</head>";
    /**
     * Only getHeader includes this block; getUserHeader leaves it out.
     */
    public static String meta = """
            <meta charset='UTF-8'>        <meta http-equiv='X-UA-Compatible' content='IE=edge'>        <meta name='viewport' content='width=device-width, initial-scale=1.0'>
                    <title>PDF Html</title>""";

    /**
     * Counts the characters of the closing markup that ends a permission document: tableEnd (16),
     * one divEnd (6) and getFooter (20 for </div></body></html>), 42 in total. Static fields are
     * initialized in textual order, so this works only because every field it reads is declared
     * above it. Moved higher, it would throw NullPointerException or count the text null.
     * Reassigning those fields later does not update it.
     */
    public static long pdfEndLength = (tableEnd.length() + divEnd.length() + getFooter().length());

    /**
     * Returns the opening of a permission document up to the color strip. Body and the main
     * container div stay open, so the result must later be followed by getFooter.
     */
    public static String getHeader() {
        StringBuilder htmlContent = new StringBuilder();
        htmlContent.append(HtmlConstants.htmlStart);
        htmlContent.append(HtmlConstants.headStart);
        htmlContent.append(HtmlConstants.meta);
        htmlContent.append(HtmlConstants.userPdfCss);
        htmlContent.append(HtmlConstants.headEnd);
        htmlContent.append(HtmlConstants.bodyStart);
        htmlContent.append(HtmlConstants.mainContainerDiv);
        htmlContent.append(HtmlConstants.topBorderDiv);
        return htmlContent.toString();
    }

    /**
     * Same opening as getHeader, but with the user-list stylesheet and no meta block.
     */
    public static String getUserHeader() {
        StringBuilder htmlContent = new StringBuilder();
        htmlContent.append(HtmlConstants.htmlStart);
        htmlContent.append(HtmlConstants.headStart);
        htmlContent.append(HtmlConstants.userListCss);
        htmlContent.append(HtmlConstants.headEnd);
        htmlContent.append(HtmlConstants.bodyStart);
        htmlContent.append(HtmlConstants.mainContainerDiv);
        htmlContent.append(HtmlConstants.topBorderDiv);
        return htmlContent.toString();
    }

    /**
     * Closes exactly one div, matching mainContainerDiv; the caller must close any other div
     * opened after the header first.
     */
    public static String getFooter() {
        StringBuilder htmlContent = new StringBuilder();
        htmlContent.append(HtmlConstants.divEnd);
        htmlContent.append(HtmlConstants.bodyEnd);
        htmlContent.append(HtmlConstants.htmlEnd);
        return htmlContent.toString();
    }

    /**
     * Fills two adjacent cells. It expects a td to be open already, closes it after the C4 icon,
     * then opens a plain td and leaves it open for the caller to close after the C5 icon. A side
     * with the permission gets the accessible icon. A side without it gets the not-accessible icon
     * when the other side has it, and the not-available icon otherwise. For example, (false, true)
     * gives not-accessible then accessible, and (false, false) gives not-available twice.
     */
    public static String getAccessIcon(boolean isC4Accessible, boolean isC5Accessible) {
        String accessibility = "<span class='" + (isC4Accessible ? "zc-accessible-icon" : isC5Accessible ? "zc-notaccessible-icon" : "zc-notavailable-icon") + "'></span>"
                + HtmlConstants.tdEnd + HtmlConstants.tdStartPerm + "<span class='" + (isC5Accessible ? "zc-accessible-icon" : isC4Accessible ? "zc-notaccessible-icon" : "zc-notavailable-icon") + "'></span>";
        return accessibility;
    }

    /**
     * Single-cell form of the C4 half of getAccessIcon, with the same three-way choice and no td
     * markup.
     */
    public static String getC4AccessIcon(boolean isC4Accessible, boolean isC5Accessible) {
        String accessibility = "<span class='" + (isC4Accessible ? "zc-accessible-icon" : isC5Accessible ? "zc-notaccessible-icon" : "zc-notavailable-icon") + "'></span>";
        return accessibility;
    }

    /**
     * Single-cell form of the C5 half; the flags are checked in reverse order, so (true, false)
     * gives not-accessible here and accessible from getC4AccessIcon.
     */
    public static String getC5AccessIcon(boolean isC4Accessible, boolean isC5Accessible) {
        String accessibility = "<span class='" + (isC5Accessible ? "zc-accessible-icon" : isC4Accessible ? "zc-notaccessible-icon" : "zc-notavailable-icon") + "'></span>";
        return accessibility;
    }

}
