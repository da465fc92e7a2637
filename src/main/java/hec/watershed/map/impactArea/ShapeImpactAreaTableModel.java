/*
 * Table model behind the impact-area shapefile import: it creates an ImpactAreaShapeImport record
 * per shape name, flags names already in the impact-area list, and turns each flagged shape into
 * an ImpactArea. The dialog sets the data list, study-system glyph, stream alignment glyph and
 * FieldMapModel before importShapes runs. Import reads each shape's mapped attributes through
 * getField, keyed by the property names the dialog placed in the FieldMapModel, then repaints the
 * map and refills the rows.
 */
package hec.watershed.map.impactArea;

import hec.map.WorldRegion;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.aishape.FieldMapModel;
import hec.map.aishape.ShapeImport;
import hec.map.aishape.ShapeImportProgressIndicator;
import hec.map.aishape.ShapeImportTableModel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.DataList;
import hec.model.StreamElement;
import hec.watershed.client.StudySystemGlyph;
import hec.watershed.model.ImpactArea;

import java.awt.Color;
import java.util.HashSet;
import java.util.List;

import rma.awt.RmaJTable;
import rma.util.RMAIO;

public class ShapeImpactAreaTableModel extends ShapeImportTableModel {

	StudySystemGlyph _studySystemGlyph;

	StreamAlignmentGlyph _streamAlignmentGlyph;

	DataList _impactAreaDataList;

	HashSet _extraImportColumns = new HashSet();

	FieldMapModel _fieldMapModel;

	public ShapeImpactAreaTableModel(RmaJTable table) {
		super(table);
	}

	/**
	 * Same import with no progress updates.
	 */
	public void importShapes() {
		importShapes(null);
	}

	/**
	 * Assume that this runs in its own thread able to use invokeLater so progress
	 * is updated in proper thread.
	 * 
	 * @param progress progress indicator to update, may be null
	 */
	public void importShapes(ShapeImportProgressIndicator progress) {
		// Highlights are cleared before any area is removed or added.
		clearHighlights(true);

		List shapeImportNames = getShapeImportNames();
		int size = shapeImportNames.size();
		boolean replaceExisting = getReplaceExisting();
		// Replacing adds one progress step for the removal: 3 names give a maximum of 4, otherwise
		// 3; unflagged names take no step, so the bar may stop short of its maximum.
		if (replaceExisting) {
			if (progress != null) {
				progress.setMax(size + 1);
				progress.incrementProgress("Removing current Impact Areas.");
			}
			_impactAreaDataList.removeAll();
		} else {
			if (progress != null) {
				progress.setMax(size);
			}
		}

		for (int ii = 0; ii < size; ii++) {
			String impactAreaName = (String) shapeImportNames.get(ii);
			ImpactAreaShapeImport shapeImport = (ImpactAreaShapeImport) getShapeImport(impactAreaName);
			if (shapeImport.getImportShapes() == false)
				continue;

			if (progress != null) {
				progress.incrementProgress("Importing Impact Area: " + impactAreaName);
			}

			// Only the first shape of a record is used; a record with no shapes is skipped.
			List shapes = shapeImport.getShapes();
			// should only be 1 shape in list
			if (shapes.size() < 1)
				continue;
			String name = shapeImport.getName();
			// Description stays empty when no field is mapped to it.
			String description = "";
			AiShapePolygon shape = (AiShapePolygon) shapes.get(0);
			Attribute attr = shape.getAttribute();
			Field field = getField("Description", attr);
			if (field != null) {
				description = field.toString();
			}

			WorldRegion region = shapeImport.getRegion();

			// The area is created from name, description and region; each property below overrides
			// its automatic value only when its field is mapped and its text parses.
			ImpactArea impactArea = _studySystemGlyph.createArea(name, description, region);

			field = getField("Color", attr);
			if (field != null) {
				Color color = RMAIO.parseColorString(field.toString());
				if (color != null)
					impactArea.setColor(color);
			}
			field = getField("Beginning stream station", attr);
			if (field != null) {
				// NEGATIVE_INFINITY marks text that won't parse: "12.5" turns automatic begin
				// station off and sets 12.5, while "abc" leaves the automatic station.
				double val = RMAIO.parseDouble(field.toString(), Double.NEGATIVE_INFINITY);
				if (val != Double.NEGATIVE_INFINITY) {
					impactArea.setAutoBeginStation(false);
					impactArea.setBeginStation(val);
				}
			}
			field = getField("Ending stream station", attr);
			if (field != null) {
				double val = RMAIO.parseDouble(field.toString(), Double.NEGATIVE_INFINITY);
				if (val != Double.NEGATIVE_INFINITY) {
					impactArea.setAutoEndStation(false);
					impactArea.setEndStation(val);
				}
			}
			field = getField("Index stream station", attr);
			if (field != null) {
				double val = RMAIO.parseDouble(field.toString(), Double.NEGATIVE_INFINITY);
				if (val != Double.NEGATIVE_INFINITY) {
					impactArea.setAutoIndexStation(false);
					impactArea.setIndexStation(val);
				}
			}
			field = getField("Stream bank", attr);
			if (field != null) {
				// Unlike the stations, a mapped bank is always applied, whatever getBankConstant
				// returns for the text.
				int val = ImpactArea.getBankConstant(field.toString());
				impactArea.setAutoBank(false);
				impactArea.setBank(val);
			}
			field = getField("Stream Name", attr);
			if (field != null) {
				String streamName = field.toString();
				// A stream name with no matching reach leaves the automatic stream.
				StreamElement reach = _streamAlignmentGlyph.findReach(streamName);
				if (reach != null) {
					int streamId = reach.getIndex();
					impactArea.setAutoStream(false);
					impactArea.setStreamId(streamId);
				}
			}
		}
		if (progress != null)
			progress.done();
		_studySystemGlyph.getMapPanel().paintMap();
		// Refilling after import rebuilds the rows against the updated impact-area list.
		fillModel();
	}

	/**
	 * get the Field object of the shape attribute mapped to the given key,
	 * or null if the key is not mapped
	 */
	private Field getField(Object key, Attribute attr) {
		AiShapeFieldDescriptor fd = _fieldMapModel.getFieldDescriptor(key);
		if (fd == null)
			return null;
		// The attribute index is the descriptor's position in the current glyph's descriptor list.
		int idx = _shapeGlyph.getFieldDescriptors().indexOf(fd);
		Field field = attr.getField(idx);
		return field;
	}

	public void setFieldMapModel(FieldMapModel model) {
		_fieldMapModel = model;
	}

	public FieldMapModel getFieldMapModel() {
		return _fieldMapModel;
	}

	public ShapeImport buildShapeImport(String shapeName) {
		// Each shape name gets an ImpactAreaShapeImport, which importShapes casts back to.
		return new ImpactAreaShapeImport(shapeName);
	}

	public void checkExistance(ShapeImport shapeImport) {
		String impactAreaName = shapeImport.getName();
		// Looks the name up in the impact-area list: a match adds the exists error and no match
		// removes it, so rechecking after a change clears stale errors.
		ImpactArea ia = (ImpactArea) _impactAreaDataList.getObject(impactAreaName);
		if (ia != null) {
			shapeImport.addExistsError();
		} else {
			shapeImport.removeExistsError();
		}
	}

	public void setImpactAreaDataList(DataList impactAreaDataList) {
		_impactAreaDataList = impactAreaDataList;
	}

	public void setStudySystemGlyph(StudySystemGlyph glyph) {
		_studySystemGlyph = glyph;
	}

	public void setStreamAlignmentGlyph(StreamAlignmentGlyph glyph) {
		_streamAlignmentGlyph = glyph;
	}
}
