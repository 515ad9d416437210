/*
 * Appends SMS records to a second XML store, SMS3.XML under the default path, using the same
 * RECORD layout as CL_Sms. addRecord parses the current file, adds one RECORD with its six fields
 * in a fixed order and hands the whole tree to transformXml, which overwrites the file. Errors in
 * either step are shown in a dialog and not thrown.
 */
package Application.Model;

import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * <h1>CL_Sms3</h1>
 * This class is the model for the management of sms
 */
public class CL_Sms3 implements CL_Constants {
    /**
     * Separate from the SMS.XML used by CL_Sms; the file must already exist, since addRecord reads
     * it before writing.
     */
    private static String XMLFILE = CL_Path.getDefault() + "XML/SMS3.XML";

    /**
     * Add a new record
     *
     * @param _bm 
     */
    public static void addRecord(CL_BeanSms _bm) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            Node item, value;
            // Built detached and attached at the end, with SMS_ID first, matching the layout that
            // CL_Sms reads and updates.
            Node itemChild = doc.createElement("RECORD");

            item = doc.createElement("SMS_ID");
            itemChild.appendChild(item);
            // The id is stored as given, with no duplicate check against this file.
            value = doc.createTextNode("" + _bm.getID());
            item.appendChild(value);

            item = doc.createElement("SMS_DATE");
            itemChild.appendChild(item);
            value = doc.createTextNode(_bm.getDate());
            item.appendChild(value);

            item = doc.createElement("SMS_MESSAGE");
            itemChild.appendChild(item);
            value = doc.createTextNode(_bm.getMessage());
            item.appendChild(value);

            item = doc.createElement("SMS_ISMULTIMEDIA");
            itemChild.appendChild(item);
            value = doc.createTextNode("" + _bm.getIsMultimedia());
            item.appendChild(value);

            item = doc.createElement("SMS_MULTIMEDIA");
            itemChild.appendChild(item);
            value = doc.createTextNode(_bm.getMultimedia());
            item.appendChild(value);

            item = doc.createElement("SMS_ISFLASH");
            itemChild.appendChild(item);
            value = doc.createTextNode(_bm.getIsFlash() + "");
            item.appendChild(value);

            // The record goes under the document's first child, which has to be the root element
            // for the layout to hold.
            doc.getFirstChild().appendChild(itemChild);
            doc.getDocumentElement().normalize();
            // A failed write is reported inside transformXml, not by the catch below.
            transformXml(doc);
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + new File(XMLFILE).getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
                fis = null;
            }
        } //fin finally
    }

    /**
     * Transform the file XML
     *
     * @param _document the document that contains the xml file
     */
    public static void transformXml(Document _document) {
        try {
            Source source = new DOMSource(_document);
            File file = new File(XMLFILE);
            Result resultat = new StreamResult(file);
            TransformerFactory fabrique = TransformerFactory.newInstance();
            Transformer transformer = fabrique.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // Replaces the whole file with the indented UTF-8 form of the tree.
            transformer.transform(source, resultat);
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + new File(XMLFILE).getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
        }
    }
}
