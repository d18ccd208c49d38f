/*
 * Holds this package's version details in one shared instance, and its main method hands the
 * command-line arguments to the base class's doMain.
 */
package net.brirodor.afw.cmds;

import net.brirodor.util.VersionInfoBase;

public final class VersionInfo
extends VersionInfoBase {
    public static final VersionInfo INSTANCE = new VersionInfo();

    private VersionInfo() {
        super (   "Sample Developer (private), Switzerland",
               "0.21.824",
                "release"
           );
    }

    public static void main(final String[] args) {
        INSTANCE.doMain(args);
    }
}
