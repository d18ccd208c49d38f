/*
 * Creates shell command objects by loading a class by name and calling its no-argument
 * constructor, and builds a command registry from a properties resource placed next to a given
 * class. The registry given to the constructor is held unchanged and handed out by
 * getCommandRegistry. createShellCommand resolves the class through the overridable
 * getShellCommandClass, then instantiates it, turning any failure into a logged warning and a null
 * result. loadRegistry is a static helper a subclass can use to build the registry it passes to
 * the constructor; it yields an empty registry when the resource is missing or unreadable.
 */
package net.brirodor.afw;

import java.io.IOException;
import java.io.InputStream;

import net.brirodor.util.ArgumentTool;
import net.brirodor.util.JavaTool;
import net.brirodor.util.Logger;

/**
 * Encapsulates the access to a shell command registry and the creation of ShellCommands.
 */
public class ShellCommandProviderImpl implements ShellCommandProvider
  {

    ///// static variables /////

    private static final Logger logger = Logger.getLogger(ShellCommandProviderImpl.class);


    ///// instance variables /////

    private final ShellCommandRegistry registry;


    ///// public ShellCommandProviderImpl() /////

    public ShellCommandProviderImpl(ShellCommandRegistry pRegistry)
      {
        // The registry is checked once here and then kept for the object's whole life in a final
        // field.
        registry = ArgumentTool.nonNullArgument(pRegistry, "pRegistry");
      }


    ///// public ShellCommandProvider //////////////////////////////////////////

    public final ShellCommandRegistry getCommandRegistry()
      {
        return registry;
      }

    public ShellCommand createShellCommand(String pShellCommandClassName)
      {
        try
          {
            // The lookup goes through the protected hook so a subclass can resolve names its own
            // way; a null from that hook leads to the warning branch below rather than an
            // exception.
            Class vCommandClass = getShellCommandClass(pShellCommandClassName);
            if (vCommandClass != null)
              {
                // The class needs an accessible no-argument constructor; a class that does not
                // implement ShellCommand fails at this cast, and that ClassCastException is caught
                // below like any other failure.
                return (ShellCommand) vCommandClass.newInstance();
              }
            else
              {
                logger.warn("cannot load shell command class: " + pShellCommandClassName);
                return null;
              }
          }
        catch (Exception e)
          {
            // Every failure ends here, including an unknown class name from the default lookup, so
            // callers must test the result for null rather than catch an exception.
            logger.warn("cannot create shell command instance: " + e, e);
            return null;
          }
      }


    ///// protected ShellCommandProviderImpl //////////////////////////////////////////

    protected Class getShellCommandClass(String pShellCommandClassName) throws Exception
      {
        // Class.forName throws ClassNotFoundException for an unknown name and never returns null,
        // so the null branch in createShellCommand is reached only through an overriding subclass.
        return Class.forName(pShellCommandClassName);
      }


    ///// protected static ShellCommandProviderImpl //////////////////////////////////////////

    protected static ShellCommandRegistry loadRegistry(Class pClass)
      {
        ShellCommandRegistryImpl vRegistry = new ShellCommandRegistryImpl();
        // The resource name is the result of JavaTool.getPureClassName plus ".properties";
        // getResourceAsStream resolves such a relative name against the package of pClass.
        String vResourceName = JavaTool.getPureClassName(pClass) + ".properties";
        InputStream vResourceStream = pClass.getResourceAsStream(vResourceName);
        if (vResourceStream != null)
          {
            try
              {
                // registerShellCommands closes the stream itself in a finally block, so it is not
                // closed again here.
                vRegistry.registerShellCommands(vResourceStream);
              }
            catch (IOException e)
              {
                // Properties.load fails before any entry is registered, so in this case the
                // returned registry is empty.
                logger.warn("could not load shell command registry: " + e, e);
              }
          }
        else
          {
            logger.warn("could not find shell command mapping resource: " + vResourceName);
          }
        // A registry object is returned in every case, never null.
        return vRegistry;
      }


    ///// final class ShellCommandProviderImpl //////////////////////////////////////////


  } // class ShellCommandProviderImpl
