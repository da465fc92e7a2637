package hec.lang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NamedTypeTest
{
    /** A model object whose children are scanned for changes. */
    public static class Parent extends NamedType
    {
        public NamedType[] children = new NamedType[2];

        public boolean useRecursiveModifiedTest()
        {
            return true;
        }
    }

    public static class Child extends NamedType
    {
    }

    @Test
    public void childrenArrayWithAnUnsetSlotIsScanned()
    {
        Parent parent = new Parent();
        parent.children[1] = new Child();
        parent.setModified(false);
        assertFalse(parent.isModified());
        parent.children[1].setModified(true);
        assertTrue(parent.isModified());
    }
}
