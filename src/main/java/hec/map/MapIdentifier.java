package hec.map;

import hec.io.HecFile;
import hec.io.Identifier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 *  This class serves two purposes 
 *
 *  1) It stores the property identifiers that are used to 
 *     store the properties with the map
 *  2) It is the class that is associated with a MapGlyph and 
 *     contains its properties.
 */ 
  
public class MapIdentifier extends Identifier implements Serializable
{

	static final long serialVersionUID = -1990643844371264838L;

	/**
	 * Transient, so per-glyph shown states are not serialized. Keys are glyphs, so lookups go by
	 * MapGlyph equality.
	 */
	private transient Map _glyphShownMap = new HashMap();  //used if shown state of glyph is independent of other glyphs

    static boolean _useEachGlyphShownState = false;     //used for the glass pane manager to allow each glyph do its own thing as far as shown
    
	static
	{
		// Read once at class load. It is true only when the system property
		// MapGlyph.IndividualShownState equals "true", ignoring case; setting the property later
		// has no effect.
		_useEachGlyphShownState = Boolean.getBoolean("MapGlyph.IndividualShownState");
		System.out.println("MapIdentifier:_useEachGlyphShownState=" + _useEachGlyphShownState);
	}

	/**
	 * The full int range by default, so no scale limit applies until one is set.
	 */
	protected int m_maximumScale = Integer.MAX_VALUE;	
	protected int m_minimumScale = Integer.MIN_VALUE;

	protected boolean _mapShown = false;
	protected GlyphDataRecord _glyphDataRec = null;
	protected String _stringClass = null;
	protected boolean _isManager = false;
	protected boolean _isBackground = false;
	protected boolean _isDefaultMap = true;
	
	public MapIdentifier()
	{
	}
	
	/**
	 * This sets up the property identifier
	 * @param path <b>String</b>
	 * @param file <b>HecFile</b>
	 */ 
	public MapIdentifier(String path, HecFile file)
	{
		this();
		this.setPath( path );
		this.setFile( file );
	}
	
	/**
	 * This sets up a property identifier that does not have a file path 
	 * @param path <b>String</b>
	 */ 
	public MapIdentifier( String path )
	{
		this();
		this.setPath( path );
	}

	/**
	 *  This simply copies the properties that are needed for a property
	 * @param id <b>Identifier</b>
	 */ 
	public MapIdentifier( Identifier id )
	{
		super( id );
	}
	
	/**
	 *  This simply copies the properties that are needed for a property
	 * @param id <b>MapIdentifier</b>
	 */ 
	public MapIdentifier( MapIdentifier id )
	{
		super( id );
		_mapShown = id.getMapShown();
		// The glyph data record is shared, not copied.
		_glyphDataRec = id.getGlyphDataRecord();
		_stringClass = id.getClassName();
		m_maximumScale = id.getMaximumScale();
		m_minimumScale = id.getMinimumScale();
	}
	
	/**
	 * This sets the identifier property
	 * @param id <b>Identifier</b>
	 */ 
	public void setIdentifier( Identifier id )
	{
		copy( id );
	}

	/**
	 * This sets the identifier property
	 * @param id <b>MapIdentifier</b>
	 */ 
	public void setIdentifier( MapIdentifier id )
	{
		// Unlike the copy constructor, this leaves the scale limits as they are. Neither copies
		// the manager, background or default-map flags.
		copy( id );
		_mapShown = id.getMapShown();
		_glyphDataRec = id.getGlyphDataRecord();
		_stringClass = id.getClassName();
	}

//==============================================================================
// USED TO STORE THE PROPERTIES FOR A MAP
//==============================================================================
	public int getMaximumScale()
	{
		return m_maximumScale;
	}

	public int getMinimumScale()
	{
		return m_minimumScale;
	}	

	public void setMaximumScale( int maxScale )
	{
		m_maximumScale = maxScale;
	}

	public void setMinimumScale( int minScale )
	{
		m_minimumScale = minScale;
	}

	public void setMapShown( boolean tf )
	{
		_mapShown = tf;
	}

	public boolean getMapShown()
	{
		return _mapShown;
	}
	
   public void setMapShown ( boolean shown, MapGlyph glyph ) 
   {  
       if ( _useEachGlyphShownState ) 
       {
           if ( glyph == null )
           {
               setMapShown( shown );
           }
           else
           {
               // Only this glyph's state changes; the map-wide flag keeps its value.
               if ( _glyphShownMap == null ) _glyphShownMap = new HashMap();
               _glyphShownMap.put( glyph, new Boolean ( shown ) );
           }
       }
       else
       {
           setMapShown( shown );
       }
   }
   
   public boolean getMapShown ( MapGlyph glyph ) 
   {  
       if ( _useEachGlyphShownState ) 
       {
           if ( glyph == null )
           {
               return getMapShown();
           }
           else
           {
               // The first query for a glyph seeds its entry from the map-wide flag. After that,
               // changing the map-wide flag no longer affects that glyph.
               if ( _glyphShownMap == null ) _glyphShownMap = new HashMap();
               Object obj = _glyphShownMap.get( glyph );
               
               if ( obj == null || !(obj instanceof Boolean) )
               {
                   obj = new Boolean( getMapShown() );
                   _glyphShownMap.put( glyph, obj );
               }
               
               return (Boolean)(obj);
           }
       }
       else
       {
           return _mapShown;
       }
   }   

	public GlyphDataRecord getGlyphDataRecord()
	{
		return _glyphDataRec;
	}
	
	public void setGlyphDataRecord( GlyphDataRecord rec )
	{
		_glyphDataRec = rec;
	}

	public void setClassName( String str )
	{
		_stringClass = str;
	}

	public String getClassName()
	{
		return _stringClass;
	}
	
	public void setIsManager( boolean b )
	{
		_isManager = b;
		
		// Manager and background exclude each other: setting one clears the other, and isMap is
		// true only when neither is set.
		if (b)
		{
			_isBackground = false;
		}
	}
	
	public boolean isManager()
	{
		return _isManager;
	}
	
	public void setIsBackground( boolean b )
	{
		_isBackground = b;
		
		if (b)
		{
			_isManager = false;
		}
	}
	
	public boolean isBackground()
	{
		return _isBackground;
	}
	
	public boolean isMap()
	{
		return !_isBackground  &&  !_isManager;
	}
	
	public boolean isDefaultMap()
	{
		return _isDefaultMap;
	}

	public void setDefaultMap( boolean defaultMap )
	{
		_isDefaultMap = defaultMap;
	}
}
