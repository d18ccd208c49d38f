package net.brirodor.afw.auth;

/**
 * An Authenticator which asks username and password on command line, but remembers the data for later.
 */
public final class RememberingCommandLineAuthenticator extends CommandLineAuthenticatorBase
  {

    ///// public RememberingCommandLineAuthenticator() /////

    public RememberingCommandLineAuthenticator()
      {
        // Stored credentials are used when both are configured. Otherwise it prompts and stores
        // what was entered for later requests.
        super(/* pReturnRememberedCredentials = */  true,  /* pRememberCredentials = */  true);
      }


    ///// final class RememberingCommandLineAuthenticator //////////////////////////////////////////


  } // class RememberingCommandLineAuthenticator
