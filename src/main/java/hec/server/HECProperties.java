package hec.server;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * HEC Properties are used to configure default values, loaded from and saved to a properties file.
 */
public abstract class HECProperties {

	private Properties _properties = new Properties();

	private File _file;
	private String _header="HEC Properties";

	/**
	 * This leaves _file null, so only the filename constructor prepares for load and save.
	 */
	public HECProperties() {
	}

	/***
	 * Creates properties object from file.  If the filename does not exist then
	 * a new properties object is created using the createProperties method and
	 * saved to the file specified.
	 * @param filename
	 */
	public HECProperties(String filename) {
		this();
		_file = new File(filename);
		// If the file exists, its values are loaded. Otherwise the subclass fills in defaults and
		// the file is written. createProperties runs inside this constructor, before any subclass
		// fields are initialised.
		if (_file.isFile()) {
			loadProperties();
		} else {
			_properties = createProperties(_properties);
			saveProperties();
		}
	}

	/**
	 * Create a new properties object.
	 * @param properties
	 * @return the properties filled with default values
	 */
	public abstract Properties createProperties(Properties properties);

	public void loadProperties() {
		try {
			// On an IOException, whatever _properties already holds is kept.
			FileInputStream in = new FileInputStream(_file);
			try { _properties.load(new BufferedInputStream(in)); } finally { in.close(); }
		} catch (IOException ioe) {
			System.out.println("Properties file " + _file.toString() + " not found");
			System.out.println("using default properties");
		}
	}

	public void saveProperties() {
		try {
			FileOutputStream fos = new FileOutputStream(_file);

			_properties.save(fos, getHeader());


			fos.close();
		} catch (IOException ioe) {
			System.out.println("Properties file " + _file.toString() + " not found");
			System.out.println("using default properties");
		}
	}

	public String getHeader() {
		return _header;
	}

	public void setHeader(String header) {
		_header = header;
	}

	public Enumeration getKeys() {
		return _properties.keys();
	}

	public int getSize() {
		return _properties.size();
	}

	public void listProperties() {
		Enumeration enumeration = _properties.keys();
		while (enumeration.hasMoreElements()) {
			// Every key must be a String, or this cast throws a ClassCastException.
			String key = (String) enumeration.nextElement();
			System.out.println(key + " value is " + _properties.getProperty(key));
		}
	}
}
