/*
 * Declares named short codes as constants on a final subclass of codebase's Error4. Every value is
 * negative except LOCKED, which is 50. The OPEN group lies between -60 and -69.
 */
package hec.io.dbf;

import codebase.Error4;

public final class Error4Const extends Error4
{
	static final long serialVersionUID = 7737403774361886798L;
	public static final short CREATE   = -20;
	public static final short ENTRY    = -300;
	public static final short FIELD_NAME = -210;
	public static final short FIELD_TYPE = -220;
	public static final short LOCKED   = 50;
	public static final short MESSAGE  = -1360;
	public static final short OPEN     = -60;
	public static final short OPENPER  = -61;
	public static final short OPENACC  = -62;
	public static final short OPENFIND = -64;
	public static final short OPENINST = -69;
	public static final short TAG_NAME = -330;
	public static final short UNIQUE   = -340;
	public static final short USAGE    = -930;
}
