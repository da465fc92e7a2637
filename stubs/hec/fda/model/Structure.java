// Plain stand-in for a class of another program of the same suite (not part of this code),
// a structure record of the damage analysis program, stored in dBASE files through the
// collection wrapper that it is built on here.
package hec.fda.model;

import hec.io.dbf.DBFCollectionObject;

public class Structure extends DBFCollectionObject
{
}
