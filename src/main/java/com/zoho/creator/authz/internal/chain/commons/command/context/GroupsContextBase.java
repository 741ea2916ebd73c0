/*
 * An empty chain context; it holds only ContextBase's attribute map.
 */
package com.zoho.creator.authz.internal.chain.commons.command.context;

import org.apache.commons.chain.impl.ContextBase;

public class GroupsContextBase extends ContextBase {

}
