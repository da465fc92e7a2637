// Replacement for an unavailable library class, written for this project from its callers:
// the template a data set is read or written with (a DSS file manager argument).
package hec.data.tx;

public class DataSetTxTemplate implements java.io.Serializable
{
}
