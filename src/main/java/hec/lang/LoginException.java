/*
 * Checked exception that carries only a message describing a failed login.
 */
package hec.lang;

import java.io.Serializable;

/**
 * General login exception.
 */
public class LoginException extends Exception implements Serializable
{
	public LoginException(String msg)
	{
		super(msg);
	}
}
