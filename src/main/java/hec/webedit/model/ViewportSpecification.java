/*
 * Describes one viewport of a form's text layout and collects the column definitions that
 * DWindoReader assigns to it by viewport number.
 */
package hec.webedit.model;

import java.util.ArrayList;
import java.util.List;

public class ViewportSpecification
{
	/**
	 * The row count comes from the #VPORTS header, so every viewport in one section shares it. The
	 * start row and column range come from each viewport's own line.
	 */
	int m_numRows = 0;
	int m_formRowStart = 0;
	int m_formColStart = 0;
	int m_formColEnd = 0;

	List m_tableDefintion = new ArrayList();

	public ViewportSpecification()
	{
	}

	public ViewportSpecification(int numRows, int formRowStart,
								 int formColStart, int formColEnd)
	{
		this();

		m_numRows = numRows;
		m_formRowStart = formRowStart;
		m_formColStart = formColStart;
		m_formColEnd = formColEnd;
	}

	public void addTableDefintion(TableDefinitionsSpecification ts)
	{
		m_tableDefintion.add(ts);
	}

	public int getNumTableDefintions()
	{
		return m_tableDefintion.size();
	}

	public TableDefinitionsSpecification getTableDefinition(int i)
	{
		// An out-of-range index gives null instead of throwing; with two definitions, index 2
		// returns null.
		if (i < 0 || i >= m_tableDefintion.size())
        {
            return null;
        }
        return (TableDefinitionsSpecification)m_tableDefintion.get(i);
    }

	public int getNumRows()
	{
		return m_numRows;
	}

	public int getFormRowStart()
	{
		return m_formRowStart;
	}


	public int getFormColumnStart()
	{
		return m_formColStart;
	}

	public int getFormColumnEnd()
	{
		return m_formColEnd;
    }
}
