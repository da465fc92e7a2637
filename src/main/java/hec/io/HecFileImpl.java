package hec.io;

import hec.csinterface.RmiFile;
import hec.csinterface.RmiFileCallBack;
import hec.csinterface.RmiFileManager;
import hec.lang.UserId;
import hec.server.PortableRmiObject;
import hec.server.RemoteWrapper;
import hec.server.RmiFileImpl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.RemoteException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import rma.rmi.Naming;
import rma.util.RMAIO;

/**
  * Provides a File-like interface for local files and for remote (RFile) files accessed over RMI.
  * Remote reads and writes go through an RmiFile reference and are guarded by file locks.
  */
public class HecFileImpl extends File implements HecFile, Serializable {
	final static long serialVersionUID=-1762215052777274314L;
    protected static int _retryMax = 3;
    protected static int _readBufferSize = 32*1024;
    protected static boolean _lockDebug=false;
    protected static boolean _useSockets=false;
    protected static long _retrySleepAmt=500L;

    static
    {
        String bufSize = System.getProperty("hecfile.bufsize","32768");
        _readBufferSize = RMAIO.parseInt(bufSize, 32*1024);
        String retrys = System.getProperty("hecfile.retryMax","3");
        _retryMax = RMAIO.parseInt(retrys, _retryMax);
        _lockDebug=Boolean.getBoolean("hec.io.FileLock.debug");
        String sleepTime = System.getProperty("hecfile.retrySleepAmount",""+_retrySleepAmt);
        _retrySleepAmt = RMAIO.parseLong(sleepTime, _retrySleepAmt);
    }

    protected FilePath _filePath;
    protected RemoteWrapper _rmiFile;
    protected boolean _local;
    protected String _user;
    protected String _path = null;
    protected String _lnSeparator = null;
    protected transient Socket _socket = null;
    protected FileLock _fileLock;
    private boolean _usingCompression;
    private transient byte[] _unzippedByteArray;		// reuseable compression array

    /**
	 * Construct HecFile object off existing RemoteWrapper object.
	 * @param wrapper the RemoteWrapper around the remote file.
	 */
	public HecFileImpl (RemoteWrapper wrapper) {
		super(wrapper.getName());
		init();
		_local=false;
		_rmiFile=wrapper;
		_usingCompression=!(_rmiFile.getRemote() instanceof RmiFileImpl);
                if (Boolean.getBoolean("HecFile.NoFileCompression"))
                    _usingCompression=false;
		try {
			_user=((RmiFile)wrapper.getRemote()).getUser();
			_path=((RmiFile)wrapper.getRemote()).getRelativePath();
		} catch (RemoteException re)
		{
			System.out.println("Error getting user name from RmiFileImpl in HecFile  "+re);
		}
	}


/**
  * Construct HecFile wrapper object around the Local or Remote file.
  * @param filePath FilePath This must be a FilePath object  containing a protocol of :file or RFile
  * assembled from the parts of the standard URL string.<BR>
  * Standard URL String parts:
  * <UL><LI>file://HOST/PATH</LI>
  * <LI>RFile://HOST:PORT/PATH</LI>
  * </UL>
  * @throws IllegalStateException when the remote file can be neither opened nor created.
  */
	public HecFileImpl(FilePath filePath) {
		super(filePath.getPath());
		_filePath = filePath;
		_local=_filePath.getLocal();
		init();
		if(!_local) {
			String url = _filePath.getRMIUrl();
			Identifier fileId=
					new Identifier(_filePath.getPathAndFileAndExtension());
			try {
				RmiFileManager fmiObj=(RmiFileManager)Naming.lookup(url);
				Identifier id=fmiObj.openFile(_user,fileId);
				if(id!=null) {
					_rmiFile=((HecFileImpl)id.getFile()).getFileWrapper();
				}
				else {
					//file does not exist yet, create it.
					id=fmiObj.newFile(_user,fileId);
					if(id!=null)
						_rmiFile=((HecFileImpl)id.getFile()).getFileWrapper();
					else
						throw new InstantiationException("Can't create file "+
								fileId.getPath());
				}
			}
			catch(Exception e) {
				System.out.println(e);
				e.printStackTrace();
				throw new IllegalStateException("Can't open "+fileId.getPath()+": "+e, e);
			}
		}
	}

        /**
         * default values are constructed here.
         */
        protected void init()
        {
			//default user name. Server mode HecFile is constructed around the
			//actual RMIFileImpl and takes the user from there.
			_user="noone";
        }

        /**
         * Send a callback for notifications. It is called to start RemoteFile notify()
         * messages.
         * @param callBackWrap :  The CallBack reference wrapped in a RemoteWrapper class.
         */
        public void setCallBack(RemoteWrapper callBackWrap)
        {
          if (_local)
              return;
          try
          {
            RmiFile file = (RmiFile) _rmiFile.getRemote();
            RmiFileCallBack callBack=(RmiFileCallBack)callBackWrap.getRemote();
            if (_rmiFile.getExported())   //if this is the client-side HecFile
            {
              if(callBack instanceof PortableRmiObject)
                 ((PortableRmiObject)callBack).exportServer();
              else
                //export the remote wrapper here.
                callBackWrap.export();
            }
            file.setCallBack(callBack);  //then send the callBack over to the RmiFileImpl
          }
          catch(Exception e) {
	    System.out.println(e);
	    e.printStackTrace();
          }
        }

        /**
         * removes a callback object, so no more notifies will be sent.
         */
        public void removeCallBack(RmiFileCallBack callBack)
        {
          if (_local)
              return;
          try
          {
            RmiFile file = (RmiFile) _rmiFile.getRemote();
            if (callBack!=null && file!=null)
	      file.removeCallBack(callBack);
          }
          catch(Exception e) {
	    System.out.println("Failed to remove callback for "+getName());
	  }
        }

       /**
         * removes a callback object, given the wrapped object reference, so no more notifies will be sent.
         * The wrapper is unwrapped here before calling the remove.
         */
        public void removeCallBack(RemoteWrapper callBackWrap)
        {
          if (callBackWrap==null)
            return;
          RmiFileCallBack callBack=(RmiFileCallBack)callBackWrap.getRemote();
          removeCallBack(callBack);
        }

	/**
	 * get if directory from remote.
	 * @return boolean
	 */
	public boolean isDirectory() {
		boolean localval;
		if(_local) {
			localval=super.isDirectory();
			return localval;
		}
		else {
			try {
				RmiFile file=(RmiFile)_rmiFile.getRemote();
				return file.getIsDirectory();
			}
			catch(RemoteException re) {
				System.out.println(re);
				re.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * gets file name. If no path name in file, full name is returned.
	 * @return String
	 */
	public String getName() {
		if (_local)
		{
		//on windows, we may be getting strings passed up with windows
		//file separators. If we get slash separated paths, they WILL
		//work on windows, but the file separators may have inconsistent
		//separators (ie. slash and backslash). fix here.
		String name = super.getName().replace('\\','/');
		int index=name.lastIndexOf("/");
		return index<0 ? name:name.substring(index+1);
		}
		else {
			try {
		 		RmiFile file=(RmiFile)_rmiFile.getRemote();
				return file.getFileName();
		 	}
			catch(Exception e) {
				System.out.println("getName():Error trying to get filename. "+e);
				if (e instanceof RemoteException)
				{
			 		RemoteException re = (RemoteException)e;
			 		System.out.println("Cause="+re.getCause());
				}
			}
		}
		return null;
	}


	/**
	 * Gets server-based RemoteWrapper object, uses RmiFile interface.
	 * This can be used as an argument for constructing a HecFileImpl object.
	 */
	public RemoteWrapper getFileWrapper() {
		return _rmiFile;
	}

	/**
	 * overridden to provide the remote relative path, when known.
	 * @return String Fully qualified path name.
	 */
	public String getPath() {
	if(_path==null)
			return super.getPath();
	else
			return _path;
	}

/**
  * Returns a byte array of the entire current- or remote-contents of the file in question
  * @return byte[] - The array of bytes comprising the file.
  */
	public byte[] getByteArray() {
		if(_local) {
			try {
				FileInputStream fis = new FileInputStream(this);
				try {
				int available=fis.available();
				byte[] byteArray=new byte[available];
				fis.read(byteArray);
				return byteArray;
				} finally {
				fis.close();
				}
			}
			catch (java.io.FileNotFoundException fnfe)
			{
				System.out.println("File Not Found: "+getPath());
				System.out.println(fnfe.getMessage());
				fnfe.printStackTrace();
			}
			catch (java.io.IOException ioe)
			{
				System.out.println("File IO Exception: "+getPath());
				System.out.println(ioe.getMessage());
				ioe.printStackTrace();
			}
			return null;
		}
		else {
			RmiFile file=(RmiFile)_rmiFile.remote;
			try {
				//the whole file is always requested uncompressed.
				byte[] b = file.getByteArray(false);
				return b;
			}
			catch(RemoteException re){
				System.out.println("Error getting RmiFileImpl byte array from HecFile  "+re);
			}
		}
		return null;
	}

/**
  * Returns a subset byte array based on the start and number-of-bytes-total arguments passed
  * @return byte[] - A portion of the array of bytes comprising the file,
  * starting at off and at most len long.
  */
	public byte[] getByteArray(int off,int len) {
		if(_local) {
			try {
				FileInputStream fis = new FileInputStream(this);
				try {
				int available=fis.available();
				int wants=off+len;
				if (available<wants)
				{
					len=available-off;
				}
				byte[] byteArray=new byte[len];
				fis.skip(off);
				fis.read(byteArray);
				return byteArray;
				} finally {
				fis.close();
				}
			}
			catch (java.io.FileNotFoundException fnfe)
			{
				System.out.println("File Not Found: "+getPath());
				System.out.println(fnfe.getMessage());
				fnfe.printStackTrace();
			}
			catch (java.io.IOException ioe)
			{
				System.out.println("File IO Exception: "+getPath());
				System.out.println(ioe.getMessage());
				ioe.printStackTrace();
			}
			return null;
		}
		else {
			RmiFile file=(RmiFile)_rmiFile.remote;
			if (_useSockets && !(file instanceof RmiFileImpl))
			{
				try {
					byte[] buffer=new byte[len];
					if (_socket == null) {
						String hostAndPort=file.getHostAndPort();
						String host=null;
						int port=0;
						if(hostAndPort==null)
							return getRmiByteArray(off,len);
						host=RMAIO.getType(hostAndPort,":");
						port=RMAIO.parseInt(RMAIO.getParam(hostAndPort,":"),-1);
						_socket= new Socket(host,port);
					}

					try {
						DataOutputStream dos= new DataOutputStream(_socket.getOutputStream());
						dos.writeChar((int)'R');  //read command.
						dos.writeInt(off);
						dos.writeInt(len);
					}
					catch(IOException ioe){
						System.out.println("getByteArray: error sending header info to socket "+ioe);
						return getRmiByteArray(off,len);
					}
					BufferedInputStream fromHostStream = new BufferedInputStream(_socket.getInputStream());
					int numread=fromHostStream.read(buffer);
					if (numread==len)
						return buffer;
					//if less than the amount requested(ie, read hit the end of the file)
					//resize the array so we don't pass up the same stuff.
					byte[] tmpbuf=new byte[numread];
					System.arraycopy(buffer,0,tmpbuf,0,numread);
					return tmpbuf;
				}
				catch(Exception e){
					System.out.println("Error getting RmiFileImpl Socket from HecFile  "+e);
				}
			}
			return getRmiByteArray(off,len);
		}
	}

	//interface to the RMI methods.
	protected byte[] getRmiByteArray(int off,int len) {
		RmiFile file=(RmiFile)_rmiFile.remote;
		byte[] b;
		try {
		  b = file.getByteArray(off,len,_usingCompression);
		  if(_usingCompression) b=unzip(b);
			return b;
		}
		catch(RemoteException re){
			System.out.println("Error getting RmiFileImpl byte array from HecFile  "+re);
		}
		return null;
	}

	/**
	 * <P>File will be replaced with the array specified.</P>
	 * @param byteArray byte[]
	 * @return boolean
	 */
 	public boolean setByteArray(byte[] byteArray) {
 		if(_local) {
	 		try {
				FileOutputStream fos = new FileOutputStream(this);
				try {
				fos.write(byteArray);
				} finally {
				fos.close();
				}
				return true;
		 	}
		 	catch (Exception e) {
				System.out.println(e);
                if(!isFile())
                   System.out.println("********** RMI File : \""+getPath()+"\". Is not a File **********");
                else if(!canWrite())
				   System.out.println("********** RMI File : \""+getPath()+"\" is *READ-ONLY*. **********");
                else
                    e.printStackTrace();
			}
		}
		else {
			RmiFile file=(RmiFile)_rmiFile.remote;
			try {
			  if(_usingCompression) byteArray=zip(byteArray);
				return file.setByteArray(byteArray,_usingCompression);
			}
			catch(RemoteException re) {
				System.out.println("Error getting RmiFileImpl byte array from HecFile  "+re);
			}
		}
		return false;
	 }

	/**
	 * Appends the array specified to the end of the current file.
	 * @param byteArray byte[]
	 * @return boolean true if write was successful
	 */
 	public boolean appendByteArray(byte[] byteArray) {
 	  if(_local) {
	 	try {
			RandomAccessFile raFile = new RandomAccessFile(this, "rw");
			try {
			long length = raFile.length();
			raFile.seek(length);
			raFile.write(byteArray);
			} finally {
			raFile.close();
			}
			return true;
		 }
		 catch (Exception e) {
			System.out.println(e);
            if(!isFile())
               System.out.println("********** RMI File : \""+getPath()+"\". Is not a File **********");
            else if(!canWrite())
			   System.out.println("********** RMI File : \""+getPath()+"\" is *READ-ONLY*. **********");
            else
                e.printStackTrace();
		 }
 	  }
 	  else {
	 	RmiFile file=(RmiFile)_rmiFile.remote;
	 	try {
			if(_usingCompression) byteArray=zip(byteArray);
	 		return file.appendByteArray(byteArray,_usingCompression);
	 	}
	 	catch(RemoteException re) {
	 		System.out.println("Error getting RmiFileImpl byte array from HecFile  "+re);
	 	}
	  }
		return false;
	 }

	/**
	 * get a text BufferedWriter for replacing the data in a file.  NOTE::You must close this obj
	 * to get the stream to flush.
	 * @return BufferedWriter
	 */
	public synchronized BufferedWriter getBufferedWriter() {
		BufferedWriter bufferedWriter=null;
		if (_local) {

		try {
			FileWriter fw = new FileWriter(this) {
                public void close() throws IOException {
                  flush();
                  super.close();
                }
            };
			bufferedWriter = new BufferedWriter(fw);
		}
		catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}
		else {
			if(getLock(FileLock.WRITE_LOCK)) {
				RmiFile file=(RmiFile)_rmiFile.remote;
				ByteArrayOutputStream hecByteArrayOutputStream = new HecByteArrayOutputStream(this);
                OutputStreamWriter osw =
                  new OutputStreamWriter(hecByteArrayOutputStream) {
                  public void close() throws IOException {
                    flush();
                    super.close();
                  }
                };
               	getLineSeparator();
                bufferedWriter = new BufferedWriter(osw) {
                    public void newLine() throws IOException {
                        write(_lnSeparator);
                    }
                };

			}
			else
				return null;
		}
		return bufferedWriter;
	}

	   /**
     * this method returns the line separator for a given filepath. Windows uses CRLF, while unix/java uses LF
     * only. This method is used to be sure that files exported on one platform open on another, without
     * showing all the data on one line.
     */
   	public String getLineSeparator()
   	{
     		if (_local)
     		{
      			return System.getProperty("line.separator");
     		}
     		else
     		{
     			if (_lnSeparator==null)
     			{
				RmiFile file=(RmiFile)_rmiFile.remote;
				try {
	      				_lnSeparator=file.lnSeparator();
	    			}
	    			catch(Exception re){
	      			//fall back on the local one.
	      			_lnSeparator=System.getProperty("line.separator");
	    			}
     			}
     		}
     		return _lnSeparator;
   	}

	/**
	 * For appending text data to a file on the server. Uses the remote append() method, and a byte array out stream;
	 *  in local mode it returns an appending BufferedWriter.
	 * @return BufferedWriter
	 */
	public synchronized BufferedWriter getAppendedBufferedWriter() {
		BufferedWriter bufferedWriter=null;
		if (_local) {
			try {
				FileWriter fw = new FileWriter(getPath(),true) {
                public void close() throws IOException {
                  flush();
                  super.close();
                }
            };
				bufferedWriter = new BufferedWriter(fw);
			}
			catch (Exception e) {
				System.out.println(e);
				e.printStackTrace();
			}
		}
		else {
			if(getLock(FileLock.WRITE_LOCK)) {
				RmiFile file=(RmiFile)_rmiFile.remote;
				try {
					file.append();
				}
	 			catch(RemoteException re) {
	 				System.out.println("Error setting RmiFileImpl to append. "+re);
				return null;
	 			}
				ByteArrayOutputStream hecByteArrayOutputStream = new HecByteArrayOutputStream(this,true);
                OutputStreamWriter osw =
                  new OutputStreamWriter(hecByteArrayOutputStream) {
                  public void close() throws IOException {
                    flush();
                    super.close();
                  }
                };
                bufferedWriter = new BufferedWriter(osw);
			}
			else
				return null;
		}
		return bufferedWriter;
	}

	/**
	 * get DataOutputStream object for replacing data in a file.
    *  NOTE::You must close this obj to get the stream to flush.
	 * @return DataOutputStream
	 */
	synchronized public DataOutputStream getDataOutputStream(){
		DataOutputStream dataOutputStream=null;
		if (_local) {
			try {
				FileOutputStream fos = new FileOutputStream(this);
				dataOutputStream = new DataOutputStream(fos);
			}
			catch (Exception e) {
				System.out.println(e);
				e.printStackTrace();
			}
		}
		else {
			if(getLock(FileLock.WRITE_LOCK)) {
				ByteArrayOutputStream hecByteArrayOutputStream = new HecByteArrayOutputStream(this);
				dataOutputStream = new DataOutputStream(hecByteArrayOutputStream);
			}
			else
				return null;
		}
		return dataOutputStream;
	}

	/**
	 * get DataOutputStream object for appending data to a file.
	 * @return DataOutputStream
	 */
	synchronized public DataOutputStream getAppendedDataOutputStream(){
		DataOutputStream dataOutputStream=null;
		if (_local) {
			try {
				FileOutputStream fos = new FileOutputStream(getPath(),true);
				dataOutputStream = new DataOutputStream(fos);
			}
			catch (Exception e) {
				System.out.println(e);
				e.printStackTrace();
			}
		}
		else {
			RmiFile file=(RmiFile)_rmiFile.remote;
			try {
				file.append();
			}
			catch(RemoteException re) {
				System.out.println("Error setting RmiFileImpl to append. "+re);
				return null;
			}
			if(getLock(FileLock.WRITE_LOCK)) {
				ByteArrayOutputStream hecByteArrayOutputStream = new HecByteArrayOutputStream(this,true);
				dataOutputStream = new DataOutputStream(hecByteArrayOutputStream);
			}
			else
				return null;
		}
		return dataOutputStream;
	}

	/**
	 * get DataInputStream object for reading data from a file.
	 * @return DataInputStream
	 */
	synchronized public DataInputStream getDataInputStream(){
		DataInputStream dataInputStream=null;
		if (_local) {
			try {
				int len=32768;
				byte[] byteArray = getByteArray(0,len);
				HecByteArrayInputStream in=new HecByteArrayInputStream(byteArray,this);
				BufferedInputStream bis=new BufferedInputStream(in);
				dataInputStream = new DataInputStream(bis);
			}
			catch (Exception e) {
				System.out.println(e);
				e.printStackTrace();
			}
		}
		else {
			if(getLock(FileLock.READ_LOCK)) {
				try {
					RmiFile file=(RmiFile)_rmiFile.remote;
					int len=32768;
                    byte[] byteArray = file.getByteArray(0,len,_usingCompression);
					if(_usingCompression) byteArray=unzip(byteArray);
					HecByteArrayInputStream in = new HecByteArrayInputStream(byteArray,this);
					dataInputStream = new DataInputStream(in);
				}
				catch (Exception e) {
					System.out.println(e);
					e.printStackTrace();
				}
			}
			else
				return null;
		}
		return dataInputStream;
	}

    /**
     * get ObjectOutputStream object for writing objects to  a file.
     * @throws java.io.IOException
     * @return ObjectOutputStream
     */
    synchronized public ObjectOutputStream getObjectOutputStream() throws java.io.IOException{
        ObjectOutputStream objectOutputStream=null;
        if (_local) {
            try {
                FileOutputStream fos = new FileOutputStream(this);
                objectOutputStream = new ObjectOutputStream(fos);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        else {  //remote..
            if(getLock(FileLock.WRITE_LOCK)) {
                ByteArrayOutputStream hecByteArrayOutputStream = new HecByteArrayOutputStream(this);
                objectOutputStream =new ObjectOutputStream(hecByteArrayOutputStream);
            }
            else
                return null;
        }
        return objectOutputStream;

    }


    /**
     * get ObjectInputStream object for reading objects from  a file.
     * @return ObjectInputStream object
     */
    synchronized public ObjectInputStream getObjectInputStream() {
        ObjectInputStream objectInputStream=null;
        if (_local) {
            try {
                FileInputStream fis  = new FileInputStream(this);
                objectInputStream = new ObjectInputStream(fis);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        else {
            if(getLock(FileLock.READ_LOCK)) {
                try {
                    RmiFile file=(RmiFile)_rmiFile.remote;
                    int len=32768;
                    byte[] byteArray = file.getByteArray(0,len,_usingCompression);
                    if(_usingCompression) byteArray=unzip(byteArray);
                    HecByteArrayInputStream in = new HecByteArrayInputStream(byteArray,this);
                    objectInputStream = new ObjectInputStream(in);
                }
                catch (Exception e) {
                    System.out.println(e);
                    e.printStackTrace();
                }
            }
            else
                return null;
        }
        return objectInputStream;
    }
    /**
     * get ByteArrayOutputStream object for replacing data in a remote file; null in local mode.
     * NOTE::You must close this obj to get the stream to flush.
     * @return ByteArrayOutputStream
     */
    synchronized public ByteArrayOutputStream getByteArrayOutputStream() {
        if (_local) {
            return null;
        }
        else {
            if(getLock(FileLock.WRITE_LOCK)) {
                HecByteArrayOutputStream hecByteArrayOutputStream = new HecByteArrayOutputStream(this);
                return hecByteArrayOutputStream;
            }
            else
                return null;
        }

     }

    /**
     * get ByteArrayInputStream object for reading data from a remote file; null in local mode.
     * @return ByteArrayInputStream
     */
    synchronized public ByteArrayInputStream getByteArrayInputStream() {
        if (_local) {
            return null;
        }
        else {
            HecByteArrayInputStream in=null;
            try {
                if(getLock(FileLock.READ_LOCK)) {
                    RmiFile file=(RmiFile)_rmiFile.remote;
                    int len=32768;
                    byte[] byteArray = file.getByteArray(0,len,_usingCompression);
                    if (_usingCompression) byteArray=unzip(byteArray);
                    in = new HecByteArrayInputStream(byteArray,this);
                }
                else
                    return null;
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
            return in;
        }
    }

    /**
     * get EndianInputStream object for reading data from a file.
     * @return EndianInputStream
     */
    synchronized public EndianInputStream getEndianInputStream() {
        EndianInputStream dataInputStream=null;
        if (_local) {
            try {
                FileInputStream fis  = new FileInputStream(this);
                dataInputStream = new EndianInputStream(fis);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        else {
            if(getLock(FileLock.READ_LOCK)) {
                try {
                    RmiFile file=(RmiFile)_rmiFile.remote;
                    int len=32768;
                    byte[] byteArray = file.getByteArray(0,len,_usingCompression);
                    if (_usingCompression) byteArray=unzip(byteArray);
                    HecByteArrayInputStream in = new HecByteArrayInputStream(byteArray,this);
                    dataInputStream = new EndianInputStream(in);
                }
                catch (Exception e) {
                    System.out.println(e);
                    e.printStackTrace();
                }
            }
            else
                return null;
        }
        return dataInputStream;
    }

    /**
     * get EndianOutputStream object for writing data to a file.
     * @return EndianOutputStream
     */
    synchronized public EndianOutputStream getEndianOutputStream() {
        EndianOutputStream dataOutputStream=null;
        if (_local) {
            try {
                FileOutputStream fos = new FileOutputStream(this);
                dataOutputStream = new EndianOutputStream(fos);
            }
            catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        else {  //remote..
            if(getLock(FileLock.WRITE_LOCK)) {
                HecByteArrayOutputStream hecByteArrayOutputStream = new HecByteArrayOutputStream(this);
                dataOutputStream =new EndianOutputStream(hecByteArrayOutputStream);
            }
            else
                return null;
        }
        return dataOutputStream;
    }

	/**
	 * save the file. Currently does nothing and always succeeds.
	 * @return boolean: true if successful, false if failed.
	 */
	public boolean save() {
		return true;
	}

	/**
	 * get BufferedReader object.
	 * @return BufferedReader
	 */
	synchronized public BufferedReader getBufferedReader() {
		BufferedReader bufferedReader=null;
		if(!_local){
			if(getLock(FileLock.READ_LOCK)) {
				try {
					RmiFile file=(RmiFile)_rmiFile.remote;
                    byte[] byteArray = file.getByteArray(0,_readBufferSize,_usingCompression);
					if (byteArray!=null) {
						if(_usingCompression) byteArray=unzip(byteArray);
						HecByteArrayInputStream in = new HecByteArrayInputStream(byteArray,this);
						InputStreamReader isr=new InputStreamReader(in);

						//make the bufferreader size the same as the ReadBufSize.
						bufferedReader = new BufferedReader(isr,_readBufferSize);
					}
				}
				catch(Exception e) {
					System.out.println(e);
				}
			}
		}
		else {
			try {
				FileReader fr = new FileReader(this);
				bufferedReader = new BufferedReader(fr);
			}
			catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			}
		}
		return bufferedReader;
	}

	/**
	 * Not implemented; always returns null.
	 * @return String
	 */
	public String readln() {
		String line=null;
		return line;
	}

	/**
	 * Copy method for local Files.
	 * @param newBasename String: The new base-filename we want to use. The path and extension stay the same.
	 * @return boolean: true or false, depending on the copy's success or failure.
	 */

	protected boolean renameAndCopy(String newBasename) {
		if (_local)
		{
			String oldpath=getPath();
			FilePath fp = new FilePath(oldpath);
			HecFileImpl oldfile=new HecFileImpl(fp);
			if (!oldfile.canRead())
				return false;
			String dir=oldfile.getParent()+"/";
			String fname = oldfile.getName();
			String ext = fname.substring(fname.lastIndexOf(".")+1);
			String newpath=dir+newBasename+(fname.lastIndexOf(".")<0 ? "" : "."+ext);
			//fileinputstream/output stream to read/write the files to/from bufferedinput/output streams
			BufferedInputStream in;
			try {
				in = new BufferedInputStream(new FileInputStream(oldpath));
			} catch(FileNotFoundException e) {
				return false;
			}
			try {
    			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newpath));
    			try {
    			int len=4096;
                byte[] b = new byte[len];
                int ibytes;
                ibytes=0;
                ibytes = in.read(b,0,len);
                while (ibytes > -1) {
                	out.write(b,0,ibytes);
                	ibytes = in.read(b,0,len);
                }
                out.flush();
    			} finally {
                out.close();
    			}
    		}catch(IOException eio) {
       				return false;
       			} finally {
       				try { in.close(); } catch(IOException eio2) {}
       			}
    	}
    	else
    		return false;

			return true;
	}

     public void notify(String message)
     {
        if (_local)
           return;
        RmiFile file = (RmiFile)_rmiFile.getRemote();
        try
        {
          file.notify(message);
        }
        catch(RemoteException re)
        {  //not much we can do but log it.
          System.out.println("Exception: "+re);
          re.printStackTrace();
        }
     }


  /**
   * Tests whether the file is readable. Calls the super method in local mode, and asks the remote file if in RMI.
   * @return A boolean indicating success or failure.
   */
  public boolean canRead()
  {
     if (_local)
       return super.canRead();
     RmiFile file=(RmiFile)_rmiFile.getRemote();
     if (file==null)
       return false;
     try
     {
       return file.canReadFile();
     }
     catch(RemoteException re)
     {
       return false;
     }
  }

  /**
   * Tests if this file is an ordinary file, rather than  a <code>directory</code> or a special file such as a device or a pipe. If this is
   * a local file, the super method is called, and if remote, the boolean is returned via
   * a remote call.
   * @return <code>true</code> if the file exists and is a normal file; <code>false</code> otherwise
   * @exception  SecurityException  If a security manager exists and its <code>{@link java.lang.SecurityManager#checkRead(java.io.FileDescriptor)}</code>
   * method denies read access to the file
   */
  public boolean isFile()
  {
     if (_local)
       return super.isFile();
     RmiFile file=(RmiFile)_rmiFile.getRemote();
     if (file==null)
       return false;
     try
     {
       return file.getIsFile();
     }
     catch(RemoteException re)
     {
       return false;
     }
  }
  /**
   * Tests if this file exists. If this is a local file, the super method is called, and if remote, the boolean is returned via
   * a remote call.
   * @return <code>true</code> if the file exists; <code>false</code> otherwise
   * @exception  SecurityException  If a security manager exists and its <code>{@link java.lang.SecurityManager#checkRead(java.io.FileDescriptor)}</code>
   * method denies read access to the file
   */
  public boolean exists()
  {
     if (_local)
       return super.exists();
     RmiFile file=(RmiFile)_rmiFile.getRemote();
     if (file==null)
       return false;
     try
     {
       return file.fileExists();
     }
     catch(RemoteException re)
     {
       return false;
     }
  }

  /**
   * Tests whether the file is writable. Calls the super method in local mode, and asks the remote file if in RMI.
   * @return A boolean indicating success or failure.
   */
  public boolean canWrite()
  {
     if (_local)
       return super.canWrite();
     RmiFile file=(RmiFile)_rmiFile.getRemote();
     if (file==null)
       return false;
     try
     {
       return file.canWriteFile();
     }
     catch(RemoteException re)
     {
       return false;
     }
  }

  /**
   * Make Folder - does a 'mkdirs()' locally, or in the server jvm if in RMI.
   * @return A boolean indicating success or failure.
   */
  public boolean mkdirs()
  {
     if (_local)
       return super.mkdirs();
     RmiFile file=(RmiFile)_rmiFile.getRemote();
     if (file==null)
       return false;
     try
     {
       return file.fmkdirs();
     }
     catch(RemoteException re)
     {
       return false;
     }
  }

  /**
   * Length of the current file. If a local instance, the local super instance is queried, otherwise the remote file's length is returned.
   * @return A long integer indicating the length of the file, or -1L if the remote length can't be read.
   */
  public long length()
  {
     if (_local)
       return super.length();
     RmiFile file=(RmiFile)_rmiFile.getRemote();
     if (file==null)
     {
       System.out.println(getName()+".length: null rmifile");
       return -1L;
     }
     boolean held=_fileLock!=null;
     try
     {
        if (!held && !getLock(FileLock.READ_LOCK))
        {
           return -1L;
        }
        long size=file.fileSize();
        return size;
     }
     catch(RemoteException re)
     {
        System.out.println(getName()+".length: rmi exception "+re);
        return -1L;
     }
     finally
     {
        if (!held && _fileLock!=null && unlockFile(FileLock.getUnlockForLock(_fileLock)))
           _fileLock=null;
     }
  }

  /**
   * Last mod time of the current file. If a local instance, the local super instance is queried, otherwise the remote file's last time
   * modified is returned.
   * @return A long integer indicating the time of the last modification of the file, or -1L if the remote time can't be read.
   */
   public long lastModified()
   {
       if (_local)
           return super.lastModified();
       RmiFile file=(RmiFile)_rmiFile.getRemote();
       if (file==null)
           return -1L;
       try
       {
           if (!getLock(FileLock.READ_LOCK))
           {
               return -1L;
           }
           long modTime=file.modifiedTime();
           if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
               _fileLock=null;
           return modTime;
       }
       catch(RemoteException re)
       {
           System.out.println(getName()+".lastModified: rmi exception "+re);
           return -1L;
       }
   }


   /**
    * close any resources open at remote end. Typically, I/O Streams.
    * @throws <code>IOException</code>  if there is an IO exception.
    */
   public void close() throws IOException
   {
     if (_local)
       return;
     RmiFile file=(RmiFile)_rmiFile.getRemote();
     if (file==null)
       throw new IOException("RmiFile is Null");
     //if there is a socket
     if (_socket!=null)
     {
       try {
         _socket.close();
         _socket=null;
       }
       catch(IOException ioe){
         System.out.println(getName()+".close: IOExeption on Socket close "+ioe);
       }
     }
     try {
        if (file.closeAndUnlock(FileLock.getUnlockForLock(_fileLock)))
           _fileLock=null;
        _unzippedByteArray = null;  //free up some resources.
     }
     catch(RemoteException re)
     {
        System.out.println(getName()+".close: rmi exception "+re);
        throw new IOException("RemoteException on RmiFile.close() "+re);
     }
   }

   /**
    * debugging method Gets a checksum calced from the current file engine.
    * @return A long integer checksum derived from the file.
    */
   public long getCheckSum()
   {
     if (_local)
     {
       System.out.println("getCheckSum: not available in local mode");
       return -1L;
     }
     RmiFile file=(RmiFile)_rmiFile.getRemote();
     if (file==null)
       return -1L;
     try
     {
        if (!getLock(FileLock.READ_LOCK))
        {
           return -1L;
        }
        long check=file.getCheckSum();
        if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
           _fileLock=null;
        return check;
     }
     catch(RemoteException re)
     {
        System.out.println(getName()+".getCheckSum: rmi exception "+re);
        return -1L;
     }
   }

   /**
    * Are we networked?
    */
    public boolean isNetworked()
    {
      return !_local;
    }


   /**
    * locks file specified.
    */
    public boolean lockFile(FileLock fLock)
    {
      if (_local)
         return true;
      if (_rmiFile==null)
         return false;
      try {
         if (_lockDebug)
            System.out.println(getName()+".lockFile: attempting lock "+fLock);
         RmiFile file=(RmiFile)_rmiFile.getRemote();
         boolean locked=false;
         int retryCnt=0;
         while (!locked && retryCnt<_retryMax)
         {
            locked=file.addLock(fLock);
            if (!locked)
            {
              if (_lockDebug)
                System.out.println(getName()+".lockFile: lock failed. retrying...");

              try
              {
                  Thread.sleep(_retrySleepAmt);
              } catch(InterruptedException e) {}
              retryCnt++;
            }
            else
            {
               if (_lockDebug)
                System.out.println(getName()+".lockFile: got lock "+fLock);
               return locked;
            }
         }
      }
      catch(RemoteException re) {
          System.out.println("unlockFile:RMI error locking file "+re);
      }
      if (_lockDebug)
        System.out.println(getName()+".lockFile: failed to get "+fLock);
      return false;
    }

    //unlock the file here.
    public boolean unlockFile(FileLock fLock)
    {
      if (_local)
         return true;
      if (_rmiFile==null)
         return false;
      try {
         RmiFile file=(RmiFile)_rmiFile.getRemote();
         if (_lockDebug)
            System.out.println(getName()+".unlockFile: unlocking "+fLock);
         return file.unlock(fLock);
      }
      catch(RemoteException re) {
          System.out.println("unlockFile:RMI error unlocking file "+re);
      }
      return false;
    }

    protected boolean getLock(int lockType)
    {
      if (_lockDebug)
      {
         System.out.println(getName()+".getLock: type="+FileLock.getLockTypeString(lockType));
      }
      if (_fileLock!=null)
      { //try to release the lock this HecFile already holds before taking a new one.
        if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
           _fileLock=null;
      }
      FileLock newLock=new FileLock(UserId.getUserId(),lockType);
      boolean locked=lockFile(newLock);
      if (locked)
        _fileLock=newLock;
      else
         System.out.println(getName()+" failed to get Lock "+newLock);
      return locked;
    }


 	public void setUseCompression(boolean compress)
 	{
 		_usingCompression=compress;
 	}

 	public boolean getUsingCompression()
 	{
 		return _usingCompression;
 	}
	private synchronized byte[] unzip(byte[] zipped)
	{
		if(zipped==null || zipped.length==0) return zipped;
		if (_unzippedByteArray==null) _unzippedByteArray=new byte[_readBufferSize];
		Inflater _inflater=new Inflater();
		_inflater.setInput(zipped);
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		try {
			while(!_inflater.finished() && !_inflater.needsInput())
				out.write(_unzippedByteArray,0,_inflater.inflate(_unzippedByteArray));
		}
		catch(DataFormatException dfe) {
			System.out.println("unzip: error unzipping: "+dfe);
			_inflater.end();
			return null;
		}
		_inflater.end();
		return out.toByteArray();
	}

	protected synchronized byte[] zip(byte[] unzipped)
	{
		if(unzipped==null || unzipped.length==0) return unzipped;
		Deflater deflater=new Deflater(Deflater.BEST_SPEED);
		deflater.setInput(unzipped);
		deflater.finish();
		if (_unzippedByteArray==null) _unzippedByteArray=new byte[_readBufferSize];
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		while(!deflater.finished())
			out.write(_unzippedByteArray,0,deflater.deflate(_unzippedByteArray));
		byte [] actualDeflated=out.toByteArray();
		deflater.end();
		return actualDeflated;
	}


   /**
    * Writes a float at the given byte position of the file.
    */
    public void writeFloat(long bytePos,float f)
    {
      if (_local)
      {
         RandomAccessFile raf = null;
	 try
	 {
	    raf = new RandomAccessFile(this,"rw");
        	raf.seek(bytePos);
        	raf.writeFloat(f);
	    }
        catch(Exception e)
        {
           System.out.println(getName()+".writeFloat: exception "+e );
        }
	 finally
	 {
	    if (raf!=null)
	       try {raf.close();} catch(IOException ioe2){}
	 }
        return;
      }

      RmiFile file=(RmiFile)_rmiFile.getRemote();
      if (file==null)
         return;
      try {
          if (!getLock(FileLock.WRITE_LOCK))
          {
              return;
          }
          file.writeFloat(bytePos, f);
          return;
      }
      catch(Exception e) {
          System.out.println(getName()+".writeFloat: server exception "+e);
      }
      finally
      {
        if(unlockFile(FileLock.getUnlockForLock(_fileLock)))
          _fileLock=null;
      }

    }

}
