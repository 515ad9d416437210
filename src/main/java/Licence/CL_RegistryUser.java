package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Util.CL_CryptoAES;

import java.util.Date;
import java.util.prefs.Preferences;

// The Class CL_RegistryUser : registered user name and licence code (Preferences)
public class CL_RegistryUser implements CL_Constants {
  //--------------------------------------------------------------------------
	/**
	 * True only after a stored (or just inserted) name + code passed CL_Licence.controlLicence.
	 * Read by the sending dialogs: false means shareware quota and advertising.
	 */
	public static boolean isLicenceOK = false;
  //--------------------------------------------------------------------------
	// same node as CL_Registry
  private static Preferences prefs() {
    return Preferences.userRoot().node(CL_Registry.class.getName());
  }
  //--------------------------------------------------------------------------
  // decrypted value of a key, "" when absent or unreadable
  private static String read(String _key) {
    try {
      // "" is both the default for an absent key and the "unregistered" value.
      final String encryptedHexValue = prefs().get(_key, "");
      if (encryptedHexValue.isEmpty()) {
        return "";
      }
      final String decryptedValue = CL_CryptoAES.myDecrypt(encryptedHexValue);
      // A null result or a "#ERR" prefix means the stored value could not be decrypted, so it is
      // treated as absent.
      if (decryptedValue == null || decryptedValue.startsWith("#ERR")) {
        return "";
      }
      return decryptedValue;
    } catch (Exception e) {
      System.err.println("Erreur lors de la lecture de la licence : " + e.getMessage());
      return "";
    }
  }
  //--------------------------------------------------------------------------
  /** The registered user name, "" when unregistered. */
  public static String getName() {
    return read(NAMEKEY);
  }
  //--------------------------------------------------------------------------
  /** The registered licence code, "" when unregistered. */
  public static String getLicence() {
    return read(LICENCEKEY);
  }
  //--------------------------------------------------------------------------
  /**
   * Stores the user name and the code (encrypted) when they pass the licence check, which also
   * sets isLicenceOK: a wrong code is never stored nor accepted. BASE (date of the last online
   * check) is set to today, because the activation server has just been reached.
   */
  public static void insertKEYS(String _user, String _code) {
    // The check runs before anything is written, so a code that fails it replaces nothing already
    // stored.
    isLicenceOK = CL_Licence.controlLicence(null, _user, _code);
    if (!isLicenceOK) {
      return;
    }
    try {
      final Preferences p = prefs();
      p.put(NAMEKEY, CL_CryptoAES.myEncrypt(_user));
      p.put(LICENCEKEY, CL_CryptoAES.myEncrypt(_code));
      // flush writes the keys to the backing store now rather than at some later time.
      p.flush();
    } catch (Exception e) {
      System.err.println("Erreur lors de l’écriture de la licence : " + e.getMessage());
    }
    // BASE is written only when the check passed. It holds the encrypted date as yyyyMMdd.
    CL_Parameters.set("BASE", CL_CryptoAES.encrypt(DATEFORMATyyyyMMdd.format(new Date())));
  }
  //--------------------------------------------------------------------------
  /** Removes the user name and the code: the program is unregistered again. */
  public static void resetKEYS() {
    // Cleared before the removal, so the session is unlicensed even if the removal fails.
    isLicenceOK = false;
    try {
      final Preferences p = prefs();
      p.remove(NAMEKEY);
      p.remove(LICENCEKEY);
      p.flush();
    } catch (Exception e) {
      System.err.println("Erreur lors de la suppression de la licence : " + e.getMessage());
    }
  }
  //--------------------------------------------------------------------------
  /** True only when a stored name + code pass the licence check. */
  public static boolean verifyKEYS() {
    final String sName = getName();
    final String sLicence = getLicence();
    // A missing name or code means no check is made and the program runs unlicensed.
    if (sName.isEmpty() || sLicence.isEmpty()) {
      isLicenceOK = false;
      return false;
    }
    isLicenceOK = CL_Licence.controlLicence(null, sName, sLicence);
    return isLicenceOK;
  }
  //--------------------------------------------------------------------------
}
//--------------------------------------------------------------------------
