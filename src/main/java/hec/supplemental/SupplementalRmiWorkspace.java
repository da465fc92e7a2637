package hec.supplemental;

import hec.csinterface.ComputableRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * <p> interface used to access a supplemental workspace on a server using RMI. </p>
 */
public interface SupplementalRmiWorkspace extends ComputableRmiWorkspace {

	/**
	 * get the index number to be used for the supplemental output
	 * @param progID the Program ID for the output
	 * @return index number for the newly created supplemental output
	 */
	int getNextModelIndex(String progID) throws RemoteException;
		
	/**
	 * return ordered list of ProgramOrderItems in the workspace
	 * @param progID the Program ID for the output
	 * @return Vector of models
	 */
	Vector getOrderedModels(String progID) throws RemoteException;

	/**
	 * return ordered list of models in the workspace
	 * @return Vector of models
	 */
	Vector getOrderedModels() throws RemoteException;

	/**
	 * get all models registered in the workspace
	 * @return vector of models
	 */
	Vector getModels() throws RemoteException;

	/**
	 * get all models registered in the workspace
	 * @param progID the Program ID
	 * @return vector of models
	 */
	Vector getModels(String progID) throws RemoteException;

	/**
	 * sets the ordered list of models in the workspace
	 * @param v Vector of models
	 * @param progID the Program ID
	 * @return true if model order saved, false otherwise
	 */
	boolean setModels(Vector v, String progID) throws RemoteException;

	/**
	 * sets the ordered list of models in the workspace
	 * @param v Vector of models
	 * @param progID the Program ID
	 * @param userName user associated with the action
	 * @return true if model order saved, false otherwise
	 */
	boolean setModels(Vector v, String progID, String userName) throws RemoteException;

	/** returns a ProgramOrderItem from the workspace
	 * matching the provided id
	 * @param id the String used to find the model
	 * @return the matching model or null if no match found
	 */
	ProgramOrderItem findProgram(String id) throws RemoteException;

	/** returns a ProgramOrderItem from the workspace
	 * matching the provided id
	 * @param id the String used to find the model
	 * @param user the user name used to associate the action
	 * @return the matching model or null if no match found
	 */
	ProgramOrderItem findProgram(String id, String user) throws RemoteException;

	/** returns the ProgramOrderItems from the workspace
	 * for the provided id
	 * @param id the String used to find the programs
	 * @return Vector of programs
	 */
	Vector getAllPrograms(String id) throws RemoteException;

	/**
	 * add a supplemental ProgramOrderItem
	 * @param progID the Program ID for the output
	 * @param program to be added
	 * @return whether add was successful
	 */
	boolean addProgram(String progID, ProgramOrderItem program) throws RemoteException;

	/**
	 * delete a supplemental ProgramOrderItem from the ProgramOrder of program types
	 * @param progID the Program ID for the output
	 * @param program to be deleted
	 * @return whether success
	 */
	boolean deleteProgram(String progID, ProgramOrderItem program) throws RemoteException;
}
