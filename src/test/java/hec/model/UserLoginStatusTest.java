package hec.model;

import static org.junit.Assert.assertEquals;

import hec.csinterface.LoginCallback;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class UserLoginStatusTest
{
    @Test
    public void urlFromTheCallbackIsTheSameOnEveryCall()
    {
        UserLoginStatus status = new UserLoginStatus();
        status.userId = "user1";
        status.callback = (LoginCallback)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {LoginCallback.class}, (p, m, args) -> "rmi://localhost:1099");
        assertEquals("rmi://localhost:1099/user1", status.getUrl());
        assertEquals("rmi://localhost:1099/user1", status.getUrl());
    }
}
