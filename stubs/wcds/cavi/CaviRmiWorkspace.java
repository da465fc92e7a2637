// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: the remote workspace of that program.
package wcds.cavi;

import hec.csinterface.RmiWorkspace;

public interface CaviRmiWorkspace extends RmiWorkspace
{
}
