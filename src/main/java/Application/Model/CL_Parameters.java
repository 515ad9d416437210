package Application.Model;

import Bean.CL_BeanParameter;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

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
        if (!(new File(XMLFILE).exists()))
            return;
        try {
            parse().getDocumentElement().getChildNodes();
            CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog((JFrame) null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FastSmser", JOptionPane.ERROR_MESSAGE);
            // No (1) ends the program, anything else restores the .bak copy
            if (1 == CL_OptionPane.showConfirmDialog((JFrame) null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?", "FastSmser", JOptionPane.YES_NO_OPTION)) {
                System.exit(0);
            } else {
                CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
            }
        }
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
            NodeList records = parse().getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD") && text(records.item(k), "PRM_NAME").equals(_sName)) {
                    return text(records.item(k), "PRM_VALUE");
                }
            }
        } catch (Exception e) {
            error(e);
        }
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
            Document doc = parse();
            NodeList records = doc.getDocumentElement().getChildNodes();
            Element record = null;
            for (int k = 0; k < records.getLength() && record == null; k++) {
                if (records.item(k).getNodeName().equals("RECORD") && text(records.item(k), "PRM_NAME").equals(_sName)) {
                    record = (Element) records.item(k);
                }
            }
            if (record == null) {
                record = doc.createElement("RECORD");
                put(record, "PRM_NAME", _sName);
                doc.getDocumentElement().appendChild(record);
            }
            put(record, "PRM_VALUE", _sValue);
            transformXml(doc);
        } catch (Exception e) {
            error(e);
        }
    }

    /**
     * Select all records
     *
     * @return the array list that contains the beans parameter, in file order
     */
    public static synchronized ArrayList<CL_BeanParameter> selectAll() {
        ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
        try {
            NodeList records = parse().getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    al.add(new CL_BeanParameter(text(records.item(k), "PRM_NAME"), text(records.item(k), "PRM_VALUE")));
                }
            }
        } catch (Exception e) {
            error(e);
        }
        return al;
    }

    /**
     * Parse the XML file; the stream is closed before returning
     *
     * @return the document
     */
    private static Document parse() throws Exception {
        FileInputStream fis = new FileInputStream(new File(XMLFILE));
        try {
            DOMParser prsr = new DOMParser();
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(new InputSource(fis));
            return prsr.getDocument();
        } finally {
            fis.close();
        }
    }

    /**
     * Return the text of the child _sName of a record, "" when the record has no such child
     */
    private static String text(Node _record, String _sName) {
        NodeList nl = ((Element) _record).getElementsByTagName(_sName);
        return nl.getLength() > 0 ? nl.item(0).getTextContent() : "";
    }

    /**
     * Set the text of the child _sName of a record, the child is created when missing
     */
    private static void put(Element _record, String _sName, String _sValue) {
        NodeList nl = _record.getElementsByTagName(_sName);
        Node item = nl.getLength() > 0 ? nl.item(0) : _record.appendChild(_record.getOwnerDocument().createElement(_sName));
        item.setTextContent(_sValue);
    }

    /**
     * Transform the file XML
     *
     * @param _document the document that contains the xml file
     */
    private static void transformXml(Document _document) throws Exception {
        // The layout whitespace of the root and of the records is dropped first: the transformer
        // indents again, and kept whitespace would grow by a line on every rewrite. Adjacent text
        // nodes (left by a removal) are merged first.
        _document.getDocumentElement().normalize();
        NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath().evaluate("/*/text()[normalize-space()='']|/*/*/text()[normalize-space()='']", _document, XPathConstants.NODESET);
        for (int k = 0; k < blanks.getLength(); k++) {
            blanks.item(k).getParentNode().removeChild(blanks.item(k));
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(new DOMSource(_document), new StreamResult(new File(XMLFILE)));
    }

    /**
     * Show an error of this file
     */
    private static void error(Exception _e) {
        CL_OptionPane.showMessageDialog((JFrame) null, (_e.getMessage() + " [" + new File(XMLFILE).getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
    }
}
