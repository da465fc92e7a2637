/*
 * Defines the text tokens of the ascii serialization format, shared by any class that implements
 * this interface. Most markers come in pairs: a short current spelling and an OLD_ long spelling.
 * Every BEGIN_ marker starts with '{' and every END_ marker with '}', which is exactly what
 * AsciiSerializerFormatter looks for when it indents nested blocks.
 */
package hec.io;

public interface AsciiSerializableConstants {

  final static String DELIM = "=";
  final static String HEADER = "AsciiSerializer";
  final static String BEGIN_OBJECT = "{";
  final static String END_OBJECT = "}";
  final static String OLD_BEGIN_OBJECT = "BEGIN OBJECT";
  final static String OLD_END_OBJECT = "END OBJECT";
  final static String REFERENCE = "REF";
  final static String OLD_REFERENCE = "REFERENCE";

  /**
   * The bracket after the brace keeps array markers distinct from the plain object markers "{" and
   * "}".
   */
  final static String  BEGIN_ARRAY = "{[";
  final static String  OLD_BEGIN_ARRAY = "BEGIN ARRAY";
  final static String  END_ARRAY = "}]";
  final static String  OLD_END_ARRAY = "END ARRAY";

  final static String  BEGIN_MAP = "{MAP";
  final static String  END_MAP = "}MAP";

  final static String  BEGIN_COLLECTION = "{COLLECT";
  final static String  END_COLLECTION = "}COLLECT";

  final static String  BEGIN_VECTOR = "{VECTOR";
  final static String  OLD_BEGIN_VECTOR = "BEGIN VECTOR";
  final static String  END_VECTOR = "}VECTOR";
  final static String  OLD_END_VECTOR = "END VECTOR";

  final static String  BEGIN_HASH = "{HASH";
  final static String  OLD_BEGIN_HASH = "BEGIN HASH";
  final static String  END_HASH = "}HASH";
  final static String  OLD_END_HASH = "END HASH";

  final static String  ID = "ID";
  /**
   * BEGIN and END share their values with BEGIN_OBJECT and END_OBJECT, so the text alone cannot
   * tell these markers apart.
   */
  final static String  BEGIN = "{";
  final static String  OLD_BEGIN = "BEGIN";
  final static String  END = "}";
  final static String  OLD_END = "END";
  final static String  FIELD = "FLD";
  final static String  OLD_FIELD = "FIELD";
  final static String  VALUE = "VAL";
  final static String  OLD_VALUE = "VALUE";
  final static String  STRING = "STR";
  final static String  OLD_STRING = "String";
  /**
   * These three match what Double.toString produces for the non-finite double values.
   */
  final static String  NEGATIVE_INFINITY = "-Infinity";
  final static String  POSITIVE_INFINITY = "Infinity";
  final static String  NAN = "NaN";
  /**
   * The type letters follow JVM field descriptors: J is long, Z is boolean, L starts a class name,
   * and [ marks an array.
   */
  final static String BYTE = "B";
  final static char BYTE_TYPE = 'B';
  final static String CHAR = "C";
  final static char CHAR_TYPE = 'C';
  final static String DOUBLE = "D";
  final static char DOUBLE_TYPE = 'D';
  final static String FLOAT = "F";
  final static char FLOAT_TYPE = 'F';
  final static String INT = "I";
  final static char INT_TYPE = 'I';
  final static String LONG = "J";
  final static char LONG_TYPE = 'J';
  final static String SHORT = "S";
  final static char SHORT_TYPE = 'S';
  final static String BOOLEAN = "Z";
  final static char BOOLEAN_TYPE = 'Z';
  final static String VOID = "V";
  final static String CLASS = "L";
  final static String ARRAY = "[";
  final static String DSSPATH = "DSSPATH";
  final static String DSSFILEPATH = "DSSFILEPATH";
}
