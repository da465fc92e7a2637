// Replacement for an unavailable library class, written for this project from its callers:
// the counts reported by a data-set extraction (a DSS file manager result).
package hec.data.statistic;

public class ExtractStatistic implements java.io.Serializable
{
}
