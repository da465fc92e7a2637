/*
 * Renders a raster map's grid segments as ARGB images on a map panel and answers elevation queries
 * by delegating to the RasterMap. Segment lists arrive either through update, as an Observable
 * callback, or through draw, which asks the map to load the visible area. createImages turns each
 * segment into an image, reusing a cached one from _segImageList when the same SegmentInfo object
 * is found, and then replaces _viewableImageHash with the segments that got images. Pixels are
 * coloured by a colour contour and can be hill-shaded from an aspect angle, with border rows and
 * columns shaded from neighbouring segments in the same list. Both collections are locked while
 * changed or read, and each SegmentInfo is locked while its data is turned into pixels.
 */
package hec.map.raster;

import hec.map.ElevationGlyph;
import hec.map.GlyphDataRecord;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.ImageObserver;
import java.awt.image.WritableRaster;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.SwingUtilities;

import rma.util.ColorContour;
import rma.util.PruningList;

/**
 * Glyph that does the map display work for RasterMap Displays data
 * from the grid onto the map screen location
 */
public class RasterGlyph extends MapGlyph implements Serializable
				, ImageObserver, ElevationGlyph, Observer
{

	/**
	 * Segments that draw paints, keyed by SegmentInfo; every createImages call replaces its whole
	 * content, and fillMap(false) empties it.
	 */
	protected HashMap _viewableImageHash = new HashMap();
	/**
	 * Cache of SegmentImage entries reused across createImages calls; cleared when the data record
	 * is modified or files are unloaded, so images get rebuilt.
	 */
	protected PruningList _segImageList = new PruningList(4);

	/**
	 * Only this constructor runs the init hook; the two-argument one does not.
	 */
	public RasterGlyph() {
		init();
	}

	/**
	 * Binds panel and map at once; createImages and draw return without doing anything while
	 * either is still null.
	 */
	public RasterGlyph(MapPanel mp, RasterMap map) {
		this.setMapPanel(mp);
		this.setMap(map);
	}

	protected void init() {
	}

	/**
	 * Supplies the record type that createImages and draw cast getDataRecord to; both also create
	 * one themselves if none is set.
	 */
	public GlyphDataRecord getDefaultDataRecord() {
		return (GlyphDataRecord)new RasterGlyphDataRecord();
	}
	
	public void fillMap(boolean loadFiles) {	
		super.fillMap(loadFiles);
		// Unloading empties both image collections so images of unloaded data are neither drawn
		// nor reused; a load leaves them as they are.
		if ( !loadFiles ) {	
			synchronized( _viewableImageHash ) {
				// clear list in case map fill is to unload the files for this glyph
				_viewableImageHash.clear();			
				_viewableImageHash.notify();
			}
			synchronized( _segImageList ) {
				// clear list in case map fill is to unload the files for this glyph
				_segImageList.clear();
				_segImageList.notify();
			}
		}
	}		

	/**
	 * Provides the elevation at the given point
	 */
	public double getElevation( WorldPt pt ) {
		// Negative infinity stands for "no value" when no map is attached; the maximum, minimum
		// and pixel lookups below use the same rule.
		if( _map == null ) {
			return Double.NEGATIVE_INFINITY;
		}
		RasterMap rm = (RasterMap)_map;	
		return rm.getBaseValue( pt );
	}
	
	/**
	 * Provides the maximum elevation of the raster
	 */
	public double getMaximumElevation() {
		if( _map == null ) {
			return Double.NEGATIVE_INFINITY;
		}
		RasterMap rm = (RasterMap)_map;	
		return rm.getMaxValue();
	}
	
	/**
	 * Provides the minimum elevation of the raster
	 */
	public double getMinimumElevation() {
		if( _map == null ) {
			return Double.NEGATIVE_INFINITY;
		}
		RasterMap rm = (RasterMap)_map;	
		return rm.getMinValue();
	}

	/**
	 * Only an ArrayList argument is acted on; any other argument is ignored. Images are built on
	 * the calling thread, and a repaint is queued on the event thread only when the caller is not
	 * already on it.
	 */
	public void update( Observable o, Object arg ) {
		// an ArrayList indicates that new segments are ready to display
		if( arg instanceof ArrayList ) {
			ArrayList segLoadList = (ArrayList)arg;
			createImages( segLoadList );
			if( !SwingUtilities.isEventDispatchThread() ) {
				SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							_mapPanel.paintMap();
						}
					}
				);
			}
		}		
	}

	/**
	 * Cache entry pairing a segment with its built image; createImages matches entries by object
	 * identity of the segment, not by its index.
	 */
	public class SegmentImage {
		public SegmentInfo segment = null;
		public BufferedImage image = null;
	}

	/**
	 * Builds or reuses an image for each segment, keeping imgList index-aligned with segs so that
	 * a null for an unbuilt segment (still loading or without data) stays paired with its segment.
	 * Any exception is printed and swallowed; if it fires before the last block,
	 * _viewableImageHash keeps its previous content.
	 */
	private void createImages( ArrayList segs ) {
		if( _map == null || _mapPanel == null ) {
			return;
		}
		try {
			RasterGlyphDataRecord data = (RasterGlyphDataRecord)this.getDataRecord();
			// A missing record is replaced by a default one so colour and aspect settings can
			// always be read.
			if( data == null ) {
				data = new RasterGlyphDataRecord();
				this.setDataRecord( data );
			}
			if( !data.getSet() ) {
				data.setGlyph( this );
			}
			RasterMap rasterMap = (RasterMap)_map;
			Resolution res = rasterMap.getResolution();
			ArrayList imgList = new ArrayList(segs.size());
			SegmentInfo si;
			// The cache lock is held for the whole loop, image builds included, so other threads
			// wait instead of seeing a half-updated cache.
			synchronized( _segImageList ) {
				for( int xx=0; xx<segs.size(); xx++ ) {
					BufferedImage img = null;
					si = (SegmentInfo)segs.get( xx );
					// Linear search by identity; only an entry that already has an image counts as
					// a hit.
					for( int jj=0; jj<_segImageList.size(); jj++ ) {
						SegmentImage segimg = (SegmentImage)_segImageList.get( jj );
						if( segimg.segment == si ) {
							if( segimg.image != null ) {
								img = segimg.image;
								// segment has an image built - move it to the top of the PruningList
								SegmentImage old = (SegmentImage)_segImageList.add( segimg );
								// recalculate the edges against the segments now in the list
								createImageEdges( segimg.image, segs, res, si, data );
								// Reused images still get their borders recomputed, so a side left
								// transparent earlier is shaded once its neighbour is in the list.
								break;
							}
						}
					}
					// if the image was not found build a new image
					if( img == null ) {
						// Entries are cached only when an image was built, so a segment still
						// loading is tried again on the next call.
						img = buildImage( segs, res, si, data );
						if( img != null ) {
							SegmentImage segimg = new SegmentImage();
							segimg.segment = si;
							segimg.image = img;
							SegmentImage old = (SegmentImage)_segImageList.add( segimg );
						}
					}
					imgList.add( img );
				}
				_segImageList.notify();
			}
			synchronized( _viewableImageHash ) {
				// Clearing first means only segments of this latest list stay viewable; images of
				// earlier segments may remain cached but are no longer drawn.
				_viewableImageHash.clear();
				for( int ii=0; ii<segs.size(); ii++ ) {
					si = (SegmentInfo)segs.get( ii );
					Image img = (Image)imgList.get( ii );
					if( si == null || img == null ) {
						continue;
					}
					_viewableImageHash.put( si, img );
				}
				_viewableImageHash.notify();
			}
		}
		catch ( Exception ex ) {
			ex.printStackTrace();
			System.err.println( ex );
		}		
	}
	
	/**
	 * Produces a cols-by-rows ARGB image for one segment, or null while it is loading or has no
	 * data. Grid row 0 is the south edge, so rows are written flipped: with 4 rows and 3 columns,
	 * data cell 9 (row 3, col 0) lands in pixel 0, the top-left.
	 */
	private BufferedImage buildImage( ArrayList segs, Resolution res, SegmentInfo si, RasterGlyphDataRecord data ) {
		if( si.loading || si.segData == null ) {
			return null;
		}
		long t1 = System.currentTimeMillis();
		// the image will have color and opacity components about elevation data
		RasterMap map = (RasterMap)_map;
		// note the segData grid is rowsInSegment by colsInSegment
		BufferedImage img = new BufferedImage( map._colsInASegment, map._rowsInASegment, 
					BufferedImage.TYPE_INT_ARGB );
		WritableRaster working = img.getRaster();
		DataBufferInt rasterDB = (DataBufferInt)working.getDataBuffer();
		// Writing the int array directly sets pixels without a setRGB call each; every int is one
		// packed ARGB pixel.
		int[] pix = rasterDB.getBankData()[0]; // only one bank of data for ARGB
		// synchronize on the segment being drawn
		synchronized( si ) {		
			double[] rgb = new double[3];
			ColorContour cc = data.getColorContour();
			
			boolean aspectOn = data.getAspectEnabled(); 
			// With aspect off the lighting factor stays 1.0 for every cell.
			double lafc = 1.0;
			if( !aspectOn ) {
				// build the image from the upper left corner (0,0) to the bottom right corner
				for( int row=map._rowsInASegment-1; row>=0; row-- ) {
					for( int col=0; col<map._colsInASegment; col++ ) {
						int pixId = (map._rowsInASegment-1-row)*map._colsInASegment + col;
						int segId = row*map._colsInASegment + col;
							float val = si.segData.data[0][segId];
							// Exact float comparison against the map's no-data value.
							if( val == map._noDataValue ) {
								// zero int is fully transparent
								pix[pixId] = 0; // make no data values transparent
							}
							else {
								pix[pixId] = cc.getRGB( rgb, val, lafc );
							}
					}
				}
			}
			else {
				// light direction from the aspect (azimuth) angle
				double aa = data.getAspectAngle();

				// Turns a compass azimuth in degrees into an angle counted anticlockwise from
				// east: aa 90 gives theta 0 (light vector toward +x, east), aa 0 gives 90 degrees
				// (+y, north), aa 180 gives -90 degrees (south).
				double theta = -(3.14159265358979323/180.0) * (aa - 90);
				double cosTheta = Math.cos( theta );
				double sinTheta = Math.sin( theta );
				// Fixed vertical part; after normalising by sqrt(1.25), about 1.118, the light
				// vector is about (0.894 cos, 0.894 sin, 0.447).
				double sinPhi = .5;
				double aaMag;

				// normalize the light direction
				aaMag = Math.sqrt( cosTheta*cosTheta + sinTheta*sinTheta + sinPhi*sinPhi );
				cosTheta = cosTheta/aaMag;
				sinTheta = sinTheta/aaMag;
				sinPhi = sinPhi/aaMag;
				double[] vec0 = new double[3];
				double[] vec1 = new double[3];
				double[] cross = new double[3];
				double mapResX = res.deltaX;
				double mapResY = res.deltaY;
				// interior cells only; the edges are shaded in createImageEdges
				for( int row=map._rowsInASegment-2; row>0; row-- ) {
					for( int col=1; col<map._colsInASegment - 1; col++ ) {
						int pixId = (map._rowsInASegment-1-row)*map._colsInASegment + col;
						int segId = row * map._colsInASegment + col;
							float val = si.segData.data[0][segId];
							if( val == map._noDataValue ) {
								pix[pixId] = 0;
							}
							else {
								// Data row + 1 lies to the north because row indices grow
								// northward; the tests below fall back to the cell's own value.
								int northIdx = segId + map._colsInASegment;
								float eleN;
								if( northIdx < 0 )
									eleN = val;
								else
									eleN = si.segData.data[0][northIdx];
								int eastIdx = segId + 1;
								float eleE;
								if( eastIdx % map._colsInASegment == 0 )
									eleE = val;
								else
									eleE = si.segData.data[0][eastIdx];
								int southIdx = segId - map._colsInASegment;
								float eleS;
								if( southIdx >= si.segData.data[0].length )
									eleS = val;
								else
									eleS = si.segData.data[0][southIdx];
								int westIdx = segId - 1;
								float eleW;
								if( segId % map._colsInASegment == 0 )
									eleW = val;
								else
									eleW = si.segData.data[0][westIdx];

								// The two tangents span two cells, from west to east and from
								// south to north, so they measure 2*deltaX and 2*deltaY.
								vec0[0] = 2 * mapResX;
								vec0[1] = 0;
								// elevation differences are exaggerated by 10
								vec0[2] = ( eleE - eleW ) * 10f;
								vec1[0] = 0;
								vec1[1] = 2 * mapResY;
								vec1[2] = ( eleN - eleS ) * 10f;

								// this finds the cross product
								cross[0] = vec0[1]*vec1[2] - vec0[2]*vec1[1];
								cross[1] = vec0[2]*vec1[0] - vec0[0]*vec1[2];
								cross[2] = vec0[0]*vec1[1] - vec0[1]*vec1[0];

								double nMag = Math.sqrt( cross[0]*cross[0] + cross[1]*cross[1] + cross[2]*cross[2] );
								// A zero-length normal falls back to full light.
								double dot = 1; // default for straight shadow
								if( nMag != 0 ) {
									dot = (cosTheta*cross[0] + sinTheta*cross[1] + sinPhi*cross[2])/nMag;
								}
								// flip for downward pointing normals
								if( cross[2] < 0 ) {
									dot *= -1;
								}
								// map dot from -1..1 to a lighting factor
								lafc = (dot + 1.25)/2.25;
								pix[pixId] = cc.getRGB( rgb, val, lafc ); 
							}
					}
				}			
			} // else do shadows

			// Shades the outer ring from neighbours present in segs; that call returns at once
			// when aspect is off, since the plain loop already filled every pixel.
			createImageEdges( img, segs, res, si, data );

			// Wakes a thread that may be waiting on this segment's monitor.
			si.notify(); // release any threads waiting on this segment
		}
		
		long t2 = System.currentTimeMillis();
		// Build time of every image is printed to standard output.
		System.out.println( "Image Build took: " + (t2-t1) + " ms." );
		
		return img;
	}

	// shades the edge rows and columns of the image using the data of neighboring segments in the list
	private void createImageEdges( BufferedImage img, ArrayList segs, Resolution res, SegmentInfo si, 
							RasterGlyphDataRecord data ) {
		// Shades the border pixels of img for each side whose neighbouring segment is in segs,
		// with the same lighting maths as buildImage's interior. Each neighbour is locked, inside
		// the lock on si, while its facing row or column is read. Top and bottom rows span every
		// column, corners included; the west and east columns cover rows 1 to rows-2 only.
		if( si.loading || si.segData == null ) {
			return;
		}
		boolean aspectOn = data.getAspectEnabled(); 
		if( !aspectOn ) {
			return; // no edges to fix
		}
		RasterMap map = (RasterMap)_map;
		WritableRaster working = img.getRaster();
		DataBufferInt rasterDB = (DataBufferInt)working.getDataBuffer();
		int[] pix = rasterDB.getBankData()[0]; // only one bank of data for ARGB
		double[] rgb = new double[3];
		ColorContour cc = data.getColorContour();
		double lafc = 1.0;
		synchronized( si ) {	
			double aa = data.getAspectAngle();
			double theta = -(3.14159265358979323/180.0) * (aa - 90);
			double cosTheta = Math.cos( theta );
			double sinTheta = Math.sin( theta );
			double sinPhi = .5;
			double aaMag;

			// normalize the light direction
			aaMag = Math.sqrt( cosTheta*cosTheta + sinTheta*sinTheta + sinPhi*sinPhi );
			cosTheta = cosTheta/aaMag;
			sinTheta = sinTheta/aaMag;
			sinPhi = sinPhi/aaMag;
			double[] vec0 = new double[3];
			double[] vec1 = new double[3];
			double[] cross = new double[3];
			double mapResX = res.deltaX;
			double mapResY = res.deltaY;
			// Segment indices are taken as rows of segmentsWide that grow northward: with
			// segmentsWide 5 and index 7, north is 12, south 2, west 6 and east 8.
			int segNorthIdx = si.index + res.segmentsWide;		
			int segSouthIdx = si.index - res.segmentsWide;		
			int segWestIdx = si.index - 1;		
			int segEastIdx = si.index + 1;		
			SegmentInfo segInfoNorth = null;
			SegmentInfo segInfoSouth = null;
			SegmentInfo segInfoWest = null;
			SegmentInfo segInfoEast = null;
			// Only the first segment found for each side is used; si itself is skipped.
			for( int ii=0; ii<segs.size(); ii++ ) {
							
				SegmentInfo segInfoInList = (SegmentInfo)segs.get( ii );
				if( segInfoInList == si ) {
					continue;
				}
				if( segInfoNorth == null && segInfoInList.index == segNorthIdx ) {
					segInfoNorth = segInfoInList;
					// top row of this image, using the bottom row of the north segment
					synchronized( segInfoNorth ) {
						// The top image row is data row rows-1; its northern neighbour value is
						// the north segment's data row 0, so northIdx is just col.
						int row = map._rowsInASegment-1;
						for( int col=0; col<map._colsInASegment; col++ ) {
							int pixId = (map._rowsInASegment-1-row)*map._colsInASegment + col;
							int segId = row*map._colsInASegment + col;
								float val = si.segData.data[0][segId];
								if( val == map._noDataValue ) {
									pix[pixId] = 0;
								}
								else {
									float eleN;
									if( segInfoNorth != null && segInfoNorth.segData != null && 
											!segInfoNorth.loading ) {
										int northIdx = col; 
										eleN = segInfoNorth.segData.data[0][northIdx];
									}
									else {
										eleN = val;
									}
									int eastIdx = segId + 1;
									float eleE;
									if( eastIdx % map._colsInASegment == 0 ) {
										eleE = val;
									}
									else {
										eleE = si.segData.data[0][eastIdx];
									}
									int southIdx = segId - map._colsInASegment;
									float eleS = si.segData.data[0][southIdx];
									float eleW;
									int westIdx = segId - 1;
									if( segId % map._colsInASegment == 0 ) {
										eleW = val;
									}
									else {
										eleW = si.segData.data[0][westIdx];
									}

									vec0[0] = 2 * mapResX;
									vec0[1] = 0;
									// elevation differences are exaggerated by 10
									vec0[2] = ( eleE - eleW ) * 10f;
									vec1[0] = 0;
									vec1[1] = 2 * mapResY;
									vec1[2] = ( eleN - eleS ) * 10f;

									cross[0] = vec0[1]*vec1[2] - vec0[2]*vec1[1];
									cross[1] = vec0[2]*vec1[0] - vec0[0]*vec1[2];
									cross[2] = vec0[0]*vec1[1] - vec0[1]*vec1[0];

									double nMag = Math.sqrt( cross[0]*cross[0] + cross[1]*cross[1] + cross[2]*cross[2] );
									double dot = 1;
									if( nMag != 0 ) {
										dot = (cosTheta*cross[0] + sinTheta*cross[1] + sinPhi*cross[2])/nMag;
									}
									// flip for downward pointing normals
									if( cross[2] < 0 ) {
										dot *= -1;
									}
									// map dot from -1..1 to a lighting factor
									lafc = (dot + 1.25)/2.25;
									pix[pixId] = cc.getRGB( rgb, val, lafc ); 
								}
						}
						segInfoNorth.notify();
					}
				}
				if( segInfoSouth == null && segInfoInList.index == segSouthIdx ) {
					segInfoSouth = segInfoInList;

					synchronized( segInfoSouth ) {
					// bottom row of this image, using the top row of the south segment
						int row = 0;
						for( int col=0; col<map._colsInASegment; col++ ) {
							int pixId = (map._rowsInASegment-1-row)*map._colsInASegment + col;
							int segId = row*map._colsInASegment + col;
								float val = si.segData.data[0][segId];
								if( val == map._noDataValue ) {
									pix[pixId] = 0;
								}
								else {
									int northIdx = segId + map._colsInASegment; 
									float eleN = si.segData.data[0][northIdx];
									int eastIdx = segId + 1;
									float eleE;
									if( eastIdx % map._colsInASegment == 0 ) {
										eleE = val;
									}
									else {
										eleE = si.segData.data[0][eastIdx];
									}
									float eleS;
									if( segInfoSouth != null && segInfoSouth.segData != null && 
											!segInfoSouth.loading ) {
										int southIdx = (map._rowsInASegment-1) * map._colsInASegment + col; 
										eleS = segInfoSouth.segData.data[0][southIdx];
									}
									else {
										eleS = val;
									}
									float eleW;
									int westIdx = segId - 1;
									if( segId % map._colsInASegment == 0 ) {
										eleW = val;
									}
									else {
										eleW = si.segData.data[0][westIdx];
									}

									vec0[0] = 2 * mapResX;
									vec0[1] = 0;
									// elevation differences are exaggerated by 10
									vec0[2] = ( eleE - eleW ) * 10f;
									vec1[0] = 0;
									vec1[1] = 2 * mapResY;
									vec1[2] = ( eleN - eleS ) * 10f;

									cross[0] = vec0[1]*vec1[2] - vec0[2]*vec1[1];
									cross[1] = vec0[2]*vec1[0] - vec0[0]*vec1[2];
									cross[2] = vec0[0]*vec1[1] - vec0[1]*vec1[0];

									double nMag = Math.sqrt( cross[0]*cross[0] + cross[1]*cross[1] + cross[2]*cross[2] );
									double dot = 1;
									if( nMag != 0 ) {
										dot = (cosTheta*cross[0] + sinTheta*cross[1] + sinPhi*cross[2])/nMag;
									}
									// flip for downward pointing normals
									if( cross[2] < 0 ) {
										dot *= -1;
									}
									// map dot from -1..1 to a lighting factor
									lafc = (dot + 1.25)/2.25;
									pix[pixId] = cc.getRGB( rgb, val, lafc ); 
								}
						}
						segInfoSouth.notify();
					}
				}

				if( segInfoWest == null && segInfoInList.index == segWestIdx ) {
					segInfoWest =  segInfoInList;

					synchronized( segInfoWest ) {
					// Corner pixels of this column are left to the top and bottom row passes,
					// which run only when those neighbours exist.
					int col = 0;
					for( int row=map._rowsInASegment-2; row>0; row-- ) {
						int pixId = (map._rowsInASegment-1-row)*map._colsInASegment + col;
						int segId = row * map._colsInASegment + col;
							float val = si.segData.data[0][segId];
							if( val == map._noDataValue ) {
								pix[pixId] = 0;
							}
							else {
								int northIdx = segId + map._colsInASegment;
								float eleN;
								if( northIdx < 0 ) {
									eleN = val;
								}
								else {
									eleN = si.segData.data[0][northIdx];
								}
								// eastIdx col = 1
								int eastIdx = segId + 1;
								float eleE = si.segData.data[0][eastIdx];
								int southIdx = segId - map._colsInASegment;
								float eleS;
								if( southIdx >= si.segData.data[0].length ) {
									eleS = val;
								}
								else {
									eleS = si.segData.data[0][southIdx];
								}
								float eleW;
								// take the west value from the last column of the west segment
								if( segInfoWest != null && segInfoWest.segData != null && !segInfoWest.loading ) {
									// Same row, last column of the west segment: with 3 columns,
									// row 2 reads index 8.
									int westIdx = row * map._colsInASegment + map._colsInASegment - 1;
									eleW = segInfoWest.segData.data[0][westIdx];
								}
								else {
									eleW = val;
								}

								vec0[0] = 2 * mapResX;
								vec0[1] = 0;
								// elevation differences are exaggerated by 10
								vec0[2] = ( eleE - eleW ) * 10f;
								vec1[0] = 0;
								vec1[1] = 2 * mapResY;
								vec1[2] = ( eleN - eleS ) * 10f;

								cross[0] = vec0[1]*vec1[2] - vec0[2]*vec1[1];
								cross[1] = vec0[2]*vec1[0] - vec0[0]*vec1[2];
								cross[2] = vec0[0]*vec1[1] - vec0[1]*vec1[0];

								double nMag = Math.sqrt( cross[0]*cross[0] + cross[1]*cross[1] + cross[2]*cross[2] );
								double dot = 1;
								if( nMag != 0 ) {
									dot = (cosTheta*cross[0] + sinTheta*cross[1] + sinPhi*cross[2])/nMag;
								}
								// flip for downward pointing normals
								if( cross[2] < 0 ) {
									dot *= -1;
								}

								// map dot from -1..1 to a lighting factor
								lafc = (dot + 1.25)/2.25;
								pix[pixId] = cc.getRGB( rgb, val, lafc ); 
							}
					}
					segInfoWest.notify();
					}
				}

				if( segInfoEast == null && segInfoInList.index == segEastIdx ) {
					segInfoEast =  segInfoInList;

					synchronized( segInfoEast ) {
					// The east column mirrors the west one; eleW comes from the column just inside
					// this segment.
					int col = map._colsInASegment - 1;
					for( int row=map._rowsInASegment-2; row>0; row-- ) {
						int pixId = (map._rowsInASegment-1-row)*map._colsInASegment + col;
						int segId = row * map._colsInASegment + col;
							float val = si.segData.data[0][segId];
							if( val == map._noDataValue ) {
								pix[pixId] = 0;
							}
							else {
								int northIdx = segId + map._colsInASegment;
								float eleN;
								if( northIdx < 0 ) {
									eleN = val;
								}
								else {
									eleN = si.segData.data[0][northIdx];
								}

								// take the east value from the first column of the east segment
								float eleE;
								if( segInfoEast != null && segInfoEast.segData != null && !segInfoEast.loading ) {
									// Same row, first column of the east segment: with 3 columns,
									// row 2 reads index 6.
									int eastIdx = row * map._colsInASegment;
									eleE = segInfoEast.segData.data[0][eastIdx];
								}
								else {
									eleE = val;
								}
								int southIdx = segId - map._colsInASegment;
								float eleS;
								if( southIdx >= si.segData.data[0].length ) {
									eleS = val;
								}
								else {
									eleS = si.segData.data[0][southIdx];
								}
								// eleW is just one back from col
								int westIdx = segId - 1;
								float eleW = si.segData.data[0][westIdx];

								vec0[0] = 2 * mapResX;
								vec0[1] = 0;
								// elevation differences are exaggerated by 10
								vec0[2] = ( eleE - eleW ) * 10f;
								vec1[0] = 0;
								vec1[1] = 2 * mapResY;
								vec1[2] = ( eleN - eleS ) * 10f;

								cross[0] = vec0[1]*vec1[2] - vec0[2]*vec1[1];
								cross[1] = vec0[2]*vec1[0] - vec0[0]*vec1[2];
								cross[2] = vec0[0]*vec1[1] - vec0[1]*vec1[0];

								double nMag = Math.sqrt( cross[0]*cross[0] + cross[1]*cross[1] + cross[2]*cross[2] );
								double dot = 1;
								if( nMag != 0 ) {
									dot = (cosTheta*cross[0] + sinTheta*cross[1] + sinPhi*cross[2])/nMag;
								}
								// flip for downward pointing normals
								if( cross[2] < 0 ) {
									dot *= -1;
								}
								// map dot from -1..1 to a lighting factor
								lafc = (dot + 1.25)/2.25;

								pix[pixId] = cc.getRGB( rgb, val, lafc ); 
							}
					}
					segInfoEast.notify();
					}
				}
			} // end for each segment in list
			// Wakes a thread waiting on si once all sides are done.
			si.notify(); // final act on this segment
		} // sync on segment
	} // create image edges

	/**
	 * Paints the grid onto the map panel.
	 */
	public void draw( Graphics g, MapScale scale ) {
		// Without a map or panel nothing is drawn.
		if( _map == null || _mapPanel == null ) {
			return;
		}
		RasterGlyphDataRecord data = (RasterGlyphDataRecord)this.getDataRecord();
		if( data == null ) {
			data = new RasterGlyphDataRecord();
			this.setDataRecord( data );
		}
		// A modified data record drops every cached image, so the next createImages rebuilds them
		// with the new colour and aspect settings; the flag is reset so this happens once per
		// change.
		if( data.isModified() ) {
			synchronized( _segImageList ) {
				_segImageList.clear();
				_segImageList.notify();
			}
			data.setModified( false );
		}
		WorldRect swr = scale.getWorldRect();
		// Nothing is drawn when painting is off or the view lies wholly outside the map's extent.
		if( _paintOk && swr.intersects( _map.getExtent() )) {
long t1 = System.currentTimeMillis();
			RasterMap rasterMap = (RasterMap)_map;
			ArrayList segFoundList = rasterMap.loadArea( swr, this );
			if( segFoundList != null && segFoundList.size() > 0 ) {
				// do this work in the current thread
				createImages( segFoundList );
			}
			// Draws every segment in the hash, which update may have filled rather than this call.
			synchronized( _viewableImageHash ) {
				// hold the mutex while iterating so ConcurrentModificationExceptions are avoided
				Set set = _viewableImageHash.keySet();
				Iterator i = set.iterator();
				while( i.hasNext() ) {
					SegmentInfo si = (SegmentInfo)i.next();
					Image img = (Image)_viewableImageHash.get( si );
					if( img == null ) {
						// no image for this segment
						continue;
					}

					WorldRect iwr = swr.getIntersection( si.extents );
					if( iwr == null )
						continue;
					RasterMap map = (RasterMap)_map;

					// xscl and yscl are cells per world unit, so cellWidth and cellHeight are the
					// world size of one cell.
					double xscl = map._colsInASegment/(si.extents.e - si.extents.w);
					double yscl = map._rowsInASegment/(si.extents.n - si.extents.s);
					double cellWidth = 1.0/xscl;
					double cellHeight = 1.0/yscl;

					// snap the intersection to whole cells
					if( iwr.w > si.extents.w && ((iwr.w - si.extents.w)%cellWidth) > 0 )
						iwr.w -= ((iwr.w - si.extents.w)%cellWidth);
					if( iwr.e < si.extents.e && ((si.extents.e - iwr.e)%cellWidth) > 0 )
						iwr.e += ((si.extents.e - iwr.e)%cellWidth);
					if( iwr.s > si.extents.s && ((iwr.s - si.extents.s)%cellHeight) > 0 )
						iwr.s -= ((iwr.s - si.extents.s)%cellHeight);
					if( iwr.n < si.extents.n && ((si.extents.n - iwr.n)%cellHeight) > 0 )
						iwr.n += ((si.extents.n - iwr.n)%cellHeight);

					// Source x is counted from the west edge and source y from the north, since
					// image row 0 is north; the snapped example gives sx1 2 and sx2 6.
					int sx1 = (int)((iwr.w - si.extents.w) * xscl);
					int sy1 = (int)((si.extents.n - iwr.n) * yscl);
					int sx2 = (int)((iwr.e - si.extents.w) * xscl);
					int sy2 = (int)((si.extents.n - iwr.s) * yscl);
				
					LocalRect ilr = scale.wr2lr( iwr );
System.err.println( "Paint: " + ilr.l + "," + ilr.t + "," + ilr.r + "," + ilr.b + "    " + sx1 + "," + sy1 + "," + sx2 + "," + sy2 );
	
					// Only a Graphics2D context gets drawn; the record's alpha is applied with
					// SRC_OVER and the previous composite is put back so later painting is not
					// affected.
					if( g instanceof Graphics2D ) {
						Graphics2D g2 = (Graphics2D)g;
						Composite oldac = g2.getComposite();
						AlphaComposite ac = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, data.getAlpha());
						g2.setComposite( ac );
						g.drawImage( img, ilr.l, ilr.t, ilr.r, ilr.b, sx1, sy1, sx2, sy2, this );
						// restore the old composite
						if( oldac != null) {
							g2.setComposite( oldac );
						}
					}
				}
long t2 = System.currentTimeMillis();
System.err.println( "Draw took: " + (t2-t1) + " ms." );
			}
		}
	}
	
	/**
	 * Returning false tells AWT that no further updates about img are wanted; the images drawn
	 * here are BufferedImages whose pixels are already set.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		 return false;
	}

	/**
	 * Converts a panel pixel to world coordinates through the panel's scale and reads the map's
	 * base value there.
	 */
	public float getElevationAt( int ix, int iy ) {
		if( _mapPanel == null || _map == null ) {
			return Float.NEGATIVE_INFINITY;
		}
		WorldPt wpt = new WorldPt( 
				_mapPanel.scale().x2e( ix ), _mapPanel.scale().y2n( iy ) );
		return (float)getElevation( wpt );
	}
	
	/**
	 * Draws nothing for this glyph.
	 */
	public void drawElevationStats( Graphics g, LocalRegion region ) {}
}
