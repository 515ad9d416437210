package Application.Model;

import Bean.CL_BeanSondage;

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
     * Add a new keyword with the next id and counts of 0
     *
     * @param _sWord the keyword
     */
    public static void addRecord(String _sWord) {
        try {
            Document doc = parse();
            NodeList records = doc.getDocumentElement().getChildNodes();
            int iMaxID = 0;
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    iMaxID = Math.max(iMaxID, Integer.parseInt(text(records.item(k), "SND_ID")));
                }
            }
            Element record = doc.createElement("RECORD");
            put(record, "SND_ID", "" + (iMaxID + 1));
            put(record, "SND_WORD", _sWord);
            put(record, "SND_COUNT", "0");
            put(record, "SND_TOTAL", "0");
            doc.getDocumentElement().appendChild(record);
            transformXml(doc);
        } catch (Exception e) {
            error(e);
        }
    }

    /**
     * Update the record that has the id of the bean: word, count and total
     *
     * @param _bs the bean sondage
     */
    public static void updateRecord(CL_BeanSondage _bs) {
        try {
            Document doc = parse();
            NodeList records = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD") && text(records.item(k), "SND_ID").equals("" + _bs.getID())) {
                    put((Element) records.item(k), "SND_WORD", _bs.getWord());
                    put((Element) records.item(k), "SND_COUNT", "" + _bs.getCount());
                    put((Element) records.item(k), "SND_TOTAL", "" + _bs.getTotal());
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
     * @return the array list that contains the beans sondage, in file order
     */
    public static ArrayList<CL_BeanSondage> selectAll() {
        ArrayList<CL_BeanSondage> al = new ArrayList<CL_BeanSondage>();
        try {
            NodeList records = parse().getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    Node record = records.item(k);
                    CL_BeanSondage bs = new CL_BeanSondage();
                    bs.setID(Integer.parseInt(text(record, "SND_ID")));
                    bs.setWord(text(record, "SND_WORD"));
                    bs.setCount(Integer.parseInt(text(record, "SND_COUNT")));
                    bs.setTotal(Integer.parseInt(text(record, "SND_TOTAL")));
                    al.add(bs);
                }
            }
        } catch (Exception e) {
            error(e);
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
        for (CL_BeanSondage bs : selectAll()) {
            if (bs.getID() == _iID) {
                return bs;
            }
        }
        return new CL_BeanSondage();
    }

    /**
     * Delete a record
     *
     * @param _bs the bean sondage
     */
    public static void deleteRecord(CL_BeanSondage _bs) {
        try {
            Document doc = parse();
            NodeList records = doc.getDocumentElement().getChildNodes();
            // backwards, since the node list shrinks on each removal
            for (int k = records.getLength() - 1; k >= 0; k--) {
                if (records.item(k).getNodeName().equals("RECORD") && text(records.item(k), "SND_ID").equals("" + _bs.getID())) {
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
