package net.brirodor.afw;

import java.awt.HeadlessException;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import net.brirodor.config.ConfigData;
import net.brirodor.config.ConfigDataXmlHelper;
import net.brirodor.config.ConfigException;
import net.brirodor.config.ConfigFileNotFoundException;
import net.brirodor.config.ConfigInvalidItemArgumentException;
import net.brirodor.config.ConfigItem;
import net.brirodor.config.ConfigLoadingFailedException;
import net.brirodor.config.ConfigSavingFailedException;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Dependencies;
import net.brirodor.util.Dependency;
import net.brirodor.util.DependencyXmlHelper;
import net.brirodor.util.ExceptionTool;
import net.brirodor.util.IllegalFormatException;
import net.brirodor.util.JavaTool;
import net.brirodor.util.Logger;
import net.brirodor.util.LoggerFactory;
import net.brirodor.util.Password;
import net.brirodor.util.PasswordInput;
import net.brirodor.util.Platform;
import net.brirodor.util.PropertyFile;
import net.brirodor.util.ReplacementException;
import net.brirodor.util.ReplacementMapper;
import net.brirodor.util.ReplacementMapperConfig;
import net.brirodor.util.ReplacementMapperConfigXmlHelper;
import net.brirodor.util.ReplacementMapperVariable;
import net.brirodor.util.ResourceLocatorImplFile;
import net.brirodor.util.StringTool;
import net.brirodor.util.TextFileData;
import net.brirodor.util.Version;
import net.brirodor.util.VersionImpl;
import net.brirodor.util.VersionInfoBase;
import net.brirodor.util.VersionMismatchException;
import net.brirodor.util.lang.FixedClassMessageTextResolver;
import net.brirodor.util.lang.GlobalTextResolver;

import org.xml.sax.SAXException;

//*****************************************************************************
//* public abstract class Application extends ApplicationPrintHelper
//*****************************************************************************
/**
 * Die {@link Application} Klasse, die abstrakte Basisklasse für alle Hauptklassen
 * von Anwendungen.
 */
public abstract class Application extends ApplicationPrintHelper {

  //***************************************************************************
  //* internal constants
  //***************************************************************************
  /** check dependencies on first access */
  @SuppressWarnings( "PublicField" )
  public static final boolean DEPENDENCIES_OK = checkDependencies();
  /** maps class names to dependencies if available (*.jar files) */
  public static final String  CORE_DEPENDENCY_LIST      = "ApplicationDependencies.properties";
  /** name suffix of dependency files: *Dependency */
  public static final String  DEPENDENCY_SUFFIX         = "Dependency";
  /** name suffix of config definition files: *Config */
  public static final String  CONFIG_SUFFIX             = "Config";
  /** config file extension: *.properties */
  public static final String  SETTINGS_SUFFIX           = ".properties";
  /** variables file extension: *.xml */
  public static final String  XML_SUFFIX                = ".xml";
  /** variables file extension: *.VariableSet */
  public static final String  VARIABLESET_SUFFIX        = ".VariableSet";
  /** variables file extension: *.variableset */
  private static final String LOWER_VARIABLESET_SUFFIX  = VARIABLESET_SUFFIX.toLowerCase();
  /** serialized files extension: *.ser */
  public static final String  SERIALIZED_SUFFIX         = ".ser";
  /** the license file name */
  public static final String  LICENCE                   = "GPL.txt";
  /** logger */
  private static final Logger LOG                       = initLogger();
  /** name of the logger context selector system property */
  private static final String LOG4J_CONTEXT_SELECTOR_PROPERTY
                                                        = "Log4jContextSelector";
  /** default value of the logger context selector system property */
  private static final String BASIC_CONTEXT_SELECTOR    =
                                  "org.apache.logging.log4j.core.selector."
                                  + "BasicContextSelector";
  /** time when the application is created, this is the beginning of the
      application execution time */
  private static long         startTime;


  //***************************************************************************
  //* private variables
  //***************************************************************************
  /** singelton variable */
  private static Application instance;

  /** true when {@link #installSecurityProviders} was called */
  private boolean securityProvidersInstalled;

  /** logging configuration file that was used */
  private String      loggingFile;

  /** default logger for the application */
  private Logger      logger;

  /** application base name, e.g 'MyApplication' */
  private String      baseName;
  /** the application home directory */
  private File        appDir;
  /** all used dependencies */
  private Dependencies dependencies;
  /** config data object */
  private ConfigData  configData;

  /** the replacement mapper for application variables */
  private ReplacementMapper       variableReplacer;
  /** the configuration of the variable replacer containing additional
      information for variables (e.g. file, read-only) */
  private ReplacementMapperConfig variableConfig;
  /** the hash of the variable configuration of the last loaded or saved
      variables, used to detect changes to save them when exiting (if
      they are file-based) */
  private int                     variablesHash;

  /** application version info */
  private VersionInfoBase versionInfo;

  /** show verbose welcome message */
  private boolean         verboseHeader;
  /** version parameter active */
  private boolean         showVersion;
  /** help parameter active */
  private boolean         showHelp;
  /** license parameter active */
  private boolean         showLicense;

  /** name of the currently active codepage */
  private String          codePage;

  /** reader of the user's answers, kept so that lines read ahead reach the next prompt */
  private BufferedReader  userInput;

  /** flag if an exit code was set */
  private boolean         exitCodeSet;
  /** the exit code to use when exiting this application,
      only valid when {@link #exitCodeSet} is true */
  private int             exitCode;


  //***************************************************************************
  //* constructor
  //***************************************************************************
  /**
   * Erzeuge eine neue Instanz von {@link Application}.
   */
  protected Application( final VersionInfoBase pVersionInfo ) {
    // install singleton
    setSingleton( this );

    // The singleton is installed before anything else, so a second instance fails with an Error
    // before it changes any system property. Logging is configured from
    // user.dir/logging.properties before the logger is created, and the logger must be set before
    // getAppDir() runs below, because getAppDir() logs through getLogger().
    loadLoggingConfig( new File( System.getProperty( "user.dir" ), "logging.properties" ) );
    logger   = Logger.getLogger( getClass() );
    logger.info( "instance created" );

    // set the version
    versionInfo = ArgumentTool.nonNullArgument( pVersionInfo, "pVersionInfo" );

    // determine app base name
    baseName = JavaTool.getPureClassName(getClass());

    // determine host name where the app is running
    String hostName   = getAppHostName();
    // Keeps only the first label of the host name: a name like "a.b.c" gives "a", and a name
    // without a dot is used whole.
    int sepIndex      = hostName.indexOf( '.' );
    String baseHost   = (sepIndex < 0 ? hostName : hostName.substring( 0, sepIndex ));

    // initialize some of the built-in replaceable system properties
    System.setProperty( "app.name",      baseName );
    // This is the first call to getAppDir(), and its result is cached. app.home is therefore fixed
    // before any configuration is read.
    System.setProperty( "app.home",      getAppDir().getAbsolutePath() );
    System.setProperty( "app.host",      baseHost );
    System.setProperty( "app.host.fqdn", hostName );
    System.setProperty( "app.process",   Platform.JAVA_RUNTIME_PROCESS_ID );
    System.setProperty( "app.version",   versionInfo.getVersion() );

    // default value for the settings directory
    if (System.getProperty( "settings.dir" ) == null)
      System.setProperty( "settings.dir",  "${user.home}/.brirodor" );

    // temporary directory
    String tmpDir     = System.getProperty( "java.io.tmpdir" );
    // Strips one trailing separator, so "/tmp/" becomes "/tmp" and "${app.temp}/x" does not
    // produce a doubled separator. An empty value stays empty.
    if ((tmpDir.length() > 0) && (tmpDir.endsWith( "/" ) || tmpDir.endsWith( "\\" )))
      tmpDir          = tmpDir.substring( 0, tmpDir.length() - 1 );
    System.setProperty( "app.temp", tmpDir );

    // handle uncaught exceptions
    Thread.setDefaultUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler() {
      // Only logs the exception. The thread still dies, and this handler never ends the process.
      @Override
      public void uncaughtException( final Thread pThread, final Throwable pException ) {
        logger.error( "unhandled exception in thread '" + pThread + "'", pException );
      }
    } );
  }


  //***************************************************************************
  //* static methods
  //***************************************************************************

  /**
   * Install the Singleton.
   *
   * @param pInstance the application instance
   */
  private static synchronized void setSingleton( final Application pInstance ) {
    // Only the first instance is accepted. Throwing an Error rather than an Exception means the
    // catch clauses in doMain and execute-level callers that catch Exception do not swallow it.
    if (instance == null)
      instance = pInstance;
    else
      throw new Error( "multiple application instances try to set the singleton" );
  }

  /**
   * Ermittle den Host-Namen, auf dem die Anwendung läuft.
   *
   * @return der Host-Name
   */
  public static String getAppHostName() {
    String hostName;
    try {
      // Falls back to "localhost" on any failure, so callers such as the constructor always get a
      // non-null name.
      hostName        = InetAddress.getLocalHost().getHostName();
    }
    catch (Exception e) {
      LOG.warn( "could not determine host name", e );
      hostName        = "localhost";
    }
    return hostName;
  }

  /**
   * Returns the time when the application was started, i.e. when {@link #doMain}
   * was called.
   *
   * @return the start time in msecs
   */
  public static long getStartTime() {
    // Stays 0 until doMain runs. If an instance is created some other way, the startup and total
    // times logged by execute are measured from the epoch.
    return (startTime);
  }

  /**
   * Return the global application instance.
   *
   * @return the application instance object
   */
  public static Application getAppInstance() {
    if (instance == null)
      throw new IllegalStateException( "application instance not yet available" );
    return (instance);
  }


  //---------------------------------------------------------------------------
  //  public methods
  //---------------------------------------------------------------------------
  /**
   * Gibt den Basis-Namen der Anwendung zurück.
   *
   * @return der Basis-Name
   */
  public final String getBaseName() {
    return (baseName);
  }

  /**
   * Die Anwendung hat eine Wurzel-Verzeichnis.<br />
   * <br />
   * Diese Methode versucht das Wurzelverzeichnis zu bestimmen, in
   * dem die Anwendung installiert ist. Dazu geht sie folgende Schritte durch:<br />
   * - Teste die Protection-Domain-Location. Wenn sie dem File-Schema genügt und
   *   diese Datei auch existiert, dann wird das übergeordnete Verzeichnis
   *   (also das Verzeichnis, welches direkt die Datei enthält) als Basis-Verzeichnis
   *   verwendet.
   * - Teste jede Datei-Url der ClassLoader-Hierarchie. Auch hier
   *   wird bei einer existenten Datei das übergeordnete Verzeichnis als
   *   Basis-Verzeichnis ermittelt.
   * - Sonst wird das Home-Verzeichnis des Benutzers verwendet.
   *
   * @return das ermittelte Basis-Verzeichnis der Anwendung
   */
  public final File getAppDir() {
    // Computed lazily on the first call and cached; the first call comes from the constructor. The
    // search order is the code source location, then every file URL of each URLClassLoader up the
    // parent chain, then user.home. Only URLClassLoader instances contribute classpath entries.
    if (appDir == null) {
      Logger log  = getLogger();
      if (log.isInfoEnabled())
        log.info( "detecting app.home ..." );
      Class cls   = this.getClass();
      URL url;
      // (1) check if the app is running from a file
      url         = cls.getProtectionDomain().getCodeSource().getLocation();
      if (log.isDebugEnabled())
        log.debug( "- testing protection domain url: " + url );
      appDir      = findAppDir( url, log );
      // (2) try all jar libs in the class path
      ClassLoader clsLdr = cls.getClassLoader();
      while (clsLdr != null && appDir == null) {
        if (clsLdr instanceof URLClassLoader) {
          URLClassLoader urlClsLdr = (URLClassLoader) clsLdr;
          URL urls[]  = urlClsLdr.getURLs();
          for (int i = 0; i < urls.length && appDir == null; i++) {
            url         = urls[i];
            if (log.isDebugEnabled())
              log.debug( "- testing class loader url: " + url );
            appDir      = findAppDir( url, log );
          }
        }
        clsLdr = clsLdr.getParent();
      }
      // fallback: use user home
      if (appDir == null)
        appDir = new File( System.getProperty( "user.home" ) );
      // Made absolute so app.home and the config directory list never depend on the current
      // working directory.
      appDir  = appDir.getAbsoluteFile();
      if (log.isInfoEnabled())
        log.info( "=> detected app.home: " + appDir );
    }
    return (appDir);
  }

  /**
   * Only a file: URL that names an existing regular file, such as a jar, counts, and its parent
   * directory is returned. A classes directory on the classpath yields null, so the search
   * continues. Percent escapes are decoded first, so "%20" becomes a space. If decoding fails, the
   * raw path is used.
   */
  private static File findAppDir( final URL pURL, final Logger pLog ) {
    if (pURL != null) {
      if ("file".equals( pURL.getProtocol() )) {
        pLog.debug( "  -> is file url" );
        String urls   = pURL.getPath();
        try {
          // a '+' in a path stands for itself, not for a space
          urls        = URLDecoder.decode( urls.replace( "+", "%2B" ), "UTF-8" );
        }
        catch (UnsupportedEncodingException e) {
          pLog.warn( "classpath URL is not valid UTF-8 encoded :'" + urls + "'", e );
        }
        File file     = new File( urls );
        if (file.isFile()) {
          pLog.debug( "  -> exists as a file -> using its parent as app directory" );
          return file.getParentFile();
        }
        else
          pLog.debug( "  -> does not exist as a file" );
      }
      else
        pLog.debug( "  -> is no file url" );
    }
    else
      pLog.warn( "  -> is null" );
    return (null);
  }

  /**
   * Return the software release version information.
   *
   * @return the version information, never <code>null</code>
   */
  public final VersionInfoBase getVersion() {
    return (versionInfo);
  }

  /**
   * Gibt den Logger der Anwendung zurück.
   *
   * @return der Logger
   */
  public final Logger getLogger() {
    return (logger);
  }


  //---------------------------------------------------------------------------
  //  initialization and execution
  //---------------------------------------------------------------------------

  /**
   * Mainmethode. Kann von abgeleiteten Klassen verwendet werden.
   *
   * Über die Klasse wird das entsprechende Objekt erzeugt und
   * über <code>execute(...)</code> abgearbeitet.
   *
   * @param pClass die Anwendungsklasse
   * @param pArgs Kommandozeilenparameter
   */
  public static void doMain( final Class pClass ,final String pArgs[] ) {
    // The start time is taken before the instance is built, so startup time includes construction.
    // newInstance needs an accessible no-argument constructor in pClass, which must pass its
    // VersionInfoBase to the Application constructor. If no exit code was set, execute returns
    // normally and this method does not call System.exit.
    startTime         = System.currentTimeMillis();
    Application app;
    try {
      // erzeuge Objekt
      app             = (Application) pClass.newInstance();

      // führe Objekt aus
      app.execute(pArgs);
    }
    catch (InstantiationException e) {
      printSevereError(e);
    }
    catch (IllegalAccessException e) {
      printSevereError(e);
    }
    catch (HeadlessException e) {
      System.out.println( "" );
      System.out.println( "This application requires a GUI but none is available, cannot continue:" );
      System.out.println( e.getMessage() );
      System.out.println( "" );
      System.exit(-1);
    }
    catch (SystemExitException e) {
      // set return vaule and return
      System.exit(e.getExitCode());
    }
  }

  /**
   * Waits for ENTER so that a console window opened just for this process stays readable. Errors
   * while reading are ignored, and the process always exits with -1.
   */
  private static void printSevereError( final Exception pException ) {
    System.out.println( "" );
    System.out.println( "A severe error has occurred, cannot continue:" );
    System.out.println( "" );
    pException.printStackTrace( System.out );
    System.out.println( "" );
    System.out.println( "Consider re-installing the application to make required libraries available." );
    System.out.println( "" );
    System.out.print( "Press ENTER to terminate ..." );
    try {
      BufferedReader kbd  = new BufferedReader( new InputStreamReader( System.in ) );
      kbd.readLine();
    }
    catch (Exception ex) {}
    System.exit(-1);
  }

  /**
   * Führe die Anwendung aus.
   *
   * Die Methode <code>execute</code> führt folgende Schritte aus:
   * - Kommandozeilen-Daten auswerten
   * - Auswertung der Daten (ggf. einbinden von Konfig-Dateien, etc.)
   * - evtl. Hilfe anzeigen und beenden
   * - evtl. Konfigurations-Daten anzeigen und beenden
   * - die Methode <code>doExecute()</code> in einer Schleife aufrufen
   *   - fehlerhafte Aufrufe werden abgefangen und gemeldet
   *   - optional (über Konfiguration) soll nach jeder Durchführung
   *     nachgefragt werden.
   *
   * Die Methode <code>execute</code> ist final, da sie ein gescreipteten Ablauf für
   * Programme bereitstellt.
   *
   * @param pArgs Kommandozeilenparameter
   */
  protected final void execute( final String pArgs[] ) {
    // App state 10 covers dependency checks and building the config; 20 covers loading and
    // interpreting it; 30 is the execution loop. printErrorInformation always prints a stack trace
    // in state 10. The outer handler calls dontExecute only when the failure happened before state
    // 30.
    setAppState( 10 );
    try {
      // *** (re-) build dependencies ***
      loadDependencies();

      // *** build config data from configuration files ***
      buildConfigData();

      setAppState( 20 );
      // *** read config data from configuration properties ***
      applyCodePage( false );
      loadConfigData( pArgs );
      interpretConfigData();

      if (showVersion || isVerbose())
        // Version und Copyright anzeigen
        printProgramVersion();

      if (showHelp)
        // Hilfe anzeigen
        printHelp();

      if (showLicense)
        // Lizenz ausgeben
        printLicense();

      if (configData.getItem( "config-dump" ).getBoolean())
        // Konfigurationsdaten anzeigen
        printConfig();

      // Version, help and license end the run without checking mandatory items, so a missing
      // argument does not turn a help request into an error. saveConfigData below still runs in
      // this case.
      if (showVersion || showHelp || showLicense)
        // Programm beenden (das Fehlen der notwendigen Argumente
        // soll hier im Falle von Hilfestellungen nicht geprüft werden
        // und deswegen auch nicht zum Abbruch der Anwendung führen)
        dontExecute();
      else {
        configData.checkMandatoryConfigItems();

        if (logger.isDebugEnabled())
          logger.debug( "startup-time: " + (System.currentTimeMillis() - startTime) );
        setAppState( 30 );
        int result      = 0;
        boolean again;
        // The quit answer is a localized message, so the word a user must type depends on the
        // active language.
        String quitToken= getMessage( Application.class, "quit_answer" );
        do {
          // Programm ausführen
          long execStart  = System.currentTimeMillis();
          try {
            // Reset on every pass, so only the outcome of the last pass decides the exit code: a
            // failed pass followed by a successful one leaves result at 0.
            result = 0;
            doExecute();
          }
          catch(Exception ex) {
            result  = -1;
            printErrorInformation( ex );
          }
          finally {
            if (logger.isDebugEnabled())
              logger.debug( "run-time:     " + (System.currentTimeMillis() - execStart) );
            // "loop" is read again after each pass, so doExecute can switch looping on or off. Any
            // answer other than the quit word, compared without regard to case, runs another pass;
            // the end of input quits.
            again           = configData.getItem( "loop" ).getBoolean();
            if (again) {
              String answer = waitForUserInput( getMessage( Application.class, "quit_query", "" ) );
              boolean quit  = answer == null || quitToken.equalsIgnoreCase( answer );
              again         = !quit;
            }
          }
        } while (again);
        if (result != 0) {
          // set non-0 exit code
          LOG.info( "last execution loop failed" );
          // Not forced, so an exit code that doExecute already set is kept.
          setExitCode( result );
        }
      }

      // *** write config data to configuration properties ***
      saveConfigData();
    }
    catch (SystemExitException e) {
      if (LOG.isInfoEnabled())
        LOG.info( "requested call to System.exit( "+ e.getExitCode() + " );", e );
      // set return value and return
      setExitCode( e.getExitCode(), true );
    }
    catch (Throwable ex) {
      // set default error exit code
      setExitCode( -1 );
      // Printing the error can itself fail, for example while configData is half built. Both
      // throwables are then logged so the original cause is not lost.
      try {
        printErrorInformation( ex );
      }
      catch (Throwable ex2) {
        logger.fatal( "printing error information failed", ex2 );
        logger.fatal( "original error:" + ex, ex );
      }
      if (getAppState() != 30)
        dontExecute();
    }
    if (logger.isDebugEnabled())
      logger.debug( "total-time:   " + (System.currentTimeMillis() - startTime) );
    // bei Bedarf Programm vor Programmende anhalten
    if (configData != null && configData.getItem( "wait" ).getBoolean())
      waitForUserInput( getMessage( Application.class, "press_enter_to_continue" ) );

    // execute the System.exit( exitCode ) - call
    if (exitCodeSet)
      throw new SystemExitException( exitCode );
  }

//---------------------------------------------------------------------------
//  exit code / process return value handling
//---------------------------------------------------------------------------

  /**
   * Sorgt dafür, daß ein Return-Value für das Programm zur Verfügung steht,
   * der durch <code>System.exit( int )</code> beim Durchlaufen der <code>main</code>-Methode
   * zurückgeliefert wird.
   *
   * @return die gewünschte Exit-Code (oder <code>0</code> für kein expliztiten Return-Value)
   */
  @SuppressWarnings( "WeakerAccess" )
  protected final int getExitCode() {
    // An unset exit code reads as 0.
    return (exitCodeSet ? exitCode : 0);
  }

  /**
   * Sorgt dafür, daß der übergebene Return-Value für das Programm zur Verfügung steht,
   * der durch <code>System.exit( int )</code> beim Durchlaufen der <code>main</code>-Methode
   * zurückgeliefert wird.
   * <br />
   * <em>Der Returncode wird nicht überschrieben, falls bereits ein Wert gesetzt war.</em>
   *
   * @param pRetVal the desired return code of the program (a value of <code>zero</code> indicates a successful execution, any value other than <code>zero</code> indicates an execution that was not completely successful)
   */
  protected final void setExitCode( final int pRetVal ) {
    setExitCode( pRetVal, false );
  }
  /**
   * Sorgt dafür, daß der übergebene Return-Value für das Programm zur Verfügung steht,
   * der durch <code>System.exit( int )</code> beim Durchlaufen der <code>main</code>-Methode
   * zurückgeliefert wird.
   * <br />
   * <em>Der Returncode wird nicht überschrieben, falls bereits ein Wert gesetzt war,
   * außer <code>pForce</code> ist gesetzt.</em>
   *
   * @param pRetVal the desired return code of the program (a value of <code>zero</code> indicates a successful execution, any value other than <code>zero</code> indicates an execution that was not completely successful)
   * @param pForce overwrite exit code if already set
   */
  protected final void setExitCode( final int pRetVal, final boolean pForce ) {
    // The first code set wins unless pForce is given; every later unforced call is ignored.
    if (!exitCodeSet || pForce) {
      LOG.info( "setting exit code to '" + pRetVal + "'" );
      exitCode    = pRetVal;
      exitCodeSet = true;
    }
  }


//---------------------------------------------------------------------------
//  logger configuration
//---------------------------------------------------------------------------
  /**
   * Ladet die Logging-Konfigurationsdatei.
   *
   * @param pPath Pfad mit der Logging-Konfiguration
   */
  private void loadLoggingConfig( final File pPath ) {
    // A path that is not an existing file is ignored silently; this includes an empty "logging"
    // item, which becomes new File(""). The same absolute path is not configured twice, but a
    // different file replaces the current configuration.
    if (pPath.isFile()) {
      String file = pPath.getAbsolutePath();
      if (loggingFile == null || !loggingFile.equals( file )) {
        loggingFile     = file;
        LOG.debug( "loading logging configuration from " + loggingFile );
        if (!LoggerFactory.getInstance().configure( loggingFile ))
          LOG.warn( "could not configure logging from " + loggingFile );
      }
    }
  }


//---------------------------------------------------------------------------
//  Dependency handling and checking
//---------------------------------------------------------------------------

  /**
   * Gibt die Abhänkigkeiten zurück.
   *
   * @return die Abhängigkeiten
   */
  public final Dependencies getDependencies() {
    return (dependencies);
  }

  /**
   * pName is resolved as a resource relative to pClass's package. "ApplicationDependency" reads
   * "ApplicationDependency.ser" and, if needed, "ApplicationDependency.xml". The serialized form
   * is used on its own only when it loads, debug logging is off and the release is not
   * developmental. Otherwise the XML is parsed and wins on any difference, and the .ser is
   * rewritten under the current working directory. A missing XML or a write failure ends in an
   * Error.
   */
  protected final Dependencies createDependencies( final String pName, final Class pClass ) {
    String ser      = pName + SERIALIZED_SUFFIX;
    String xml      = null;
    try {
      ObjectInputStream in;
      Dependencies fromSer = null;
      if (LOG.isDebugEnabled())
        LOG.debug( "creating Dependencies from " + ser + " for class " + pClass.getName() );
      InputStream serStream;
      serStream     = pClass.getResourceAsStream( ser );
      if (serStream != null) {
        try (serStream) {
          in        = new ObjectInputStream( serStream );
          fromSer   = (Dependencies) in.readObject();
        }
        catch (Exception e) {
          // invalid ser data
          LOG.warn( "invalid " + ser, e );
        }
      }
      else
        LOG.warn( "cannot find " + ser );

      Dependencies dependencies = fromSer;
      if (fromSer == null || LOG.isDebugEnabled() || isDevelopmentalRelease()) {
        // compare results of ser with xml and generate a new ser, when xml differs
        // always do this in debug mode and when in development mode
        xml           = pName + XML_SUFFIX;
        if (LOG.isDebugEnabled())
          LOG.debug( "creating Dependencies from " + xml + " for class " + pClass.getName() );
        InputStream xmlStream;
        xmlStream     = pClass.getResourceAsStream( xml );
        Dependencies fromXml;
        if (xmlStream != null)
          fromXml     = DependencyXmlHelper.parse( xmlStream );
        else
          throw new Error( "config error: cannot find " + xml );

        if (fromSer == null || !fromSer.equals( fromXml )) {
          // serialized state is missing or outdated
          dependencies  = fromXml;
          // Logged at fatal level so the rewrite shows up even under a strict log threshold.
          LOG.fatal( "mismatch of " + pName + SERIALIZED_SUFFIX + " and " + pName + XML_SUFFIX );
          if (LOG.isDebugEnabled()) {
            System.out.println( "xml: " + fromXml );
            System.out.println( "ser: " + fromSer );
          }
          ObjectOutputStream out = new ObjectOutputStream( new BufferedOutputStream( new FileOutputStream( pName + SERIALIZED_SUFFIX ) ));
          try {
            out.writeObject( dependencies );
            out.flush();
          }
          finally {
            out.close();
          }
          LOG.fatal( "saved serialized state of " + pName + SERIALIZED_SUFFIX + " to " + new File( pName + SERIALIZED_SUFFIX ).getAbsoluteFile() );
        }
      }
      return (dependencies);
    }
    catch (IOException e) {
      e.printStackTrace();
      // xml is still null when the failure happened before the XML phase, so the message then
      // names the .ser file.
      throw new Error( "config error: cannot load " + (xml != null ? xml : ser) + ": " + e, e );
    }
    catch (SAXException e) {
      e.printStackTrace();
      throw new Error( "config error: invalid " + xml + ": " + e, e );
    }
  }

  /**
   * Lade vorhandene Abhängigkeitsdaten und vergleiche sie mit den erforderlichen.
   *
   * @exception VersionMismatchException wenn die Abhängigkeiten nicht erfüllt sind
   */
  private void loadDependencies() throws VersionMismatchException {
    // check dependencies
    LOG.debug( "checking Dependencies ..." );
    // create and merge dependencies from serialized and xml files
    dependencies    = createDependencies( "ApplicationDependency", Application.class );
    // The framework's dependencies come first and the application's are merged in. Every
    // dependency is then checked against the application version, and the first failing check
    // throws VersionMismatchException, which ends execute with exit code -1.
    dependencies.addAll( createDependencies( baseName + DEPENDENCY_SUFFIX, getClass() ) );

    // Jetzt sind alle Abhängigkeiten geladen.
    Iterator<Dependency> depIter= dependencies.iterable().iterator();
    Dependency dep;
    while (depIter.hasNext()) {
      dep           = depIter.next();

      // Prüfe ob ok
      dep.check(versionInfo);
    }

    // ok done
    LOG.debug( "checking Dependencies finished" );
  }

  //***************************************************************************
  //* Konfiguration
  //***************************************************************************

  /**
   * Return the application configuration data (<code>ConfigData</code>) object.
   *
   * @return the <code>ConfigData</code> object
   */
  public final ConfigData getConfigData() {
    return (configData);
  }

  /**
   * Same .ser/.xml scheme as createDependencies, but for config definitions. For example,
   * "MyAppConfig" reads "MyAppConfig.ser" and falls back to "MyAppConfig.xml" next to the
   * application class.
   */
  protected final ConfigData createConfigData( final String pName, final Class pClass ) {
    String ser      = pName + SERIALIZED_SUFFIX;
    String xml      = null;
    try {
      ObjectInputStream in;
      ConfigData fromSer = null;
      if (LOG.isDebugEnabled())
        LOG.debug( "creating ConfigData from " + ser + " for class " + pClass.getName() );
      InputStream serStream;
      serStream     = pClass.getResourceAsStream( ser );
      if (serStream != null) {
        try (serStream) {
          in        = new ObjectInputStream( serStream );
          fromSer   = (ConfigData) in.readObject();
        }
        catch (Exception e) {
          // invalid ser data
          LOG.warn( "invalid " + ser, e );
        }
      }
      else
        LOG.warn( "cannot find " + ser );

      ConfigData cfgData= fromSer;
      if (fromSer == null || LOG.isDebugEnabled() || isDevelopmentalRelease()) {
        // compare results of ser with xml and generate a new ser, when xml differs
        xml           = pName + XML_SUFFIX;
        if (LOG.isDebugEnabled())
          LOG.debug( "creating ConfigData from " + xml + " for class " + pClass.getName() );
        InputStream xmlStream;
        xmlStream     = pClass.getResourceAsStream( xml );
        ConfigData fromXml;
        if (xmlStream != null)
          fromXml     = ConfigDataXmlHelper.parse( xmlStream, pClass );
        else
          throw new Error( "config error: cannot find " + xml );

        if (fromSer == null || !fromSer.equals( fromXml )) {
          // anything is wrong with *.ser
          cfgData       = fromXml;
          LOG.fatal( "mismatch of " + pName + SERIALIZED_SUFFIX + " and " + pName + XML_SUFFIX );
          if (LOG.isDebugEnabled()) {
            System.out.println( "xml: " + fromXml );
            System.out.println( "ser: " + fromSer );
          }
          ObjectOutputStream out = new ObjectOutputStream( new BufferedOutputStream( new FileOutputStream( pName + SERIALIZED_SUFFIX ) ));
          try {
            out.writeObject( cfgData );
            out.flush();
          }
          finally {
            out.close();
          }
          LOG.fatal( "saved serialized state of " + pName + SERIALIZED_SUFFIX + " to " + new File( pName + SERIALIZED_SUFFIX ).getAbsoluteFile() );
        }
      }
      return (cfgData);
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new Error( "config error: cannot load " + (xml != null ? xml : ser) + ": " + e, e );
    }
    catch (SAXException e) {
      e.printStackTrace();
      throw new Error( "config error: invalid " + xml + ": " + e, e );
    }
  }

  /**
   * Erstelle die Konfigurationsdaten, wie sie von der Anwendung unterstützt werden.<br />
   * <br />
   * Dies sind:<br />
   * - die Item's der Anwendungsklasse plus evtl. eigene Erweiterung durch
   *   die abgeleitete Klasse<br />
   * - die Item's der speziellen Anwendung<br />
   * Die Beschreibung erfolgt über die Dateien ApplicationConfig.xml und
   * &lt;MainClass&gt;Config.xml.
   */
  private void buildConfigData() {
    // build config items
    LOG.debug( "building ConfigData ..." );
    // The combined help id comes from the application's definition. The application's items are
    // added before the framework's items.
    ConfigData baseConfig = createConfigData( "ApplicationConfig", Application.class );
    ConfigData appConfig  = createConfigData( baseName + CONFIG_SUFFIX, getClass() );

    // combined config
    configData      = new ConfigData( appConfig.getHelpId() );
    // keep application-local defaults because they might differ from the main application defaults
    configData.setSaveOnlyNonDefaultItems( false );

    Iterator<ConfigItem> ix;
    ix              = appConfig.getItems().iterator();
    while (ix.hasNext())
      configData.addItem( ix.next() );
    ix              = baseConfig.getItems().iterator();
    while (ix.hasNext())
      configData.addItem( ix.next() );

    // allow application to extend their config items
    extendConfigData(configData);

    // reset modification flag of all config items
    ix              = configData.getItems().iterator();
    // Everything added while building counts as unmodified, so change tracking reflects only
    // values loaded or set later.
    while (ix.hasNext())
      ix.next().setUnmodified();

    LOG.debug( "building ConfigData finished" );
  }

  /**
   * Diese Methode muss ggf. von abgeleiteten Klassen um weitere
   * Konfigurationsdaten erweitert werden. Hier werden diese Items
   * dann in das ConfigData eingetragen.
   *
   * @param pConfigData this parameter is passed when the method is invoked, for
   *                    convenience - it can be accessed in any other overwritten
   *                    method by using {@link #getConfigData}
   */
  protected void extendConfigData( final ConfigData pConfigData ) {
    // base implementation does nothing
  }

  /**
   * Wo wollen wir denn Konfig-Daten über die Umgebungsvariablen laden ?
   * <pre><code>
   * true
   * </code></pre>
   *
   * @return true = ja, false = nein
   */
  protected boolean isConfigDataFromSysPropsSupported() {
    return (true);
  }

  /**
   * Lade die Konfigurationsdaten neu.
   *
   * @exception ConfigException Fehler bei der Konfiguration
   */
  public final void reloadConfigData() throws ConfigException {
    // pass empty command line args to preserve values read from files
    loadConfigData( new String[0] );
    // Runs the whole interpretation again, which among other things increments invocationCount
    // once more and may reload logging and change the default locale.
    interpretConfigData();
  }

  /**
   * Reload all variables, e.g. read a 'variables.properties' file in the settings dir.
   */
  public final void reloadAppVariables() {
    // read variables file
    String variablesFile    = configData.getItem( "variables" ).getString();
    // An empty "variables" item means no variables file is read. Loading here is file-based, so
    // the change hash used when saving is reset.
    if (variablesFile.length() > 0)
      loadVariablesInternal( variablesFile, true );
  }

  /**
   * Sources are applied in this order: system properties, then <baseName>.properties from each
   * config directory in getConfigDirs order, then the command line, then the file named by the
   * "config" item. That item can therefore come from the command line. Custom config and variables
   * are read last, so they see all earlier values.
   */
  private void loadConfigData( final String pArgs[] ) throws ConfigException {
    LOG.debug( "loading ConfigData ..." );
    // load config data via environment variables
    if (isConfigDataFromSysPropsSupported()) {
      LOG.info( "loading ConfigData from System properties" );
      configData.readSystemProperties();
    }
    GlobalTextResolver glbRsv   = GlobalTextResolver.getInstance();
    FixedClassMessageTextResolver slcRsv = new FixedClassMessageTextResolver( getClass(), glbRsv.getCurrent() );
    // Message lookups during loading resolve against the application class. The context is popped
    // in finally, even when loading fails.
    glbRsv.pushContext( slcRsv );
    try {
      File[] cfgDirs            = getConfigDirs();
      for (int i = 0; i < cfgDirs.length; i++) {
        File settings           = new File( cfgDirs[i], baseName + SETTINGS_SUFFIX );
        if (LOG.isInfoEnabled())
          LOG.info( "loading ConfigData from " + settings.getAbsolutePath() );
        configData.load( settings.getAbsolutePath() );
      }
      // load config data from command lines to overwrite env. data
      configData.parseCmdLine( pArgs, this.getClass() );
      String configFile         = configData.getItem( "config" ).getStringWithSystemPropertiesExpanded();
      if (configFile.length() > 0) {
        // A file named explicitly by "config" must exist, unlike the per-directory settings files.
        if (!new File( configFile ).isFile())
          throw new ConfigFileNotFoundException( configFile );
        if (LOG.isInfoEnabled())
          LOG.info( "loading ConfigData from " + configFile );
        configData.load( configFile );
      }
      // load custom config data
      LOG.debug( "loading custom config ..." );
      loadCustomConfig();
      // read variables file
      reloadAppVariables();
    }
    catch (IOException e) {
      throw new ConfigLoadingFailedException( ExceptionTool.getMessageOf( e ) );
    }
    finally {
      glbRsv.popContext();
    }
    LOG.debug( "loading ConfigData finished" );
  }

  /**
   * Directories are taken from the system properties <baseName>.home, settings.dir and user.dir,
   * in that order. Unset or non-directory entries are skipped, and duplicates among them are kept.
   * The app directory is inserted at the front only when none of them equals it; when one does, it
   * stays at that entry's position. Example: app dir /opt/a, settings.dir ~/.brirodor and
   * user.dir /w give [/opt/a, ~/.brirodor, /w].
   */
  private File[] getConfigDirs() {
    // build config directory list
    String[] sysPropIds         = new String[] {
                                    baseName + ".home",
                                    "settings.dir",
                                    "user.dir" };
    File appDir                 = getAppDir();
    boolean appDirFound         = false;
    List<File> paths            = new ArrayList<>();
    for (int i = 0; i < sysPropIds.length; i++) {
      String path               = System.getProperty( sysPropIds[i] );
      if (path != null) {
        path                    = StringTool.expandSystemProperties( path );
        File dir                = new File( path );
        if (dir.isDirectory()) {
          paths.add( dir );
          appDirFound           |= dir.equals( appDir );
        }
      }
    }
    // the application directory is always searched, and first
    if (!appDirFound)
      paths.add( 0, appDir );
    return (paths.toArray( new File[paths.size()] ));
  }

  /**
   * Loads and merges an application-specific *.properties file from all
   * config directories: the application directory and the directories given by the
   * system properties <em>&lt;appname&gt;.home</em>, <em>settings.dir</em> and
   * <em>user.dir</em>. Values from later directories overwrite earlier ones.
   *
   * @param pConfigFile the name of the config file that is searched
   *                    in the config dirs (without path)
   *
   * @return the properties loaded
   *
   * @exception IOException if loading fails
   */
  protected final Properties loadMergedProperties( final String pConfigFile ) throws IOException {
    // Directories are read in getConfigDirs order into one Properties object, so a key in a later
    // directory replaces the same key from an earlier one.
    Properties props            = new Properties();
    File[] cfgDirs              = getConfigDirs();
    for (int i = 0; i < cfgDirs.length; i++) {
      File settings             = new File( cfgDirs[i], pConfigFile );
      if (LOG.isInfoEnabled())
        LOG.info( "loading custom config from " + settings.getAbsolutePath() );
      PropertyFile.loadPropertiesInto( settings, props );
    }
    return (props);
  }

  /**
   * Uninterpretierte Daten aus der Konfiguration ausgewählt auswerten.
   *
   * @exception ConfigException bei notwendigen aber fehlenden Konfigurationsdaten
   */
  @SuppressWarnings( "LocalVariableHidesMemberVariable" )
  protected void interpretConfigData() throws ConfigException {
    // Ausgabe-Modus
    setVerbose(configData.getItem( "verbose" ).getBoolean());
    verboseHeader   = configData.getItem( "verbose-header" ).getBoolean();

    // einige Parameter werden entweder ausgeführt (*version, *help, *license)
    // oder zur Bedingung gemacht (restliche)
    showVersion     = configData.getItem( "version" ).getBoolean();
    showHelp        = configData.getItem( "help" ).getBoolean();
    showLicense     = configData.getItem( "license" ).getBoolean();

    // Debug-Modus einstellen
    setDebug( configData.getItem( "debug" ).getBoolean() );

    // logger config file to load or reload
    String loggerCfg= configData.getItem( "logging" ).getStringWithSystemPropertiesExpanded();
    loadLoggingConfig( new File( loggerCfg ) );

    // count the invocations
    ConfigItem invocation = configData.getItem( "invocationCount" );
    // Incremented on every interpretation, including each reloadConfigData, and persisted only if
    // the config is saved.
    invocation.setInteger( 1 + invocation.getInteger() );

    // set the default locale
    String language = configData.getItem( "language" ).getStringWithSystemPropertiesExpanded();
    // The locale changes only when "language" is non-empty. "country" is used only together with
    // it. Without a country, user.country keeps its previous value.
    if (language.length() > 0){
      String country = configData.getItem( "country" ).getStringWithSystemPropertiesExpanded();
      if (country.length() > 0){
        if (LOG.isInfoEnabled())
          LOG.info( "setting locale to " + language + "_" + country);
        Locale.setDefault(new Locale(language, country));
        System.setProperty("user.country", country);
      }else{
        if (LOG.isInfoEnabled())
          LOG.info( "setting locale to " + language );
        Locale.setDefault(new Locale(language));
      }
      System.setProperty("user.language", language);
    }

    // setup default codepage
    applyCodePage( true );

    // check if the version number is compatible with the assumed one
    Version ver   = versionInfo.getVersionFull();
    String  verWI = configData.getItem( "required-version" ).getStringWithSystemPropertiesExpanded();
    if (!ver.getVersion().equals( verWI )) {
      Version verWnt;
      boolean compatible = false;
      try {
        verWnt      = new VersionImpl( verWI );
        int cntApp  = ver.getComponentCount();
        int cntWnt  = verWnt.getComponentCount();
        if (cntApp >= cntWnt) {
          // the app might be compatible with the expected version
          compatible  = true;
          for (int i = 0; i < cntWnt; i++) {
            if (verWnt.getComponent( i ) != ver.getComponent( i )) {
              compatible = false;
              break;
            }
          }
        }
      }
      catch (IllegalFormatException e) {
        // an invalid required version is treated as incompatible
      }
      if (!compatible)
        throw new VersionMismatchException( getMessage( Application.class, "unsupported_version", verWI, ver.getVersion() ) );
    }

    // Proxy-Einstellungen benutzen oder nicht
    applyProxyConfig();

    // How to authenticate against proxy (and possibly other network services) ?
    applyNetworkAuthenticator();

    // Dumps every item, not just command-line options, and only at debug level.
    if (logger.isDebugEnabled())
      for (ConfigItem x : configData.getItems())
        logger.debug( "cfg-item '" + x.getName() + "' = '" + x.formatValue() + "'" );
  }

  /**
   * With pAllowNullCodePage false, the codepage is always guessed and the config is ignored. With
   * true, a non-reset "codepage" item is used, and a guess happens only if "codepage-guess" is
   * set. The guess gives cp850 on Windows, ISO-8859-1 on Linux, and nothing elsewhere, in which
   * case the streams are left alone.
   */
  @SuppressWarnings( "LocalVariableHidesMemberVariable" )
  private void applyCodePage( final boolean pAllowNullCodePage ) {
    ConfigItem codepage         = configData.getItem( "codepage" );
    ConfigItem guessCodepage    = configData.getItem( "codepage-guess" );
    String codePage             = null;
    if (pAllowNullCodePage && !codepage.isReset())
      // take from config
      codePage                  = codepage.getStringWithSystemPropertiesExpanded();
    else
    if (!pAllowNullCodePage || guessCodepage.getBoolean()) {
      // guess best codepage
      String os                 = System.getProperty( "os.name" );
      if (os != null) {
        os                      = os.toLowerCase();
        if (os.indexOf( "windows" ) >= 0)
          codePage              = "cp850";
        else
        if (os.indexOf( "linux" ) >= 0)
          codePage              = "ISO-8859-1";
      }
    }
    // Streams are replaced only when the name changes, so repeated calls with the same codepage do
    // not wrap the streams again. Each change wraps the current stream in a new PrintStream;
    // stdout is built without autoflush and stderr with it.
    if (codePage != null && !codePage.equals( this.codePage )) {
      if (LOG.isDebugEnabled())
        LOG.debug( "using codepage: " + codePage );
      try {
        setStdOut( new PrintStream( getStdOut(), false, codePage ) );
        setStdErr( new PrintStream( getStdErr(), true, codePage ) );
        this.codePage           = codePage;
      }
      catch (UnsupportedEncodingException x) {
        logger.warn( "ignoring invalid codepage: " + codePage );
      }
    }
  }

  protected final String getCodePageName() {
    // When no codepage has been applied, the JVM's file.encoding is reported.
    return (codePage != null ? codePage : System.getProperty( "file.encoding" ) );
  }

  /**
   * Every entry in the proxy file becomes a JVM system property, such as the standard
   * http.proxyHost. It must therefore run before any network access. An empty result or a read
   * error is only logged.
   */
  private void applyProxyConfig() {
    if (configData.getItem( "use-proxy-config" ).getBoolean()) {
      String proxyFile= configData.getItem( "proxy-config" ).getStringWithSystemPropertiesExpanded();
      try {
        Properties props= PropertyFile.loadProperties( proxyFile);
        if (props.size() > 0) {
          Enumeration propNames = props.propertyNames();
          String propName;
          while (propNames.hasMoreElements()) {
            propName            = (String) propNames.nextElement();
            System.setProperty( propName, props.getProperty( propName ) );
          }
        }
        else
        if (LOG.isInfoEnabled())
          LOG.info( "empty or inexistent proxy settings: " + proxyFile );
      }
      catch (IOException e) {
        LOG.warn( "error loading proxy settings file: " + ExceptionTool.getMessageOf( e ) );
      }
    }
    else
      LOG.info( "not using proxy settings" );
  }

  /**
   * The class is resolved with Class.forName from this class's loader and needs an accessible
   * no-argument constructor. Every failure is only logged, and the previous default authenticator
   * stays in place. The stack trace is logged only in debug mode.
   */
  private void applyNetworkAuthenticator() {
    String authClass            = configData.getItem( "net-authenticator" ).getString();
    if (authClass != null && authClass.length() > 0) {
      try {
        Authenticator.setDefault( (Authenticator) Class.forName( authClass ).newInstance() );
      }
      catch (ClassNotFoundException e) {
        LOG.warn( "configured network authenticator class not found: " + ExceptionTool.getMessageOf( e ) );
      }
      catch (InstantiationException | IllegalAccessException e) {
        String message          = "cannot instantiate configured network authenticator class: " + ExceptionTool.getMessageOf( e );
        if (isDebug())
          LOG.warn( message, e );
        else
          LOG.warn( message );
      }
      catch (ClassCastException e) {
        LOG.warn( "configured network authenticator class is not a java.net.Authenticator: " + ExceptionTool.getMessageOf( e ) );
      }
    }
  }

  public final void saveConfigData() throws ConfigException{
    saveConfigData( false );
  }

  /**
   * collectConfigData always runs, even when nothing is saved. Settings go to
   * <baseName>.properties in the "config-save" directory, the same name loadConfigData searches
   * for. The directory is created if it is missing. The variables file is written only inside this
   * forced or autosave branch.
   */
  public final void saveConfigData( final boolean pForce ) throws ConfigException{
    // *** write new config data to configuration properties ***
    collectConfigData(configData);
    if (pForce || configData.getItem( "config-autosave" ).getBoolean()) {
      logger.debug( "saving config data" );
      try {
        String settingsDir      = configData.getItem( "config-save" ).getStringWithSystemPropertiesExpanded();
        if (settingsDir != null) {
          File settingsFolder   = new File( settingsDir );
          if (!settingsFolder.isDirectory())
            settingsFolder.mkdirs();
          File settingsFile     = new File( settingsFolder, baseName + SETTINGS_SUFFIX );
          if (LOG.isInfoEnabled())
            LOG.info( "saving ConfigData to " + settingsFile.getAbsolutePath() );
          configData.save( settingsFile.getAbsolutePath(), true );
          // save custom config data
          logger.debug( "saving custom config ..." );
          saveCustomConfig( settingsDir );
        }

        // save variables file
        String variablesFile    = configData.getItem( "variables" ).getString();
        if (variablesFile.length() > 0)
          saveVariables( variablesFile, true );
      }
      catch (IOException e) {
        throw new ConfigSavingFailedException( ExceptionTool.getMessageOf( e ) );
      }
    }
  }

  /**
   * collect config data from intern variables and store it in configData
   * @param pConfigData the config data
   */
  protected void collectConfigData( final ConfigData pConfigData ) {
    // The current default locale is written back only when it differs from the configured language
    // or country. For example, configured "de"/"" with default en_US becomes "en"/"US". An
    // unchanged locale leaves the items alone.
    logger.debug( "collecting config data" );
    // save locale settings as default, since they can be changed when using the same func as interactive app
    String language = configData.getItem( "language" ).getStringWithSystemPropertiesExpanded();
    String country  = configData.getItem( "country" ).getStringWithSystemPropertiesExpanded();
    Locale currentLocale = Locale.getDefault();
    if (!language.equals( currentLocale.getLanguage() )
        || !country.equals( currentLocale.getCountry() )) {
      configData.getItem( "language" ).setString( currentLocale.getLanguage() );
      configData.getItem( "country" ).setString( currentLocale.getCountry() );
    }
  }


//-----------------------------------------------------------------------------
//  custom config handling
//-----------------------------------------------------------------------------

  /**
   * Diese Methode kann von abgeleiteten Klassen überschrieben werden, um
   * zusätzliche Optionen laden zu können.
   *
   * @exception IOException wenn das Laden fehlschlägt
   */
  protected void loadCustomConfig() throws IOException {
    // base implementation does nothing
  }

  /**
   * Diese Methode kann von abgeleiteten Klassen überschrieben werden, um
   * zusätzliche Optionen sichern zu können.
   *
   * @param pConfigSaveDir das Zielverzeichnis wo die Datei gespeichert werden muss
   *
   * @exception IOException wenn das Speichern fehlschlägt
   */
  protected void saveCustomConfig( final String pConfigSaveDir ) throws IOException {
    // base implementation does nothing
  }


//-----------------------------------------------------------------------------
//  security provider registration
//-----------------------------------------------------------------------------

  /**
   * Install the security providers defined in the application configuration.
   *
   * @param pNameClasspath the name of the configuration item that defined the classpath
   * @param pNameClasses the name of the configuration item that holds the fully
   *                     qualified class names of the classes to instantiate and install
   *                     as security providers
   *
   * @throws ConfigException in case of invalid configuration item values/usage
   */
  protected final synchronized void installSecurityProviders( final String pNameClasspath,
                                                              final String pNameClasses ) throws ConfigException {
    installSecurityProviders( pNameClasspath, pNameClasses, true, true );
  }

  /**
   * Runs at most once per instance: the flag is set in finally, so an attempt that threw is not
   * retried either. Classpath entries have system properties expanded and must exist as a file or
   * directory. Bad entries either throw, when pFailOnError is set, or are dropped. Provider
   * classes are loaded through a URLClassLoader whose parent is the application loader, and they
   * are added to the end of the JVM provider list.
   */
  protected final synchronized void installSecurityProviders( final String pNameClasspath,
                                                              final String pNameClasses,
                                                              final boolean pFailOnError,
                                                              final boolean pPrintInfo )
                                                                throws ConfigException {
    if (!securityProvidersInstalled) {
      try {
        boolean info    = false;
        Logger          log         = getLogger();
        if (log.isInfoEnabled()) {
          info          = true;
          log.info( "installing security providers" );
        }
        boolean verb    = isVerbose() && pPrintInfo;
        ConfigData cfg  = getConfigData();
        String[] prvCp  = cfg.getItem( pNameClasspath ).getStringsWithSystemPropertiesExpanded();
        if (prvCp.length > 0) {
          if (verb) {
            printMessage( Application.class, "using_provider_classpath" );
            for (String item : prvCp) {
              print( "- " + item );
            }
          }
          if (info) {
            log.info( "using security provider classpath:" );
            for (String item : prvCp) {
              log.info( "- " + item );
            }
          }
        }
        String[] prvCls = cfg.getItem( pNameClasses ).getStrings();
        if (prvCls.length > 0) {
          if (verb) {
            printMessage( Application.class, "using_provider_classes" );
            for (String item : prvCls) {
              print( "- " + item );
            }
          }
          if (info) {
            log.info( "using security provider classes:" );
            for (String item : prvCls) {
              log.info( "- " + item );
            }
          }
        }

        if (prvCls.length > 0) {
          // determine the class loader to use
          ClassLoader clsLdr= getClass().getClassLoader();
          if (prvCp.length > 0) {
            // build an URL array that is based on the configuration
            File file;
            URL[] urls      = new URL[prvCp.length];
            int count       = prvCp.length;
            for (int i = 0; i < prvCp.length; i++) {
              file          = new File( prvCp[i] );
              if (!file.isFile() && !file.isDirectory()) {
                log.warn( "security provider classpath entry not found: " + file );
                count--;
                if (pFailOnError)
                  throw new ConfigInvalidItemArgumentException( pNameClasspath,
                                                                "security provider classpath entry not found: " + file );
              }
              else {
                try {
                  urls[i]   = file.toURI().toURL();
                }
                catch (MalformedURLException e) {
                  log.warn( "invalid security provider classpath entry: " + file, e );
                  count--;
                  if (pFailOnError)
                    throw new ConfigInvalidItemArgumentException( pNameClasspath,
                                                                  "invalid security provider classpath entry: '" + file + "': " + ExceptionTool.getMessageOf(e) );
                }
              }
            }
            // Bad entries left null slots, which are compacted away. For example, 3 entries with
            // the second missing give [u0, null, u2] and count 2, which becomes [u0, u2].
            if (count != prvCp.length) {
              // remove invalid paths
              URL[] urlNew        = new URL[count];
              for (int i = 0, count2 = 0; i < prvCp.length; i++) {
                if (urls[i] != null)
                  urlNew[count2++] = urls[i];
              }
              urls                = urlNew;
            }

            // create class loader
            final URL[] finalUrls   = urls;
            final ClassLoader parent= clsLdr;
            clsLdr                  = AccessController.doPrivileged( new PrivilegedAction<URLClassLoader>() {
              @Override
              public URLClassLoader run() {
                return (new URLClassLoader( finalUrls, parent ));
              }
            } );
          }
          else {
            if (info)
              log.info( "security provider classpath is empty" );
          }
          for (String prvCl : prvCls) {
            try {
              if (info)
                log.warn( "adding security provider class: '" + prvCl + "'" );
              Security.addProvider( (Provider) clsLdr.loadClass( prvCl ).newInstance() );
            }
            catch (ClassNotFoundException e) {
              log.warn( "security provider class not found: '" + prvCl + "'", e );
              if (pFailOnError)
                throw new ConfigInvalidItemArgumentException( pNameClasses, "provider class not found: " + prvCl );
            }
            catch (ClassCastException e) {
              log.warn( "not a security provider class: '" + prvCl + "'", e );
              if (pFailOnError)
                throw new ConfigInvalidItemArgumentException( pNameClasses, "not a provider class: " + prvCl );
            }
            catch (InstantiationException | IllegalAccessException e) {
              log.warn( "cannot create security provider class '" + prvCl + "'", e );
              if (pFailOnError)
                throw new ConfigInvalidItemArgumentException( pNameClasses, "cannot create provider class '" + prvCl + "': " + ExceptionTool.getMessageOf( e ) );
            }
          }
        }
        else {
          if (info)
            log.info( "no security providers configured to install" );
        }
      }
      finally {
        securityProvidersInstalled = true;
      }
    }
  }


//-----------------------------------------------------------------------------
//  initializer call mechanism
//-----------------------------------------------------------------------------

  /**
   * Executes the initializer classes (implementations of {@link Runnable}) whose
   * names are given in the specified config item.
   *
   * @param pConfigItemNameWithClasses the config item with class names for execution
   */
  protected final void executeInitializers( final String pConfigItemNameWithClasses ) {
    // Classes run in the order listed in the item. Each needs an accessible no-argument
    // constructor and must implement Runnable. A class that cannot be found, cast or created is
    // logged and skipped, and the rest still run. Exceptions from running an initializer are not
    // caught here.
    ConfigData cfg  = getConfigData();
    ClassLoader clsLdr= getClass().getClassLoader();
    for (String cur : cfg.getItem( pConfigItemNameWithClasses ).getStrings()) {
      try {
        Runnable runnable   = (Runnable) clsLdr.loadClass( cur ).newInstance();
        new ApplicationInitializer( runnable ).execute( this );
      }
      catch (ClassNotFoundException e) {
        LOG.error( "initializer class not found: " + cur );
      }
      catch (ClassCastException e) {
        LOG.error( "not an initializer class: " + cur );
      }
      catch (InstantiationException | IllegalAccessException e) {
        LOG.error( "cannot create initializer class '" + cur + "': " + ExceptionTool.getMessageOf( e ) );
      }
    }
  }


//-----------------------------------------------------------------------------
//  configuration item value expansion
//-----------------------------------------------------------------------------

  /**
   * Get a replacer instance that maps all config items
   * but no other items to their value.
   */
  public final ReplacementMapper getConfigItemReplacer() {
    // Built fresh on every call, so it holds the config values at that moment. References use
    // "$[name]", kept apart from "${...}" variables; for example "$[verbose]" becomes "true" when
    // verbose is on.
    ReplacementMapper replacer  = new ReplacementMapper();
    replacer.setVariableReferenceStrings( "$[", "]" );
    for (ConfigItem cfg : configData.getItems())
      replacer.setVariable( cfg.getName(), cfg.formatValue() );
    return (replacer);
  }

  /**
   * null passes through unchanged.
   */
  public final String expandConfigItems( final String pValue ) throws ReplacementException {
    String value    = pValue;
    if (value != null)
      value         = getConfigItemReplacer().fill( value );
    return (value);
  }

  /**
   * On a failed expansion the input comes back unchanged, with the failure logged only when pLog
   * is set.
   */
  public final String expandConfigItems( final String pValue, final boolean pLog ) {
    try {
      return (expandConfigItems( pValue ));
    }
    catch (ReplacementException e) {
      if (pLog)
        LOG.warn( "cannot expand config items", e );
      return (pValue);
    }
  }

  public final String expandConfigItemsSafe( final String pValue ) {
    return (expandConfigItems( pValue, true ));
  }


//-----------------------------------------------------------------------------
//  variable expansion
//-----------------------------------------------------------------------------

  public final synchronized ReplacementMapper getVariableReplacer() {
    // Created once and shared. Every later call refreshes it through updateMapper, but the call
    // that creates it does not. It is backed by system properties, with its own variables checked
    // first.
    boolean justCreated         = false;
    if (variableReplacer == null) {
      variableReplacer          = ReplacementMapperConfigXmlHelper.setupMapper();
      variableReplacer.setBackWithSystemProperties( true );
      variableReplacer.setCheckSystemPropertiesFirst( false );
      variableReplacer.setReplaceMissingVariablesWithEmpty( false );
      justCreated               = true;
    }
    if (!justCreated)
      ReplacementMapperConfigXmlHelper.updateMapper( variableReplacer );
    return (variableReplacer);
  }

  public final synchronized ReplacementMapperConfig getVariableConfig() {
    if (variableConfig == null)
      variableConfig            = new ReplacementMapperConfig();
    return (variableConfig);
  }

  public final String expandVariables( final String pValue ) throws ReplacementException {
    String value    = pValue;
    if (value != null)
      value         = getVariableReplacer().fill( value );
    return (value);
  }

  public final String expandVariables( final String pValue, final boolean pLog ) {
    try {
      return (expandVariables( pValue ));
    }
    catch (ReplacementException e) {
      if (pLog)
        LOG.warn( "cannot expand variables", e );
      return (pValue);
    }
  }

  public final String expandVariablesSafe( final String pValue ) {
    return (expandVariables( pValue, true ));
  }

  public final void loadVariables( final String pVariablesFile ) {
    loadVariablesInternal( pVariablesFile, false );
  }

  /**
   * The file name is itself expanded first, so a value like "${settings.dir}/vars.properties"
   * works. The format follows the lowercased extension: .properties or .props give flat key/value
   * pairs; .xml or .variableset give the variable-set format, so "Vars.VariableSet" matches too.
   * When fileBased, the config hash is taken before and again after loading, so loading alone
   * never counts as a change. All errors are printed, not thrown.
   */
  private void loadVariablesInternal( final String pVariablesFile, final boolean fileBased ) {
    // initialize app variables
    String varsFile;
    ReplacementMapper rep;
    String varsFileLower;
    String path;
    Properties props;
    ResourceLocatorImplFile fileLocator;
    ResourceLocatorImplFile locator;
    Enumeration varNames;
    String varName;
    String varValue;
    try {
      // load variables file
      varsFile      = expandVariables( pVariablesFile );
      varsFileLower = varsFile.toLowerCase();
      path          = new File( varsFile ).getParent();
      if (path == null)
        path        = ".";
      fileLocator   = new ResourceLocatorImplFile();
      locator       = new ResourceLocatorImplFile( path + "/" );
      printVerboseMessage( Application.class, "loading_variables_from", varsFile );
      if (LOG.isInfoEnabled())
        LOG.info( "loading Variables from " + varsFile );
      rep           = getVariableReplacer();
      ReplacementMapperConfig varCfg = getVariableConfig();
      if (fileBased)
        // get original hash on first load
        variablesHash             = varCfg.hashCode();
      if (varsFileLower.endsWith( SETTINGS_SUFFIX ) || varsFileLower.endsWith( ".props" )) {
        props       = new Properties();
        try (InputStream propsStream = fileLocator.open( varsFile )) {
          props.load( propsStream );
        }
        varNames    = props.propertyNames();
        while (varNames.hasMoreElements()) {
          varName   = (String) varNames.nextElement();
          varValue  = props.getProperty( varName );
          rep.setVariable( varName, varValue );
          if (fileBased) {
            // also update config
            ReplacementMapperVariable var = varCfg.getVariable( varName );
            if (var != null) {
              // Variables from a properties file are marked as not file-based, so saveVariables
              // later updates their values from the mapper.
              var.setFile( false );
              var.setValue( varValue );
            }
            else
              // new var
              varCfg.addVariable( new ReplacementMapperVariable( varName, varValue ) );
          }
        }
      }
      else
      if (varsFileLower.endsWith( XML_SUFFIX ) || varsFileLower.endsWith( LOWER_VARIABLESET_SUFFIX )) {
        // The XML file is opened twice: once into the mapper and, when fileBased, once more into
        // the variable config.
        ReplacementMapperConfigXmlHelper.parse( fileLocator.open( varsFile ), locator, rep );
        if (fileBased)
          // read new config
          varCfg.assign( ReplacementMapperConfigXmlHelper.parse( fileLocator.open( varsFile ) ) );
      }
      else
        throw new Exception( getMessage( Application.class, "unsupported_format", varsFile ) );
      if (fileBased)
        variablesHash         = varCfg.hashCode();
    }
    catch (Exception ex) {
      printErrorInformation( ex );
    }
  }

  /**
   * Save all variables, e.g. store a 'variables.properties' file in the settings dir.
   */
  public final void saveVariables( final String pVariablesFile ) {
    saveVariables( pVariablesFile, false );
  }

  /**
   * Properties files get every mapper variable except names starting with "DYN_", whatever
   * fileBased says. XML with fileBased copies current values into the variable config, skipping
   * file-based entries, and writes only if its hash changed since the last load or save. XML
   * without fileBased always writes the whole mapper. Errors are printed, not thrown.
   */
  public final void saveVariables( final String pVariablesFile, final boolean fileBased ) {
    File file;
    String varsFile;
    String varsFileLower;
    ReplacementMapper rep;
    Iterator<String> varIter;
    String varName;
    String varValue;
    Properties props;
    try {
      // save variables file (e.g. custom/user app vars)
      varsFile      = expandVariables( pVariablesFile );
      file          = new File( varsFile );
      varsFileLower = varsFile.toLowerCase();
      rep           = getVariableReplacer();
      if (varsFileLower.endsWith( SETTINGS_SUFFIX ) || varsFileLower.endsWith( ".props" )) {
        printVerboseMessage( Application.class, "saving_variables_to", varsFile );
        if (LOG.isInfoEnabled())
          LOG.info( "saving Variables to " + varsFile );
        props         = new Properties();
        varIter       = rep.getVariableNames().iterator();
        while (varIter.hasNext()) {
          varName     = varIter.next();
          if (varName.startsWith( "DYN_" ))
            // DYN_ variables are not saved
            continue;
          varValue    = rep.getVariable( varName );
          props.setProperty( varName, varValue );
        }
        PropertyFile.storeProperties( file, props, null );
      }
      else
      if (varsFileLower.endsWith( XML_SUFFIX ) || varsFileLower.endsWith( LOWER_VARIABLESET_SUFFIX )) {
        BufferedOutputStream out;
        if (fileBased) {
          ReplacementMapperConfig cfg = getVariableConfig();
          ReplacementMapperVariable var;
          for (Iterator<String> iVar = cfg.getVariableNames(); iVar.hasNext(); ) {
            // update from current vars
            varName     = iVar.next();
            if (rep.containsVariable( varName )) {
              var       = cfg.getVariable( varName );
              if (!var.isFile()) // file based variables are not updated
                var.setValue( rep.getVariable( varName ) );
            }
          }
          if (variablesHash != cfg.hashCode()) {
            printVerboseMessage( Application.class, "saving_variables_to", varsFile );
            if (LOG.isInfoEnabled())
              LOG.info( "saving Variables to " +varsFile );
            out = new BufferedOutputStream( new FileOutputStream( file ) );
            try {
              ReplacementMapperConfigXmlHelper.format( file.getName(), cfg, out );
            }
            finally {
              out.close();
            }
            variablesHash   = cfg.hashCode();
          }
        }
        else {
          out = new BufferedOutputStream( new FileOutputStream( file ) );
          try {
            ReplacementMapperConfigXmlHelper.format( file.getName(), rep, out );
          }
          finally {
            out.close();
          }
        }
      }
      else
        throw new Exception( getMessage( Application.class, "unsupported_format", varsFile ) );
    }
    catch (Exception ex) {
      printErrorInformation( ex );
    }
  }


//---------------------------------------------------------------------------
//  abstract methods for application logic and program body implementation
//---------------------------------------------------------------------------
  /**
   * Führe das Programm durch.
   *
   * @exception Exception Fehler bei der Durchführung
   */
  protected abstract void doExecute() throws Exception;

  /**
   * Wird aufgrufen, wenn Programm nicht ausgeführt werden darf.
   */
  protected void dontExecute() {
    // base implementation does nothing
  }


//-----------------------------------------------------------------------------
//  user interaction
//-----------------------------------------------------------------------------

  /**
   * Wartet auf eine Eingabe des Benutzers (bestätigt durch &lt;Enter&gt;)
   * und gibt danach zurück.
   *
   * @param pMessage eine optionale, über die Konsole ausgegebene Meldung
   * @return die vom Benutzer eingegebene Zeichenkette
   */
  public final String waitForUserInput( final String pMessage ) {
    // The prompt is printed without a newline. The result is null on a read error or at end of
    // input, and the answer is logged at info level.
    String result;
    if (pMessage != null)
      getStdOut().print( pMessage );
    try {
      if (userInput == null)
        userInput = new BufferedReader( new InputStreamReader( System.in ) );
      result      = userInput.readLine();
    }
    catch (IOException e) {
      result      = null;
    }
    if (logger.isInfoEnabled())
      logger.info( (pMessage != null ? pMessage : "") + result );
    return (result);
  }

  /**
   * Read a password from the user and return it.
   *
   * @return the entered password
   */
  protected final Password readUserPassword() {
    return readUserPassword( '*' );
  }

  /**
   * Read a password from the user and return it.
   *
   * @param pMask mask character to use for each password character
   * @return the entered password
   */
  protected final Password readUserPassword( final char pMask ) {
    return readUserPassword( getMessage( Application.class, "password_prompt", "" ), pMask );
  }

  /**
   * Read a password from the user and return it.
   *
   * @param pPrompt prompt string to show
   * @return the entered password
   */
  protected final Password readUserPassword( final String pPrompt ) {
    return readUserPassword( pPrompt, '*' );
  }

  /**
   * Read a password from the user and return it.
   *
   * @param pPrompt prompt string to show
   * @param pMask mask character to use for each password character
   * @return the entered password
   */
  protected final Password readUserPassword( final String pPrompt, final char pMask ) {
    Password pwd;
    pwd             = PasswordInput.readPassword( pPrompt, pMask );
    // Only the prompt and a fixed 16-character mask are logged, so neither the password nor its
    // length reaches the log.
    if (logger.isInfoEnabled())
      logger.info( (pPrompt != null ? pPrompt : "") + "****************" );
    return (pwd);
  }

  /**
   * Signalisiert ein Verbose-Modus.
   */
  @Override
  public final void setVerbose( final boolean pValue ) {
    super.setVerbose( pValue );
    // configData is still null during early startup, and an item may be missing. When the item
    // exists, the flag is mirrored into it so that it is saved with the config.
    if (configData != null)
      if (configData.getItem( "verbose" ) != null)
        configData.getItem( "verbose" ).setBoolean( pValue );
  }

  /**
   * Signalisiert ein Debug-Modus.
   */
  @Override
  public final void setDebug( final boolean pValue ) {
    super.setDebug( pValue );
    if (configData != null)
      if (configData.getItem( "debug" ) != null)
        configData.getItem( "debug" ).setBoolean( pValue );
  }


//---------------------------------------------------------------------------
//  Version and release handling
//---------------------------------------------------------------------------
  /**
   * Returns <code>true</code> when the current software version is final.
   *
   * @return <code>true</code> when the current software version is a final release
   */
  public final boolean isFinalRelease() {
    return versionInfo.hasReleaseStatus();
  }

  /**
   * Returns <code>true</code> when the application version or the
   * framework's own version info has a development status.
   *
   * @return <code>true</code> when the current software version is a development release
   * @see VersionInfoBase#hasDevelopmentalStatus()
   */
  public final boolean isDevelopmentalRelease() {
    // Also true when the framework's own version is developmental. This forces the .ser/.xml
    // comparison in createDependencies and createConfigData.
    return versionInfo.hasDevelopmentalStatus() || VersionInfo.INSTANCE.hasDevelopmentalStatus();
  }


    /**
     * Gebe die Version aus.
     */
  public final void printProgramVersion() {
    // Version der Anwendung ausgeben
    print( baseName + " " + versionInfo.getVersion() + (isFinalRelease() ? "" : "-" + getMessage( Application.class, versionInfo.getStatus() )) );

    // einleitender Text
    print( "" );
    if (verboseHeader) {
      printMessage( Application.class, "copyright_message", "" + versionInfo.getCreatedYear(), versionInfo.getCompany() );
      if (isVerbose()) {
        print( "" );
        printMessage( Application.class, "gpl_notice_1" );
        printMessage( Application.class, "gpl_notice_2" );
        printMessage( Application.class, "gpl_notice_3" );
        printMessage( Application.class, "gpl_notice_4" );
        printMessage( Application.class, "gpl_notice_5" );
        printMessage( Application.class, "gpl_notice_6" );
        printMessage( Application.class, "gpl_notice_7" );
        printMessage( Application.class, "gpl_notice_8" );
        printMessage( Application.class, "gpl_notice_9" );
        printMessage( Application.class, "gpl_notice_10" );
        printMessage( Application.class, "gpl_notice_11" );
        printMessage( Application.class, "gpl_notice_12" );
      }
      else {
        printMessage( Application.class, "gpl_notice_brief_1" );
        printMessage( Application.class, "gpl_notice_brief_2" );
      }
      print( "" );
    }

    if (isDebug()) {
      printMessage( Application.class, "created", versionInfo.getCreated() );

      // Dependencies anzeigen
      printMessage( Application.class, "dependencies_title" );

      // sort the dependencies by package name
      List<Dependency> dependList = new ArrayList<Dependency>();
      for (Dependency x : dependencies.iterable())
        dependList.add( x );
      Dependency[] depends = new Dependency[dependList.size()];
      dependList.toArray( depends );
      Arrays.sort( depends, new Comparator<Dependency>() {
        @Override
        public int compare(final Dependency pFst, final Dependency pSnd) {
          return (pFst.getPackageName().compareTo( pSnd.getPackageName() ));
        }
      } );

      // Dependencies ausgeben
      String paket;
      for (int i = 0; i < depends.length; i++) {
        Dependency dep  = depends[i];

        // ohne eigene Paket-Version wird die Version der Anwendung angezeigt
        paket         = dep.getPackageVersion();
        // A dependency without its own package version shows the application version.
        if (paket.length() == 0)
          paket         = versionInfo.getVersion();

        // gefundenes Paket anzeigen
        print( "- " + dep.getPackageName() + "-" + paket );
      }
      print( "" );

      // Umgebung anzeigen
      printMessage( Application.class,"environment_title" );
      print( "- java.home: " + System.getProperty( "java.home" ) );
      print( "- user.home: " + System.getProperty( "user.home" ) );
      print( "- app.home:  " + getAppDir() );
      print( "" );
    }
  }


  /**
   * Zeige die Hilfe an.
   */
  @SuppressWarnings( {"AccessStaticViaInstance", "null", "StringConcatenationMissingWhitespace"} )
  public final void printHelp() {
    Class cls       = Application.class;
    printMessage( cls, "usage_purpose", getMessage( configData.getHelpId() ) );
    print( "" );
    printMessage( cls, "usage", baseName );
    print( "" );
    printMessage( cls, "usage_title" );
    List<String> requires           = new ArrayList<>();
    List<String> defaults           = new ArrayList<>();
    int requiresMax = 0;
    String name;
    StringBuilder builder;
    for (ConfigItem item : configData.getItems()) {
      // Only command-line options are listed unless debug mode is on. Boolean items show as
      // "-[no-]name", and items with an alias show as "-(alias|name)".
      if (item.isCmdLineOption() || isDebug()) {
        builder     = new StringBuilder( "  -" );
        if (item.isBoolean()) {
          builder.append( "[" );
          builder.append( "no-" );
          builder.append(  "]" );
        }
        if (item.hasAlias()) {
          builder.append( "(" );
          builder.append( item.getAlias() );
          builder.append( "|" );
          builder.append( item.getName() );
          builder.append( ")" );
        }
        else {
          builder.append( item.getName() );
        }
        builder.append( " " );
        if (item.isBoolean())
          builder.append( "[true|false]" );
        else
          builder.append( item.getArgMessage() );
        name        = builder.toString();
        if (requiresMax < name.length())
          requiresMax   = name.length();
        requires.add( name );
        String[] helpLines  = item.getHelpMessage().split( "\n" );
        builder     = new StringBuilder( helpLines[0] );
        builder.append( " (" );
        if (item.isMandatory()) {
          builder.append( getMessage( cls, "usage_required" ) );
        }
        else {
          builder.append( getMessage( cls, "usage_default" ) );
          builder.append( ": " );
          builder.append( item.formatDefaultValue() );
          if (!item.isReset()) {
            builder.append( ", " );
            builder.append( getMessage( cls, "usage_active" ) );
            builder.append( ": " );
            builder.append( item.formatValue() );
          }
        }
        builder.append( ")" );
        defaults.add( builder.toString() );
        // Extra help lines get an empty option column, so requires and defaults always have the
        // same length and can be walked together.
        for (int i = 1; i < helpLines.length; i++ ) {
          requires.add( "" );
          defaults.add( helpLines[i] );
        }
      }
    }
    // Pads the option column to the longest entry plus 2. For example, a longest entry of 28 gives
    // width 30; 16 spaces are doubled to 32, giving offset 2. An option of length 10 then gets
    // substring(12), which is 20 spaces, so every description starts at column 30.
    requiresMax     += 2;
    StringBuilder separatorBuilder  = new StringBuilder( "                " );
    while (separatorBuilder.length() < requiresMax)
      separatorBuilder.append( separatorBuilder.toString() );
    int separatorOffset = separatorBuilder.length() - requiresMax;
    Iterator<String> requiresIterator = requires.iterator();
    Iterator<String> defaultsIterator = defaults.iterator();
    PrintStream out = getStdOut();
    while (requiresIterator.hasNext()) {
      String f      = requiresIterator.next();
      String d      = defaultsIterator.next();
      out.print( f );
      out.print( separatorBuilder.substring( separatorOffset + f.length() ) );
      out.println( d );
    }
    print( "" );
    if (isVerbose()) {
      // Ausgabe von Beispiel Aufrufen
      out.println( getMessage( cls, "usage_example_title" ) );
      out.println( "- " + getMessage( cls, "usage_example_descr_1" ) );
      out.println( "  " + getMessage( cls, "usage_example_1", baseName ) );
      out.println( "- " + getMessage( cls, "usage_example_descr_2" ) );
      out.println( "  " + getMessage( cls, "usage_example_2", baseName ) );
      out.println( "- " + getMessage( cls, "usage_example_descr_3" ) );
      out.println( "  " + getMessage( cls, "usage_example_3", baseName ) );

      // Ausgabe von Beispiel Aufrufen der Anwendung
      out.println( "- " + getMessage( "usage_example_descr_1" ) );
      out.println( "  " + getMessage( "usage_example_1", baseName ) );
      out.println( "- " + getMessage( "usage_example_descr_2" ) );
      out.println( "  " + getMessage( "usage_example_2", baseName ) );
      out.println( "- " + getMessage( "usage_example_descr_3" ) );
      out.println( "  " + getMessage( "usage_example_3", baseName ) );

      out.println( "" );
    }
  }


  /**
   * Zeige die Lizenz-Vereinbarung.
   */
  public final void printLicense() throws IOException {
    TextFileData            data;
    data            = new TextFileData( Application.class.getResourceAsStream( LICENCE ) );
    Iterator<String>        iter;
    for (iter = data.refLines().getEntries(); iter.hasNext(); )
      print( iter.next() );
  }


  /**
   * Zeige die Konfigurationsparameter an.
   */
  public final void printConfig() {
    printMessage( Application.class, "config_title" );
    for (ConfigItem x : configData.getItems())
      if (x.isCmdLineOption() || isDebug()) {
        print( "- " + x.getName() + " = " + x.formatValue() );
      }
  }


//---------------------------------------------------------------------------
//  error handling
//---------------------------------------------------------------------------
  /**
   * Gibt die Fehlermeldung aus.
   *
   * @param pException die Exception, deren Meldung ausgegeben werden soll
   */
  public final void printErrorInformation( final Throwable pException ) {
    // Falls back to toString when there is no localized message.
    String msg      = pException.getLocalizedMessage();
    if (msg == null)
      msg           = pException.toString();

    PrintStream out = getStdErr();

    // Message ausgeben
    out.println( getMessage( Application.class, "error", msg ) );

    // A stack trace is printed for debug mode, any Error, failures in app state 10, debug logging,
    // or a set "debug" item. Otherwise the exception is only logged at info level.
    if (isDebug() || pException instanceof Error || getAppState() == 10
        || logger.isDebugEnabled() || LOG.isDebugEnabled() ||
        (configData != null && configData.getItem( "debug" ) != null && configData.getItem( "debug" ).getBoolean())) {

      // StackTrace ausgeben
      logger.error( "unexpected error", pException );
      pException.printStackTrace( out );
    }
    else
      logger.info( "unexpected error", pException );
    // trailing NewLine
    out.println( "" );
  }

//---------------------------------------------------------------------------
//  Private static methods
//---------------------------------------------------------------------------
  /**
   * Prüfen, ob alle Klassen verfügbar sind.
   *
   * @return Ergebnis: true = ok, false = nicht ok
   */
  private static boolean checkDependencies() {
    // Runs while the class is being initialized, as the first static field, so LOG is still null
    // here; that is why every message goes to System.out. Class.forName loads each listed class,
    // and the first failure stops the scan with cls and jar still naming that entry. Any failure
    // waits for ENTER and exits with -2. System.exit does not return, so DEPENDENCIES_OK is true
    // whenever class initialization completes.
    Properties  dep;
    dep             = new Properties();
    Enumeration enm;
    String      cls = null;
    String      jar = null;
    try {
      try (InputStream depStream = Application.class.getResourceAsStream( CORE_DEPENDENCY_LIST )) {
        dep.load( depStream );
      }
      enm           = dep.propertyNames();
      while (enm.hasMoreElements()) {
        cls         = (String) enm.nextElement();
        jar         = dep.getProperty( cls );
        Class.forName( cls );
      }
      return (true);
    }
    catch (IOException e) {
      System.out.println( "ERROR: can't load " + CORE_DEPENDENCY_LIST + ": " + e );
    }
    catch (Throwable e) {
      System.out.println( "ERROR: required class not found: " + cls );
      System.out.println( "       => is the library " + jar + " available?" );
    }
    System.out.println( "" );
    System.out.print( "press ENTER to quit ... " );
    try {
      BufferedReader  kbd = new BufferedReader( new InputStreamReader( System.in ) );
      kbd.readLine();
    }
    catch(IOException ex) {

    }
    System.exit( -2 );
    return (false);
  }

  /**
   * Initialize the logger instance used for the static part of this class.
   *
   * Sets the log4j context selector system property to the basic context
   * selector unless another selector is already configured.
   *
   * @return a new logger instance
   */
  private static Logger initLogger() {
    // The selector property has to be set before the first Logger.getLogger call, so that call
    // picks it up. A selector the user has already configured is left as it is.
    if (ArgumentTool.nonEmptyWhenTrimmedOrNull( System.getProperty( LOG4J_CONTEXT_SELECTOR_PROPERTY ) ) == null)
      System.setProperty(LOG4J_CONTEXT_SELECTOR_PROPERTY, BASIC_CONTEXT_SELECTOR);
    return Logger.getLogger( Application.class );
  }

}
