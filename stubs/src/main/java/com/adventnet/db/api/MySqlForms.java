package com.adventnet.db.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Stand-in for the maker's statement layer on PostgreSQL: the program's SQL text, written in MySQL's forms, runs with their
// PostgreSQL meaning (LIMIT <offset>, <count>, IFNULL, DATE_FORMAT, GROUP_CONCAT, ROUND, CAST AS CHAR, the day and month
// parts, DATE_ADD / DATE_SUB, a GROUP BY beside columns it does not group); results scroll, and a column is also read by
// the text MySQL labels it with (its select expression).
public final class MySqlForms {
    private static final Pattern MYSQL = Pattern.compile("(?i)\\bLIMIT\\s+\\S+\\s*,|\\b(IFNULL|DATE_FORMAT|GROUP_CONCAT|ROUND|DAYOFWEEK|DAYOFMONTH|MONTH|DATE_ADD|DATE_SUB)\\s*\\(|\\bAS\\s+CHAR\\s*\\)|\\bGROUP\\s+BY\\b");
    private static final Pattern LIMIT = Pattern.compile("(?i)\\bLIMIT\\s+(\\?|\\d+)\\s*,\\s*(\\?|\\d+)");
    private static final Pattern CALL = Pattern.compile("(?i)\\b(IFNULL|DATE_FORMAT|GROUP_CONCAT|ROUND|DAYOFWEEK|DAYOFMONTH|MONTH|DATE_ADD|DATE_SUB)\\s*\\(");
    private static final Pattern AGGREGATE = Pattern.compile("(?i)\\b(COUNT|SUM|MIN|MAX|AVG|GROUP_CONCAT|STRING_AGG|ARRAY_AGG|BOOL_AND|BOOL_OR)\\s*\\(");
    private static final Pattern INTERVAL = Pattern.compile("(?is)INTERVAL\\s+(.+)\\s+(\\w+)");
    /** MySQL's DATE_FORMAT specifiers as to_char patterns. */
    private static final Map<Character, String> FORMAT = Map.ofEntries(Map.entry('d', "DD"), Map.entry('e', "FMDD"), Map.entry('b', "Mon"),
            Map.entry('M', "FMMonth"), Map.entry('m', "MM"), Map.entry('c', "FMMM"), Map.entry('Y', "YYYY"), Map.entry('y', "YY"), Map.entry('H', "HH24"),
            Map.entry('k', "FMHH24"), Map.entry('h', "HH12"), Map.entry('I', "HH12"), Map.entry('l', "FMHH12"), Map.entry('i', "MI"), Map.entry('s', "SS"),
            Map.entry('S', "SS"), Map.entry('p', "AM"), Map.entry('W', "FMDay"), Map.entry('a', "Dy"), Map.entry('j', "DDD"), Map.entry('T', "HH24:MI:SS"),
            Map.entry('r', "HH12:MI:SS AM"), Map.entry('f', "US"), Map.entry('%', "%"));

    private MySqlForms() {
    }

    /** The connection whose statements take the program's SQL in MySQL's forms, and whose plain statements scroll. */
    public static Connection connection(Connection c) {
        return (Connection) Proxy.newProxyInstance(MySqlForms.class.getClassLoader(), new Class<?>[] {Connection.class}, (p, m, a) -> {
            if (m.getName().equals("createStatement") && (a == null || a.length == 0)) {
                return statement(c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY), Statement.class, null);
            }
            if (m.getName().equals("prepareStatement") && a.length == 1) {
                String sql = (String) a[0];
                String pg = translate(sql);
                return statement(c.prepareStatement(pg, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY), PreparedStatement.class, pg.equals(sql) ? null : sql);
            }
            if (m.getName().startsWith("prepare")) {
                a[0] = translate((String) a[0]);
            }
            return invoke(m, c, a);
        });
    }

    /** The statement running the SQL it is given translated; a result of translated SQL reads its columns also by their MySQL labels. */
    private static Object statement(Statement st, Class<?> type, String prepared) {
        return Proxy.newProxyInstance(MySqlForms.class.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            String mysql = prepared;
            if (a != null && a.length > 0 && a[0] instanceof String && (m.getName().startsWith("execute") || m.getName().equals("addBatch"))) {
                String pg = translate((String) a[0]);
                mysql = pg.equals(a[0]) ? null : (String) a[0];
                a[0] = pg;
            }
            Object r = invoke(m, st, a);
            return r instanceof ResultSet && mysql != null ? labelled((ResultSet) r, selectItems(mysql)) : r;
        });
    }

    private static ResultSet labelled(ResultSet rs, List<String> items) {
        return (ResultSet) Proxy.newProxyInstance(MySqlForms.class.getClassLoader(), new Class<?>[] {ResultSet.class}, (p, m, a) -> {
            try {
                return invoke(m, rs, a);
            } catch (SQLException e) {
                int index = a != null && a.length > 0 && a[0] instanceof String ? indexOf(items, (String) a[0]) : -1;
                if (index < 0) {
                    throw e;
                }
                if (m.getName().equals("findColumn")) {
                    return index;
                }
                Class<?>[] types = m.getParameterTypes().clone();
                types[0] = int.class;
                a[0] = index;
                return invoke(ResultSet.class.getMethod(m.getName(), types), rs, a);
            }
        });
    }

    private static int indexOf(List<String> items, String label) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equalsIgnoreCase(label.trim())) {
                return i + 1;
            }
        }
        return -1;
    }

    private static Object invoke(Method m, Object target, Object[] a) throws Throwable {
        try {
            return m.invoke(target, a);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The SQL with its MySQL forms in PostgreSQL's; other SQL as it is. */
    public static String translate(String sql) {
        if (sql == null || !MYSQL.matcher(sql).find()) {
            return sql;
        }
        String s = calls(grouped(sql.trim()));
        s = LIMIT.matcher(s).replaceAll("OFFSET $1 ROWS FETCH FIRST $2 ROWS ONLY");
        return s.replaceAll("(?i)\\bAS\\s+CHAR\\s*\\)", "AS TEXT)");
    }

    /** A SELECT grouped beside columns it neither groups nor aggregates: such a column gives one of its group's values, as MySQL does. */
    private static String grouped(String s) {
        int select = keyword(s, 0, "select");
        int from = keyword(s, 0, "from");
        int group = keyword(s, 0, "group by");
        if (select != 0 || from < 0 || group < from) {
            return s;
        }
        int start = 6;
        if (keyword(s, start, "distinct") == start + 1) {
            start += 9;
        }
        int end = s.length();
        for (String next : new String[] {"having", "order by", "limit", "offset"}) {
            int at = keyword(s, group, next);
            end = at < 0 ? end : Math.min(end, at);
        }
        List<String> groups = new ArrayList<>();
        for (String g : split(s.substring(group + 8, end))) {
            groups.add(g.toLowerCase(Locale.ROOT));
        }
        StringBuilder items = new StringBuilder();
        for (String item : split(s.substring(start, from))) {
            String[] named = item.split("(?i)\\s+AS\\s+(?=[\\w\"]+$)", 2);
            String expr = named[0];
            if (!AGGREGATE.matcher(expr).find() && !groups.contains(expr.toLowerCase(Locale.ROOT)) && !expr.endsWith("*")) {
                String label = named.length > 1 ? named[1] : expr.matches("[\\w.\"]+") ? expr.substring(expr.lastIndexOf('.') + 1) : null;
                item = "(ARRAY_AGG(" + expr + "))[1]" + (label == null ? "" : " AS " + label);
            }
            items.append(items.length() == 0 ? " " : ", ").append(item);
        }
        return s.substring(0, start) + items + " " + s.substring(from);
    }

    /** The select list's expressions of a SELECT, as written. */
    private static List<String> selectItems(String sql) {
        String s = sql.trim();
        int from = keyword(s, 0, "from");
        return keyword(s, 0, "select") != 0 || from < 0 ? List.of() : split(s.substring(6, from));
    }

    /** Where the key word stands outside parentheses and quotes, after the position; -1 if it does not. */
    private static int keyword(String s, int after, String word) {
        int depth = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\'' || ch == '"') {
                i = closeQuote(s, i);
            } else if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
            } else if (depth == 0 && i >= after && (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)) && s.charAt(i - 1) != '_')
                    && s.regionMatches(true, i, word, 0, word.length()) && (i + word.length() == s.length() || Character.isWhitespace(s.charAt(i + word.length())))) {
                return i;
            }
        }
        return -1;
    }

    private static int closeQuote(String s, int open) {
        int close = s.indexOf(s.charAt(open), open + 1);
        return close < 0 ? s.length() : close;
    }

    /** The text's parts between commas outside parentheses and quotes, trimmed. */
    private static List<String> split(String s) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\'' || ch == '"') {
                i = closeQuote(s, i);
            } else if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
            } else if (ch == ',' && depth == 0) {
                parts.add(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        parts.add(s.substring(start).trim());
        return parts;
    }

    /** Each MySQL function call with its arguments (themselves translated) in PostgreSQL's form. */
    private static String calls(String s) {
        StringBuilder out = new StringBuilder();
        Matcher m = CALL.matcher(s);
        int last = 0;
        while (m.find(last)) {
            int open = m.end() - 1;
            int depth = 0;
            int close = -1;
            for (int i = open; i < s.length() && close < 0; i++) {
                char ch = s.charAt(i);
                if (ch == '\'' || ch == '"') {
                    i = closeQuote(s, i);
                } else if (ch == '(') {
                    depth++;
                } else if (ch == ')' && --depth == 0) {
                    close = i;
                }
            }
            if (close < 0) {
                break;
            }
            List<String> a = new ArrayList<>();
            for (String arg : split(s.substring(open + 1, close))) {
                a.add(calls(arg));
            }
            out.append(s, last, m.start()).append(call(m.group(1), a));
            last = close + 1;
        }
        return out.append(s.substring(last)).toString();
    }

    private static String call(String name, List<String> a) {
        Matcher interval = a.size() == 2 ? INTERVAL.matcher(a.get(1)) : null;
        String given = name + "(" + String.join(", ", a) + ")";
        switch (a.size() + name.toUpperCase(Locale.ROOT)) {
            case "2IFNULL":
                return a.get(1).startsWith("'") ? "COALESCE(CAST(" + a.get(0) + " AS TEXT), " + a.get(1) + ")" : "COALESCE(" + a.get(0) + ", " + a.get(1) + ")";
            case "2DATE_FORMAT":
                return "to_char(" + a.get(0) + ", " + format(a.get(1)) + ")";
            case "1GROUP_CONCAT":
                return "string_agg(CAST(" + a.get(0) + " AS TEXT), ',')";
            case "2ROUND":
                return "ROUND(CAST(" + a.get(0) + " AS NUMERIC), " + a.get(1) + ")";
            case "1DAYOFWEEK":
                return "(CAST(EXTRACT(DOW FROM " + a.get(0) + ") AS INTEGER) + 1)";
            case "1DAYOFMONTH":
                return "CAST(EXTRACT(DAY FROM " + a.get(0) + ") AS INTEGER)";
            case "1MONTH":
                return "CAST(EXTRACT(MONTH FROM " + a.get(0) + ") AS INTEGER)";
            case "2DATE_ADD":
            case "2DATE_SUB":
                if (interval.matches()) {
                    return "(" + a.get(0) + (name.equalsIgnoreCase("DATE_ADD") ? " + " : " - ") + "(" + interval.group(1) + ") * INTERVAL '1 " + interval.group(2) + "')";
                }
                return given;
            default:
                return given;
        }
    }

    /** A DATE_FORMAT format (quoted either way) as a to_char pattern; a pattern without specifiers is one already. */
    private static String format(String quoted) {
        if (quoted.length() < 2 || quoted.charAt(0) != '"' && quoted.charAt(0) != '\'') {
            return quoted;
        }
        String f = quoted.substring(1, quoted.length() - 1);
        StringBuilder pattern = new StringBuilder();
        for (int i = 0; i < f.length(); i++) {
            char ch = f.charAt(i);
            if (ch == '%' && i + 1 < f.length() && FORMAT.containsKey(f.charAt(i + 1))) {
                pattern.append(FORMAT.get(f.charAt(++i)));
            } else if (Character.isLetter(ch) && f.indexOf('%') >= 0) {
                pattern.append('"').append(ch).append('"');
            } else {
                pattern.append(ch);
            }
        }
        return "'" + pattern.toString().replace("'", "''") + "'";
    }
}
