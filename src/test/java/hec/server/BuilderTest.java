package hec.server;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

public class BuilderTest
{
    @Test
    public void constructorOfTwoArgumentTypesIsFound() throws Exception
    {
        Vector args = new Vector();
        args.add("java.lang.String");
        args.add("java.lang.String");
        ClassBuilder builder = new ClassBuilder("java.io.File", args);
        assertEquals(File.class.getConstructor(new Class[] {String.class, String.class}),
            builder.getTypeBuilder("java.io.File"));
    }
}
