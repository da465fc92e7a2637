package hec.security;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class contains all the password entries for users.
 * <p>
 * The file format is one line per user
 * Each Line contains user's name|password|user types|full name|dir.<br>
 * Example: user1|encryptedPassword|Operator|Full Name|/home/user1/data<br>
 * The user's directory is optional.
 * The file is used during the authentication process.
 *
 */
public class PasswordFile
{
    /** Name of the system command used to login user */
    static final String OS_AUTH_CMD = "cwmsAuth";
    /** Used to separate fields in a line */
    static final String FIELD_SEP ="|";
    /** Since each type (RssOp, ResSim etc) has a different set of user types,<br>
      &nbsp; an individual user entry can have more that one of of these user types */
    static final String USERTYPE_SEP=",";
    /** If an entry line begins with this char it is treated as a comment */
    static final String COMMENT = "#";
    /** Name of the configuration file */
    public static final String PASSWORD_FILENAME = "passwd";
    /** Name of the previous passwd configuration file */
    public static final String OPASSWORD_FILENAME = PASSWORD_FILENAME + ".bak";
    /** Name of the configuration file */
    public static final String CWMS_PASSWORD_FILENAME = "cwms.permissions";
    /** Name of the previous passwd configuration file */
    public static final String CWMS_OPASSWORD_FILENAME = CWMS_PASSWORD_FILENAME + ".bak";
    /** Passwords that start with this are non functional */
    public final static String LOCKED_PASSWORD = "*LK*";

    private String _baseDir;
    private String _passwdFile;
    private String _opasswdFile;
    private Vector _entries = new Vector();
    private int _authType;
    private static boolean _libLoaded = false;
    private native void getAvailOSLogins(Vector logins);
    private native boolean  haveOsUser(String user);
    private native boolean  initJNI(String sDbOwner);
    private native boolean  osValidateUser(String user,String passwd);
    private native void closeJNI();

    private static void loadLib()
    {
        if (_libLoaded) return;
        System.out.println("java.library.path ="+System.getProperty("java.library.path"));
        try {
            System.loadLibrary("rmaUtil");
        }
        catch (Throwable th)
        {
            System.out.println("PasswordFile.loadLib: ERROR failed to load rmaUtil shared Object "+th);
            System.out.println("java.library.path ="+System.getProperty("java.library.path"));
        }
    }
    /**
      *
      * @param baseDir directory that the file will be opend in
      * @param authType 0 for OS authorization, otherwise the file's passwords are used
      */
    public PasswordFile(String baseDir,int authType)
    {
        if (baseDir == null)
            throw new NullPointerException("Base directory can not be null");
        _baseDir = baseDir;
        if (authType == 0)
        {
            _passwdFile = _baseDir+"/config/"+CWMS_PASSWORD_FILENAME;
            _opasswdFile = _baseDir+"/config/"+CWMS_OPASSWORD_FILENAME;
        }
        else
        {
            _passwdFile = _baseDir+"/config/"+PASSWORD_FILENAME;
            _opasswdFile = _baseDir+"/config/"+OPASSWORD_FILENAME;
        }
        _authType = authType;
        readFile(_passwdFile);
        if (authType == 0)
        {
            loadLib();
            initJNI("");
        }
    }

    /**
     * Read in the specified file.
     * @param passwdFile the file to be read
     */
    private synchronized void readFile(String passwdFile)
    {
        BufferedReader reader;
        try
        {
            System.out.println("Opening passwd file "+passwdFile);
            reader = new BufferedReader(new FileReader(passwdFile));
            String line;
            while ( (line=reader.readLine())!=null)
            {
                line = line.trim();
                PasswordEntry pe = parseLine(line);
                if (pe != null)_entries.add(pe);
            }
            reader.close();
        }
        catch (Exception e)
        {
            System.out.println("readFile: error reading "+passwdFile+" Error "+e);
            e.printStackTrace();
        }

    }

    /**
     * Write all the entries out to a file.
     */
    private synchronized void writeFile()
    {
        BufferedWriter writer = null;
        boolean backedUp = false;
        try
        {
            File pf = new File(_passwdFile);
            File opf = new File(_opasswdFile);
            if (opf.exists())opf.delete();
            backedUp = pf.renameTo(opf);
            if (!backedUp)
                System.out.println ("writeFile: failed to backup password file "+
                                    _passwdFile+" to "+_opasswdFile);

            // write the entries out
            writer = new BufferedWriter(new FileWriter(_passwdFile));
            int size = _entries.size();
            for (int i = 0; i < size; i++)
            {
                    PasswordEntry pe = (PasswordEntry) _entries.get(i);
                    if (pe != null)
                    {   pe.writeLine(writer);
                        writer.newLine();
                    }
            }
            writer.flush();
            writer.close();
        }
        catch (Exception e)
        {
            System.out.println("writeFile: error writing to file "+_passwdFile+
                                " error "+e);
            try
            {
                if (writer != null) writer.close();
            }
            catch (Exception ce)
            {
            }
            if (backedUp)
            {
                File pf = new File(_passwdFile);
                pf.delete();
                if (!new File(_opasswdFile).renameTo(pf))
                    System.out.println("writeFile: failed to restore password file "+
                                        _passwdFile+" from "+_opasswdFile);
            }
        }
    }

    /**
     * Parse a password line from the file.
     * @return A PasswordEntry if a user entry is found, otherwise null.
     */
    private PasswordEntry parseLine(String line)
    {
        if (line.length() == 0) return null;
        
        StringTokenizer tokenizer = new StringTokenizer(line,FIELD_SEP);
        boolean isComment = false;

        if (tokenizer.countTokens() < 4)
        {
            System.out.println("invalid password file line ["+line+"]");
            return null;
        }

        String userName = tokenizer.nextToken();
        if (userName.startsWith(COMMENT))
        {
            userName = userName.substring(1).trim();
            isComment=true;
        }
        else isComment=false;
        PasswordEntry pe = new PasswordEntry(userName,isComment);
        pe.setPassword(tokenizer.nextToken());
        Vector groups = getUserTypes(tokenizer.nextToken());
        pe.setUserTypeNames(groups);
        pe.setUserFullName(tokenizer.nextToken());
        if (tokenizer.hasMoreTokens())
            pe.setUserDir(tokenizer.nextToken());
        return pe;
    }

    /**
     * Called by parseLine()
     * @return A Vector(Strings)
     */
    private Vector getUserTypes(String userTypeList)
    {
        StringTokenizer tokenizer = new StringTokenizer(userTypeList.trim(),USERTYPE_SEP);
        int cnt = tokenizer.countTokens();
        Vector userTypes = new Vector(cnt);
        for (int i=0;i<cnt;i++)
        {
            userTypes.add(tokenizer.nextToken());
        }
        return userTypes;
    }

    /**
     * Change the password for the specified user.
     * <p>With osAuthorization this does nothing as the passwords
     * are managed by the server OS.
     *
     * @param userName User name.
     * @param newPassword new password
     * @return true valid user and were able to change their password, otherwise false.
     */
    public boolean changePassword(String userName,String newPassword)
    {
        if (_authType==0)
        {
            System.out.println("changePassword: can't change passwords when OS Authorization is in use");
            return false;
        }
        
        if (userName == null)
            throw new NullPointerException("changePassword: user name can not be null");
        
        if (newPassword == null)
            throw new NullPointerException("changePassword: new password can not be null");

        if (newPassword.indexOf(FIELD_SEP) > -1 || newPassword.indexOf('\n') > -1
            || newPassword.indexOf('\r') > -1)
        {
            System.out.println("changePassword: new password contains invalid characters");
            return false;
        }

        PasswordEntry pe = new PasswordEntry(userName,false);
        int idx = _entries.indexOf(pe);
        if (idx > -1)
        {
            PasswordEntry realEntry = (PasswordEntry) _entries.get(idx);
            if (realEntry == null ) return false;
            if ( realEntry.getUserName().equals(userName) )
            {
                System.out.println("changing password for "+userName);
                realEntry.setPassword(newPassword);
                writeFile();
                return true;
            }
        }
        System.out.println("changePassword:Failed to find entry for user "+userName);
        return false;
    }


    /**
     * Validate the supplied values against this object's user entries.
     * @param userName User name
     * @param password password
     * @return a PasswordEntry if the user is valid otherwise null is returned.
     */
    public PasswordEntry validateUser(String userName, String password)
    {
        if (userName == null || password == null) return null;

        PasswordEntry pe = new PasswordEntry(userName,false);
        int idx = _entries.indexOf(pe);

        if (idx > -1)
        {
            PasswordEntry realEntry = (PasswordEntry) _entries.get(idx);
            if (realEntry == null || realEntry.isCommentedOut() || realEntry.isLocked()) return null;
            if (realEntry.getUserName().equals(userName) )
            {
                if (passwordMatches(realEntry,password))
                {   // return a copy of the entry carrying the supplied password
                    PasswordEntry entryCopy = new PasswordEntry(userName, false);
                    entryCopy.set(realEntry);
                    entryCopy.setPassword(password);
                    realEntry.resetLoginFailureCnt();
                    return entryCopy;
                }
                else realEntry.incrementLoginFailureCnt();
            }
       }
        return null;
    }

    private boolean passwordMatches(PasswordEntry entry, String password)
    {
        switch (_authType)
        {
            case 0: // OS authorization
                return osAuthorized(entry.getUserName(),password);
            case 1: // passwords from the file
                return entry.getPassword().equals(password); // case sensitive passwords

            default:
                return false;


        }
    }
    private boolean osAuthorized(String userName, String password)
    {
        System.out.println("osValidating user ["+userName+"]");
        boolean rv=osValidateUser(userName,password);
        System.out.println("succesfully osValidated user= "+rv);
        return rv;
    }
    /**
     * Get an entry from this object by user name.
     *
     * @param userName
     * @return a PasswordEntry else null.
     */
    public PasswordEntry getUserEntry(String userName)
    {
        if(userName==null) return null;

        PasswordEntry pe = new PasswordEntry(userName,false);
        int idx = _entries.indexOf(pe);
        if(idx>-1) return (PasswordEntry) _entries.get(idx);
        return null;
    }

    /**
     *
     * @return A Vector of this class' PasswordEntries.
     */
    public Vector getEntries()
    {
        System.out.println("PasswordFile.getEntries: returning "+_entries.size());
        return _entries;
    }

    /**
     * Find the total login failures
     * for this password file.
     *
     * @return the total failure count
     */
     public int getLoginFailures()
     {
         int size = _entries.size();
         int failureCnt = 0;
         for (int i=0; i<size; i++)
         {
                PasswordEntry entry = (PasswordEntry)_entries.get(i);
                failureCnt+= entry.getLoginFailureCnt();
         }
         return failureCnt;
     }

    /**
     * Add a new entry to the Password File
     * @return 0 if Successful, 1 if the entry is null, 4 if the entry already exists
     */
    public int addEntry(PasswordEntry pe)
    {
        if ( pe ==  null) return 1;
        // check for duplicates
        int idx = _entries.indexOf(pe);
        if (idx > -1) return 4;
        _entries.add(pe);
        writeFile();
        return 0;
    }

    /**
     * This method will be used to remove the passwordentry from the vector of entries
     * in the passwordfile.
     *
     * @param userName user name of entry to delete
     * @return true if found and deleted otherwise false
     */
     public boolean deleteEntry(String userName)
     {
        if(userName==null) return false;
        PasswordEntry pe = new PasswordEntry(userName,false);
        int idx = _entries.indexOf(pe);
        if (idx > -1)
        {
            _entries.remove(idx);
            writeFile();
            return true;
        }
        return false;
     }

     /**
      * Update the password entry
      * Since user name can not be changed use thier current user name
      * and populate the new values in the PasswordEntry
      * @return 0 if Successful, 1 if the entry is null, 6 if the user is not found
      */
      public int updateEntry(PasswordEntry pe)
      {
            if (pe == null)return 1;
            PasswordEntry existingPe = getUserEntry(pe.getUserName());
            if (existingPe == null)return 6;
            existingPe.set(pe);
            writeFile();
            return 0;
      }
      public List getAvailOSLogins()
      {
          Vector v= new Vector();
          getAvailOSLogins(v);
          return v;
      }
      public boolean isAnOsUser(String login)
      {
          return haveOsUser(login);
      }
}
