// Plain stand-in for a class of another program of the same suite (not part of this code),
// the remote workspace of the reservoir simulation program.
package hec.rss;

import hec.csinterface.RmiWorkspace;

public interface RssRmiWorkspace extends RmiWorkspace
{
}
