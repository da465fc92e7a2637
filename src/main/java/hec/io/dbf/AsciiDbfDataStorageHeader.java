/*
 * Same fields and tags as AsciiSerializableDbfHeader, with its own serialVersionUID.
 */
package hec.io.dbf;

public class AsciiDbfDataStorageHeader extends AsciiSerializableDbfHeader {
    static final long serialVersionUID = -1739298511212438027L;
	
	public AsciiDbfDataStorageHeader() {
		
	}
	
}
