package net.brirodor.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

/**
 * A set of configuration items with loading from properties files, system properties and the
 * command line, and saving to a properties file.
 */
public class ConfigData implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String                  helpId;
  private final Map<String, ConfigItem> items = new LinkedHashMap<>();
  private boolean                       saveOnlyNonDefaultItems = true;

  public ConfigData( final String pHelpId ) {
    helpId  = pHelpId;
  }

  public String getHelpId() {
    return (helpId);
  }

  /**
   * Adds an item; when an item of that name is already there, the first one is kept.
   */
  public void addItem( final ConfigItem pItem ) {
    items.putIfAbsent( pItem.getName(), pItem );
  }

  public ConfigItem getItem( final String pName ) {
    return (items.get( pName ));
  }

  /**
   * @return the items in the order they were added
   */
  public Collection<ConfigItem> getItems() {
    return (Collections.unmodifiableCollection( items.values() ));
  }

  public String[] getSortedItemNames() {
    String[] names  = items.keySet().toArray( new String[0] );
    Arrays.sort( names );
    return (names);
  }

  public void setSaveOnlyNonDefaultItems( final boolean pOnlyNonDefault ) {
    saveOnlyNonDefaultItems = pOnlyNonDefault;
  }

  /**
   * Sets every item for which a system property of the same name exists.
   *
   * @throws IllegalArgumentException when a property value does not fit its item
   */
  public void readSystemProperties() {
    for (ConfigItem item : items.values()) {
      String value  = System.getProperty( item.getName() );
      if (value != null)
        item.setString( value );
    }
  }

  /**
   * Sets the items named in a properties file; a missing file is skipped, unknown keys are ignored.
   */
  public void load( final String pFile ) throws ConfigException {
    File file         = new File( pFile );
    if (!file.isFile())
      return;
    Properties props  = new Properties();
    try (InputStream in = new FileInputStream( file )) {
      props.load( in );
    }
    catch (IOException e) {
      throw new ConfigLoadingFailedException( pFile + ": " + e.getMessage() );
    }
    for (ConfigItem item : items.values()) {
      String value    = props.getProperty( item.getName() );
      if (value != null)
        item.assign( value );
    }
  }

  /**
   * Sets items from command-line options: "-name value", and for booleans "-name", "-no-name"
   * and "-name true|false".
   */
  public void parseCmdLine( final String[] pArgs, final Class<?> pAppClass ) throws ConfigException {
    String app          = pAppClass.getName();
    app                 = app.substring( app.lastIndexOf( '.' ) + 1 );
    for (int i = 0; i < pArgs.length; i++) {
      String arg        = pArgs[i];
      if (!arg.startsWith( "-" ))
        throw new ConfigException( app + ": unexpected argument '" + arg + "'" );
      ConfigItem item   = findOption( arg.substring( 1 ) );
      boolean negated   = false;
      if (item == null && arg.startsWith( "-no-" )) {
        item            = findOption( arg.substring( 4 ) );
        negated         = true;
        if (item != null && !item.isBoolean())
          item          = null;
      }
      if (item == null)
        throw new ConfigException( app + ": unknown option '" + arg + "'" );
      if (!item.isCmdLineOption())
        throw new ConfigException( app + ": option '" + arg + "' is not allowed on the command line" );
      String value;
      if (negated)
        value           = "false";
      else
      if (item.isBoolean()) {
        value           = "true";
        if (i + 1 < pArgs.length && (pArgs[i + 1].equalsIgnoreCase( "true" ) || pArgs[i + 1].equalsIgnoreCase( "false" )))
          value         = pArgs[++i];
      }
      else {
        if (i + 1 >= pArgs.length)
          throw new ConfigException( app + ": missing value for option '" + arg + "'" );
        value           = pArgs[++i];
      }
      try {
        item.assign( value );
      }
      catch (ConfigInvalidItemArgumentException e) {
        throw new ConfigException( app + ": " + e.getMessage() );
      }
    }
  }

  /**
   * Writes the persistent items to a properties file (only those differing from their default
   * when so set). Unless forced, writes only when some item was modified.
   */
  public void save( final String pFile, final boolean pForce ) throws ConfigException {
    boolean modified  = false;
    Properties props  = new Properties();
    for (ConfigItem item : items.values()) {
      modified        |= item.isModified();
      if (item.isPersistent() && (!saveOnlyNonDefaultItems || !item.formatValue().equals( item.formatDefaultValue() )))
        props.setProperty( item.getName(), item.formatValue() );
    }
    if (!pForce && !modified)
      return;
    try (OutputStream out = new FileOutputStream( pFile )) {
      props.store( out, null );
    }
    catch (IOException e) {
      throw new ConfigSavingFailedException( pFile + ": " + e.getMessage() );
    }
    for (ConfigItem item : items.values())
      item.setUnmodified();
  }

  /**
   * @throws ConfigException naming the first mandatory item that has no value
   */
  public void checkMandatoryConfigItems() throws ConfigException {
    for (ConfigItem item : items.values())
      if (item.isMandatory() && (item.isReset() || item.getString().isEmpty()))
        throw new ConfigException( "missing value for mandatory config item '" + item.getName() + "'" );
  }

  private ConfigItem findOption( final String pName ) {
    for (ConfigItem item : items.values())
      if (item.getName().equals( pName ) || pName.equals( item.getAlias() ))
        return (item);
    return (null);
  }

  @Override
  public boolean equals( final Object pOther ) {
    if (!(pOther instanceof ConfigData))
      return (false);
    ConfigData o  = (ConfigData) pOther;
    return (Objects.equals( helpId, o.helpId ) && saveOnlyNonDefaultItems == o.saveOnlyNonDefaultItems
            && new ArrayList<>( items.values() ).equals( new ArrayList<>( o.items.values() ) ));
  }

  @Override
  public int hashCode() {
    return (Objects.hash( helpId, new ArrayList<>( items.values() ) ));
  }
}
