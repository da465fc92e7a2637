/*
 * Holds one access-control line: an IP address and a duplicate-free list of user names, read from
 * and written back to the text form ip:user,user. AclFile builds entries with parseString, merges
 * entries that share an IP through addUser, and saves them with write.
 */
package hec.security;

import hec.lang.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 *
 * This class represents one line in an acl file.  It contains an IP address, and a list
 * of user names.
 */

public class AclEntry
   implements  Serializable

{
   private static final long serialVersionUID = -6974412913121137568L;

   private String _ipAddress;
   /**
    * addUser keeps this list free of nulls and duplicates, but setUser replaces an element without
    * checking for duplicates.
    */
   private List _users = new ArrayList();

   public AclEntry(String ipAddress)
   {
      _ipAddress = ipAddress;
   }

   public void addUser(String user)
   {
      if (user == null)
         return;

      if(_users.contains(user))
         return;

      _users.add(user);
   }

   public void setUser(int idx, String user)
   {
      if ((idx >= _users.size()) || (idx < 0))
         return;

      _users.set(idx, user);
   }

   /**
    * Returns the live list, so a caller that changes it changes this entry.
    */
   public List getUsers()
   {
      return _users;
   }

   public void removeUser(String user)
   {
      if (user == null)
         return;

      _users.remove(user);
   }

   public void removeAllUsers()
   {
      _users.clear();
   }

   public String getIPAddress()
   {
      return _ipAddress;
   }

   public void setIPAddress(String ipAddress)
   {
      _ipAddress = ipAddress;
   }

   public static AclEntry parseString(String line)
   {
      if (line == null)
         return null;

      // tokenize for ":"
      int idx = line.indexOf(":");
      if (idx == -1)
         return null;

      String ip = line.substring(0, idx);
      AclEntry entry = new AclEntry(ip);

      line = line.substring(idx+1);

      // tokenize for ","
      StringTokenizer tokenizer = new StringTokenizer(line, ",");
      String user = null;
      while (tokenizer.hasMoreTokens())
      {
         user = tokenizer.nextToken();
         entry.addUser(user);
      }
      if (Logger.canDebug("AclFile"))
      {
         System.out.println("ACL entry for IP="+ip+" USER="+user);
      }
      return entry;
   }

   /**
    * Writes the same ip:user,user form that parseString reads, with no trailing comma, and flushes
    * after each line. It returns true unless a write throws.
    */
   public boolean write(BufferedWriter writer)
      throws IOException
   {
      writer.write(_ipAddress);
      writer.write(":");

      Iterator iter = _users.iterator();
      while (iter.hasNext())
      {
         writer.write((String)iter.next());

         if (iter.hasNext())
            writer.write(",");
      }

      writer.newLine();
      writer.flush();

      return true;

   }

   public String toString()
   {
      return _ipAddress;
   }

}
