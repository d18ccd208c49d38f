package net.brirodor.afw.auth;

/**
 * An Authenticator which only returns pre-configured credentials and never pops up dialogs.
 */
public final class SilentAppConfigAuthenticator extends AppConfigAuthenticatorBase
  {

    ///// public SilentAppConfigAuthenticator() /////

    public SilentAppConfigAuthenticator()
      {
        // Only configured credentials are returned; without them the result is null and nothing is
        // prompted or stored.
        super(/* pReturnRememberedCredentials = */  true,  /* pRememberCredentials = */  false);
      }


    ///// final class SilentAppConfigAuthenticator //////////////////////////////////////////


  } // class SilentAppConfigAuthenticator
