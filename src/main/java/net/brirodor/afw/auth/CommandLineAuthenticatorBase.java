/*
 * Asks for credentials on the console when the base class calls its hook: it prints the prompt
 * lines built by the base class, reads a username with any stored one offered as the default, then
 * reads a masked password. When no username is available or the password is empty, it falls back
 * to the base hook, which gives the Authenticator default of null. Whether entered values are
 * stored is decided by the base class flags passed to the constructor.
 */
package net.brirodor.afw.auth;

import java.net.PasswordAuthentication;

import net.brirodor.afw.Application;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Logger;
import net.brirodor.util.Password;
import net.brirodor.util.PasswordInput;

/**
 * Base class for network authenticators which ask username and password on command line.
 */
public abstract class CommandLineAuthenticatorBase extends AppConfigAuthenticatorBase
  {

    ///// static variables /////

    private static final Logger logger = Logger.getLogger(CommandLineAuthenticatorBase.class);


    ///// public CommandLineAuthenticatorBase() /////

    public CommandLineAuthenticatorBase(boolean pReturnRememberedCredentials, boolean pRememberCredentials)
      {
          super(pReturnRememberedCredentials, pRememberCredentials);
      }


    ///// protected CommandLineAuthenticatorBase /////

    @Override
    protected PasswordAuthentication doGetPasswordAuthentication()
      {
        Class vClass = CommandLineAuthenticatorBase.class;
        Application vApplication = Application.getAppInstance();
        for (String vLine : buildPromptLines())
          {
            vApplication.print(vLine);
          }
        String vRememberedUsername = getConfiguredUsername();
        // A stored username is shown in the prompt as the default, which blank input keeps below.
        String vEnteredUsername = vApplication.waitForUserInput
         ((vRememberedUsername == null) ?
            vApplication.getMessage(vClass, "prompt.username", "")
          :
            vApplication.getMessage(vClass, "prompt.username.default", vRememberedUsername, "")
         );
        vEnteredUsername = ArgumentTool.nonEmptyWhenTrimmedOrNull(vEnteredUsername);
        if (vEnteredUsername == null)
          {
            // Blank input keeps the stored username; with none stored it stays null and no
            // password is asked.
            vEnteredUsername = vRememberedUsername;
          }
        if (vEnteredUsername != null)
          {
            // Each typed character is echoed as '*'.
            Password vPassword = PasswordInput.readPassword
               (
                vApplication.getMessage(vClass, "prompt.password", ""),
                '*'
               )
              ;
            // A null or empty password abandons the entered username and falls through to the base
            // hook.
            if (vPassword != null && !vPassword.isEmpty())
              {
                if (logger.isInfoEnabled())
                  {
                    logger.info("providing interactively entered password authentication for user " + vEnteredUsername);
                  }
                // The char array is cloned so the returned PasswordAuthentication does not share
                // the Password object's array.
                return new PasswordAuthentication(vEnteredUsername, vPassword.getPassword().clone());
              }
          }
        // Reached when there is no username or no password; the base hook then returns null.
        return super.doGetPasswordAuthentication();
      }


    ///// final class CommandLineAuthenticatorBase //////////////////////////////////////////


  } // class CommandLineAuthenticatorBase
