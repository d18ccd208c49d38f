/*
 * Supplies credentials to Java's network Authenticator, either from two items in the application
 * configuration or from a subclass hook, and can write newly obtained ones back to configuration.
 * getPasswordAuthentication chooses between the two sources using two flags set in the
 * constructor, and doGetPasswordAuthentication is the hook, which by default gives the
 * Authenticator result. buildPromptLines turns the details of the current request into localized
 * message lines for subclasses that prompt a user. All configuration access goes through the
 * running Application instance.
 */
package net.brirodor.afw.auth;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;

import net.brirodor.afw.Application;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Logger;

/**
 * Base class for network authenticators which store username and password in application configuration data.
 */
public abstract class AppConfigAuthenticatorBase extends Authenticator
  {

    ///// static variables /////

    private static final Logger logger = Logger.getLogger(AppConfigAuthenticatorBase.class);

    /**
     * Configuration item keys under which the username and password are read and written.
     */
    private static final String USERNAME_PROPERTY = "net-username";
    private static final String PASSWORD_PROPERTY = "net-password";


    ///// instance variables /////

    private boolean returnRememberedCredentials;
    /**
     * When true, credentials obtained from the hook are written to configuration; stored
     * credentials that were merely returned are not written again.
     */
    private boolean rememberCredentials;


    ///// protected AppConfigAuthenticatorBase() /////

    protected AppConfigAuthenticatorBase(boolean pReturnRememberedCredentials, boolean pRememberCredentials)
      {
        // The fields are not final, so the setters can change the policy between requests.
        returnRememberedCredentials = pReturnRememberedCredentials;
        rememberCredentials = pRememberCredentials;
      }


    ///// public final AppConfigAuthenticatorBase /////

    public final boolean isReturnRememberedCredentials()
      {
        return returnRememberedCredentials;
      }

    public final void setReturnRememberedCredentials(boolean pReturnRememberedCredentials)
      {
        returnRememberedCredentials = pReturnRememberedCredentials;
      }

    public final boolean isRememberCredentials()
      {
        return rememberCredentials;
      }

    public final void setRememberCredentials(boolean pRememberCredentials)
      {
        rememberCredentials = pRememberCredentials;
      }


    ///// protected final AppConfigAuthenticatorBase /////

    @Override
    protected final PasswordAuthentication getPasswordAuthentication()
      {
        boolean vGotAuthentication = false;
        PasswordAuthentication vAuthentication;
        // Both values are read on every request, even when the flag below ignores them.
        String vRememberedUsername = getConfiguredUsername();
        String vRememberedPassword = getConfiguredPassword();
        // Stored credentials are used only when both are present; e.g. a stored username with no
        // password falls through to the hook.
        if (returnRememberedCredentials && (vRememberedUsername != null) && (vRememberedPassword != null))
          {
            if (logger.isInfoEnabled())
              {
                logger.info("providing remembered password authentication from config for user " + vRememberedUsername);
              }
            // A new char array is built from the configured string on each request.
            vAuthentication = new PasswordAuthentication(vRememberedUsername, vRememberedPassword.toCharArray());
          }
        else
          {
            vAuthentication = doGetPasswordAuthentication();
            // Marks that the credentials came from the hook, so only these are written back below.
            vGotAuthentication = true;
          }
        // A null from the hook, as from the default Authenticator behaviour, stores nothing.
        if (vAuthentication != null && vGotAuthentication && rememberCredentials)
          {
            if (logger.isInfoEnabled())
              {
                logger.info("remembering entered password authentication for user " + vAuthentication.getUserName());
              }
            setConfiguredUsername(vAuthentication.getUserName());
            setConfiguredPassword(new String(vAuthentication.getPassword()));
          }
        return vAuthentication;
      }


    ///// protected AppConfigAuthenticatorBase //////////////////////////////////////////

    protected PasswordAuthentication doGetPasswordAuthentication()
    {
        // Authenticator's own implementation returns null, so without an override only stored
        // credentials are ever supplied.
        return super.getPasswordAuthentication();
    }

    protected final String[] buildPromptLines()
      {
        // Blank request fields become null, so the header leaves out their parts.
        String vPrompt = ArgumentTool.nonEmptyWhenTrimmedOrNull(getRequestingPrompt());
        String vProtocol = ArgumentTool.nonEmptyWhenTrimmedOrNull(getRequestingProtocol());
        String vScheme = ArgumentTool.nonEmptyWhenTrimmedOrNull(getRequestingScheme());
        String vHostName = ArgumentTool.nonEmptyWhenTrimmedOrNull(getRequestingHost());
        int vPort = getRequestingPort();
        InetAddress vSiteInetAddress = getRequestingSite();
        if (vSiteInetAddress != null)
          {
            // When the requesting address is known, its host name replaces the value from
            // getRequestingHost.
            vHostName = vSiteInetAddress.getHostName();
          }
        // The requestor type, SERVER or PROXY, is lowercased, e.g. "server", for use in the
        // messages.
        String vTypeStr = getRequestorType().toString().toLowerCase();
        Class vClass = AppConfigAuthenticatorBase.class;
        Application vApplication = Application.getAppInstance();
        StringBuilder vHeader =
          new StringBuilder();
        vHeader.append(vApplication.getMessage(vClass, "prompt.start"));
        vHeader.append(vApplication.getMessage(vClass, "prompt.server.type", vTypeStr));
        if (vHostName != null)
          {
            vHeader.append(vApplication.getMessage(vClass, "prompt.hostname", vHostName));
            // The port is added only after a host name and only when positive, e.g. ":8080".
            if (vPort > 0)
              {
                vHeader.append(":");
                vHeader.append(vPort);
              }
          }
        if (vProtocol != null)
          {
            vHeader.append(vApplication.getMessage(vClass, "prompt.protocol", vProtocol));
          }
        if (vScheme != null)
          {
            vHeader.append(vApplication.getMessage(vClass, "prompt.scheme", vScheme));
          }
          // Line one always exists and line two only when a prompt was supplied, so the result has
          // one or two elements.
          String vResultLine1 = vHeader.toString();
        String vResultLine2 = null;
        if (vPrompt != null)
          {
            vResultLine2 = vApplication.getMessage(vClass, "prompt.server", vTypeStr, vPrompt);
          }
        if (vResultLine2 == null)
          {
            return new String[] { vResultLine1 };
          }
        else
          {
            return new String[] { vResultLine1, vResultLine2 };
          }
      }

    protected final String getConfiguredUsername()
      {
        return readConfigString(USERNAME_PROPERTY);
      }

    protected final void setConfiguredUsername(String pUsername)
      {
        writeConfigString(USERNAME_PROPERTY, pUsername);
      }

    protected final String getConfiguredPassword()
      {
        return readConfigString(PASSWORD_PROPERTY);
      }

    protected final void setConfiguredPassword(String pPassword)
      {
        writeConfigString(PASSWORD_PROPERTY, pPassword);
      }


    ///// private AppConfigAuthenticatorBase //////////////////////////////////////////

    private String readConfigString(String pKey)
      {
        // Uses the item's string with system properties expanded and maps a blank result to null,
        // so callers see either usable text or null.
        return
          ArgumentTool.nonEmptyWhenTrimmedOrNull
           (Application.getAppInstance()
             .getConfigData()
              .getItem(pKey)
               .getStringWithSystemPropertiesExpanded()
            )
          ;
      }

    private void writeConfigString(String pKey, String pValue)
      {
        // The value is written as given, with no trimming or null check.
        Application.getAppInstance().getConfigData().getItem(pKey).setString(pValue);
      }


    ///// final class AppConfigAuthenticatorBase //////////////////////////////////////////


  } // class AppConfigAuthenticatorBase
