package Application.Model;

import Bean.CL_BeanSchedulerGroup;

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
 * <h1>CL_SchedulerGroup</h1>
 * This class is the model for the groups of the planned batches: XML/SCHEDULERGROUP.XML, root
 * SCHEDULERGROUP, one RECORD {SCG_SCHEDULERINDEX, SCG_GROUPNAME} per group of a batch, where the
 * scheduler index is the id of the batch in SCHEDULER.XML.
 */
public class CL_SchedulerGroup {
    private static String XMLFILE = CL_Path.getDefault() + "XML/SCHEDULERGROUP.XML";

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
     * Add a new record
     *
     * @param _bsg the bean scheduler group
     */
    public static void addRecord(CL_BeanSchedulerGroup _bsg) {
        try {
            Document doc = parse();
            Element record = doc.createElement("RECORD");
            put(record, "SCG_SCHEDULERINDEX", "" + _bsg.getSchedulerIndex());
            put(record, "SCG_GROUPNAME", _bsg.getGroupName());
            doc.getDocumentElement().appendChild(record);
            transformXml(doc);
        } catch (Exception e) {
            error(e);
        }
    }

    /**
     * Select the groups of a batch
     *
     * @param _iSchedulerIndex the id of the batch
     *
     * @return the array list that contains the beans scheduler group, in file order
     */
    public static ArrayList<CL_BeanSchedulerGroup> selectBySchedulerIndex(int _iSchedulerIndex) {
        ArrayList<CL_BeanSchedulerGroup> al = new ArrayList<CL_BeanSchedulerGroup>();
        try {
            NodeList records = parse().getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD") && text(records.item(k), "SCG_SCHEDULERINDEX").equals("" + _iSchedulerIndex)) {
                    CL_BeanSchedulerGroup bsg = new CL_BeanSchedulerGroup();
                    bsg.setSchedulerIndex(_iSchedulerIndex);
                    bsg.setGroupName(text(records.item(k), "SCG_GROUPNAME"));
                    al.add(bsg);
                }
            }
        } catch (Exception e) {
            error(e);
        }
        return al;
    }

    /**
     * Delete the groups of a batch
     *
     * @param _iSchedulerIndex the id of the batch
     */
    public static void deleteRecordsBySchedulerIndex(int _iSchedulerIndex) {
        try {
            Document doc = parse();
            NodeList records = doc.getDocumentElement().getChildNodes();
            // backwards, since the node list shrinks on each removal
            for (int k = records.getLength() - 1; k >= 0; k--) {
                if (records.item(k).getNodeName().equals("RECORD") && text(records.item(k), "SCG_SCHEDULERINDEX").equals("" + _iSchedulerIndex)) {
                    doc.getDocumentElement().removeChild(records.item(k));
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
