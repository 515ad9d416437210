package Application.Model;

import Bean.CL_BeanLog;

import Util.CL_Dateformat;
import Util.CL_Path;

import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_Logs</h1>
 * This class is the model for the reception logs: XML/LOGS.XML, root LOGS, one RECORD
 * {LOG_DATE, LOG_ACTION, LOG_TEXT} per line, in the order they were added.
 */
public class CL_Logs {
    private static String XMLFILE = CL_Path.getDefault() + "XML/LOGS.XML";

    /**
     * This method makes the backup: if the XML file parses, it is copied to the .bak file,
     * otherwise the user may restore it from the .bak file or quit
     */
    public static void makeBak() {
        CL_XmlFile.makeBak(XMLFILE);
    }

    /**
     * Add a log line dated now (CL_Dateformat.getddMMyyyyHHmmss)
     *
     * @param _sAction what was done
     * @param _sText the email, fax or GSM it was done for
     */
    public static void addRecord(String _sAction, String _sText) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            Element record = doc.createElement("RECORD");
            // The date is taken when the line is added, not supplied by the caller.
            CL_XmlFile.put(record, "LOG_DATE", CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
            CL_XmlFile.put(record, "LOG_ACTION", _sAction);
            CL_XmlFile.put(record, "LOG_TEXT", _sText);
            // Appending keeps the file in the order the lines were added, which is the order
            // selectAll returns.
            doc.getDocumentElement().appendChild(record);
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            // Any failure before the save leaves the file untouched.
            CL_XmlFile.error(e, XMLFILE);
        }
    }

    /**
     * Select all records
     *
     * @return the array list that contains the beans log, in file order
     */
    public static ArrayList<CL_BeanLog> selectAll() {
        ArrayList<CL_BeanLog> al = new ArrayList<CL_BeanLog>();
        try {
            // On a read error the list keeps the records read before it, and it may be empty.
            NodeList records = CL_XmlFile.parse(XMLFILE).getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    CL_BeanLog bl = new CL_BeanLog();
                    bl.setDate(CL_XmlFile.text(records.item(k), "LOG_DATE"));
                    bl.setAction(CL_XmlFile.text(records.item(k), "LOG_ACTION"));
                    bl.setText(CL_XmlFile.text(records.item(k), "LOG_TEXT"));
                    al.add(bl);
                }
            }
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
        return al;
    }

    /**
     * Delete all records
     */
    public static void deleteAll() {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            // backwards, since the node list shrinks on each removal
            for (int k = records.getLength() - 1; k >= 0; k--) {
                // Only RECORD elements are removed; any other children of the root stay.
                if (records.item(k).getNodeName().equals("RECORD")) {
                    doc.getDocumentElement().removeChild(records.item(k));
                }
            }
            // The file is saved even when there was no record to remove.
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }
}
