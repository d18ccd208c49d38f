package net.brirodor.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.brirodor.util.StringTool;
import net.brirodor.util.lang.FixedClassMessageTextResolver;
import net.brirodor.util.lang.GlobalTextResolver;

/**
 * One configuration item: its definition (name, alias, type, default, flags, owner class) and
 * its current value. A null value means the item is reset and the default applies.
 * Types are "boolean", "int", "string" and "strings" (a comma-separated list).
 */
public class ConfigItem implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String  name;
  private final String  alias;
  private final String  type;
  private final String  defaultValue;
  private final boolean mandatory;
  private final boolean cmdLine;
  private final boolean persistent;
  private final String  owner;
  private String        value;
  private boolean       modified;

  /**
   * Creates a reset, unmodified item.
   *
   * @throws IllegalArgumentException for an unknown type or a default that does not fit the type
   */
  public ConfigItem( final String pName, final String pAlias, final String pType, final String pDefault,
                     final boolean pMandatory, final boolean pCmdLine, final boolean pPersistent,
                     final String pOwner ) {
    if (!List.of( "boolean", "int", "string", "strings" ).contains( pType ))
      throw new IllegalArgumentException( "unknown type of config item '" + pName + "': " + pType );
    name          = pName;
    alias         = pAlias;
    type          = pType;
    defaultValue  = pDefault;
    mandatory     = pMandatory;
    cmdLine       = pCmdLine;
    persistent    = pPersistent;
    owner         = pOwner;
    try {
      convert( pDefault );
    }
    catch (ConfigInvalidItemArgumentException e) {
      throw new IllegalArgumentException( e.getMessage() );
    }
  }

  public String getName() {
    return (name);
  }

  public String getAlias() {
    return (alias);
  }

  public boolean hasAlias() {
    return (alias != null);
  }

  public boolean isBoolean() {
    return (type.equals( "boolean" ));
  }

  public boolean isCmdLineOption() {
    return (cmdLine);
  }

  public boolean isMandatory() {
    return (mandatory);
  }

  boolean isPersistent() {
    return (persistent);
  }

  boolean isModified() {
    return (modified);
  }

  /**
   * @return true when the item has no own value, so the default applies
   */
  public boolean isReset() {
    return (value == null);
  }

  public void setUnmodified() {
    modified  = false;
  }

  public boolean getBoolean() {
    return ((Boolean) convertCurrent());
  }

  public void setBoolean( final boolean pValue ) {
    setString( String.valueOf( pValue ) );
  }

  public int getInteger() {
    return ((Integer) convertCurrent());
  }

  public void setInteger( final int pValue ) {
    setString( String.valueOf( pValue ) );
  }

  /**
   * @return the text of the current value, or the default when reset
   */
  public String getString() {
    return (value != null ? value : defaultValue);
  }

  /**
   * Sets the value from its text; null resets the item.
   *
   * @throws IllegalArgumentException when the text does not fit the type
   */
  public void setString( final String pValue ) {
    try {
      assign( pValue );
    }
    catch (ConfigInvalidItemArgumentException e) {
      throw new IllegalArgumentException( e.getMessage(), e );
    }
  }

  /**
   * @return the comma-separated parts of the text, trimmed, without empty parts
   */
  public String[] getStrings() {
    return (split( getString() ));
  }

  public String getStringWithSystemPropertiesExpanded() {
    return (StringTool.expandSystemProperties( getString() ));
  }

  public String[] getStringsWithSystemPropertiesExpanded() {
    String[] parts  = getStrings();
    for (int i = 0; i < parts.length; i++)
      parts[i]      = StringTool.expandSystemProperties( parts[i] );
    return (parts);
  }

  public String formatValue() {
    return (getString());
  }

  public String formatDefaultValue() {
    return (defaultValue);
  }

  public ConfigValue getCoreTypeValue() {
    return (new ConfigValue( convertCurrent() ));
  }

  /**
   * @return the owner class's message "option.&lt;name&gt;"
   */
  public String getHelpMessage() {
    return (getMessage( "option." + name ));
  }

  /**
   * @return the owner class's message "option.&lt;name&gt;.arg"
   */
  public String getArgMessage() {
    return (getMessage( "option." + name + ".arg" ));
  }

  /**
   * Sets the value from its text (null resets) and marks the item modified.
   */
  void assign( final String pText ) throws ConfigInvalidItemArgumentException {
    if (pText == null)
      value     = null;
    else {
      Object v  = convert( pText );
      value     = (v instanceof String[]) ? pText : String.valueOf( v );
    }
    modified    = true;
  }

  private Object convertCurrent() {
    try {
      return (convert( getString() ));
    }
    catch (ConfigInvalidItemArgumentException e) {
      throw new IllegalStateException( e.getMessage(), e );
    }
  }

  /**
   * Converts a text to the item's type; an empty text is false for a boolean and 0 for an int.
   */
  private Object convert( final String pText ) throws ConfigInvalidItemArgumentException {
    String t  = pText.trim();
    switch (type) {
      case "boolean":
        if (t.isEmpty() || t.equalsIgnoreCase( "false" ))
          return (Boolean.FALSE);
        if (t.equalsIgnoreCase( "true" ))
          return (Boolean.TRUE);
        throw new ConfigInvalidItemArgumentException( name, "not a boolean: '" + pText + "'" );
      case "int":
        if (t.isEmpty())
          return (0);
        try {
          return (Integer.valueOf( t ));
        }
        catch (NumberFormatException e) {
          throw new ConfigInvalidItemArgumentException( name, "not an integer: '" + pText + "'" );
        }
      case "strings":
        return (split( pText ));
      default:
        return (pText);
    }
  }

  private static String[] split( final String pText ) {
    List<String> parts  = new ArrayList<>();
    for (String s : pText.split( "," ))
      if (!s.trim().isEmpty())
        parts.add( s.trim() );
    return (parts.toArray( new String[0] ));
  }

  private String getMessage( final String pKey ) {
    try {
      return (new FixedClassMessageTextResolver( Class.forName( owner ),
                GlobalTextResolver.getInstance().getCurrent() ).getMessage( pKey ));
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException( "owner class of config item '" + name + "' not found: " + owner, e );
    }
  }

  @Override
  public boolean equals( final Object pOther ) {
    if (!(pOther instanceof ConfigItem))
      return (false);
    ConfigItem o  = (ConfigItem) pOther;
    return (name.equals( o.name ) && Objects.equals( alias, o.alias ) && type.equals( o.type )
            && defaultValue.equals( o.defaultValue ) && mandatory == o.mandatory && cmdLine == o.cmdLine
            && persistent == o.persistent && Objects.equals( owner, o.owner ) && Objects.equals( value, o.value ));
  }

  @Override
  public int hashCode() {
    return (Objects.hash( name, alias, type, defaultValue, mandatory, cmdLine, persistent, owner, value ));
  }
}
