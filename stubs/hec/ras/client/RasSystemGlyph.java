// Plain stand-in for a class of another program of the same suite (not part of this code),
// a map glyph of that program, which this code only tests for (instanceof).
package hec.ras.client;

public class RasSystemGlyph
{
}
