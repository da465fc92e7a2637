package hec.model;

import static org.junit.Assert.assertSame;

import hec.watershed.model.Condition;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class ModelAltTest
{
    @Test
    public void conditionsComeBackInStoredOrder()
    {
        final Hashtable conditions = new Hashtable();
        final CommonDataList cdl = (CommonDataList)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { CommonDataList.class }, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] args) {
                    return conditions.get(args[0]);
                }
            });
        ManagerProxyList pl = new ManagerProxyList();
        pl.setManagerProxyListContainer((ManagerProxyListContainer)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { ManagerProxyListContainer.class }, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] args) {
                    return cdl;
                }
            }));
        ModelAlt alt = new ModelAlt();
        alt.setProxyList(pl);
        Condition a = new Condition();
        a.setId(1);
        Condition b = new Condition();
        b.setId(2);
        conditions.put(Long.valueOf(1), a);
        conditions.put(Long.valueOf(2), b);
        alt.addConfiguration(b);
        alt.insertConfiguration(a);
        Vector v = alt.getConfigurations();
        assertSame(a, v.get(0));
        assertSame(b, v.get(1));
    }
}
