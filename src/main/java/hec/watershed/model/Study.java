package hec.watershed.model;

import hec.client.ClientApp;
import hec.event.DataChangeEvent;
import hec.event.LockEvent;
import hec.io.AsciiSerializable;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.AbstractDataObject;
import hec.model.DataList;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.Node;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamSegment;
import hec.watershed.client.StudySystemGlyph;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import rma.util.RMAIO;

public class Study 
	extends AbstractDataObject
	implements Serializable, MapObjectInterface,
			   AsciiSerializable
{
	
	static final long serialVersionUID = -2523339544565313001L;
		
	private String _notes;
	private String _monetaryUnits;
	private String _systemUnits;
	private transient MapIdentifier _mapId;
	private Vector _nodeVector = new Vector();
	private int _nextNodeIndex = 0;	
	private transient StreamAlignmentIfc _alignment;
	private transient Identifier _lockId;

	/**
	 * Constructor for Study.
	 */
	public Study()
	{
		super();
	}
	
	/**
	 * Sets the _alignment.
	 * @param alignment The _alignment to set
	 */
	public void setStreamAlignment(StreamAlignmentIfc alignment)
	{
		_alignment = alignment;
	}
	
	/**
	 * return StreamAlignement
	 * 	may be null.
	 */
	public StreamAlignmentIfc getStreamAlignment()
	{
		if (_alignment == null)
		{
			// Cached on the first call; the data list must be a StudyDataList.
			_alignment = ((StudyDataList)getDataList()).getAlignment();
		}	
		return _alignment;
	}	
	//------------------------------------------------------------
	//setters
	//------------------------------------------------------------
    /**
     * set study notes
     */
	public void setNotes(String notes)
	{
		_notes = notes;	
	}

	public void setMonetaryUnits(String units)
	{
		_monetaryUnits = units;	
	}

	public void setSystemUnits(String units)
	{
		_systemUnits = units;	
	}
	
	//------------------------------------------------------------
	//getters
	//------------------------------------------------------------
    /**
     * return study notes
     */
	public String getNotes()
	{
		return _notes;	
	}

	public String getMonetaryUnits()
	{
		return _monetaryUnits;	
	}

	public String getSystemUnits()
	{
		return _systemUnits;	
	}
	//------------------------------------------------------------

    public boolean deleteImpactArea(String name)
    {
        // Returns false when there is no ImpactArea list or no object of that name; otherwise
        // returns the result of the removal.
        DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.ImpactArea");
        if (dl == null)
        {
			return false;
		}

        DataObject iarea = dl.getObject(name);
        if (iarea == null)
        {
			return false;
        }

        return dl.removeObject(iarea.getId());
    }
	
	public Reservoir findReservoir(WorldPt wpt)
	{
		// Fixed tolerance of 5.0, which findRegion does not use.
		return (Reservoir)findRegion(wpt, 5.0, 
									 "hec.watershed.model.Reservoir");
	}
	
	/**
	 * Looks up the reservoir covering a stream position. Reservoirs with stream segments match
	 * when a segment is on streamIndex and downstreamCoord <= coord <= upstreamCoord, both ends
	 * inclusive. Reservoirs without segments are matched through their nodes instead. A negative
	 * index or a coord of negative infinity returns null at once.
	 */
	public Reservoir findReservoir(int streamIndex, double coord)
	{
		if (streamIndex < 0 || coord == Double.NEGATIVE_INFINITY)
		{
			return null;
		}
		Reservoir reservoir = null;
		
        DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.Reservoir");
		if (dl == null)
		{
			return null;
		}

        Object[] resList = dl.getObjects();
		for (int ii = 0; ii < resList.length; ii++)
		{
			Object elem = resList[ii];
			if (elem != null)
			{
				if (elem instanceof Reservoir)
				{
					reservoir = (Reservoir)elem;
					
					// get all STREAMSEGMENTS
					Vector segvec = reservoir.getStreamSegmentVector();
					if (segvec != null)
					{
						int size = segvec.size();
						for (int i = 0; i < size; i++)
						{
							StreamSegment ss = 
								(StreamSegment)segvec.elementAt(i);
							if (ss != null)
							{
								if (streamIndex == ss.streamIndex && 
									ss.downstreamCoord <= coord &&
									ss.upstreamCoord >= coord)
								{
									return reservoir;	
								}
							}
						}					
					}
					else
					{
						Vector nvec = reservoir.getNodeVector();	
						int size = nvec.size();
						for (int i = 0; i < size; i++)
						{
							Node node = (Node)nvec.elementAt(i);
							if (node != null)
							{
								if (node.getStreamIndex() == streamIndex)
								{
									StreamElement stream = 
										getStreamAlignment().findReach(
											node.getStreamIndex());
									if (stream != null)
									{
										double c0 = node.getStreamCoord();
										double c1 = Double.NEGATIVE_INFINITY;
										// Pairs this node with the first other node on the same
										// stream, in vector order; later nodes on that stream are
										// not considered.
										for (int j = 0; j < size; j++)
										{
											if (i == j)
											{
												continue;
											}
											Node node1 = 
												(Node)nvec.elementAt(j);
											if (node1 != null)
											{
												if (node1.getStreamIndex() != 
													node.getStreamIndex())
												{
													continue;
												}
												c1 = node1.getStreamCoord();
												break;
											}
										}
										// With no partner node the range runs from 0 up to this
										// node, so a lone node at 400 covers coords 0 to 400.
										if (c1 == Double.NEGATIVE_INFINITY)
										{
											c1 = (double)0;		
										}
										// Only a partner below this node forms a range. Nodes at
										// 500 and 200 cover 200 to 500, matched from the node at
										// 500; the pass from the node at 200 finds nothing.
										if (c1 < c0)
										{
											if (c0 >= coord && c1 <= coord)
											{
												return reservoir;		
											}										
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}	
	
	public Node createNode(WorldPt pt)
	{		
		Node node = newNode();
		node.setLocation(pt);
		return node;
	}
	
	public Node newNode()
	{
		// The node is created with no data list and held only in _nodeVector; every call marks the
		// study modified.
		Node node = new Node((DataList)null, nextNodeIndex());
		_nodeVector.addElement(node);
		node.setName("Node "+Integer.toString(node.getIndex()));
		node.setDescription("");			
		setModified(true);
		return node;
	}	
	/**
	 * return next node index
	 *
	 */
	private int nextNodeIndex()
	{
		// Indices start at 0, grow by one per node and are never reused, so the first node is
		// named "Node 0".
		int i = _nextNodeIndex;
		_nextNodeIndex++;
		return i;
	}
	
	/**
	 * finds a Region containing the specified point and of the specified type.
	 * @param wpt The point to test.
	 * @param tol The tolerance; not used by the containment test.
	 * @param type The classname of the type of project to find.
	 * @return Returns a reference to the specified object, or null if none was found.
	 */
	public StudyRegion findRegion(WorldPt wpt, double tol, String type)
	{
	 	// tol is ignored. The first object whose region contains wpt wins, and every entry of the
	 	// list is treated as a StudyRegion.
	 	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList(type);
		if (dl == null)
		{
			return null;
		}
     	Object[] projs = dl.getObjects();
		WorldRegion region;
		for (int i=0; i<projs.length; i++)
		{
			region = ((StudyRegion)projs[i]).getRegion();
			if (region != null && region.contains(wpt))
			{
				return ((StudyRegion)projs[i]);
			}
		}
		return null; 
	}

	/**
	 * finds an OtherProject containing the specified point using the specified tolerance.
	 * @param wpt The point to test.
	 * @param tol The tolerance in computing if the point is in the OtherProject's ReferencePt.
	 * @return Returns a reference to the OtherProject, or null if none was found.
	 */
	public OtherProject findOtherProject(WorldPt wpt, double tol)
	{
		return findOtherProject(wpt, tol, false);
	}

	/**
	 * finds an OtherProject containing the specified point using the specified tolerance.
	 * @param wpt The point to test.
	 * @param tol The tolerance in computing if the point is in the OtherProject's ReferencePt.
	 * @param useIconPosition Whether to use the ReferencePt or the iconPosition variable in 
	 *         the OtherProject in intersection testing.
	 * @return Returns a reference to the OtherProject, or null if none was found.
	 */
	public OtherProject findOtherProject(WorldPt wpt, double tol, boolean useIconPosition)
	{
		if (wpt == null)
		{
			return null;
		}
     	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.OtherProject");
		if (dl == null)
		{
			return null;
		}
		Object[] cpts = dl.getObjects();
		// Square search box of side 2*tol around wpt. With wpt at (100, 200) and tol 5 it spans
		// easting 95 to 105 and northing 195 to 205.
		WorldRect rc = new WorldRect(wpt.e-tol, wpt.n+tol, wpt.e+tol, wpt.n-tol);
		// One point object is reused for every project in the loop.
		WorldPt pt = new WorldPt();
		int[] xy = null;
		MapScale scale = null;
		if (useIconPosition)
		{
			xy = new int[2];
			scale = ClientApp.frame().getMapPanel().scale();
		}
		for (int i=0; i<cpts.length; i++)
		{
			OtherProject op = (OtherProject)cpts[i];
			if (op == null)
			{
				continue;
			}
			pt.init(op.getReferencePt());
			// Icon mode tests where the icon is drawn. The reference point goes to screen pixels,
			// is shifted by the glyph offset for the icon position, then is converted back to
			// world coordinates. This needs the client map panel.
			if (useIconPosition)
			{
				xy[0] = scale.e2x(pt.e);
				xy[1] = scale.n2y(pt.n);
				StudySystemGlyph.getOtherProjectIconPosition(op.getIconPosition(), xy);
				pt.init(scale.x2e(xy[0]), scale.y2n(xy[1]));
			}

			if (rc.contains(pt))
			{
				return (OtherProject)cpts[i];
			}
		}
		return null;
	}

	/**
	 * finds an ComputationPoint contain in the specified StreamSegment
	 * @param streamIndex The stream to test
	 * @param upstreamCoord The upstream Coordinate to test.
	 * @param downstreamCoord The downstream Coordinate to test.
	 * @return Returns a reference to the ComputationPoint, or null if none was found.
	 */
	public ComputationPoint findCompPt(int streamIndex, double upstreamCoord, double downstreamCoord)
	{
		DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.ComputationPoint");
		if (dl == null)
		{
			return null;
		}
		Object[] cpts = dl.getObjects();
		
		for (int i=0; i<cpts.length; i++)
		{
			ComputationPoint cpt = (ComputationPoint)cpts[i];
			if (cpt == null)
			{
				continue;
			}
			// Only snapped points qualify. Both coordinate bounds are inclusive, and the first
			// match in list order is returned.
			if (cpt.getSnapToStream() && (cpt.getStreamId() == streamIndex) &&
				(cpt.getStreamCoord() <= upstreamCoord) &&
				(cpt.getStreamCoord() >= downstreamCoord))
			{
				return (ComputationPoint)cpts[i];
			}			
		}
		return null;
	}

	/**
	 * finds an ComputationPoint containing the specified point using the specified tolerance.
	 * @param wpt The point to test.
	 * @param tol The tolerance in computing if the point is in the ComputationPoint's ReferencePt.
	 * @return Returns a reference to the ComputationPoint, or null if none was found.
	 */
	public ComputationPoint findCompPt(WorldPt wpt, double tol)
	{
		if (wpt == null)
		{
			return null;
		}
     	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.ComputationPoint");
		if (dl == null)
		{
			return null;
		}
		Object[] cpts = dl.getObjects();	
		ComputationPoint cpt = null;
		WorldRect rc = new WorldRect(wpt.e-tol, wpt.n+tol, wpt.e+tol, wpt.n-tol);
		List cpsFound = new ArrayList();
		for (int i=0; i<cpts.length; i++)
		{
			WorldPt pt = null;
			cpt = (ComputationPoint)cpts[i];
			if (cpt == null)
			{
				continue;
			}
			// Snapped points are tested at their station on the reach. If the reach is not found,
			// or the point is not snapped, the reference point is used.
			if (cpt.getSnapToStream() == true)
			{
				StreamAlignmentIfc alignment = getStreamAlignment();
				StreamElement elem = alignment != null ? alignment.findReach(cpt.getStreamId()) : null;
				if (elem != null)
				{
					pt = elem.getLocationByStation(cpt.getStreamStation());
				}
				else
				{
					pt = cpt.getReferencePt();
				}
			}
			else
			{
				pt = cpt.getReferencePt();
			}			
			if (rc.contains(pt))
			{
				cpsFound.add(cpt);
			}
		}
		int size = cpsFound.size();
		if (size == 0)
		{
			return null;
		}
		else if (size == 1)
		{
			return (ComputationPoint) cpsFound.get(0);
		}
		
		// there are multiple CP's within tolerance, chose closest 
		// to actual reference point
		cpt = (ComputationPoint) cpsFound.get(0);
		// With several candidates, the closest is judged by distance to the reference point, even
		// for snapped points that were tested at their on-stream location. Ties keep the earliest
		// in list order.
		double minDist = cpt.getReferencePt().distToPoint(wpt);
		ComputationPoint closestCp = cpt;
		for (int i=1; i<size; i++)
		{
			cpt = (ComputationPoint) cpsFound.get(i);
			double dist = cpt.getReferencePt().distToPoint(wpt);			
			if (dist < minDist)
			{
				minDist = dist;
				closestCp = cpt;
			}
		}
		return closestCp;
	}

	/**
	 * finds an Diversion containing the specified point using the specified tolerance.
	 * 
	 * Uses the diversion line of each Diversion and checks the tolerance against this.
	 * If this is not within tolerance, it uses the diversion's upstreamNode and dowstreamNode
	 * and checks the tolerance against these.
	 * 
	 * @param wpt The point to test.
	 * @param tol The tolerance in computing if the point is in the Diversions's Line
	 * @return Returns a reference to the Diversion, or null if none was found.
	 */
	public Diversion findDiversion(WorldPt wpt, double tol)
	{
		if (wpt == null)
		{
			return null;
		}
     	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.Diversion");
		if (dl == null)
		{
			return null;
		}
		Object[] divList = dl.getObjects();
		if (divList == null || divList.length == 0)
		{
			return null;
		}
		Diversion diversion = null;
		WorldRect rc = new WorldRect(wpt, tol);	
		for (int i=0; i<divList.length; i++)
		{
			diversion = (Diversion)divList[i];
			if (diversion == null)
			{
				continue;
			}
			// Tested in order: diversion line, upstream node, downstream node. The first diversion
			// in list order matching any of them wins.
			if (diversion.getLine().nearPt(wpt, tol))
			{				
				return diversion;
			}
			Node n = diversion.getUpstreamNode();
			if (n != null)
			{
				WorldPt pt = n.getLocation();
				if (rc.contains(pt))
				{
					return diversion;	
				}
			}
			n = diversion.getDownstreamNode();
			if (n != null)
			{
				WorldPt pt = n.getLocation();
				if (rc.contains(pt))
				{
					return diversion;	
				}
			}						
		}
		return null;
	}

	/**
	 * finds an ImpactArea whose region contains the specified point.
	 * @param wpt The point to test.
	 * @param tol The tolerance; not used by the containment test.
	 * @return Returns a reference to the ImpactArea, or null if none was found.
	 */
	public ImpactArea findImpactArea(WorldPt wpt, double tol)
	{
		return (ImpactArea)findRegion(wpt, tol,
									  "hec.watershed.model.ImpactArea");
	}

	/**
	* Creates a new OtherProject and adds it to the study.
	* @param wpt The point to add the OtherProject at.
	 */
	public OtherProject addOtherProject(WorldPt wpt)
	{
      	return addOtherProject(wpt, (String)null, (String)null);
	}

	/**
	 * Creates a new OtherProject and adds it to the study.
	 * @param wpt The point to add the OtherProject at.
	 * @param name the name, or null for a generated one
	 * @param description the description
	 * @return Returns a reference to the newly added OtherProject.
	 */
	public OtherProject addOtherProject(WorldPt wpt, String name,
		String description)
	{
     	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.OtherProject");
     	if (dl == null)
     	{
     		return null;	
     	}
		OtherProject op;

		if (name != null)
		{
			op = (OtherProject)dl.newDataObject(name, description);
		}
		else
		{
			op = (OtherProject)dl.newDataObject("OtherProject", "");
		}

    	if (op == null)
    	{
		 	return op;
    	}
		
        op.setReferencePt(wpt);
		// getStreamAlignment() fills _alignment when it is null, so _alignment is used directly
		// below.
		if (getStreamAlignment() != null)
		{
			StreamElement elem = _alignment.findNearestReach(wpt, new WorldPt());
			if (elem != null)
			{
			   op.setStreamId(elem.getIndex());
			}
			else
			{
				System.out.println("addOtherProject:Failed to find StreamElement");		
			}
		}
		else
		{
			System.out.println("addOtherProject: failed to find StreamAlignment");		
		}
			
        dl.addNewObject(op);

        if (name == null)
        {
            // The generated name is the base name followed by the id, read after the object has
            // been added. "OtherProject" with id 7 becomes "OtherProject7".
            op.setName(op.getName() + op.getId());
        }

		op.updateComputationPoint();
		op.setModified(true);		
	    addProjectToCondition(op);  
		return op;
	}

	/**
	* Creates a new ComputationPoint and adds it to the study.
	* @param wpt The point to add the ComputationPoint at.
	 */
	public ComputationPoint addCompPt(WorldPt wpt, boolean autoGenerated)
	{
      	return addCompPt(wpt, autoGenerated, (String)null, (String)null);
	}
	
	
	/**
	 * 
	 * @param wpt
	 * @param autoGenerated whether the CP was created automatically or not 
	 * @return Returns a reference to the newly added ComputationPoint.
	 */
	public ComputationPoint addCompPt(WorldPt wpt, boolean autoGenerated, 
									  String name, String description)
	{
     	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.ComputationPoint");
     	if (dl == null)
     	{
     		return null;	
     	}
		
		ComputationPoint cpt;

		if (name != null)
		{
			cpt = (ComputationPoint)dl.newDataObject(name, description);
		}
		else
		{
			cpt = (ComputationPoint)dl.newDataObject("CP", "");
		}

    	if (cpt == null)
    	{
		 	return cpt;
    	}
		
		cpt.setReferencePt(wpt);
		cpt.setAutoGenerated(autoGenerated);		
		// only caches the alignment; the result is not used here
		if (getStreamAlignment() != null)
		{
		}
			
        // The name and modified flag are applied to the object the list returns for this id, not
        // to the one passed to addNewObject2.
        cpt = (ComputationPoint)dl.addNewObject2(cpt);

		if (cpt != null)
		{
			cpt = (ComputationPoint)dl.getObject(cpt.getId());
			if (name == null)
			{
				cpt.setName(cpt.getName() + cpt.getId());
			}
			cpt.setModified(true);
		}
		return cpt;
	}
	
	public StoragePool addStoragePool(WorldRegion reg)
	{
		return addStoragePool(reg, null, null);
	}
	
	public StoragePool addStoragePool(WorldRegion reg, String name, String description)
	{
     	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.StoragePool");
     	if (dl == null)
     	{
     		return null;	
     	}
		
		StoragePool sp;
		if (name != null)
		{
			sp = (StoragePool)dl.newDataObject(name, description);
		}
		else
		{
			sp = (StoragePool)dl.newDataObject("OffChannel Storage", "");
		}

    	if (sp == null)
    	{
		 	return sp;
    	}
    	
		sp.setRegion(reg);
			
        dl.addNewObject(sp);

        if (name == null)
        {
            sp.setName(sp.getName() + sp.getId());
        }
                
		if (getStreamAlignment() != null)
		{
			// The nearest reach is found from the first vertex of the region, so reg must have at
			// least one point when an alignment exists.
			StreamElement elem = _alignment.findNearestReach((WorldPt)(reg.pts.elementAt(0)), new WorldPt());
			if (elem != null)
			{
			   sp.setStreamId(elem.getIndex());
			}
		}
		
		sp.setModified(true);		
	    addProjectToCondition(sp);  
		return sp;
	}	

	public Diversion createDiversion(Node node0,
								   Node node1, 
								   Vector ptVec,
								   double tol,
								   int inflowType)
	{
		return createDiversion(node0, node1, ptVec, tol, inflowType, null, null);
	}

	/** 
	 * @param inflowType inflow type; 1 ties the diversion to the reservoir it starts in
	 */
	public Diversion createDiversion(Node node0, Node node1, Vector ptVec, 
	        						 double tol, int inflowType, String name, 
	        						 String description)
	{
	    // node0 is required because it supplies the stream id and, for inflow type 1, the
	    // reservoir lookup position.
	    if (node0 == null)
	    {
	    	return null;
	    }
	    
     	DataList dl = ((DataList)_dataList).getDataListContainer()
     			.getDataList("hec.watershed.model.Diversion");
     	
     	if (dl == null)
     	{
     		return null;	
     	}
     		
    	Diversion div;     	
		if (name != null)
		{
			div = (Diversion)dl.newDataObject(name, description);
		}
		else
		{
	        div = (Diversion)dl.newDataObject("Diversion", "");	
		}
		
		if (div == null)
		{
			return null;
		}
	    
	    // add UpStream node
	    div.addNode(node0, 1);
	    
	    // add DownStream Node(optional)
	    if (node1 != null)
	    {
	    	div.addNode(node1, 0);
	    }
	    	
		WorldLine wl = new WorldLine();
	    // The points of ptVec are copied into a new line. Later adding to or removing from ptVec
	    // does not change the line, but the point objects are shared.
	    wl.pts.addAll(ptVec);
	    	
		div.setLine(wl);
		
		// set StreamId
    	div.setStreamId(node0.getStreamIndex());
    		
        dl.addNewObject(div);
        
        if (name == null)
        {
            div.setName(div.getName() + div.getId());
        }
        
        // Inflow type 1 links the diversion to the reservoir whose segment holds the upstream
        // node.
        if (inflowType == 1)
        {
			Reservoir res = findReservoir(node0.getStreamIndex(),
										  node0.getStreamCoord());		
			if (res != null)
			{
				Vector v = res.getStreamSegmentVector();
				if (v != null)
				{
					for (int i = 0; i < v.size(); i++)
					{
						StreamSegment seg = (StreamSegment)v.get(i);
						// The node coordinate must lie strictly inside the segment; a node exactly
						// on either end gives no reservoir link.
						if (seg.streamIndex == node0.getStreamIndex() &&
							node0.getStreamCoord() < seg.upstreamCoord &&
							node0.getStreamCoord() > seg.downstreamCoord)
						{
							double offset =	node0.getStreamCoord()/
								(seg.upstreamCoord - seg.downstreamCoord);
							div.setReservoirId(res.getId());
							div.setReservoirOffset(offset);
							break;
						}
					}
				}
			}            	
        }
        
        div.setInflowType(inflowType);
		div.updateComputationPoint();
		div.loadData();
		div.setModified(true);
	    addProjectToCondition(div); 	    
	    
		return div;
	}
	
	public Reservoir createReservoir(	WorldRegion reg,
										Vector nodeVec, 
										Vector ndirVec, /* 0=upstream, 1=downstream */
							double tol,
							String rname, String rdescrip)
	{
     	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.Reservoir");
		if (dl == null)
		{
			return null;
		}
		Reservoir res = (Reservoir)dl.newDataObject(rname, rdescrip);
		if (res == null)
		{
			return null;
		}
		res.setRegion(reg);
		int numnodes = nodeVec.size();
		if (numnodes > 0)
		{
			// An empty nodeVec leaves the stream id unset. ndirVec must hold an Integer for every
			// node, at the same position.
			res.setStreamId(((Node)nodeVec.elementAt(0)).getStreamIndex());
		}
		for (int ii = 0; ii < numnodes; ii++)
		{
			res.addNode((Node)nodeVec.elementAt(ii), (Integer)ndirVec.elementAt(ii));
		}
        dl.addNewObject(res);
		res.setModified(true);
	    addProjectToCondition(res);  
		return res;
	}

	public Reservoir createReservoir(	WorldRegion reg,
		Vector nodeVec, 
		double tol,
		String rname, String rdescrip)
		{
		 	DataList dl = 
		 		((DataList)_dataList).getDataListContainer()
		 						.getDataList("hec.watershed.model.Reservoir");
			if (dl == null)
			{
				return null;
			}
			Reservoir res = (Reservoir)dl.newDataObject(rname, rdescrip);
			if (res == null)
			{
				return null;
			}
			res.setRegion(reg);
			Vector streamVec = new Vector();
			Stack  streamStack = new Stack();
			Vector svec = new Vector();
			int numnodes = nodeVec.size();
			int[] ndirArray = new int[numnodes];

			res.setStreamId(((Node)nodeVec.elementAt(0)).getStreamIndex());
				
			// Directions are derived here because none are given. nodeVec must hold at least one
			// node, since the stream id is read from its first element.
			for (int ii = 0; ii < numnodes; ii++)
			{
				Node node = (Node)nodeVec.elementAt(ii);

				if (getStreamAlignment() != null)
				{
					ndirArray[ii] = 0;
					streamVec.removeAllElements();
					streamStack.removeAllElements();
					StreamElement strmelem = 
						_alignment.getReach(node.getStreamIndex());
					if (strmelem != null)
					{
						streamStack.push(strmelem);
					}
					// Depth-first walk that collects this node's reach and every reach reachable
					// downstream through junction outflows, so streamVec also holds the starting
					// reach.
					while (!streamStack.isEmpty())
					{
						StreamElement s = (StreamElement)streamStack.pop();
						streamVec.addElement(s);
						StreamNode strmnode = s.getDownstreamNode();
						StreamJunction strmjunc = strmnode.getJunction();
						if (strmjunc != null)
						{
							svec.removeAllElements();
							strmjunc.getOutflowingStreams(svec);
							for (int j = 0; j < svec.size(); j++)
							{
								streamStack.push(svec.elementAt(j));
							}
						}
					}
					boolean ifound = false;
					for (int jj = 0; jj < nodeVec.size(); jj++)
					{
						Node nj = (Node)nodeVec.elementAt(jj);
						if (nj != null && nj != node)
						{
							for (int k = 0; k < streamVec.size(); k++)
							{
								StreamElement ss = 
									(StreamElement)streamVec.elementAt(k);
								if (nj.getStreamIndex() == ss.getIndex())
								{
									// A node gets direction 1 when another node lies on a reach
									// reached downstream of it, either on a different reach or at
									// a lower coordinate on the same reach. The first such node
									// ends the search.
									if (nj.getStreamIndex() !=
										node.getStreamIndex() ||
										nj.getStreamCoord() < node.getStreamCoord())
									{
										ndirArray[ii] = 1;
										ifound = true;
										break;
									}
								}
							}
							if (ifound)
							{
								break;
							}
						}
					}
				}
				else
				{
					// Without an alignment only nodes on the same stream count. A node keeps 1
					// unless another node on its stream has a greater coordinate, which sets 0.
					// With coords 300 and 100 on one stream, 300 gets 1 and 100 gets 0.
					ndirArray[ii] = 1;
					for (int jj = 0; jj < nodeVec.size(); jj++)
					{
						Node nj = (Node)nodeVec.elementAt(jj);
						if (nj != null && nj != node)
						{
							if (nj.getStreamIndex() == node.getStreamIndex())
							{
								if (nj.getStreamCoord() > node.getStreamCoord())
								{
									ndirArray[ii] = 0;
								}
							}
						}
					}
				}
			}

			// Every direction is computed from nodeVec before any node is added to the reservoir.
			for (int ii = 0; ii < numnodes; ii++)
			{
				res.addNode((Node)nodeVec.elementAt(ii), ndirArray[ii]);
			}
	        dl.addNewObject(res);
			res.setModified(true);
		    addProjectToCondition(res);  
			return res;
		}
		
	public Levee addLevee(Vector ssiList, int bank, int offset)
	{
		return addLevee(ssiList, bank, offset, null, null);
	}
	
	public Levee addLevee(Vector ssiList, int bank, int offset, String name, String description)
	{
		DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.Levee");
		if (dl == null)
		{
			return null;
		}

		Levee levee;		
		if (name != null)
		{
			levee = (Levee)dl.newDataObject(name, description);
		}
		else
		{
			levee = (Levee)dl.newDataObject("Levee", "");
		}
		
		levee.setFollowsStream(true);
		levee.setStreamSegmentList(ssiList);
		levee.setAveOffset(offset);
		levee.setBank(bank);
		
		dl.addNewObject(levee);

        if (name == null)
        {
            levee.setName(levee.getName() + levee.getId());
        }
		
		levee.updateComputationPoint();
		levee.setModified(true);		
		addProjectToCondition(levee);  
		return levee;
	}	

	public ImpactArea addImpactArea(WorldRegion reg)
	{
		return addImpactArea(reg, null, null);
	}
	
	public ImpactArea addImpactArea(WorldRegion reg, String name, String description)
	{
	 	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.ImpactArea");
		if (dl == null)
		{
			return null;
		}
		
		ImpactArea ia; 
		if (name != null)
		{
			ia = (ImpactArea)dl.newDataObject(name, description);
		}
		else
		{
			ia = (ImpactArea)dl.newDataObject("ImpactArea", "");
		}
		
    	if (ia == null)
    	{
		 	return ia;
    	}
		// Modified events are suppressed while the region, stream, bank and stations are filled
		// in. They are re-enabled before the single setModified(true) at the end.
		ia.setIgnoreModifiedEvents(true);
		// set region
		ia.setRegion(reg);
        // set streamid, bank, stations if have alignemnt
		if (getStreamAlignment() != null)
		{
			StreamElement elem = _alignment.findNearestReach(ia.getReferencePt(), new WorldPt());
			if (elem != null)
			{
				ia.setStreamId(elem.getIndex());
				
				double sign = elem.getLine().getNearestLocationSigned(ia.getReferencePt(), new WorldPt());
				// Bank 1 for a positive signed distance from the reach line, 2 otherwise,
				// including a point exactly on the line.
				if (sign > 0.0)
				{
					ia.setBank(ImpactArea.LEFT_BANK);
				}
				else
				{
					ia.setBank(ImpactArea.RIGHT_BANK);
				}
				
				// Stations are set only when a nearest reach is found.
				double[] stations = getStations(elem, ia);
				ia.setIndexStation(stations[0]);
				ia.setBeginStation(stations[1]);
				ia.setEndStation(stations[2]);
			}
			else
			{
				System.out.println("addImpactArea:Failed to find StreamElement");		
			}
		}
		else
		{
			System.out.println("addImpactArea: failed to find StreamAlignment");		
		}
            	
		dl.addNewObject(ia);

        if (name == null)
        {
            ia.setName(ia.getName() + ia.getId());
        }
        if (description != null)
        {
            ia.setDescription(description);
        }
        ia.updateComputationPoint();
        ia.loadData();
		ia.setIgnoreModifiedEvents(false);
		
		ia.setModified(true);
		return ia;
	}
	
	public ChannelMod addChannelMod(int streamStartIndex, int streamEndIndex,
			double start, double end)
	{
		return addChannelMod(streamStartIndex, streamEndIndex,
				start, end, null, null);
	}
	
	public ChannelMod addChannelMod(int streamStartIndex, int streamEndIndex,
									double start, double end, 
									String name, String description)
	{
	 	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.ChannelMod");
		if (dl == null)
		{
			return null;
		}
		
		ChannelMod cm;
		if (name != null)
		{
			cm = (ChannelMod)dl.newDataObject(name, description);
		}
		else
		{
			cm = (ChannelMod)dl.newDataObject("ChannelMod", "");
		}
		
		if (cm == null)
		{
			return null;
		}
		
		cm.setStartStreamElementIndex(streamStartIndex);
		// The stream id is the start element index.
		cm.setStreamId(streamStartIndex);
		cm.setEndStreamElementIndex(streamEndIndex);
		cm.setStartStation(start);
		cm.setEndStation(end);
    	dl.addNewObject(cm);
		
        if (name == null)
        {
            cm.setName(cm.getName() + cm.getId());
        }
        cm.updateComputationPoint();
        cm.setModified(true);		
	    addProjectToCondition(cm);  
        return cm;
	}
			
    /**
     * adds the project to current Condition
     */	 	
 	public void addProjectToCondition(Project proj)
	{
		if (proj == null)
		{
			return;	
		}
	 	ConditionDataList dl = (ConditionDataList)((DataList)_dataList).getDataListContainer()
 			 						.getDataList("hec.watershed.model.Condition");
		if (dl == null)
		{
			return;
		}	
        Condition c = dl.getCurrentCondition();
        if (c == null)
        {
        	return;	
        }
        // In the study condition, the project is marked existing before it is added. Nothing
        // happens when proj, the condition list or the current condition is null.
        if (c.isStudyCondition())
		{
			proj.setIsExisting(true);			
           	c.addProject(proj, "");
		}
		else
		{
      		c.addProject(proj, "");
		}						
	}
	
    /*
     * Returns an array of all the ImpactAreas defined for the study.
     */
    public Object[] getImpactAreaList()
    {
     	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.ImpactArea");
		if (dl == null)
		{
			// Empty array rather than null when no list exists; the same holds for the two lists
			// below.
			return new Object[0];	
		}
		return dl.getObjects();
    }

    /*
     * Returns an array of all the ComputationPoints defined for the study.
     */
    public Object[] getComputationPointList()
    {
     	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.ComputationPoint");
		if (dl == null)
		{
			return new Object[0];	
		}
		return dl.getObjects();
    }

    /*
     * Returns an array of all the Reservoirs defined for the study.
     */
    public Object[] getReservoirList()
    {
     	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.Reservoir");
		if (dl == null)
		{
			return new Object[0];	
		}
		return dl.getObjects();
    }

	//------------------------------------------------------------
    // Implement CopyInto
	//------------------------------------------------------------
    public void copyInto(DataObject dobj)
    {
        // Objects of other types are ignored.
        if (dobj instanceof Study)
        {
            copyInto((Study)dobj);
        }
    }

    public void copyInto(Study study)
    {
        if (study == null)
        {
        	return;
        }
        super.copyInto(study);                
        _notes = study._notes;
        _monetaryUnits = study._monetaryUnits;
        _systemUnits = study._systemUnits;                
        
        // Vector.clone is shallow, so both studies share the same Node objects. The transient map
        // id, alignment and lock id are not copied.
        _nodeVector = (Vector)study._nodeVector.clone();
        _nextNodeIndex = study._nextNodeIndex;
        setModified(false);
    }

    
    public void copyInto(DataStruct dstruct)
    {
        return;
    }
	//--------------------------------------------------------------
	// Implementing DataListener
	// no-op since this class does not use Data
	//--------------------------------------------------------------
	public void DataChanged(DataChangeEvent evt){}
	public void locked(LockEvent evt){}
	
	//------------------------------------------------------------
	// Implementing abstract class from AbstractDataObject
	//------------------------------------------------------------
	public boolean loadId(){return true;}
	public WorldRect getExtent()
	{
		return new WorldRect();
	}
	
	public void load()
	{
		return;
	}
	public boolean loadData()
	{
		 // Reloads only when not yet loaded or marked out of date. _loaded becomes true only if
		 // super.loadData succeeds, but the modified flag is cleared either way.
		 if (!_loaded || _outOfDateData)
		 {
			 Object obj = _dataList.loadObject(this);
			 if (obj instanceof Study)
			 {
		 		copyInto((Study)obj);
			 }	
			 if (super.loadData())
			 {
				 _loaded = true;
			 }
			 setModified(false);
		 }
		 return _loaded;		
	}
	public void setExtent(WorldRect rect){}
	
	/**
	 * return MapIdentifier for Study
	 */
	public MapIdentifier getMapIdentifier()
	{
		// Built once from the name at the first call; renaming the study later does not change the
		// cached identifier.
		if (_mapId == null)
		{
			_mapId = new MapIdentifier("study/"+getName()+"/"+getName());
			_mapId.setName("Study");	
		}
		return _mapId;
	}	
	public void unload(){return;}
	public void setMapIdentifier(MapIdentifier id){return;}
	
	/**
	 * return the stations of the ImpactArea along the StreamElement:
	 * [0] index station, [1] begin station, [2] end station
	 */
	static public double[] getStations(StreamElement elem, ImpactArea ia)
	{
		// Entries stay 0 when elem or ia is null.
		double[] stations = new double[3];
		if (elem == null || ia == null )
		{
			return stations;
		}
		stations[0] = elem.getStationByLocation(ia.getReferencePt());
		
		double begin = Double.POSITIVE_INFINITY;
		double end = Double.NEGATIVE_INFINITY;
		WorldRegion reg = ia.getRegion();
		
		// Begin and end are the lowest and highest stations of the region's vertices, so vertex
		// stations 120, 80 and 150 give begin 80 and end 150. An empty region leaves begin at
		// positive infinity and end at negative infinity.
		for (int i = 0; i < reg.pts.size(); i++)
		{
			WorldPt pt = (WorldPt)reg.pts.elementAt(i);
			double station = elem.getStationByLocation(pt);
			if (station < begin)
			{
				begin = station;	
			}
			if (station > end)
			{
				end = station;	
			}
		}
		
		stations[1] = begin;
		stations[2] = end;	
		return stations;
	}
	
	public Identifier getLockIdentifier()
	{
		if (_lockId == null)
		{
			String fileName;
			// Without a workspace, null is returned and nothing is cached, so a later call tries
			// again.
			if (ClientApp.Workspace() == null)
			{
				return null;	
			}
			String wkspPath = ClientApp.Workspace().getWorkspacePath();
			fileName = RMAIO.userNameToFileName(getName() + ".lck");
			Identifier id = new Identifier(wkspPath + "/study/" + fileName);
			// Reuses the remote lock file id if one opens, otherwise creates it; the result is
			// cached.
			_lockId = ClientApp.Workspace().openRemoteFileID(id);
			if (_lockId == null)
			{
				_lockId = ClientApp.Workspace().newRemoteFileID(id);		
			}
		}
		return _lockId;	
	}

    /**
     * get a list of object names of a specific object type
     */
    public Vector getObjectNamesList(String className)
    {
     	DataList dl = ((DataList)_dataList).getDataListContainer().getDataList(className);
		if (dl == null)
		{
			return null;
		}
	    // Returns null both when no list exists for className and when the list is empty; null
	    // entries are skipped.
	    DataObject[] dobjs = dl.getObjects();		
	    if (dobjs != null && dobjs.length > 0)		
	    {
			Vector v = new Vector(dobjs.length);
			for (int i = 0; i < dobjs.length; i++)
			{
				DataObject dObj = dobjs[i];
				if (dObj != null)
				{
					v.add(dObj.getName());
				}
			}
			return v;
	    }
	    return null;
    }  
  
    public Object getFieldObject(Field fld)
    {
        try
		{
			// Reads the field reflectively on this object; on an access failure the superclass
			// handles it.
			Object obj = fld.get(this);
			return obj;
        }
        catch (IllegalAccessException e)
        {}
        return super.getFieldObject(fld);
    }

    public boolean setFieldObject(Field fld, Object fobj)
    {
        try
        {
            // Falls back to the superclass when the field is inaccessible or the value has the
            // wrong type.
            fld.set(this, fobj);
            return true;
        }
        catch (IllegalAccessException e)
        {}
        catch (IllegalArgumentException e)
        {}
        return super.setFieldObject(fld, fobj);
    }
    
}
