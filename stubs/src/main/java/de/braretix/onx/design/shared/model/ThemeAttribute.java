// Stand-in for the platform's theme attribute.
package de.braretix.onx.design.shared.model;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class ThemeAttribute {

  private final ThemeAttributeType _attributeType;
  private final String _value;

  public ThemeAttribute(final ThemeAttributeType attributeType, @Nullable final String value) {
    _attributeType = attributeType;
    _value = value;
  }

  public ThemeAttributeType getAttributeType() {
    return _attributeType;
  }

  @CheckForNull
  public String getValue() {
    return _value;
  }
}
