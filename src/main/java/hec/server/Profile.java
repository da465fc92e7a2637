/*
 * Holds a user's id, password and group numbers and answers membership and credential checks by
 * exact string comparison. Groups are stored as Integer elements in a Vector that getGroups
 * returns directly, so changes made through it affect the profile.
 */
package hec.server;

import java.io.Serializable;
import java.util.Vector;

/**
 *Profile is a class that will be used to store user profile info
 */

public class Profile implements Serializable { 
/**
 *_uid is the uniqueid for the user in the system
 */
  String _uid=null;
/**
 *_groups holds the groups the user belongs to
 */
  Vector _groups=null;
/**
 *_password is the password for the user
 */
  String _password=null;

  public Profile (){
    this(new String(),new Vector(),new String());
  }
  public Profile (String newuid){
    this(newuid,new Vector(),new String());
  }
  /**
   * gid is only the Vector's initial capacity, not a group; the group list starts empty.
   */
  public Profile (String newuid,int gid){
    this(newuid,new Vector(gid),new String());
  }
  public Profile (String newuid,int gid, String newpassword){
    this(newuid,new Vector(gid),newpassword);
  }
  public Profile (String newuid,Vector newgroups){
    this(newuid,newgroups,new String());
  }
  public Profile (String newuid, String newpassword){
    this(newuid,new Vector(),newpassword);
  }
  public Profile (String newuid,Vector newgroups, String newpassword){
    _uid = newuid;
    _groups = newgroups;
    _password = newpassword;
  }
  public void setuid(String newuid){
    _uid=newuid;
  }
  public void addGroup(int group){
    _groups.addElement(new Integer(group));
  }
  public String getuid(){
    return _uid;
  }
  public String getpassword(){
    return _password;
  }
  public Vector getGroups(){
    return _groups;
  }
  /**
   * Compares each element as an Integer, e.g. after addGroup(5), inGroup(5) is true; an empty list
   * gives false.
   */
  public boolean inGroup(int group){
    for (int i=0;i<_groups.size();i++){
      if (((Integer)_groups.elementAt(i)).intValue()==group){
        return true;
      }
    }
    return false;
  }
  /**
   * A null argument, a null stored password or a wrong current password all leave the password
   * unchanged.
   */
  public void changePassword(String currentPassword, String newPassword){
    if (currentPassword==null || newPassword==null)
      return;
    if (_password!=null && isPassword(currentPassword))
      _password=newPassword;
  }
  /**
   * compareTo returns 0 only for identical character sequences, so the match is case-sensitive.
   */
  public boolean isUid(String uid){
    if ((_uid).compareTo(uid)==0)
      return true;
    else
      return false;
  }
  public boolean isPassword(String password){
    if ((_password).compareTo(password)==0)
      return true;
    else
      return false;
  }
  public boolean isUser(String uid, String password){
    if (isUid(uid) && isPassword(password))
      return true;
    else
      return false;
  }
  /**
   * Prints the uid and a semicolon, then each group followed by a comma, then the password, all on
   * one line.
   */
  public void print(){
    System.out.print(_uid+";");
    for (int i=0; i< _groups.size(); i++){
      System.out.print(_groups.elementAt(i));
      if (i >= _groups.size())
      break;
      System.out.print(",");
    }
    System.out.println(_password);
  }
}
