/*
 * Indexes a list of MyUsers by user name, email id and user id so a user can be found by any of
 * the three.
 */
package com.zoho.creator.task;

import com.zoho.creator.entitymodel.appcreator.MyUsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MyUsersObject {
	private Map<String,MyUsers> nameVsMyUsersMap = new HashMap<String, MyUsers>();
	private Map<String,MyUsers> emailVsMyUsersMap = new HashMap<String, MyUsers>();
	private Map<Long,MyUsers> useridVsMyUsersMap = new HashMap<Long, MyUsers>();
	/**
	 * A later user with the same name, email or id overwrites the earlier entry under that key.
	 */
	public MyUsersObject(List<MyUsers> myUsersList)
	{
		for(int i=0; i<myUsersList.size(); i++)
		{
			MyUsers user = myUsersList.get(i);
			nameVsMyUsersMap.put(user.getUserName(), user);
			emailVsMyUsersMap.put(user.getEmailId(), user);
			useridVsMyUsersMap.put(user.getUserId(), user);
		}
	}
	public MyUsers getUsers(Long userid)
	{
		return useridVsMyUsersMap.get(userid);
	}
	public MyUsers getUsers(String user)
	{
		// A name match wins over an email match, so a string that is one user's name and another's
		// email returns the first.
		if(nameVsMyUsersMap.containsKey(user))
		{
			return nameVsMyUsersMap.get(user);
		}
		else if(emailVsMyUsersMap.containsKey(user))
		{
			return emailVsMyUsersMap.get(user);
		}
		return null;
	}
}
