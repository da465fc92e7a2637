package hec.map.aishape;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class for importing shapes
 */
public abstract class ShapeImport {

    private String _shapeName;
    private List _shapes = new ArrayList();
    private boolean _importShapes = true;
    private List _errors = new ArrayList();

    /**
     * Constructs a ShapeImport.
     * @param shapeName name
     */
    public ShapeImport(String shapeName) {
        _shapeName = shapeName;
    }

    /**
     * Returns the name.
     */
    public String getName() {
        return _shapeName;
    }

    /**
     * adds a shape
     */
    public void addShape(AiShapeObject shape) {
        _shapes.add(shape);
    }

    /**
     * returns the number of shapes
     */
    public int getShapeCount() {
        return _shapes.size();
    }

    /**
     * sets whether or not to import the shapes
     */
    public void setImportShapes(boolean tf) {
        _importShapes = tf;
    }

    /**
     * returns whether or not to import the shapes
     */
    public boolean getImportShapes() {
        // Any recorded error forces false whatever the user chose. The flag itself is kept, so
        // clearing the errors brings back the earlier choice.
        if (hasErrors()) {
            return false;
        }
        return _importShapes;
    }

    /**
     * abstract method for getting shapegraphic type 
     */
    public abstract int getShapeGraphicType();

    /**
     * abstract method for adding the error that the shape already exists
     */
    public abstract void addExistsError();

    /**
     * abstract method for removing the error that the shape already exists
     */
    public abstract void removeExistsError();

    /**
     * clears any errors
     */
    public void clearErrors() {
        _errors.clear();
    }

    /**
     * returns true if there are errors
     */
    public boolean hasErrors() {
        return _errors.size() > 0;
    }

    /**
     * adds an error
     */
    public void addError(String error) {
        // Duplicates are ignored, so a single removeError call removes the message completely.
        if (!_errors.contains(error)) {
            _errors.add(error);
        }
    }

    /**
     * removes an error
     */
    public void removeError(String error) {
        _errors.remove(error);
    }

    /**
     * returns the error string
     */
    public String getErrorString() {
        // Messages are joined with no separator. With no errors the result is an empty string.
        StringBuffer sb = new StringBuffer();
        for (int ii = 0; ii < _errors.size(); ii++) {
            sb.append(_errors.get(ii));
        }
        return sb.toString();
    }

    /**
     * returns the shapes
     */
    public List getShapes() {
        // This is the live list, so adding to it is the same as calling addShape.
        return _shapes;
    }

    /**
     * @return boolean if shapeimport is valid
     */
    public abstract boolean validate();
}
