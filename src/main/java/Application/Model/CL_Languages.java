package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_Languages</h1>
 * This class is the model of the languages offered by the program (read only).
 * File XML/LANGUAGES.XML: root LANGUAGES, RECORD {LAN_ID, LAN_CODE, LAN_COUNTRY}.
 * The IDs run from 0 without gap, because the language combos use their index as the ID.
 */
public class CL_Languages implements CL_Constants {
    /**
     * Computed once when the class loads, as CL_Sms does.
     */
    private static String XMLFILE = CL_Path.getDefault() + "XML/LANGUAGES.XML";

    /**
     * The template shipped in XMLNEW/, read only while XML/LANGUAGES.XML does not exist yet.
     */
    private static String XMLFILENEW = CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML";

    /**
     * Select all records, in ID order
     *
     * @return the array list that contains the beans language
     */
    public static ArrayList<CL_BeanLanguage> selectAll() {
        ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
        File file = new File(XMLFILE);
        // The template is used only while XML/LANGUAGES.XML is missing and the template exists. If
        // both are missing, the path stays on XML/LANGUAGES.XML, so the error dialog names the
        // file the program expects.
        if (!file.exists() && new File(XMLFILENEW).exists())
            file = new File(XMLFILENEW);

        try {
            Document doc = CL_XmlFile.parse(file.getPath());
            NodeList languagesChildren = doc.getDocumentElement().getChildNodes();

            for (int k = 0; k < languagesChildren.getLength(); k++) {
                if (languagesChildren.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = languagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    CL_BeanLanguage bl = new CL_BeanLanguage();
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("LAN_ID")) {
                            // The text is trimmed because the number may be surrounded by
                            // whitespace. A non-numeric ID throws, which ends the whole read; the
                            // records already added are still sorted and returned.
                            bl.setID(Integer.parseInt(recordChildren.item(l).getTextContent().trim()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) {
                            // The code is not trimmed, so selectByCode matches it only if the
                            // stored text is exactly the same, whitespace included.
                            bl.setCode(recordChildren.item(l).getTextContent());
                        }
                        if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) {
                            bl.setCountry(recordChildren.item(l).getTextContent());
                        }
                    } //for recordChildren
                    al.add(bl);
                }
            } //for languagesChildren
        } catch (Exception e) {
            // After any failure the list keeps the records read before it, and it may be empty.
            CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + file.getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
        }

        // ID order, whatever the order of the records in the file
        Collections.sort(al, new Comparator<CL_BeanLanguage>() {
            @Override
            public int compare(CL_BeanLanguage _b1, CL_BeanLanguage _b2) {
                // Integer.compare is used because subtracting two IDs could overflow. The sort is
                // stable, so records with the same ID keep their file order.
                return Integer.compare(_b1.getID(), _b2.getID());
            }
        });
        return al;
    }

    /**
     * Select the language of an ID
     *
     * @param _iID the ID (the index in the language combos)
     *
     * @return the bean language, or null when no record has this ID
     */
    public static CL_BeanLanguage selectByID(int _iID) {
        // The file is read and parsed again on every call.
        ArrayList<CL_BeanLanguage> al = selectAll();
        for (int i = 0; i < al.size(); i++) {
            // With duplicate IDs, the first one after sorting wins.
            if (al.get(i).getID() == _iID)
                return al.get(i);
        }
        return null;
    }

    /**
     * Select the language of a code (e.g. "ENG")
     *
     * @param _sCode the code stored in parameter LANG
     *
     * @return the bean language. An unknown or empty code gives the first language (ID 0), so the
     * callers that read getID() of the stored LANG always get a language; null only when the file
     * holds no language at all
     */
    public static CL_BeanLanguage selectByCode(String _sCode) {
        ArrayList<CL_BeanLanguage> al = selectAll();
        for (int i = 0; i < al.size(); i++) {
            // A null code never equals a stored code, so it falls through to the first language.
            if (al.get(i).getCode().equals(_sCode))
                return al.get(i);
        }
        // After the sort, the first language is the one with the lowest ID.
        if (al.size() > 0)
            return al.get(0);
        return null;
    }
}
