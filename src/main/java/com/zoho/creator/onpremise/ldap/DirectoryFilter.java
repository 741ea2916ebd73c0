/*
 * Builds LDAP search filter strings by plain concatenation. Only equality values are escaped;
 * attribute names and the sub-filters passed to the AND and OR builders are inserted as given.
 * validateFilterString checks nothing but parenthesis balance.
 */
package com.zoho.creator.onpremise.ldap;

public class DirectoryFilter {

  public static final char PARENTHESIS_OPEN = '(';
  public static final char PARENTHESIS_CLOSE = ')';

  private static final String PRESENCE_FILTER_SUFFIX = "=*)";
  private static final String EQUALITY_FILTER_MID = "=";

  private static final String AND_FILTER_PREFIX = "(&";
  private static final String OR_FILTER_PREFIX = "(|";

  /**
   * For "mail" this gives "(mail=*)".
   */
  public static String createPresenceFilter(String attribute) {
    return PARENTHESIS_OPEN + attribute + PRESENCE_FILTER_SUFFIX;
  }

  /**
   * For attribute "uid" and value "a*b" this gives "(uid=a\2ab)"; a null value becomes empty,
   * giving "(uid=)".
   */
  public static String createEqualityFilter(String attribute, String value) {
    return PARENTHESIS_OPEN + attribute + EQUALITY_FILTER_MID + escapeLDAPSearchFilter(value) + PARENTHESIS_CLOSE;
  }

  /**
   * Wraps the filters in "(&" and ")", so two filters give "(&(a=*)(b=c))" and none gives "(&)".
   */
  public static String createANDFilter(String... filters) {
    StringBuilder sb = new StringBuilder(AND_FILTER_PREFIX);
    for (String filter : filters) {
      sb.append(filter);
    }
    sb.append(PARENTHESIS_CLOSE);
    return sb.toString();
  }

  public static String createORFilter(String... filters) {
    StringBuilder sb = new StringBuilder(OR_FILTER_PREFIX);
    for (String filter : filters) {
      sb.append(filter);
    }
    sb.append(PARENTHESIS_CLOSE);
    return sb.toString();
  }

  /**
   * The backslash is replaced first, so the backslashes introduced by the later replacements are
   * not escaped again.
   */
  private static String escapeLDAPSearchFilter(String filter) {
    if (filter == null) return "";

    return filter.replace("\\", "\\5c")
            .replace("*", "\\2a")
            .replace("(", "\\28")
            .replace(")", "\\29")
            .replace("\0", "\\00");
  }

  /**
   * A close before its open, as in ")(", drives the balance below zero and stops the scan, so it
   * is rejected even though the counts match. Otherwise the string is returned unchanged.
   */
  public static String validateFilterString(String filter) {
    if (filter == null || filter.isEmpty()){
      throw new IllegalArgumentException("LDAP filter string cannot be null or empty");
    }
    int balance = 0;
    for(char c : filter.toCharArray()) {
      if(c == PARENTHESIS_OPEN) {
        ++balance;
      } else if(c == PARENTHESIS_CLOSE) {
        --balance;
      }
      if(balance < 0) {
        break;
      }
    }
    if(balance != 0) {
      throw new IllegalArgumentException("Unbalanced parentheses in LDAP filter string: " + filter);
    }
    return filter;
  }
}
