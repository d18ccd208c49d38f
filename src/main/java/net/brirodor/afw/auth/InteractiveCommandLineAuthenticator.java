package net.brirodor.afw.auth;

/**
 * An Authenticator which always asks username and password on command line.
 */
public final class InteractiveCommandLineAuthenticator extends CommandLineAuthenticatorBase
  {

    ///// public InteractiveCommandLineAuthenticator() /////

    public InteractiveCommandLineAuthenticator()
      {
        // Neither reads nor writes stored credentials, so every request prompts on the command
        // line.
        super(/* pReturnRememberedCredentials = */  false,  /* pRememberCredentials = */  false);
      }


    ///// final class InteractiveCommandLineAuthenticator //////////////////////////////////////////


  } // class InteractiveCommandLineAuthenticator
