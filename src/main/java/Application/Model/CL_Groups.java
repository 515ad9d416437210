package Application.Model;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_OptionPane;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_Groups</h1>
 * This class is the model for the groups (GROUPS.XML of the current database): RECORD
 * {GRP_ID, GRP_NAME, GRP_GROUPBYGROUP}. A composed group has a name starting with '#' and
 * GRP_GROUPBYGROUP true; its members are in GROUPSBYGROUPS.XML.
 * <p>
 * The file is found in the folder CL_Parameters.get("CURRENTDATABASE") and read from disk on every
 * call, so nothing is cached.
 */
public class CL_Groups implements CL_Constants {
    private static final String FILENAME = "GROUPS.XML";

    /** Every read-modify-write of a file holds this lock; error dialogs are shown outside it. */
    private static final Object LOCK = new Object();

    /**
     * Nothing is kept in memory: the path is resolved and the file read again on every call.
     */
    public static void refresh() {
    }

    /**
     * Return the next id (highest GRP_ID + 1)
     *
     * @return an id
     */
    public static int nextID() {
        // Starting at 0 makes an empty file give 1, e.g. ids {3, 7} give 8. If the read fails,
        // selectAll shows a dialog and returns an empty list, so the result is 1.
        int iMaxID = 0;
        ArrayList<CL_BeanGroup> al = selectAll();
        for (int i = 0; i < al.size(); i++)
            if (iMaxID < al.get(i).getID())
                iMaxID = al.get(i).getID();
        return iMaxID + 1;
    }

    /**
     * Return true if a group has exactly this name
     */
    public static boolean exists(String _sName) {
        return exists(_sName, getPath());
    }

    /**
     * Return true if a group has exactly this name in the GROUPS.XML file at this path
     */
    public static boolean exists(String _sName, String _sPath) {
        try {
            ArrayList<CL_BeanGroup> al = selectAll(_sPath);
            for (int i = 0; i < al.size(); i++)
                if (al.get(i).getName().equals(_sName))
                    return true;
        } catch (Exception e) {
            // A read failure shows a dialog and then reports false, as if the name were free.
            showError(e);
        }
        return false;
    }

    /**
     * Add a group, with the bean's id
     */
    public static void addRecord(CL_BeanGroup _bg) {
        addRecord(_bg, getPath());
    }

    /**
     * Add a group, with the bean's id, to the GROUPS.XML file at this path
     */
    public static void addRecord(CL_BeanGroup _bg, String _sPath) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(_sPath);
                Element rec = doc.createElement("RECORD");
                addItem(rec, "GRP_ID", "" + _bg.getID());
                // A null name is written as "" so the text node always has a value.
                addItem(rec, "GRP_NAME", _bg.getName() == null ? "" : _bg.getName());
                addItem(rec, "GRP_GROUPBYGROUP", "" + _bg.getGroupByGroup());
                doc.getDocumentElement().appendChild(rec);
                CL_XmlFile.save(doc, _sPath);
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Delete the group with this id
     */
    public static void deleteRecordByID(int _iID) {
        deleteRecords(_iID);
    }

    /**
     * Delete all groups
     */
    public static void deleteAll() {
        deleteRecords(-1);
    }

    /**
     * The id of the group with this name, 0 if none
     */
    public static int getIDByName(String _sName) {
        CL_BeanGroup bg = selectByName(_sName);
        // 0 stands for "not found", so a group whose id is 0, or whose GRP_ID did not parse, looks
        // the same as no group.
        return bg == null ? 0 : bg.getID();
    }

    /**
     * The group with this name, null if none
     */
    public static CL_BeanGroup selectByName(String _sName) {
        ArrayList<CL_BeanGroup> al = selectAll();
        for (int i = 0; i < al.size(); i++)
            if (al.get(i).getName().equals(_sName))
                return al.get(i);
        return null;
    }

    /**
     * The group with this id, null if none
     */
    public static CL_BeanGroup selectByID(int _iID) {
        ArrayList<CL_BeanGroup> al = selectAll();
        for (int i = 0; i < al.size(); i++)
            if (al.get(i).getID() == _iID)
                return al.get(i);
        return null;
    }

    /**
     * Every group, plain and composed, in file order
     */
    public static ArrayList<CL_BeanGroup> selectAll() {
        try {
            return selectAll(getPath());
        } catch (Exception e) {
            showError(e);
        }
        return new ArrayList<CL_BeanGroup>();
    }

    /**
     * Every group, plain and composed, sorted by name (the order of the group combos)
     */
    public static ArrayList<CL_BeanGroup> selectAllSimple() {
        ArrayList<CL_BeanGroup> al = selectAll();
        // Sorts the fresh list returned by selectAll in place, ignoring case, so "abc" and "ABC"
        // sort together in unspecified order. Names are never null because readBean defaults them
        // to "".
        Collections.sort(al, new Comparator<CL_BeanGroup>() {
            public int compare(CL_BeanGroup _bg1, CL_BeanGroup _bg2) {
                return _bg1.getName().compareToIgnoreCase(_bg2.getName());
            }
        });
        return al;
    }

    /**
     * The plain groups only (those a contact can belong to), sorted by name
     */
    public static ArrayList<CL_BeanGroup> selectAllForImport() {
        ArrayList<CL_BeanGroup> al = selectAllSimple();
        // Backwards so that removing by index does not shift the entries not yet checked.
        for (int i = al.size() - 1; i >= 0; i--)
            if (al.get(i).getGroupByGroup())
                al.remove(i);
        return al;
    }

    // ********************************************************************************************
    // Private helpers
    // ********************************************************************************************

    /** GROUPS.XML of the current database, resolved on every call */
    private static String getPath() {
        return CL_Parameters.get("CURRENTDATABASE") + File.separator + FILENAME;
    }

    private static void showError(Exception e) {
        CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + FILENAME + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
    }

    /** Delete the group with this id, or every group when the id is -1 */
    private static void deleteRecords(int _iID) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                NodeList nl = doc.getDocumentElement().getChildNodes();
                // Walk backwards because removing a child shrinks the live NodeList, and a forward
                // walk would skip the node after each removal. Every RECORD with a matching id
                // goes, duplicates included. An id of -1 means every record, so a group stored
                // with id -1 cannot be deleted on its own.
                for (int i = nl.getLength() - 1; i >= 0; i--)
                    if (nl.item(i).getNodeName().equals("RECORD") && (_iID == -1 || readBean(nl.item(i)).getID() == _iID))
                        doc.getDocumentElement().removeChild(nl.item(i));
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * The parse holds the lock so it never overlaps a save made by this class. The list is then
     * built outside the lock from this call's own Document.
     */
    private static ArrayList<CL_BeanGroup> selectAll(String _sPath) throws Exception {
        Document doc;
        synchronized (LOCK) {
            doc = CL_XmlFile.parse(_sPath);
        }
        ArrayList<CL_BeanGroup> al = new ArrayList<CL_BeanGroup>();
        NodeList nl = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i).getNodeName().equals("RECORD"))
                al.add(readBean(nl.item(i)));
        return al;
    }

    /** Read one RECORD into a bean (the name is "" when missing) */
    private static CL_BeanGroup readBean(Node _rec) {
        // Defaults: a missing or non-numeric GRP_ID stays 0, a missing name stays "", and any
        // GRP_GROUPBYGROUP other than "true" (any case) reads as false.
        CL_BeanGroup bg = new CL_BeanGroup(0, "", false);
        NodeList nl = _rec.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            String s = nl.item(i).getTextContent();
            if (nl.item(i).getNodeName().equals("GRP_ID")) {
                try {
                    // Trimmed so indented or line-wrapped values still parse. A bad number is
                    // ignored and leaves the id at 0.
                    bg.setID(Integer.parseInt(s.trim()));
                } catch (NumberFormatException e) {
                }
            }
            // The name is kept untrimmed, so exists and selectByName match exact text, spaces
            // included.
            if (nl.item(i).getNodeName().equals("GRP_NAME"))
                bg.setName(s);
            if (nl.item(i).getNodeName().equals("GRP_GROUPBYGROUP"))
                bg.setGroupByGroup(Boolean.parseBoolean(s.trim()));
        }
        return bg;
    }

    private static void addItem(Element _rec, String _sTag, String _sValue) {
        Element item = _rec.getOwnerDocument().createElement(_sTag);
        item.appendChild(_rec.getOwnerDocument().createTextNode(_sValue));
        _rec.appendChild(item);
    }

}
