package Application.Model;

import Bean.CL_BeanTNCode;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_TNCodes</h1>
 * This class is the model of the language codes of the online translators (read only).
 * One file per service, XML/TNCODES_GOOGLE.XML and XML/TNCODES_MICROSOFT.XML: root TNCODES,
 * RECORD {TNC_LANG, TNC_CODE}. setXML chooses the table used by the other methods.
 */
public class CL_TNCodes implements CL_Constants {
    /** Service 1 of the translator combo */
    public static final int GOOGLE = 1;
    /** Service 2 of the translator combo */
    public static final int MICROSOFT = 2;

    /**
     * The file of the selected table, null when no service is selected
     */
    private static String XMLFILE = null;

    /**
     * Select the table of a translation service
     *
     * @param _iService 1 = Google, 2 = Microsoft, any other value = no table
     */
    public static synchronized void setXML(int _iService) {
        if (_iService == GOOGLE)
            XMLFILE = CL_Path.getDefault() + "XML/TNCODES_GOOGLE.XML";
        else if (_iService == MICROSOFT)
            XMLFILE = CL_Path.getDefault() + "XML/TNCODES_MICROSOFT.XML";
        else
            XMLFILE = null;
    }

    /**
     * Select all records of the selected table, in file order
     *
     * @return the array list that contains the beans, empty when no table is selected
     */
    public static ArrayList<CL_BeanTNCode> selectAll() {
        // Records are read in file order, so when a language name appears twice, getCodeByLang
        // returns the first code.
        ArrayList<CL_BeanTNCode> al = new ArrayList<CL_BeanTNCode>();
        // Read the field once, so a setXML call from another thread cannot change the file between
        // the null check and the parse.
        String sFile = XMLFILE;
        if (sFile == null)
            return al;

        try {
            // Every call parses the file again. Nothing is cached, so a new setXML takes effect on
            // the next call.
            Document doc = CL_XmlFile.parse(sFile);
            NodeList codesChildren = doc.getDocumentElement().getChildNodes();

            for (int k = 0; k < codesChildren.getLength(); k++) {
                // Only direct children named RECORD are read. Text, comments and other elements
                // under the root are skipped.
                if (codesChildren.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = codesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    // A RECORD without TNC_LANG or TNC_CODE keeps the bean's "" for that field,
                    // never null.
                    CL_BeanTNCode bt = new CL_BeanTNCode();
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("TNC_LANG")) {
                            bt.setLang(recordChildren.item(l).getTextContent());
                        }
                        if (recordChildren.item(l).getNodeName().equals("TNC_CODE")) {
                            bt.setCode(recordChildren.item(l).getTextContent());
                        }
                    } //for recordChildren
                    al.add(bt);
                }
            } //for codesChildren
        } catch (Exception e) {
            // After the message, the method returns the records read before the error, usually
            // none.
            CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + new File(sFile).getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
        }
        return al;
    }

    /**
     * Return the code of a language name in the selected table
     *
     * @param _sLang the language name shown in the combos (e.g. "French")
     *
     * @return the code (e.g. "fr"), or "" for a name not in the table such as "Auto" (the
     * services detect the source language when it is empty)
     */
    public static String getCodeByLang(String _sLang) {
        // The whole table is parsed on every lookup.
        ArrayList<CL_BeanTNCode> al = selectAll();
        for (int i = 0; i < al.size(); i++) {
            // A null name never matches, so it gets "" like an unknown name.
            if (al.get(i).getLang().equals(_sLang))
                return al.get(i).getCode();
        }
        return "";
    }
}
