/*
 * Keeps the trial and blocking state in the Java user Preferences node named after this class.
 * insertKEYS records the first-use day of year, the year and an encrypted trial limit once.
 * verifyKEYS turns the stored date into trial days left and writes a permanent BLOCK marker once
 * the trial is over or the year goes backwards. Separate keys hold the pirate and HTTP flags. The
 * limit is stored encrypted through CL_CryptoAES and cached in a static field.
 */
package Licence;

import Constants.CL_Constants;

import Util.CL_CryptoAES;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

// The Class CL_Registry Preferences
public class CL_Registry implements CL_Constants {
  //--------------------------------------------------------------------------
	private static int ILIMIT = -1;  // not loaded yet
  //--------------------------------------------------------------------------
  private static Preferences prefs() {
    // Every call returns the same per-user node, so the values persist across runs for the same
    // system user.
    return Preferences.userRoot().node(CL_Registry.class.getName());
  }
  //--------------------------------------------------------------------------
  public static void insertKEYS() {
    try {
      final GregorianCalendar c = new GregorianCalendar();
      final Preferences p = prefs();
      // Each key is written only when it is missing, so later launches keep the first-use date and
      // the trial does not restart.
      if (p.get("FSKEY", "").isEmpty()) {
        p.put("FSKEY", String.valueOf(c.get(Calendar.DAY_OF_YEAR)));
      }
      if (p.get("FSYEARKEY", "").isEmpty()) {
        p.put("FSYEARKEY", String.valueOf(c.get(Calendar.YEAR)));
      }
      if (p.get("FSLIMITKEY", "").isEmpty()) {
      	setLimit(100);
      }
    } catch (Exception e) {
        System.err.println("Erreur lors de l’initialisation des clés : " + e.getMessage());
    }
  }
  //--------------------------------------------------------------------------
  public static int verifyKEYS() {
    try {
      final GregorianCalendar c = new GregorianCalendar();
      final Preferences p = prefs();
      final int jour_actuel = c.get(Calendar.DAY_OF_YEAR);
      // A missing key parses as 0, so without insertKEYS the stored year is 0, the difference
      // exceeds 365 days and the trial reads as expired and gets blocked.
      final int jour_stocke = Integer.parseInt(p.get("FSKEY", "0"));
      final int annee_stockee = Integer.parseInt(p.get("FSYEARKEY", "0"));
      final int annee_actuelle = c.get(Calendar.YEAR);
      // période d’essai déjà bloquée
      if ("BLOCK".equals(p.get("FSOKKEY", ""))) {
          return 0;
      }
      // date antérieure à la première utilisation -> bloquer
      if (annee_actuelle < annee_stockee) {
          p.put("FSOKKEY", "BLOCK");
          return 0;
      }
      // différence de jours depuis la première utilisation
      final int diff = (annee_actuelle == annee_stockee) ? jour_actuel - jour_stocke : jour_actuel + 365 - jour_stocke;
      // période d’essai
      final int jours_restants = 30 - diff;
      // For example, a first use on day 100 and today day 112 of the same year give a difference
      // of 12 and 18 days left. A first use on day 350 and today day 10 of the next year give
      // 10+365-350 = 25 and 5 days left.
      if (jours_restants > 0) {
          return jours_restants;
      }
      // période expirée -> bloquer
      p.put("FSOKKEY", "BLOCK");
      // The BLOCK marker is checked first on later calls, so the trial stays expired even if the
      // stored date or the clock changes.
      return 0;
    } catch (Exception e) {
      System.err.println("Erreur lors de la vérification des clés : " + e.getMessage());
      // Read or parse errors count as zero days left but, unlike the paths above, write no marker.
      return 0;
    }
  }
  //--------------------------------------------------------------------------
	public static boolean isPirate() {
		try {
			final Preferences p = prefs();
      return "BLOCK".equals(p.get("FSPIRATEKEY", ""));
    } catch (Exception e) {
      System.err.println("Erreur lors de la lecture du statut pirate : " + e.getMessage());
      // Read errors report the install as not blocked.
      return false;
    }
  }
  //--------------------------------------------------------------------------
	public static void unblockPirate() {
		// Called after a successful registration; OK and a missing key both read as not blocked.
		prefs().put("FSPIRATEKEY", "OK");
  }
  //--------------------------------------------------------------------------
	public static void blockPirate() {
		prefs().put("FSPIRATEKEY", "BLOCK");
  }
  //--------------------------------------------------------------------------
	public static void blockHTTP() {
		// The HTTP flag uses the same BLOCK and OK values as the pirate flag and is read by
		// isBlockHTTP.
		prefs().put("FSHTTPKEY", "BLOCK");
  }
	//--------------------------------------------------------------------------
	public static void unblockHTTP() {
		prefs().put("FSHTTPKEY", "OK");
  }
	//--------------------------------------------------------------------------
	public static boolean isBlockHTTP() {
    try {
      final Preferences p = prefs();
      return "BLOCK".equals(p.get("FSHTTPKEY", ""));
    } catch (Exception e) {
        System.err.println("Erreur lors de la lecture du statut HTTP : " + e.getMessage());
        return false;
    }
  }
  //--------------------------------------------------------------------------
	public static void initLimit(int limit) {
		final Preferences p = prefs();
		final String encryptedHexValue = p.get("FSLIMITKEY", "");
    // The limit is rewritten only when the decrypted text starts with #ERR; any other stored value
    // is kept and the cache is left as it is.
    final String decryptedValue = CL_CryptoAES.myDecrypt(encryptedHexValue);
    if (decryptedValue.startsWith("#ERR")) {
      ILIMIT = limit;
  		p.put("FSLIMITKEY", CL_CryptoAES.myEncrypt(String.valueOf(limit)));
    }
  }
  //--------------------------------------------------------------------------
	public static void setLimit(int limit) {
    try {
      // Limite entre 0 et 100
    	if(limit < 0 || limit > 100) {
      	throw new IllegalArgumentException("La limite doit être comprise entre 0 et 100.");
      }
      final String encryptedValue = CL_CryptoAES.myEncrypt(String.valueOf(limit));
      // Stockage dans les préférences
      prefs().put("FSLIMITKEY", encryptedValue);
      // The cache is updated only after the encrypted value has been stored.
      ILIMIT = limit;
    } catch (Exception e) {
        System.err.println("Erreur lors de l’écriture de la limite : " + e.getMessage());
    }
  }
  //--------------------------------------------------------------------------
  public static int getLimit() {
  	// A cached value skips the preferences read and the decryption.
  	if(ILIMIT > -1) {
  		return ILIMIT;
  	}
  	try {
      // Récupération de la valeur chiffrée
      final String encryptedValue = prefs().get("FSLIMITKEY", "");
      // Déchiffrement
      final String decryptedHexValue = CL_CryptoAES.myDecrypt(encryptedValue);
      // Conversion en entier
      final int limit = Integer.parseInt(decryptedHexValue);
      // Vérification des limites
      if (limit < 0 || limit > 100) {
      	// An out-of-range stored value returns 0 and is not cached, so the next call reads the
      	// store again.
      	return 0;
      }
      ILIMIT = limit;
      return ILIMIT;
    } catch (Exception e) {
      System.err.println("Erreur lors de la lecture de la limite : " + e.getMessage());
      // Missing, undecryptable or non-numeric values also give 0 without being cached.
      return 0;
    }
  }
  //--------------------------------------------------------------------------
}
//--------------------------------------------------------------------------
