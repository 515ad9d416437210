package Application.Model;

import Bean.CL_BeanIAModel;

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
 * <h1>CL_IAModels</h1>
 * This class is the model of the AI models offered by the options dialog (read only).
 * File XML/IAMODELS.XML: root IAMODELS, RECORD {IAM_TITLE, IAM_LLM, IAM_MODEL, IAM_TYPE}.
 * A record whose IAM_MODEL is "NO_MODELAI" is the placeholder "no model chosen".
 */
public class CL_IAModels implements CL_Constants {
    /**
     * Computed once when the class loads, as CL_Sms does.
     */
    private static String XMLFILE = CL_Path.getDefault() + "XML/IAMODELS.XML";

    /**
     * Select the records of a type, in file order
     *
     * @param _sTypeIA the type: TEXT, IMAGE, VOICE, VIDEO or CODE
     *
     * @return the array list that contains the beans of this type
     */
    public static ArrayList<CL_BeanIAModel> selectAllRecordsByTypeIA(String _sTypeIA) {
        ArrayList<CL_BeanIAModel> al = new ArrayList<CL_BeanIAModel>();
        try {
            // The file is parsed again on every call and never written here, so no lock is taken.
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList modelsChildren = doc.getDocumentElement().getChildNodes();

            // Only RECORD children count. Whitespace text nodes between records are skipped.
            for (int k = 0; k < modelsChildren.getLength(); k++) {
                if (modelsChildren.item(k).getNodeName().equals("RECORD")) {
                    Node recordNode = modelsChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    CL_BeanIAModel bm = new CL_BeanIAModel();
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("IAM_TITLE")) {
                            bm.setTitleIA(recordChildren.item(l).getTextContent());
                        }
                        if (recordChildren.item(l).getNodeName().equals("IAM_LLM")) {
                            bm.setLLMIA(recordChildren.item(l).getTextContent());
                        }
                        if (recordChildren.item(l).getNodeName().equals("IAM_MODEL")) {
                            bm.setModelIA(recordChildren.item(l).getTextContent());
                        }
                        if (recordChildren.item(l).getNodeName().equals("IAM_TYPE")) {
                            bm.setTypeIA(recordChildren.item(l).getTextContent());
                        }
                    } //for recordChildren
                    // The type is compared only after every field of the record is read. The match
                    // is exact and case-sensitive.
                    if (bm.getTypeIA().equals(_sTypeIA))
                        al.add(bm);
                }
            } //for modelsChildren
        } catch (Exception e) {
            // Only the file name is shown. Records matched before the failure are still returned.
            CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + new File(XMLFILE).getName() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
        }
        return al;
    }
}
