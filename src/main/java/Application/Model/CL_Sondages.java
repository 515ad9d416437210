package Application.Model;

import Bean.CL_BeanSondage;

import Util.CL_Path;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_Sondages</h1>
 * This class is the model for the sondages (survey keywords): XML/SONDAGES.XML, root SONDAGES, one
 * RECORD {SND_ID, SND_WORD, SND_COUNT, SND_TOTAL} per keyword.
 */
public class CL_Sondages {
    private static String XMLFILE = CL_Path.getDefault() + "XML/SONDAGES.XML";

    /**
     * This method makes the backup: if the XML file parses, it is copied to the .bak file,
     * otherwise the user may restore it from the .bak file or quit
     */
    public static void makeBak() {
        CL_XmlFile.makeBak(XMLFILE);
    }

    /**
     * Add a new keyword with the next id and counts of 0
     *
     * @param _sWord the keyword
     */
    public static void addRecord(String _sWord) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            // Starting at 0 makes the first ID 1. Removing the record with the highest ID lets
            // that ID be given again.
            int iMaxID = 0;
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    // A non-numeric SND_ID throws, and then no keyword is added.
                    iMaxID = Math.max(iMaxID, Integer.parseInt(CL_XmlFile.text(records.item(k), "SND_ID")));
                }
            }
            Element record = doc.createElement("RECORD");
            CL_XmlFile.put(record, "SND_ID", "" + (iMaxID + 1));
            CL_XmlFile.put(record, "SND_WORD", _sWord);
            // A new keyword starts with both counts at 0.
            CL_XmlFile.put(record, "SND_COUNT", "0");
            CL_XmlFile.put(record, "SND_TOTAL", "0");
            doc.getDocumentElement().appendChild(record);
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }

    /**
     * Update the record that has the id of the bean: word, count and total
     *
     * @param _bs the bean sondage
     */
    public static void updateRecord(CL_BeanSondage _bs) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                // The record is found by ID only, so the word itself can be changed.
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "SND_ID").equals("" + _bs.getID())) {
                    CL_XmlFile.put((Element) records.item(k), "SND_WORD", _bs.getWord());
                    CL_XmlFile.put((Element) records.item(k), "SND_COUNT", "" + _bs.getCount());
                    CL_XmlFile.put((Element) records.item(k), "SND_TOTAL", "" + _bs.getTotal());
                }
            }
            // The file is saved even when no record has this ID.
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }

    /**
     * Select all records
     *
     * @return the array list that contains the beans sondage, in file order
     */
    public static ArrayList<CL_BeanSondage> selectAll() {
        ArrayList<CL_BeanSondage> al = new ArrayList<CL_BeanSondage>();
        try {
            NodeList records = CL_XmlFile.parse(XMLFILE).getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    Node record = records.item(k);
                    CL_BeanSondage bs = new CL_BeanSondage();
                    bs.setID(Integer.parseInt(CL_XmlFile.text(record, "SND_ID")));
                    bs.setWord(CL_XmlFile.text(record, "SND_WORD"));
                    // A non-integer count ends the read; the list returned holds the records
                    // before it.
                    bs.setCount(Integer.parseInt(CL_XmlFile.text(record, "SND_COUNT")));
                    bs.setTotal(Integer.parseInt(CL_XmlFile.text(record, "SND_TOTAL")));
                    al.add(bs);
                }
            }
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
        return al;
    }

    /**
     * Select a record
     *
     * @param _iID the id of the keyword
     *
     * @return the bean sondage, an empty bean (id 0) when the id does not exist
     */
    public static CL_BeanSondage selectByID(int _iID) {
        // The whole file is read for each lookup.
        for (CL_BeanSondage bs : selectAll()) {
            if (bs.getID() == _iID) {
                return bs;
            }
        }
        // This method never returns null; callers must check the ID of the result. Records added
        // by addRecord start at ID 1.
        return new CL_BeanSondage();
    }

    /**
     * Delete a record
     *
     * @param _bs the bean sondage
     */
    public static void deleteRecord(CL_BeanSondage _bs) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            // backwards, since the node list shrinks on each removal
            for (int k = records.getLength() - 1; k >= 0; k--) {
                // Only the ID of the bean is used; its word and counts are ignored.
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "SND_ID").equals("" + _bs.getID())) {
                    doc.getDocumentElement().removeChild(records.item(k));
                }
            }
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }
}
