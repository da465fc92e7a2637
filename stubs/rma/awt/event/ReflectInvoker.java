/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Calls a named method of a target object, with the event when the method takes one. */
package rma.awt.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventObject;

class ReflectInvoker
{
	private ReflectInvoker()
	{
	}

	/** Runs target.method(event) when such a method exists, else target.method(). */
	static void invoke(Object target, String methodName, EventObject event)
	{
		Method method = find(target.getClass(), methodName, event);
		if (method == null)
		{
			throw new IllegalArgumentException("No method " + methodName + " in " + target.getClass().getName());
		}
		try
		{
			method.setAccessible(true);
			if (method.getParameterTypes().length == 1)
			{
				method.invoke(target, new Object[] {event});
			}
			else
			{
				method.invoke(target, new Object[0]);
			}
		}
		catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
			{
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error)
			{
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

	private static Method find(Class cls, String name, EventObject event)
	{
		Method noArg = null;
		for (Class c = cls; c != null; c = c.getSuperclass())
		{
			Method[] methods = c.getDeclaredMethods();
			for (int i = 0; i < methods.length; i++)
			{
				Method m = methods[i];
				if (!m.getName().equals(name))
				{
					continue;
				}
				Class[] params = m.getParameterTypes();
				if (params.length == 1 && event != null && params[0].isInstance(event))
				{
					return m;
				}
				if (params.length == 0 && noArg == null)
				{
					noArg = m;
				}
			}
		}
		return noArg;
	}
}
