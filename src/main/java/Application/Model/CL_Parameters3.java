package Application.Model;

import Util.CL_Path;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_Parameters3</h1>
 * This class is the model for XML/PARAMETERS3.XML, the new parameters template during an upgrade
 * (same layout as PARAMETERS.XML: root PARAMETERS, RECORD {PRM_NAME, PRM_VALUE}).
 */
public class CL_Parameters3 {
    private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS3.XML";

    /**
     * Give an old value to a parameter of the template. A name the template does not have is
     * ignored, so the template keeps only its own parameters.
     *
     * @param _sName the name of the parameter
     * @param _sValue the value
     */
    public static void updateRecord(String _sName, String _sValue) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            // Every record with this name is updated, not only the first, unlike
            // CL_Parameters.set.
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "PRM_NAME").equals(_sName)) {
                    CL_XmlFile.put((Element) records.item(k), "PRM_VALUE", _sValue);
                }
            }
            // The file is saved even when no name matched.
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }
}
