/*
 * Wraps identifiers in a SQL string in double quotes when they contain '/', '$' or '-' or mix
 * upper and lower case, leaving single-quoted literals and double-quoted text as they are.
 * formatQuery cuts the text at those quoted spans and passes each gap to processUnquotedPart,
 * which splits dotted names and asks needsQuoting about each segment.
 */
package com.zoho.creator.protocols.jdbc.formatter;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpecialCharFormatter {

    // Pattern to match string literals and double-quoted strings
    private static final Pattern TOKEN_PATTERN =
            Pattern.compile("('[^']*(?:''[^']*)*')|(\"[^\"]*(?:\"\"[^\"]*)*\")",
                    Pattern.DOTALL);

    public static String formatQuery(String sql) {
        // Null or empty input comes back unchanged.
        if (sql == null || sql.isEmpty()) return sql;

        Matcher matcher = TOKEN_PATTERN.matcher(sql);

        StringBuilder result = new StringBuilder();
        int lastEnd = 0;

        while (matcher.find()) {
            // Process unquoted part before current quoted string
            String before = sql.substring(lastEnd, matcher.start());
            result.append(processUnquotedPart(before));

            // Append quoted part unchanged
            String quoted = matcher.group();
            result.append(quoted);

            // lastEnd marks where the next unquoted gap begins, so the tail after the loop holds
            // the text after the last quoted span, or the whole string when there is none.
            lastEnd = matcher.end();
        }

        // Process the rest after last quoted string
        String tail = sql.substring(lastEnd);
        result.append(processUnquotedPart(tail));

        return result.toString();
    }

    /**
     * Processes unquoted parts by wrapping identifiers containing special chars or mixed case in quotes.
     */
    private static String processUnquotedPart(String sqlPart) {
        if (sqlPart == null || sqlPart.isEmpty()) return sqlPart;

        Pattern IDENTIFIER_PATTERN =
                Pattern.compile("\\b([\\w/$-]+(\\.[\\w/$-]+)*)\\b");

        Matcher matcher = IDENTIFIER_PATTERN.matcher(sqlPart);
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            String token = matcher.group(1);
            String[] parts = token.split("\\.");

            StringBuilder quotedToken = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                // Each dotted segment is judged on its own, so a.MyCol becomes a."MyCol" while
                // my_col and MYCOL stay bare.
                if (needsQuoting(part)) {
                    String escaped = part.replace("\"", "\"\"");
                    quotedToken.append("\"").append(escaped).append("\"");
                } else {
                    quotedToken.append(part);
                }
                if (i < parts.length - 1) quotedToken.append(".");
            }
            // quoteReplacement stops a '$' in a quoted name like "a$b" from being read as a group
            // reference by appendReplacement.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(quotedToken.toString()));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private static boolean needsQuoting(String identifier) {
        final Set<Character> SPECIAL_CHARS = Set.of('/', '$', '-');

        for (char c : identifier.toCharArray())
            if (SPECIAL_CHARS.contains(c)) return true;

        boolean hasUpper = false, hasLower = false;
        for (char c : identifier.toCharArray()) {
            if (Character.isUpperCase(c)) hasUpper = true;
            if (Character.isLowerCase(c)) hasLower = true;
        }
        // Mixed case alone triggers quoting: Name is quoted, NAME and name are not.
        return hasUpper && hasLower;
    }
}
