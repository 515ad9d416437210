package Application.Model;

import Bean.CL_BeanReport;

import Util.CL_Path;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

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
        CL_XmlFile.makeBak(XMLFILE);
    }

    /**
     * Add a new record, its id is the next free one (the id of the bean is not used)
     *
     * @param _br the bean report
     */
    public static void addRecord(CL_BeanReport _br) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            // Starting at 0 makes the first ID 1. Removing the record with the highest ID lets
            // that ID be given again: with IDs 1, 2 and 3, deleting 3 makes the next ID 3.
            int iMaxID = 0;
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    // A non-numeric RPT_ID throws, and then no record is added.
                    iMaxID = Math.max(iMaxID, Integer.parseInt(CL_XmlFile.text(records.item(k), "RPT_ID")));
                }
            }
            Element record = doc.createElement("RECORD");
            CL_XmlFile.put(record, "RPT_ID", "" + (iMaxID + 1));
            // RPT_DATE is written only here; fill leaves it alone, so updates never change the
            // date that records are found by.
            CL_XmlFile.put(record, "RPT_DATE", _br.getDate());
            // fill runs after RPT_ID and RPT_DATE are set, so every record's children appear in
            // the same order.
            fill(record, _br);
            doc.getDocumentElement().appendChild(record);
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }

    /**
     * Update the record(s) whose date is the date of the bean: start, end, sent, total and status
     *
     * @param _br the bean report
     */
    public static void updateRecordByDate(CL_BeanReport _br) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            // Every record with this date is updated. With no match, nothing is added and the file
            // is saved unchanged.
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "RPT_DATE").equals(_br.getDate())) {
                    fill((Element) records.item(k), _br);
                }
            }
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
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
            NodeList records = CL_XmlFile.parse(XMLFILE).getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    Node record = records.item(k);
                    CL_BeanReport br = new CL_BeanReport();
                    // One non-numeric field ends the read; the list returned holds the records
                    // before it.
                    br.setID(Integer.parseInt(CL_XmlFile.text(record, "RPT_ID")));
                    br.setDate(CL_XmlFile.text(record, "RPT_DATE"));
                    br.setStartDate(CL_XmlFile.text(record, "RPT_STARTDATE"));
                    br.setEndDate(CL_XmlFile.text(record, "RPT_ENDDATE"));
                    br.setEEnv(Integer.parseInt(CL_XmlFile.text(record, "RPT_EENV")));
                    br.setETot(Integer.parseInt(CL_XmlFile.text(record, "RPT_ETOT")));
                    br.setStatus(Integer.parseInt(CL_XmlFile.text(record, "RPT_STATUS")));
                    al.add(br);
                }
            }
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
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
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            // backwards, since the node list shrinks on each removal
            for (int k = records.getLength() - 1; k >= 0; k--) {
                // Dates are compared as exact text.
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "RPT_DATE").equals(_sDate)) {
                    doc.getDocumentElement().removeChild(records.item(k));
                }
            }
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }

    /**
     * Delete the reports of the batches that have run (status != 0); the planned ones stay, as
     * their batches are still scheduled
     */
    public static void deleteAllByStatus() {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            // backwards, since the node list shrinks on each removal
            for (int k = records.getLength() - 1; k >= 0; k--) {
                // The status is compared as text, so only the exact text "0" keeps a record. Since
                // fill writes ints with "" +, a zero status written here is always "0".
                if (records.item(k).getNodeName().equals("RECORD") && !CL_XmlFile.text(records.item(k), "RPT_STATUS").equals("0")) {
                    doc.getDocumentElement().removeChild(records.item(k));
                }
            }
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }

    /**
     * Write the start, end, sent, total and status of a bean into a record
     */
    private static void fill(Element _record, CL_BeanReport _br) {
        CL_XmlFile.put(_record, "RPT_STARTDATE", _br.getStartDate());
        CL_XmlFile.put(_record, "RPT_ENDDATE", _br.getEndDate());
        // The counts and status are written as decimal text, which selectAll reads back with
        // Integer.parseInt.
        CL_XmlFile.put(_record, "RPT_EENV", "" + _br.getEEnv());
        CL_XmlFile.put(_record, "RPT_ETOT", "" + _br.getETot());
        CL_XmlFile.put(_record, "RPT_STATUS", "" + _br.getStatus());
    }
}
