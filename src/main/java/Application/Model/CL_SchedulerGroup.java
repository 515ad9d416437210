package Application.Model;

import Bean.CL_BeanSchedulerGroup;

import Util.CL_Path;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
        CL_XmlFile.makeBak(XMLFILE);
    }

    /**
     * Add a new record
     *
     * @param _bsg the bean scheduler group
     */
    public static void addRecord(CL_BeanSchedulerGroup _bsg) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            Element record = doc.createElement("RECORD");
            // The batch ID is stored as decimal text; the select and delete methods match it as
            // text built the same way.
            CL_XmlFile.put(record, "SCG_SCHEDULERINDEX", "" + _bsg.getSchedulerIndex());
            CL_XmlFile.put(record, "SCG_GROUPNAME", _bsg.getGroupName());
            // Appending keeps a batch's groups in the order they were added, which is the order
            // selectBySchedulerIndex returns them.
            doc.getDocumentElement().appendChild(record);
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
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
            NodeList records = CL_XmlFile.parse(XMLFILE).getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                // This is a text match, so a stored index written with a leading zero or spaces
                // would not match the int.
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "SCG_SCHEDULERINDEX").equals("" + _iSchedulerIndex)) {
                    CL_BeanSchedulerGroup bsg = new CL_BeanSchedulerGroup();
                    // The index is taken from the parameter, not parsed from the file, since the
                    // stored text equals it.
                    bsg.setSchedulerIndex(_iSchedulerIndex);
                    bsg.setGroupName(CL_XmlFile.text(records.item(k), "SCG_GROUPNAME"));
                    al.add(bsg);
                }
            }
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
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
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            // backwards, since the node list shrinks on each removal
            for (int k = records.getLength() - 1; k >= 0; k--) {
                // All groups of the batch are removed; the file is saved even when the batch had
                // none.
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "SCG_SCHEDULERINDEX").equals("" + _iSchedulerIndex)) {
                    doc.getDocumentElement().removeChild(records.item(k));
                }
            }
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }
}
