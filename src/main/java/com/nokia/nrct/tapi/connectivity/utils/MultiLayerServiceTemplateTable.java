/*
 * Resolves a service template folder path and template name from protection, protection mode, rate
 * and restoration inputs. buildqueryKey normalizes the inputs into a lookup key, and getEntry
 * reads the matching constant from a static map filled at class initialization. For non-multilayer
 * requests, getEntry rewrites the folder path. Unknown keys give an empty result map.
 */
package com.nokia.nrct.tapi.connectivity.utils;

import java.util.HashMap;
import java.util.Map;

public enum MultiLayerServiceTemplateTable {
  UnPODU("Unprotected-ODU", "/Best Practices/MultiLayer Service/Transparent/Unprotected", "ODUk"),
  PODU("Protected-ODU", "/Best Practices/MultiLayer Service/Transparent/Protected", "ODUk"),
  UnPAW("Unprotected-AlienWave", "/Best Practices/Service/Transparent/Unprotected",
      "Alien Wavelength (OCH)"),
  UnPAWUK("Unprotected-AlienWave-UnKeyed", "/Best Practices/Service/Transparent/Unprotected",
      "Alien Wavelength (unkeyed OCH)"),
  PAWOCH("Protected-AlienWave", "/Best Practices/Service/Transparent/Protected",
      "OCHP Protected Alien Wavelength (OCH)"),
  UnP1GbE("Unprotected-1GbE", "/Best Practices/MultiLayer Service/Ethernet/Unprotected/Full Rate",
      "Gigabit Ethernet"),
  UnPFE("Unprotected-FE", "/Best Practices/MultiLayer Service/Ethernet/Unprotected/Full Rate",
      "Fast Ethernet"),
  UnP10GbE("Unprotected-10GbE", "/Best Practices/MultiLayer Service/Ethernet/Unprotected/Full Rate",
      "10G Ethernet"),
  UnP40GbE("Unprotected-40GbE", "/Best Practices/MultiLayer Service/Ethernet/Unprotected/Full Rate",
      "40G Ethernet"),
  UnP100GbE("Unprotected-100GbE",
      "/Best Practices/MultiLayer Service/Ethernet/Unprotected/Full Rate", "100G Ethernet"),
  UnP400GbE("Unprotected-400GbE",
      "/Best Practices/MultiLayer Service/Ethernet/Unprotected/Full Rate", "400G Ethernet"),

  P1GbE("Protected-1GbE", "/Best Practices/MultiLayer Service/Ethernet/Protected/Full Rate",
      "Gigabit Ethernet"),
  PFE("Protected-FE", "/Best Practices/MultiLayer Service/Ethernet/Protected/Full Rate",
      "Fast Ethernet"),
  P10GbE("Protected-10GbE", "/Best Practices/MultiLayer Service/Ethernet/Protected/Full Rate",
      "10G Ethernet"),
  P40GbE("Protected-40GbE", "/Best Practices/MultiLayer Service/Ethernet/Protected/Full Rate",
      "40G Ethernet"),
  P100GbE("Protected-100GbE", "/Best Practices/MultiLayer Service/Ethernet/Protected/Full Rate",
      "100G Ethernet"),
  P400GbE("Protected-400GbE", "/Best Practices/MultiLayer Service/Ethernet/Protected/Full Rate",
      "400G Ethernet"),

  UnPSTM("Unprotected-STM", "/Best Practices/MultiLayer Service/SDH/Unprotected", "STM-N"),
  PSTM("Protected-STM", "/Best Practices/MultiLayer Service/SDH/Unprotected", "STM-N"),
  ESNCPSTM("Protected-ESNCP-STM", "/Best Practices/MultiLayer Service/SDH/ESNCP Protected",
      "SNCP Protected STM-N"),
  PYSTM("Protected-Y-STM", "/Best Practices/MultiLayer Service/SDH/Y-cable Protected",
      "Y-cable Protected STM-N"),
  POPSBSTM("Protected-OPSB-STM", "/Best Practices/MultiLayer Service/SDH/OPSB Protected",
      "OPSB Protected STM-N"),
  PSNCNCSTM("Protected-SNC-NC-STM", "/Best Practices/MultiLayer Service/SDH/SNC-NC Protected",
      "STM-N with external 1+1 MSP Protection"),

  UnPOC("Unprotected-OC", "/Best Practices/MultiLayer Service/SONET/Unprotected", "OC-N"),
  POC("Protected-OC", "/Best Practices/MultiLayer Service/SONET/Unprotected", "OC-N"),
  ESNCPOC("Protected-ESNCP-OC", "/Best Practices/MultiLayer Service/SONET/ESNCP Protected",
      "SNCP Protected OC-N"),
  PYOC("Protected-Y-OC", "/Best Practices/MultiLayer Service/SONET/Y-cable Protected",
      "Y-cable Protected OC-N"),
  POPSBOC("Protected-OPSB-OC", "/Best Practices/MultiLayer Service/SONET/OPSB Protected",
      "OPSB Protected OC-N"),
  PSNCNCOC("Protected-SNC-NC-OC", "/Best Practices/MultiLayer Service/SONET/SNC-NC Protected",
      "OC-N with external 1+1 APS Protection"),

  UnPFC("Unprotected-FC", "/Best Practices/MultiLayer Service/Data/Unprotected", "Data service"),
  PFC("Protected-FC", "/Best Practices/MultiLayer Service/Data/Protected", "Data service"),

  UnPODUR("Unprotected-ODU-R", "/Best Practices/MultiLayer Service/Transparent/Unprotected",
      "ODUk with OTN Restoration"),
  PODUR("Protected-ODU-R", "/Best Practices/MultiLayer Service/Transparent/Protected",
      "ODUk with OTN Restoration"),

  UnP10GbER("Unprotected-10GbE-R",
      "/Best Practices/MultiLayer Service/Ethernet/Unprotected/Full Rate",
      "10G Ethernet with LO-OTN Restoration"),
  P10GbER("Protected-10GbE-R", "/Best Practices/MultiLayer Service/Ethernet/Protected/Full Rate",
      "10G Ethernet with LO-OTN Restoration"),

  UnPSTMR("Unprotected-STM-R", "/Best Practices/MultiLayer Service/SDH/Unprotected",
      "STM-N with LO-OTN Restoration"),
  PSTMR("Protected-STM-R", "/Best Practices/MultiLayer Service/SDH/Unprotected",
      "STM-N with LO-OTN Restoration"),
  ESNCPSTMR("Protected-ESNCP-STM-R", "/Best Practices/MultiLayer Service/SDH/ESNCP Protected",
      "SNCP Protected STM-N with Restoration"),

  UnPOCR("Unprotected-OC-R", "/Best Practices/MultiLayer Service/SONET/Unprotected",
      "OC-N with LO-OTN Restoration"),
  POCR("Protected-OC-R", "/Best Practices/MultiLayer Service/SONET/Unprotected",
      "OC-N with LO-OTN Restoration"),
  ESNCPOCR("Protected-ESNCP-OC-R", "/Best Practices/MultiLayer Service/SONET/ESNCP Protected",
      "SNCP Protected OC-N with Restoration");

  /**
   * key is the exact string buildqueryKey must produce; folderName and templateName are the values
   * getEntry returns.
   */
  String key;
  String folderName;
  String templateName;

  /**
   * Capacity equals the constant count with load factor 1, so filling the map in the static block
   * never triggers a resize.
   */
  private static final HashMap<String, MultiLayerServiceTemplateTable> map =
      new HashMap<String, MultiLayerServiceTemplateTable>(values().length, 1);


  MultiLayerServiceTemplateTable(String aInValue, String aInFolderName, String aInTemplateName) {
    this.key = aInValue;
    this.folderName = aInFolderName;
    this.templateName = aInTemplateName;
  }

  /**
   * Builds "protection-rate" or "protection-queryProtection-rate", with "-R" appended while
   * restoration still applies. Unlike the infrastructure trail table, an empty aInProtection is
   * kept as is. queryProtection must be non-null; an empty string means no mode.
   */
  public static String buildqueryKey(String aInProtection, String aInRate, boolean asonRestored,
      String queryProtection) {

    if (asonRestored) {
      // Restored Ethernet constants exist only for 10GbE, so any rate containing "GbE" or starting
      // with "FE" is mapped to it. For example, ("Protected", "100GbE", true, "") becomes
      // "Protected-10GbE-R", which matches P10GbER.
      if (aInRate.contains("GbE")) {
        aInRate = "10GbE";
      }

      if (aInRate.startsWith("FE")) {
        aInRate = "10GbE";
      }

      // No restored constants exist for the SNC-NC, Y and OPSB modes, so the suffix is dropped for
      // them; ("Protected", "STM", true, "Y") gives "Protected-Y-STM", which matches PYSTM.
      if (queryProtection.equalsIgnoreCase("SNC-NC") || queryProtection.equalsIgnoreCase("Y")
          || queryProtection.equalsIgnoreCase("OPSB")) {
        asonRestored = false;
      }
    }

    // Other modes keep the suffix; ("Protected", "OC", true, "ESNCP") gives
    // "Protected-ESNCP-OC-R", which matches ESNCPOCR.
    if (queryProtection.isEmpty()) {
      return aInProtection + "-" + aInRate + (asonRestored ? "-R" : "");
    } else {
      return aInProtection + "-" + queryProtection + "-" + aInRate + (asonRestored ? "-R" : "");
    }
  }

  /**
   * isMultilayer chooses between the stored folder and its single-layer form; the template name is
   * returned unchanged either way.
   */
  public static Map<String, String> getEntry(String key, boolean isMultilayer) {
    Map<String, String> templateDetails = new HashMap<String, String>();

    MultiLayerServiceTemplateTable result = map.get(key);
    if (result != null) {
      if (isMultilayer) {
        templateDetails.put("FOLDERNAME", result.folderName);
      } else {
        // Every "MultiLayer Service" segment becomes "Service", so "/Best Practices/MultiLayer
        // Service/SDH/Unprotected" turns into "/Best Practices/Service/SDH/Unprotected". Alien
        // wavelength folders lack the segment and pass through unchanged.
        templateDetails.put("FOLDERNAME",
            result.folderName.replace("MultiLayer Service", "Service"));
      }
      templateDetails.put("TEMPLATENAME", result.templateName);
    }
    return templateDetails;
  }

  static {
    // If two constants shared a key, only the later one would stay reachable through the map.
    for (MultiLayerServiceTemplateTable cd : values()) {
      map.put(cd.key, cd);
    }
  }

}
