package com.adventnet.appcreator.parser.util;

import com.adventnet.appcreator.wel.welobj.Expression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * ParserUtil gives util based methods for the parsers
 */
public class ParserUtil {

    private static Logger out = Logger.getLogger(ParserUtil.class.getName());

    /**
     * Constructs an object for <code>ParserUtil</code> class
     */
    ParserUtil() {

    }

    /**
     * This method verifies whether the given task is a valid C Task or not
     *
     * @param taskName
     * @return boolean type which represents whether the given taskName is valid or not
     */
    public static boolean isValidCTask(String taskName) {
        boolean toReturn = false;
        // True for no dot (-1 equals -1) or exactly one dot, so "a.b" passes and "a.b.c" fails. A
        // null name throws.
        if (taskName.indexOf('.') == taskName.lastIndexOf(".")) {
            toReturn = true;
        }
        return toReturn;
    }

    /**
     * This method returns the object obtained from two expressions which were operated by operator passed as parameter
     *
     * @param hashMap
     * @param operator
     * @return The obtained expression object
     */
    public static Object getStringFromHashMap(HashMap hashMap, String operator) {
        String rightExpString = "";
        Object toReturn = null;
        // Operands sit under Integer keys 0 to size-1 and fold left: {0:a,1:b,2:c} gives ((a op b)
        // op c). An empty map returns null, and a missing key becomes a null operand.
        Object tmpObject = hashMap.get(new Integer(0));
        if (hashMap.size() == 1) {
            return tmpObject;
        }
        for (int z = 1; z < hashMap.size(); z++) {
            Object expObject = hashMap.get(new Integer(z));
            tmpObject = getExp(tmpObject, expObject, operator);
        }
        return tmpObject;
    }

    /**
     * This method returns the Left and Right expression objects in the form of a List
     *
     * @param hashMap
     * @param list
     * @param lExpObject
     * @return Left and Right expression objects will be returned in the form of list
     */
    public static List getRightAndLeftExpressionObjects(HashMap hashMap, ArrayList list, Object lExpObject) {
        String rightExpString = "";
        List toReturnList = new ArrayList();
        // This map is keyed 1 to n. The right operand is the highest key, read and removed before
        // key 0 is added so both size calls see the same value. The caller's map is changed.
        Object rightExpObject = hashMap.get(new Integer(hashMap.size()));
        hashMap.remove(new Integer(hashMap.size()));
        hashMap.put(new Integer(0), lExpObject);
        //The right expression has been extracted
        //Now find the exact left expression
        Object leftExpObject = null;

        if (hashMap.size() == 1) {
            //Only a single left expression remains
            leftExpObject = hashMap.get(new Integer(0));
            toReturnList.add(leftExpObject);
            toReturnList.add(rightExpObject);
        } else {
            Object tmpRExpObject = hashMap.get(new Integer(0));
            // Operator z-1 joins the running result with operand z. With {1:a,2:b,3:c}, lExp x and
            // operators [p,q], left is ((x p a) q b) and right is c.
            for (int z = 1; z < hashMap.size(); z++) {
                Object expObject = hashMap.get(new Integer(z));
                tmpRExpObject = getExp(tmpRExpObject, expObject, (String) list.get(z - 1));
            }
            toReturnList.add(tmpRExpObject);
            toReturnList.add(rightExpObject);
        }
        return toReturnList;
    }

    /**
     * This method returns the expression which has been obtained by operating the left and right expressions using operator
     *
     * @param lExp
     * @param rExp
     * @param operator
     * @return The obtained expression atfer performing the operation
     */

    public static Expression getExp(Object lExp, Object rExp, String operator) {
        Expression toRetExp = new Expression();
        toRetExp.setLExpObject(lExp);
        toRetExp.setOperator(operator);
        toRetExp.setRExpObject(rExp);
        return toRetExp;
    }


    public static String trimQuotes(String str) throws Exception {
        try {
            // Only strings wrapped in double quotes are trimmed and unescaped. A lone quote
            // character throws from substring, rethrown wrapped in Exception.
            if (str.indexOf("\"") == 0 && str.endsWith("\"")) {
                str = str.substring(1, str.length() - 1);
                str = replaceEscapeCharacters(str);
            }
        } catch (Exception e) {
            throw new Exception(e);
        }

        return str;
    }


    public static String trimSingleQuotes(String str) throws Exception {
        try {


            // A single "'" also matches both tests and throws.
            if (str.indexOf("'") == 0 && str.endsWith("'")) {
                str = str.substring(1, str.length() - 1);
            }
        } catch (Exception e) {
            throw new Exception(e);
        }

        return str;
    }

    public static String trimSymbols(String str) throws Exception {
        try {


            // Strips one leading ">" and trailing "<", or a two-character backslash-quote pair at
            // each end.
            if (str.indexOf(">") == 0 && str.endsWith("<")) {
                str = str.substring(1, str.length() - 1);
            } else if (str.indexOf("\\\"") == 0 && str.endsWith("\\\"")) {
                str = str.substring(2, str.length() - 2);
            }
        } catch (Exception e) {
            throw new Exception(e);
        }

        return str;
    }

    /**
     * Replaces the escaped quote and newline characters
     *
     * @param str
     * @return String
     */
    public static String replaceEscapeCharacters(String str) {
        // Only backslash-quote and backslash-n are rewritten. The line separator depends on the
        // platform.
        str = str.replace("\\\"", "\"");
        str = str.replace("\\n", System.getProperty("line.separator"));
        return str;
    }

    public static void main(String[] args) {
    }

    /**
     * Returns the date Seprator used in the Date Format
     *
     * @throws Exception
     */
    public static String getDateSeprator(String date) throws Exception {
        // '.' is checked before '-', then '/', then ','. '.' or '-' mixed with another separator
        // throws, but "dd/MM,yyyy" returns "/". No separator gives a space.
        if (date.contains(".")) {
            if (date.contains("/") || date.contains("-")) {
                throw new Exception("Invalid Date format");
            }
            return ".";
        } else if (date.contains("-")) {
            if (date.contains("/") || date.contains(".")) {
                throw new Exception("Invalid Date format");
            }
            return "-";
        } else if (date.contains("/")) {
            return "/";
        } else if (date.contains(",")) {
            return ",";
        }
        return " ";
    }

    /**
     * Returns the Final Date Format
     *
     * @param dateFmt
     * @param seprator
     * @return String
     */
    public static String getDateTimeFrmt(String[] dateFmt, String seprator) {
        // Needs at least three parts. {"a","b","c"} with "/" gives "a/b/c", and with "," gives
        // "ab,c".
        if (seprator.equals(".") || seprator.equals("-") || seprator.equals("/") || seprator.equals(" ")) {
            return dateFmt[0] + seprator + dateFmt[1] + seprator + dateFmt[2];
        }
        return dateFmt[0] + dateFmt[1] + "," + dateFmt[2];
    }

    /**
     * Returns the Final Month Format
     *
     * @param dTimeStr
     */
    public static String getMonthFormat(String dTimeStr) {
        // Matching ignores case. "may" is not listed, so it yields "MMM".
        dTimeStr = dTimeStr.toLowerCase();
        if (dTimeStr.contains("january") || dTimeStr.contains("february") || dTimeStr.contains("march") || dTimeStr.contains("april") || dTimeStr.contains("june") || dTimeStr.contains("july") || dTimeStr.contains("august") || dTimeStr.contains("september") || dTimeStr.contains("october") || dTimeStr.contains("november") || dTimeStr.contains("december")) {
            return "MMMM";
        }
        return "MMM";
    }

}
