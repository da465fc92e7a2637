package hec.server;

import java.io.Serializable;

/**
 * Generic data type that will be inherited by most classes.
 */
public class hecNamedType implements Cloneable, Serializable {

	protected String _name;
	protected String _description;


	/**
	 * constructor
	 */
	public hecNamedType() {
		// Default to empty strings so a default instance never returns null. The other constructor
		// and the setters accept null.
		_name = "";
		_description = "";
	}

	/**
	 * constructor
	 * @param name set the object name
	 * @param description set the object description
	 */
	public hecNamedType(String name, String description) {
		_name = name;
		_description = description;
	}

	/**
	 * sets name of the object
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * sets the description of the object
	 */
	public void setDescription(String description) {
		_description = description;
	}

	/**
	 * get the name of the object
	 * @return name of the object
	 */
	public String name() {
		return _name;
	}

	/**
	 * get the description of the object
	 * @return description of the object
	 */
	public String description() {
		return _description;
	}

	/**
	 * clone an object
	 */
	public synchronized Object clone() {
		try {
			hecNamedType nt = (hecNamedType)super.clone();
			// Strings are immutable, so sharing them with the copy is enough.
			nt._name = _name;
			nt._description = _description;
			return nt;
		}
		catch (CloneNotSupportedException e)  {
			// The class implements Cloneable, so this branch is not expected. Callers still
			// receive null if it happens.
			System.out.println("Exception: " + e.getMessage());
			return null;
		}
	}

}
