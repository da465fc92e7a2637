package hec.io;

/**
 * Makes the HecFile of a path (a local path, or a file:// or RFile:// URL)
 * and gives it to an Identifier.
 */
public class HecFileFactory
{
    /**
     * Sets the path and the file of id to those of path; a null path or id
     * leaves id as it is.
     */
    public HecFileFactory(String path, Identifier id)
    {
        if (path == null || id == null)
            return;
        id.setPath(path);
        id.setFile(new HecFileImpl(new FilePath(path)));
    }
}
