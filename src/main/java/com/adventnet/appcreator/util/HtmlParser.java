/*
 * Static string helpers that turn plain text into displayable HTML and back. convert2Html chains
 * the escaping, link, tab and newline helpers, wraps the result in html/body tags, and passes it
 * through parseHtmlContent. setHtmlLink is a separate link pass that writes single-quoted anchors
 * which open in a new window. The only shared state is the logger. Most helpers catch every
 * exception, including the NullPointerException thrown on null input, log it at SEVERE and return
 * whatever value had been computed so far.
 */
package com.adventnet.appcreator.util;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlParser {

    /**
     * Records each exception that the helpers catch and do not rethrow.
     */
    private static Logger logger = Logger.getLogger(HtmlParser.class.getName());

    public static void main(String[] args) {
        HtmlParser hp = new HtmlParser();
        String content = "<body><span>sdsd</span><p>hello</p><h1>sdafsd</h1>dskfalsdk<br>sdfa";
    }

    /**
     * Order matters. Ampersands are escaped first so the "&lt;" and "&gt;" added next are not
     * escaped again. Links are added after the angle brackets are escaped, so the new anchor tags
     * stay live markup. Tabs and newlines are converted after that, because the URL pattern runs
     * up to the next whitespace and would otherwise take in "&nbsp;" or "<br>".
     */
    public static String convert2Html(String htmlContent) {
        htmlContent = replaceAmpersand(htmlContent);  //NO I18N
        htmlContent = htmlContent.replaceAll("<", "&lt;");//NO I18N
        htmlContent = htmlContent.replaceAll(">", "&gt;");//NO I18N
        htmlContent = prependHttp(htmlContent);
        htmlContent = replaceTabspace(htmlContent);

        htmlContent = replaceNewline(htmlContent);

        htmlContent = "<html>\n<body>\n" + htmlContent + "\n</body>\n</html>";
        // The wrapper added above is also rewritten here, so "<html>\n<body>\n" comes back as
        // "<html>\n<xbody>\n".
        htmlContent = parseHtmlContent(htmlContent);
        return htmlContent;
    }

    /**
     * Extracts the text from the html content and returns the content without enclosing tags.
     *
     * @param content html content.
     */
    public static String extractText(String content) {
	if(content != null){
          // Whitespace is collapsed first because "." does not match a newline without DOTALL, so
          // comment and head blocks spread over several lines would otherwise survive the next two
          // patterns.
          content = content.replaceAll("\\s+", " ");//NO I18N
          content = content.replaceAll("<!--.*?-->", "");//NO I18N
          content = content.replaceAll("<head>.*?</head>", "");//NO I18N
          // Only the exact lowercase "<br>" becomes a newline; "<br/>" or "<BR>" is removed with
          // the other tags on the next line.
          content = content.replaceAll("<br>", "\n");//NO I18N
          content = content.replaceAll("<.*?>", "");//NO I18N
          content = content.replaceFirst("^\\s+", "");//NO I18N
          // Trailing whitespace, including a newline from a final "<br>", becomes one "\n". With
          // no trailing whitespace nothing is added, so "<p>a</p>\n<br>b" ends as "a \nb".
          content = content.replaceFirst("\\s+$", "\n");//NO I18N
        }
	return content;
    }

    public static String prependHttp(String content) {
        try {
            content = content.replaceAll("(?<![\\w:/.])www", "http://www");//NO I18N
            // Because the class includes \S, a match runs from the scheme to the next whitespace,
            // taking in trailing punctuation or an escaped entity such as "&lt;".
            Pattern pat = Pattern.compile("((http|https|ftp)://[\\w?=&(\\S)/-]+)");//NO I18N
            Matcher matcher = pat.matcher(content);
            StringBuffer buf = new StringBuffer();
            boolean found = false;
            while (found = matcher.find()) {
                String replaceStr = matcher.group();
                // Quotes are escaped only in the double-quoted href value; the link text keeps the
                // matched string as it was.
                replaceStr = "<a href=\"" + encodeAttributeQuotes(replaceStr) + "\">" + replaceStr + "</a>";//NO I18N
                // quoteReplacement is needed because appendReplacement treats "$" and "\" as group
                // references, so a URL containing them would otherwise throw or be altered.
                matcher.appendReplacement(buf, Matcher.quoteReplacement(replaceStr));
            }
            matcher.appendTail(buf);
            content = buf.toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return content;
    }

    /**
     * Escapes both quote kinds so the same helper serves the double-quoted href in prependHttp and
     * the single-quoted href in setHtmlLink; ampersands are not touched.
     */
    private static String encodeAttributeQuotes(String value) {
        return value.replace("\"", "&quot;").replace("'", "&#39;");//NO I18N
    }

    public static String replaceAmpersand(String content) {
        try {
            // Every ampersand is escaped, existing entities included ("&lt;" becomes "&amp;lt;"),
            // so this must run once and before any other escaping.
            content = content.replaceAll("&", "&amp;");//NO I18N
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return content;
    }

    public static String replaceTabspace(String content) {
        try {
            content = content.replaceAll("\t", "&nbsp;");//NO I18N
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return content;
    }

    /**
     * Turns the escaped forms of "<br />" (slash written as "&#x2f;") and "<br>" back into tags.
     * Null input is logged and returned as null.
     */
    public static String decodeBreakTag(String content) {
        try {
            content = content.replaceAll("&lt;br &#x2f;&gt;", "<br/>");//NO I18N
            content = content.replaceAll("&lt;br&gt;", "<br>");//NO I18N
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return content;
    }

    public static String replaceNewline(String content) {
        try {
            // Only "\n" is replaced, so a "\r\n" pair leaves the "\r" in front of the "<br>".
            content = content.replaceAll("\n", "<br>");//NO I18N

        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return content;
    }

    public static String reverseReplaceNewline(String content) {
        try {
            // "<br/>", the form decodeBreakTag produces, matches neither pattern here and is left
            // as it is.
            content = content.replaceAll("<br />", "\n");//NO i18N
            content = content.replaceAll("<br>", "\n");//NO I18N

        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return content;
    }

    public static String parseHtmlContent(String content) {
        try {
            // Style blocks are wrapped in HTML comments, and body, meta and link tags get an x
            // prefix so they become unknown tag names. Only the all-lowercase and all-uppercase
            // spellings are handled, so "<Body" passes through.
            content = content.replaceAll("<style", "<!--style");//NO I18N
            content = content.replaceAll("</style>", "</style-->");//NO I18N
            content = content.replaceAll("<STYLE", "<!--STYLE");//NO I18N
            content = content.replaceAll("</STYLE>", "</STYLE-->");//NO I18N
            content = content.replaceAll("<body", "<xbody"); //NO I18N
            content = content.replaceAll("</body", "</xbody");//NO I18N
            content = content.replaceAll("<txbody", "<tbody");//NO I18N
            content = content.replaceAll("<meta", "<xmeta");//NO I18N
            content = content.replaceAll("<link", "<xlink");//NO I18N
            content = content.replaceAll("<BODY", "<XBODY");//NO I18N
            // Unlike the lowercase rule, a space is inserted, so "</BODY>" becomes "</XBODY >".
            content = content.replaceAll("</BODY", "</XBODY ");//NO I18N
            content = content.replaceAll("<TXBODY", "<TBODY");//NO I18N
            content = content.replaceAll("<META", "<XMETA");//NO I18N
            content = content.replaceAll("<LINK", "<XLINK");//NO I18N
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return content;
    }

    /**
     * end is inclusive: "abcdef" with begin 1 and end 3 gives "a <P> ef". Indexes outside the
     * string throw StringIndexOutOfBoundsException, which is not caught.
     */
    public static String removeRegionFromString(String content, final int begin, final int end) {
        String resultString = content.substring(0, begin);
        resultString = resultString + " <P> ";
        resultString = resultString + content.substring(end + 1);

        return resultString;
    }

    public static String setHtmlLink(String content) {
        String ncontent = content;

        try {
            if(ncontent.indexOf("http://") != -1) {//NO I18N
                int index = 0;
                int httpIndex = ncontent.indexOf("http://",index);//NO I18N
                // && binds tighter than ||, and index 0 short-circuits, so charAt(-1) is never
                // reached. Only the first occurrence is checked: if it follows a quote, the whole
                // pass is skipped; otherwise every later occurrence is wrapped.
                if((httpIndex == 0) || (ncontent.charAt(httpIndex-1) != '\'') && (ncontent.charAt(httpIndex-1) != '"')){//NO I18N
                    while(ncontent.indexOf("http://",index) != -1) {//NO I18N
                        int spaceIndex;
                        int lineIndex;
                        int lastIndex;
                        int endIndex = 0;
                        int startIndex = ncontent.indexOf("http://",index);//NO I18N
                        spaceIndex = ncontent.indexOf(" ",startIndex);//NO I18N
                        lineIndex = ncontent.indexOf("\n",startIndex);//NO I18N
                        lastIndex = ncontent.length();
                        if((spaceIndex != -1) && (lineIndex != -1)){
                            if(spaceIndex < lineIndex) {
                                endIndex= spaceIndex;
                            }
                            else {
                                endIndex= lineIndex;
                            }
                        }
                        else if(spaceIndex != -1) {
                            endIndex = spaceIndex;
                        }
                        else if(lineIndex != -1) {
                            endIndex = lineIndex;
                        }
                        else {
                            endIndex = lastIndex;
                        }

                        String subs = ncontent.substring(startIndex,endIndex);
                        String newContent = ncontent.substring(0,startIndex);
                        newContent = newContent + "<a href='";
                        newContent = newContent + encodeAttributeQuotes(subs);
                        newContent = newContent + "' target='_blank'>";//NO I18N
                        newContent = newContent + subs+"</a>";//NO I18N

                        // The search resumes just after the new "</a>". Without this, the next
                        // indexOf would find the URL copied into the href and wrap it again
                        // without end.
                        index = newContent.length();

                        newContent = newContent + ncontent.substring(endIndex);
                        ncontent = newContent;
                    }
                }
            }
            if(ncontent.indexOf("https://") != -1) {//NO I18N
                int index = 0;
                int httpsIndex = ncontent.indexOf("https://",index);//NO I18N
                if((httpsIndex == 0) || (ncontent.charAt(httpsIndex-1) != '\'') && (ncontent.charAt(httpsIndex-1) != '"')){//NO I18N
                    while(ncontent.indexOf("https://",index) != -1) {//NO I18N
                        int spaceIndex;
                        int lineIndex;
                        int lastIndex;
                        int endIndex = 0;
                        int startIndex = ncontent.indexOf("https://",index);//NO I18N
                        spaceIndex = ncontent.indexOf(" ",startIndex);//NO I18N
                        lineIndex = ncontent.indexOf("\n",startIndex);//NO I18N
                        lastIndex = ncontent.length();
                        if((spaceIndex != -1) && (lineIndex != -1)){
                            if(spaceIndex < lineIndex) {
                                endIndex= spaceIndex;
                            }
                            else {
                                endIndex= lineIndex;
                            }
                        }
                        else if(spaceIndex != -1) {
                            endIndex = spaceIndex;
                        }
                        else if(lineIndex != -1) {
                            endIndex = lineIndex;
                        }
                        else {
                            endIndex = lastIndex;
                        }

                        String subs = ncontent.substring(startIndex,endIndex);
                        String newContent = ncontent.substring(0,startIndex);
                        newContent = newContent + "<a href='";
                        newContent = newContent + encodeAttributeQuotes(subs);
                        newContent = newContent + "' target='_blank'>";//NO I18N
                        newContent = newContent + subs+"</a>";//NO I18N

                        index = newContent.length();

                        newContent = newContent + ncontent.substring(endIndex);
                        ncontent = newContent;
                    }
                }
            }
            if(ncontent.indexOf("www.") != -1) {//NO I18N
                int index = 0;
                int wwwIndex = ncontent.indexOf("www.",index);//NO I18N
                if((wwwIndex == 0) || (ncontent.charAt(wwwIndex-1) == ' ') || (ncontent.charAt(wwwIndex-1) == '\n')){
                    while(ncontent.indexOf("www.",index) != -1) {//NO I18N
                        int spaceIndex;
                        int lineIndex;
                        int lastIndex;
                        int endIndex = 0;
                        int startIndex = ncontent.indexOf("www.",index);//NO I18N
                        if((startIndex > 0) && (ncontent.charAt(startIndex-1) != ' ') && (ncontent.charAt(startIndex-1) != '\n')){
                            index = startIndex + 4;
                            continue;
                        }
                        spaceIndex = ncontent.indexOf(" ",startIndex);//NO I18N
                        lineIndex = ncontent.indexOf("\n",startIndex);//NO I18N
                        lastIndex = ncontent.length();
                        if((spaceIndex != -1) && (lineIndex != -1)){
                            if(spaceIndex < lineIndex) {
                                endIndex= spaceIndex;
                            }
                            else {
                                endIndex= lineIndex;
                            }
                        }
                        else if(spaceIndex != -1) {
                            endIndex = spaceIndex;
                        }
                        else if(lineIndex != -1) {
                            endIndex = lineIndex;
                        }
                        else {
                            endIndex = lastIndex;
                        }

                        String subs = ncontent.substring(startIndex,endIndex);
                        String newContent = ncontent.substring(0,startIndex);
                        newContent = newContent + "<a href='http://";//NO I18N
                        newContent = newContent + encodeAttributeQuotes(subs);
                        newContent = newContent + "' target='_blank'>";//NO I18N
                        newContent = newContent + subs+"</a>";//NO I18N

                        index = newContent.length();

                        newContent = newContent + ncontent.substring(endIndex);
                        ncontent = newContent;
                    }
                }
            }
        }catch(Exception e) {
            // Passes already completed stay in ncontent, so a failure returns a partly linked
            // string.
            logger.log(Level.SEVERE, "Exception", e);
        }
        return ncontent;
    }
}
