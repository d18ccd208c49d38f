/*
 * Keeps, for each registered command class name, one command name and one set of aliases, in
 * collections keyed by that class name. registerShellCommand fills all three together and only on
 * the first registration of a class name; later ones are logged and ignored. The Properties and
 * InputStream overloads parse entries mapping a class name to a comma-separated list whose first
 * item is the command name and the rest aliases, passing each to registerShellCommand. The getters
 * return the stored sets themselves, typed as ReadOnlySet.
 */
package net.brirodor.afw;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import net.brirodor.util.ArgumentTool;
import net.brirodor.util.EnumerationIterator;
import net.brirodor.util.Logger;
import net.brirodor.util.ReadOnlySet;
import net.brirodor.util.ShieldableHashSet;
import net.brirodor.util.StringTokenizer;

/**
 * Implementation of the ShellCommandRegistry interface.
 */
public class ShellCommandRegistryImpl implements ShellCommandRegistry
  {

    ///// static variables /////

    private static final Logger logger = Logger.getLogger(ShellCommandRegistryImpl.class);


    ///// instance variables /////

    private final ShieldableHashSet<String> commandClassNames;
    /**
     * A non-null entry here is what marks a class name as already registered.
     */
    private final HashMap<String,String> commandNames;
    /**
     * Filled in the same step as commandNames, so every registered class has an alias set,
     * possibly empty.
     */
    private final HashMap<String,ShieldableHashSet<String>> commandAliases;


    ///// public ShellCommandRegistryImpl() /////

    public ShellCommandRegistryImpl()
      {
        commandClassNames = new ShieldableHashSet<String>();
        commandNames = new HashMap<String,String>();
        commandAliases = new HashMap<String,ShieldableHashSet<String>>();
      }


    ///// public ShellCommandRegistry //////////////////////////////////////////

    public final ReadOnlySet<String> getShellCommandClassNames()
      {
        return commandClassNames;
      }

    public final String getShellCommandName(String pShellCommandClassName)
      {
        // Null for a class name that was never registered.
        return commandNames.get(pShellCommandClassName);
      }

    public final ReadOnlySet<String> getShellCommandAliases(String pShellCommandClassName)
      {
        // Null for an unknown class name, an empty set for a registered class with no aliases.
        return commandAliases.get(pShellCommandClassName);
      }

    public final void registerShellCommand(String pShellCommandClassName, String pShellCommandName, String... pShellCommandAliases)
      {
        // Only the class name and command name are checked; aliases are not validated here.
        ArgumentTool.nonEmptyString(pShellCommandClassName, "pShellCommandClassName");
        ArgumentTool.nonEmptyString(pShellCommandName, "pShellCommandName");
        // Duplicates are found by class name only; two classes sharing a command name or an alias
        // are both stored.
        if (commandNames.get(pShellCommandClassName) == null)
          {
            commandNames.put(pShellCommandClassName, pShellCommandName);
            commandClassNames.add(pShellCommandClassName);
            ShieldableHashSet<String> vAliases = new ShieldableHashSet<String>();
            if (pShellCommandAliases != null && pShellCommandAliases.length > 0)
              {
                for (String vAlias: pShellCommandAliases)
                  {
                    // Repeated aliases within one call are dropped with a warning, e.g. "ls",
                    // "ls", "dir" stores "ls" and "dir".
                    if (!vAliases.contains(vAlias))
                      {
                        vAliases.add(vAlias);
                      }
                    else
                      {
                        logger.warn("ignoring double alias for shell command " + pShellCommandName + ": '" + vAlias + "'");
                      }
                  }
              }
            commandAliases.put(pShellCommandClassName, vAliases);
          }
        else
          {
            logger.warn("ignoring double registration for shell command " + pShellCommandClassName + " with name " + pShellCommandName);
          }
      }

    public final void registerShellCommands(Properties pShellMapping)
      {
        // Properties.propertyNames also yields keys that come from the Properties defaults.
        EnumerationIterator<String> i = EnumerationIterator.createUnchecked(pShellMapping.propertyNames());
        while (i.hasNext())
          {
            String vShellCommandClassName = i.next();
            String vPropertyValue = pShellMapping.getProperty(vShellCommandClassName);
            // Splitting the value at commas, "list, ls ,dir" gives command name "list" and aliases
            // "ls" and "dir", each trimmed.
            StringTokenizer vTokens = new StringTokenizer(vPropertyValue, ",");
            String vShellCommandName = vTokens.nextToken().trim();
            ArrayList<String> vAliases = new ArrayList<String>();
            while (vTokens.hasMoreTokens())
              {
                vAliases.add(vTokens.nextToken().trim());
              }
            // A sized array is passed so the varargs parameter receives exactly the parsed
            // aliases, or none.
            String vAliasesArray[] = new String[vAliases.size()];
            vAliases.toArray(vAliasesArray);
            registerShellCommand(vShellCommandClassName, vShellCommandName, vAliasesArray);
          }
      }

    public final void registerShellCommands(InputStream pShellMappingStream) throws IOException
      {
        try
          {
            Properties vShellMapping = new Properties();
            // Properties.load reads the usual key=value syntax in ISO 8859-1.
            vShellMapping.load(pShellMappingStream);
            registerShellCommands(vShellMapping);
          }
        finally
          {
            // The stream is closed even when loading or registering fails, so the caller hands its
            // ownership over.
            pShellMappingStream.close();
          }
      }


    ///// final class ShellCommandRegistryImpl //////////////////////////////////////////


  } // class ShellCommandRegistryImpl
