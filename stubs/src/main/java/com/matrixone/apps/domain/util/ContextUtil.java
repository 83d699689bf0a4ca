// Stand-in for the platform's ContextUtil (stubs/), which the library loads by reflection:
// pushContext switches a context to the super user, who holds all access; popContext gives it back
// its previous user.
package com.matrixone.apps.domain.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import matrix.db.Context;

public class ContextUtil
{
	public static final String SUPER_USER = "User Agent";

	private static final Map<Context, Deque<String>> PREVIOUS_USERS = new WeakHashMap<Context, Deque<String>>();

	public static synchronized void pushContext(Context context)
	{
		PREVIOUS_USERS.computeIfAbsent(context, c -> new ArrayDeque<String>()).push(context.getUser());
		context.setUser(SUPER_USER);
	}

	public static synchronized void popContext(Context context)
	{
		Deque<String> previous = PREVIOUS_USERS.get(context);
		if (previous != null && !previous.isEmpty())
			context.setUser(previous.pop());
	}
}
