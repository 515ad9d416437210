package Application.Model;

import Bean.CL_BeanReport;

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
 * <h1>CL_Reports</h1>
 * This class is the model for the batch reports: XML/RAPPORTS.XML, root RAPPORTS, one RECORD
 * {RPT_ID, RPT_DATE, RPT_STARTDATE, RPT_ENDDATE, RPT_EENV, RPT_ETOT, RPT_STATUS} per batch. A report
 * is found by its date, the scheduled date of its batch.
 */
public class CL_Reports {
    private static String XMLFILE = CL_Path.getDefault() + "XML/RAPPORTS.XML";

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
     * Add a new record, its id is the next free one (the id of the bean is not used)
     *
     * @param _br the bean report
     */
    public static void addRecord(CL_BeanReport _br) {
        try {
            Document doc = parse();
            NodeList records = doc.getDocumentElement().getChildNodes();
            int iMaxID = 0;
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    iMaxID = Math.max(iMaxID, Integer.parseInt(text(records.item(k), "RPT_ID")));
                }
            }
            Element record = doc.createElement("RECORD");
            put(record, "RPT_ID", "" + (iMaxID + 1));
            put(record, "RPT_DATE", _br.getDate());
            fill(record, _br);
            doc.getDocumentElement().appendChild(record);
            transformXml(doc);
        } catch (Exception e) {
            error(e);
        }
    }

    /**
     * Update the record(s) whose date is the date of the bean: start, end, sent, total and status
     *
     * @param _br the bean report
     */
    public static void updateRecordByDate(CL_BeanReport _br) {
        try {
            Document doc = parse();
            NodeList records = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD") && text(records.item(k), "RPT_DATE").equals(_br.getDate())) {
                    fill((Element) records.item(k), _br);
                }
            }
            transformXml(doc);
        } catch (Exception e) {
            error(e);
        }
    }

    /**
     * Select all records
     *
     * @return the array list that contains the beans report, in file order
     */
    public static ArrayList<CL_BeanReport> selectAll() {
        ArrayList<CL_BeanReport> al = new ArrayList<CL_BeanReport>();
        try {
            NodeList records = parse().getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    Node record = records.item(k);
                    CL_BeanReport br = new CL_BeanReport();
                    br.setID(Integer.parseInt(text(record, "RPT_ID")));
                    br.setDate(text(record, "RPT_DATE"));
                    br.setStartDate(text(record, "RPT_STARTDATE"));
                    br.setEndDate(text(record, "RPT_ENDDATE"));
                    br.setEEnv(Integer.parseInt(text(record, "RPT_EENV")));
                    br.setETot(Integer.parseInt(text(record, "RPT_ETOT")));
                    br.setStatus(Integer.parseInt(text(record, "RPT_STATUS")));
                    al.add(br);
                }
            }
        } catch (Exception e) {
            error(e);
        }
        return al;
    }

    /**
     * Delete the record(s) of a date
     *
     * @param _sDate the scheduled date of the batch
     */
    public static void deleteRecordByDate(String _sDate) {
        try {
            Document doc = parse();
            NodeList records = doc.getDocumentElement().getChildNodes();
            // backwards, since the node list shrinks on each removal
            for (int k = records.getLength() - 1; k >= 0; k--) {
                if (records.item(k).getNodeName().equals("RECORD") && text(records.item(k), "RPT_DATE").equals(_sDate)) {
                    doc.getDocumentElement().removeChild(records.item(k));
                }
            }
            transformXml(doc);
        } catch (Exception e) {
            error(e);
        }
    }

    /**
     * Delete the reports of the batches that have run (status != 0); the planned ones stay, as
     * their batches are still scheduled
     */
    public static void deleteAllByStatus() {
        try {
            Document doc = parse();
            NodeList records = doc.getDocumentElement().getChildNodes();
            // backwards, since the node list shrinks on each removal
            for (int k = records.getLength() - 1; k >= 0; k--) {
                if (records.item(k).getNodeName().equals("RECORD") && !text(records.item(k), "RPT_STATUS").equals("0")) {
                    doc.getDocumentElement().removeChild(records.item(k));
                }
            }
            transformXml(doc);
        } catch (Exception e) {
            error(e);
        }
    }

    /**
     * Write the start, end, sent, total and status of a bean into a record
     */
    private static void fill(Element _record, CL_BeanReport _br) {
        put(_record, "RPT_STARTDATE", _br.getStartDate());
        put(_record, "RPT_ENDDATE", _br.getEndDate());
        put(_record, "RPT_EENV", "" + _br.getEEnv());
        put(_record, "RPT_ETOT", "" + _br.getETot());
        put(_record, "RPT_STATUS", "" + _br.getStatus());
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
