package Application.Model;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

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
     * Return the value of a counter
     *
     * @param _iID the id of the counter
     *
     * @return the value, 0 when the counter does not exist
     */
    public static int selectByID(int _iID) {
        try {
            NodeList records = parse().getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD") && text(records.item(k), "CNT_ID").equals("" + _iID)) {
                    return Integer.parseInt(text(records.item(k), "CNT_VALUE"));
                }
            }
        } catch (Exception e) {
            error(e);
        }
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
            Document doc = parse();
            NodeList records = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD") && text(records.item(k), "CNT_ID").equals("" + _iID)) {
                    put((Element) records.item(k), "CNT_VALUE", "" + _iValue);
                }
            }
            transformXml(doc);
        } catch (Exception e) {
            error(e);
        }
    }

    /**
     * Set every counter to 0
     */
    public static void resetAll() {
        try {
            Document doc = parse();
            NodeList records = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    put((Element) records.item(k), "CNT_VALUE", "0");
                }
            }
            transformXml(doc);
        } catch (Exception e) {
            error(e);
        }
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
