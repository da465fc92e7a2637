// Replacement for the unavailable rma.util library class, written from its callers:
// splits text at delimiter characters; unlike StringTokenizer, empty fields between two
// delimiters are returned as "" unless empty fields are to be skipped.
package rma.util;

import java.util.NoSuchElementException;

public class rmaTokenizer
{
    private final String _str;
    private final String _delims;
    private final boolean _skipEmpty;
    private int _pos;
    private boolean _done;

    public rmaTokenizer(String str, String delims)
    {
        this(str, delims, false);
    }

    /**
     * @param skipEmpty when true, runs of delimiters count as one (as StringTokenizer does)
     */
    public rmaTokenizer(String str, String delims, boolean skipEmpty)
    {
        _str = str == null ? "" : str;
        _delims = delims;
        _skipEmpty = skipEmpty;
        _done = _str.length() == 0;
    }

    /**
     * @throws NoSuchElementException when no field is left
     */
    public String nextToken()
    {
        while (true) {
            if (_done)
                throw new NoSuchElementException();
            int end = _pos;
            while (end < _str.length() && _delims.indexOf(_str.charAt(end)) < 0)
                end++;
            String token = _str.substring(_pos, end);
            if (end >= _str.length())
                _done = true;
            else
                _pos = end + 1;
            if (_skipEmpty && token.length() == 0)
                continue;
            return token;
        }
    }
}
