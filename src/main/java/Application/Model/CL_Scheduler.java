package Application.Model;

import Bean.CL_BeanScheduler;

import Util.CL_Dateformat;
import Util.CL_Path;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_Scheduler</h1>
 * This class is the model for the planned batches: XML/SCHEDULER.XML, root SCHEDULER, one RECORD
 * {SCH_ID, SCH_DATE, SCH_SMSID, SCH_SHUTDOWN} per batch. The date is "dd/MM/yyyy HH:mm".
 */
public class CL_Scheduler {
    private static String XMLFILE = CL_Path.getDefault() + "XML/SCHEDULER.XML";

    /**
     * This method makes the backup: if the XML file parses, it is copied to the .bak file,
     * otherwise the user may restore it from the .bak file or quit
     */
    public static void makeBak() {
        CL_XmlFile.makeBak(XMLFILE);
    }

    /**
     * Return the next id
     *
     * @return an id
     */
    public static int nextID() {
        // Starting at 0 gives 1 when there is no batch. selectAll also returns an empty list after
        // a read error, so an unreadable file gives 1 too.
        int iMaxID = 0;
        for (CL_BeanScheduler bs : selectAll()) {
            iMaxID = Math.max(iMaxID, bs.getID());
        }
        return iMaxID + 1;
    }

    /**
     * Return true if a batch is planned at this date, else false
     *
     * @param _sDate the date, as typed
     */
    public static boolean existsDate(String _sDate) {
        for (CL_BeanScheduler bs : selectAll()) {
            // This is an exact text match: the same moment typed with different leading zeros
            // counts as a different date.
            if (bs.getDate().equals(_sDate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Add a new record with the id of the bean
     *
     * @param _bs the bean scheduler
     */
    public static void addRecord(CL_BeanScheduler _bs) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            Element record = doc.createElement("RECORD");
            // The ID comes from the bean, normally taken from nextID; it is not checked for
            // duplicates here.
            CL_XmlFile.put(record, "SCH_ID", "" + _bs.getID());
            CL_XmlFile.put(record, "SCH_DATE", _bs.getDate());
            CL_XmlFile.put(record, "SCH_SMSID", "" + _bs.getSchedulerSmsID());
            CL_XmlFile.put(record, "SCH_SHUTDOWN", "" + _bs.getShutdown());
            doc.getDocumentElement().appendChild(record);
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }

    /**
     * Select all records
     *
     * @return the array list that contains the beans scheduler, in file order
     */
    public static ArrayList<CL_BeanScheduler> selectAll() {
        ArrayList<CL_BeanScheduler> al = new ArrayList<CL_BeanScheduler>();
        try {
            NodeList records = CL_XmlFile.parse(XMLFILE).getDocumentElement().getChildNodes();
            for (int k = 0; k < records.getLength(); k++) {
                if (records.item(k).getNodeName().equals("RECORD")) {
                    Node record = records.item(k);
                    CL_BeanScheduler bs = new CL_BeanScheduler();
                    bs.setID(Integer.parseInt(CL_XmlFile.text(record, "SCH_ID")));
                    bs.setDate(CL_XmlFile.text(record, "SCH_DATE"));
                    bs.setSchedulerSmsID(Integer.parseInt(CL_XmlFile.text(record, "SCH_SMSID")));
                    // Boolean.parseBoolean gives true only for "true", in any case; any other text
                    // gives false.
                    bs.setShutdown(Boolean.parseBoolean(CL_XmlFile.text(record, "SCH_SHUTDOWN")));
                    al.add(bs);
                }
            }
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
        return al;
    }

    /**
     * Select the batches that are due: date before or at now, the oldest first. A date that does
     * not parse is never due.
     *
     * @return the array list that contains the beans scheduler
     */
    public static ArrayList<CL_BeanScheduler> selectByNow() {
        ArrayList<CL_BeanScheduler> al = new ArrayList<CL_BeanScheduler>();
        // the format the batch dialog checks the typed date with
        DateFormat df = CL_Dateformat.getddMMyyyyHHmm();
        Date now = new Date();
        for (CL_BeanScheduler bs : selectAll()) {
            // With a ParsePosition, DateFormat.parse returns null instead of throwing when the
            // text does not parse. It may also accept text that has extra characters after the
            // date.
            Date date = df.parse(bs.getDate(), new ParsePosition(0));
            // A batch dated exactly now is due.
            if (date != null && !date.after(now)) {
                al.add(bs);
            }
        }
        // Sorting by the parsed Date rather than the text, because "dd/MM" text does not sort by
        // time: 01/12 sorts before 02/01 as text. Every date in the list parsed above, so
        // compareTo never gets null.
        al.sort((a, b) -> df.parse(a.getDate(), new ParsePosition(0)).compareTo(df.parse(b.getDate(), new ParsePosition(0))));
        return al;
    }

    /**
     * Delete a record
     *
     * @param _iID the id of the batch
     */
    public static void deleteRecordByID(int _iID) {
        try {
            Document doc = CL_XmlFile.parse(XMLFILE);
            NodeList records = doc.getDocumentElement().getChildNodes();
            // backwards, since the node list shrinks on each removal
            for (int k = records.getLength() - 1; k >= 0; k--) {
                // The ID is compared as the decimal text of the int.
                if (records.item(k).getNodeName().equals("RECORD") && CL_XmlFile.text(records.item(k), "SCH_ID").equals("" + _iID)) {
                    doc.getDocumentElement().removeChild(records.item(k));
                }
            }
            CL_XmlFile.save(doc, XMLFILE);
        } catch (Exception e) {
            CL_XmlFile.error(e, XMLFILE);
        }
    }
}
