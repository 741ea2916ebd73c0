/*
 * Functional-level log that adds nothing to the base application log fields.
 */
package com.adventnet.appcreator.applogs;

public class AppFunctionalLogs extends AppLogs {
}
