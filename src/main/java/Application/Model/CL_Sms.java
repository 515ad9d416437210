/*
 * Keeps SMS records in an XML file under the default path, whose root element holds RECORD
 * elements, each with SMS_ID, SMS_DATE, SMS_MESSAGE, SMS_ISMULTIMEDIA, SMS_MULTIMEDIA and
 * SMS_ISFLASH children. Each public method re-reads the whole file with a fresh DOM parser that
 * has external entities turned off, then walks the RECORD children. The methods that change data
 * write the full tree back through transformXml, so nothing is cached between calls and the file
 * path is the only shared state. makeBak checks that the file parses and keeps a .bak copy, or
 * offers to restore from it. nextID yields one past the largest SMS_ID, for callers to put in a
 * bean before addRecord. Failures are reported in a dialog and swallowed, so each method returns
 * its default instead of throwing.
 */
package Application.Model;

import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <h1>CL_Sms</h1>
 * This class is the model for the management of sms
 */
public class CL_Sms implements CL_Constants {
    /**
     * Location of the store; every method here reads or writes only this file, and the backup sits
     * beside it with .bak appended to the full name.
     */
    private static String XMLFILE = CL_Path.getDefault() + "XML/SMS.XML";

    /**
     * This method makes the backup: if the XML file parses, it is copied to the .bak file,
     * otherwise the user may restore it from the .bak file or quit
     */
    public static void makeBak() {
        // A missing file is not an error here: no backup is made and no dialog is shown.
        if (!(new File(XMLFILE).exists()))
            return;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Parsing is the validity check; malformed content throws and lands in the catch
            // below, which offers the restore.
            prsr.parse(src);

            Document doc = prsr.getDocument();
            doc.getDocumentElement().getChildNodes();

            // The stream is closed and nulled before the copy so the file is no longer held open
            // for reading, and so the finally block does not close it a second time.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
                fis = null;
            }
            // Reached only after a clean parse, so .bak is refreshed only from a file that parsed;
            // an exception thrown by this copy also goes to the restore prompt.
            CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
        } catch (Exception e) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e1) {
                }
                fis = null;
            }

            CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FastSmser", JOptionPane.ERROR_MESSAGE);
            // Only Yes (0 in JOptionPane's yes/no codes) overwrites the XML file with the .bak
            // copy. Any other result, No or closing the dialog, ends the program.
            if (JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?", "FastSmser", JOptionPane.YES_NO_OPTION)) {
                System.exit(0);
            } else {
                // Copies the backup over the broken file and returns normally, so the program goes
                // on with the restored content.
                CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Return the next id
     *
     * @return an id
     */
    public static int nextID() {
        // Starts at 0, so an empty store, or a file that cannot be read at all, yields 1.
        int iMaxID = 0;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);

            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();

            for (int k = 0; k < messagesChildren.getLength(); k++) {
                if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("SMS_ID")) {
                            // IDs are compared as integers, not text: with IDs 3, 10 and 7 the
                            // maximum is 10 and the result 11. Text that is not a plain integer
                            // throws NumberFormatException, which ends the scan.
                            if (iMaxID < Integer.parseInt(recordChildren.item(l).getTextContent())) {
                                iMaxID = Integer.parseInt(recordChildren.item(l).getTextContent());
                            }
                        } //if
                    } //for recordChildren
                }
            } //for messagesChildren
        } catch (Exception e) {
            // After a failure the method still returns, giving one more than the largest ID seen
            // before the error.
            CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + new File(XMLFILE).getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
                fis = null;
            }
        }
        return iMaxID + 1;
    }

    /**
     * Return true if the message passed in parameter exists, else false
     *
     * @param _sMessage 
     *
     * @return true if the message passed in parameter exists, else false
     */
    public static boolean existsMessage(String _sMessage) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();

            for (int k = 0; k < messagesChildren.getLength(); k++) {
                if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("SMS_MESSAGE")) {
                            // Exact, case-sensitive match on the whole text: "Hello" matches
                            // neither "hello" nor "Hello ". The first match returns at once.
                            if (recordChildren.item(l).getTextContent().equals(_sMessage)) {
                                // There is no finally block in this method, so the stream must be
                                // closed before this early return.
                                if (fis != null) {
                                    try {
                                        fis.close();
                                    } catch (Exception e) {
                                    }
                                    fis = null;
                                }
                                return true;
                            }
                        } //if
                    } //for recordChildren
                }
            } // for messagesChildren
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + new File(XMLFILE).getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
        }
        // Shared close for both a full scan that found nothing and the error path; an unreadable
        // file therefore reports false.
        if (fis != null) {
            try {
                fis.close();
            } catch (Exception e) {
            }
            fis = null;
        }
        return false;
    }

    /**
     * Return true if the message passed in parameter exists, else false
     *
     * @param _sMessage 
     * @param _iID 
     *
     * @return true if the message passed in parameter exists, else false
     */
    public static boolean existsMessage(String _sMessage, int _iID) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();

            for (int k = 0; k < messagesChildren.getLength(); k++) {
                if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    // Reset for each record; once set, it skips the message test for the rest of
                    // that record, so the record with id _iID is left out of the search.
                    boolean ok = false;
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("SMS_ID")) {
                            // The id is matched as text against "" + _iID, so SMS_ID text "05"
                            // does not match 5.
                            if (recordChildren.item(l).getTextContent().equals("" + _iID)) {
                                ok = true;
                            }
                        }
                        // This relies on SMS_ID coming before SMS_MESSAGE, as addRecord writes it.
                        // Example: with one record of id 5 and message "hi", existsMessage("hi",
                        // 5) returns false, while existsMessage("hi", 6) returns true.
                        if (!ok) {
                            if (recordChildren.item(l).getNodeName().equals("SMS_MESSAGE")) {
                                if (recordChildren.item(l).getTextContent().equals(_sMessage)) {
                                    if (fis != null) {
                                        try {
                                            fis.close();
                                        } catch (Exception e) {
                                        }
                                        fis = null;
                                    }
                                    return true;
                                }
                            } //if
                        } //ok
                    } //for recordChildren
                }
            } // for messagesChildren
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + new File(XMLFILE).getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
        }
        if (fis != null) {
            try {
                fis.close();
            } catch (Exception e) {
            }
            fis = null;
        }
        return false;
    }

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
            // The record is built detached and attached to the tree only at the end; putting
            // SMS_ID first is what updateRecord and the two-argument existsMessage rely on.
            Node itemChild = doc.createElement("RECORD");

            item = doc.createElement("SMS_ID");
            itemChild.appendChild(item);
            // The id is taken from the bean as given; nothing here checks for duplicates, so two
            // records may share an id unless the caller takes it from nextID.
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
            // Booleans are stored as their text form, true or false, which selectAll reads back
            // with Boolean.parseBoolean.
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

            // The new record goes after the existing ones under the document's first child, which
            // is the root element only when nothing such as a comment or doctype precedes it in
            // the file.
            doc.getFirstChild().appendChild(itemChild);
            // Merges adjacent text nodes in the tree before it is written out.
            doc.getDocumentElement().normalize();
            // Rewrites the whole file; a write failure is reported inside transformXml and does
            // not reach the catch below.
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
     * Update a record
     *
     * @param _bm The bean sms
     */
    public static void updateRecord(CL_BeanSms _bm) {
        boolean ok1 = false;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();

            for (int k = 0; k < messagesChildren.getLength(); k++) {
                if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    // Reset per record so that only children following a matching SMS_ID are
                    // changed; the SMS_ID itself is never rewritten.
                    ok1 = false;
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("SMS_ID")) {
                            if (recordChildren.item(l).getTextContent().equals("" + _bm.getID())) {
                                ok1 = true;
                            }
                        }
                        // Fields placed before SMS_ID in a record would be left untouched; records
                        // written by addRecord put SMS_ID first, so all five other fields get the
                        // bean's values.
                        if (ok1) {
                            if (recordChildren.item(l).getNodeName().equals("SMS_DATE")) {
                                recordChildren.item(l).setTextContent(_bm.getDate());
                            }
                            if (recordChildren.item(l).getNodeName().equals("SMS_MESSAGE")) {
                                recordChildren.item(l).setTextContent(_bm.getMessage());
                            }
                            if (recordChildren.item(l).getNodeName().equals("SMS_ISMULTIMEDIA")) {
                                recordChildren.item(l).setTextContent(_bm.getIsMultimedia() + "");
                            }
                            if (recordChildren.item(l).getNodeName().equals("SMS_MULTIMEDIA")) {
                                recordChildren.item(l).setTextContent(_bm.getMultimedia());
                            }
                            if (recordChildren.item(l).getNodeName().equals("SMS_ISFLASH")) {
                                recordChildren.item(l).setTextContent(_bm.getIsFlash() + "");
                            }
                        } //ok
                    } //for recordChildren
                }
            } //for messagesChildren

            // The file is rewritten even when no record matched the id.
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
     * Select all records
     *
     * @return the array list that contains the beans sms
     */
    public static ArrayList<CL_BeanSms> selectAll() {
        ArrayList<CL_BeanSms> al = new ArrayList<CL_BeanSms>();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();

            for (int k = 0; k < messagesChildren.getLength(); k++) {
                if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    // A fresh bean per RECORD; fields whose element is missing keep whatever value
                    // the bean starts with.
                    CL_BeanSms bc = new CL_BeanSms();
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("SMS_ID")) {
                            bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("SMS_DATE")) {
                            bc.setDate(recordChildren.item(l).getTextContent());
                        }
                        if (recordChildren.item(l).getNodeName().equals("SMS_MESSAGE")) {
                            bc.setMessage(recordChildren.item(l).getTextContent());
                        }
                        if (recordChildren.item(l).getNodeName().equals("SMS_ISMULTIMEDIA")) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case;
                            // any other text, the empty string included, gives false.
                            bc.setIsMultimedia(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("SMS_MULTIMEDIA")) {
                            bc.setMultimedia(recordChildren.item(l).getTextContent());
                        }
                        if (recordChildren.item(l).getNodeName().equals("SMS_ISFLASH")) {
                            bc.setIsFlash(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                    } //for recordChildren
                    // The bean is added only after its whole record is read, so an error on one
                    // record drops that record and all later ones, while earlier ones are still
                    // returned.
                    al.add(bc);
                }
            } //for messagesChildren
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
        }
        // Empty when the file is missing or fails to parse, after the dialog has been shown.
        return al;
    }

    /**
     * Delete a record
     *
     * @param _bm an sms bean
     */
    public static void deleteRecord(CL_BeanSms _bm) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();

            for (int k = 0; k < messagesChildren.getLength(); k++) //for messagesChildren
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    for (int l = 0; l < recordChildren.getLength(); l++) //for recordChildren
                    {
                        if (recordChildren.item(l).getNodeName().equals("SMS_ID")) {
                            // The id is matched as text against "" + _bm.getID(); the bean's other
                            // fields play no part in choosing the record.
                            if (recordChildren.item(l).getTextContent().equals("" + _bm.getID())) {
                                // Removes the whole RECORD from its parent, the root element.
                                messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
                            } //if
                        } //if
                    } //for recordChildren
                }
            } //for messagesChildren
            // Written back even when nothing matched.
            transformXml(doc);
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + new File(XMLFILE).getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                } //fin catch
                fis = null;
            } //fin if
        } //fin finally
    }

    /**
     * Delete all records
     */
    public static void deleteAll() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();

            // backwards, since the node list shrinks on each removal
            for (int k = messagesChildren.getLength() - 1; k >= 0; k--) {
                // Only RECORD elements are removed; the root and any other children stay, so later
                // reads find an empty root rather than a broken file.
                if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
                    messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
                }
            } //for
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
            } //fin if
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
            // The whole given tree is serialized over the store file, replacing its previous
            // content rather than appending to it.
            Result resultat = new StreamResult(file);
            TransformerFactory fabrique = TransformerFactory.newInstance();
            Transformer transformer = fabrique.newTransformer();
            // Indented output in UTF-8; the encoding is also named in the XML declaration the
            // transformer writes.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(source, resultat);
        } catch (Exception e) {
            // Errors are shown and swallowed here, so callers cannot tell that the write failed.
            CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + new File(XMLFILE).getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
        }
    }
}
