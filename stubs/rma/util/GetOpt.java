// Replacement for the unavailable rma.util library class, written from its callers:
// command-line option scanning in the manner of getopt(3), for options without arguments.
package rma.util;

public class GetOpt
{
    private final String[] _args;
    private final String _options;
    private int _argIndex;
    private int _charIndex = 1;

    /**
     * @param options the option letters; a leading '-' is ignored
     */
    public GetOpt(String[] args, String options)
    {
        _args = args == null ? new String[0] : args;
        _options = options.startsWith("-") ? options.substring(1) : options;
    }

    /**
     * Letters may be given one per argument ("-f -l") or together ("-fl").
     * @return the next option letter, '?' for one not in the option string, or -1 when the
     *         options are used up (at the first argument not starting with '-', or after "--")
     */
    public int getopt()
    {
        if (_argIndex >= _args.length)
            return -1;
        String arg = _args[_argIndex];
        if (_charIndex == 1) {
            if (!arg.startsWith("-") || arg.length() < 2)
                return -1;
            if (arg.equals("--")) {
                _argIndex++;
                return -1;
            }
        }
        char c = arg.charAt(_charIndex++);
        if (_charIndex >= arg.length()) {
            _argIndex++;
            _charIndex = 1;
        }
        if (_options.indexOf(c) < 0)
            return '?';
        return c;
    }
}
