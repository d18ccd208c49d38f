package net.brirodor.afw;

import net.brirodor.util.VersionInfoBase;

/**
 * Version information.
 */
public final class VersionInfo extends VersionInfoBase
  {

    ///// public static VersionInfo //////////////////////////////////////////

    public static final VersionInfo INSTANCE = new VersionInfo();

    public static void main(String pArgs[])
      {
        // Delegates to VersionInfoBase.doMain with the command-line arguments.
        INSTANCE.doMain(pArgs);
      }


    ///// private VersionInfo() /////

    /**
     * Constructor.
     */
    private VersionInfo()
      {
        // The private constructor keeps INSTANCE the only instance.
        super
          (
            /* pVendorName    */  "Example Vendor (private), Exampleland",
            /* pVersionId     */  "0.21.824",
            /* pLabel         */  "release"
          );
      }


    ///// final class VersionInfo //////////////////////////////////////////


  } // class VersionInfo
