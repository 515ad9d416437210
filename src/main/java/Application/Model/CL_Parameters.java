package Application.Model;

import Bean.CL_BeanParameter;

import Util.CL_Path;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_Parameters</h1>
 * This class is the model for the parameters: XML/PARAMETERS.XML, root PARAMETERS, one RECORD
 * {PRM_NAME, PRM_VALUE} per parameter. The file is read again on every call (it may be replaced
 * while the program runs) and the calls are synchronized, as batch and reception threads use it too.
 */
public class CL_Parameters {
    private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS.XML";

    /**
     * This method makes the backup: if the XML file parses, it is copied to the .bak file,
     * otherwise the user may restore it from the .bak file or quit
     */
    public static void makeBak() {
        CL_XmlFile.makeBak(XMLFILE);
    }

    /**
     * Return the value of a parameter
     *
     * @param _sName the name of the parameter
     *
     * @return the value, "" when the parameter does not exist
     */
    public static synchronized String get(String _sName) {
        try {
            // If a name appears twice, the first record in the file gives the value.
            NodeList records = CL_XmlFile.parse(XMLFILE).getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "PRM_NAME").equals(_sName)) {
                    return CL_XmlFile.text(records.item(k), "PRM_VALUE");
                }
            }
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
        // A read error also returns "", so a caller cannot tell a missing parameter from a failed
        // read.
        return "";
    }

    /**
     * Set the value of a parameter, the parameter is added when it does not exist
     *
     * @param _sName the name of the parameter
     * @param _sValue the new value
     */
    public static synchronized void set(String _sName, String _sValue) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            Element record = null;
            // The loop stops at the first match, so with a duplicated name only the first record
            // is changed.
            for (int k = 0; k < records.getLength() && record == null; k++) {
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "PRM_NAME").equals(_sName)) {
                    record = (Element) records.item(k);
                }
            }
            // A new record gets PRM_NAME before PRM_VALUE, then is appended at the end of the
            // file.
            if (record == null) {
                record = doc.createElement("RECORD");
                CL_XmlFile.put(record, "PRM_NAME", _sName);
                doc.getDocumentElement().appendChild(record);
            }
            // The same call writes the value for an existing record and for a new one.
            CL_XmlFile.put(record, "PRM_VALUE", _sValue);
            // Parse, change and save all happen inside the lock, so two set calls cannot
            // interleave and lose an update.
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }

    /**
     * Select all records
     *
     * @return the array list that contains the beans parameter, in file order
     */
    public static synchronized ArrayList<CL_BeanParameter> selectAll() {
        // This method is synchronized as well, so it never reads while set is between its parse
        // and its save.
        ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
        try {
            NodeList records = CL_XmlFile.parse(XMLFILE).getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    al.add(new CL_BeanParameter(CL_XmlFile.text(records.item(k), "PRM_NAME"), CL_XmlFile.text(records.item(k), "PRM_VALUE")));
                }
            }
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
        return al;
    }
}
