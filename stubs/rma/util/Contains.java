// Replacement for the unavailable rma.util library class, written from its callers:
// a substring test that can be limited to whole words.
package rma.util;

public class Contains
{
    private final boolean _wholeWord;

    public Contains(boolean wholeWord)
    {
        _wholeWord = wholeWord;
    }

    /**
     * @return true when match occurs in text; with whole words on, only where it is not
     *         joined to a letter or digit on either side
     */
    public boolean contains(String text, String match)
    {
        if (text == null || match == null)
            return false;
        if (!_wholeWord)
            return text.indexOf(match) >= 0;
        int idx = text.indexOf(match);
        while (idx >= 0) {
            int end = idx + match.length();
            boolean startOk = idx == 0 || !Character.isLetterOrDigit(text.charAt(idx - 1));
            boolean endOk = end >= text.length() || !Character.isLetterOrDigit(text.charAt(end));
            if (startOk && endOk)
                return true;
            idx = text.indexOf(match, idx + 1);
        }
        return false;
    }
}
