/*
 * Declares PageWorkFlowBean, an empty subclass of PageContext with no members.
 */
package com.zoho.creator.live.page.action;

import com.zoho.creator.live.action.PageContext;

public class PageWorkFlowBean extends PageContext
{

}
