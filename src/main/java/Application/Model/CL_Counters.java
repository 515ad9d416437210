package Application.Model;

import Util.CL_Path;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_Counters</h1>
 * This class is the model for the reception counters: XML/COUNTERS.XML, root COUNTERS, one RECORD
 * {CNT_ID, CNT_VALUE} per counter (1 = STOP answers, 6 = sondage answers).
 */
public class CL_Counters {
    private static String XMLFILE = CL_Path.getDefault() + "XML/COUNTERS.XML";

    /**
     * This method makes the backup: if the XML file parses, it is copied to the .bak file,
     * otherwise the user may restore it from the .bak file or quit
     */
    public static void makeBak() {
        CL_XmlFile.makeBak(XMLFILE);
    }

    /**
     * Return the value of a counter
     *
     * @param _iID the id of the counter
     *
     * @return the value, 0 when the counter does not exist
     */
    public static int selectByID(int _iID) {
        try {
            NodeList records = CL_XmlFile.parse(XMLFILE).getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                // CNT_ID is compared as text, so a stored "01" never matches id 1; children that
                // are not RECORD elements, such as whitespace text nodes, are skipped by the name
                // check.
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "CNT_ID").equals("" + _iID)) {
                    // A CNT_VALUE that is not a number throws here; the catch below reports it and
                    // the method returns 0.
                    return Integer.parseInt(CL_XmlFile.text(records.item(k), "CNT_VALUE"));
                }
            }
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
        // 0 is returned both for a counter that does not exist and after a read error.
        return 0;
    }

    /**
     * Overwrite the value of a counter
     *
     * @param _iID the id of the counter
     * @param _iValue the new value
     */
    public static void updateByID(int _iID, int _iValue) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "CNT_ID").equals("" + _iID)) {
                    // Every RECORD with this id is changed, not only the first; an unknown id adds
                    // no record.
                    CL_XmlFile.put((Element) records.item(k), "CNT_VALUE", "" + _iValue);
                }
            }
            // The file is rewritten even when no record matched.
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }

    /**
     * Set every counter to 0
     */
    public static void resetAll() {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    CL_XmlFile.put((Element) records.item(k), "CNT_VALUE", "0");
                }
            }
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }
}
