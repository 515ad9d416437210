package Application.Model;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;
import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;

import Util.CL_OptionPane;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <h1>CL_Datas</h1>
 * This class is the model for the contacts (DATAS.XML of the current database).
 * <p>
 * The file is found in the folder CL_Parameters.get("CURRENTDATABASE") on every call and read from
 * disk on every call, so each read sees the previous write and nothing is cached. A group name
 * starting with '#' (composed group) stands for its member groups in the group-scoped queries.
 */
public class CL_Datas implements CL_Constants {
    private static final String FILENAME = "DATAS.XML";

    /** One element per field of a RECORD, in the order they are written. */
    private static final String[] FIELDS = {
        "DAT_ID", "DAT_GROUP", "DAT_SOCIETY", "DAT_FIRSTNAME", "DAT_LASTNAME", "DAT_ADDRESS",
        "DAT_POSTALCODE", "DAT_TOWN", "DAT_PHONE", "DAT_GSM", "DAT_FAX", "DAT_EMAIL", "DAT_OTHER",
        "DAT_SMSISSENT", "DAT_SMSSENDDATE", "DAT_SMSSTOP", "DAT_SMSHASERROR", "DAT_SMSSONDAGES",
        "DAT_EMAILISSENT", "DAT_EMAILSENDDATE", "DAT_EMAILSTOP", "DAT_EMAILHASERROR", "DAT_EMAILREAD",
        "DAT_EMAILNOTREAD", "DAT_EMAILDELIVERYRECEIPT", "DAT_EMAILDELIVERYFAIL", "DAT_EMAILSONDAGES",
        "DAT_FAXISSENT", "DAT_FAXSENDDATE", "DAT_FAXSTOP", "DAT_FAXHASERROR", "DAT_FAXSONDAGES"
    };

    /** Every read-modify-write of the file holds this lock; error dialogs are shown outside it. */
    private static final Object LOCK = new Object();

    /**
     * Nothing is kept in memory: the path is resolved and the file read again on every call.
     */
    public static void refresh() {
    }

    // ********************************************************************************************
    // Record I/O
    // ********************************************************************************************

    /**
     * Return the next id (highest DAT_ID + 1)
     *
     * @return an id
     */
    public static int nextID() {
        // The scan happens in a read that is not held under LOCK together with any write;
        // addRecord computes its id again inside its own lock. An empty file, or a read error
        // after the dialog, gives 1.
        int iMaxID = 0;
        try {
            ArrayList<CL_BeanData> al = selectAll(null);
            for (int i = 0; i < al.size(); i++)
                if (iMaxID < al.get(i).getID())
                    iMaxID = al.get(i).getID();
        } catch (Exception e) {
            showError(e);
        }
        return iMaxID + 1;
    }

    /**
     * Add a new record: the id is nextID(), the SMS/email/fax state starts empty
     *
     * @param _bd the contact (its id is ignored)
     */
    public static void addRecord(CL_BeanData _bd) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                // The id is computed inside the same lock as the append and save, so two adds in
                // this process never get the same id. A DAT_ID that is not a number counts as 0.
                // The ids of deleted top records come back: with ids 1..5, deleting 5 makes the
                // next add get 5 again.
                int iMaxID = 0;
                ArrayList<Element> al = records(doc);
                for (int i = 0; i < al.size(); i++)
                    if (iMaxID < toInt(text(al.get(i), "DAT_ID")))
                        iMaxID = toInt(text(al.get(i), "DAT_ID"));
                // false writes "false" or "" into every SMS/email/fax field, whatever state the
                // bean carries.
                doc.getDocumentElement().appendChild(createRecord(doc, _bd, iMaxID + 1, false));
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Update the contact fields and the SMS state of the record with the bean's id. The email and
     * fax state are left as they are.
     *
     * @param _bd the bean
     */
    public static void updateRecordByID(CL_BeanData _bd) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = records(doc);
                for (int i = 0; i < al.size(); i++) {
                    Element rec = al.get(i);
                    // Every record with this id is updated. toInt turns a non-numeric DAT_ID into
                    // 0, so a bean with id 0 matches those records.
                    if (toInt(text(rec, "DAT_ID")) == _bd.getID()) {
                        // setText adds any missing element, so an older-layout record gains these
                        // fields here; DAT_SMSSONDAGES is not written and keeps its list.
                        setText(rec, "DAT_GROUP", _bd.getGroup());
                        setText(rec, "DAT_SOCIETY", _bd.getSociety());
                        setText(rec, "DAT_FIRSTNAME", _bd.getFirstName());
                        setText(rec, "DAT_LASTNAME", _bd.getLastName());
                        setText(rec, "DAT_ADDRESS", _bd.getAddress());
                        setText(rec, "DAT_POSTALCODE", _bd.getPostalCode());
                        setText(rec, "DAT_TOWN", _bd.getTown());
                        setText(rec, "DAT_PHONE", _bd.getPhone());
                        setText(rec, "DAT_GSM", _bd.getGsm());
                        setText(rec, "DAT_FAX", _bd.getFax());
                        setText(rec, "DAT_EMAIL", _bd.getEmail());
                        setText(rec, "DAT_OTHER", _bd.getOther());
                        // "" + boolean writes "true" or "false", which readBean reads back with
                        // Boolean.parseBoolean.
                        setText(rec, "DAT_SMSISSENT", "" + _bd.getSmsIsSent());
                        setText(rec, "DAT_SMSSENDDATE", _bd.getSmsSendDate());
                        setText(rec, "DAT_SMSSTOP", "" + _bd.getSmsStop());
                        setText(rec, "DAT_SMSHASERROR", "" + _bd.getSmsHasError());
                    }
                }
                // The file is rewritten even when no record has this id.
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Delete the record with this id
     *
     * @param _iID the id
     */
    public static void deleteRecordByID(int _iID) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = records(doc);
                // records() returns a separate list, so removing nodes does not shift the indexes;
                // every record with this id is removed.
                for (int i = 0; i < al.size(); i++)
                    if (toInt(text(al.get(i), "DAT_ID")) == _iID)
                        al.get(i).getParentNode().removeChild(al.get(i));
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Delete every record of this (plain) group
     *
     * @param _sGroup the group name
     */
    public static void deleteRecordByGroup(String _sGroup) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = records(doc);
                for (int i = 0; i < al.size(); i++)
                    if (text(al.get(i), "DAT_GROUP").equals(_sGroup))
                        al.get(i).getParentNode().removeChild(al.get(i));
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Delete all records
     */
    public static void deleteAll() {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = records(doc);
                for (int i = 0; i < al.size(); i++)
                    al.get(i).getParentNode().removeChild(al.get(i));
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Select all records, every field. Elements missing from a record (older layout) keep the
     * bean's defaults.
     *
     * @return the beans
     */
    public static ArrayList<CL_BeanData> selectAll() {
        try {
            // A read error shows the dialog and gives an empty list, the same result as a file
            // without records.
            return selectAll(null);
        } catch (Exception e) {
            showError(e);
        }
        return new ArrayList<CL_BeanData>();
    }

    /**
     * Return true when DATAS.XML of the current database is in the older layout, i.e. a RECORD
     * lacks one of the elements of the current layout
     *
     * @return true for the older layout
     */
    public static boolean isDataBasePrevious() {
        try {
            Document doc;
            // Only the parse holds the lock; the scan then works on this document.
            synchronized (LOCK) {
                doc = CL_XmlFile.parse(getPath());
            }
            ArrayList<Element> al = records(doc);
            for (int i = 0; i < al.size(); i++)
                for (int j = 0; j < FIELDS.length; j++)
                    if (child(al.get(i), FIELDS[j]) == null)
                        return true;
        } catch (Exception e) {
            showError(e);
        }
        // false is also returned after a read error, once the dialog has been shown.
        return false;
    }

    // ********************************************************************************************
    // Document helpers (they throw, the callers catch)
    // ********************************************************************************************

    /**
     * Parse DATAS.XML of the current database
     *
     * @return the document
     * @throws Exception when the file can't be read
     */
    public static Document importGetDoc() throws Exception {
        // Parsing under LOCK keeps this read from running while another method of this class is
        // saving.
        synchronized (LOCK) {
            return CL_XmlFile.parse(getPath());
        }
    }

    /**
     * Parse the DATAS.XML file at this path (another database)
     *
     * @param _sPath the file path
     * @return the document
     * @throws Exception when the file can't be read
     */
    public static Document GetDoc(String _sPath) throws Exception {
        synchronized (LOCK) {
            return CL_XmlFile.parse(_sPath);
        }
    }

    /**
     * Append a new record to the document (not written to disk): the id given, the bean's 12
     * contact fields, an empty SMS/email/fax state
     *
     * @param _doc the document
     * @param _bd the contact
     * @param _iID the id of the record
     * @throws Exception on a DOM error
     */
    public static void importToDoc(Document _doc, CL_BeanData _bd, int _iID) throws Exception {
        // Nothing checks that _iID is unused, and the record reaches disk only through
        // transformXml.
        _doc.getDocumentElement().appendChild(createRecord(_doc, _bd, _iID, false));
    }

    /**
     * Append a complete record to the document, keeping the bean's id and all its state (export
     * and upgrade)
     *
     * @param _bd the bean
     * @param _doc the document
     */
    public static void exportRecords(CL_BeanData _bd, Document _doc) {
        // Keeping the bean's id carries the ids of the source file over unchanged.
        _doc.getDocumentElement().appendChild(createRecord(_doc, _bd, _bd.getID(), true));
    }

    /**
     * Write the document over DATAS.XML of the current database
     *
     * @param _document the document
     * @throws Exception when the file can't be written
     */
    public static void transformXml(Document _document) throws Exception {
        synchronized (LOCK) {
            // The whole file is replaced, so changes written to it after _document was parsed are
            // lost.
            CL_XmlFile.save(_document, getPath());
        }
    }

    /**
     * Write the document to this path
     *
     * @param _document the document
     * @param _sPath the file path
     * @throws Exception when the file can't be written
     */
    public static void transformXml(Document _document, String _sPath) throws Exception {
        synchronized (LOCK) {
            CL_XmlFile.save(_document, _sPath);
        }
    }

    // ********************************************************************************************
    // Group-scoped queries
    // ********************************************************************************************

    /**
     * Select all records of a group (a composed group gives the records of its members)
     *
     * @param _sGroup the group name
     * @return the beans
     */
    public static ArrayList<CL_BeanData> selectAllByGroup(String _sGroup) {
        try {
            return selectAll(groupNames(_sGroup));
        } catch (Exception e) {
            showError(e);
        }
        return new ArrayList<CL_BeanData>();
    }

    /**
     * Return true while at least one record belongs to the group
     *
     * @param _sGroup the group name
     * @return true if the group has records
     */
    public static boolean existsAllGroup(String _sGroup) {
        return selectAllByGroup(_sGroup).size() > 0;
    }

    /**
     * The records the SMS sender should get: GSM not empty, not stopped, not sent yet
     *
     * @param _sGroup the group name
     * @return the beans
     */
    public static ArrayList<CL_BeanData> selectAllValidRecordsByGroup(String _sGroup) {
        ArrayList<CL_BeanData> alValid = new ArrayList<CL_BeanData>();
        ArrayList<CL_BeanData> al = selectAllByGroup(_sGroup);
        for (int i = 0; i < al.size(); i++)
            if (!al.get(i).getGsm().trim().equals("") && !al.get(i).getSmsStop() && !al.get(i).getSmsIsSent())
                alValid.add(al.get(i));
        return alValid;
    }

    /** One bean per distinct town of the group */
    public static ArrayList<CL_BeanData> selectAllDistinctTownByGroup(String _sGroup) {
        return selectAllDistinctByGroup(_sGroup, 1);
    }

    /** One bean per distinct postal code of the group */
    public static ArrayList<CL_BeanData> selectAllDistinctPostalCodeByGroup(String _sGroup) {
        return selectAllDistinctByGroup(_sGroup, 2);
    }

    /** One bean per distinct department (first 2 characters of the postal code) of the group */
    public static ArrayList<CL_BeanData> selectAllDistinctDepartmentByGroup(String _sGroup) {
        return selectAllDistinctByGroup(_sGroup, 3);
    }

    /** One bean per distinct "other" value of the group */
    public static ArrayList<CL_BeanData> selectAllDistinctOtherByGroup(String _sGroup) {
        return selectAllDistinctByGroup(_sGroup, 4);
    }

    /** In the document, move the records of _sOldGroup whose town is _sValue to _sNewGroup */
    public static void updateGroupByTown(Document _doc, String _sValue, String _sOldGroup, String _sNewGroup) throws Exception {
        // _sOldGroup is compared literally here; a composed '#' name is not expanded.
        updateGroupBy(_doc, 1, _sValue, _sOldGroup, _sNewGroup);
    }

    /** In the document, move the records of _sOldGroup whose postal code is _sValue to _sNewGroup */
    public static void updateGroupByPostalCode(Document _doc, String _sValue, String _sOldGroup, String _sNewGroup) throws Exception {
        updateGroupBy(_doc, 2, _sValue, _sOldGroup, _sNewGroup);
    }

    /** In the document, move the records of _sOldGroup whose department is _sValue to _sNewGroup */
    public static void updateGroupByDepartment(Document _doc, String _sValue, String _sOldGroup, String _sNewGroup) throws Exception {
        updateGroupBy(_doc, 3, _sValue, _sOldGroup, _sNewGroup);
    }

    /** In the document, move the records of _sOldGroup whose "other" is _sValue to _sNewGroup */
    public static void updateGroupByOther(Document _doc, String _sValue, String _sOldGroup, String _sNewGroup) throws Exception {
        updateGroupBy(_doc, 4, _sValue, _sOldGroup, _sNewGroup);
    }

    /**
     * In the document, move up to _iRange records of _sOldGroup (file order) to _sNewGroup
     *
     * @return _iRange minus the number of records moved (0 = a full packet was moved)
     * @throws Exception on a DOM error
     */
    public static int updateAllRecordByRange(Document _doc, String _sOldGroup, String _sNewGroup, int _iRange) throws Exception {
        // Unlike updateGroupBy, the old group is expanded here, so records of every member group
        // can be moved.
        ArrayList<String> alGroups = groupNames(_sOldGroup);
        ArrayList<Element> al = records(_doc);
        // The loop stops as soon as _iRange reaches 0. A range of 0 or less moves nothing and is
        // returned unchanged. For example, 100 records with a range of 30 move 30 and return 0,
        // while a group of 12 with a range of 30 returns 18.
        for (int i = 0; i < al.size() && _iRange > 0; i++) {
            if (alGroups.contains(text(al.get(i), "DAT_GROUP"))) {
                setText(al.get(i), "DAT_GROUP", _sNewGroup);
                _iRange--;
            }
        }
        return _iRange;
    }

    /**
     * In the document, SMS "is sent" := false for the records of the group
     *
     * @throws Exception on a DOM error
     */
    public static void resetISSENTAllByGroup(Document _doc, String _sGroup) throws Exception {
        // This changes only the document; the caller writes it with transformXml.
        ArrayList<String> alGroups = groupNames(_sGroup);
        ArrayList<Element> al = records(_doc);
        for (int i = 0; i < al.size(); i++)
            if (alGroups.contains(text(al.get(i), "DAT_GROUP")))
                setText(al.get(i), "DAT_SMSISSENT", "false");
    }

    /**
     * SMS "is sent" := false for every record, written to disk
     */
    public static void resetISSENT() {
        // This resets every record, whatever its group.
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = records(doc);
                for (int i = 0; i < al.size(); i++)
                    setText(al.get(i), "DAT_SMSISSENT", "false");
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Delete the records with the same GSM as another one, keeping the lowest id
     */
    public static void deleteDuplicatesAll() {
        deleteDuplicates(null);
    }

    /**
     * Delete the records of the group with the same GSM as another record of the group, keeping
     * the lowest id
     *
     * @param _sGroup the group name
     */
    public static void deleteDuplicatesByGroup(String _sGroup) {
        try {
            deleteDuplicates(groupNames(_sGroup));
        } catch (Exception e) {
            showError(e);
        }
    }

    // ********************************************************************************************
    // Search
    // ********************************************************************************************

    /**
     * Select the records matching the criteria of the search dialog: ID 0 and empty texts mean
     * any; first name, last name, postal code, phone, GSM and fax match the start, email and other
     * match anywhere, the other texts match whole (case ignored); the CBO combos are 0 any, 1 yes,
     * 2 no; the send dates compare by day with CBO...Sent 0 '&lt;', 1 '=', 2 '&gt;'; every checked
     * sondage word must be in the record's list.
     *
     * @param _bd the criteria
     * @return the beans found
     */
    public static ArrayList<CL_BeanData> selectMultiAll(CL_BeanData _bd) {
        ArrayList<CL_BeanData> alFound = new ArrayList<CL_BeanData>();
        try {
            ArrayList<String> alGroups = null;
            // An empty group criterion leaves alGroups null, which selects every record.
            if (!nz(_bd.getGroup()).equals(""))
                alGroups = groupNames(_bd.getGroup());
            ArrayList<CL_BeanData> al = selectAll(alGroups);
            for (int i = 0; i < al.size(); i++) {
                CL_BeanData b = al.get(i);
                // ID 0 means any id. The group filter is already applied by selectAll, where an
                // empty group means all groups.
                boolean ok = (_bd.getID() == 0 || _bd.getID() == b.getID())
                    && isEqual(b.getSociety(), _bd.getSociety())
                    && isStart(b.getFirstName(), _bd.getFirstName())
                    && isStart(b.getLastName(), _bd.getLastName())
                    && isEqual(b.getAddress(), _bd.getAddress())
                    && isStart(b.getPostalCode(), _bd.getPostalCode())
                    && isEqual(b.getTown(), _bd.getTown())
                    && isStart(b.getPhone(), _bd.getPhone())
                    && isStart(phone(b.getGsm()), phone(_bd.getGsm()))
                    && isStart(phone(b.getFax()), phone(_bd.getFax()))
                    && isInside(b.getEmail(), _bd.getEmail())
                    && isInside(b.getOther(), _bd.getOther())
                    && (!_bd.getGsmEmpty() || b.getGsm().trim().equals(""))
                    && (!_bd.getFaxEmpty() || b.getFax().trim().equals(""))
                    && (!_bd.getEmailEmpty() || b.getEmail().trim().equals(""))
                    // SMS
                    && isCbo(_bd.getCBOSmsIsSent(), b.getSmsIsSent())
                    && isCbo(_bd.getCBOSmsStop(), b.getSmsStop())
                    && isCbo(_bd.getCBOSmsHasError(), b.getSmsHasError())
                    && isDate(b.getSmsSendDate(), _bd.getSmsSendDate(), _bd.getCBOSmsSent())
                    && isSondages(b.getSmsSondagesString(), _bd.getSmsSondages())
                    // Email
                    && isCbo(_bd.getCBOEmailIsSent(), b.getEmailIsSent())
                    && isCbo(_bd.getCBOEmailStop(), b.getEmailStop())
                    && isCbo(_bd.getCBOEmailHasError(), b.getEmailHasError())
                    && isCbo(_bd.getCBOEmailRead(), b.getEmailRead())
                    && isCbo(_bd.getCBOEmailNotRead(), b.getEmailNotRead())
                    && isCbo(_bd.getCBOEmailDeliveryReceipt(), b.getEmailDeliveryReceipt())
                    && isCbo(_bd.getCBOEmailDeliveryFail(), b.getEmailDeliveryFail())
                    && isDate(b.getEmailSendDate(), _bd.getEmailSendDate(), _bd.getCBOEmailSent())
                    && isSondages(b.getEmailSondagesString(), _bd.getEmailSondages())
                    // Fax
                    && isCbo(_bd.getCBOFaxIsSent(), b.getFaxIsSent())
                    && isCbo(_bd.getCBOFaxStop(), b.getFaxStop())
                    && isCbo(_bd.getCBOFaxHasError(), b.getFaxHasError())
                    && isDate(b.getFaxSendDate(), _bd.getFaxSendDate(), _bd.getCBOFaxSent())
                    && isSondages(b.getFaxSondagesString(), _bd.getFaxSondages());
                if (ok)
                    alFound.add(b);
            }
        } catch (Exception e) {
            showError(e);
        }
        return alFound;
    }

    /** The distinct words of the SMS sondage lists of all records */
    public static ArrayList<String> selectSmsSondagesWords() {
        return selectSondagesWords("DAT_SMSSONDAGES");
    }

    /** The distinct words of the email sondage lists of all records */
    public static ArrayList<String> selectEmailsSondagesWords() {
        return selectSondagesWords("DAT_EMAILSONDAGES");
    }

    /** The distinct words of the fax sondage lists of all records */
    public static ArrayList<String> selectFaxSondagesWords() {
        return selectSondagesWords("DAT_FAXSONDAGES");
    }

    /** Remove the word from the SMS sondage list of every record */
    public static void updateSmsSondagesDeleteWord(String _sWord) {
        deleteSondagesWord("DAT_SMSSONDAGES", _sWord);
    }

    /** Remove the word from the email sondage list of every record */
    public static void updateEmailSondagesDeleteWord(String _sWord) {
        deleteSondagesWord("DAT_EMAILSONDAGES", _sWord);
    }

    /** Remove the word from the fax sondage list of every record */
    public static void updateFaxSondagesDeleteWord(String _sWord) {
        deleteSondagesWord("DAT_FAXSONDAGES", _sWord);
    }

    // ********************************************************************************************
    // Sending / reception
    // ********************************************************************************************

    /**
     * Set the SMS "is sent" flag of the record; when true the SMS send date becomes now
     * (dd/MM/yyyy HH:mm)
     */
    public static void setSENTByID(int _iID, boolean _b) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = records(doc);
                for (int i = 0; i < al.size(); i++) {
                    if (toInt(text(al.get(i), "DAT_ID")) == _iID) {
                        setText(al.get(i), "DAT_SMSISSENT", "" + _b);
                        // With false the previous send date is left in place.
                        if (_b)
                            setText(al.get(i), "DAT_SMSSENDDATE", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
                    }
                }
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /** Set the SMS "has error" flag of the record */
    public static void setERRORByID(int _iID, boolean _b) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = records(doc);
                for (int i = 0; i < al.size(); i++)
                    if (toInt(text(al.get(i), "DAT_ID")) == _iID)
                        setText(al.get(i), "DAT_SMSHASERROR", "" + _b);
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /** True if a record has this GSM (separators " .-_/" ignored) */
    public static boolean existsGSM(String _sGSM) {
        // A blank value, or a match whose DAT_ID is 0 or not a number, reports false.
        return getIDFrom("DAT_GSM", _sGSM) != 0;
    }

    /** True if a record has this fax (separators " .-_/" ignored) */
    public static boolean existsFax(String _sFax) {
        return getIDFrom("DAT_FAX", _sFax) != 0;
    }

    /** True if a record has this email (case ignored) */
    public static boolean existsEmail(String _sEmail) {
        return getIDFrom("DAT_EMAIL", _sEmail) != 0;
    }

    /** The id of the first record with this GSM, 0 if none */
    public static int getIDFromGSM(String _sGSM) {
        return getIDFrom("DAT_GSM", _sGSM);
    }

    /** The id of the first record with this fax, 0 if none */
    public static int getIDFromFax(String _sFax) {
        return getIDFrom("DAT_FAX", _sFax);
    }

    /** The id of the first record with this email, 0 if none */
    public static int getIDFromEmail(String _sEmail) {
        return getIDFrom("DAT_EMAIL", _sEmail);
    }

    /** Set the SMS stop flag of every record with this GSM */
    public static void setSTOPByGSM(String _sGSM, boolean _b) {
        setSTOPBy("DAT_GSM", _sGSM, _b);
    }

    /** Set the SMS stop flag of every record with this fax */
    public static void setSTOPByFax(String _sFax, boolean _b) {
        setSTOPBy("DAT_FAX", _sFax, _b);
    }

    /** Set the SMS stop flag of every record with this email */
    public static void setSTOPByEmail(String _sEmail, boolean _b) {
        setSTOPBy("DAT_EMAIL", _sEmail, _b);
    }

    /**
     * Add the word to the SMS sondage list of the record ("oui;non;": ';' after every word), if it
     * is not there yet
     */
    public static void updateSmsSondagesByID(int _iID, String _sWord) {
        // A blank word returns before the file is read, so nothing is written.
        if (_sWord == null || _sWord.trim().equals(""))
            return;
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = records(doc);
                for (int i = 0; i < al.size(); i++) {
                    if (toInt(text(al.get(i), "DAT_ID")) == _iID) {
                        // The word is compared trimmed and case-sensitive, so "Oui" and "oui" are
                        // both kept.
                        ArrayList<String> alWords = words(text(al.get(i), "DAT_SMSSONDAGES"));
                        if (!alWords.contains(_sWord.trim()))
                            alWords.add(_sWord.trim());
                        // Rewriting normalises the list: blank entries go and every word is
                        // followed by ';'.
                        setText(al.get(i), "DAT_SMSSONDAGES", joinWords(alWords));
                    }
                }
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Delete the records whose GSM, fax (separators " .-_/" ignored) or email (case ignored)
     * equals a line of the text file
     *
     * @param _file one value per line, blank lines skipped
     */
    public static void removeMe(File _file) {
        BufferedReader in = null;
        try {
            HashSet<String> hsValues = new HashSet<String>();
            in = new BufferedReader(new FileReader(_file));
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().equals("")) {
                    // Each line is stored in both compared forms, so one set serves the phone and
                    // email tests. For example, "06 12-34" adds "061234" and "06 12-34".
                    hsValues.add(phone(line));
                    hsValues.add(line.trim().toLowerCase());
                }
            }
            // The text file is read before the lock is taken, so the lock only covers the parse,
            // edit and save.
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = records(doc);
                for (int i = 0; i < al.size(); i++) {
                    String sGSM = phone(text(al.get(i), "DAT_GSM"));
                    String sFax = phone(text(al.get(i), "DAT_FAX"));
                    String sEmail = text(al.get(i), "DAT_EMAIL").trim().toLowerCase();
                    // The blank checks matter here. A line made only of separators, such as ".",
                    // adds "" to the set, and without them every record with an empty GSM, fax or
                    // email would be deleted.
                    if ((!sGSM.equals("") && hsValues.contains(sGSM))
                        || (!sFax.equals("") && hsValues.contains(sFax))
                        || (!sEmail.equals("") && hsValues.contains(sEmail)))
                        al.get(i).getParentNode().removeChild(al.get(i));
                }
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        } finally {
            if (in != null) {
                try {
                    // A failure while closing is ignored, so it cannot hide the result of the
                    // deletion.
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    // ********************************************************************************************
    // Private helpers
    // ********************************************************************************************

    /** DATAS.XML of the current database, resolved on every call */
    private static String getPath() {
        // The path is resolved on each call, so a change of CURRENTDATABASE applies to the next
        // call.
        return CL_Parameters.get("CURRENTDATABASE") + File.separator + FILENAME;
    }

    private static void showError(Exception e) {
        // An exception without a message shows "null [DATAS.XML]".
        CL_OptionPane.showMessageDialog(null, (e.getMessage() + " [" + FILENAME + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
    }

    /** The RECORD children of the root, as a fixed list (safe to remove while walking it) */
    private static ArrayList<Element> records(Document _doc) {
        ArrayList<Element> al = new ArrayList<Element>();
        NodeList nl = _doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i).getNodeName().equals("RECORD"))
                al.add((Element) nl.item(i));
        return al;
    }

    private static Node child(Element _rec, String _sTag) {
        NodeList nl = _rec.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i).getNodeName().equals(_sTag))
                return nl.item(i);
        return null;
    }

    /** The text of a field, "" when the element is missing */
    private static String text(Element _rec, String _sTag) {
        Node n = child(_rec, _sTag);
        return n == null ? "" : n.getTextContent();
    }

    /** Set the text of a field, adding the element when it is missing */
    private static void setText(Element _rec, String _sTag, String _sValue) {
        Node n = child(_rec, _sTag);
        if (n == null) {
            n = _rec.getOwnerDocument().createElement(_sTag);
            _rec.appendChild(n);
        }
        // null is written as "".
        n.setTextContent(nz(_sValue));
    }

    /** A new RECORD with every field; _bState false writes an empty SMS/email/fax state */
    private static Element createRecord(Document _doc, CL_BeanData _bd, int _iID, boolean _bState) {
        // These 32 values must stay in the order of FIELDS: values[i] is written into the element
        // FIELDS[i].
        String[] values = {
            "" + _iID, _bd.getGroup(), _bd.getSociety(), _bd.getFirstName(), _bd.getLastName(), _bd.getAddress(),
            _bd.getPostalCode(), _bd.getTown(), _bd.getPhone(), _bd.getGsm(), _bd.getFax(), _bd.getEmail(), _bd.getOther(),
            "" + _bd.getSmsIsSent(), _bd.getSmsSendDate(), "" + _bd.getSmsStop(), "" + _bd.getSmsHasError(), _bd.getSmsSondagesString(),
            "" + _bd.getEmailIsSent(), _bd.getEmailSendDate(), "" + _bd.getEmailStop(), "" + _bd.getEmailHasError(), "" + _bd.getEmailRead(),
            "" + _bd.getEmailNotRead(), "" + _bd.getEmailDeliveryReceipt(), "" + _bd.getEmailDeliveryFail(), _bd.getEmailSondagesString(),
            "" + _bd.getFaxIsSent(), _bd.getFaxSendDate(), "" + _bd.getFaxStop(), "" + _bd.getFaxHasError(), _bd.getFaxSondagesString()
        };
        Element rec = _doc.createElement("RECORD");
        for (int i = 0; i < FIELDS.length; i++) {
            Element item = _doc.createElement(FIELDS[i]);
            String sValue = values[i];
            // The state fields start at DAT_SMSISSENT (index 13)
            if (!_bState && i >= 13)
                sValue = (FIELDS[i].endsWith("DATE") || FIELDS[i].endsWith("SONDAGES")) ? "" : "false";
            item.appendChild(_doc.createTextNode(nz(sValue)));
            rec.appendChild(item);
        }
        return rec;
    }

    /** Read one RECORD into a bean (missing elements keep the defaults) */
    private static CL_BeanData readBean(Element _rec) {
        CL_BeanData bd = new CL_BeanData();
        NodeList nl = _rec.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            // Whitespace text nodes between the fields are named "#text" and fall to the default
            // case.
            String s = nl.item(i).getTextContent();
            switch (nl.item(i).getNodeName()) {
                case "DAT_ID": bd.setID(toInt(s)); break;
                case "DAT_GROUP": bd.setGroup(s); break;
                case "DAT_SOCIETY": bd.setSociety(s); break;
                case "DAT_FIRSTNAME": bd.setFirstName(s); break;
                case "DAT_LASTNAME": bd.setLastName(s); break;
                case "DAT_ADDRESS": bd.setAddress(s); break;
                case "DAT_POSTALCODE": bd.setPostalCode(s); break;
                case "DAT_TOWN": bd.setTown(s); break;
                case "DAT_PHONE": bd.setPhone(s); break;
                case "DAT_GSM": bd.setGsm(s); break;
                case "DAT_FAX": bd.setFax(s); break;
                case "DAT_EMAIL": bd.setEmail(s); break;
                case "DAT_OTHER": bd.setOther(s); break;
                // Anything other than "true", ignoring case, reads as false.
                case "DAT_SMSISSENT": bd.setSmsIsSent(Boolean.parseBoolean(s)); break;
                case "DAT_SMSSENDDATE": bd.setSmsSendDate(s); break;
                case "DAT_SMSSTOP": bd.setSmsStop(Boolean.parseBoolean(s)); break;
                case "DAT_SMSHASERROR": bd.setSmsHasError(Boolean.parseBoolean(s)); break;
                case "DAT_SMSSONDAGES": bd.setSmsSondagesString(s); break;
                case "DAT_EMAILISSENT": bd.setEmailIsSent(Boolean.parseBoolean(s)); break;
                case "DAT_EMAILSENDDATE": bd.setEmailSendDate(s); break;
                case "DAT_EMAILSTOP": bd.setEmailStop(Boolean.parseBoolean(s)); break;
                case "DAT_EMAILHASERROR": bd.setEmailHasError(Boolean.parseBoolean(s)); break;
                case "DAT_EMAILREAD": bd.setEmailRead(Boolean.parseBoolean(s)); break;
                case "DAT_EMAILNOTREAD": bd.setEmailNotRead(Boolean.parseBoolean(s)); break;
                case "DAT_EMAILDELIVERYRECEIPT": bd.setEmailDeliveryReceipt(Boolean.parseBoolean(s)); break;
                case "DAT_EMAILDELIVERYFAIL": bd.setEmailDeliveryFail(Boolean.parseBoolean(s)); break;
                case "DAT_EMAILSONDAGES": bd.setEmailSondagesString(s); break;
                case "DAT_FAXISSENT": bd.setFaxIsSent(Boolean.parseBoolean(s)); break;
                case "DAT_FAXSENDDATE": bd.setFaxSendDate(s); break;
                case "DAT_FAXSTOP": bd.setFaxStop(Boolean.parseBoolean(s)); break;
                case "DAT_FAXHASERROR": bd.setFaxHasError(Boolean.parseBoolean(s)); break;
                case "DAT_FAXSONDAGES": bd.setFaxSondagesString(s); break;
                default: break;
            }
        }
        // The department is derived from the postal code on every read and is never stored.
        bd.setDepartment(department(bd.getPostalCode()));
        return bd;
    }

    /** All records of the current file, only those of these groups when _alGroups is not null */
    private static ArrayList<CL_BeanData> selectAll(ArrayList<String> _alGroups) throws Exception {
        Document doc;
        synchronized (LOCK) {
            doc = CL_XmlFile.parse(getPath());
        }
        ArrayList<CL_BeanData> alBeans = new ArrayList<CL_BeanData>();
        ArrayList<Element> al = records(doc);
        for (int i = 0; i < al.size(); i++) {
            CL_BeanData bd = readBean(al.get(i));
            // The group is compared exactly; a null list keeps every record.
            if (_alGroups == null || _alGroups.contains(bd.getGroup()))
                alBeans.add(bd);
        }
        return alBeans;
    }

    /**
     * The plain group names a group name stands for: the members for a composed group ('#',
     * GROUPBYGROUP true), else the name itself
     */
    private static ArrayList<String> groupNames(String _sGroup) {
        ArrayList<String> al = new ArrayList<String>();
        if (_sGroup != null && _sGroup.startsWith("#")) {
            ArrayList<CL_BeanGroup> alGroups = CL_Groups.selectAll();
            for (int i = 0; i < alGroups.size(); i++) {
                // Only a group flagged GROUPBYGROUP with exactly this name is expanded. A '#' name
                // with no such group falls through and is used as a plain name. Member names are
                // added as they are, so a member that is itself composed is not expanded again.
                if (alGroups.get(i).getGroupByGroup() && _sGroup.equals(alGroups.get(i).getName())) {
                    ArrayList<CL_BeanGroupByGroup> alGBG = CL_GroupsByGroups.selectAllByID(alGroups.get(i).getID());
                    for (int j = 0; j < alGBG.size(); j++)
                        for (int k = 0; k < alGroups.size(); k++)
                            if (alGroups.get(k).getID() == alGBG.get(j).getGroupID())
                                al.add(alGroups.get(k).getName());
                    // A composed group with no members gives an empty list, which matches no
                    // record.
                    return al;
                }
            }
        }
        al.add(_sGroup);
        return al;
    }

    /** Field 1 town, 2 postal code, 3 department, 4 other */
    private static String criterion(CL_BeanData _bd, int _iField) {
        switch (_iField) {
            case 1: return _bd.getTown();
            case 2: return _bd.getPostalCode();
            case 3: return _bd.getDepartment();
            // Any field number other than 1 to 3 selects the "other" value.
            default: return _bd.getOther();
        }
    }

    private static ArrayList<CL_BeanData> selectAllDistinctByGroup(String _sGroup, int _iField) {
        ArrayList<CL_BeanData> alDistinct = new ArrayList<CL_BeanData>();
        HashSet<String> hsSeen = new HashSet<String>();
        ArrayList<CL_BeanData> al = selectAllByGroup(_sGroup);
        for (int i = 0; i < al.size(); i++)
            if (hsSeen.add(criterion(al.get(i), _iField)))
                alDistinct.add(al.get(i));
        return alDistinct;
    }

    private static void updateGroupBy(Document _doc, int _iField, String _sValue, String _sOldGroup, String _sNewGroup) {
        ArrayList<Element> al = records(_doc);
        for (int i = 0; i < al.size(); i++) {
            CL_BeanData bd = readBean(al.get(i));
            if (bd.getGroup().equals(_sOldGroup) && criterion(bd, _iField).equals(_sValue))
                setText(al.get(i), "DAT_GROUP", _sNewGroup);
        }
    }

    /** Delete the same-GSM records (lowest id kept), among the records of these groups or all */
    private static void deleteDuplicates(ArrayList<String> _alGroups) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = new ArrayList<Element>();
                ArrayList<Element> alAll = records(doc);
                for (int i = 0; i < alAll.size(); i++)
                    if (_alGroups == null || _alGroups.contains(text(alAll.get(i), "DAT_GROUP")))
                        al.add(alAll.get(i));
                HashMap<String, Integer> hmLowest = new HashMap<String, Integer>();
                for (int i = 0; i < al.size(); i++) {
                    String sGSM = phone(text(al.get(i), "DAT_GSM"));
                    int iID = toInt(text(al.get(i), "DAT_ID"));
                    // The first pass keeps the lowest id per normalised GSM. For example, id 7 "06
                    // 12" and id 3 "06.12" both become "0612", so 3 is kept and 7 is removed. A
                    // blank GSM is never treated as a duplicate.
                    if (!sGSM.equals("") && (!hmLowest.containsKey(sGSM) || iID < hmLowest.get(sGSM)))
                        hmLowest.put(sGSM, iID);
                }
                // This needs a second pass because the lowest id can come after its duplicates in
                // file order.
                for (int i = 0; i < al.size(); i++) {
                    String sGSM = phone(text(al.get(i), "DAT_GSM"));
                    // Two records with the same GSM and the same id are both kept.
                    if (!sGSM.equals("") && toInt(text(al.get(i), "DAT_ID")) != hmLowest.get(sGSM))
                        al.get(i).getParentNode().removeChild(al.get(i));
                }
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /** The id of the first record whose field matches the value (GSM/fax: phone(), email: case ignored), 0 if none */
    private static int getIDFrom(String _sTag, String _sValue) {
        try {
            String sValue = match(_sTag, _sValue);
            // A blank value returns 0 without reading the file.
            if (sValue.equals(""))
                return 0;
            Document doc;
            synchronized (LOCK) {
                doc = CL_XmlFile.parse(getPath());
            }
            ArrayList<Element> al = records(doc);
            for (int i = 0; i < al.size(); i++)
                if (match(_sTag, text(al.get(i), _sTag)).equals(sValue))
                    return toInt(text(al.get(i), "DAT_ID"));
        } catch (Exception e) {
            showError(e);
        }
        return 0;
    }

    private static void setSTOPBy(String _sTag, String _sValue, boolean _b) {
        try {
            String sValue = match(_sTag, _sValue);
            if (sValue.equals(""))
                return;
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = records(doc);
                for (int i = 0; i < al.size(); i++)
                    if (match(_sTag, text(al.get(i), _sTag)).equals(sValue))
                        setText(al.get(i), "DAT_SMSSTOP", "" + _b);
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /** The comparable form of a GSM/fax (phone()) or an email (trimmed, lower case) */
    private static String match(String _sTag, String _sValue) {
        // Any tag other than DAT_EMAIL is compared in the phone() form.
        if (_sTag.equals("DAT_EMAIL"))
            return nz(_sValue).trim().toLowerCase();
        return phone(_sValue);
    }

    private static ArrayList<String> selectSondagesWords(String _sTag) {
        ArrayList<String> alWords = new ArrayList<String>();
        try {
            Document doc;
            synchronized (LOCK) {
                doc = CL_XmlFile.parse(getPath());
            }
            ArrayList<Element> al = records(doc);
            for (int i = 0; i < al.size(); i++) {
                ArrayList<String> alRec = words(text(al.get(i), _sTag));
                for (int j = 0; j < alRec.size(); j++)
                    if (!alWords.contains(alRec.get(j)))
                        alWords.add(alRec.get(j));
            }
        } catch (Exception e) {
            showError(e);
        }
        return alWords;
    }

    private static void deleteSondagesWord(String _sTag, String _sWord) {
        try {
            synchronized (LOCK) {
                Document doc = CL_XmlFile.parse(getPath());
                ArrayList<Element> al = records(doc);
                for (int i = 0; i < al.size(); i++) {
                    ArrayList<String> alWords = words(text(al.get(i), _sTag));
                    // Only the first copy of the word is removed. Words are stored trimmed, so a
                    // _sWord with surrounding spaces matches nothing. Records without the word are
                    // not rewritten.
                    if (alWords.remove(_sWord))
                        setText(al.get(i), _sTag, joinWords(alWords));
                }
                CL_XmlFile.save(doc, getPath());
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /** The words of a sondage list "a;b;" */
    private static ArrayList<String> words(String _sList) {
        ArrayList<String> al = new ArrayList<String>();
        // split drops trailing empty strings, and blank pieces are skipped below, so "a;;b;" gives
        // [a, b].
        String[] s = nz(_sList).split(";");
        for (int i = 0; i < s.length; i++)
            if (!s[i].trim().equals(""))
                al.add(s[i].trim());
        return al;
    }

    /** A sondage list with a ';' after every word */
    private static String joinWords(ArrayList<String> _alWords) {
        String s = "";
        for (int i = 0; i < _alWords.size(); i++)
            s += _alWords.get(i) + ";";
        return s;
    }

    /** A GSM/fax number without the separators " .-_/" */
    private static String phone(String _s) {
        // Only these five characters are removed, so '+' is kept and "+33 6" never equals "06".
        // For example, "06.12-34 56" gives "06123456".
        return nz(_s).trim().replace(" ", "").replace(".", "").replace("-", "").replace("_", "").replace("/", "");
    }

    /** French department: the first 2 characters of the postal code */
    private static String department(String _sPostalCode) {
        String s = nz(_sPostalCode).trim();
        // For example, "75001" gives "75", while a postal code shorter than 2 characters gives "".
        return s.length() >= 2 ? s.substring(0, 2) : "";
    }

    private static String nz(String _s) {
        return _s == null ? "" : _s;
    }

    private static int toInt(String _s) {
        try {
            return Integer.parseInt(nz(_s).trim());
        } catch (NumberFormatException e) {
            // An empty or non-numeric text gives 0.
            return 0;
        }
    }

    // Search criteria

    private static boolean isEqual(String _sValue, String _sCriteria) {
        // A blank criterion matches every record, and the same rule applies to isStart and
        // isInside.
        return nz(_sCriteria).trim().equals("") || nz(_sValue).trim().equalsIgnoreCase(_sCriteria.trim());
    }

    private static boolean isStart(String _sValue, String _sCriteria) {
        // Only the criterion is trimmed, so a value with leading spaces does not match by its
        // start.
        return nz(_sCriteria).trim().equals("") || nz(_sValue).toLowerCase().startsWith(_sCriteria.trim().toLowerCase());
    }

    private static boolean isInside(String _sValue, String _sCriteria) {
        return nz(_sCriteria).trim().equals("") || nz(_sValue).toLowerCase().contains(_sCriteria.trim().toLowerCase());
    }

    /** 0 any, 1 yes, 2 no */
    private static boolean isCbo(int _iCbo, boolean _bValue) {
        // Any other combo value matches no record.
        return _iCbo == 0 || (_iCbo == 1 && _bValue) || (_iCbo == 2 && !_bValue);
    }

    /** Compare the day of the record's date with the criteria date: 0 '<', 1 '=', 2 '>' */
    private static boolean isDate(String _sValue, String _sCriteria, int _iCompare) {
        // A criterion made only of '/' and spaces, as an empty masked field gives, means any date.
        if (nz(_sCriteria).replace("/", "").trim().equals(""))
            return true;
        try {
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            Date dCriteria = df.parse(_sCriteria.trim());
            // parse reads only the leading "dd/MM/yyyy", so the " HH:mm" that setSENTByID writes
            // is ignored and records compare by day at midnight.
            Date dValue = df.parse(nz(_sValue).trim());
            int iCmp = dValue.compareTo(dCriteria);
            return (_iCompare == 0 && iCmp < 0) || (_iCompare == 1 && iCmp == 0) || (_iCompare == 2 && iCmp > 0);
        } catch (Exception e) {
            // An empty or unreadable send date, or criterion, excludes the record whenever a date
            // criterion is given.
            return false;
        }
    }

    /** Every checked word ({Boolean, word} rows) must be in the record's list */
    private static boolean isSondages(String _sList, Object[][] _oWords) {
        if (_oWords == null)
            return true;
        ArrayList<String> al = words(_sList);
        for (int i = 0; i < _oWords.length; i++)
            if (_oWords[i] != null && Boolean.TRUE.equals(_oWords[i][0]) && _oWords[i][1] != null && !al.contains(_oWords[i][1].toString()))
                return false;
        return true;
    }
}
