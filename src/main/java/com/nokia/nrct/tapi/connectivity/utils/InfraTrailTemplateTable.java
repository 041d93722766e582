/*
 * Resolves an infrastructure trail template, as a folder path plus a template name, from
 * protection, rate and restoration inputs. buildqueryKey forms the lookup string, and getEntry
 * reads it from a static map that the class initializer fills with every constant, keyed by its
 * first constructor argument.
 */
package com.nokia.nrct.tapi.connectivity.utils;

import java.util.HashMap;
import java.util.Map;

public enum InfraTrailTemplateTable {
  UnPODU("Unprotected-ODU", "/Best Practices/Infrastructure Trail/Unprotected",
      "ODUk or OTSiG Tunnel"),
  OCHPODU("OCHP-ODU", "/Best Practices/Infrastructure Trail/OCHP Protected", "ODUk or OTSiG Tunnel"),
  SNCIODU("SNCI-ODU", "/Best Practices/Infrastructure Trail/SNC-I Protected",
      "SNC-I Protected Uplink ODUk"),
  SNCNODU("SNCN-ODU", "/Best Practices/Infrastructure Trail/SNC-N Protected",
      "SNC-N Protected Uplink ODUk"),
  UnPODUR("Unprotected-ODU-R", "/Best Practices/Infrastructure Trail/Unprotected",
      "ODUk or OTSiG Tunnel with L0 Restoration"),
  OCHPODUR("OCHP-ODU-R", "/Best Practices/Infrastructure Trail/OCHP Protected",
      "ODUk with L0 Restoration"),
  SNCIODUR("SNCI-ODU-R", "/Best Practices/Infrastructure Trail/SNC-I Protected",
      "SNC-I Protected Uplink ODUk with L0 Restoration"),
  SNCNODUR("SNCN-ODU-R", "/Best Practices/Infrastructure Trail/SNC-N Protected",
      "SNC-N Protected Uplink ODUk with L0 Restoration");

  String key;
  String folderName;
  String templateName;

  /**
   * Sized to the constant count with load factor 1, so the static block can add every key without
   * a resize.
   */
  private static final HashMap<String, InfraTrailTemplateTable> map =
      new HashMap<String, InfraTrailTemplateTable>(values().length, 1);


  InfraTrailTemplateTable(String aInValue, String aInFolderName, String aInTemplateName) {
    this.key = aInValue;
    this.folderName = aInFolderName;
    this.templateName = aInTemplateName;
  }

  /**
   * Joins protection, rate and an optional "-R" with hyphens; for example, ("OCHP", "ODU", true)
   * gives "OCHP-ODU-R", which matches OCHPODUR.
   */
  public static String buildqueryKey(String aInProtection, String aInRate, boolean asonRestored) {
    // An empty protection becomes "Unprotected", so ("", "ODU", false) yields "Unprotected-ODU"; a
    // null protection throws here.
    if (aInProtection.isEmpty()) {
      aInProtection = "Unprotected";
    }
    return aInProtection + "-" + aInRate + (asonRestored ? "-R" : "");
  }

  /**
   * Returns an empty map, never null, when no constant has the key.
   */
  public static Map<String, String> getEntry(String key) {
    Map<String, String> templateDetails = new HashMap<String, String>();
    InfraTrailTemplateTable result = map.get(key);

    if (result != null) {
      templateDetails.put("FOLDERNAME", result.folderName);
      templateDetails.put("TEMPLATENAME", result.templateName);
    }
    return templateDetails;
  }

  static {
    for (InfraTrailTemplateTable cd : values()) {
      map.put(cd.key, cd);
    }
  }

}
