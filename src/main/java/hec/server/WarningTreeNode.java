/*
 * Holds a named warning message, an ordered Vector of child nodes and a BitSet of flags, so nodes
 * nest into a tree through addNode. A node counts as valid only when bit 2 is set.
 */
package hec.server;

import java.util.BitSet;
import java.util.Vector;

/**
 * Warning Tree Node Class: This Object houses the String name, String Warning message, validity and a Vector of
 * Children Nodes
 */
public class WarningTreeNode implements Cloneable {

	String name;
	String message;
	Vector childNodes;
	BitSet valid;

	//constructor
	public WarningTreeNode() {

		name = new String();
		message = new String();
		childNodes = new Vector();

		// All three flags start cleared, so a new node is not valid.
		valid = new BitSet(3);
		valid.clear(2);
		valid.clear(1);
		valid.clear(0);

	}

	/**
	 * The child Vector is copied but the children inside it are shared, and the valid BitSet is
	 * shared with the original because super.clone copies its reference.
	 */
	public Object clone() throws CloneNotSupportedException {
		WarningTreeNode wtn = (WarningTreeNode) super.clone();
		wtn.name = name;
		wtn.message = message;
		wtn.childNodes = (Vector) childNodes.clone();
		return wtn;
	}

	public void setName(String name) {
		if (name == null) {return;}
		this.name = name;
	}

	public void setMessage(String msg) {
		if (msg == null) {return;}
		message = msg;
	}

	public String getName() {
		return name;
	}

	public String getMessage() {
		return message;
	}

	public void addNode(WarningTreeNode wtn) {
		if (wtn == null) {return;}
		childNodes.addElement(wtn);
	}

	public boolean isValid() {
		if (valid.get(2)) {return true;}
		return false;
	}

	public void setValidBits(BitSet bs) {
		valid = bs;
	}

}
