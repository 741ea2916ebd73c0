/*
 * Pairs a usage bucket with a limit key, refuses at construction any bucket the limit key does not
 * permit, and compares by both fields so equal pairs act as the same map or set key.
 */
package com.zoho.creator.functionbean.util.usage;

import com.zoho.creator.functionbean.exception.FunctionBeanException;
import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class UsageKey {
    private FnBeanEnums.UsageBucket usageBucket;
    private FnBeanEnums.LimitKey limitKey;

    public UsageKey(FnBeanEnums.UsageBucket usageBucket, FnBeanEnums.LimitKey limitKey) throws FunctionBeanException {
        // Allowed buckets acts as a bitmask with bit n set when bucket id n is permitted. Example:
        // a mask of 5 (binary 101) accepts bucket id 2, since 1<<2 is 4 and 5&4 is 4, but rejects
        // id 1, since 5&2 is 0.
        if ((limitKey.getAllowedBuckets() & (1 << usageBucket.getBucketId())) != 0) {
            this.usageBucket = usageBucket;
            this.limitKey = limitKey;
        } else {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("USAGE_BUCKET", usageBucket);
            errorInfo.put("LIMIT_KEY", limitKey);
            // Throwing here means no UsageKey is ever returned with an unchecked bucket and limit
            // combination.
            throw new FunctionBeanException(FunctionBeanException.UsageBeanErrorCode.ILLEGAL_BUCKET_ACCESS, errorInfo);
        }
    }

    public FnBeanEnums.UsageBucket getUsageBucket() {
        return usageBucket;
    }

    public FnBeanEnums.LimitKey getLimitKey() {
        return limitKey;
    }

    @Override
    public String toString() {
        return "UsageKey{" +
                "usageBucket=" + usageBucket +
                ", limitKey=" + limitKey +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UsageKey usageKey = (UsageKey) o;
        // Enum identity comparison is enough here, and it matches the Objects.hash in hashCode.
        return usageBucket == usageKey.usageBucket && limitKey == usageKey.limitKey;
    }

    @Override
    public int hashCode() {
        return Objects.hash(usageBucket, limitKey);
    }
}
