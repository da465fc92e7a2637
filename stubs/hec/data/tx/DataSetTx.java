// Replacement for an unavailable library class, written for this project from its callers:
// a set of time series passed to and from the DSS file manager.
package hec.data.tx;

public class DataSetTx implements java.io.Serializable
{
}
