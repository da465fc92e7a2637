/*
 * Loads an access-control file that maps IP addresses to permitted user names, follows include=
 * lines to load further files recursively, and decides whether a connection may proceed.
 * loadAclFile reads lines into a map keyed by IP and merges repeated IPs. It also builds a child
 * AclFile for each include line. saveAclFile writes the include lines first, then the entries, and
 * saves each child as well. acceptConnection checks, in order, the server's unsecured commands,
 * this file's entries, each included file and then the server's session check.
 */
package hec.security;

import hec.lang.Logger;
import hec.lang.UserIdKey;
import hec.server.AclServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rma.util.RMAIO;

/**
 *
 * This class encapsulates an acl file.
 *
 * The acl file has the following format:
 * LINE            ::= [IP ADDRESS]:[USER NAME],[USER NAME],...
 * INCLUDE LINE    ::= include=[ACL FILE NAME]
 * Empty lines and lines starting with # are ignored; a user name of * accepts all users.
 */

public class AclFile
   implements  Serializable

{
   private static final long serialVersionUID = -8187648419572655885L;

   private static final String DEFAULT_ACL_FILE = "$CWMS_HOME/config/acl/aclEntries";
   /**
    * A user entry equal to this accepts any user for that IP.
    */
   private static final String ALL_USERS_FLAG = "*";

   /**
    * The parsed name is the one opened and written. The raw name is kept for include lines on save
    * and for toString.
    */
   private String _aclFileName;
   private String _rawAclFileName;
   /**
    * Maps an IP string to its AclEntry. It is swapped in only after a complete read and is set to
    * an empty map when the file can't be opened. A read error partway through leaves it as it was,
    * which is still null on the first load.
    */
   private Map _aclEntries;
   /**
    * Transient, so a deserialized instance has no server: no command counts as unsecured, and
    * session validation rejects every user.
    */
   private transient AclServer _server;
   /**
    * Parallel lists in include-line order: the loaded child AclFile, and the name written after
    * include=.
    */
   protected List _parentFiles = new ArrayList();
   protected List _parentFileNames = new ArrayList();
   /**
    * Static, so setDebug or any loadAclFile call changes debug output for every instance.
    */
   private static boolean _debug = false;

   public AclFile()
   {
      this(DEFAULT_ACL_FILE, null);
   }

   public AclFile(AclServer server)
   {
      this(server != null ? server.getAclFileName() : DEFAULT_ACL_FILE, server);
   }

   public AclFile(String aclFileName, AclServer server)
   {
      _rawAclFileName = aclFileName;
      _aclFileName = RMAIO.parsePathName(aclFileName);
      _server = server;

      boolean debug = Logger.canDebug("AclFile");
      if(debug)
         System.out.println("AclFile: debug is on");
      
      // Because loading happens during construction, each include line loads its child file, and
      // that file's own includes, as soon as it is read.
      loadAclFile();
   }

   public boolean loadAclFile()
   {
      // Clearing the lists first stops a reload from adding the same children twice.
      _parentFiles.clear();
      _parentFileNames.clear();
      _debug = Logger.canDebug("AclFile");

      if (_aclFileName == null)
         return false;

      BufferedReader reader = null;
      String fileName = RMAIO.parsePathName(_aclFileName);

      try
      {
         if (_debug)
         {
            System.out.println("loadAclFile: reading "+fileName);
         }
         reader = new BufferedReader(new FileReader(fileName));
      }
      catch(IOException ioe)
      {
         System.out.println("loadAclFile: Failed to open "+fileName
                            +" Error:"+ioe);
         _aclEntries = new HashMap();
         return false;
      }

      String line;

      try
      {
         Map entries = new HashMap();
         while ((line = reader.readLine()) != null)
         {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#"))
               continue;

            // See if the line is defining a parent file
            if (line.startsWith("include="))
            {
               fileName = RMAIO.getParam(line, "=");
               // The child shares this file's server.
               AclFile parentFile = new AclFile(fileName, _server);
               _parentFileNames.add(fileName);
               _parentFiles.add(parentFile);
               continue;
            }

            AclEntry aclEntry = AclEntry.parseString(line);

            if (aclEntry != null)
            {
               AclEntry entry = (AclEntry)entries.get(aclEntry.getIPAddress());
               if (entry == null)
               {
                  entries.put(aclEntry.getIPAddress(), aclEntry);
               }
               else
               {
                  // add each user from aclEntry to the existing entry
                  List moreUsers = aclEntry.getUsers();
                  for (int u=0; u<moreUsers.size(); ++u)
                     entry.addUser((String)moreUsers.get(u));
               }
            }
         }

         _aclEntries = entries;
         return true;
      }
      catch (IOException ioe)
      {
         System.out.println("Error reading "+_aclFileName+" Error:"+ioe);
         return false;
      }
      finally
      {
         if (reader != null)
         {
            try
            {
               reader.close();
               reader = null;
            }
            catch(IOException ioe){};
         }
      }
   }

   public String getFilename()
   {
      return _aclFileName;
   }

   /**
    * Returns a list of AclEntry objects
    */
   public List getAclEntries()
   {
      // Copies the entries into a new list while holding the map's lock. The copy still shares the
      // AclEntry objects, and the map's order is used.
      if (_aclEntries == null)
         return new ArrayList(0);

      List list = new ArrayList(_aclEntries.size());

      synchronized(_aclEntries)
      {
         Collection collection = _aclEntries.values();

         Iterator iter = collection.iterator();

         while (iter.hasNext())
         {
            list.add(iter.next());
         }
      }

      return list;
   }

   public boolean setAclEntries(List aclEntries, boolean saveToFile)
   {
      if (aclEntries == null)
         return false;

      // Replaces the entries in place under the map's lock. Items that are not AclEntry are
      // skipped, a later entry with the same IP overwrites an earlier one, and any save runs while
      // the lock is held.
      synchronized(_aclEntries)
      {
         _aclEntries.clear();

         for (int i=0; i<aclEntries.size(); i++)
         {
            Object obj = aclEntries.get(i);

            if (obj instanceof AclEntry)
            {
               AclEntry entry = (AclEntry)obj;
               _aclEntries.put(entry.getIPAddress(), entry);
            }
         }         
         
         if (saveToFile)
        	 return saveAclFile();
         else
        	 return true;
      }
   }

   /**
    * Rewrites the whole file: include lines first, using each child's raw name, then the entries
    * in map order. Blank and # lines are not kept. Returns false if this write throws or if any
    * child's save fails. A failed child save does not stop the remaining children from being
    * saved.
    */
   public boolean saveAclFile()
   {
      BufferedWriter writer = null;
      boolean saved = true;
      try
      {
         System.out.println("saveAclFile: writing "+_aclFileName);
         writer = new BufferedWriter(new FileWriter(_aclFileName));

         // first write out any parent file info
         for (int i=0; i<_parentFiles.size(); i++)
         {
            AclFile parentFile = (AclFile)_parentFiles.get(i);
            writer.write("include="+parentFile._rawAclFileName);

            // save the parent file as well
            if (!parentFile.saveAclFile())
               saved = false;
            writer.newLine();
         }

         Collection collection = _aclEntries.values();
         Iterator iter = collection.iterator();

         while(iter.hasNext())
         {
            Object obj  = iter.next();

            if(obj instanceof AclEntry)
            {
               AclEntry entry = (AclEntry)obj;
               entry.write(writer);
            }
            else
            {
               System.out.println("saveAclFile: expecting an AclEntry got a "+obj);
            }
         }
      }
      catch (IOException ioe)
      {
          System.out.println("saveAclFile: error writing acl file "+ioe);
         return false;
      }
      finally
      {
         try
         {
            if (writer != null)
            {
               writer.flush();
               writer.close();
            }
         }
         catch (IOException ioe)
         {
         }
      }
      return saved;
   }

   public boolean acceptConnection(String ip, String userId, long session, String cmd)
   {
      if (_debug)
         System.out.println("acceptConnection: checking IP="+ip+" user="+userId+" cmd="+cmd);

      if(_server != null && _server.allowsUnsecuredCmd(cmd))
      {
         if(_debug)
            System.out.println("acceptConnection: allowing unsecured cmd "+cmd);

         return true;
      }

      boolean rv = false;

      try
      {
         if (_aclEntries != null)
         {
            // first check the root AclFile
            if (checkAclEntries(_aclEntries, ip, userId))
            {
               rv = true;
               return rv;
            }
           
            // now, check each of the parent files
            for (int i=0; i<_parentFiles.size(); i++)
            {
               AclFile parentFile = (AclFile)_parentFiles.get(i);
               if(parentFile.checkAclEntries(ip,userId))
               {
                  rv = true;
                  return rv;
               }
            }
         }

         // not in the acl list, so check for a valid logged in user
         if(_debug)
            System.out.println("acceptConnection: user "+userId+"@"+ip+" not in AclList.");

         rv = validateUser(userId, session, cmd);
         return rv;
      }
      finally
      {
         // Logs the final answer on every return path.
         if (_debug)
            System.out.println("acceptConnection:returning "+rv+" for IP="+ip+" user="+userId+" cmd="+cmd);
      }
   }

   /**
    * Called by a parent file to search this file and then, depth first, its own includes. A null
    * IP or user is rejected.
    */
   public boolean checkAclEntries(String ip, String userId)
   {
      if (ip == null || userId == null)
         return false;

      if (_debug)
         System.out.println("checkAclEntries: checking AclFile "+_aclFileName);
      
      // first check the root AclFile
      if (checkAclEntries(_aclEntries, ip, userId))
         return true;

      // now, check each of the parent files
      for (int i=0; i<_parentFiles.size(); i++)
      {
         AclFile parentFile = (AclFile)_parentFiles.get(i);

         if(parentFile.checkAclEntries(ip,userId))
            return true;
      }

      return false;
   }

   /**
    * Looks up the exact IP string, turns userId into a name with RMAIO.userNameFromUserId, and
    * accepts when that name or * is listed. A missing map, an unknown IP or an empty user list
    * rejects.
    */
   private boolean checkAclEntries(Map aclEntries, String ip, String userId)   
   {
      boolean rv = false;
      
      List users = null;
      if (aclEntries == null)
      {
         rv = false;
         return rv;
      }

      AclEntry entry = (AclEntry)aclEntries.get(ip);
      
      if (entry == null)
      {
         if(_debug)
            System.out.println("checkAclEntries: no entry found for IP="+ip);

         rv = false;
         return rv;
      }

      users = entry.getUsers();

      String user = RMAIO.userNameFromUserId(userId);
      if (users == null || users.size() == 0)
      {
         if(_debug)
            System.out.println("checkAclEntries: no users found for IP="+ip);

         rv = false;
         return rv;
      }
      else if (users.contains(user) || users.contains(ALL_USERS_FLAG))
      {
         if(_debug)
            System.out.println("checkAclEntries: accepted connection for user "+user);

         rv = true;
         return rv;
      }
      else
      {
         rv = false;
         return rv;
      }
   }

   /**
    * Rejects when there is no server or no session matches userId and sessionKey. Otherwise the
    * server decides whether this user may run cmd.
    */
   private boolean validateUser(String userId, long sessionKey, String cmd)
   {
      if (_debug)
         System.out.println("validateUser: checking "+userId);

      if (_server == null)
      {
         if (_debug)
            System.out.println("validateUser: no server to validate user "+userId);

         return false;
      }

      UserIdKey key = _server.isValidUserId(userId, sessionKey);
      if(key == null)
      {
         if (_debug)
            System.out.println("validateUser: user "+userId+" not logged in");

         return false;
      }

    
      return checkServerPermission(key, cmd);
   }

   private boolean checkServerPermission(UserIdKey userIdKey, String cmd)
   {
      // On the path from validateUser the server is never null here, because validateUser checks
      // it first.
      if(_server == null)
         return true;
      
      return _server.checkServerPermission(userIdKey, cmd);
   }

   public void setDebug(boolean b)
   {
      _debug = b;
   }

   /**
    * Returns the live list of included AclFile objects.
    */
   public List getParentFiles()
   {
      return _parentFiles;
   }

   public String toString()
   {
      // Returns the file name exactly as given, before path parsing.
      return _rawAclFileName;
   }
}
