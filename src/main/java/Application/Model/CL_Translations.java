package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.util.HashMap;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_Translations</h1>
 * This class is the model of the texts of the user interface (read only).
 * File XML/TRANSLATIONS.XML: root TRANSLATIONS, RECORD {TRA_ID, TRA_LANG, TRA_TEXT, TRA_TITLE}
 * with one record per ID and language code (ENG, FRA). TRA_TITLE is optional: it is the window
 * title answered by titleByID when it differs from the text.
 * The texts of one language are all different, because the controller finds the menu action by
 * comparing labels. The file ships with the program and never changes while it runs, so it is
 * read once, at the first call, and kept in memory.
 */
public class CL_Translations implements CL_Constants {
    /**
     * The language used when a text is missing in the asked language
     */
    public static final String DEFAULT_LANG = "ENG";

    /** Texts by language code, then by ID */
    private static HashMap<String, HashMap<Integer, String>> m_hmTexts = null;
    /** Titles by language code, then by ID (only the records that have a TRA_TITLE) */
    private static HashMap<String, HashMap<Integer, String>> m_hmTitles = null;

    /**
     * Return the text of an ID
     *
     * @param _iID the ID of the text
     * @param _sLang the language code (e.g. "ENG", "FRA")
     *
     * @return the text in this language, else in English, else "#" followed by the ID (never null)
     */
    public static String translateByID(int _iID, String _sLang) {
        load();
        // Fallback order, for example ID 12 in "FRA": the FRA text, then the ENG text, then "#12".
        String sText = find(m_hmTexts, _iID, _sLang);
        if (sText == null)
            sText = find(m_hmTexts, _iID, DEFAULT_LANG);
        if (sText == null)
            sText = "#" + _iID;
        return sText;
    }

    /**
     * Return the window title of an ID
     *
     * @param _iID the ID of the text
     * @param _sLang the language code (e.g. "ENG", "FRA")
     *
     * @return the title of the ID in this language when the file gives one, else the text of the
     * ID (same fallbacks as translateByID)
     */
    public static String titleByID(int _iID, String _sLang) {
        load();
        String sTitle = find(m_hmTitles, _iID, _sLang);
        // The English title is used only when the asked language has no text for the ID. If FRA
        // has a text but no title, the FRA text is returned, not the ENG title.
        if (sTitle == null && find(m_hmTexts, _iID, _sLang) == null)
            sTitle = find(m_hmTitles, _iID, DEFAULT_LANG);
        if (sTitle == null)
            sTitle = translateByID(_iID, _sLang);
        return sTitle;
    }

    /**
     * Return the string of an ID and a language, or null
     */
    private static String find(HashMap<String, HashMap<Integer, String>> _hm, int _iID, String _sLang) {
        if (_sLang == null)
            return null;
        // An unknown language code gives null here, so the callers fall back to English.
        HashMap<Integer, String> hmLang = _hm.get(_sLang);
        if (hmLang == null)
            return null;
        return hmLang.get(_iID);
    }

    /**
     * Read the file once. On an error the message is shown once and the maps stay as read so far,
     * so the callers get the "#ID" texts instead of an error on every call.
     */
    private static synchronized void load() {
        // m_hmTexts being non-null marks the file as read. It is assigned last, after m_hmTitles,
        // so a filled text map never comes with a missing title map.
        if (m_hmTexts != null)
            return;

        HashMap<String, HashMap<Integer, String>> hmTexts = new HashMap<String, HashMap<Integer, String>>();
        HashMap<String, HashMap<Integer, String>> hmTitles = new HashMap<String, HashMap<Integer, String>>();
        File file = new File(CL_Path.getDefault() + "XML/TRANSLATIONS.XML");

        try {
            Document doc = CL_XmlFile.parse(file.getPath());
            NodeList translationsChildren = doc.getDocumentElement().getChildNodes();

            for (int k = 0; k < translationsChildren.getLength(); k++) {
                if (translationsChildren.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = translationsChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    // -1 means "no TRA_ID seen". It is used by the skip test below.
                    int iID = -1;
                    String sLang = null;
                    String sText = null;
                    String sTitle = null;
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("TRA_ID")) {
                            // A TRA_ID that is not a number throws NumberFormatException and ends
                            // the whole read. Records stored before it stay.
                            iID = Integer.parseInt(recordChildren.item(l).getTextContent().trim());
                        }
                        if (recordChildren.item(l).getNodeName().equals("TRA_LANG")) {
                            sLang = recordChildren.item(l).getTextContent().trim();
                        }
                        if (recordChildren.item(l).getNodeName().equals("TRA_TEXT")) {
                            sText = recordChildren.item(l).getTextContent();
                        }
                        if (recordChildren.item(l).getNodeName().equals("TRA_TITLE")) {
                            sTitle = recordChildren.item(l).getTextContent();
                        }
                    } //for recordChildren
                    // A record without ID, language or text is skipped.
                    if (iID < 0 || sLang == null || sText == null)
                        continue;
                    if (!hmTexts.containsKey(sLang))
                        hmTexts.put(sLang, new HashMap<Integer, String>());
                    // A second record with the same ID and language replaces the first.
                    hmTexts.get(sLang).put(iID, sText);
                    // An empty TRA_TITLE counts as no title, so titleByID falls back to the text.
                    if (sTitle != null && !sTitle.equals("")) {
                        if (!hmTitles.containsKey(sLang))
                            hmTitles.put(sLang, new HashMap<Integer, String>());
                        hmTitles.get(sLang).put(iID, sTitle);
                    }
                }
            } //for translationsChildren
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + file.getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
        }
        // The maps are stored even after an error, so load never reads the file or shows the
        // message a second time.
        m_hmTitles = hmTitles;
        m_hmTexts = hmTexts;
    }
}
