package hec.io;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * FilePath provides decomposition of file paths and determination of file
 * location (whether network or local)
 *
 *
 * @see Identifier
 *
 */
public class FilePath implements Serializable {
  private String _path,
                 _localPath,
                 _pathToFile,
                 _netDelimiter = "//",
                 _extension,
                 _fileName = null,
                 _serverName = null,
                 _serverPort,
                 _serverResource = null;
  private boolean _local;

  /**
   * Constructor for a FilePath object.  sets up instance values from a path
   * String.
   *
   * @param path  the path string.
   */
  public FilePath(String path) {
    this();
    _path = path;
    parse();
  }

  /**
   * Default Constructor.
   */
  public FilePath() {
    _path = "temp.tmp";
    _localPath = "temp.tmp";
    _pathToFile = "";
    _extension = "tmp";
    _fileName = "temp";
    _local = true;
  }

  // A path starting with "//" is a network path: split it into server name
  // (with optional port), server resource, path to file, file name and
  // extension. Any other path is treated as local.
  private void parse() {
    if (_path != null && _path.length() > 2 &&
        _path.substring(0, 2).equals(_netDelimiter)) {
      _local = false;
      StringTokenizer st = new StringTokenizer(_path.substring(2), "/");

      _serverName = "//";
      _serverName = _serverName + st.nextToken();
      // The port keeps its colon and also stays in the server name, so "//host:1099" gives port
      // ":1099".
      int portIndex = _serverName.lastIndexOf(":");
      if (portIndex > -1) {
        _serverPort = _serverName.substring(portIndex);
      }

      _serverResource = "/";
      // A network path needs both a server and a resource segment. With fewer, nextToken throws
      // NoSuchElementException.
      _serverResource = _serverResource + st.nextToken();
      String pathFileExtension = "";
      while (st.hasMoreTokens()) {
        pathFileExtension = pathFileExtension + "/";
        pathFileExtension = pathFileExtension + st.nextToken();
      }
      // Start position 1 drops the leading slash. For example, "//host/res/a/b/file.txt" gives
      // server "//host", resource "/res", path to file "a/b/", name "file" and extension ".txt".
      setFileAndExt(pathFileExtension, 1);
      _localPath = "temp.tmp";
    }
    else {
      _local = true;
      setFileAndExt(_path, 0);
      _localPath = _path;
    }
  }

  /**
   * Return the local path. For network paths, or if "path" not
   * supplied at construction, this is "temp.tmp".
   *
   * @return the local path
   */
  public String getPath() {
    return _localPath;
  }

  /**
   * Return just the local part of the path string. If "path" not
   * supplied at construction the method returns true.
   *
   * @return if this is a local path
   */
  public boolean getLocal() {
    return _local;
  }

  /**
   * Return just the server and resource part of the path string.
   *
   * @return server and resource part only.
   */
  public String getRMIUrl() {
    return _serverName + _serverResource;
  }

  /**
   * Return the path, filename and extension part of the path string.
   *
   * @return path to file, file name and extension
   */
  public String getPathAndFileAndExtension() {
    return _pathToFile + _fileName + _extension;
  }

  /**
   * The extension keeps its dot, and only the last dot splits it. For example, "dir/a.b.c" gives
   * path "dir/", name "a.b" and extension ".c".
   */
  private void setFileAndExt(String pathFileExtension, int startPos) {
    int startOfFileName = pathFileExtension.lastIndexOf("/") + 1;
    _pathToFile = startOfFileName > startPos
        ? pathFileExtension.substring(startPos, startOfFileName) : "";
    String fileNameAndExt = pathFileExtension.substring(startOfFileName);
    int extensionStarts = fileNameAndExt.lastIndexOf(".");
    if (extensionStarts != -1) {
      _fileName = fileNameAndExt.substring(0, extensionStarts);
      _extension = fileNameAndExt.substring(extensionStarts);
    }
    else {
      _fileName = fileNameAndExt;
      _extension = "";
    }
  }
}
