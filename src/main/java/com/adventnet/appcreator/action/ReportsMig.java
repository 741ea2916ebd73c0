/*
 * Declares a Struts DispatchAction subclass with no members of its own.
 */
package com.adventnet.appcreator.action;

import org.apache.struts.actions.DispatchAction;

public class ReportsMig extends DispatchAction {
}
