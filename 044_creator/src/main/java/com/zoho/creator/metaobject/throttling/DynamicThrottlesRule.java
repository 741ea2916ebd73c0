/*
 * Holds the window, scope and string key shared by the throttle rule subclasses; the key is
 * rendered from a ThrottleKey once, at construction.
 */
package com.zoho.creator.metaobject.throttling;

import com.adventnet.iam.security.ThrottlesRule;

public class DynamicThrottlesRule {

    private ThrottlesRule.Windows window;
    private ThrottlesRule.Scopes scope;
    private String key;

    protected DynamicThrottlesRule(ThrottlesRule.Windows window, ThrottlesRule.Scopes scope, ThrottleKey key) throws Exception {
        this.window = window;
        this.scope = scope;
        // ThrottleKey.getKey declares Exception; if it throws, no rule is created.
        this.key = key.getKey();
    }

    public ThrottlesRule.Windows getWindow() {
        return window;
    }

    public ThrottlesRule.Scopes getScope() {
        return scope;
    }

    public String getKey() {
        return key;
    }
}
