package Application.Model;

import Util.CL_File;
import Util.CL_OptionPane;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <h1>CL_XmlFile</h1>
 * The file handling shared by the models of one XML file each (a root element holding RECORD
 * elements with one prefixed child per field): parse, read and set a field, write back, backup.
 */
public class CL_XmlFile {

    /**
     * Parse a file (external entities off); the stream is closed before returning. The layout
     * whitespace between elements is dropped: the transformer indents again, and kept whitespace
     * would grow by a line on every rewrite.
     *
     * @return the document
     */
    public static Document parse(String _sFile) throws Exception {
        FileInputStream fis = new FileInputStream(new File(_sFile));
        try {
            DOMParser prsr = new DOMParser();
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(new InputSource(fis));
            Document doc = prsr.getDocument();
            removeBlanks(doc.getDocumentElement());
            return doc;
        } finally {
            fis.close();
        }
    }

    private static void removeBlanks(Node _node) {
        NodeList nl = _node.getChildNodes();
        // The list is live and shrinks on removal. Walking it backwards keeps the indexes still to
        // visit valid.
        for (int i = nl.getLength() - 1; i >= 0; i--) {
            Node n = nl.item(i);
            // A blank text that is the only child stays, so a field whose value is only spaces
            // keeps that value.
            if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().equals("") && nl.getLength() > 1)
                _node.removeChild(n);
            else if (n.getNodeType() == Node.ELEMENT_NODE)
                removeBlanks(n);
        }
    }

    /**
     * Return the text of the child _sName of a record, "" when the record has no such child
     */
    public static String text(Node _record, String _sName) {
        // getElementsByTagName searches all descendants and takes the first in document order, not
        // only direct children.
        NodeList nl = ((Element) _record).getElementsByTagName(_sName);
        return nl.getLength() > 0 ? nl.item(0).getTextContent() : "";
    }

    /**
     * Set the text of the child _sName of a record, the child is created when missing
     */
    public static void put(Element _record, String _sName, String _sValue) {
        NodeList nl = _record.getElementsByTagName(_sName);
        // A missing child is appended after the existing children of the record.
        Node item = nl.getLength() > 0 ? nl.item(0) : _record.appendChild(_record.getOwnerDocument().createElement(_sName));
        item.setTextContent(_sValue);
    }

    /**
     * Write the document over the file (INDENT yes, UTF-8)
     */
    public static void save(Document _document, String _sFile) throws Exception {
        // The stream truncates the file at once, so the old content is gone before the transform
        // runs.
        FileOutputStream fos = new FileOutputStream(new File(_sFile));
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(_document), new StreamResult(fos));
        } finally {
            fos.close();
        }
    }

    /**
     * Show an error of this file
     */
    public static void error(Exception _e, String _sFile) {
        CL_OptionPane.showMessageDialog(null, (_e.getMessage() + " [" + new File(_sFile).getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * This method makes the backup: if the XML file parses, it is copied to the .bak file,
     * otherwise the user may restore it from the .bak file or quit
     */
    public static void makeBak(String _sFile) {
        // A file that does not exist yet gets no backup and no dialog.
        if (!(new File(_sFile).exists()))
            return;
        try {
            // The file is only copied when it parses, so a broken file never overwrites a good
            // .bak.
            parse(_sFile);
            CL_File.copy(new File(_sFile), new File(_sFile + ".bak"));
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog(null, "[" + new File(_sFile).getPath() + "][.bak]", "FastSmser", JOptionPane.ERROR_MESSAGE);
            // Only Yes restores the .bak copy; No or closing the dialog ends the program
            if (JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(null, "[" + new File(_sFile).getName() + ".bak]>>>[" + new File(_sFile).getName() + "] ?", "FastSmser", JOptionPane.YES_NO_OPTION)) {
                System.exit(0);
            } else {
                // The .bak is copied back without checking that it parses.
                CL_File.copy(new File(_sFile + ".bak"), new File(_sFile));
            }
        }
    }
}
