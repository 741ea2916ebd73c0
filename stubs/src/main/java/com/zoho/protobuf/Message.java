// Stand-in for the maker's message base type: every account-service message (AccountsProto, AppResourceProto) is one.
package com.zoho.protobuf;

public interface Message {
}
