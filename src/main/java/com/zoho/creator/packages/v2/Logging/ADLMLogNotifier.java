/*
 * Empty marker interface that the mail notifier implements, with no methods to provide.
 */
package com.zoho.creator.packages.v2.Logging;

public interface ADLMLogNotifier
{
}
