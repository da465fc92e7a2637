package codebase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Vector;

/**
 * Stand-in for the dBASE library: an open data file. This pure-Java
 * replacement reads and writes dBASE III files: a 32-byte header, one 32-byte
 * descriptor a field, the 0x0D terminator, fixed-size records that start with
 * the delete flag (' ' or '*'), and the 0x1A end mark. Memo fields point to
 * 512-byte blocks of a .dbt file beside the .dbf. Index tags are kept in
 * memory, sorted, and rebuilt on open and reindex; their definitions are kept
 * in a text file (name, expression, filter, unique code, descending, one tag
 * a line, tab separated) with the .mdx extension beside the .dbf.
 * Record numbers start at 1. The positioning methods return 0 on a record,
 * 2 (after) when seek stops on a greater key, 3 at the end and 4 when a skip
 * runs before the first record.
 */
public class Data4
{
	public static final int R4SUCCESS = 0;
	public static final int R4AFTER = 2;
	public static final int R4EOF = 3;
	public static final int R4BOF = 4;
	public static final int R4ENTRY = 5;

	static final int MEMO_BLOCK = 512;
	static final String CHARSET = "ISO-8859-1";

	protected Code4jni _code;
	private File _file;
	private RandomAccessFile _raf;
	private RandomAccessFile _memoRaf;

	String[] _fieldNames = new String[0];
	char[] _fieldTypes = new char[0];
	int[] _fieldLengths = new int[0];
	int[] _fieldDecimals = new int[0];
	int[] _fieldOffsets = new int[0];
	private int _headerSize;
	private int _recordSize;
	private int _recCount;

	/** The current record: the delete flag and the fields. */
	byte[] _record = new byte[1];
	/** The memo texts of the current record, and which were set since it was read. */
	String[] _memos = new String[0];
	boolean[] _memoChanged = new boolean[0];
	private int _recNo = 0;

	private Vector _tags = new Vector();
	private Vector _indexFiles = new Vector();
	private Tag4 _selected;
	private int _tagPos = -1;

	protected Data4(Code4jni code)
	{
		_code = code;
	}

	//------------------------------------------------------------------
	// open, create, close
	//------------------------------------------------------------------

	/**
	 * Opens an existing data file and its production index.
	 */
	public void open(String path)
		throws Error4file, Error4usage, Error4unexpected, Error4message, IOException
	{
		if (_raf != null)
			fail(new Error4usage("A file is already open: " + _file), Code4jni.E4USAGE);
		File file = new File(path);
		if (!file.exists())
			fail(new Error4file("File does not exist: " + path), Code4jni.E4OPEN);
		try
		{
			_raf = new RandomAccessFile(file, "rw");
			_file = file;
			readHeader();
			File memo = memoFile();
			if (memo.exists())
				_memoRaf = new RandomAccessFile(memo, "rw");
			_record = new byte[_recordSize];
			blank();
			File index = indexFile(baseName(path));
			if (index.exists())
				loadIndex(index);
		}
		catch (IOException e)
		{
			closeFiles();
			fail(new Error4file("Can't open " + path + ": " + e.getMessage()), Code4jni.E4OPEN);
		}
		catch (Error4tagName e)
		{
			closeFiles();
			fail(new Error4file("Bad index of " + path + ": " + e.getMessage()), Code4jni.E4OPEN);
		}
	}

	public void create(String path, Field4info fields)
		throws Error4file, Error4usage, Error4unexpected, Error4message, IOException
	{
		create(path, fields, null);
	}

	/**
	 * Creates a data file with the fields and the tags (tags may be null) and
	 * leaves it open. With safety on, an existing file is not replaced.
	 */
	public void create(String path, Field4info fields, Tag4info tags)
		throws Error4file, Error4usage, Error4unexpected, Error4message, IOException
	{
		if (_raf != null)
			fail(new Error4usage("A file is already open: " + _file), Code4jni.E4USAGE);
		if (fields == null || fields.size() == 0)
			fail(new Error4usage("No fields to create " + path), Code4jni.E4USAGE);
		File file = new File(path);
		if (file.exists() && _code.safety())
			fail(new Error4file("File exists: " + path), Code4jni.E4CREATE);
		int n = fields.size();
		_fieldNames = new String[n];
		_fieldTypes = new char[n];
		_fieldLengths = new int[n];
		_fieldDecimals = new int[n];
		boolean hasMemo = false;
		for (int i = 0; i < n; i++)
		{
			_fieldNames[i] = (String) fields._names.elementAt(i);
			_fieldTypes[i] = ((Character) fields._types.elementAt(i)).charValue();
			_fieldLengths[i] = ((Integer) fields._lengths.elementAt(i)).intValue();
			_fieldDecimals[i] = ((Integer) fields._decimals.elementAt(i)).intValue();
			hasMemo |= isMemo(i);
		}
		computeOffsets();
		_headerSize = 32 + 32 * n + 1;
		_recCount = 0;
		try
		{
			if (file.exists())
				file.delete();
			_raf = new RandomAccessFile(file, "rw");
			_file = file;
			_raf.setLength(0);
			writeHeader(hasMemo);
			_raf.seek(_headerSize);
			_raf.write(0x1A);
			File memo = memoFile();
			if (hasMemo)
			{
				if (memo.exists())
					memo.delete();
				_memoRaf = new RandomAccessFile(memo, "rw");
				byte[] block = new byte[MEMO_BLOCK];
				putIntLE(block, 0, 1);
				_memoRaf.write(block);
			}
			_record = new byte[_recordSize];
			blank();
			File index = indexFile(baseName(path));
			if (index.exists())
				index.delete();
			if (tags != null && tags.size() > 0)
				addTags(tags, index);
		}
		catch (IOException e)
		{
			closeFiles();
			fail(new Error4file("Can't create " + path + ": " + e.getMessage()), Code4jni.E4CREATE);
		}
		catch (Error4tagName e)
		{
			closeFiles();
			fail(new Error4usage("Bad tag for " + path + ": " + e.getMessage()), Code4jni.E4TAG_NAME);
		}
	}

	/**
	 * Adds the tags to the open file and keeps their definitions in the index
	 * file named (its .mdx extension may be left out).
	 */
	public void createIndex(String indexName, Tag4info tags) throws Error4file, Error4usage, Error4unexpected
	{
		checkOpen();
		try
		{
			File index = indexFile(indexName);
			addTags(tags, index);
			if (!_indexFiles.contains(index.getAbsolutePath()))
				_indexFiles.addElement(index.getAbsolutePath());
		}
		catch (IOException e)
		{
			fail(new Error4file("Can't write index " + indexName + ": " + e.getMessage()), Code4jni.E4CREATE);
		}
		catch (Error4tagName e)
		{
			fail(new Error4usage(e.getMessage()), Code4jni.E4TAG_NAME);
		}
	}

	/**
	 * Opens an index file of the open data file. An index already open gives
	 * Error4file with the last error -69.
	 */
	public void openIndex(String indexName) throws Error4file, Error4usage, Error4unexpected
	{
		checkOpen();
		File index = indexFile(indexName);
		if (_indexFiles.contains(index.getAbsolutePath()))
			fail(new Error4file("Index already open: " + index), Code4jni.E4INSTANCE);
		if (!index.exists())
			fail(new Error4file("Index does not exist: " + index), Code4jni.E4OPEN);
		try
		{
			loadIndex(index);
		}
		catch (IOException e)
		{
			fail(new Error4file("Can't read index " + index + ": " + e.getMessage()), Code4jni.E4OPEN);
		}
		catch (Error4tagName e)
		{
			fail(new Error4file("Bad index " + index + ": " + e.getMessage()), Code4jni.E4OPEN);
		}
	}

	public void close() throws Error4unexpected
	{
		try
		{
			if (_raf != null)
				_raf.close();
			if (_memoRaf != null)
				_memoRaf.close();
		}
		catch (IOException e)
		{
			throw new Error4unexpected(Code4jni.E4WRITE, "Error closing " + _file + ": " + e.getMessage());
		}
		finally
		{
			_raf = null;
			_memoRaf = null;
			_tags.removeAllElements();
			_indexFiles.removeAllElements();
			_selected = null;
			_recNo = 0;
		}
	}

	//------------------------------------------------------------------
	// position
	//------------------------------------------------------------------

	/**
	 * Selects the tag that orders the records; null selects record number order.
	 */
	public void select(String tagName) throws Error4tagName
	{
		if (tagName == null)
		{
			_selected = null;
			_tagPos = -1;
			return;
		}
		for (int i = 0; i < _tags.size(); i++)
		{
			Tag4 tag = (Tag4) _tags.elementAt(i);
			if (tag._name.equalsIgnoreCase(tagName))
			{
				_selected = tag;
				_tagPos = -1;
				return;
			}
		}
		_code.setLastError(Code4jni.E4TAG_NAME);
		throw new Error4tagName("No tag " + tagName + " for " + _file);
	}

	public int top() throws Error4usage, Error4unexpected, Error4locked
	{
		checkOpen();
		if (size() == 0)
			return setEof();
		moveTo(0);
		return R4SUCCESS;
	}

	public int bottom() throws Error4usage, Error4unexpected, Error4locked
	{
		checkOpen();
		if (size() == 0)
			return setEof();
		moveTo(size() - 1);
		return R4SUCCESS;
	}

	public int skip() throws Error4usage, Error4unexpected, Error4locked
	{
		return skip(1);
	}

	/**
	 * Moves n records in the order of the selected tag.
	 */
	public int skip(int n) throws Error4usage, Error4unexpected, Error4locked
	{
		checkOpen();
		int pos = position() + n;
		if (pos >= size())
			return setEof();
		if (pos < 0)
		{
			if (size() == 0)
				return setEof();
			moveTo(0);
			return R4BOF;
		}
		moveTo(pos);
		return R4SUCCESS;
	}

	/**
	 * Reads record number recNo.
	 */
	public int go(int recNo) throws Error4usage, Error4unexpected, Error4locked
	{
		checkOpen();
		if (recNo < 1 || recNo > _recCount)
		{
			_code.setLastError(Code4jni.E4ENTRY);
			setEof();
			return R4ENTRY;
		}
		read(recNo);
		_tagPos = _selected == null ? -1 : _selected.indexOf(recNo);
		return R4SUCCESS;
	}

	/**
	 * Finds key in the selected tag: 0 on the record that holds it, 2 on the
	 * first record with a greater key, 3 when there is none.
	 */
	public int seek(String key) throws Error4usage, Error4unexpected, Error4locked
	{
		checkOpen();
		if (_selected == null)
		{
			_code.setLastError(Code4jni.E4USAGE);
			throw new Error4usage("No tag selected to seek " + key);
		}
		Comparable search = _selected.searchKey(key == null ? "" : key);
		int i = _selected.find(search);
		if (i >= _selected.size())
			return setEof();
		moveTo(i);
		return _selected.compare((Comparable) _selected._keys.get(i), search) == 0 ? R4SUCCESS : R4AFTER;
	}

	public int recNo()
	{
		return _recNo;
	}

	public int recCount()
	{
		return _recCount;
	}

	/**
	 * Blanks the current record buffer, as for a new record.
	 */
	public void blank()
	{
		for (int i = 0; i < _record.length; i++)
			_record[i] = ' ';
		_memos = new String[_fieldNames.length];
		_memoChanged = new boolean[_fieldNames.length];
		for (int i = 0; i < _fieldNames.length; i++)
		{
			if (isMemo(i))
				_memos[i] = "";
		}
	}

	//------------------------------------------------------------------
	// write
	//------------------------------------------------------------------

	/**
	 * Writes the current record buffer back to its record.
	 */
	public void update() throws Error4unique, Error4usage, Error4unexpected
	{
		checkOpen();
		if (_recNo < 1 || _recNo > _recCount)
		{
			_code.setLastError(Code4jni.E4USAGE);
			throw new Error4usage("No current record to update in " + _file);
		}
		write(_recNo);
	}

	/**
	 * Writes the current record buffer as a new record at the end and makes it current.
	 */
	public void append() throws Error4unique, Error4usage, Error4unexpected
	{
		checkOpen();
		_record[0] = ' ';
		write(_recCount + 1);
	}

	/**
	 * Removes the records marked deleted and renumbers the others.
	 */
	public void pack() throws Error4unexpected, Error4usage, Error4locked, Error4unique
	{
		checkOpen();
		try
		{
			byte[] buffer = new byte[_recordSize];
			int kept = 0;
			for (int r = 1; r <= _recCount; r++)
			{
				readRaw(r, buffer);
				if (buffer[0] == '*')
					continue;
				kept++;
				if (kept != r)
				{
					_raf.seek(offset(kept));
					_raf.write(buffer);
				}
			}
			_recCount = kept;
			_raf.seek(offset(kept + 1));
			_raf.write(0x1A);
			_raf.setLength(offset(kept + 1) + 1);
			writeHeader(_memoRaf != null);
			rebuildTags();
			_recNo = 0;
			_tagPos = -1;
			blank();
		}
		catch (IOException e)
		{
			throw new Error4unexpected(Code4jni.E4WRITE, "Error packing " + _file + ": " + e.getMessage());
		}
	}

	/**
	 * Rewrites the memo file with only the memos the records point to.
	 */
	public void memoCompress() throws Error4unexpected, Error4usage
	{
		checkOpen();
		if (_memoRaf == null)
			return;
		File memo = memoFile();
		File tmp = new File(memo.getPath() + ".tmp");
		try
		{
			RandomAccessFile out = new RandomAccessFile(tmp, "rw");
			out.setLength(0);
			byte[] block = new byte[MEMO_BLOCK];
			putIntLE(block, 0, 1);
			out.write(block);
			byte[] buffer = new byte[_recordSize];
			for (int r = 1; r <= _recCount; r++)
			{
				readRaw(r, buffer);
				boolean changed = false;
				for (int i = 0; i < _fieldNames.length; i++)
				{
					if (!isMemo(i))
						continue;
					int ptr = memoPointer(buffer, i);
					if (ptr <= 0)
						continue;
					String text = readMemo(_memoRaf, ptr);
					putRaw(buffer, i, memoPointerText(i, writeMemo(out, text)));
					changed = true;
				}
				if (changed)
				{
					_raf.seek(offset(r));
					_raf.write(buffer);
				}
			}
			out.close();
			_memoRaf.close();
			memo.delete();
			if (!tmp.renameTo(memo))
				throw new IOException("can't rename " + tmp + " to " + memo);
			_memoRaf = new RandomAccessFile(memo, "rw");
			if (_recNo >= 1 && _recNo <= _recCount)
				read(_recNo);
		}
		catch (IOException e)
		{
			throw new Error4unexpected(Code4jni.E4WRITE, "Error compressing memos of " + _file + ": " + e.getMessage());
		}
	}

	/**
	 * Rebuilds the keys of all tags from the records.
	 */
	public void reindex() throws Error4unexpected, Error4usage
	{
		checkOpen();
		try
		{
			rebuildTags();
		}
		catch (IOException e)
		{
			throw new Error4unexpected(Code4jni.E4READ, "Error reindexing " + _file + ": " + e.getMessage());
		}
	}

	//------------------------------------------------------------------
	// fields (for Field4)
	//------------------------------------------------------------------

	int fieldIndex(String name)
	{
		for (int i = 0; i < _fieldNames.length; i++)
		{
			if (_fieldNames[i].equalsIgnoreCase(name.trim()))
				return i;
		}
		return -1;
	}

	boolean isMemo(int i)
	{
		return _fieldTypes[i] == 'M' || _fieldTypes[i] == 'G';
	}

	String rawText(byte[] buffer, int i)
	{
		try
		{
			return new String(buffer, _fieldOffsets[i], _fieldLengths[i], CHARSET);
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			return new String(buffer, _fieldOffsets[i], _fieldLengths[i]);
		}
	}

	String rawText(int i)
	{
		return rawText(_record, i);
	}

	void putRaw(byte[] buffer, int i, String text)
	{
		byte[] bytes;
		try
		{
			bytes = text.getBytes(CHARSET);
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			bytes = text.getBytes();
		}
		putRaw(buffer, i, bytes);
	}

	void putRaw(byte[] buffer, int i, byte[] bytes)
	{
		int len = _fieldLengths[i];
		for (int k = 0; k < len; k++)
			buffer[_fieldOffsets[i] + k] = k < bytes.length ? bytes[k] : (byte) ' ';
	}

	void putRaw(int i, String text)
	{
		putRaw(_record, i, text);
	}

	byte[] rawBytes(int i)
	{
		byte[] bytes = new byte[_fieldLengths[i]];
		System.arraycopy(_record, _fieldOffsets[i], bytes, 0, bytes.length);
		return bytes;
	}

	void putRawBytes(int i, byte[] bytes)
	{
		putRaw(_record, i, bytes);
	}

	double parseNumber(String text)
	{
		text = text.trim();
		if (text.length() == 0 || text.startsWith("*"))
			return 0.;
		try
		{
			return Double.parseDouble(text);
		}
		catch (NumberFormatException e)
		{
			return 0.;
		}
	}

	String formatNumber(int i, double value)
	{
		int len = _fieldLengths[i];
		int dec = _fieldDecimals[i];
		String text;
		if (Double.isNaN(value) || Double.isInfinite(value))
			text = "";
		else if (dec > 0)
			text = String.format(java.util.Locale.US, "%." + dec + "f", new Object[] {new Double(value)});
		else
			text = Long.toString(Math.round(value));
		if (text.length() > len)
		{
			StringBuffer stars = new StringBuffer();
			for (int k = 0; k < len; k++)
				stars.append('*');
			return stars.toString();
		}
		StringBuffer sb = new StringBuffer();
		for (int k = text.length(); k < len; k++)
			sb.append(' ');
		return sb.append(text).toString();
	}

	String getMemo(int i)
	{
		return _memos[i] == null ? "" : _memos[i];
	}

	void setMemo(int i, String text)
	{
		_memos[i] = text == null ? "" : text;
		_memoChanged[i] = true;
	}

	void setDeleted(boolean deleted)
	{
		_record[0] = (byte) (deleted ? '*' : ' ');
	}

	//------------------------------------------------------------------
	// private
	//------------------------------------------------------------------

	private void fail(Error4 e, int code) throws Error4file, Error4usage, Error4unexpected
	{
		_code.setLastError(code);
		if (e instanceof Error4file)
			throw (Error4file) e;
		if (e instanceof Error4usage)
			throw (Error4usage) e;
		throw new Error4unexpected(code, e.getMessage());
	}

	private void checkOpen() throws Error4usage
	{
		if (_raf == null)
		{
			_code.setLastError(Code4jni.E4USAGE);
			throw new Error4usage("No data file is open");
		}
	}

	private File memoFile()
	{
		return new File(baseName(_file.getPath()) + ".dbt");
	}

	private static String baseName(String path)
	{
		int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		int dot = path.lastIndexOf('.');
		return dot > slash ? path.substring(0, dot) : path;
	}

	private static File indexFile(String name)
	{
		if (name.toLowerCase().endsWith(".mdx"))
			return new File(name);
		return new File(name + ".mdx");
	}

	private void closeFiles()
	{
		try
		{
			if (_raf != null)
				_raf.close();
			if (_memoRaf != null)
				_memoRaf.close();
		}
		catch (IOException e)
		{
		}
		_raf = null;
		_memoRaf = null;
	}

	private void computeOffsets()
	{
		_fieldOffsets = new int[_fieldNames.length];
		int pos = 1;
		for (int i = 0; i < _fieldNames.length; i++)
		{
			_fieldOffsets[i] = pos;
			pos += _fieldLengths[i];
		}
		_recordSize = pos;
	}

	private void readHeader() throws IOException
	{
		byte[] pre = new byte[32];
		_raf.seek(0);
		_raf.readFully(pre);
		_recCount = getIntLE(pre, 4);
		_headerSize = (pre[8] & 0xFF) | ((pre[9] & 0xFF) << 8);
		if (_headerSize < 65)
			throw new IOException("no fields");
		byte[] desc = new byte[_headerSize - 32];
		_raf.readFully(desc);
		// the descriptors end at the 0x0D terminator; some writers pad the header after it
		int n = 0;
		while (32 * n < desc.length && desc[32 * n] != 0x0D)
			n++;
		if (n < 1 || 32 * n + 1 > desc.length)
			throw new IOException("no fields");
		_fieldNames = new String[n];
		_fieldTypes = new char[n];
		_fieldLengths = new int[n];
		_fieldDecimals = new int[n];
		for (int i = 0; i < n; i++)
		{
			int p = 32 * i;
			int end = p;
			while (end < p + 11 && desc[end] != 0)
				end++;
			_fieldNames[i] = new String(desc, p, end - p, CHARSET).trim();
			_fieldTypes[i] = (char) (desc[p + 11] & 0xFF);
			_fieldLengths[i] = desc[p + 16] & 0xFF;
			_fieldDecimals[i] = desc[p + 17] & 0xFF;
		}
		computeOffsets();
		int recordSize = (pre[10] & 0xFF) | ((pre[11] & 0xFF) << 8);
		if (recordSize != _recordSize)
			throw new IOException("record size " + recordSize + " does not match the fields");
	}

	private void writeHeader(boolean hasMemo) throws IOException
	{
		int n = _fieldNames.length;
		byte[] header = new byte[_headerSize];
		header[0] = (byte) (hasMemo ? 0x83 : 0x03);
		Calendar cal = Calendar.getInstance();
		header[1] = (byte) (cal.get(Calendar.YEAR) - 1900);
		header[2] = (byte) (cal.get(Calendar.MONTH) + 1);
		header[3] = (byte) cal.get(Calendar.DAY_OF_MONTH);
		putIntLE(header, 4, _recCount);
		header[8] = (byte) (_headerSize & 0xFF);
		header[9] = (byte) ((_headerSize >> 8) & 0xFF);
		header[10] = (byte) (_recordSize & 0xFF);
		header[11] = (byte) ((_recordSize >> 8) & 0xFF);
		for (int i = 0; i < n; i++)
		{
			int p = 32 + 32 * i;
			byte[] name = _fieldNames[i].getBytes(CHARSET);
			System.arraycopy(name, 0, header, p, Math.min(name.length, 10));
			header[p + 11] = (byte) _fieldTypes[i];
			header[p + 16] = (byte) _fieldLengths[i];
			header[p + 17] = (byte) _fieldDecimals[i];
		}
		header[32 + 32 * n] = 0x0D;
		_raf.seek(0);
		_raf.write(header);
	}

	private void writeCount() throws IOException
	{
		byte[] count = new byte[4];
		putIntLE(count, 0, _recCount);
		_raf.seek(4);
		_raf.write(count);
	}

	private static int getIntLE(byte[] b, int p)
	{
		return (b[p] & 0xFF) | ((b[p + 1] & 0xFF) << 8) | ((b[p + 2] & 0xFF) << 16) | ((b[p + 3] & 0xFF) << 24);
	}

	private static void putIntLE(byte[] b, int p, int v)
	{
		b[p] = (byte) (v & 0xFF);
		b[p + 1] = (byte) ((v >> 8) & 0xFF);
		b[p + 2] = (byte) ((v >> 16) & 0xFF);
		b[p + 3] = (byte) ((v >> 24) & 0xFF);
	}

	private long offset(int recNo)
	{
		return _headerSize + (long) (recNo - 1) * _recordSize;
	}

	private void readRaw(int recNo, byte[] buffer) throws IOException
	{
		_raf.seek(offset(recNo));
		_raf.readFully(buffer);
	}

	/** The number of records in the current order. */
	private int size()
	{
		return _selected == null ? _recCount : _selected.size();
	}

	/** The place of the current record in the current order; the size at the end. */
	private int position()
	{
		if (_recNo < 1 || _recNo > _recCount)
			return _recNo == 0 ? -1 : size();
		if (_selected == null)
			return _recNo - 1;
		if (_tagPos >= 0 && _tagPos < _selected.size() && _selected.recNoAt(_tagPos) == _recNo)
			return _tagPos;
		int i = _selected.indexOf(_recNo);
		if (i >= 0)
			return i;
		return _selected.find(_selected.keyOf(this, _record)) - 1;
	}

	private void moveTo(int pos) throws Error4unexpected
	{
		if (_selected == null)
		{
			read(pos + 1);
			_tagPos = -1;
		}
		else
		{
			read(_selected.recNoAt(pos));
			_tagPos = pos;
		}
	}

	private int setEof()
	{
		_recNo = _recCount + 1;
		_tagPos = _selected == null ? -1 : _selected.size();
		blank();
		return R4EOF;
	}

	private void read(int recNo) throws Error4unexpected
	{
		try
		{
			readRaw(recNo, _record);
			_memos = new String[_fieldNames.length];
			_memoChanged = new boolean[_fieldNames.length];
			for (int i = 0; i < _fieldNames.length; i++)
			{
				if (!isMemo(i))
					continue;
				int ptr = memoPointer(_record, i);
				_memos[i] = ptr > 0 && _memoRaf != null ? readMemo(_memoRaf, ptr) : "";
			}
			_recNo = recNo;
		}
		catch (IOException e)
		{
			_code.setLastError(Code4jni.E4READ);
			throw new Error4unexpected(Code4jni.E4READ, "Error reading record " + recNo + " of " + _file + ": " + e.getMessage());
		}
	}

	private void write(int recNo) throws Error4unique, Error4unexpected
	{
		for (int t = 0; t < _tags.size(); t++)
		{
			Tag4 tag = (Tag4) _tags.elementAt(t);
			if (tag._unique == 20 && tag.includes(_record)
				&& tag.holdsOther(tag.keyOf(this, _record), recNo))
			{
				_code.setLastError(Code4jni.E4UNIQUE);
				throw new Error4unique("Key " + tag.keyOf(this, _record) + " is already in tag " + tag._name);
			}
		}
		try
		{
			for (int i = 0; i < _fieldNames.length; i++)
			{
				if (!isMemo(i) || !_memoChanged[i])
					continue;
				String text = getMemo(i);
				int ptr = text.length() == 0 ? 0 : writeMemo(memoRaf(), text);
				putRaw(_record, i, memoPointerText(i, ptr));
				_memoChanged[i] = false;
			}
			_raf.seek(offset(recNo));
			_raf.write(_record);
			if (recNo > _recCount)
			{
				_recCount = recNo;
				_raf.write(0x1A);
				writeCount();
			}
		}
		catch (IOException e)
		{
			_code.setLastError(Code4jni.E4WRITE);
			throw new Error4unexpected(Code4jni.E4WRITE, "Error writing record " + recNo + " of " + _file + ": " + e.getMessage());
		}
		for (int t = 0; t < _tags.size(); t++)
		{
			Tag4 tag = (Tag4) _tags.elementAt(t);
			tag.remove(recNo);
			tag.insert(this, _record, recNo);
		}
		_recNo = recNo;
		_tagPos = _selected == null ? -1 : _selected.indexOf(recNo);
	}

	private RandomAccessFile memoRaf() throws IOException
	{
		if (_memoRaf == null)
		{
			_memoRaf = new RandomAccessFile(memoFile(), "rw");
			if (_memoRaf.length() < MEMO_BLOCK)
			{
				byte[] block = new byte[MEMO_BLOCK];
				putIntLE(block, 0, 1);
				_memoRaf.setLength(0);
				_memoRaf.write(block);
			}
		}
		return _memoRaf;
	}

	private int memoPointer(byte[] buffer, int i)
	{
		String text = rawText(buffer, i).trim();
		if (text.length() == 0)
			return 0;
		try
		{
			return Integer.parseInt(text);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private String memoPointerText(int i, int ptr)
	{
		if (ptr <= 0)
			return "";
		String text = Integer.toString(ptr);
		StringBuffer sb = new StringBuffer();
		for (int k = text.length(); k < _fieldLengths[i]; k++)
			sb.append(' ');
		return sb.append(text).toString();
	}

	private static String readMemo(RandomAccessFile memo, int block) throws IOException
	{
		long pos = (long) block * MEMO_BLOCK;
		if (pos >= memo.length())
			return "";
		memo.seek(pos);
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[MEMO_BLOCK];
		int n;
		while ((n = memo.read(buf)) > 0)
		{
			for (int k = 0; k < n; k++)
			{
				if (buf[k] == 0x1A)
					return bytes.toString(CHARSET);
				bytes.write(buf[k]);
			}
		}
		return bytes.toString(CHARSET);
	}

	/**
	 * Writes text at the next free block of the memo file and returns that block.
	 */
	private static int writeMemo(RandomAccessFile memo, String text) throws IOException
	{
		byte[] head = new byte[4];
		memo.seek(0);
		memo.readFully(head);
		int block = getIntLE(head, 0);
		if (block < 1)
			block = 1;
		byte[] bytes = text.getBytes(CHARSET);
		int blocks = (bytes.length + 2 + MEMO_BLOCK - 1) / MEMO_BLOCK;
		byte[] data = new byte[blocks * MEMO_BLOCK];
		System.arraycopy(bytes, 0, data, 0, bytes.length);
		data[bytes.length] = 0x1A;
		data[bytes.length + 1] = 0x1A;
		memo.seek((long) block * MEMO_BLOCK);
		memo.write(data);
		putIntLE(head, 0, block + blocks);
		memo.seek(0);
		memo.write(head);
		return block;
	}

	private void addTags(Tag4info tags, File index) throws IOException, Error4tagName
	{
		Vector defs = new Vector();
		if (index.exists())
			defs = readIndex(index);
		for (int i = 0; i < tags._tags.size(); i++)
		{
			Tag4 tag = (Tag4) tags._tags.elementAt(i);
			Tag4 copy = new Tag4(tag._name, tag._expression, tag._filter, tag._unique, tag._descending);
			copy.bind(this);
			for (int k = defs.size() - 1; k >= 0; k--)
			{
				if (((Tag4) defs.elementAt(k))._name.equalsIgnoreCase(copy._name))
					defs.removeElementAt(k);
			}
			defs.addElement(copy);
			putTag(copy);
		}
		PrintWriter out = new PrintWriter(new FileWriter(index));
		for (int i = 0; i < defs.size(); i++)
			out.println(((Tag4) defs.elementAt(i)).definition());
		out.close();
		if (!_indexFiles.contains(index.getAbsolutePath()))
			_indexFiles.addElement(index.getAbsolutePath());
		rebuildTags();
	}

	private Vector readIndex(File index) throws IOException
	{
		Vector defs = new Vector();
		BufferedReader in = new BufferedReader(new FileReader(index));
		String line;
		while ((line = in.readLine()) != null)
		{
			Tag4 tag = Tag4.parse(line);
			if (tag != null)
				defs.addElement(tag);
		}
		in.close();
		return defs;
	}

	private void loadIndex(File index) throws IOException, Error4tagName
	{
		Vector defs = readIndex(index);
		for (int i = 0; i < defs.size(); i++)
		{
			Tag4 tag = (Tag4) defs.elementAt(i);
			try
			{
				tag.bind(this);
			}
			catch (Error4tagName e)
			{
				// a tag whose fields the file no longer has is left out
				System.out.println("Data4: " + e.getMessage());
				continue;
			}
			putTag(tag);
		}
		_indexFiles.addElement(index.getAbsolutePath());
		rebuildTags();
	}

	private void putTag(Tag4 tag)
	{
		for (int i = 0; i < _tags.size(); i++)
		{
			if (((Tag4) _tags.elementAt(i))._name.equalsIgnoreCase(tag._name))
			{
				if (_selected == _tags.elementAt(i))
					_selected = tag;
				_tags.setElementAt(tag, i);
				return;
			}
		}
		_tags.addElement(tag);
	}

	private void rebuildTags() throws IOException
	{
		for (int t = 0; t < _tags.size(); t++)
		{
			Tag4 tag = (Tag4) _tags.elementAt(t);
			tag._keys.clear();
			tag._recNos.clear();
		}
		if (_tags.size() == 0)
			return;
		byte[] buffer = new byte[_recordSize];
		for (int r = 1; r <= _recCount; r++)
		{
			readRaw(r, buffer);
			for (int t = 0; t < _tags.size(); t++)
				((Tag4) _tags.elementAt(t)).insert(this, buffer, r);
		}
		_tagPos = -1;
	}
}
