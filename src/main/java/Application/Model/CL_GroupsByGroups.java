package Application.Model;

import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;

import Util.CL_OptionPane;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_GroupsByGroups</h1>
 * This class is the model for the members of the composed groups (GROUPSBYGROUPS.XML of the
 * current database): one RECORD {GBG_ID = composed group id, GBG_GROUPID = member group id} per
 * member, so GBG_ID repeats.
 * <p>
 * The file is found in the folder CL_Parameters.get("CURRENTDATABASE") and read from disk on every
 * call, so nothing is cached.
 */
public class CL_GroupsByGroups implements CL_Constants {
    private static final String FILENAME = "GROUPSBYGROUPS.XML";

    /** Every read-modify-write of a file holds this lock; error dialogs are shown outside it. */
    private static final Object LOCK = new Object();

    /**
     * Nothing is kept in memory: the path is resolved and the file read again on every call.
     */
    public static void refresh() {
    }

    /**
     * Add a row (composed group id, member group id)
     */
    public static void addRecord(CL_BeanGroupByGroup _bgg) {
        addRecord(_bgg, getPath());
    }

    /**
     * Add a row (composed group id, member group id) to the GROUPSBYGROUPS.XML file at this path
     */
    public static void addRecord(CL_BeanGroupByGroup _bgg, String _sPath) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(_sPath);
                Element rec = doc.createElement("RECORD");
                // readBean matches children by tag name, so the order of GBG_ID and GBG_GROUPID
                // does not matter when reading.
                Element item = doc.createElement("GBG_ID");
                item.appendChild(doc.createTextNode("" + _bgg.getID()));
                rec.appendChild(item);
                item = doc.createElement("GBG_GROUPID");
                item.appendChild(doc.createTextNode("" + _bgg.getGroupID()));
                rec.appendChild(item);
                doc.getDocumentElement().appendChild(rec);
                CL_XmlFile.save(doc, _sPath);
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Every row
     */
    public static ArrayList<CL_BeanGroupByGroup> selectAll() {
        // The list is created before the try, so after an error the caller gets the rows read so
        // far, or none if the parse failed.
        ArrayList<CL_BeanGroupByGroup> al = new ArrayList<CL_BeanGroupByGroup>();
        try {
            Document doc;
            // The parse holds the lock so it never overlaps a save by addRecord or deleteRecords.
            // The rows are read outside it.
            synchronized (LOCK) {
                doc = CL_XmlFile.parse(getPath());
            }
            NodeList nl = doc.getDocumentElement().getChildNodes();
            for (int i = 0; i < nl.getLength(); i++)
                if (nl.item(i).getNodeName().equals("RECORD"))
                    al.add(readBean(nl.item(i)));
        } catch (Exception e) {
            showError(e);
        }
        return al;
    }

    /**
     * The member rows of this composed group
     */
    public static ArrayList<CL_BeanGroupByGroup> selectAllByID(int _iID) {
        ArrayList<CL_BeanGroupByGroup> al = selectAll();
        // Backwards so that removing by index does not skip the next row.
        for (int i = al.size() - 1; i >= 0; i--)
            if (al.get(i).getID() != _iID)
                al.remove(i);
        return al;
    }

    /**
     * Delete every row of this composed group
     */
    public static void deleteRecordsByID(int _iID) {
        deleteRecords(_iID, -1);
    }

    /**
     * Delete every row where this group is a member
     */
    public static void deleteRecordByGroupID(int _iGroupID) {
        deleteRecords(-1, _iGroupID);
    }

    /**
     * Delete all rows
     */
    public static void deleteAll() {
        deleteRecords(-1, -1);
    }

    // ********************************************************************************************
    // Private helpers
    // ********************************************************************************************

    /** GROUPSBYGROUPS.XML of the current database, resolved on every call */
    private static String getPath() {
        return CL_Parameters.get("CURRENTDATABASE") + File.separator + FILENAME;
    }

    private static void showError(Exception e) {
        CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + FILENAME + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
    }

    /** Delete the rows with this composed id or this member id; -1 for both deletes every row */
    private static void deleteRecords(int _iID, int _iGroupID) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                NodeList nl = doc.getDocumentElement().getChildNodes();
                // Backwards because each removeChild shrinks the live NodeList, and a forward walk
                // would skip the next node.
                for (int i = nl.getLength() - 1; i >= 0; i--) {
                    if (nl.item(i).getNodeName().equals("RECORD")) {
                        CL_BeanGroupByGroup bgg = readBean(nl.item(i));
                        // Both -1 removes every row. Otherwise -1 switches that test off, e.g. (5,
                        // -1) removes the rows of composed group 5, and (-1, 5) removes the rows
                        // where group 5 is a member.
                        if ((_iID == -1 && _iGroupID == -1) || (_iID != -1 && bgg.getID() == _iID)
                            || (_iGroupID != -1 && bgg.getGroupID() == _iGroupID))
                            doc.getDocumentElement().removeChild(nl.item(i));
                    }
                }
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /** Read one RECORD into a bean */
    private static CL_BeanGroupByGroup readBean(Node _rec) {
        CL_BeanGroupByGroup bgg = new CL_BeanGroupByGroup();
        NodeList nl = _rec.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            // The catch is inside the loop, so one bad number leaves only that field at the bean's
            // default while the other field is still read.
            try {
                if (nl.item(i).getNodeName().equals("GBG_ID"))
                    bgg.setID(Integer.parseInt(nl.item(i).getTextContent().trim()));
                if (nl.item(i).getNodeName().equals("GBG_GROUPID"))
                    bgg.setGroupID(Integer.parseInt(nl.item(i).getTextContent().trim()));
            } catch (NumberFormatException e) {
            }
        }
        return bgg;
    }

}
